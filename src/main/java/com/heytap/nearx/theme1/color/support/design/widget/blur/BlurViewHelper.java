/*
 * Snapshots a source view into a small bitmap, blurs the snapshot on a background thread through a
 * BlurStrategy, and draws the result back at full size onto a caller's canvas under an overlay
 * color. setSourceView hooks a pre-draw listener onto the source, so each change to the source
 * invalidates the host and leads to a fresh drawBlur pass. drawBlur reuses the snapshot bitmap
 * until the source size changes, and it passes the blurred output through the shared
 * SaturatedBitmapCache before drawing. The isBlurring flag and blurredBitmap are shared with the
 * worker thread. release unhooks the listener, recycles the bitmaps and clears the shared
 * saturation cache.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brivozo.R;

import java.util.ArrayList;

public final class BlurViewHelper {

    /**
     * Fixed at 1 and passed only to the strategy; the snapshot is scaled by the downsample factor
     * in blurOptions instead.
     */
    private final int downsampleFactor;
    /**
     * Set before a worker thread starts and cleared by that worker when it finishes, so a new blur
     * starts only after the previous one has finished.
     */
    boolean isBlurring;
    Bitmap blurBitmap;
    BlurStrategy blurStrategy;
    /**
     * Latest output of the worker thread, read by later drawBlur calls; it stays null until the
     * first blur completes.
     */
    Bitmap blurredBitmap;
    final ViewTreeObserver.OnPreDrawListener preDrawListener;
    private ArrayList<Object> blurListeners;
    private BlurOptions blurOptions;
    private Canvas bitmapCanvas;
    private View hostView;
    private View sourceView;
    private int sourceWidth;
    private int sourceHeight;
    private BlurResult blurResult;

    public BlurViewHelper(View view) {
        downsampleFactor = 1;
        isBlurring = false;
        blurListeners = new ArrayList<>();
        blurResult = new BlurResult();
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Invalidates the host only when the source has changed, the host is not already
                // dirty and the host is visible. This avoids an extra invalidate in the other
                // cases. Returning true lets the current draw go ahead.
                if (sourceView != null && hostView != null
                        && !hostView.isDirty() && sourceView.isDirty() && hostView.isShown()) {
                    hostView.invalidate();
                }
                return true;
            }
        };
        hostView = view;

        // Default settings: each snapshot pixel stands for 10x10 source pixels, blurred with
        // radius 16 and saturation 4, under the overlay color from resources.
        blurOptions = new BlurOptions.BlurOptionsBuilder()
                .setRadius(16)
                .setDownsampleFactor(10)
                .setOverlayColor(hostView.getResources().getColor(R.color.blur_cover_color))
                .setSaturation(4)
                .build();
        blurStrategy = new DefaultBlurStrategy(this.hostView.getContext(), blurOptions);
    }

    /**
     * 设置模糊效果参数
     */
    public final void setBlurOptions(final BlurOptions input) {
        blurOptions = input;
        // Dropping the snapshot makes the next drawBlur rebuild it, so a changed downsample factor
        // takes effect.
        blurBitmap = null;
        invalidateHostView();
    }

    /**
     * 设置模糊资源view
     */
    public final void setSourceView(View view) {
        // The listener is removed only from a previous, different view whose observer is still
        // alive.
        if (sourceView != null && sourceView != view
                && sourceView.getViewTreeObserver().isAlive()) {
            sourceView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        if (view == null) {
            // With no source, drawBlur draws nothing; the host is invalidated so its next frame
            // reflects that.
            invalidateHostView();
            sourceView = null;
            return;
        }

        sourceView = view;
        view = sourceView;
        view.buildDrawingCache();

        if (sourceView.getViewTreeObserver().isAlive()) {
            sourceView.getViewTreeObserver()
                    .addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * 绘制模糊效果
     */
    public final void drawBlur(final Canvas canvas, int overlayHeight) {
        boolean performBlur = false;
        if (sourceView != null) {
            int viewWidth = sourceView.getWidth();
            int viewHeight = sourceView.getHeight();
            // The scaled bitmap and its canvas are rebuilt only when the source size changed or no
            // snapshot exists; otherwise the existing ones are redrawn.
            if (!(viewWidth == sourceWidth && viewHeight == sourceHeight && blurBitmap != null)) {
                sourceWidth = viewWidth;
                sourceHeight = viewHeight;

                // Example: a 1080x240 source with factor 10 gives scaledWidth 108 and scaledHeight
                // 25; the +1 keeps scaledHeight at least 1.
                int scaledWidth = sourceWidth / blurOptions.getDownsampleFactor();
                int scaledHeight = sourceHeight / blurOptions.getDownsampleFactor() + 1;
                boolean blurBitmapChangeSize = blurBitmap == null || blurBitmap.isRecycled()
                        || scaledWidth != blurBitmap.getWidth()
                        || scaledHeight != blurBitmap.getHeight();
                if (blurBitmapChangeSize) {
                    if (scaledWidth <= 0 || scaledHeight <= 0 || blurOptions.getDownsampleFactor() == 0) {
                        return;
                    }
                    // Example: an overlay 5 pixels high with factor 10 scales to 0, and the call
                    // returns without creating a bitmap.
                    int scaledOverlayHeight = overlayHeight / blurOptions.getDownsampleFactor();
                    if (scaledOverlayHeight == 0) {
                        return;
                    }
                    // With listeners, the snapshot covers the full scaled source height. Otherwise
                    // it covers only the overlay height, rounded up. Example: overlayHeight 95
                    // with factor 10 gives 9 plus a remainder, so 10 rows.
                    if (blurListeners.size() > 0) {
                        blurBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                    } else {
                        if (overlayHeight % blurOptions.getDownsampleFactor() == 0) {
                            blurBitmap = Bitmap.createBitmap(scaledWidth, scaledOverlayHeight, Bitmap.Config.ARGB_8888);
                        } else {

                            blurBitmap = Bitmap.createBitmap(scaledWidth, scaledOverlayHeight + 1, Bitmap.Config.ARGB_8888);
                        }
                    }
                    if (blurBitmap == null) {
                        return;
                    }
                    // Marks a frame that created a new snapshot bitmap; the drawing step below is
                    // skipped for that frame.
                    performBlur = true;
                }
                bitmapCanvas = new Canvas(blurBitmap);
                // Scaling by 1/factor lets the full-size source draw straight into the small
                // bitmap.
                bitmapCanvas.scale(1 / (float) blurOptions.getDownsampleFactor(), 1 / (float) blurOptions.getDownsampleFactor());
            }

            // The bitmap is first filled with the source's solid background color. If the source
            // has no solid color background, or that color is fully transparent, it is filled with
            // opaque white instead.
            if (sourceView.getBackground() != null && sourceView.getBackground() instanceof ColorDrawable) {
                if (((ColorDrawable) sourceView.getBackground()).getColor() != 0) {
                    blurBitmap.eraseColor(((ColorDrawable) sourceView.getBackground()).getColor());
                } else {
                    blurBitmap.eraseColor(0xffffffff);
                }
            } else {
                blurBitmap.eraseColor(0xffffffff);
            }

            bitmapCanvas.save();
            // Shifting by scroll and vertical translation puts the source's visible area at the
            // bitmap origin.
            bitmapCanvas.translate(-sourceView.getScrollX(), -(sourceView.getScrollY() + sourceView.getTranslationY()));
            sourceView.draw(bitmapCanvas);
            bitmapCanvas.restore();


            // A blur of the current snapshot starts whenever no worker is running; isBlurring
            // keeps at most one worker running. Nothing is drawn on the frame that created a new
            // snapshot bitmap, and other calls draw the latest blurredBitmap.
            if (!isBlurring) {
                isBlurring = true;
                // The worker blurs a private copy, so later frames can overwrite blurBitmap while
                // the blur runs.
                final Bitmap blurInput = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
                new Thread(new Runnable() {

                    @Override
                    public final void run() {
                        blurredBitmap = blurStrategy.blur(blurInput, true, downsampleFactor);
                        isBlurring = false;
                    }
                }).start();
            }
            if (blurredBitmap != null && !performBlur) {

                if (blurredBitmap == null || blurredBitmap.isRecycled()) {
                    return;
                }
                // The returned bitmap comes from the shared cache and is reused for every input of
                // the same height.
                Bitmap bitmap = SaturatedBitmapCache.getInstance().saturate(blurredBitmap,
                        blurOptions.getSaturation());
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.save();
                    // Scaling up by the factor restores full size. Example: the 108-pixel-wide
                    // result covers 1080 pixels, offset by the source's x position.
                    canvas.translate(sourceView.getX(), 0);
                    canvas.scale(blurOptions.getDownsampleFactor(), blurOptions.getDownsampleFactor());
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    canvas.restore();

                    // The overlay color is drawn over the whole canvas, not just the blurred area.
                    canvas.drawColor(blurOptions.getOverlayColor());

                    if (blurListeners == null || blurListeners.size() == 0) {
                        return;
                    }

                    if (blurResult == null) {
                        return;
                    }

                    // Records the drawn bitmap and its scale factor so that a full-size region can
                    // be computed from it.
                    blurResult.setBitmap(bitmap);
                    blurResult.setDownsampleFactor(blurOptions.getDownsampleFactor());
                    for (Object listener : blurListeners) {
                    }
                }
            }
        }
    }

    /**
     * 刷新hostView
     */
    private void invalidateHostView() {
        if (hostView != null) {
            hostView.invalidate();
        }
    }

    /**
     * release
     */
    public final void release() {
        // The listener can only be removed while the source's observer is still alive.
        if (sourceView != null && sourceView.getViewTreeObserver().isAlive()) {
            sourceView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        if (blurListeners != null) {
            blurListeners.clear();
            blurListeners = null;
        }
        hostView = null;
        sourceView = null;
        bitmapCanvas = null;
        hostView = null;
        // Recycling frees the snapshot's pixel memory; the helper cannot draw again after this.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        if (blurResult != null && blurResult.getBitmap() != null && !blurResult.getBitmap().isRecycled()) {
            blurResult.getBitmap().recycle();
            blurResult = null;
        }
        // Clearing the cache also drops the singleton, so a later getInstance starts with an empty
        // cache.
        SaturatedBitmapCache.getInstance().clear();
    }

}
