package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.CardDto;

/**
 * Video card with the fixed type 70021: the video, its thumbnail, its description and title,
 * filled by setVideoInfo after construction.
 */
public final class VideoItem extends BaseCard {

    private String videoUrl;
    private String thumbnailUrl;
    private String description;
    private String title;

    public VideoItem(CardDto card) {
        super(card, 70021);
    }

    public final void setVideoInfo(String videoUrl, String thumbnailUrl, String description, String title) {
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.description = description;
        this.title = title;
    }

    public final String getVideoUrl() {
        return videoUrl;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final String getDescription() {
        return description;
    }

    public final String getTitle() {
        return title;
    }
}
