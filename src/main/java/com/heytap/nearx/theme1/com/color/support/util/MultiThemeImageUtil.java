/*
 * Picks one of two theme-specific image attributes for a view, based on ThemeUtils.isTheme2(), and
 * applies the resolved drawable. Attributes are read from the MultiTheme styleable with the
 * caller's attrs and default style, and the TypedArray is recycled after use.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.heytap.nearx.common.util.ThemeUtils;
import com.brivozo.R;

/**
 * @Description Drawable Attr读取工具
 */

public final class MultiThemeImageUtil {

    /**
     * Does nothing when the array is null, when the attribute resolves to no drawable, or when the
     * view is not an ImageView. Any existing image is kept in those cases.
     */
    private static void applyDrawable(View view, Context context, TypedArray typedArray, int attrId) {
        if (typedArray == null) {
            return;
        }
        Drawable drawable = DrawableUtil.getDrawableFromAttr(context, typedArray, attrId);
        if (drawable != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }

    public static void applyTheme(View view, Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiTheme, defStyleAttr, 0);
        boolean isTheme2 = ThemeUtils.isTheme2();
        if (!isTheme2) {
            applyDrawable(view, context, ta, R.styleable.MultiTheme_srcTheme1);
        } else {
            applyDrawable(view, context, ta, R.styleable.MultiTheme_srcTheme2);
        }
        // The TypedArray must be recycled only after applyDrawable returns, because the drawable
        // is resolved from it.
        ta.recycle();
    }
}
