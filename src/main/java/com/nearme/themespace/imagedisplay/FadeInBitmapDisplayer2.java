/*
 * Shows an image that Universal Image Loader has loaded. Images from the network or the disk cache
 * fade in from the given placeholder over 250 ms through a TransitionDrawable, and images from the
 * memory cache are set at once. Which sources fade is fixed in the constructor.
 */
package com.nearme.themespace.imagedisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 从占位图渐变到加载的图片（网络和磁盘来源），内存来源直接显示
 */
public final class FadeInBitmapDisplayer2 implements BitmapDisplayer {

    private final int animDuration;
    private final boolean fadeFromNetwork;
    private final boolean fadeFromDisc;
    private final boolean fadeFromMemory;
    private final Drawable placeholderDrawable;

    private Context context;

    public FadeInBitmapDisplayer2(Context context,Drawable placeholderDrawable) {
        this.context=context;
        animDuration = 250;
        fadeFromNetwork = true;
        fadeFromDisc = true;
        fadeFromMemory = false;
        this.placeholderDrawable = placeholderDrawable;
    }

    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // fadeFromMemory is false, so a memory-cache hit takes the else branch and shows with no
        // fade.
        if ((fadeFromNetwork && loadedFrom == LoadedFrom.NETWORK) || (fadeFromDisc && loadedFrom == LoadedFrom.DISC_CACHE) || (fadeFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            int duration = animDuration;
            if (imageAware != null) {
                // The context's resources give the BitmapDrawable the screen density. The
                // placeholder is layer 0 and the bitmap is layer 1, so startTransition cross-fades
                // from the placeholder to the bitmap.
                TransitionDrawable tDrawable = new TransitionDrawable(new Drawable[]{placeholderDrawable, new BitmapDrawable(context.getResources(), bitmap)});
                imageAware.setImageDrawable(tDrawable);
                tDrawable.startTransition(duration);
            }
        } else if (imageAware != null) {
            imageAware.setImageBitmap(bitmap);
        }


    }

}
