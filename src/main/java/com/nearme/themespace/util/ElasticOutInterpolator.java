/*
 * Maps progress to an overshooting curve: a sine of period 0.4 damped by 2^(-10·input) plus 1,
 * giving 0 at input 0 and about 1 at input 1.
 */
package com.nearme.themespace.util;

import android.view.animation.Interpolator;

/**
 * 弹动Interpolator
 * @see android.view.animation.Interpolator
 */
public final class ElasticOutInterpolator implements Interpolator {

    private float period = 0.4f;

    @Override
    public final float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
    }
}
