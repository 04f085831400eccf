/*
 * Supplies a Gallery with one image per URL, each as wide as the screen, loaded asynchronously
 * into a recycled ImageView with the app's shared image loader options. Count and item lookups
 * treat a null list as empty.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FullGalleryAdpater extends BaseAdapter {
    private Context mContext;

    private List<String> mImageUrls;

    private DisplayImageOptions mOptions;
    private LayoutInflater mInflater;

    public FullGalleryAdpater(Context context, List<String> imageUrls) {
        this.mContext = context;
        this.mImageUrls = imageUrls;
        mInflater = LayoutInflater.from(mContext);

        // 获取Imageloader的配置实例
        mOptions = ImageLoaderUtils.getImageLoaderOptions();
    }

    @Override
    public int getCount() {
        return mImageUrls != null ? mImageUrls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mImageUrls != null && position < mImageUrls.size()) ? mImageUrls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.full_preview_item_layout, parent, false);
        }
        // The holder is built once per inflated view and kept in its tag.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.full_preview_image);
            // Each image takes the full screen width and fills the gallery's height.
            viewHolder.imageView.setLayoutParams(new Gallery.LayoutParams(PhoneParamsUtils.screenWidth, Gallery.LayoutParams.FILL_PARENT));

            convertView.setTag(viewHolder);
        }

        String url = getUrl(position);
        // A reused view gets a new load request for the current URL; a null URL is passed on as it
        // is.
        ImageLoader.getInstance().displayImage(url, viewHolder.imageView, mOptions);

        return convertView;
    }

    /**
     * 根据位置获取图片URL地址
     *
     */
    private String getUrl(int position) {
        String url = null;

        try {
            // A position past the end gives null, and the catch turns a null list or any other
            // failure into null as well.
            url = (position < mImageUrls.size()) ? mImageUrls.get(position) : null;
        } catch (Exception ex) {

        }

        return url;
    }

    private class ViewHolder {
        public ImageView imageView;
    }
}
