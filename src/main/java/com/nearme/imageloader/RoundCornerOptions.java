package com.nearme.imageloader;

/**
 * Rounded corners for a loaded image: the radius (px), which corners are rounded (bit flags, 15 for
 * all four), or a radius given as a ratio of the image's shorter side.
 */
public final class RoundCornerOptions {

    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;
    public static final int CORNER_ALL = 15;

    final float radius;
    final int cornerFlags;
    final float radiusRatio;
    final boolean fitCenter;
    final boolean drawBorder;
    final boolean clip;
    final boolean clipGif;
    final boolean scaleRadius;

    private RoundCornerOptions(Builder builder) {
        radius = builder.radius;
        cornerFlags = builder.cornerFlags;
        radiusRatio = builder.radiusRatio;
        fitCenter = builder.fitCenter;
        drawBorder = builder.drawBorder;
        clip = builder.clip;
        clipGif = builder.clipGif;
        scaleRadius = builder.scaleRadius;
    }

    public float getRadius() {
        return radius;
    }

    public int getCornerFlags() {
        return cornerFlags;
    }

    /**
     * The radius for an image whose shorter side is size px: the ratio of it when one was given,
     * else the fixed radius.
     */
    public float getRadius(int size) {
        return radiusRatio > 0 ? radiusRatio * size : radius;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public boolean isDrawBorder() {
        return drawBorder;
    }

    public boolean isClip() {
        return clip;
    }

    public boolean isClipGif() {
        return clipGif;
    }

    /** The radius is in view pixels and is scaled with the image when it is drawn at another size. */
    public boolean isScaleRadius() {
        return scaleRadius;
    }

    @Override
    public String toString() {
        return "RoundCornerOptions[" + radius + "," + cornerFlags + "," + radiusRatio + "," + fitCenter + ","
                + drawBorder + "," + clip + "," + clipGif + "," + scaleRadius + "]";
    }

    public static final class Builder {
        private final float radius;
        private int cornerFlags = CORNER_ALL;
        private float radiusRatio;
        private boolean fitCenter;
        private boolean drawBorder = true;
        private boolean clip;
        private boolean clipGif;
        private boolean scaleRadius;

        public Builder(float radius) {
            this.radius = radius;
        }

        /** Which corners are rounded, as CORNER_* flags. */
        public Builder setCornerFlags(int flags) {
            this.cornerFlags = flags;
            return this;
        }

        public Builder cornerFlags(int flags) {
            return setCornerFlags(flags);
        }

        public Builder setCorners(int flags) {
            return setCornerFlags(flags);
        }

        public Builder setCornerType(int flags) {
            return setCornerFlags(flags);
        }

        public Builder setCornerStyle(int flags) {
            return setCornerFlags(flags);
        }

        public Builder setStyle(int flags) {
            return setCornerFlags(flags);
        }

        /** Radius as a fraction of the image's shorter side (0.5 gives a circle). */
        public Builder setRadiusRatio(float ratio) {
            this.radiusRatio = ratio;
            return this;
        }

        public Builder setFitCenter(boolean fitCenter) {
            this.fitCenter = fitCenter;
            return this;
        }

        public Builder setDrawBorder(boolean drawBorder) {
            this.drawBorder = drawBorder;
            return this;
        }

        public Builder setShowBorder(boolean drawBorder) {
            return setDrawBorder(drawBorder);
        }

        public Builder setBorder(boolean drawBorder) {
            return setDrawBorder(drawBorder);
        }

        /** Crop the image to the rounded shape rather than only masking the corners. */
        public Builder setClip(boolean clip) {
            this.clip = clip;
            return this;
        }

        /** Also round animated (gif) images. */
        public Builder setClipGif(boolean clipGif) {
            this.clipGif = clipGif;
            return this;
        }

        public Builder scaleRadius(boolean scale) {
            this.scaleRadius = scale;
            return this;
        }

        public RoundCornerOptions build() {
            return new RoundCornerOptions(this);
        }
    }
}
