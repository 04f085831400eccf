/*
 * Shows a list of BannerDto entries as image tiles in a RecyclerView, each with a main image and
 * an optional corner badge image. The host supplies the banners and card identifiers through
 * setCardData or setCardInfo, and one shared click handler through setOnItemClickListener.
 * onBindViewHolder loads both images through ImageLoadHelper and writes the banner, card
 * identifiers and stat data into tags on the tile's root view, so the shared listener can tell
 * which tile was clicked. The contentId read from the card's ext map is also copied into the stat
 * map of every banner that gets bound.
 */
package com.nearme.themespace.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.cards.dto.CardBaseDto;
import com.nearme.themespace.cards.dto.CardInfo;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.view.ViewHelper;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;

import java.util.List;

public class OperationColumnAdapter extends RecyclerView.Adapter
{
    /**
     * A null list gives zero items, and onBindViewHolder then does nothing.
     */
    private List<BannerDto> banners;
    private int cardId;
    private int cardCode;
    private int cardPos;
    /**
     * Set only by setCardData, from the "contentId" entry of the card dto's ext map. It falls back
     * to 0 when the dto, the map or the entry is missing.
     */
    private long contentId;

    /**
     * Rebuilt on every bind rather than cached, so the field only holds the options of the most
     * recently bound tile.
     */
    private ImageOptions imageOptions;
    private ImageOptions subscriptOptions;
    private android.view.View.OnClickListener clickListener;


    /**
     * Copies the key, code and position only when card is non-null. A null card keeps the previous
     * identifiers and contentId. The ext value is cast to Long, so it has to be stored there as a
     * Long.
     */
    public final void setCardData(List<BannerDto> banners, CardInfo card)
    {
        this.banners = banners;
        if (card != null)
        {
            cardId = card.getKey();
            cardCode = card.getCode();
            cardPos = card.getCardPos();

            if (card.getCardDto() != null && card.getCardDto().getExt() != null) {
                Object obj = card.getCardDto().getExt().get("contentId");
                if (obj != null) {
                    contentId = (Long) obj;
                } else {
                    contentId = 0;
                }
            } else {
                contentId = 0;
            }
        }
    }

    /**
     * Unlike setCardData, card must be non-null here, and contentId is left as an earlier
     * setCardData set it (0 if never set).
     */
    public final void setCardInfo(List<BannerDto> banners, CardBaseDto card)
    {
        this.banners = banners;
        cardId = card.getKey();
        cardCode = card.getCode();
        cardPos = card.getCardPos();
    }


    /**
     * Every tile bound after this call gets the same listener instance. Tiles already on screen
     * keep the one they had until they are rebound.
     */
    public final void setOnItemClickListener(android.view.View.OnClickListener onClickListener)
    {
        clickListener = onClickListener;
    }


    @Override
    public int getItemCount()
    {
        if(banners != null) {
            return banners.size();
        }
        return 0;
    }


    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.column_item_layout, parent, false);
        return new OperationColumnViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder viewholder, final int position)
    {
        // The cast holds because onCreateViewHolder only creates OperationColumnViewHolder.
        final OperationColumnViewHolder holder = (OperationColumnViewHolder) viewholder;
        if (banners != null)
        {
            BannerDto bannerDto = banners.get(position);
            if (bannerDto != null && bannerDto.getStat() != null)
            {
                // Done on every bind, so each rebind overwrites the entry with the current
                // contentId as text, for example 0 becomes "0".
                bannerDto.getStat().put("contentId", String.valueOf(contentId));
            }

            if (bannerDto != null)
            {
                // Despite the variable name, this is the image URL that is passed to the loader.
                String title = bannerDto.getImage();
                // Checked by suffix: "a.gif" and "a.gif.webp" allow animation, while "a.webp" or
                // "a.png" load as static images. Both branches share the default image and the
                // 5.0F round corners.
                if (title != null && (title.endsWith(".gif") || title.endsWith(".gif.webp")))
                {
                    imageOptions = new ImageOptions.Builder()
                            .setDefaultImage(R.drawable.default_white_bmp)
                            .setCornerOptions(new RoundCornerOptions.Builder(5.0F).build())
                            .setAllowGif(true)
                            .build();
                } else
                {
                    imageOptions = new ImageOptions.Builder()
                            .setDefaultImage(R.drawable.default_white_bmp)
                            .setCornerOptions(new RoundCornerOptions.Builder(5.0F).build())
                            .build();
                }
                ImageLoadHelper.loadImage(title, holder.contentImage, imageOptions);

                String subscript = bannerDto.statValue(ExtConstants.ICON_LABEL);
                // 先判断是否是gif或者gif.webp
                if (subscript != null && (subscript.endsWith(".gif") || subscript.endsWith(".gif.webp"))) {
                    subscriptOptions = new ImageOptions.Builder()
                            .setDefaultImage(R.drawable.default_white_bmp)
                            .setAllowGif(true)
                            .build();
                } else {
                    subscriptOptions = new ImageOptions.Builder()
                            .setDefaultImage(R.drawable.default_white_bmp)
                            .build();
                }

                // An empty subscript URL skips the load, and subscriptImage is cleared on this
                // bind.
                if (!TextUtils.isEmpty(subscript)) {
                    ImageLoadHelper.loadImage(subscript, holder.subscriptImage, subscriptOptions);
                } else {
                    holder.subscriptImage.setImageDrawable(null);
                }
            }

            // These tags are set even when bannerDto is null, in which case the ods id, action
            // type and ext tags below are null.
            holder.rootView.setTag(R.id.tag_card_dto,  bannerDto);
            holder.rootView.setTag(R.id.tag_cardId,  cardId);
            holder.rootView.setTag(R.id.tag_cardCode,  cardCode);
            holder.rootView.setTag(R.id.tag_cardPos,  cardPos);
            holder.rootView.setOnClickListener(clickListener);
            // This is the adapter position at bind time. It is not updated if items move without a
            // rebind.
            holder.rootView.setTag(R.id.tag_posInCard,  position);
            //  stat
            holder.rootView.setTag(R.id.tag_ods_id, bannerDto != null ? ExtUtil.getOdsId(bannerDto.getStat()) : null);
            holder.rootView.setTag(R.id.tag_action_type, bannerDto != null ? bannerDto.getActionType() : null);
            holder.rootView.setTag(R.id.tag_ext, bannerDto != null ? bannerDto.getStat() : null);

            ViewHelper.setPressFeedback(holder.contentImage, holder.rootView);
        }
    }

    /**
     * Caches the root view and the two image views of column_item_layout so that binding does not
     * look them up again.
     */
    final class OperationColumnViewHolder extends RecyclerView.ViewHolder
    {

        ImageView contentImage;
        ImageView subscriptImage;
        View rootView;

        public OperationColumnViewHolder(@androidx.annotation.NonNull View itemView)
        {
            super(itemView);
            rootView = itemView;
            contentImage = (ImageView) itemView.findViewById(R.id.column_item_layout_content);
            subscriptImage = (ImageView) itemView.findViewById(R.id.column_item_layout_subscript);
        }
    }
}
