/*
 * Shows a loaded image as a blurred copy that fades in from transparent over 500 ms. The blur is
 * computed from the first bitmap passed to display and kept in blurredBitmap. Later display calls
 * reuse that cached copy whatever bitmap they receive, until recycle() frees it.
 */
package com.nearme.themespace.core.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.coloros.common.gaussianblur.GaussianBlur;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 试图引入高斯模糊
 *
 */
public final class GaussianBlurFadeInBitmapDisplayer implements BitmapDisplayer {
    private Context context;
    /**
     * Cache of the blurred image; once set, it is not rebuilt from new input bitmaps until
     * recycle() nulls it.
     */
    private Bitmap blurredBitmap = null;
    private final int fadeInDuration;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisc;
    private final boolean animateFromMemory;

    public GaussianBlurFadeInBitmapDisplayer(Context context) {
        this.context = context;
        this.fadeInDuration = 500;
        this.animateFromNetwork = true;
        this.animateFromDisc = true;
        this.animateFromMemory = true;
    }

    /**
     * Frees the cached blur and clears the field, so the next display call blurs its bitmap
     * afresh.
     */
    public final void recycle() {
        if (this.blurredBitmap != null && !blurredBitmap.isRecycled()) {
            this.blurredBitmap.recycle();
            this.blurredBitmap = null;
        }
    }

    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        Bitmap bitmapTemp = bitmap;
        if (blurredBitmap == null) {
            // Runs only when no blur is cached, so the cost is paid once per displayer between
            // recycle() calls.
            blurredBitmap = GaussianBlur.getInstance().generateGaussianBitmap(bitmapTemp, 25, 0.9f, false);
        }
        // All three flags are set true in the constructor, so network, disc-cache and memory-cache
        // loads animate; any other LoadedFrom value takes the plain path below.
        if ((this.animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                || (this.animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE)
                || (this.animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            if (imageAware != null) {
            	// Two layers, transparent then the blur; startTransition cross-fades from the
            	// first to the second.
            	TransitionDrawable td = new TransitionDrawable(new Drawable[]{
            			new ColorDrawable(android.graphics.Color.TRANSPARENT), new BitmapDrawable(context.getResources(), blurredBitmap)
            	});
            	
                imageAware.setImageDrawable(td);
                td.startTransition(fadeInDuration);
            }
        } else {
            imageAware.setImageBitmap(blurredBitmap);
        }
    }
}
