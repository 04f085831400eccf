package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The download/install button of the resource screens: a rounded button that shows a label and,
 * while a download runs or waits, fills from the start edge in proportion to the progress.
 * States: {@link #STATE_DEFAULT} a plain button in the theme colour, {@link #STATE_DOWNLOADING} and
 * {@link #STATE_PAUSED} the progress fill over a light track, {@link #STATE_FAILED} the light track
 * with the label only. With the ring colour shown, the plain button is drawn as a coloured outline
 * with coloured text instead of a filled body. It is the text view the local lists' click handlers take it for
 * (a tap on a text view applies); it measures and draws its label itself.
 */
public class ColorInstallLoadProgress extends TextView {

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FAILED = 3;

    private static final int DEFAULT_THEME_COLOR = 0xFF2AD181;
    private static final int TRACK_ALPHA = 0x33;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mState = STATE_DEFAULT;
    private final int mMax = 100;
    private int mProgress;
    private String mText;
    private Integer mTextColor;
    private int mThemeColor = DEFAULT_THEME_COLOR;
    private float mRadius = -1f;
    private boolean mShowRingColor;

    public ColorInstallLoadProgress(Context context) {
        this(context, null);
    }

    public ColorInstallLoadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorInstallLoadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public void setState(int state) {
        if (mState != state) {
            mState = state;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    /** The progress the fill currently shows. */
    public float getCurrentProgress() {
        return mProgress;
    }

    public void setText(String text) {
        if (!TextUtils.equals(mText, text)) {
            mText = text;
            // the drawn text is what the button says
            setContentDescription(text);
            requestLayout();
            invalidate();
        }
    }

    public void setTextId(int resId) {
        setText(getResources().getString(resId));
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    /** Sets the label size, in pixels. */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /** Colours the button body and the progress fill. */
    public void setColorTheme(int color) {
        mThemeColor = color;
        invalidate();
    }

    public void setDefaultColorTheme() {
        setColorTheme(DEFAULT_THEME_COLOR);
    }

    /** Corner radius in pixels; a negative radius rounds the ends fully. */
    public void setRoundBorderRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setIsShowRingColor(boolean show) {
        mShowRingColor = show;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int textWidth = mText == null ? 0 : (int) Math.ceil(mTextPaint.measureText(mText));
        int wantedWidth = Math.max(textWidth + getPaddingLeft() + getPaddingRight() + (int) (24 * density),
                getSuggestedMinimumWidth());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int wantedHeight = Math.max((int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop()
                + getPaddingBottom() + (int) (8 * density), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = mRadius < 0 ? height / 2f : mRadius;
        int textColor;
        float fillStart = 0;
        float fillEnd = 0;
        mRect.set(0, 0, width, height);
        if (mState == STATE_DEFAULT) {
            if (mShowRingColor) {
                float stroke = getResources().getDisplayMetrics().density;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(stroke);
                mPaint.setColor(mThemeColor);
                mRect.inset(stroke / 2f, stroke / 2f);
                canvas.drawRoundRect(mRect, radius, radius, mPaint);
                textColor = mThemeColor;
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mThemeColor);
                canvas.drawRoundRect(mRect, radius, radius, mPaint);
                textColor = 0xFFFFFFFF;
            }
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor((mThemeColor & 0x00FFFFFF) | (TRACK_ALPHA << 24));
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            if (mState != STATE_FAILED && mProgress > 0) {
                float fill = width * mProgress / mMax;
                boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                fillStart = rtl ? width - fill : 0;
                fillEnd = rtl ? width : fill;
                canvas.save();
                canvas.clipRect(fillStart, 0, fillEnd, height);
                mPaint.setColor(mThemeColor);
                canvas.drawRoundRect(mRect, radius, radius, mPaint);
                canvas.restore();
            }
            textColor = mThemeColor;
        }
        if (mText != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
            String shown = TextUtils.ellipsize(mText, new android.text.TextPaint(mTextPaint),
                    width - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END).toString();
            drawLabel(canvas, shown, mTextColor != null ? mTextColor : textColor, width / 2f, baseline);
            if (fillEnd > fillStart) {
                // where the fill lies the label is white, as on the plain button, so the whole label reads
                canvas.save();
                canvas.clipRect(fillStart, 0, fillEnd, height);
                drawLabel(canvas, shown, 0xFFFFFFFF, width / 2f, baseline);
                canvas.restore();
            }
        }
    }

    private void drawLabel(Canvas canvas, String label, int color, float x, float baseline) {
        mTextPaint.setColor(color);
        if (!isEnabled()) {
            mTextPaint.setAlpha(mTextPaint.getAlpha() / 2);
        }
        canvas.drawText(label, x, baseline, mTextPaint);
    }
}
