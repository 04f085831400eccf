/*
 * Three checks, each reading one stored or queried value, that report whether account-related tips
 * or badges should be shown.
 */
package com.nearme.themespace.util;

import android.content.Context;

import com.nearme.feedback.FeedbackHelper;
import com.nearme.themespace.db.NoticeTableHelper;

public class OppoAccountTipsUtils {

    public static boolean hasNewUpgradeVersion(Context context) {
        return Prefutil.getHasNewUpgradeVersion(context);
    }

    public static boolean hasNewReflectAnswer(Context context) {
        // True only when the feedback library reports at least one new reply.
        return FeedbackHelper.getNewReplyCount(context) > 0;
    }

    public static boolean hasNoticeAndUnclicked(Context context) {
        // Both conditions must hold: a notice has been fetched and the user has not yet clicked
        // it.
        return (NoticeTableHelper.hasGetNotice(context) && !Prefutil.getIsNoticeClicked(context));
    }

}
