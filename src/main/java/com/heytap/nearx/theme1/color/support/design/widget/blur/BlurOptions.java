/*
 * Immutable blur settings copied from a builder: each getter returns a value fixed when build was
 * called, so later changes to the builder don't reach options already built.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

/**
 * How a blur is made: the blur radius (1 to 25), the factor the source is scaled down by before
 * blurring, the colour laid over the result and the saturation applied to it.
 */
public final class BlurOptions {

    private final int radius;
    private final int downsampleFactor;
    private final int overlayColor;
    private final float saturation;

    private BlurOptions(BlurOptionsBuilder builder) {
        radius = builder.radius;
        downsampleFactor = builder.downsampleFactor;
        overlayColor = builder.overlayColor;
        saturation = builder.saturation;
    }

    public int getRadius() {
        return radius;
    }

    public int getDownsampleFactor() {
        return downsampleFactor;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public float getSaturation() {
        return saturation;
    }

    /**
     * Fields left unset keep these defaults: radius 16, downsample factor 10, overlay colour 0 and
     * saturation 1.
     */
    public static final class BlurOptionsBuilder {
        private int radius = 16;
        private int downsampleFactor = 10;
        private int overlayColor;
        private float saturation = 1f;

        public BlurOptionsBuilder setRadius(int radius) {
            // Clamped to 1..25: 30 becomes 25 and 0 becomes 1.
            this.radius = Math.max(1, Math.min(radius, 25));
            return this;
        }

        public BlurOptionsBuilder setDownsampleFactor(int downsampleFactor) {
            // Stored as given, with no range check.
            this.downsampleFactor = downsampleFactor;
            return this;
        }

        public BlurOptionsBuilder setOverlayColor(int overlayColor) {
            this.overlayColor = overlayColor;
            return this;
        }

        public BlurOptionsBuilder setSaturation(float saturation) {
            this.saturation = saturation;
            return this;
        }

        public BlurOptions build() {
            return new BlurOptions(this);
        }
    }
}
