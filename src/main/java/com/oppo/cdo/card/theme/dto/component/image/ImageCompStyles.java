/*
 * Adds image width and height to the background, gravity and spacing styles of CompStyles, under
 * protostuff tags 101 and 102, apart from the parent's tags 1 to 6.
 */
package com.oppo.cdo.card.theme.dto.component.image;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.component.CompStyles;

public class ImageCompStyles extends CompStyles {

    /**
     * Both sizes are primitive ints, so an unset width or height reads 0.
     */
    @Tag(101)
    private int imageWidth;
    @Tag(102)
    private int imageHeight;

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public String toString() {
        // The parent's style fields follow the two sizes, via CompStyles.toString.
        return "ImageCompStyles{" +
                "imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                "} " + super.toString();
    }
}
