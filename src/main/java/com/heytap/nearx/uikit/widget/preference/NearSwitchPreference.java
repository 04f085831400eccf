package com.heytap.nearx.uikit.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

/**
 * The NearX switch preference: the androidx switch preference under the name the preference
 * screens use.
 */
public class NearSwitchPreference extends SwitchPreferenceCompat {

    public NearSwitchPreference(Context context) {
        super(context);
    }

    public NearSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
