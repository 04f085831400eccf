/*
 * Shows a list of RightCardDto entries in a RecyclerView, one row per entry with a picture, a
 * title and a subtitle. The constructor fixes which of two row layouts to use and builds one set
 * of image options that every row shares. onCreateViewHolder inflates the chosen layout, and
 * onBindViewHolder fills the holder's three views from the entry at that position. The list is
 * kept by reference, so its size at the moment getItemCount is called sets the row count.
 */
package com.nearme.themespace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.oppo.cdo.card.theme.dto.vip.RightCardDto;

import java.util.List;

public class VipRightAdapter extends RecyclerView.Adapter {

    private ImageOptions imageOptions;

    private List<RightCardDto> items;

    private boolean isTopLayout;

    VipRightItemListener listener;

    public VipRightAdapter(List<RightCardDto> items, boolean isTopLayout) {
        this.items = items;
        this.isTopLayout = isTopLayout;

        // The icon width in pixels comes from a dimension resource and is passed as setSize(size,
        // 0); the options are built once here and reused for every row.
        int size = ThemeApp.instance.getResources().getDimensionPixelSize(R.dimen.vip_right_icon);
        imageOptions = (new ImageOptions.Builder())
                .setSize(size, 0)
                .setGif(false)
                .setDefaultImage(R.drawable.bg_default_card_three)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // getItemViewType is not overridden, so every row has one view type and the constructor
        // flag alone picks the layout for all rows.
        if (isTopLayout) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_top_right_item,
                    parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_top_btm_item,
                    parent, false);
        }
        return new VipRightViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipRightViewHolder rightViewHolder = (VipRightViewHolder) holder;
        // List.get throws on a position outside the list, so the list must not shrink without the
        // adapter being told.
        RightCardDto rightCardDto = items.get(position);
        ImageLoadHelper.loadImage(rightCardDto.getPicUrl(), rightViewHolder.icon, imageOptions);
        rightViewHolder.title.setText(rightCardDto.getTitle());
        rightViewHolder.subTitle.setText(rightCardDto.getSubTitle());

        rightViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the listener is read but not invoked
                if (listener != null) {
                    VipRightItemListener current = listener;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each holder looks up its icon and two text views once, at creation, so binding a recycled
     * row does not search the view tree again.
     */
    private final class VipRightViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView title;

        public TextView subTitle;


        public VipRightViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.right_item_icon);
            title = v.findViewById(R.id.right_item_title);
            subTitle = v.findViewById(R.id.right_item_second_title);
        }
    }

    public interface VipRightItemListener {
    }
}
