package com.nearme.themespace.util.feedback;

import android.view.View;

import com.nearme.themespace.util.view.ViewHelper;

/** The press feedback of {@link ViewHelper} under the name these callers use. */
public class PressFeedbackUtil {

    public static void bind(View target, View trigger) {
        ViewHelper.setPressFeedback(target, trigger);
    }
}
