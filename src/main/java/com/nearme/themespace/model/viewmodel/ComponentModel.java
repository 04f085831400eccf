/*
 * Holds the layout and background values shared by text and image view models; ComponentConverter
 * fills them through the setters. The subclasses add fields specific to their own type.
 */
package com.nearme.themespace.model.viewmodel;

/**
 * <br> Description: Component的ViewModel
 */

public class ComponentModel <T> {

    private T component;

    /**
     * 内边距
     */
    private int[] padding;

    /**
     * 外边距
     */
    private int[] margin;

    /**
     * 背景色
     */
    private int bgColor;

    /**
     * 圆角，原图大小
     */
    private float[] cornerRadius;

    /**
     * 在当前屏幕上的圆角大小
     */
    private float[] scaledCornerRadius;

    /**
     * 水平位置
     */
    private int gravity;

    /**
     * 背景url
     */
    private String bgUrl;

    /**
     * 事件
     */
    @SuppressWarnings(value = "unused")
    private String actionParam;

    public ComponentModel(T component) {
        this.component = component;
    }

    public final void setPadding(int[] padding) {
        this.padding = padding;
    }

    /**
     * The converter passes four pixel values in the order top, right, bottom, left (the order
     * applyMarginLayout reads), or else the shared default array.
     */
    public final void setMargin(int[] margin) {
        this.margin = margin;
    }

    /**
     * The converter stores the raw radius numbers here and their pixel values through
     * setScaledCornerRadius; both arrays have four entries.
     */
    public final void setCornerRadius(float[] cornerRadius) {
        this.cornerRadius = cornerRadius;
    }


    /**
     * An ARGB int, where 0 (transparent) is the converter's fallback when no background color is
     * given or it fails to parse.
     */
    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public final void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    /**
     * Holds Gravity.CENTER, START or END, as chosen by the converter.
     */
    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final int[] getPadding() {
        return padding;
    }

    public final int[] getMargin() {
        return margin;
    }

    public final float[] getCornerRadius() {
        return cornerRadius;
    }

    public final int getBgColor() {
        return bgColor;
    }

    public final int getGravity() {
        return gravity;
    }

    public final float[] getScaledCornerRadius() {
        return scaledCornerRadius;
    }

    public final void setScaledCornerRadius(float[] scaledCornerRadius) {
        this.scaledCornerRadius = scaledCornerRadius;
    }

    public final void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }
}
