/*
 * A deprecated subclass that only passes its Context on to ColorContextUtil, adding no behavior.
 */
package com.oppo.support.util;

import android.content.Context;

import com.calvofen.support.util.ColorContextUtil;

@Deprecated
public class OppoContextUtil extends ColorContextUtil {
    public OppoContextUtil(Context context) {
        super(context);
    }
}
