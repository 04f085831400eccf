/*
 * Shows ring categories as rows holding a name and a thumbnail that ImageDownloader loads from the
 * category's image URL. Only the row's button is clickable: a tap logs a browse event with the
 * numeric category id and opens RingCategoryListActivity with the category id and name. The
 * adapter keeps the list it is given, so later changes to that list show up the next time the rows
 * are drawn. The context must be an Activity, because onClick casts it to start the new screen.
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
import com.nearme.themespace.activities.RingCategoryListActivity;
import com.nearme.themespace.ring.RingCategoryItem;
import com.nearme.themespace.util.ImageDownloader;
import com.nearme.themespace.util.StatisticEventUtils;

import java.util.List;

public class RingCategoryAdapter extends BaseAdapter implements View.OnClickListener {
    
    private List<RingCategoryItem> mCategoryList;
    
    private Context mContext;
    
    private ImageDownloader mAsyncLoader;
    
    public RingCategoryAdapter(Context context, List<RingCategoryItem> itemList){
        mContext = context;
        mCategoryList = itemList;
        mAsyncLoader = new ImageDownloader(context, R.drawable.default_bg_small);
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
        
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder = null;
        // Rows are inflated only when no recycled view is offered; otherwise the holder is read
        // back from the recycled view's tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.ring_category_item_layout, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.ring_category_item_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.ring_category_item_name);
            holder.btn = (TextView) convertView.findViewById(R.id.ring_category_item_image_btn);
            convertView.setTag(holder);
        }else{
            
            holder = (ViewHolder) convertView.getTag();
        }
        RingCategoryItem item = mCategoryList.get(position);
        holder.nameView.setText(item.getCategoryName());
        // The button carries the category so onClick can read it back; the listener is set again
        // on every bind because rows are reused.
        holder.btn.setTag(item);
        holder.btn.setOnClickListener(this);
        String url = item.getCategoryImageUrl();
        // The cache path is derived from the same URL, so each category image has one cache file.
        mAsyncLoader.loadBitmap(url, Constants.getRingPicCachePath(url), Constants.FONT_THUMB_WIDTH, Constants.FONT_THUMB_HEIGHT, holder.imageView);
        return convertView;
    }

    @Override
    public void onClick(View v) {

        RingCategoryItem item = (RingCategoryItem) v.getTag();
        // The category id is parsed as an int for the statistics event, so it must be numeric, or
        // Integer.valueOf throws NumberFormatException; the intent gets the unparsed string.
        StatisticEventUtils.onModuleBroswerEvent(mContext, Integer.valueOf(item.getCategoryId()), -1);
        Intent intent = new Intent(mContext, RingCategoryListActivity.class);
        intent.putExtra("ring_category_id", item.getCategoryId());
        intent.putExtra("ring_category_name", item.getCategoryName());
        ((Activity) mContext).startActivity(intent);
    }
    
    
    /**
     * Keeps the row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder{
        
        public ImageView imageView;
        public TextView nameView;
        public TextView btn;
    }

}
