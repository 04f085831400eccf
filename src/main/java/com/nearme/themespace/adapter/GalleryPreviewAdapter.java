/*
 * Supplies a list of preview images. Each row inflates a clickable image with a translucent mask,
 * sizes it from dimension resources, and loads its path through ImageLoaderHelper. The adapter
 * keeps its own copy of the path list, which updatePaths replaces and clear empties. For each
 * bound row it makes two requests for the same path: one shown in the row at the row's height, and
 * one at screen width with no target view. Local paths in both requests carry the version code of
 * a fixed package as their load signature.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.CornerOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.resourcemanager.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class GalleryPreviewAdapter extends BaseAdapter {
    /**
     * Version code of a fixed package, as a string. Both requests in getView use it as the
     * signature for local paths.
     */
    private final String packageKey;
    
    /**
     * Never null. The constructor and updatePaths copy into it, so later changes to the caller's
     * list are not seen.
     */
    private ArrayList<String> paths = new ArrayList<String>();
    private LayoutInflater inflater;
    /**
     * Only used by clear to drop pending callbacks and messages; nothing in this class posts to
     * it.
     */
    private Handler handler = new Handler();
    
    private int itemWidth;
    private int itemHeight;
    /**
     * Sizes read once from resources. The item pair serves every style except 4; the single and
     * more pairs serve style 4, chosen by how many paths there are.
     */
    private int moreItemHeight;
    private int moreItemWidth;
    private int singleItemHeight;
    private int singleItemWidth;
    
    private int style;
    
    public GalleryPreviewAdapter(Context context, List<String> filePaths, int style) {
    	this.style = style;
        if (paths != null) {
            paths.clear();
        }
        
        if (filePaths != null) {
            paths.addAll(filePaths);
        }
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = context.getResources();
        itemWidth = resources.getDimensionPixelOffset(R.dimen.online_detail_preview_item_width);
        itemHeight = resources.getDimensionPixelOffset(R.dimen.online_detail_preview_item_height);
        moreItemHeight = resources.getDimensionPixelOffset(R.dimen.font_detail_more_previews_height);
        moreItemWidth = resources.getDimensionPixelOffset(R.dimen.font_detail_more_previews_width);
        singleItemHeight = resources.getDimensionPixelOffset(R.dimen.font_detail_single_preview_height);
        singleItemWidth = resources.getDimensionPixelOffset(R.dimen.font_detail_single_preview_width);

        this.packageKey = ApkUtil.getVersionCode(ThemeApp.appContext, "com.coloros.wallpapers") + "";
        // The second request in getView uses PhoneParamsUtils.screenWidth, so screen parameters
        // are initialised here if not yet positive.
        if (PhoneParamsUtils.screenWidth <= 0 || PhoneParamsUtils.screenHeight <= 0) {
            PhoneParamsUtils.initScreenParams(context.getApplicationContext());
        }
    }
    
    private static final class GalleryViewHolder {
    	public BorderClickableImageView image;
    	public View mask;
    	/**
    	 * Height passed to the loader for this row, fixed when the row is inflated.
    	 */
    	public int imageHeight;
    	/**
    	 * End margin taken from the layout, kept so a recycled row can drop the extra margin given
    	 * to the last item.
    	 */
    	public int marginEnd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (paths == null) {
        	return null;
        }

        GalleryViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_gallery_layout_item, 
            		parent, false);
            holder = new GalleryViewHolder();
            holder.image = (BorderClickableImageView) convertView.findViewById(R.id.pregallery_item_image);
            holder.mask = convertView.findViewById(R.id.pregallery_image_mask);
            // The mask is drawn at 30% opacity.
            holder.mask.setAlpha(0.3f);
            ViewGroup.LayoutParams initialParams = holder.image.getLayoutParams();
            if (initialParams instanceof ViewGroup.MarginLayoutParams) {
                holder.marginEnd = ((ViewGroup.MarginLayoutParams) initialParams).getMarginEnd();
            }
            
            holder.imageHeight = itemHeight;
            
            // style为4时按预览图数量使用单张或多张预览的尺寸
            if (style == 4) {
            	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.image.getLayoutParams();
    			// Chosen from the list size when the row is inflated, so one path gives the single
    			// size. A recycled row keeps its size even after updatePaths changes the count.
    			if (paths.size() == 1) {
    				params.width = singleItemWidth;
    				params.height = singleItemHeight;   				
    				holder.imageHeight = singleItemHeight;
    			} else {
    				params.width = moreItemWidth;
    				params.height = moreItemHeight;  
    				holder.imageHeight = moreItemHeight; 
    			}
    			holder.image.setLayoutParams(params);
    		} else {
    			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.image.getLayoutParams();
    			params.width = itemWidth;
    			params.height = itemHeight;  
    			holder.image.setLayoutParams(params);
    			holder.imageHeight = itemHeight;
    		}
            
            convertView.setTag(holder);
        } else {
        	holder = (GalleryViewHolder)convertView.getTag();
        }
        
        // The last item gets a 16 dp end margin. Every other item gets the layout margin back,
        // since a recycled view may have been the last item before.
        if ((position == (paths.size() - 1))) {
            ViewGroup.LayoutParams imageParams = holder.image.getLayoutParams();
            if (imageParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)imageParams).setMarginEnd(DensityUtil.dpToPx(16.0));
            }
        } else {
            ViewGroup.LayoutParams imageParams = holder.image.getLayoutParams();
            if (imageParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)imageParams).setMarginEnd(holder.marginEnd);
            }
        }
        
        String path = paths.get(position);
        // 按高度加载图片
        LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setUrlOriginal(false)
                .setOverrideSize(0, holder.imageHeight)
                .setCornerOptions(new CornerOptions.CornerOptionsBuilder(12f).setShape(15).build());
        // Width is left as 0 and height is holder.imageHeight. For example, style 4 with one path
        // loads at singleItemHeight.
        LoadImageOptions options = ResourceUtil.isLocalPath(path) ? builder.setSignature(this.packageKey).build() : builder.build(); 
        ImageLoaderHelper.loadAndShowImage(path, holder.image, options);

        // 按屏幕宽度预加载图片
        LoadImageOptions.LoadImageOptionsBuilder thumbbuilder = new LoadImageOptions.LoadImageOptionsBuilder()
        .setDefaultImageResId(R.color.resource_image_default_background_color)
        .setUrlOriginal(false)
        .setOverrideSize(PhoneParamsUtils.screenWidth, 0);
        LoadImageOptions thumbOptions = ResourceUtil.isLocalPath(path) ? thumbbuilder.setSignature(this.packageKey).build() : thumbbuilder.build();
        // This request has no target view and no corner options, so nothing in this adapter
        // displays its result.
        ImageLoaderHelper.loadImage(convertView.getContext(), path, thumbOptions);
        
        return convertView;
    }
    
    /**
     * A null list is ignored and leaves the current paths and rows unchanged.
     */
    public void updatePaths(List<String> paths) {
    	if (paths != null) {
            this.paths.clear();
    		this.paths.addAll(paths);
    		
    		notifyDataSetChanged();
    	}
    }
    
    /**
     * Does not notify observers, so an attached view is not told the list is now empty.
     */
    public void clear() {
        this.paths.clear();
        handler.removeCallbacksAndMessages(null);
    }
    
    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the paths are not exposed through the adapter.
        return null;
    }
}
