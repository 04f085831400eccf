/*
 * Shows vip right cards in a RecyclerView, each row with an icon loaded from the card's picture
 * URL, a title and a subtitle. The row layout is one of two, chosen once by the isTopLayout flag
 * passed to the constructor. Every row click goes to a single listener, which is told only that a
 * card was clicked, not which one.
 */
package com.nearme.themespace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.oppo.cdo.card.theme.dto.vip.RightCardDto;

import java.util.List;

public final class VipRightCardAdapter extends RecyclerView.Adapter {

    private List<RightCardDto> cards;
    private boolean isTopLayout;
    private OnCardClickListener clickListener;
    private LoadImageOptions imageOptions;

    public VipRightCardAdapter(List<RightCardDto> cards, boolean isTopLayout) {
        this.cards = cards;
        this.isTopLayout = isTopLayout;
        // Icons are requested at the width of the vip_right_icon dimension rather than at the
        // original URL size, with a default card image set in the options.
        LoadImageOptions.LoadImageOptionsBuilder builder =
                new LoadImageOptions.LoadImageOptionsBuilder();
        int rightIconWidth = ThemeApp.appContext.getResources().getDimensionPixelSize(R.dimen.vip_right_icon);
        imageOptions = builder.setOverrideSize(rightIconWidth, 0).setUrlOriginal(false)
                .setDefaultImageResId(R.drawable.bg_default_card_three).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int resId) {
        View v;
        // The view type argument is ignored, so every row of this adapter gets the same layout.
        if(isTopLayout) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_top_right_item, parent, false);
        }
        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_top_btm_item, parent, false);
        }

        return new RightCardViewHolder(v);
    }

    private final class RightCardViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView subTitle;

        public RightCardViewHolder(View item) {
            super(item);
            icon = (ImageView) item.findViewById(R.id.right_item_icon);
            title = (TextView) item.findViewById(R.id.right_item_title);
            subTitle = (TextView) item.findViewById(R.id.right_item_second_title);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RightCardViewHolder holder = (RightCardViewHolder) viewHolder;
        final RightCardDto card = cards.get(position);

        ImageLoaderHelper.loadAndShowImage(card.getPicUrl(), holder.icon, imageOptions);
        holder.title.setText(card.getTitle());
        holder.subTitle.setText(card.getSubTitle());
        // A new listener is set on each bind and reads clickListener only when the click happens,
        // so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    clickListener.onCardClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public interface OnCardClickListener {
        void onCardClick();
    }

    /**
     * Passing null stops clicks from being reported.
     */
    public void setOnItemClickListener(OnCardClickListener listener) {
        clickListener = listener;
    }

}
