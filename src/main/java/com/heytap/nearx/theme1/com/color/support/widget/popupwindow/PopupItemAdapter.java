/*
 * Builds the row views for ColorListPopupWindow from a list of PopupItem. getView inflates a row
 * only when no recycled view is given and keeps its icon and title in a ViewHolder tag. For every
 * position it then reapplies padding and minimum height, enabled state, icon visibility, title
 * margins, text, colour and size. Theme2 uses fixed dip and sp values; otherwise dimension
 * resources are used, and the first and last rows get extra vertical padding so the list has space
 * at its top and bottom.
 */
package com.heytap.nearx.theme1.com.color.support.widget.popupwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.FontUtil;
import com.brivozo.R;

import java.util.List;

public final class PopupItemAdapter extends BaseAdapter {

    private Context context;
    private List<PopupItem> items;
    /**
     * Pixel sizes read once from resources and combined per row position in getView.
     */
    private int verticalPadding;
    private int itemPaddingTopBottom;
    private int itemMinHeight;

    public PopupItemAdapter(Context context, List<PopupItem> items) {
        this.context = context;
        this.items = items;

        Resources res = context.getResources();
        verticalPadding = res.getDimensionPixelSize(R.dimen.color_popup_list_padding_vertical);
        itemPaddingTopBottom = res.getDimensionPixelSize(R.dimen
                .color_popup_list_window_item_padding_top_and_bottom);
        itemMinHeight = res.getDimensionPixelSize(R.dimen.color_popup_list_window_item_min_height);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The holder is created only with a fresh inflation, so a recycled view must carry a
        // ViewHolder tag from this adapter.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but without attaching gives the row layout params from
            // that parent, which measureContent casts to AbsListView params.
            convertView = LayoutInflater.from(context).inflate(R.layout.color_popup_list_window_item,
                    parent, false);
            holder.icon = convertView.findViewById(R.id.popup_list_window_item_icon);
            holder.title = convertView.findViewById(R.id.popup_list_window_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Theme2 gives every row 14dp top and bottom padding and no minimum height.
        if (ThemeUtils.isTheme2()) {
            convertView.setMinimumHeight(0);
            convertView.setPaddingRelative(0, (int) TypedValue.applyDimension(TypedValue
                            .COMPLEX_UNIT_DIP, 14, convertView.getResources().getDisplayMetrics()),
                    0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, convertView
                            .getResources().getDisplayMetrics()));
        } else {
            // The extra verticalPadding goes above the first row and below the last, and a single
            // row gets it on both sides. Example with itemPaddingTopBottom 8 and verticalPadding 4
            // for three rows: top paddings 12, 8, 8 and bottom paddings 8, 8, 12.
            if (getCount() == 1) {
                convertView.setMinimumHeight(itemMinHeight + verticalPadding * 2);
                convertView.setPadding(0, itemPaddingTopBottom + verticalPadding, 0, itemPaddingTopBottom + verticalPadding);
            } else if (position == 0) {
                convertView.setMinimumHeight(itemMinHeight + verticalPadding);
                convertView.setPadding(0, itemPaddingTopBottom + verticalPadding, 0, itemPaddingTopBottom);
            } else if (position == getCount() - 1) {
                convertView.setMinimumHeight(itemMinHeight + verticalPadding);
                convertView.setPadding(0, itemPaddingTopBottom, 0, itemPaddingTopBottom + verticalPadding);
            } else {
                convertView.setMinimumHeight(itemMinHeight);
                convertView.setPadding(0, itemPaddingTopBottom, 0, itemPaddingTopBottom);
            }
        }
        PopupItem item = items.get(position);
        boolean enabled = item.isEnabled();
        // Row, icon and title follow the item's enabled flag, so state-aware resources such as the
        // title colour selector can show the disabled state.
        convertView.setEnabled(enabled);

        ImageView actionIcon = holder.icon;
        TextView actionTitle = holder.title;
        PopupItem action = items.get(position);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) actionTitle.getLayoutParams();

        // Margins are set in both branches because a recycled view may come from a row that had
        // the other icon state.
        if (action.getIconRes() == 0 && action.getIconDrawable() == null) {
            actionIcon.setVisibility(View.GONE);
            if (ThemeUtils.isTheme2()) {
                lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, actionTitle
                        .getResources().getDisplayMetrics());
                lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, actionTitle
                        .getResources().getDisplayMetrics());
            } else {
                lp.leftMargin = context.getResources().getDimensionPixelSize(R
                        .dimen.color_popup_list_window_item_title_margin_with_no_icon);
                lp.rightMargin = context.getResources().getDimensionPixelSize(R
                        .dimen.color_popup_list_window_item_title_margin_with_no_icon);
            }
        } else {
            actionIcon.setVisibility(View.VISIBLE);
            lp.leftMargin = context.getResources().getDimensionPixelSize(R
                    .dimen.color_popup_list_window_item_title_margin_left);
            lp.rightMargin = context.getResources().getDimensionPixelSize(R
                    .dimen.color_popup_list_window_item_title_margin_right);
            actionIcon.setEnabled(enabled);

            // An icon drawable takes precedence over a resource id.
            Drawable icon = action.getIconDrawable() == null ? DrawableUtil.getDrawable(context, action.getIconRes()) : action.getIconDrawable();
            actionIcon.setImageDrawable(icon);
        }

        TextView textView = holder.title;
        PopupItem action2 = items.get(position);
        textView.setEnabled(enabled);
        textView.setText(action2.getTitle());

        int textSize;
        // Theme2 uses a fixed colour and 18sp; otherwise the selector and dimension resource
        // apply. Either size in px goes through FontUtil.scaleFontSize with the system font scale
        // and 5 before it is set in pixels.
        if (ThemeUtils.isTheme2()) {
            textView.setTextColor(textView.getResources().getColor(R.color.toolbar_popupwindowcolor));
            textSize = (int) TypedValue.applyDimension(TypedValue
                    .COMPLEX_UNIT_SP, 18, textView.getResources().getDisplayMetrics());
        } else {
            textView.setTextColor(context.getResources().getColorStateList(R
                    .color.color_popup_list_window_text_color_selector));
            textSize = context.getResources().getDimensionPixelSize(R
                    .dimen.color_popup_list_window_item_title_text_size);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.scaleFontSize(textSize, context
                .getResources().getConfiguration().fontScale, 5));
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    static final class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
