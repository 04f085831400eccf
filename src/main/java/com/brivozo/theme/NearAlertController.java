/*
 * An alert controller whose three-argument constructor takes its layout from the dialog theme
 * chosen by DialogThemeDefaults. When the theme leaves the layout unset, the brand's default
 * layout is used. For the "BP" brand it also replaces the list, button and panel background
 * drawables with those from the theme2 style. The constructor that takes a themeResId only calls
 * the base class, so it gets neither the layout nor the backgrounds.
 */
package com.brivozo.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.color.support.v7.app.AlertController;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

public final class NearAlertController extends AlertController {

    public NearAlertController(Context context, AppCompatDialog di, Window window) {
        super(context, di, window);
        // Styled attributes are resolved with the brand's theme attribute as the default style.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.AlertDialog, DialogThemeDefaults.getThemeAttr(), 0);
        this.layoutId = a.getResourceId(R.styleable.NearAlertDialog_android_layout, DialogThemeDefaults.getLayoutRes());
        // Recycled before the variable is reused for the second array.
        a.recycle();

        String brand = ThemeUtils.getTheme();
        if (brand.equals("BP")) {
            // Only a default style resource is given, so the backgrounds come from the theme2
            // style and not from the dialog theme.
            a = this.context.obtainStyledAttributes(null, R.styleable.NearAlertDialogStyle, 0, R.style.NearAlertDialogStyleTheme2);
            bottomBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDeleteDialogListBottom);
            listTopBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDeleteDialogListTop);
            listMiddleBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDeleteDialogListMiddle);
            topNoDividerBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDeleteDialogTopNoDivider);
            topBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDeleteDialogTop);
            middleBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDeleteDialogMiddle);
            bottomDeleteBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDeleteDialogBottom);
            defaultBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDeleteDialogDefault);
            buttonLeftBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDialogBtnLeft);
            buttonRightBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDialogBtnRight);
            verticalMiddleBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDialogVerticalMiddle);
            verticalBottomBackground = DrawableUtil.getDrawableFromAttr(context, a, R.styleable.NearAlertDialogStyle_nearDialogVerticalBottom);
            // All drawables are read before recycling, because the array cannot be used after
            // recycle().
            a.recycle();
        }
    }

    public NearAlertController(Context context, AppCompatDialog di, Window window, int themeResId) {
        super(context, di, window, themeResId);
    }
}
