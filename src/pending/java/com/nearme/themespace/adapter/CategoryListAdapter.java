/*
 * Binds a list of category entries to image tiles and, when a tile is tapped, opens the matching
 * list screen with tracking data. getView loads each entry's image from the URL held in getTag and
 * stores the entry on the image view. onClick reads the entry back, picks the target activity by
 * rank, writes ids and names into the adapter's stat map, starts the activity and reports the same
 * map.
 */
package com.nearme.themespace.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.RingCategoryListActivity;
import com.nearme.themespace.activities.ThemeCategoryResourceListActivity;
import com.nearme.themespace.activities.WallpaperListActivity;
import com.nearme.themespace.model.ItemExtra;
import com.nearme.themespace.util.ImageLoaderUtils2;
import com.nearme.themespace.util.StatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CategoryListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ItemExtra> categories;
    /**
     * Private copy of the caller's stat map. Clicks write into it, so keys from an earlier click
     * stay until they are overwritten, and the caller's map is left untouched.
     */
    protected Map<String, String> statMap = new HashMap<String, String>();
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private Context context;

    public CategoryListAdapter(Context context, List<ItemExtra> categories, Map<String, String> statMap) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);

        imageOptions = ImageLoaderUtils2.createDisplayOptions();

        // A null map simply leaves the copy empty.
        if (statMap != null) {
            this.statMap.putAll(statMap);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ImageView imageView = null;
        // The row keeps its image view under a keyed tag, so recycled rows skip findViewById. The
        // image view's own plain tag stays free for the entry that onClick reads.
        if (convertView == null) {
            view = inflater.inflate(R.layout.category_item_layout, parent, false);
            imageView = (ImageView) view.findViewById(R.id.category_image_view);
            view.setTag(R.id.category_tag, imageView);
        } else {
            view = convertView;
            imageView = (ImageView) view.getTag(R.id.category_tag);
        }
        ItemExtra category = (ItemExtra)categories.get(position);
        String url = category.getTag();
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
        imageView.setTag(category);
        // Only the image reacts to taps. Its tag is reset on every bind, so a recycled tile opens
        // the entry it now shows.
        imageView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        ItemExtra category = (ItemExtra) v.getTag();
        if (category != null) {
            Intent intent = new Intent();
            // Rank 7 opens the ring list with getSubtitle as the id, rank 1 opens the wallpaper
            // list with getLevel, and any other rank opens the theme list with getLevel alone.
            if (category.getRank() == 7) {
                intent.setClass(context, RingCategoryListActivity.class);
                intent.putExtra("ring_category_id", category.getSubtitle());
                intent.putExtra("ring_category_name", category.getTitle());

                statMap.put("category_id", category.getSubtitle());
            } else if (category.getRank() == 1) {
                intent.setClass(context, WallpaperListActivity.class);
                intent.putExtra("category_id" , category.getLevel());
                intent.putExtra("wallpaper_category_name", category.getTitle());
                statMap.put("category_id", String.valueOf(category.getLevel()));
            } else {
                // The list loads the category by its id and takes its title from it.
                intent.setClass(context, ThemeCategoryResourceListActivity.class);
                intent.putExtra("category_sub_id", category.getLevel());

                statMap.put("category_id", String.valueOf(category.getLevel()));
            }

            statMap.put("type", String.valueOf(category.getRank()));
            statMap.put("category_name", category.getTitle());
            // The stat map is sent along as an extra and reported afterwards. The cast below
            // requires the context to be an Activity; otherwise it throws ClassCastException.
            intent.putExtra("stat_map", (Serializable) statMap);
            ((Activity) context).startActivity(intent);
            StatUtils.onStat(context, "2024", "435", statMap, 2);
        }
    }

}
