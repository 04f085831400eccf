/*
 * Preference row that shows an arrow-style mark, optional status text and a configurable
 * clickability, on top of NearPreference's background and icon handling. The constructor reads the
 * mark, status, click style and two paddings from the NearJumpPreference styleable. onBindView
 * hands them, with a has-summary flag, to a JumpPreferenceDelegate. updateJumpMark swaps in a
 * fixed drawable and asks for a rebind, so the new mark reaches the row on the next onBindView.
 */
package com.brivozo.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

/**
 * 箭头按钮 Preference
 */
public class NearJumpPreference extends NearPreference {
    /**
     * 0 leaves the row view's clickable state untouched, 1 forces it off and 2 forces it on; any
     * other value behaves like 0.
     */
    private int clickStyle;
    private Drawable jumpMark;
    private CharSequence jumpStatus;
    private float iconPadding;
    private float paddingStart;
    private Context context;
    private JumpPreferenceDelegate jumpDelegate;

    public NearJumpPreference(Context context) {
        this(context, null);
    }

    public NearJumpPreference(Context context, AttributeSet attrs) {
        // The default style comes from JumpPreferenceDelegate and so depends on the current theme.
        this(context, attrs, JumpPreferenceDelegate.getDefaultStyle());
    }

    public NearJumpPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.clickStyle = 0;
        this.jumpDelegate = new JumpPreferenceDelegate();
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearJumpPreference, defStyleAttr, 0);
        this.jumpMark = DrawableUtil.getDrawableFromAttr(context, typedArray, R.styleable.NearJumpPreference_jumpMark);
        this.jumpStatus = typedArray.getText(R.styleable.NearJumpPreference_jumpStatus);
        this.clickStyle = typedArray.getInt(R.styleable.NearJumpPreference_clickStyle, 0);
        // The defaults are 24dp start padding and 16dp icon padding. At density 3.0 these are 72px
        // and 48px.
        this.paddingStart = typedArray.getDimension(R.styleable.NearJumpPreference_paddingStart, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, context.getResources().getDisplayMetrics()));
        this.iconPadding = typedArray.getDimension(R.styleable.NearJumpPreference_iconPadding, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, context.getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    public final void updateJumpMark() {
        // notifyChanged runs only when the fetched drawable is a different object from the current
        // mark, so a call that returns the same instance causes no rebind.
        Drawable jumpMark = DrawableUtil.getDrawable(this.context, com.nearme.themespace.R.drawable.local_more);
        if (this.jumpMark != jumpMark) {
            this.jumpMark = jumpMark;
            this.notifyChanged();
        }

    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        JumpPreferenceDelegate delegate = this.jumpDelegate;
        Drawable mark = this.jumpMark;
        CharSequence status = this.jumpStatus;
        // A null or empty summary counts as no summary; for example "" gives false.
        boolean hasSummary = !TextUtils.isEmpty(this.getSummary());
        delegate.bindJump(view, mark, status, hasSummary, this.paddingStart, this.iconPadding);
        // The click style is applied only when the bound layout contains this view; without it the
        // attribute has no effect.
        View preferenceView = view.findViewById(R.id.theme1_preference);
        if (preferenceView != null) {
            switch(this.clickStyle) {
                case 0:
                    return;
                case 1:
                    preferenceView.setClickable(false);
                    break;
                case 2:
                    preferenceView.setClickable(true);
            }
        }

    }
}
