/*
 * Adds an image URL under protostuff tag 101 to the action parameter it inherits from CompProps,
 * whose tag 1 stays separate.
 */
package com.oppo.cdo.card.theme.dto.component.image;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.component.CompProps;

public class ImageCompProps extends CompProps {

    @Tag(101)
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // The inherited action parameter prints after the image URL, via CompProps.toString.
        return "ImageCompProps{" +
                "imageUrl='" + imageUrl + '\'' +
                "} " + super.toString();
    }
}
