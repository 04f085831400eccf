package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import color.support.v7.appcompat.R;

/**
 * Represents a red dot, optionally with a short label text inside it.
 * The colors and text sizes are taken from the style attributes.
 */
public class ColorHintRedDot extends View {
    /**
     * {@color.internal}
     * The large dot.
     */
    public static final int LARGECIRCLE = 2;
    /**
     * {@color.internal}
     * The larger dot.
     */
    public static final int LARGERCIRCLE = 3;
    /**
     * {@color.internal}
     * The small dot.
     */
    public static final int SMALLCIRCLE = 0;
    /**
     * {@color.internal}
     * The middle dot.
     */
    public static final int MIDDLECIRCLE = 1;
    /**
     * {@color.internal}
     * The small oval dot.
     */
    public static final int SMALLOVAL = 4;
    /**
     * {@color.internal}
     * The large oval dot.
     */
    public static final int LARGEOVAL = 5;

    /**
     * {@color.internal}
     * Vertical text offset used when the message is omitted.
     */
    private static final int OFFSET = 2;

    /**
     * {@color.internal}
     * The type of the red dot
     */
    private int mType = -1;
    /**
     * {@color.internal} <br/>
     * The radius of the circle part.<br/>
     * When we set the type, the radius will be set to type-corresponding value;
     * <br/>
     * When it is oval, the radius will be half of the rectangle height;
     */
    private int mCircleRadius = 0;

    /**
     * {@color.internal}
     * The dot is a circle or an oval. If the dot is circle, this field is true.
     * Otherwise, this field is false which means the dot is an oval.
     */
    private boolean ISCIRCLE = true;

    /**
     * {@color.internal}
     * The message text displayed on the dot.
     */
    private String mUserText = null;
    /**
     * {@color.internal}
     * Whether the message text is displayed partially, if the paramater is
     * '...'. We need to adjust the position of the text.
     */
    private boolean mIsOmit = false;

    /**
     * {@color.internal}
     * The type be set by user
     */
    private int mUserType = -1;

    /**
     * {@color.internal}
     * The text paint
     */
    private TextPaint mTextPaint = null;

    /**
     * {@color.internal}
     * The background paint
     */
    private Paint mBgPaint = new Paint();

    /**
     * {@color.internal}
     * The width of the view
     */
    private int mViewWidth;

    /**
     * {@color.internal}
     * The height of the view
     */
    private int mViewHeight;

    /**
     * {@color.internal}
     * The width of the background(oval part + circle part)
     */
    private int mBgWidth;

    /**
     * {@color.internal}
     * The height of the background(oval part + circle part)
     */
    private int mBgHeight;

    private int mBgColor;

    private int mTextColor;

    private int mSmallTextSize;

    private int mLargeTextSize;

    /**
     * Class constructor without an attribute set.
     *
     * @see View#View(android.content.Context)
     */
    public ColorHintRedDot(Context context) {
        this(context, null);
    }

    public ColorHintRedDot(Context context, AttributeSet attrs) {
         this(context, attrs, R.attr.colorHintRedDotStyle);
    }

    public ColorHintRedDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The theme attribute passed in supplies the default style, and no default style resource
        // is used.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ColorHintRedDot,
                defStyle,
                0);
        // Missing colors default to 0, which is transparent, and missing text sizes default to 0
        // pixels.
        mBgColor = a.getColor(R.styleable.ColorHintRedDot_colorHintRedDotColor, 0);
        mTextColor = a.getColor(R.styleable.ColorHintRedDot_colorHintRedDotTextColor, 0);

        mSmallTextSize = a.getDimensionPixelSize(R.styleable.ColorHintRedDot_colorSmallTextSize, 0);
        mLargeTextSize = a.getDimensionPixelSize(R.styleable.ColorHintRedDot_colorLargeTextSize, 0);
        // A missing type attribute gives 0, which is SMALLCIRCLE.
        mType = a.getInteger(R.styleable.ColorHintRedDot_colorHintRedDotType, 0);
        // Order matters: initPaint and both size methods branch on mType, and initViewSize copies
        // mBgWidth and mBgHeight for SMALLCIRCLE, so initBgSize must run before it.
        initPaint();
        initBgSize();
        initViewSize();
        // Recycle only after every attribute has been read.
        a.recycle();
    }

    /**
     * {@color.internal}
     * Gets the background size by type or user's value
     */
    private void initBgSize() {
        //Gets user's value if the user has set
        if (mUserType >= 0) {
            mType = mUserType;
        }
        // A type outside 0 to 5 matches no branch, so the radius and background size keep their
        // earlier values, which start at 0.
        if (mType == SMALLCIRCLE) {
            mCircleRadius = this
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_hint_red_dot_small_circle_radius);

            mBgWidth = 2 * mCircleRadius;
            mBgHeight = mBgWidth;
            ISCIRCLE = true;
        } else if (mType == MIDDLECIRCLE) {
            mCircleRadius = this
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_hint_red_dot_middle_circle_radius);
            mBgWidth = 2 * mCircleRadius;
            mBgHeight = mBgWidth;
            ISCIRCLE = true;
        } else if (mType == LARGECIRCLE) {
            mCircleRadius = this
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_hint_red_dot_large_circle_radius);
            mBgWidth = 2 * mCircleRadius;
            mBgHeight = mBgWidth;
            ISCIRCLE = true;
        } else if (mType == LARGERCIRCLE) {
            mCircleRadius = this
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_hint_red_dot_larger_circle_radius);
            mBgWidth = 2 * mCircleRadius;
            mBgHeight = mBgWidth;
            ISCIRCLE = true;
        } else if (mType == SMALLOVAL) {
            int smallOvalDiameter = this
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_hint_red_dot_small_oval_diameter);
            // Integer division truncates, so a diameter of 17 gives a radius of 8.
            mCircleRadius = smallOvalDiameter / 2;
            int rectangleWidth = this
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_hint_red_dot_small_oval_rectangle_width);
            // Both half circles together add one diameter, so with a diameter of 16 and a
            // rectangle width of 10, the oval is 26 pixels wide.
            mBgWidth = smallOvalDiameter + rectangleWidth;
            mBgHeight = smallOvalDiameter;
            ISCIRCLE = false;
        } else if (mType == LARGEOVAL) {
            int largeOvalDiameter = this
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_hint_red_dot_large_oval_diameter);
            mCircleRadius = largeOvalDiameter / 2;
            int rectangleWidth = this
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_hint_red_dot_large_oval_rectangle_width);
            mBgWidth = largeOvalDiameter + rectangleWidth;
            mBgHeight = largeOvalDiameter;
            ISCIRCLE = false;
        }
        if (mBgPaint != null) {
            mBgPaint.setStrokeWidth(mCircleRadius);
        }
    }

    /**
     * {@color.internal}
     * Gets the view size by type or user's value
     */
    private void initViewSize() {
        // Only the small circle sizes the view to the dot itself; the other types use fixed view
        // dimensions, and onDraw anchors the background to the bottom left.
        if (mType == SMALLCIRCLE) {
            // Small dot: the view is exactly the size of the dot.
            mViewWidth = mBgWidth;
            mViewHeight = mBgHeight;
        }
        if (mType == MIDDLECIRCLE || mType == LARGECIRCLE || mType == SMALLOVAL) {
            mViewWidth = this.getResources().getDimensionPixelSize(
                    R.dimen.color_hint_red_dot_small_oval_width);
            mViewHeight = this.getResources().getDimensionPixelSize(
                    R.dimen.color_hint_red_dot_small_oval_diameter);
        }
        if (mType == LARGERCIRCLE || mType == LARGEOVAL) {
            mViewWidth = this.getResources().getDimensionPixelSize(
                    R.dimen.color_hint_red_dot_Large_oval_width);
            mViewHeight = this.getResources().getDimensionPixelSize(
                    R.dimen.color_hint_red_dot_large_oval_diameter);
        }
    }

    /**
     * {@color.internal}
     * Initialize the painter
     */
    private void initPaint() {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        // SMALLCIRCLE sets no text size, so its paint keeps the TextPaint default.
        if (mType == MIDDLECIRCLE || mType == LARGECIRCLE || mType == SMALLOVAL) {
            mTextPaint.setTextSize(mSmallTextSize);
        } else if (mType == LARGERCIRCLE || mType == LARGEOVAL) {
            mTextPaint.setTextSize(mLargeTextSize);
        }
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(mBgColor);
        mBgPaint.setStyle(Paint.Style.FILL);
     }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the parent's constraints never change the type-derived
        // size.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Offset the coordinate system
        int offsetLeft = 0;
        // The background sits at the bottom of a view that may be taller; a view height of 20 with
        // a background height of 16 gives an offset of 4.
        int offsetTop = mViewHeight - mBgHeight;

        int xPos = 0;
        int yPos = 0;
        if (ISCIRCLE) {
            xPos = offsetLeft + mBgWidth / 2;
            yPos = offsetTop + mBgHeight / 2;
            canvas.drawCircle(xPos, yPos, mCircleRadius, mBgPaint);
        } else {
            xPos = offsetLeft + mCircleRadius;
            yPos = mBgHeight / 2;
            // Draw the left circle
            canvas.save();
            // Clipping to the first radius-wide strip keeps only the left half of the circle,
            // which forms the rounded left end.
            canvas.clipRect(offsetLeft, offsetTop,
                    mCircleRadius, mBgHeight);
            canvas.drawCircle(xPos, yPos, mCircleRadius, mBgPaint);
            canvas.restore();
            // Draw the rectangle
            xPos = offsetLeft + mCircleRadius;
            // The rectangle spans between the two end-circle centres and joins the halves without
            // overlap.
            canvas.drawRect(xPos, 0, mBgWidth - mCircleRadius,
                    mBgHeight, mBgPaint);

            xPos = offsetLeft + mBgWidth - mCircleRadius ;

            yPos = mBgHeight / 2;
            // Draw the right circle
            canvas.save();
            // Clipping to the last radius-wide strip keeps only the right half of this circle,
            // which forms the rounded right end.
            canvas.clipRect(mBgWidth - mCircleRadius,
                    offsetTop, mBgWidth, mBgHeight);
            canvas.drawCircle(xPos, yPos, mCircleRadius, mBgPaint);
            canvas.restore();
        }

        // Draw the text
        if (mUserText != null) {
            Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();

            int textWidth = (int) mTextPaint.measureText(mUserText);
            // The text is centred in the background; text wider than the background gets a
            // negative x and begins left of the view.
            xPos = offsetLeft + (mBgWidth - textWidth) / 2;
            if (mIsOmit == false) {
                // Ascent is negative, so subtracting ascent plus descent moves the baseline down
                // by half the glyph box. With offsetTop 0, height 16, ascent -12 and descent 3,
                // the result is (16 + 12 - 3) / 2 = 12.
                yPos = offsetTop + (mBgHeight - fontMetrics.ascent - fontMetrics.descent) / 2;
            } else {
                // Omitted text ignores font metrics and puts the baseline a fixed OFFSET pixels
                // below the background's middle; a height of 16 with no top offset gives a
                // baseline of 10.
                yPos = offsetTop + mBgHeight / 2 + OFFSET;
            }
            canvas.drawText(mUserText, xPos, yPos, mTextPaint);
        }
    }

    /**
     * Displays the text on the dot.
     *
     * @param resId The resource id of the string resource to use. Can be in the down table
     * format:
     * <ul>
     * <li><code>'09' and '...'</code></li>
     * <li><code>'+99' and '99'</code></li>
     * </ul>
     * @param isOmit if isOmit is ture, the text will be displays omitted(will display '...' when
     * display). Otherwise, text will be numbers or '+99', etc.
     */
    public void setMessage(int resId, boolean isOmit) {
       String mUserText = this.getResources().getString(resId);
       setMessage(mUserText, isOmit);
    }
    /**
     * Displays the text on the dot.
     * @param text The text to display.
     * @param isOmit if isOmit is ture, the text will be displays omitted(will display '...' when
     * display). Otherwise, text will be like numbers or '+99', etc.
     */
    public void setMessage(String text, boolean isOmit) {
        // A null text is ignored, keeping the earlier message and omit flag, but the view still
        // redraws.
        if (text != null) {
            mUserText = text;
            mIsOmit = isOmit;
        }
        this.invalidate();
    }

    /**
     * Sets the red dot type.<br>
     * The application should use one of the following types:
     * <li>{@link ColorHintRedDot#LARGECIRCLE}</li>
     * <li>{@link ColorHintRedDot#LARGERCIRCLE}</li>
     * <li>{@link ColorHintRedDot#SMALLCIRCLE}</li>
     * <li>{@link ColorHintRedDot#MIDDLECIRCLE}</li>
     * <li>{@link ColorHintRedDot#LARGEOVAL}</li>
     * <li>{@link ColorHintRedDot#SMALLOVAL}</li>
     *
     * @param type the type value to be set.
     */
    public void setType(int type) {
        // A negative type is ignored, keeping any earlier user type; the sizes and text size are
        // recomputed either way.
        if (type >= 0) {
            mUserType = type;
        }
        initBgSize();
        initPaint();
        initViewSize();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Gets the current red dot type.
     *
     * @return the current type of the red dot. -1 if something wrong.
     */
    public int getType() {
        // Any negative stored type is reported as -1.
        return (mType >= 0 ? mType : -1);
    }
}
