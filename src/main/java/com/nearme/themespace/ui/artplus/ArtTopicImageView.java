/*
 * Draws its image centred and scaled either to a target height or to the view width, by
 * translating and scaling the canvas before ImageView draws. The target height is the height of
 * the view given to setRootParent once that view has been laid out. Otherwise it is this view's
 * max height. Either way, it is never less than this view's own height.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ArtTopicImageView extends ImageView {

    private View rootParent;

    public ArtTopicImageView(Context context) {
        super(context);
    }

    public ArtTopicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtTopicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArtTopicImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRootParent(View rootParent) {
        this.rootParent = rootParent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Colour placeholders and images without a usable size get only the default drawing.
        if (drawable instanceof ColorDrawable || drawable == null) {
            super.onDraw(canvas);
            return;
        }
        int drawableIntrinsicWidth = drawable.getIntrinsicWidth();
        int drawableIntrinsicHeight = drawable.getIntrinsicHeight();
        if (drawableIntrinsicWidth <= 0 || drawableIntrinsicHeight <= 0) {
            super.onDraw(canvas);
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float widthFactor = ((float) viewWidth) / drawableIntrinsicWidth;

        float dy = 0f;
        float widthScaleFactor;
        float scaleFactor;
        float dx;
        int maxHeight;
        if (rootParent != null && rootParent.getHeight() > 0) {
            maxHeight = Math.max(rootParent.getHeight(), viewHeight);
        } else {
            int originalMaxHeight = getMaxHeight();
            // Integer.MAX_VALUE is ImageView's unset max height, so it counts as 0 here and the
            // view height wins.
            if (originalMaxHeight >= Integer.MAX_VALUE) {
                originalMaxHeight = 0;
            }
            maxHeight = Math.max(originalMaxHeight, viewHeight);
        }
        // The aspect check is cross-multiplied to avoid division. It is true when the image is
        // wider than a box of viewWidth by maxHeight, so the image is scaled to maxHeight and
        // overflows sideways. For example, a view of 1000x500 with an image of 2000x1000 and
        // maxHeight 800 gives scale 0.8, dx -300 and dy -150.
        if (drawableIntrinsicWidth * maxHeight > viewWidth * drawableIntrinsicHeight) {
            widthScaleFactor = maxHeight / (float) drawableIntrinsicHeight;
            scaleFactor = widthScaleFactor;
            dx = 0.5f * (viewWidth - widthScaleFactor * drawableIntrinsicWidth);
            dy = 0.5f * (viewHeight - drawableIntrinsicHeight * widthScaleFactor);
        } else {
            // Otherwise the image is scaled to the view width and centred vertically. A 1000x2000
            // image in a 1000x500 view gets scale 1 and dy -750.
            scaleFactor = widthFactor;
            dx = 0f;
            float heightScaleFactor = drawableIntrinsicHeight * widthFactor;
            dy = 0.5f * (viewHeight - heightScaleFactor);
        }
        canvas.translate(Math.round(dx), Math.round(dy));
        canvas.scale(scaleFactor, scaleFactor);
        super.onDraw(canvas);
    }
}
