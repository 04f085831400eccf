/*
 * Wraps one cell of a staggered grid: it inflates either the theme item layout or the wallpaper
 * item layout into itself, chosen by the item type string, and exposes the inner item view as a
 * public field.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.cards.impl.StaggeredThemeItemView;
import com.nearme.themespace.cards.impl.StaggeredWallpagerItemView;

public class StaggeredItem extends RelativeLayout {

    /**
     * Only the field matching the item type is assigned; the other stays null, and an unrecognised
     * type leaves both null.
     */
    public StaggeredThemeItemView themeItemView;
    public StaggeredWallpagerItemView wallpaperItemView;

    public StaggeredItem(Context context, String itemType) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A String switch throws NullPointerException when itemType is null.
        switch (itemType) {
            case "staggered_theme_type":
                // Inflating with this view as root attaches the layout and returns this view, so
                // findViewById searches the inflated children.
                View staggeredThemeItemLayout = inflater.inflate(R.layout.card_staggered_theme_item, this);
                themeItemView = (StaggeredThemeItemView) staggeredThemeItemLayout.findViewById(R.id.StaggeredThemeItemView);
                break;
            case "staggered_wallpage_type":
                View wallpagerItemLayout = inflater.inflate(R.layout.card_staggered_wallpager_item, this);
                wallpaperItemView = (StaggeredWallpagerItemView) wallpagerItemLayout.findViewById(R.id.StaggeredWallpagerItemView);
            default:
                break;
        }
    }
}
