/*
 * Shows one category icon per row of an AdapterView and opens a list screen for the tapped
 * category. getView inflates or reuses a row and keeps its ImageView in the row's tag under
 * R.id.category_tag. It then loads the icon URL through the image loader, with options taken once
 * in the constructor, and stores the ProductCategoryItem in the image view's plain tag. The
 * adapter itself is the click listener of every icon, so onClick reads that tag back to build the
 * Intent. The context is cast to Activity when the Intent is started, so a context that is not an
 * Activity fails there with a ClassCastException.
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
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CategoryAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<ProductCategoryItem> mCategoryList;
    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;

    public CategoryAdapter(Context context, List<ProductCategoryItem> list) {
        mContext = context;
        mCategoryList = list;
        mInflater = LayoutInflater.from(mContext);
        mOptions = ImageLoaderUtils.getImageLoaderOptions();
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list without that check.
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows rather than categories.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.category_item_layout, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.category_image_view);
            // The row keeps the ImageView under a keyed tag because the image view's own plain tag
            // holds the category.
            convertView.setTag(R.id.category_tag, imageView);
        } else {
            imageView = (ImageView) convertView.getTag(R.id.category_tag);
        }
        ProductCategoryItem item = mCategoryList.get(position);
        String imageUrl = item.getIconUrl();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, mOptions);
        // The tag and the listener are reset on every bind, so a recycled icon opens the category
        // now at this position.
        imageView.setTag(item);
        imageView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ProductCategoryItem category = (ProductCategoryItem) v.getTag();
        if (category != null) {
            Intent intent = new Intent();
            // 7: ring, 1: wallpaper, anything else: theme
            if (category.getCategoryType() == 7) {
                // Ring categories pass their ring id, not the general category id, along with the
                // name for the ring list.
                intent.setClass(mContext, RingCategoryListActivity.class);
                intent.putExtra("ring_category_id", category.getCategoryRingId());
                intent.putExtra("ring_category_name", category.getCategoryName());
            } else if (category.getCategoryType() == 1) {
                intent.setClass(mContext, WallpaperListActivity.class);
                intent.putExtra("category_id", category.getCategoryId());
                intent.putExtra("wallpaper_category_name", category.getCategoryName());
            } else {
                // The list loads the category by its id and takes its title from it.
                intent.setClass(mContext, ThemeCategoryResourceListActivity.class);
                intent.putExtra("category_sub_id", category.getCategoryId());
                // Only theme categories log a statistics event, with the category name as its
                // value.
                StatisticEventUtils.onEvent(mContext, "theme_category_click", category.getCategoryName());
            }
            ((Activity) mContext).startActivity(intent);
        }
    }
}
