/*
 * Settings for the fade-in transition: duration, radius, scale and three flags, compared, hashed
 * and printed by all six fields. Builder starts from 400 ms, radius 0.3 and scale 1, and DEFAULT
 * is built from those values with round corners, center crop and no grayscale. clone gives a
 * shallow copy, which copies every field since all are primitives.
 */
package com.nearme.imageloader;

public final class TransformConfig implements Cloneable {
    int duration;
    float radius;
    float scale;

    boolean roundCorners = true;
    boolean centerCrop = true;
    boolean grayscale = false;

    public static final TransformConfig DEFAULT = new Builder()
            .withRoundCorners()
            .withCenterCrop()
            .withoutGrayscale()
            .build();

    private TransformConfig() {
        super();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof TransformConfig) {
            TransformConfig that = (TransformConfig) o;
            // Floats are compared by bit pattern, so NaN equals NaN and 0.0f differs from -0.0f,
            // which keeps equals consistent with hashCode.
            return this.duration == that.duration
                    && Float.floatToIntBits(this.radius) == Float.floatToIntBits(that.radius)
                    && Float.floatToIntBits(this.scale) == Float.floatToIntBits(that.scale)
                    && this.roundCorners == that.roundCorners
                    && this.centerCrop == that.centerCrop
                    && this.grayscale == that.grayscale;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + this.duration;
        result = 31 * result + Float.floatToIntBits(this.radius);
        result = 31 * result + Float.floatToIntBits(this.scale);
        result = 31 * result + (this.roundCorners ? 1 : 0);
        result = 31 * result + (this.centerCrop ? 1 : 0);
        result = 31 * result + (this.grayscale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("FO[d").append(this.duration)
                .append("af").append(this.radius).append("at").append(this.scale)
                .append("fn").append(this.roundCorners)
                .append("fd").append(this.centerCrop)
                .append("fm").append(this.grayscale).append("]");
        return sb.toString();
    }


    public static final class Builder {
        /**
         * Each Builder owns one config, and build hands out that same object, so further calls on
         * the Builder change the config already returned.
         */
        private TransformConfig config = new TransformConfig();

        public Builder() {
            //default value
            config.duration = 400; //ms
            config.radius = 0.3f;
            config.scale = 1f;
        }

        public Builder withRoundCorners() {
            config.roundCorners = true;
            return this;
        }

        public Builder withCenterCrop() {
            config.centerCrop = true;
            return this;
        }

        public Builder withoutGrayscale() {
            config.grayscale = false;
            return this;
        }

        public TransformConfig build() {
            return config;
        }

    }
}
