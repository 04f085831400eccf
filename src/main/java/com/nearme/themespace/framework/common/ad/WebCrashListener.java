/*
 * Single hook handed an Activity to prepare for catching web crashes.
 */
package com.nearme.themespace.framework.common.ad;

import android.app.Activity;

public interface WebCrashListener {
    void prepareForWebCrashCatch(Activity activity);
}
