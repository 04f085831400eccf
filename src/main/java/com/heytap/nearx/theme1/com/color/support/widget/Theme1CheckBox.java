package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brivozo.R;

/**
 * A check box with three states: {@link #STATE_UNCHECKED}, {@link #STATE_PART} (some of a group
 * chosen) and {@link #STATE_CHECKED}. Its box, drawn at the start of the text, shows the checked
 * look in the checked state and the activated look in the part state. A tap toggles between
 * unchecked and checked and tells the state change listener.
 */
public class Theme1CheckBox extends TextView {

    public static final int STATE_UNCHECKED = 0;
    public static final int STATE_PART = 1;
    public static final int STATE_CHECKED = 2;

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final int[] PART_STATE_SET = {android.R.attr.state_activated};

    /** Told when the state changes. */
    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    private int mState = STATE_UNCHECKED;
    private boolean mBroadcasting;
    private OnStateChangeListener mListener;

    public Theme1CheckBox(Context context) {
        this(context, null);
    }

    public Theme1CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.theme1CheckBoxStyle);
    }

    public Theme1CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listChoiceIndicatorMultiple});
        Drawable box = a.getDrawable(0);
        a.recycle();
        if (box != null && getCompoundDrawablesRelative()[0] == null) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(box, null, null, null);
        }
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        refreshDrawableState();
        // A listener that sets the state again does not hear of it twice.
        if (!mBroadcasting && mListener != null) {
            mBroadcasting = true;
            mListener.onStateChange(state);
            mBroadcasting = false;
        }
    }

    public int getState() {
        return mState;
    }

    /** Checks an unchecked or part-checked box, and unchecks a checked one. */
    public void toggle() {
        setState(mState == STATE_CHECKED ? STATE_UNCHECKED : STATE_CHECKED);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mState == STATE_CHECKED) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        } else if (mState == STATE_PART) {
            mergeDrawableStates(drawableState, PART_STATE_SET);
        }
        return drawableState;
    }
}
