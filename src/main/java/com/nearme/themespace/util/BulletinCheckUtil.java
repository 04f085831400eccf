package com.nearme.themespace.util;

import android.content.Context;
import android.text.TextUtils;

public final class BulletinCheckUtil {

    /**
     * Whether a bulletin URL is stored and the notice has not been clicked yet.
     */
    public static boolean hasPendingBulletin(Context context) {
        // The bulletin URL is stored and the clicked flag reset by NoticeUtil.requestBulletin.
        return !TextUtils.isEmpty(PreferenceUtil.getBulletinUrl(context)) &&
                !PreferenceUtil.isNoticeClicked(context);
    }
}
