/*
 * Decides whether a model name matches a fixed list of models that skip a key check.
 */
package com.nearme.themespace.framework.data.utils;

import android.text.TextUtils;

public class ThemeUtils {

    /**
     * 不需要检查按键的机型
     */
    private static final String[] NOT_NEED_CHECK_KEY_MOBILE_LIST = {
            "r7plusm"
    };

    public static boolean isMobileNameInNotNeedToCheckKeyList(String mobileName) {
        if (TextUtils.isEmpty(mobileName)) {
            return false;
        }
        // Whitespace is removed and case folded before a substring test, so "R7 Plus M" becomes
        // "r7plusm" and matches, as does any longer name that contains it.
        mobileName = mobileName.replaceAll("\\s*", "");
        mobileName = mobileName.toLowerCase();

        for (int i = 0; i < NOT_NEED_CHECK_KEY_MOBILE_LIST.length; i++) {
            String blackModel = NOT_NEED_CHECK_KEY_MOBILE_LIST[i];
            if (mobileName.contains(blackModel)) {
                return true;
            }
        }
        return false;
    }

}
