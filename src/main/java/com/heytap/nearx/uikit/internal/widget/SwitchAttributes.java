/*
 * Holds every size, colour and animated value one switch is drawn from, as plain fields with
 * getters and setters and no checks. Sizes and fixed colours are set once. circleTranslation,
 * barColor and circleColor change while the switch moves between its checked and unchecked looks,
 * and the renderer draws from their current values. Ints start at 0, while the three scale and
 * alpha floats start at 1, so nothing is stretched or faded until they are set.
 */
package com.heytap.nearx.uikit.internal.widget;

/**
 * The sizes, colours and animated values of a NearSwitch: a bar with a circle (an outer ring
 * holding an inner dot) that slides along it.
 */
public class SwitchAttributes {

    /**
     * Bar size in canvas pixels; half the height is the radius of the pill's ends.
     */
    private int barWidth;
    private int barHeight;
    /**
     * Copied into outerPadding by the renderer's measure.
     */
    private int outerCircleStrokeWidth;
    /**
     * The two targets that barColor moves between.
     */
    private int barUncheckedColor;
    private int barCheckedColor;
    /**
     * Unscaled circle diameter; any excess over the bar height is the overhang that shifts the
     * bar.
     */
    private int outerCircleWidth;
    /**
     * Ring colour targets, checked and unchecked, for circleColor.
     */
    private int outerCircleColor;
    private int outerCircleUncheckedColor;
    /**
     * Inner dot diameter before circleScale.
     */
    private int innerCircleWidth;
    /**
     * Enabled dot colour; no state change animates it.
     */
    private int innerCircleColor;
    /**
     * Gap between the bar's start edge and the circle at zero translation.
     */
    private int circlePadding;
    /**
     * Inset before the bar; measure overwrites it.
     */
    private int outerPadding;
    /**
     * Disabled colours, picked by the checked state instead of the animated ones.
     */
    private int barUncheckedDisabledColor;
    private int barCheckedDisabledColor;
    private int innerCircleUncheckedDisabledColor;
    private int innerCircleCheckedDisabledColor;
    private int outerCircleUncheckedDisabledColor;
    private int outerCircleCheckedDisabledColor;
    /**
     * Translation when checked; the circle slides between 0 and this value.
     */
    private int maxCircleTranslation;
    /**
     * Current slide along the bar, added to circlePadding when drawn.
     */
    private int circleTranslation;
    /**
     * Current enabled bar colour, drawn while animating.
     */
    private int barColor;
    /**
     * Current enabled ring colour.
     */
    private int circleColor;
    /**
     * Horizontal stretch of the ring only.
     */
    private float circleScaleX = 1f;
    /**
     * Scales both the ring and dot diameters.
     */
    private float circleScale = 1f;
    /**
     * Multiplies the dot colour's own alpha; 1 keeps it unchanged.
     */
    private float innerCircleAlpha = 1f;

    public int getBarWidth() { return barWidth; }
    public void setBarWidth(int barWidth) { this.barWidth = barWidth; }
    public int getBarHeight() { return barHeight; }
    public void setBarHeight(int barHeight) { this.barHeight = barHeight; }
    public int getOuterCircleStrokeWidth() { return outerCircleStrokeWidth; }
    public void setOuterCircleStrokeWidth(int width) { this.outerCircleStrokeWidth = width; }
    public int getBarUncheckedColor() { return barUncheckedColor; }
    public void setBarUncheckedColor(int color) { this.barUncheckedColor = color; }
    public int getBarCheckedColor() { return barCheckedColor; }
    public void setBarCheckedColor(int color) { this.barCheckedColor = color; }
    public int getOuterCircleWidth() { return outerCircleWidth; }
    public void setOuterCircleWidth(int width) { this.outerCircleWidth = width; }
    public int getOuterCircleColor() { return outerCircleColor; }
    public void setOuterCircleColor(int color) { this.outerCircleColor = color; }
    public int getOuterCircleUncheckedColor() { return outerCircleUncheckedColor; }
    public void setOuterCircleUncheckedColor(int color) { this.outerCircleUncheckedColor = color; }
    public int getInnerCircleWidth() { return innerCircleWidth; }
    public void setInnerCircleWidth(int width) { this.innerCircleWidth = width; }
    public int getInnerCircleColor() { return innerCircleColor; }
    public void setInnerCircleColor(int color) { this.innerCircleColor = color; }
    public int getCirclePadding() { return circlePadding; }
    public void setCirclePadding(int padding) { this.circlePadding = padding; }
    public int getOuterPadding() { return outerPadding; }
    public void setOuterPadding(int padding) { this.outerPadding = padding; }
    public int getBarUncheckedDisabledColor() { return barUncheckedDisabledColor; }
    public void setBarUncheckedDisabledColor(int color) { this.barUncheckedDisabledColor = color; }
    public int getBarCheckedDisabledColor() { return barCheckedDisabledColor; }
    public void setBarCheckedDisabledColor(int color) { this.barCheckedDisabledColor = color; }
    public int getInnerCircleUncheckedDisabledColor() { return innerCircleUncheckedDisabledColor; }
    public void setInnerCircleUncheckedDisabledColor(int color) { this.innerCircleUncheckedDisabledColor = color; }
    public int getInnerCircleCheckedDisabledColor() { return innerCircleCheckedDisabledColor; }
    public void setInnerCircleCheckedDisabledColor(int color) { this.innerCircleCheckedDisabledColor = color; }
    public int getOuterCircleUncheckedDisabledColor() { return outerCircleUncheckedDisabledColor; }
    public void setOuterCircleUncheckedDisabledColor(int color) { this.outerCircleUncheckedDisabledColor = color; }
    public int getOuterCircleCheckedDisabledColor() { return outerCircleCheckedDisabledColor; }
    public void setOuterCircleCheckedDisabledColor(int color) { this.outerCircleCheckedDisabledColor = color; }
    public int getMaxCircleTranslation() { return maxCircleTranslation; }
    public void setMaxCircleTranslation(int translation) { this.maxCircleTranslation = translation; }
    public int getCircleTranslation() { return circleTranslation; }
    public void setCircleTranslation(int translation) { this.circleTranslation = translation; }
    public int getBarColor() { return barColor; }
    public void setBarColor(int color) { this.barColor = color; }
    public int getCircleColor() { return circleColor; }
    public void setCircleColor(int color) { this.circleColor = color; }
    public float getCircleScaleX() { return circleScaleX; }
    public void setCircleScaleX(float scaleX) { this.circleScaleX = scaleX; }
    public float getCircleScale() { return circleScale; }
    public void setCircleScale(float scale) { this.circleScale = scale; }
    public float getInnerCircleAlpha() { return innerCircleAlpha; }
    public void setInnerCircleAlpha(float alpha) { this.innerCircleAlpha = alpha; }
}
