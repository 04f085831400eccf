/*
 * Base component styling with a background color, a background URL, a gravity string and three int
 * arrays for margin, padding and corner radius, tagged 1 to 6 for protostuff. ImageCompStyles and
 * TextCompStyles extend it with tags from 101 up. The arrays are stored and returned by reference,
 * so a caller that changes an array it passed in or got back changes this object too.
 */
package com.oppo.cdo.card.theme.dto.component;

import io.protostuff.Tag;

public class CompStyles {

    @Tag(1)
    private String bgColor;
    @Tag(2)
    private String bgUrl;
    @Tag(3)
    private String gravity;
    /**
     * The code does not fix how many values these arrays hold. Any length, including empty or
     * null, is accepted.
     */
    @Tag(4)
    private int[] margin;
    @Tag(5)
    private int[] padding;
    @Tag(6)
    private int[] connerRadius;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public int[] getMargin() {
        return margin;
    }

    public void setMargin(int[] margin) {
        this.margin = margin;
    }

    public int[] getPadding() {
        return padding;
    }

    public void setPadding(int[] padding) {
        this.padding = padding;
    }

    public int[] getConnerRadius() {
        return connerRadius;
    }

    public void setConnerRadius(int[] connerRadius) {
        this.connerRadius = connerRadius;
    }

    @Override
    public String toString() {
        // The three int arrays are concatenated as objects, so they print through the array's
        // default toString rather than as their elements.
        return "CompStyles{" +
                "bgColor='" + bgColor + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", gravity='" + gravity + '\'' +
                ", margin=" + margin +
                ", padding=" + padding +
                ", connerRadius=" + connerRadius +
                '}';
    }
}
