/*
 * Binds a list of art items to rounded thumbnail cards and tracks one selected position, drawn
 * with a white card background while every other card is transparent. Items come either as DTOs
 * through setItems or as plain URLs through setImageUrls, and each call replaces the whole list
 * and rebinds every row. A tap reads the position stored on the card, makes it the selection,
 * reports it with the parent group given to setClickListener, and rebinds all rows so the
 * highlight moves.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.ArtDetailPagerAdapter;
import com.nearme.themespace.model.converter.ComponentConverter;
import com.nearme.themespace.ui.cardview.CustomCardView;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;

import java.util.ArrayList;
import java.util.List;

public final class ArtScreenshotAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * Starts at 0, so the first card is highlighted until a click or setSelectedPosition changes
     * it.
     */
    private int selectedPosition;
    private int previousSelected = -1;
    private List<ArtProductItemDto> items = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private ViewGroup parentGroup;
    private int cornerRadiusPx;

    public ArtScreenshotAdapter(Context context) {
        this.context = context;
        this.selectedPosition = 0;
        this.previousSelected = -1;
        // 40 dp in pixels, passed as the first override-size argument when thumbnails are loaded.
        cornerRadiusPx = DensityUtil.dpToPx(40.0);
    }

    /**
     * The parent group is stored only to be handed back in every onItemClick call.
     */
    public final void setClickListener(ItemClickListener listener, ViewGroup parentGroup) {
        this.itemClickListener = listener;
        this.parentGroup = parentGroup;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    final class ScreenshotViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private CustomCardView cardView;


        ScreenshotViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                picView = (ImageView) itemView.findViewById(R.id.pic_iv);
                cardView = (CustomCardView) itemView.findViewById(R.id.item);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScreenshotViewHolder holderItem = (ScreenshotViewHolder) holder;
        // Binding is skipped when the card views were not found or the position has no non-null
        // item, so the recycled holder keeps what it showed before.
        if (holderItem == null || holderItem.picView == null || holderItem.cardView == null || position < 0 || position >= items.size()
                || items.get(position) == null){
            return;
        }

        String resourceUrl = ArtExtUtil.getResourceUrl(items.get(position).getExt());
        String defaultColor =  ArtExtUtil.getDefaultColor(items.get(position).getExt());

        int fallBgColor = ThemeApp.appContext.getResources().getColor(R.color.art_default_bg_color);
        // The item's default color string is parsed with the app's art default background color
        // supplied as the fallback value.
        int defaultTempleColor = ComponentConverter.parseColor(defaultColor, fallBgColor);

        ImageView attachedImageView = holderItem.picView;
        // With a URL the image loads with a rounded placeholder in the item's color and a fade-in;
        // without one the placeholder is set directly, so a recycled card does not keep the
        // previous item's image.
        if (attachedImageView != null && StringUtil.isNotEmpty(resourceUrl)) {
            ImageLoaderHelper.loadAndShowImage(resourceUrl, attachedImageView,
                    new LoadImageOptions.LoadImageOptionsBuilder()
                            .setUrlOriginal(false)
                            .setOverrideSize(cornerRadiusPx, 0)
                            .setDefaultImageDrawable(createRoundDrawable(defaultTempleColor))
                            .setAllowFadeInAnim(true)
                            .setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.67f).setShape(15).build())
                            .build());
        } else if (attachedImageView!= null){
            attachedImageView.setImageDrawable(createRoundDrawable(defaultTempleColor));
        }

        if (selectedPosition == position) {
            holderItem.cardView.setCardBackgroundColor(Color.WHITE);
        } else {
            holderItem.cardView.setCardBackgroundColor(Color.TRANSPARENT);
        }


        // The position is stored on the card so the one shared click listener can tell which card
        // was tapped.
        holderItem.cardView.setTag(R.id.tag_pos, position);
        holderItem.cardView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v != null && v.getTag(R.id.tag_pos) instanceof Integer) {
            int tmp = (Integer) v.getTag(R.id.tag_pos);
            this.selectedPosition = tmp;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parentGroup, tmp);
            }
            // Rebinding every row is what moves the white background from the old selection to the
            // new one.
            notifyDataSetChanged();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.art_detail_screenshot_item, parent, false);
        return new ScreenshotViewHolder(v);
    }

    /**
     * A solid rectangle with 7.67 dp corners, matching the 7.67 given to the loader's corner
     * options, used both as load placeholder and as the image when there is no URL.
     */
    private static GradientDrawable createRoundDrawable(int color){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dpToPx(7.67));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }


    public final void setItems(List<ArtProductItemDto> mArtProductItemDtoList) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show until this is called again; a null list keeps the current items.
        if (mArtProductItemDtoList != null) {
            items.clear();
            items.addAll(mArtProductItemDtoList);
            notifyDataSetChanged();
        }
    }

    public final void setImageUrls(ArrayList<String> imageUrlArray){
        if(imageUrlArray != null && imageUrlArray.size() > 0){
            List<ArtProductItemDto> imageUrls = new ArrayList<>();
            for (int i = 0; i < imageUrlArray.size(); i++) {
                // Empty URLs are skipped, so the item count can be lower than the input size; a
                // null or empty input keeps the current items.
                if(StringUtil.isNotEmpty(imageUrlArray.get(i)))
                imageUrls.add(ArtDetailPagerAdapter.buildArtItem(imageUrlArray.get(i), null));
            }
            items.clear();
            items.addAll(imageUrls);
            notifyDataSetChanged();
        }
    }

    public final void setSelectedPosition(int mSelectedPosition) {
        // Only a real change records the old position and triggers a full rebind.
        if (this.selectedPosition != mSelectedPosition) {
            previousSelected = this.selectedPosition;
            this.selectedPosition = mSelectedPosition;
            notifyDataSetChanged();
        }
    }
}
