/*
 * setColorSupportMenuItem builds one TextView per item, with the icon as its top compound drawable
 * and a weight of 1 at zero width. Each click listener captures its own item and index, so the
 * position reported is that entry's index in the list last passed in.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of menu entries of equal width, each an icon over its title; a click on an entry tells
 * that entry's listener its position in the row.
 */
public class ColorSupportMenuView extends LinearLayout {

    private static final float TEXT_SIZE_SP = 12f;
    private static final float ICON_PADDING_DP = 4f;

    public ColorSupportMenuView(Context context) {
        this(context, null);
    }

    public ColorSupportMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the entries shown with the given ones, in their order.
     */
    public void setColorSupportMenuItem(List<ColorSupportMenuItem> items) {
        // Old entries are removed first, so a null or empty list leaves the row empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        // A 4 dp gap between icon and title, in pixels: 12 px at density 3.
        int iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_PADDING_DP,
                getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final ColorSupportMenuItem item = items.get(i);
            final int position = i;
            TextView entry = new TextView(getContext());
            entry.setGravity(Gravity.CENTER);
            entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            entry.setText(item.getText());
            entry.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            entry.setCompoundDrawablePadding(iconPadding);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item with no listener takes the click and does nothing.
                    if (item.getOnItemClickListener() != null) {
                        item.getOnItemClickListener().onColorMenuItemClick(position);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly: three entries in a 900 px row get
            // 300 px each.
            addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
