/*
 * Returns a cubic Bezier path interpolator with control points (0.133, 0) and (0.3, 1).
 */
package com.heytap.nearx.theme1.com.color.support.interpolator;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public final class InterpolatorFactory {
    public static Interpolator createInterpolator() {
        return PathInterpolatorCompat.create(0.133f, 0f, 0.3f, 1f);
    }
}
