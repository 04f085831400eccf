/*
 * Adds image fields to the shared view model: the URL, width and height, copied unchanged by
 * ComponentConverter from the DTO's props and styles.
 */
package com.nearme.themespace.model.viewmodel;

import com.oppo.cdo.card.theme.dto.component.image.ImageComponent;

/**
 * <br> Description: 图片Component的ViewModel
 */

public final class ImageComponentModel extends ComponentModel {

    private String imageUrl;

    private int imageHeight;

    private int imageWidth;

    public ImageComponentModel(ImageComponent component) {
        super(component);
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final int getImageWidth() {
        return imageWidth;
    }

    public final void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * When built through convertComponents, the height is above 0 and the URL is non-empty, as the
     * validator requires; the width has no such rule.
     */
    public final int getImageHeight() {
        return imageHeight;
    }

    public final void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
