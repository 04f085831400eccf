/*
 * Draws its image clipped to a rounded rectangle, with an optional one-pixel border, when the
 * rounded-corner option is on. XML attributes read in initAttributes set the flags, the radius and
 * an enter animation, and the setIsRound methods build the paints those flags need. onSizeChanged
 * sizes the clip and border rectangles. onDraw then turns the current drawable into a bitmap
 * shader scaled to the view and fills the rounded rectangle with it. Images set by resource id,
 * and images drawn before the rectangles exist, use the plain ImageView drawing instead.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nearme.themespace.R;

/**
 * This class is to create rounded rectangle image view 
 */

public class RoundImageView extends ImageView {

    /**
     * Fills the rounded rectangle with the image shader; it is created only by
     * setIsRoundCorner(true), together with the matrix and draw filter.
     */
    private Paint cornerPaint;
    private RectF cornerRect;

    /**
     * corner radius
     */
    private float cornerRadius = 0;

    /**
     * if to show round corner
     */
    private boolean roundCorner = false;

    /**
     * Rebuilt from the current drawable on every rounded draw, so it never outlives an image
     * change.
     */
    private BitmapShader bitmapShader;
    private Matrix shaderMatrix;

    /**
     * Adds anti-aliasing and bitmap filtering to the canvas for the rounded draw, so the scaled
     * image and the curved edge are smoothed.
     */
    private PaintFlagsDrawFilter drawFilter;

    private Paint strokePaint;
    private RectF strokeRect;

    private int borderColor;

    private boolean roundStroke = false;
    private Animation enterAnimation = null;
    /**
     * Non-zero only while the last image came from setImageResource; onDraw then takes the plain
     * ImageView path even with rounded corners on.
     */
    private int imageResId = 0;

    public RoundImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);        
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageResId = 0;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        imageResId = resId;
        try {
            super.setImageResource(resId);
            // The animation starts only if it has not started yet or has already ended, so setting
            // an image while it runs does not restart it.
            if (enterAnimation != null && (!enterAnimation.hasStarted() || enterAnimation.hasEnded())) {
                startAnimation(enterAnimation);
            }
        } catch (Throwable th){
            
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        imageResId = 0;
        super.setImageDrawable(drawable);
        if (enterAnimation != null && (!enterAnimation.hasStarted() || enterAnimation.hasEnded())) {
        	startAnimation(enterAnimation);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a =
                    context.obtainStyledAttributes(attrs,
                            R.styleable.RoundImageView);
            // The radius defaults to 14dp and is read only when corners are rounded.
            roundCorner = a.getBoolean(R.styleable.RoundImageView_roundedCorners, false);
            if(roundCorner) {
            	cornerRadius = com.nearme.themespace.util.Displaymanager.dpTpPx(14.0);
            	cornerRadius = a.getDimension(R.styleable.RoundImageView_cornersSize, cornerRadius);
            }
            
            // -1 means the attribute is absent, in which case enterAnimation stays null and image
            // changes are not animated.
            int animId = a.getResourceId(R.styleable.RoundImageView_enterAnimatin, -1);
            if (animId != -1) {
                enterAnimation = AnimationUtils.loadAnimation(context, animId);
            }
            
            roundStroke = a.getBoolean(R.styleable.RoundImageView_roundedStroke, false);
            
            a.recycle();
        }
        
        // Read before setIsRoundStroke runs, because the stroke paint copies this color when it is
        // built and does not pick up later changes.
        borderColor = this.getResources().getColor(R.color.border_image_view_border_color);
        
        // Also runs without attributes, so a view built in code has both flags off until a setter
        // turns them on.
        setIsRoundCorner(roundCorner);
        setIsRoundStroke(roundStroke);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(roundCorner) {
        	// Each rectangle is made only if its flag is on when the size changes; turning a flag
        	// on after layout leaves its rectangle null until the next size change. The one-pixel
        	// inset keeps the 1px stroke inside the view, e.g. a 100x80 view gives (1, 1, 99, 79).
        	cornerRect = new RectF(0, 0, w, h);
        	cornerRect.inset(1, 1);
        }
        
        if(roundStroke) {
        	strokeRect = new RectF(0, 0, w, h);
        	strokeRect.inset(1, 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // A BitmapDrawable whose bitmap is missing or recycled draws nothing at all, not
                // even the ImageView fallback.
                if(bitmap == null || bitmap.isRecycled()) {
                    return;
                }
            }
            // The shader is rebuilt on each draw, so a new image or a new view size is picked up
            // with no extra bookkeeping.
            if (roundCorner && imageResId == 0 && cornerRect != null) {
            	canvas.setDrawFilter(drawFilter);
            	setUpShader(drawable);
            	canvas.drawRoundRect(cornerRect, cornerRadius, cornerRadius, cornerPaint);

                if(roundStroke && strokeRect != null){
                	canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
                }
            } else {
                super.onDraw(canvas);
            }
        }
    }

    private void setUpShader(Drawable drawable) {
        if (drawable != null) {
            Bitmap bmp = null;
            if (drawable instanceof BitmapDrawable) {
            	bmp = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // A drawable that is not a BitmapDrawable is painted into a new ARGB_8888 bitmap
                // at its intrinsic size, or at its current bounds when it reports no intrinsic
                // size; its bounds are reset to that size.
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();

                if (w <= 0 || h <= 0) {
                    Rect rect = drawable.copyBounds();
                    w = rect.width();
                    h = rect.height();
                }

                bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
            }

            bitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            float scaleY = 1.0f;
            float scaleX = 1.0f;
            // X and Y are scaled separately, so the image is stretched to fill the view: a 200x100
            // bitmap in a 100x100 view gives scaleX 0.5 and scaleY 1.0.
            if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) {
                scaleY = getHeight() * 1.0f / bmp.getHeight();
                scaleX = getWidth() * 1.0f / bmp.getWidth();
            }
            shaderMatrix.setScale(scaleX, scaleY);
            bitmapShader.setLocalMatrix(shaderMatrix);
            cornerPaint.setShader(bitmapShader);
        }
    }

    public void setIsRoundCorner(boolean value) {
        this.roundCorner = value;
        if(value) {
        	// These objects are made only when enabling; turning the flag off keeps them, but
        	// onDraw no longer uses them.
        	shaderMatrix = new Matrix();
            cornerPaint = new Paint();
            cornerPaint.setAntiAlias(true);
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG);
        }
    }
    
    public void setIsRoundStroke(boolean value) {
        this.roundStroke = value;
        if(value) {
        	// The border is a one-pixel outline in the color read during construction.
        	strokePaint = new Paint();
        	strokePaint.setAntiAlias(true);
        	strokePaint.setColor(borderColor);
        	strokePaint.setStyle(Paint.Style.STROKE);
        	strokePaint.setStrokeWidth(1);
        }
    }
    
    public boolean getIsRoundCorner() {
        return roundCorner;
    }
    
    public boolean getIsRoundStroke() {
        return roundStroke;
    }
}
