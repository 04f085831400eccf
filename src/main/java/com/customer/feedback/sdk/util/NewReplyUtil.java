/*
 * Persists reply counts in the app-private preferences file named newReplyCount, with a global
 * value under the key count and one value per channel under its channel id plus _count. Reads
 * return 0 when nothing has been stored for the key.
 */
package com.customer.feedback.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class NewReplyUtil {

    private static final String NEWREPLYCOUNT = "newReplyCount";

    public static void saveCount(Context context, int count) {
        SharedPreferences newReplyCountPreferences = context.getSharedPreferences(NEWREPLYCOUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor newReplyCountPreferencesEditor = newReplyCountPreferences.edit();
        newReplyCountPreferencesEditor.putInt("count", count);
        // commit writes to storage synchronously on the calling thread before returning.
        newReplyCountPreferencesEditor.commit();
    }

    public static int getCount(Context context) {
        SharedPreferences newReplyCountPreferences = context.getSharedPreferences(NEWREPLYCOUNT, Context.MODE_PRIVATE);
        return newReplyCountPreferences.getInt("count", 0);
    }

    public static void saveCount(Context context, int count, String channelId) {
        SharedPreferences newReplyCountPreferences = context.getSharedPreferences(NEWREPLYCOUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor newReplyCountPreferencesEditor = newReplyCountPreferences.edit();
        // For channel id 7 the key is 7_count, and a null channelId gives the key null_count.
        newReplyCountPreferencesEditor.putInt(channelId + "_count", count);
        newReplyCountPreferencesEditor.commit();
    }

    public static int getCount(Context context, String channelId) {
        SharedPreferences newReplyCountPreferences = context.getSharedPreferences(NEWREPLYCOUNT, Context.MODE_PRIVATE);
        return newReplyCountPreferences.getInt(channelId + "_count", 0);
    }

}
