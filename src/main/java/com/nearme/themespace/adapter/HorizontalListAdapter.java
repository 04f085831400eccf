/*
 * Supplies one image cell per URL for a horizontally scrolling row of preview pictures. Each
 * constructor copies the URLs and reads the cell width and decode height from dimension resources;
 * the four-argument form can pick a landscape width instead. getView inflates or reuses a cell,
 * pads it by its place in the row and passes the URL to the shared ImageLoader. addImageUrls
 * replaces the whole list and refreshes, while clear empties it and drops pending handler messages
 * without notifying observers.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.util.Displaymanager;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The adapter owns this list and copies URLs into it, so later changes to the caller's list
     * have no effect until addImageUrls is called.
     */
    private ArrayList<String> mImageUrls = new ArrayList<String>();
    private DisplayImageOptions mOptions;
    private Handler mHandler = new Handler();
    private int mType;
    // Horizontal list padding by edge     : 9dp
    // Horizontal list padding between Item: 4dp
    private int paddingEdge = Displaymanager.dpTpPx(9);
    private int padding = Displaymanager.dpTpPx(4);
    /**
     * The width is written into each new cell's layout params, and both values form the target
     * size handed to the image loader for decoding.
     */
    private int mPreviewWidth, mPreviewHeight;
    
    

    public HorizontalListAdapter(Context context, List<String> urls, int type) {
        mType = type;

        if (mImageUrls != null) {
            mImageUrls.clear();
        }
        mImageUrls.addAll(urls);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOptions = ImageLoaderUtils.getImageLoaderOptions();

        Resources r = context.getResources();
        mPreviewWidth = (int) r.getDimension(R.dimen.online_detail_preivew_item_width);
        mPreviewHeight = (int) r.getDimension(R.dimen.online_detail_preview_item_height);
    }
    
    public HorizontalListAdapter(Context context, List<String> urls, int type , boolean isLandscape) {
        mType = type;

        if (mImageUrls != null) {
            mImageUrls.clear();
        }
        // A null list leaves the adapter empty.
        if(urls != null){
            mImageUrls.addAll(urls);
        }

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOptions = ImageLoaderUtils.getImageLoaderOptions();

        Resources r = context.getResources();
        if(isLandscape){
            mPreviewWidth = (int) r.getDimension(R.dimen.detail_preview_item_landscape_width);
        }else{
            mPreviewWidth = (int) r.getDimension(R.dimen.online_detail_preivew_item_width);
        }
        mPreviewHeight = (int) r.getDimension(R.dimen.online_detail_preview_item_height);
    }

    /**
     * This replaces the list rather than appending to it. A null list is ignored and triggers no
     * refresh.
     */
    public void addImageUrls(List<String> urls) {
        if(urls != null){
            mImageUrls.clear();
            mImageUrls.addAll(urls);
            this.notifyDataSetChanged();
        }
    }

    /**
     * No observers are notified here, so the caller decides when the list view redraws.
     */
    public void clear() {
        mImageUrls.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    public int getCount() {
        return mImageUrls.size();
    }

    public Object getItem(int getPosition) {
        return null;
    }

    public long getItemId(int getItemId) {
        // The id is simply the position.
        return getItemId;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        
        // The width is set only when a cell is first inflated, because a reused cell already
        // carries it from that earlier bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_gallery_layout_item, parent, false);
            holder = new Holder();

            holder.imageView = (BorderClickableImageView)convertView.findViewById(R.id.pregallery_item_image);

            LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams)
                    holder.imageView.getLayoutParams();
            vlp.width = mPreviewWidth;

            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        // Only type 4 gets the extra border color; cells of every other type keep the view's
        // default border.
        if (mType == 4) {            
            holder.imageView.setBorderColor(R.color.font_detail_preview_border_color);
        }

        //need to exclude first and last item margin
        if(position == mImageUrls.size() -1){
            convertView.setPadding(padding, 0, paddingEdge, 0);
        }else if(position == 0){
            convertView.setPadding(paddingEdge, 0, 0, 0);
        }else{
            convertView.setPadding(padding, 0, 0, 0);
        }
        String url = mImageUrls.get(position);
        // Passing an ImageSize lets the loader decode near the preview size. The two null
        // arguments mean no loading callbacks are attached.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(holder.imageView), mOptions,
                new ImageSize(mPreviewWidth, mPreviewHeight), null, null);
        return convertView;
    }

    private static class Holder {
        public BorderClickableImageView imageView;
    }

    public int getType() {
        return mType;
    }
}
