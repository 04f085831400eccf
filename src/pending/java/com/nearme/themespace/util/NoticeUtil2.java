/*
 * Fetches the server bulletin and the favorite-list notice and stores their results locally.
 * fetchNotice records the bulletin id and URL in the DownloadSchema table through addNotice. It
 * also saves three help and statement URLs into default shared preferences and passes the purchase
 * warning URL to an optional callback. fetchFavoriteNotice compares the server notice id with the
 * last one stored, may post a notification that opens FavoriteManagerActivity, and sets the flag
 * that a favorite notice should be shown. Both do nothing when DeviceFeatures reports the exp
 * version.
 */
package com.nearme.themespace.util;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.FavoriteManagerActivity;
import com.nearme.themespace.db.schema.DownloadSchema;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.receiver.NotificationHelper;
import com.oppo.cdo.theme.domain.dto.response.BulletinDto;
import com.oppo.cdo.theme.domain.dto.response.FavoriteNoticeDto;

/**
 * notice util.
 */
public final class NoticeUtil2 {

    private static NoticeMarker sListener;

    /**
     * 获取公告页.
     */
    public static void fetchNotice(final Context context, final UrlCallback callback) {
        if (!DeviceFeatures.getInstance().isExpVersion(context)) {
            new ThemeRequestHelper(context)
                .requestBulletin(new TaskCallback() {
                    @Override
                    public final void onResult(Object result) {
                        BulletinDto r = (BulletinDto) result;

                        // A null result skips every update, and the callback is not called.
                        if (r != null) {
                            // 通知横栏信息
                            ThemeLog.logDebug("NoticeUtil", "getBulletinId= " + r.getId());

                            String url;
                            // A nonzero id stores the bulletin; id 0 means there is no bulletin,
                            // so every row of the table is cleared.
                            if (r.getId() != 0) {
                                addNotice(context, r.getId(),
                                        ImageLoaderUtils2.getAbsoluteUrl(r.getUrl()));

                                if (sListener != null) {
                                }
                            } else {
                                context.getContentResolver().delete(DownloadSchema.CONTENT_URI, null, null);
                            }

                            // 集成款计费帮助
                            String integrationBillHelpUrl = ImageLoaderUtils2.getAbsoluteUrl(r.getBillingHelpUrl());
                            // Each URL is made absolute by ImageLoaderUtils2 and saved under its
                            // own key. The purchase warning URL is saved before it is handed to
                            // the callback.
                            saveUrl(context, "pref.integration.bill.help.url",
                                    integrationBillHelpUrl);
                            ThemeLog.logDebug("NoticeUtil",
                                    "getNotice, IntegrationBillHelp URL= "
                                    + ImageLoaderUtils2.getAbsoluteUrl(r.getBillingHelpUrl()));

                            // 知识产权声明
                            String intellectualPropertyRightsStatementUrl = ImageLoaderUtils2
                                    .getAbsoluteUrl(r.getCopyrightStatementUrl());
                            saveUrl(context, "pref.intellectual.property.rights.statement.url",
                                    intellectualPropertyRightsStatementUrl);
                            ThemeLog.logDebug("NoticeUtil",
                                    "getNotice, IntellectualPropertyRightsStatement URL= "
                                    + ImageLoaderUtils2.getAbsoluteUrl(r.getCopyrightStatementUrl()));

                            // 支付公告、声明
                            url = ImageLoaderUtils2.getAbsoluteUrl(r.getPurchaseWarningUrl());
                            saveUrl(context, "pref.purchase.warning.url", url);
                            if (callback != null) {
                                callback.onUrl(url);
                            }
                            ThemeLog.logDebug("NoticeUtil", "getNotice, PurchaseWarning URL= "
                                    + ImageLoaderUtils2.getAbsoluteUrl(r.getPurchaseWarningUrl()));
                        }
                    }
                    // Progress callbacks only log a warning and change nothing.
                    @Override
                    public final void onProgress(int curr) {
                        ThemeLog.logWarn("NoticeUtil", "getNotice onFailed()");
                    }
                });
        }
    }

    public static void resetListener() {
        sListener = null;
    }

    /**
     * Without a login, the show flag is cleared and no request is made.
     */
    public static void fetchFavoriteNotice(final Context context) {
        if (!DeviceFeatures.getInstance().isExpVersion(context)) {
            if (!LoginManager.isLoggedIn(context)) {
                ThemePreferences.setNeedShowFavoriteNotice(context, false);
                return;
            }

            // The stored id starts at 0, so on first run any positive server id counts as new.
            final long lastNoticeID = PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong("pref.last.favorite.notice.id", 0L);
            new ThemeRequestHelper(context)
                .requestFavoriteNotice(LoginManager.getToken(context), lastNoticeID, new TaskCallback() {

                        @Override
                        public final void onResult(Object result) {
                            FavoriteNoticeDto vNotice = (FavoriteNoticeDto) result;

                            if (vNotice != null) {
                                long noticeID = vNotice.getId();
                                ThemeLog.logDebug("NoticeUtil", "getFavoriteNotice, new noticeID= "
                                        + noticeID + ", last noticeID=" + lastNoticeID);
                                // Ids equal to or below the stored one are ignored, so the same
                                // notice is not shown or flagged twice.
                                if (noticeID > lastNoticeID) {
                                    // 显示notify
                                    if (ThemePreferences.isReceivePushMessage(context)) {
                                        String notice = vNotice.getContent();
                                        String title = null, content = null;
                                        if (StringUtils2.isNotEmpty(notice)) {
                                            // Content "Sale;New items" splits into title "Sale"
                                            // and body "New items", and parts after the second are
                                            // dropped. If the split gives fewer than two parts, as
                                            // with "abc;", title and content stay null and the
                                            // notification is still posted with them.
                                            if (notice.contains(";")) {
                                                String[] arr = notice.split(";");
                                                if (arr.length >= 2) {
                                                    title = arr[0];
                                                    content = arr[1];
                                                }
                                            } else {
                                                // Without a separator, the app name resource becomes
                                                // the title and the whole text becomes the body.
                                                title = context.getResources()
                                                        .getString(R.string.app_theme_name);
                                                content = notice;
                                            }
                                            Intent intent = new Intent(context,
                                                    FavoriteManagerActivity.class);
                                            // Request code 1 with FLAG_UPDATE_CURRENT makes every
                                            // favorite notice reuse one PendingIntent, updated
                                            // with the latest intent.
                                            PendingIntent pi = PendingIntent.getActivity(
                                                    context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationHelper.showNotification(context, pi, title,
                                                    content);
                                        }
                                    }
                                    // 保存noticeID
                                    SharedPreferences.Editor editor = PreferenceManager
                                            .getDefaultSharedPreferences(context).edit();
                                    // The id and show flag are saved even when push messages are
                                    // off or the content is empty, so a notice that posted no
                                    // notification is not tried again.
                                    editor.putLong("pref.last.favorite.notice.id", noticeID);
                                    editor.apply();
                                    // 标识需要显示notice
                                    ThemePreferences.setNeedShowFavoriteNotice(context, true);

                                }
                            }
                        }
                        @Override
                        public final void onProgress(int curr) {
                            ThemeLog.logWarn("NoticeUtil",
                                    "getFavoriteNotice onFailed()");
                        }
                    });
        }
    }

    /**
     * Keeps one bulletin in the table. An id already present leaves the row and the clicked flag
     * untouched. A new id clears all rows, inserts the id and URL with show 0, and marks the
     * notice as not clicked. Exceptions are logged and swallowed, and the cursor is closed in
     * every case, including the early return.
     */
    private static void addNotice(Context context, int bulletinId, String url) {
        // The id is quoted as text in the selection, giving for example _id = "42".
        String selection = "_id = \"" + bulletinId + "\"";
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(DownloadSchema.CONTENT_URI, null, selection, null, null);
        try {
            // 已存在同一公告时不再写入
            if (cursor != null && cursor.getCount() > 0) {
                return;
            }
            resolver.delete(DownloadSchema.CONTENT_URI, null, null);
            ContentValues values = new ContentValues();
            values.put("_id", bulletinId);
            values.put("url", url);
            values.put("show", 0);
            resolver.insert(DownloadSchema.CONTENT_URI, values);
            ThemePreferences.setNoticeClicked(context, false);
        } catch (Exception e) {
            Log.w("NoticeTableHelper", "addNotice, exception e = " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * apply writes asynchronously: the value is visible in memory at once but reaches disk later.
     */
    private static void saveUrl(Context context, String key, String url) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor se = sp.edit();
        se.putString(key, url);
        se.apply();
    }

    public interface NoticeMarker {
    }

    /**
     * Receives the absolute purchase warning URL after a non-null bulletin result arrives.
     */
    public interface UrlCallback {
        void onUrl(String url);
    }
}
