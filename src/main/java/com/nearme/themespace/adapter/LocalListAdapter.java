/*
 * Feeds a list view of menu entries for the local page. setItems filters the given list down to
 * enabled entries and sets a shared simple-mode flag. getView then builds or reuses a row whose
 * holder caches four child views, and fills its icon, title, notice text and dot indicator from
 * the entry at that position. In simple mode, URL-backed titles come from getSimpleCode, which
 * maps known keys to string resources and falls back to the entry name.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.fragments.LocalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地页面,功能列表适配器
 *
 */
public final class LocalListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds only the enabled entries from the last setItems call; it starts empty, so getCount is
     * zero until then.
     */
    private List<LocalFragment.MenuItem2> items = new ArrayList<>();
    private LoadImageOptions imageLoader;
    /**
     * True when every key passed to the last setItems is in ThemePaths.specialCodes; it decides
     * whether URL-backed titles use getSimpleCode or the raw name.
     */
    private boolean isSimpleMode = true;

    public LocalListAdapter(Context context) {
        this.context = context;
        items.clear();
        // One shared option set, requesting the original URL, is used for every icon load in
        // getView.
        imageLoader = new LoadImageOptions.LoadImageOptionsBuilder()
                .setUrlOriginal(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // A new row is inflated and its children looked up once, then the holder is stored as the
        // row tag, so reused rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.local_item_layout, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.local_icon);
            holder.title = (TextView) convertView.findViewById(R.id.local_title);
            holder.redDot = (TextView) convertView.findViewById(R.id.local_red_dot);
            holder.noticeText = (TextView) convertView.findViewById(R.id.local_notice_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visible entries take their icon from a URL and their title from text; the others use
        // resource ids for both.
        if (items.get(position).isVisible()) {
            // icon loaded from url
            ImageLoaderHelper.loadAndShowImage(items.get(position).getIcon(), holder.icon, imageLoader);
            if (isSimpleMode) {
                holder.title.setText(getSimpleCode(items.get(position)));
            } else {
                holder.title.setText(items.get(position).getName());
            }
        } else {
            // icon and title from resources
            holder.icon.setImageResource(items.get(position).getIconRes());
            holder.title.setText(items.get(position).getTitleRes());
        }
        // Each branch sets both text and visibility because a recycled row may still show the
        // previous entry's notice.
        if (!TextUtils.isEmpty(items.get(position).getText())) {
            holder.noticeText.setText(items.get(position).getText());
            holder.noticeText.setVisibility(View.VISIBLE);
        } else {
            holder.noticeText.setText("");
            holder.noticeText.setVisibility(View.GONE);
        }
        // The dot appears for any nonzero count, negative values included.
        if (items.get(position).getCount() != 0) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setText("");
            holder.redDot.setVisibility(View.GONE);
        }
        // The color is set in both branches so a recycled row that showed key "80" does not keep
        // that color for another key.
        if ("80".equals(items.get(position).getKey())) {
            holder.noticeText.setTextColor(Color.parseColor("#EA3447"));
        } else {
            holder.noticeText.setTextColor(Color.parseColor("#4D000000"));
        }
        return convertView;
    }

    /**
     * Maps the fixed keys below to localized strings from the application context and returns the
     * entry's own name for any other key; a null key would throw NullPointerException, since a
     * Java switch on a String calls its hashCode.
     */
    private String getSimpleCode(LocalFragment.MenuItem2 menuItem) {
        switch (menuItem.getKey()) {
            case "505":
                return ThemeApp.appContext.getResources().getString(R.string.credit_market);
            case "506":
                return ThemeApp.appContext.getResources().getString(R.string.oppo_store);
            case "507":
                return ThemeApp.appContext.getResources().getString(R.string.download_manager);
            case "508":
                return ThemeApp.appContext.getResources().getString(R.string.notice_text);
            case "509":
                return ThemeApp.appContext.getResources().getString(R.string.help_and_feedback);
            case "510":
                return ThemeApp.appContext.getResources().getString(R.string.credit_count);
            case "511":
                return ThemeApp.appContext.getResources().getString(R.string.kebi);
            case "80":
                return ThemeApp.appContext.getResources().getString(R.string.vip_area);
            default:
                break;
        }
        return menuItem.getName();
    }

    public LocalFragment.MenuItem2 getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when setItems changes the list.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * A null list is ignored and leaves the current items and mode as they were. Otherwise
     * disabled entries are dropped, but the mode check still reads every entry: with one enabled
     * entry whose key is in specialCodes and one disabled entry whose key is not, only the first
     * is shown, yet simple mode turns off.
     */
    public void setItems(List<LocalFragment.MenuItem2> list) {
        if (null != list && null != items) {
            items.clear();
            isSimpleMode = true;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isEnabled()) {
                    items.add(list.get(i));
                }
                if (!ThemePaths.specialCodes.contains(list.get(i).getKey())) {
                    isSimpleMode = false;
                }
            }
            // Redraws only after both the list and the mode flag are final.
            notifyDataSetChanged();
        }

    }


    /**
     * Per-row cache of the child views, kept in the row tag.
     */
    public final class ViewHolder {
        ImageView icon;
        TextView title;
        TextView redDot;
        TextView noticeText;
    }
}
