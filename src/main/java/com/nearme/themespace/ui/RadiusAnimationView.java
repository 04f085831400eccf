package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The band at the foot of a page's stage header: the top of the page's sheet, drawn in the page's
 * background colour with its top corners rounded, so that the list below seems to start in a rounded sheet over the banner.
 * The corner radius follows the header's scroll (setBorderRadiusRate: 1 full radius, 0 square),
 * as the title bar fades in.
 */
public class RadiusAnimationView extends View {

    private static final float MAX_RADIUS_DP = 16f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float maxRadius;
    private float rate = 1f;

    public RadiusAnimationView(Context context) {
        this(context, null);
    }

    public RadiusAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxRadius = MAX_RADIUS_DP * getResources().getDisplayMetrics().density;
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        paint.setColor(a.getColor(0, 0xFFFFFFFF));
        a.recycle();
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param rate share of the full corner radius, kept within 0 and 1
     */
    public void setBorderRadiusRate(float rate) {
        float r = Math.max(0f, Math.min(1f, rate));
        if (r != this.rate) {
            this.rate = r;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(maxRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = maxRadius * rate;
        if (radius <= 0f) {
            return;
        }
        float bottom = getHeight();
        float top = bottom - radius;
        rect.set(0, top, getWidth(), bottom + radius);
        path.reset();
        // The sheet's top edge: round corners at the top of the band, square below its foot.
        path.addRoundRect(rect, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.save();
        canvas.clipRect(0, top, getWidth(), bottom);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
