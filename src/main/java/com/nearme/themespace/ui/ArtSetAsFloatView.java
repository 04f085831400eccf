/*
 * LinearLayout that draws its own rounded dark background behind an inflated text item, used as a
 * floating set-as panel. The one- and two-argument constructors inflate the content and register a
 * global layout listener that records the measured size. dispatchDraw paints the rounded rectangle
 * at that size before drawing the children. Calling the three-argument constructor directly skips
 * this setup, leaving the view without content or listener.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.DensityUtil;

/**
 * 设置的逻辑操作
 */

public class ArtSetAsFloatView extends LinearLayout implements View.OnClickListener {
    /**
     * Filled by the layout listener; it stays 0 until the first layout pass, so no background is
     * painted before then.
     */
    private int measuredHeight;
    private int measuredWidth;
    /**
     * Radius passed to drawRoundRect, starting at 12dp.
     */
    private int cornerRadiusPx;
    private int cornerDegreeDp;
    private int bgColor = Color.parseColor("#191919");// 浮层背景色
    private Paint paint;
    private TextView contentView;
    private String contentText = "";
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ArtSetAsFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerDegreeDp = 12; // 12dp
        cornerRadiusPx = DensityUtil.dpToPx(cornerDegreeDp);
        paint = new Paint();
    }

    public ArtSetAsFloatView(Context context) {
        // this(...) runs init through the two-argument constructor.
        this(context, null);
    }

    public ArtSetAsFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // init runs after the three-argument constructor has created paint, which init then
        // configures.
        init(context);
    }

    private void init(Context context) {
        inflateContent(context);
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        // The listener is kept in a field so that attach and detach can unregister it.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                measuredWidth = getMeasuredWidth();
                measuredHeight = getMeasuredHeight();
            }
        });
    }

    // set as的浮层的整体内容显示
    private void inflateContent(Context context) {
        // Resets the radius to 12dp before inflating.
        setCornerDegreeDp(12);
        LayoutInflater.from(context).inflate(R.layout.art_set_as_float_item_view,
                this, true);
        contentView = (TextView) findViewById(R.id.art_set_as_float_item_content);
    }

    /**
     * 绘制圆圈的圆角
     *
     * @param cornerDegreeDp
     */
    public void setCornerDegreeDp(int cornerDegreeDp) {
        // Negative values are ignored and keep the previous radius; setCornerDegreePx applies the
        // same rule.
        if (cornerDegreeDp < 0) {
            return;
        }
        this.cornerDegreeDp = cornerDegreeDp;
        setCornerDegreePx(DensityUtil.dpToPx(cornerDegreeDp));
    }

    /**
     * 以像素设置圆角半径
     *
     * @param cornerDegreePx
     */
    public void setCornerDegreePx(int cornerDegreePx) {
        if (cornerDegreePx < 0) {
            return;
        }
        this.cornerRadiusPx = cornerDegreePx;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the same listener from being registered twice on reattach.
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // Exceptions from clearAnimation are printed and swallowed, so detaching still completes.
        try {
            clearAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设定浮层的显示文案
     *
     * @param text
     */
    public void setContentText(String text) {
        // Null or empty text is ignored, keeping the previous label.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.contentText = text;
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before super so the rounded fill sits behind the child views.
        canvas.drawRoundRect(0, 0, measuredWidth, measuredHeight, cornerRadiusPx, cornerRadiusPx, paint);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.art_set_as_float_item_content) {

        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // A null listener is set on this view but not forwarded. A non-null one is also attached
        // to the content text, so taps on either view reach it.
        if (l == null) {
            return;
        }
        if (contentView != null) {
            contentView.setOnClickListener(l);
        }

    }

}
