/*
 * Wraps a RenderScriptBlurStrategy that is built on the first blur call and dropped by release.
 * Both methods lock on this object, so creating, using and releasing the inner strategy never
 * overlap.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The blur strategy used by default: RenderScript's blur, made on first use.
 */
final class DefaultBlurStrategy implements BlurStrategy {

    private final Context context;
    private final BlurOptions blurOptions;
    private RenderScriptBlurStrategy strategy;

    DefaultBlurStrategy(Context context, BlurOptions blurOptions) {
        // Keeps the application context when there is one, so the lazily built strategy holds no
        // reference to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.blurOptions = blurOptions;
    }

    @Override
    public synchronized Bitmap blur(Bitmap bitmap, boolean renderingMode, int downsampleFactor) {
        if (strategy == null) {
            strategy = new RenderScriptBlurStrategy(context, blurOptions);
        }
        return strategy.blur(bitmap, renderingMode, downsampleFactor);
    }

    @Override
    public synchronized void release() {
        if (strategy != null) {
            strategy.release();
            // Cleared so that a blur after release builds a fresh strategy.
            strategy = null;
        }
    }
}
