package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.player.ui.playback.Readiness;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.CardToggle;
import com.nearme.themespace.cards.CardVideoPlayer;
import com.nearme.themespace.cards.types.VideoItem;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.VideoView;
import com.nearme.themespace.util.DensityUtil2;
import com.oppo.cdo.card.theme.dto.v1.VideoCardDto;

/**
 * Video card of the card lists (type 70021). Its view is a VideoView, which plays the card's video
 * inline with the page's stat params; the playback calls the list makes go to that view.
 */
public class VideoCard extends BaseCard implements CardVideoPlayer, CardToggle {
    private VideoView videoView;
    private VideoItem cardDto;
    private CardManager cardManager;

    public VideoCard() {
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // VideoView inflates its own layout and needs a BaseActivity context.
        this.videoView = new VideoView(viewGroup.getContext());
        return this.videoView;
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard cardDto2, CardManager cardManager, Bundle bundle) {
        super.bind(cardDto2, cardManager, bundle);
        if (matches(cardDto2)) {
            this.cardDto = (VideoItem) cardDto2;
            this.cardManager = cardManager;
            // The card is its only item, so its position in the card is 0.
            StatParams statParams = cardManager != null ? cardManager.createLayout(cardDto2.getKey(),
                    cardDto2.getCode(), cardDto2.getOrgCardPos(), 0) : null;
            this.videoView.bind((VideoCardDto) cardDto2.getCard(), statParams, true, 0, 0);
        }
    }

    /**
     * Height of the description under the video plus 21.3 dp of spacing; 0 while the description
     * is not VISIBLE.
     */
    public final int getDescHeight() {
        View descView = this.videoView.findViewById(R.id.video_desc);
        if (descView != null && descView.getVisibility() == View.VISIBLE) {
            return descView.getHeight() + DensityUtil2.dpToPx(21.3d);
        }
        return 0;
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto2) {
        return cardDto2 instanceof VideoItem && cardDto2.getCard() instanceof VideoCardDto;
    }

    /**
     * Active while a video is bound that is neither paused nor finished.
     */
    @Override
    public final boolean isActive() {
        return this.cardDto != null && !this.videoView.isPaused() && !this.videoView.isFinished();
    }

    @Override
    public final void play() {
        this.videoView.play();
    }

    @Override
    public final void pause2() {
        this.videoView.pause2();
    }

    @Override
    public final void release() {
        this.videoView.release();
    }

    @Override
    public final void reset() {
        this.videoView.reset();
    }

    @Override
    public final void setIFragmentVisible(Readiness readiness) {
        this.videoView.setIFragmentVisible(readiness);
    }

    @Override
    public final String getVideoUrl() {
        return this.videoView.getVideoUrl();
    }

    @Override
    public final ExposureData getExtraInfo() {
        // Null until a video card has been bound.
        if (this.cardDto == null) {
            return null;
        }
        ExposureData exposureData = new ExposureData(this.cardDto.getCode(), this.cardDto.getKey(),
                this.cardDto.getOrgCardPos());
        exposureData.videoCard = new ExposureData.VideoCardItem((VideoCardDto) this.cardDto.getCard(),
                this.cardManager != null ? this.cardManager.adapter : null);
        return exposureData;
    }
}
