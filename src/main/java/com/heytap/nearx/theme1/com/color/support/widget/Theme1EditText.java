package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.brivozo.R;

/**
 * Edit text of the theme-1 look: its hint floats above the text as it is typed, over an underline
 * or inside a box, as its Theme1EditText attributes say; EditTextHintHelper draws both.
 */
public class Theme1EditText extends AppCompatEditText {
    private EditTextHintHelper hintHelper;

    public Theme1EditText(Context context) {
        this(context, null);
    }

    public Theme1EditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public Theme1EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Theme1EditText, defStyleAttr, 0);
        // A floating top hint stays while there is text; without it the hint goes once text is typed.
        boolean topHintEnabled = a.getBoolean(R.styleable.Theme1EditText_enableTopHint, true);
        a.recycle();
        hintHelper = new EditTextHintHelper(this, attrs, defStyleAttr, topHintEnabled);
    }

    /** The helper that draws the hint, the underline and the box. */
    public EditTextHintHelper getUiAndHintUtil() {
        return hintHelper;
    }

    public void setHintEnabled(boolean enabled) {
        hintHelper.setHintEnabled(enabled);
    }

    /** The hint shown above the text. The helper's own constructor sets its hint before it is kept here. */
    public void setTopHint(CharSequence hint) {
        if (hintHelper != null) {
            hintHelper.setHintText(hint);
        }
    }

    /** Size (px) and colours of the hint once it has floated up. */
    public void setCollapsedHintStyle(int collapsedTextSize, ColorStateList colors) {
        hintHelper.setStrokeColors(collapsedTextSize, colors);
    }

    @Override
    public void draw(Canvas canvas) {
        if (hintHelper != null) {
            hintHelper.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        if (hintHelper != null) {
            hintHelper.refreshState();
        } else {
            super.drawableStateChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hintHelper != null) {
            hintHelper.updateLayout();
        }
    }

    void callSuperDraw(Canvas canvas) {
        super.draw(canvas);
    }

    void callSuperDrawableStateChanged() {
        super.drawableStateChanged();
    }

    void superOnDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
