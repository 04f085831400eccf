/*
 * Holds the rounded-corner settings for one image request, created through the nested builder. The
 * builder's setters fill its own fields, and build copies every one of them into a new instance,
 * so builder calls made after build do not change options already built. Equality, hashing and
 * toString all cover the same ten fields, and LoadImageOptions appends toString into its request
 * key, so options that differ in any field produce different keys.
 */
package com.nearme.imageloader;

/**
 * 设置圆角的参数
 *
 */
public final class CornerOptions implements Cloneable {

    /**
     * Fields start at the same defaults as the outer class: numbers at zero, alphaMc and
     * edgeSmooth true, alphaCc false. Each setter returns this so calls can be chained.
     */
    public static final class CornerOptionsBuilder {

        private float radius;
        private float radiusTop;
        private int shape;
        private float left;
        private float top;
        private float right;
        private float bottom;
        private boolean alphaMc = true;
        private boolean alphaCc = false;
        private boolean edgeSmooth = true;

        /**
         * 设置角弯曲程度，小于0时使用默认值14
         * @param radius 角弯曲程度

         */
        public CornerOptionsBuilder(float radius) {
            // Only negative values are replaced, so -3 becomes 14 while 0 is kept as a zero
            // radius.
            this.radius = radius < 0 ? 14f : radius;
        }

        /**
         * 设置圆角类型
         *
         * @param shape 圆角类型
         */
        public final CornerOptionsBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public final CornerOptionsBuilder disableAlphaMc() {
            alphaMc = false;
            return this;
        }

        public final CornerOptionsBuilder enableAlphaCc() {
            alphaCc = true;
            return this;
        }

        public final CornerOptions build() {
            return new CornerOptions(this);
        }
    }

    float radius;
    float radiusTop;
    int shape;
    float left;
    float top;
    float right;
    float bottom;
    boolean alphaMc = true;
    boolean alphaCc = false;
    boolean edgeSmooth = true;

    /**
     * Copies field by field, and every field is a primitive, so the new instance shares no state
     * with the builder afterwards.
     */
    private CornerOptions(CornerOptionsBuilder builder) {
        this.radius = builder.radius;
        this.radiusTop = builder.radiusTop;
        this.shape = builder.shape;
        this.left = builder.left;
        this.top = builder.top;
        this.right = builder.right;
        this.bottom = builder.bottom;
        this.alphaMc = builder.alphaMc;
        this.alphaCc = builder.alphaCc;
        this.edgeSmooth = builder.edgeSmooth;
    }

    @Override
    public final String toString() {
        //Rectangle Corner Options.
        StringBuilder builder = new StringBuilder("RCO[");
        // Appends each field behind a short prefix with no separators; with radius 14 and every
        // other value at its default this gives RCO[r14.0rt0.0s0l0.0t0.0r0.0b0.0alMc1alCc0eS1],
        // where radius and right share the prefix r and are told apart only by position.
        builder.append("r").append(radius)
                .append("rt").append(radiusTop)
                .append("s").append(shape)
                .append("l").append(left)
                .append("t").append(top)
                .append("r").append(right)
                .append("b").append(bottom)
                .append("alMc").append(alphaMc ? "1" : "0")
                .append("alCc").append(alphaCc ? "1" : "0")
                .append("eS").append(edgeSmooth ? "1" : "0")
                .append("]");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean re = false;
        if (obj instanceof CornerOptions) {
            CornerOptions co = (CornerOptions) obj;
            // Floats are compared by their bit patterns rather than with ==, so NaN equals NaN
            // while 0.0f and -0.0f count as different, which matches hashCode.
            re = Float.floatToIntBits(this.radius) == Float.floatToIntBits(co.radius)
                    && Float.floatToIntBits(this.radiusTop) ==
                    Float.floatToIntBits(co.radiusTop)
                    && Float.floatToIntBits(this.left) == Float.floatToIntBits(co.left)
                    && Float.floatToIntBits(this.top) == Float.floatToIntBits(co.top)
                    && Float.floatToIntBits(this.right) == Float.floatToIntBits(co.right)
                    && Float.floatToIntBits(this.bottom) == Float.floatToIntBits(co.bottom)
                    && shape == co.shape
                    && alphaMc == co.alphaMc && alphaCc == co.alphaCc
                    && edgeSmooth == co.edgeSmooth;
        }
        return re;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the same fields as equals, using the same float bit patterns, so equal instances
        // hash alike.
        result = prime * result + Float.floatToIntBits(this.radius);
        result = prime * result + Float.floatToIntBits(this.radiusTop);
        result = prime * result + Float.floatToIntBits(this.left);
        result = prime * result + Float.floatToIntBits(this.top);
        result = prime * result + Float.floatToIntBits(this.right);
        result = prime * result + Float.floatToIntBits(this.bottom);
        result = prime * result + shape;
        result = prime * result + (alphaMc ? 1 : 0);
        result = prime * result + (alphaCc ? 1 : 0);
        result = prime * result + (edgeSmooth ? 1 : 0);
        return result;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field copy, which here is a full copy because every field
        // is a primitive.
        return super.clone();
    }

}
