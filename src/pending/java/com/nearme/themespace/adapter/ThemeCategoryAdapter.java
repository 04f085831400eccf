/*
 * Lists theme categories as rows holding an icon, a title and a subtitle, with the icon loaded by
 * ImageDownloader into a local cache path. Each row view carries two keyed tags:
 * theme_category_tag_1 holds the view holder and theme_category_tag_2 holds the category bound to
 * it. The whole row is clickable; onClick reads the category from the second tag, opens
 * ThemeCategoryListActivity with the category type and name, and then logs a click event. The
 * context must be an Activity, because onClick casts it to start the new screen.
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

import com.nearme.themespace.Constants;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.ThemeCategoryListActivity;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.util.ImageDownloader;
import com.nearme.themespace.util.StatisticEventUtils;

import java.util.List;

public class ThemeCategoryAdapter extends BaseAdapter implements View.OnClickListener {
    
    private List<ProductCategoryItem> mDataList;
    
    private Context mContext;
    
    private LayoutInflater mInflater;
    
    private ImageDownloader mImageDownloader;
    
    private static class ViewHolder{
        
        public ImageView iconView;
        public TextView titleView;
        public TextView subTitleView;
    }
    
    public ThemeCategoryAdapter(Context context, List<ProductCategoryItem> dataList){
        
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(context);
        mImageDownloader = new ImageDownloader(context);
    }

    @Override
    public int getCount() {
        
        // A null list reads as an empty adapter.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        
        // Any position outside the list gives null instead of throwing. Example: with 4 items,
        // positions 4 and -1 both return null.
        return (mDataList != null && position < mDataList.size() && position >= 0)
                ? mDataList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        
        ViewHolder holder;
        if(view == null){
            
            view = mInflater.inflate(R.layout.theme_category_item_layout, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.theme_category_item_icon);
            holder.titleView = (TextView) view.findViewById(R.id.theme_category_item_title);
            holder.subTitleView = (TextView) view.findViewById(R.id.theme_category_item_sub_title);
            // A keyed tag is used so the holder and the bound item can both be stored on the same
            // view.
            view.setTag(R.id.theme_category_tag_1, holder);
        }else{
            
            holder = (ViewHolder) view.getTag(R.id.theme_category_tag_1);
        }
        
        ProductCategoryItem item = mDataList.get(position);
        // The item is replaced on every bind, so a recycled row opens the category it shows now.
        view.setTag(R.id.theme_category_tag_2, item);
        
        String picPath = Constants.getThemeCategoryIconCachePath(item.getIconUrl());
        // The cache path is computed from the icon URL, so the same icon maps to the same cache
        // file.
        mImageDownloader.loadBitmap(item.getIconUrl(), picPath, Constants.THEME_CATEGORY_ICON_WIDTH, Constants.THEME_CATEGORY_ICON_HEIGHT, holder.iconView);
        holder.titleView.setText(item.getCategoryName());
        holder.subTitleView.setText(item.getCategorySubName());
        // The listener goes on the row view itself, which is also where the item tag lives.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        
        ProductCategoryItem item = (ProductCategoryItem) view.getTag(R.id.theme_category_tag_2);
        Intent intent = new Intent(mContext, ThemeCategoryListActivity.class);
        intent.putExtra("theme_category_type", item.getCategoryType());
        intent.putExtra("theme_category_name", item.getCategoryName());
        ((Activity) mContext).startActivity(intent);
        // The event is logged after the activity is started and carries the category name.
        StatisticEventUtils.onEvent(mContext, "theme_category_click", item.getCategoryName());
    }

}
