package com.brivozo.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.brivozo.R;

/**
 * Provides a check box and a line of text to an item in a
 * preference screen.
 */
public class NearCheckboxPreference extends CheckBoxPreference {
    private PreferenceItemHelper itemHelper;
    /**
     * Construct a new NearCheckboxPreference with the given style options.
     *
     * @param context  The Context that will style this preference
     * @param attrs    Style attributes that differ from the default
     * @param defStyle Theme attribute defining the default style options
     */
    public NearCheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper is built after super() and reads attributes with the same defStyle, so its
        // background and icon settings follow the style this preference was inflated with.
        itemHelper = new PreferenceItemHelper(context);
        itemHelper.readAttributes(context, attrs, defStyle);
    }

    /**
     * Construct a new NearCheckboxPreference with default style options.
     *
     * @param context The Context that will style this preference
     * @param attrs   Style attributes that differ from the default
     */
    public NearCheckboxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CheckBoxPreferenceShare);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // This runs after super.onBindView, so the helper's background replaces whatever the base
        // binding set on the row.
        itemHelper.applyBackground(view);
    }

}
