/*
 * Binds a list of wallpaper categories to adapter cells, each showing a background image and label
 * chosen by category type, plus an update badge. getView reuses a ViewHolder kept in the recycled
 * view's tag and stores each category item on its button's tag, so the one shared onClick can tell
 * which cell was tapped. A click stores the current time against the category name, sends a
 * statistics event, then opens the live-wallpaper screen for type 16 or the wallpaper list for any
 * other type. The context must be an Activity, since onClick casts it to start those screens.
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
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.LivepaperOnlineActivity;
import com.nearme.themespace.activities.WallpaperListActivity;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.util.Prefutil;
import com.nearme.themespace.util.StatisticEventUtils;

import java.util.List;

public class WallpaperCategoryAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<ProductCategoryItem> mCategoryList;
    /**
     * Parallel to mTextResIdArray with 14 entries each, ordered by category type; the lookup
     * methods turn a type into an index.
     */
    private int[] mImageResIdArray = { R.drawable.wallpaper_category_beauty,
            R.drawable.wallpaper_category_animal, R.drawable.wallpaper_category_animation,
            R.drawable.wallpaper_category_love, R.drawable.wallpaper_category_festovel,
            R.drawable.wallpaper_category_scenery, R.drawable.wallpaper_category_logo,
            R.drawable.wallpaper_category_orignal, R.drawable.wallpaper_category_sport,
            R.drawable.wallpaper_category_car, R.drawable.wallpaper_category_movie,
            R.drawable.wallpaper_category_star, R.drawable.wallpaper_category_abstract,
            R.drawable.wallpaper_category_other };
    private int[] mTextResIdArray = { R.string.beauty, R.string.pet, R.string.anime, R.string.love,
            R.string.festival, R.string.scenery, R.string.brand, R.string.original,
            R.string.sport, R.string.cars, R.string.movies, R.string.star,
            R.string.abstractive, R.string.other };

    public WallpaperCategoryAdapter(Context context, List<ProductCategoryItem> itemList) {
        mContext = context;
        mCategoryList = itemList;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow list order rather than category type.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and given a holder; a recycled one already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.wallpaper_category_item_layout, null);
            holder = new ViewHolder();
            // This one TextView carries both the category image, as its background, and the
            // category label.
            holder.textView = (TextView) convertView.findViewById(R.id.wallpaper_item_image);
            holder.updateImage = (ImageView) convertView.findViewById(R.id.wallpaper_item_update);
            holder.btn = (TextView) convertView.findViewById(R.id.wallpaper_item_image_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductCategoryItem item = mCategoryList.get(position);
        // A result of -1 clears the background and shows the category name, so a recycled
        // view does not keep the values from its previous category.
        int imageResId = getImageResIdByType(item.getCategoryType());
        int textResId = getTextResIdByType(item.getCategoryType());
        if (imageResId >= 0) {
            holder.textView.setBackgroundResource(imageResId);
        } else {
            holder.textView.setBackgroundResource(0);
        }
        if (textResId >= 0) {
            holder.textView.setText(textResId);
        } else {
            holder.textView.setText(item.getCategoryName());
        }
        // The button carries its item so onClick reads the category straight from the clicked
        // view.
        holder.btn.setTag(item);
        holder.btn.setOnClickListener(this);
        // The badge is set in both branches because a recycled view may still show the previous
        // row's state.
        if (item.getIsUpdate()) {
            holder.updateImage.setVisibility(View.VISIBLE);
        } else {
            holder.updateImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView btn;
        public TextView textView;
        public ImageView updateImage;
    }

    // 类型 12 没有对应的资源，之后的类型索引向前偏移一位
    private int getImageResIdByType(int type) {
        // Types above 15 return -1, and types must be at least 1. Traced: type 11 gives index 10,
        // type 12 also gives index 10, type 13 gives index 11 and type 15 gives index 13, the last
        // entry.
        if (type > mImageResIdArray.length + 1) {
            return -1;
        } else if (type < 12) {
            return mImageResIdArray[type - 1];
        } else {
            return mImageResIdArray[type - 2];
        }
    }

    /**
     * Uses the same type-to-index mapping as the image lookup, so each drawable and its label come
     * from the same position.
     */
    private int getTextResIdByType(int type) {
        if (type > mTextResIdArray.length + 1) {
            return -1;
        } else if (type < 12) {
            return mTextResIdArray[type - 1];
        } else {
            return mTextResIdArray[type - 2];
        }
    }

    @Override
    public void onClick(View v) {
        ProductCategoryItem item = (ProductCategoryItem) v.getTag();
        saveClickTime(item.getCategoryName());
        // The event id is 200 plus the category type, so type 5 is sent as 205.
        StatisticEventUtils.onModuleBroswerEvent(mContext, 200 + item.getCategoryType(), -1);
        // Type 16 is above 15, so its cell shows no drawable and uses the item's own name.
        if (item.getCategoryType() == 16) {
            Intent intent = new Intent(mContext, LivepaperOnlineActivity.class);
            ((Activity)mContext).startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, WallpaperListActivity.class);
            intent.putExtra(WallpaperListActivity.WALLPAPER_TYPE, item.getCategoryType());
            intent.putExtra(WallpaperListActivity.WALLPAPER_CATEGORY_NAME, item.getCategoryName());
            ((Activity)mContext).startActivity(intent);
        }
    }

    /**
     * The time is stored under the category name rather than the type.
     */
    private void saveClickTime(String name) {
        long currTime = System.currentTimeMillis();
        Prefutil.setClickTime(mContext, name, currTime);
    }
}
