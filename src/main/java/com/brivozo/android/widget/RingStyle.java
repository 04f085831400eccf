package com.brivozo.android.widget;

/**
 * A ring-shaped progress drawable whose background ring, foreground arc and stroke width can be
 * set.
 */
public interface RingStyle {

    void setBackgroundColor(int backgroundColor);

    void setForegroundColor(int foregroundColor);

    void setStrokeWidth(float strokeWidth);
}
