/*
 * Draws a circular progress indicator: a stroked ring in the ring colour, an optional filled disc,
 * and a round-capped progress arc that starts at the top and grows clockwise. The constructor
 * reads size and colour attributes and builds the paints. onMeasure sizes the view to the ring
 * unless the parent fixes the size, and onSizeChanged places the square the arc is drawn in.
 * onDraw turns the stored progress into a sweep angle, and callers change that progress through
 * setCircleProgress, which schedules a redraw.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.themespace.R;

/**
 * 绘制环形进度条
 */
public class ArtRingPlayerView extends View {

    private Context context;

    private float strokeWidth;

    private float defaultStrokeWidth = 1f;
    /**
     * Fallbacks for absent attributes; getDimension returns them unchanged, so they count as
     * pixels.
     */
    private float defaultRadius = 60f;

    private Paint ringPaint;
    private Paint progressPaint;
    private RectF arcRect;

    private float centerX, centerY;
    private int radius;

    private int height;
    private int width;

    private int ringColor;
    private int progressColor;
    private float progress = 0f;
    /**
     * Canvas angles start at the right and grow clockwise, so 270 is the top of the ring.
     */
    private int startAngle = 270;
    private float sweepAngle = 0;

    private Paint cycleBgPaint;
    private int cycleBgColor;
    private boolean drawCycleBg = false;

    private Boolean showable;

    public ArtRingPlayerView(Context context) {
        this(context, null);
    }

    public ArtRingPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ArtRingPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Dimensions come back in pixels.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.ArtRingProgess);
        strokeWidth = typedArray.getDimension(R.styleable.ArtRingProgess_artRingStrokeWidth, defaultStrokeWidth);
        radius = (int) typedArray.getDimension(R.styleable.ArtRingProgess_artRingRadius, defaultRadius);
        progressColor = typedArray.getColor(R.styleable.ArtRingProgess_artRingProgressColor, getResources().getColor(R.color.black_70));
        ringColor = typedArray.getColor(R.styleable.ArtRingProgess_artRingColor, getResources().getColor(R.color.white));
        cycleBgColor = typedArray.getColor(R.styleable.ArtRingProgess_artRingBgColor, getResources().getColor(R.color.transparent));
        showable = typedArray.getBoolean(R.styleable.ArtRingProgess_artRingShowable, false);
        typedArray.recycle();
        // Width and height are still zero here, so both get 2 × (radius + stroke); onMeasure keeps
        // this size when its spec is UNSPECIFIED. The sum is truncated before doubling: radius 60
        // and stroke 1.5 give 61, then 122.
        if (width <= 0) {
            width = (int) (radius + strokeWidth) * 2;
        }
        if (height <= 0) {
            height = (int) (radius + strokeWidth) * 2;
        }

        cycleBgPaint = new Paint();
        cycleBgPaint.setAntiAlias(true);
        cycleBgPaint.setStyle(Paint.Style.FILL);
        cycleBgPaint.setColor(cycleBgColor);
        cycleBgPaint.setStrokeWidth(0.1f);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arcRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY uses the parent's size, and AT_MOST uses the ring's full size capped at the
        // limit; UNSPECIFIED leaves width unchanged.
        if (widthMode == MeasureSpec.EXACTLY) {
            //具体的值和match_parent
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //wrap_content
            width = Math.min((int) (radius + strokeWidth) * 2, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //具体的值和match_parent
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //wrap_content
            height = Math.min((int) (radius + strokeWidth) * 2, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring paint gets its colour only here, on each draw.
        ringPaint.setColor(ringColor);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        // Drawn after the ring, the fill paints over the inner half of the ring's stroke.
        if (drawCycleBg) {
            canvas.drawCircle(centerX, centerY, radius, cycleBgPaint);
        }
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // Each unit of progress is three degrees: 30 draws a quarter arc and 120 the full circle.
        sweepAngle = progress * 3;//进度也是圆心角
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, progressPaint);//圆心角的起始位置以及范围
    }

    /**
     * 设置进度并重绘
     *
     * @param progress 进度
     */
    public void setCircleProgress(float progress) {
        this.progress = progress;
        // postInvalidate can be called from any thread; the new value appears on the next draw.
        postInvalidate();
    }

    public void setShowable(boolean showable) {
        this.showable = showable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = height / 2;
        centerY = height / 2;
        // The arc's bounds are a square of side 2 × radius about the centre, so the arc follows
        // the ring.
        arcRect.left = centerX - radius;
        arcRect.top = centerY - radius;
        arcRect.right = centerX + radius;
        arcRect.bottom = centerY + radius;
    }

    public void setDrawCycleBg(boolean drawCycleBg) {
        // No redraw is requested; the change appears at the next invalidation.
        this.drawCycleBg = drawCycleBg;
    }
}
