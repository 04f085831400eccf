package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;

/**
 * The NearX toolbar: the app's toolbar under its NearX name.
 */
public class NearToolbar extends Toolbar {

    public NearToolbar(Context context) {
        super(context);
    }

    public NearToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds a search view to the toolbar with the given layout. */
    public void addSearchView(View searchView, LayoutParams params) {
        addView(searchView, params);
    }

    public static class LayoutParams extends androidx.appcompat.widget.Toolbar.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
