package com.calvofen.support.widget;

import android.content.Context;

/**
 * A button revealed when a {@link ColorSlideView} row is slid open: a title and a background
 * style ({@link #BACKGROUND_STYLE_WARNING} red, {@link #BACKGROUND_STYLE_NORMAL} grey).
 */
public class ColorSlideMenuItem {

    public static final int BACKGROUND_STYLE_WARNING = 0;
    public static final int BACKGROUND_STYLE_NORMAL = 1;

    private final CharSequence mTitle;
    private int mBackgroundStyle = BACKGROUND_STYLE_NORMAL;

    public ColorSlideMenuItem(Context context, int titleResId) {
        mTitle = context.getText(titleResId);
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setBackgroundStyle(int style) {
        mBackgroundStyle = style;
    }

    public int getBackgroundStyle() {
        return mBackgroundStyle;
    }
}
