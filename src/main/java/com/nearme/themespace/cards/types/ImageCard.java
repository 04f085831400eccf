/*
 * Image card built from one of two DTO types. It keeps the image link plus either a resolution
 * hint or a title and subtitle. A visibility flag starts true, and hide turns it off for good.
 */
package com.nearme.themespace.cards.types;

import com.oppo.cdo.card.theme.dto.ImageCardDto;
import com.oppo.cdo.card.theme.dto.v1.RichImageCardDto;

/**
 * Desc: 图片卡片，很明显是用来呈现图片的。
 */
public final class ImageCard extends BaseCard {

    private String image;

    private String resolution;

    private String title;
    private String subTitle;

    private boolean visible = true;

    public ImageCard(ImageCardDto card) {
        super(card, 70020);
        this.image = card.getImage();
        this.resolution = card.getResolution();
    }

    /**
     * The byte argument is never read; it only selects this overload, which gives the card a
     * different type code.
     */
    public ImageCard(ImageCardDto card, byte useless) {
        super(card, 70031);
        this.image = card.getImage();
        this.resolution = card.getResolution();
    }

    /**
     * Resolution stays null here, and title and subtitle stay null in the other two constructors.
     */
    public ImageCard(RichImageCardDto card) {
        super(card, 70020);
        this.image = card.getImage();
        this.title = card.getTitle();
        this.subTitle = card.getSubTitle();
    }

    /**
     * 返回当前卡片所持有的图片链接
     * @return 图片链接
     */
    public final String getImage() {
        return image;
    }

    /**
     * 获取当前卡片链接图片的分辨率参考
     */
    public final String getResolution() {
        return resolution;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubTitle() {
        return subTitle;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void hide() {
        this.visible = false;
    }
}
