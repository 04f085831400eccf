/*
 * Builds one card item by inflating the layout that matches the type string given at construction
 * and keeping its inner item view in the matching public field. Only that field is set; every
 * other field stays null, and an unknown type inflates nothing, leaving all of them null.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.cards.impl.RankListItemView;
import com.nearme.themespace.cards.impl.RollerThemeItemView;
import com.nearme.themespace.cards.impl.ThreeFontItemView;
import com.nearme.themespace.cards.impl.ThreeThemeItemView;
import com.nearme.themespace.cards.impl.TwoFontItemView;

public class ThemeFontItem extends RelativeLayout {
	public ThreeThemeItemView threeThemeItemView;
	public ThreeFontItemView threeFontItemView;
	public RollerThemeItemView rollerThemeItemView;
	public TwoFontItemView twoFontItemView;
	public RankListItemView rankListItemView;
	public String type;

	public ThemeFontItem(Context context, String type) {
		super(context);

		// Kept public so callers can tell which item field holds a view.
		this.type = type;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A switch on a String compares with equals and throws NullPointerException when type is
		// null.
		switch (type) {
		case "scroll_theme_type":
			View threeThemeItemRoot = inflater.inflate(
					R.layout.card_three_theme_item, this);
			threeThemeItemView = (ThreeThemeItemView) threeThemeItemRoot
					.findViewById(R.id.threeThemeItemView);
			break;
		case "scroll_font_type":
			View threeFontItemRoot = inflater.inflate(
					R.layout.card_three_font_item, this);
			threeFontItemView = (ThreeFontItemView) threeFontItemRoot
					.findViewById(R.id.threeFontItemView);
			break;
		case "scroll_font_horizontal_type":
			View twoFontItemRoot = inflater.inflate(R.layout.card_two_font_item,
					this);
			twoFontItemView = (TwoFontItemView) twoFontItemRoot
					.findViewById(R.id.twoFontItemView);
			break;
		case "scroll_rank_list_type":
			View rankListRoot = inflater.inflate(R.layout.card_rank_list_item, this);
			rankListItemView = (RankListItemView) rankListRoot
					.findViewById(R.id.threeRankListItemView);
			break;
		// These three types share one layout and all fill rollerThemeItemView.
		case "scroll_theme_roller_type":
		case "scroll_theme_font_type":
		case "scroll_wallpaper_roller_type":
			View rollerThemeItemRoot = inflater.inflate(
					R.layout.card_roller_theme_item, this);
			rollerThemeItemView = (RollerThemeItemView) rollerThemeItemRoot
					.findViewById(R.id.threeRollerThemeItemView);
			break;
		default:
			break;
		}
	}
}
