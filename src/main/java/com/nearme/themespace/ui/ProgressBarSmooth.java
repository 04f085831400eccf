/*
 * A button that holds the settings for a progress overlay: fill color and paint, an optional
 * drawable, border width and a light-sweep effect. Every constructor calls initAttributes, which
 * reads the styled attributes once and creates the SmoothProgress helper. setProgress clamps the
 * value and hands it to the helper, redrawing only when the helper reports a change; pausing
 * resets the frame time and sweep offset and requests a redraw.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.nearme.themespace.R;

/**
 * 带进度覆盖层的按钮
 */
public class ProgressBarSmooth extends AppCompatButton {

    private final RectF bounds = new RectF(0, 0, 0, 0);

    /**
     * -1 marks that no previous frame time is known; setPaused resets it to this.
     */
    private long lastFrameTime = -1;

    private int progressColor;

    private boolean clipDrawableOnDraw;

    protected SmoothProgress smoothProgressHelper;

    private Paint paint;

    private Drawable progressDrawable;

    private float borderWidth;
    private float sweepOffset;

    // 是否暂停
    private boolean paused = false;

    // lightSweep
    private boolean lightSweepEnabled;
    private float sweepPosition = 0;

    private int bgResId = 0;

    private float sweepWidth;
    private float sweepSpeed;

    private int lightSweepColor = 0xFFFFFF;
    private int sweepColor = Color.parseColor("#99FFFFFF");

    public ProgressBarSmooth(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ProgressBarSmooth(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    public ProgressBarSmooth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        sweepWidth = 0.20F;
        sweepSpeed = 0.004F;
        TypedArray starAttrs = context
                .obtainStyledAttributes(attrs, R.styleable.ProgressBarSmooth, 0, 0);
        progressColor = starAttrs.getColor(R.styleable.ProgressBarSmooth_smoothProgressColor, 0);
        progressDrawable = starAttrs.getDrawable(R.styleable.ProgressBarSmooth_smoothProgressDrawable);
        borderWidth = starAttrs.getDimensionPixelSize(R.styleable.ProgressBarSmooth_smoothBorderWidth, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(progressColor);
        starAttrs.recycle();
        smoothProgressHelper = new SmoothProgress();
        // Clipping of the drawable on draw starts enabled; setClipProgressDrawableOnDraw changes
        // it.
        clipDrawableOnDraw = true;
    }

    protected void setSmoothDrawProgressEnable(boolean enable) {
               smoothProgressHelper.setRunning(enable);
    }

    protected boolean getSmoothDrawProgressEnable() {
        return smoothProgressHelper.isRunning();
    }

    protected void setInitBgId(int id) {
        bgResId = id;
    }

    public void setClipProgressDrawableOnDraw(boolean clipProgressDrawableOnDraw) {
        this.clipDrawableOnDraw = clipProgressDrawableOnDraw;
    }

    /**
     * 对于android4.1以上会进行进度条的扫光动画效果
     * 
     * @param state
     *            扫光动画是否开启
     */
    public void setLightSweepAnimEnable(boolean state) {
        // The sweep is allowed only on API 16 or later and forced off below. Enabling it also
        // switches the view to a software layer if it is not one already; disabling leaves the
        // layer type as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lightSweepEnabled = state;
            if (lightSweepEnabled) {
              if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                 setLayerType(View.LAYER_TYPE_SOFTWARE, null);
              }
            }
        } else {
            lightSweepEnabled = false;
        }
    }

    /**
     * Synchronized on this view. Values outside 0 to 100 are clamped, e.g. 120 becomes 100 and -5
     * becomes 0; invalidate runs only when the helper reports the target changed.
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        boolean needInvalidate = smoothProgressHelper.setTargetProgress(progress);
        if (needInvalidate) {
            ProgressBarSmooth.this.invalidate();
        }
    }

    /**
     * 设置进度条背景图（非资源文件方式）
     * 
     * @param bg 背景图
     */
    public void setProgressBGDrawable(Drawable bg) {
        // Compares by identity, so passing the drawable already set does nothing.
        if (getBackground() != bg) {
            setBackgroundDrawable(bg);
        }
    }

    /**
     * 设置进度条背景图（资源文件方式）
     * 
     * @param resId 背景图资源id
     */
    public void setProgressBGResource(int resId) {
        // bgResId remembers the last resource so repeat calls skip setBackgroundResource;
        // setInitBgId can preset it, so a first call with that same id is skipped.
        if(bgResId != resId) {
            bgResId = resId;
            setBackgroundResource(resId);
        }
    }

    /**
     * 设置进度条暂停状态
     * 
     * @param state 是否暂停
     */
    public void setPaused(boolean state) {

        paused = state;
        if(paused) {
            lastFrameTime = -1;
            sweepOffset = 0;
            postInvalidate();
        }

    }
    /**
     * Returns the helper's target value, not a value part way through smoothing.
     */
    public float getCurrentProgress() {
        return smoothProgressHelper.getTargetProgress();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int color) {
        // A color of 0 is ignored, so fully transparent can't be set this way.
        if (color == 0) {
            return;
        }
        this.progressColor = color;
        this.paint.setColor(this.progressColor);
    }

}
