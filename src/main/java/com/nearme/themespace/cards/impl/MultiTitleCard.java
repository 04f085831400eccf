/*
 * Builds a heading row for a card list, with a title, an optional subtitle and a "more" arrow.
 * createView inflates the layout, caches its views and makes this card the click listener of the
 * title area. bind fills the row from a TitleCard, sets padding and shows the arrow only when the
 * card has an action param. It also stores that param and the stat fields as tags for onClick,
 * which reads them back to send a stat event and jump. createView must run before bind, and bind
 * before any click, because both use the cached views and bind supplies cardManager.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.TitleCard;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.card.theme.dto.CardDto;

public class MultiTitleCard extends BaseCard implements View.OnClickListener {

	private TextView titleView;
	private TextView subTitleView;
	private ImageView arrowView;
	private View itemView;
	private View titleContentView;
	private CardManager cardManager;
	/**
	 * Top padding of the freshly inflated layout, read once so each bind can restore it before
	 * recalculating padding on a recycled view.
	 */
	private int layoutTopPadding;

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
		itemView = layoutInflater.inflate(R.layout.card_multi_title, parent, false);
		layoutTopPadding = itemView.getPaddingTop();
		titleView = (TextView) itemView.findViewById(R.id.tv_title);
		subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
		arrowView = (ImageView) itemView.findViewById(R.id.iv_more_arrow);
		titleContentView = itemView.findViewById(R.id.rl_title_content);
		titleContentView.setOnClickListener(this);
		return itemView;
	}

	@Override
	public void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager cardManager, Bundle bundle) {
		// Top padding is read before and after super.bind. A change means the base class set
		// its own top spacing, which is then kept as basicPadding.
		itemView.setPadding(itemView.getPaddingLeft(), layoutTopPadding, itemView.getPaddingRight(), itemView.getPaddingBottom());
		// Because the padding was just reset to layoutTopPadding, this value does not carry over
		// padding from an earlier bind.
		int topPadding = itemView.getPaddingTop();
		super.bind(cardDto, cardManager, bundle);
		int newTopPadding = itemView.getPaddingTop();
		// Cards that are not TitleCard get only super.bind; the title views keep whatever they
		// last showed.
		if(cardDto instanceof TitleCard) {
			this.cardManager = cardManager;
			TitleCard titleCardDto = (TitleCard) cardDto;
			String title = titleCardDto.getMainText();
			String subTitle = titleCardDto.getSubText();
			// Trimming makes a title of only spaces count as empty below; null stays null.
			title = title == null ? title : title.trim();
			subTitle = subTitle == null ? subTitle : subTitle.trim();
			// An empty title collapses the row: bottom padding 0 and both texts gone. The arrow
			// stays INVISIBLE, so onClick ignores taps on the row.
			if (TextUtils.isEmpty(title)) {
				itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), 0);
				arrowView.setVisibility(View.INVISIBLE);
				titleView.setVisibility(View.GONE);
				subTitleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);

				// Hidden by default and shown only for a non-empty action param, because onClick
				// uses this visibility to decide whether to navigate.
				arrowView.setVisibility(View.INVISIBLE);
				CardDto action = titleCardDto.getCard();
				if (action != null) {
					String actionParam = action.getActionParam();
					if (!TextUtils.isEmpty(actionParam)) {
						arrowView.setVisibility(View.VISIBLE);
						// onClick casts the id, code and position tags back to int, so each tag
						// set here must hold an integer.
						titleContentView.setTag(R.id.tag_card_dto, actionParam);
						titleContentView.setTag(R.id.tag_cardId, cardDto.getKey());
						titleContentView.setTag(R.id.tag_cardCode, cardDto.getCode());
						titleContentView.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());
						titleContentView.setTag(R.id.tag_posInCard, 0);
					}
				}

				// For example, if super.bind raised the top padding from 0 to 8px, basicPadding is
				// 8 and the top padding becomes 8 + 10dp with a subtitle. If nothing changed, the
				// layout's own top padding is dropped and only the dp value is used.
				int basicPadding = 0;
				if (topPadding != newTopPadding) {
					basicPadding = itemView.getPaddingTop();
				}
				if (!TextUtils.isEmpty(subTitle)) {
					// With a subtitle the row gets 10dp on top and 12.34dp below; without one it
					// gets 13dp on each side.
					itemView.setPadding(itemView.getPaddingLeft(), basicPadding + DensityUtil2.dpToPx(10), itemView.getPaddingRight(), DensityUtil2.dpToPx(12.34f));
					subTitleView.setVisibility(View.VISIBLE);
					subTitleView.setText(subTitle);
				} else {
					itemView.setPadding(itemView.getPaddingLeft(), basicPadding + DensityUtil2.dpToPx(13), itemView.getPaddingRight(), DensityUtil2.dpToPx(13));
					subTitleView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto) {
		return cardDto instanceof TitleCard;
	}

	@Override
	@Click
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_content: {
				// The arrow is visible only after a bind found an action param, so the tags read
				// below were set by that bind.
				if (arrowView.getVisibility() == View.VISIBLE) {
					Object objJumpPath = v.getTag(R.id.tag_card_dto);
					if (objJumpPath instanceof String) {
						if (cardManager != null) {
							int cardId = (int) v.getTag(R.id.tag_cardId);
							int cardCode = (int) v.getTag(R.id.tag_cardCode);
							int cardPos = (int) v.getTag(R.id.tag_cardPos);
							int posInCard = (int) v.getTag(R.id.tag_posInCard);
							// The stat context built from the tagged card fields goes both to the
							// click event and to the jump.
							StatParams statContext = cardManager.createLayout(cardId, cardCode, cardPos, posInCard);
							StatisticsUtil2.sendStat(v.getContext(), "10003", "308", statContext.toParams(), 2);
							// The shown title becomes the stat name, or null when the title text
							// is empty.
							String statName = TextUtils.isEmpty(titleView.getText()) ? null : titleView.getText().toString();
							OapsJumper.jump(v.getContext(), String.valueOf(objJumpPath), statName, statContext);
						}
					}
				}
				break;
			}
		}
	}
}
