/*
 * Category header whose top divider and top padding depend on whether it is the first category on
 * the screen. Style resources come from PreferenceCategoryDelegate: key 1 is the default style
 * resource passed to obtainStyledAttributes, and key 2 is the top-padding dimension read once in
 * the constructor. Each bind passes both values to applyDivider, then exempts the divider view
 * from force dark.
 */
package com.brivozo.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;

import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.brivozo.R;

public class NearPreferenceCategory extends PreferenceCategory {
    private PreferenceCategoryDelegate categoryDelegate;
    private boolean isFirstCategory;
    private int categoryPaddingTop;

    public NearPreferenceCategory(Context context) {
        this(context, null);
    }

    public NearPreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, PreferenceCategoryDelegate.getDefaultStyle());
    }

    public NearPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.categoryDelegate = new PreferenceCategoryDelegate();
        // Key 1 serves as defStyleRes, which is used only when neither attrs nor the theme
        // attribute supply a value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearPreferenceCategory, defStyleAttr, this.categoryDelegate.resolveStyle(1));
        this.isFirstCategory = typedArray.getBoolean(R.styleable.NearPreferenceCategory_isFirstCategory, false);
        // Read as whole pixels so it can go straight into setPadding in applyDivider.
        this.categoryPaddingTop = context.getResources().getDimensionPixelSize(this.categoryDelegate.resolveStyle(2));
        typedArray.recycle();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        PreferenceCategoryDelegate.applyDivider(view, this.isFirstCategory, this.categoryPaddingTop);
        View divider = view.findViewById(R.id.preference_category_divider);
        if (divider != null) {
            ForceDarkUtil.disableForceDark(divider);
        }

    }
}
