/*
 * Shows a list of suggestion strings and colours the first case-insensitive match of the current
 * keyword in each row. updateItems replaces the whole list and refreshes the view, and getView
 * applies the highlight on every bind. The keyword is kept in a field, so a later call may change
 * the list and leave the keyword as it was.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nearme.themespace.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SearchPreviewAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<String> items = new ArrayList<String>();
    private String keyword = "";

    public SearchPreviewAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void updateItems(List<String> items,String keywords) {
        // A null list returns at once, so the old items, the old keyword and the display all stay
        // unchanged.
        if (items == null) {
            return;
        }
        this.items.clear();

        // A null keyword keeps the previous highlight keyword, while the items are still replaced.
        if (keywords != null) {
            this.keyword = keywords;
        }

        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.search_preview_item_layout, parent, false);
        }

        // The TextView is cached as the view's tag on first use, so recycled views skip
        // findViewById.
        TextView nameView = (TextView) view.getTag();
        if (nameView == null) {
            nameView = (TextView) view.findViewById(R.id.search_preview_item);
            view.setTag(nameView);
        }

        // 与搜索框中keyword高亮显示匹配的部分
        final String item = items.get(position);
        final int keyColorEndIndex;
        final int keyColorStartIndex =
                item.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()));
        if (keyColorStartIndex != -1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(item);
            keyColorEndIndex = keyColorStartIndex + keyword.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.C05)),
                            keyColorStartIndex, keyColorEndIndex,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            nameView.setText(builder);
        } else {
            nameView.setText(items.get(position));
        }

        return view;
    }

    /**
     * Empties the list without calling notifyDataSetChanged.
     */
    public void clearItems() {
        items.clear();
    }
}
