/*
 * Carries six int arrays for card layout: insets for each side plus start and end gaps. They are
 * filled from a Builder whose arrays default to four zeros each. copyFrom takes the Builder's
 * array references, so both objects share the same arrays afterwards and a change to one array
 * shows in both.
 */
package com.nearme.themespace.cards;

public final class CardLayoutParams {
    private int[] leftInsets;
    private int[] topInsets;
    private int[] rightInsets;
    private int[] bottomInsets;
    private int[] startGaps;
    private int[] endGaps;

    /**
     * Package-private, so instances are created inside this package and then filled by copyFrom.
     */
    CardLayoutParams() {
    }

    public final void copyFrom(Builder param) {
        this.leftInsets = param.leftInsets;
        this.topInsets = param.topInsets;
        this.rightInsets = param.rightInsets;
        this.bottomInsets = param.bottomInsets;
        this.startGaps = param.startGaps;
        this.endGaps = param.endGaps;
    }

    final int[] getLeftInsets() {
        return this.leftInsets;
    }

    final int[] getTopInsets() {
        return this.topInsets;
    }

    final int[] getRightInsets() {
        return this.rightInsets;
    }

    final int[] getBottomInsets() {
        return this.bottomInsets;
    }

    final int[] getStartGaps() {
        return this.startGaps;
    }

    final int[] getEndGaps() {
        return this.endGaps;
    }

    public static final class Builder {
        int[] leftInsets = new int[]{0,0,0,0};
        int[] topInsets = new int[]{0,0,0,0};
        int[] rightInsets = new int[]{0,0,0,0};
        int[] bottomInsets = new int[]{0,0,0,0};
        int[] startGaps = new int[]{0,0,0,0};
        int[] endGaps = new int[]{0,0,0,0};

        public Builder() {
        }

        /**
         * Stores the given array itself, without copying it or checking its length; null is
         * accepted.
         */
        public final Builder withBottomInsets(int[] bottom) {
            this.bottomInsets = bottom;
            return this;
        }

        public final Builder withStartGaps(int[] starts) {
            this.startGaps = starts;
            return this;
        }

        public final Builder withEndGaps(int[] ends) {
            this.endGaps = ends;
            return this;
        }
    }
}
