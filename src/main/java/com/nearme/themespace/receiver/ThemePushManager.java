/*
 * Builds and shows locally generated notifications from two sources and handles the user's
 * response to them. showUserPush shows a one-time welcome notification to a new user, or up to
 * three reminders to an idle one. pollMessageNotice asks the server for unpaid-item and favourite
 * notices, sending each key's last send time and unclicked count from the singleton's fields, and
 * shows every notice returned. Each notification gets broadcast PendingIntents to
 * RemoteMessageReceiver for click and dismiss. onPushClicked and onPushCancelled read those extras
 * back and report statistics; on click they also reset the key's unclicked count and hand off to
 * MCSMsgACKService. The counters live both in fields and in PreferenceUtil and are written to both
 * together.
 */
package com.nearme.themespace.receiver;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.push.PushStateInfo;
import com.nearme.themespace.services.MCSMsgACKService;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.theme.domain.dto.request.MessageNoticeListReqDto;
import com.oppo.cdo.theme.domain.dto.request.MessageNoticeReqDto;
import com.oppo.cdo.theme.domain.dto.response.MessageNoticeDto;
import com.oppo.cdo.theme.domain.dto.response.MessageNoticeListDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Desc: unused-app push and poll push manager
 */
public class ThemePushManager {

    private final static String TAG = "";

    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to threads that
     * skip the synchronized block.
     */
    private static volatile ThemePushManager sInstance;

    /**
     * Per-key state sent to the server in buildPollRequest: the wall-clock time of the last shown
     * notice and how many have been shown since the user last clicked one. pollMessageNotice
     * raises both, and onPushClicked resets the counts. Each change is also written to
     * PreferenceUtil, so a new process starts from the saved values.
     */
    private long notPayLastSendTime;
    private long favoriteLastSendTime;
    private int notPayClickCount;
    private int favoriteClickCount;

    public static ThemePushManager getInstance() {
        if (sInstance == null) {
            synchronized (ThemePushManager.class) {
                if (sInstance == null) {
                    sInstance = new ThemePushManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads the four counters from preferences, so the first getInstance call restores persisted
     * state before any poll request is built.
     */
    private ThemePushManager() {
        notPayLastSendTime = PreferenceUtil.getTimeUnpayTheme();
        favoriteLastSendTime = PreferenceUtil.getTimeUnpayFavor();
        notPayClickCount = PreferenceUtil.getCountUnpayTheme();
        favoriteClickCount = PreferenceUtil.getCountUnpayFavor();
    }

    /**
     * show new guide notification to a new user, or a not-used push to an old user
     * @param isNewUser whether the user is new
     */
    public static void showUserPush(boolean isNewUser) {
        final long currentTime = System.currentTimeMillis();

        if (isNewUser) {
            // Both branches return without notifying once StatementHelper reports the statement as
            // shown.
            if (StatementHelper.getInstance(ThemeApp.appContext).hasShownStatement()) {
                return;
            }
            // A zero boot time means this path has not run before. It stores the current time as
            // both the boot time and the last idle-reminder time, which also starts the 48-hour
            // wait before the first idle reminder. Later calls find a non-zero time and return, so
            // the welcome notification is shown at most once.
            long timeBootTheme = PreferenceUtil.getTimeBootTheme();
            if (timeBootTheme == 0) {
                PreferenceUtil.setTimeBootTheme(currentTime);
                PreferenceUtil.setTimeUnuseTheme(currentTime);
            } else {
                return;
            }

            // Random id in the range 1..100000, used as the notification id and as the click
            // intent's request code. The dismiss intent uses id + 1 so the two broadcast
            // PendingIntents, which share action and component, do not replace each other under
            // FLAG_UPDATE_CURRENT.
            int notificationId = new Random().nextInt(100000) + 1;
            String rom = StatusBarUtil.getRomName(false);
            String banner = "4";
            String topicCode = "2334";
            if ("".equalsIgnoreCase(rom)) {
                topicCode = "2878";
            } else if ("".equalsIgnoreCase(rom)) {
                topicCode = "2374";
            } else if ("".equalsIgnoreCase(rom)) {
                topicCode = "2581";
            }
            // The topic id picked above is appended to a topic deep link, which both intents carry
            // as their action extra.
            String redirectUri = "oap://theme/topic?rtp=ad_topic&id=" + topicCode;

            PushStateInfo pushStateInfo = new PushStateInfo();
            pushStateInfo.eventName = "402";
                pushStateInfo.pushType = "2";
            pushStateInfo.pushScene = banner;
                pushStateInfo.pushId = String.valueOf(notificationId); // page id
            pushStateInfo.pushTitle = ThemeApp.appContext.getResources().getString(R.string.new_user_title);
            // Reported before the notification is built. pushId is the random notification id as a
            // string, and pushTitle is reused as the title extra of both intents.
            StatisticsUtil2.reportPushState(ThemeApp.appContext, pushStateInfo);

            showNotification(ThemeApp.appContext, "11",
                    notificationId,
                    ThemeApp.appContext.getResources().getString(R.string.new_user_title),
                    ThemeApp.appContext.getResources().getString(R.string.new_user_content),
                    buildClickIntent(ThemeApp.appContext, notificationId, "unuse_push",
                            redirectUri, pushStateInfo.pushId, banner, pushStateInfo.pushTitle),
                    buildDismissIntent(ThemeApp.appContext, notificationId + 1, "unuse_push",
                            redirectUri, pushStateInfo.pushId, banner, pushStateInfo.pushTitle),
                    null, null);
        } else {
            if (StatementHelper.getInstance(ThemeApp.appContext).hasShownStatement()) {
                return;
            }

            // Gate example: a stored time of 1,000,000 ms gives lastShowMillis 999,995. At now =
            // 173,799,995 the difference is exactly 172,800,000 ms (48 hours), and the call still
            // returns. So a reminder needs more than 48 hours since the last one and fewer than
            // three already shown.
            final int count = PreferenceUtil.getCountUnuseTheme();
            final long lastShowMillis = PreferenceUtil.getTimeUnuseTheme() - 5;
            if ((System.currentTimeMillis() - lastShowMillis) <= 172800000 || count >= 3) {
                return;
            }

            int notificationId = new Random().nextInt(100000) + 1;
            String rom = StatusBarUtil.getRomName(false);
            String banner = "5";
            String topicCode = "2334";
            if ("".equalsIgnoreCase(rom)) {
                topicCode = "3234";
            } else if ("".equalsIgnoreCase(rom)) {
                topicCode = "2374";
            } else if ("".equalsIgnoreCase(rom)) {
                topicCode = "2581";
            }
            String redirectUri = "oap://theme/topic?rtp=ad_topic&id=" + topicCode;

            PushStateInfo pushStateInfo = new PushStateInfo();
            pushStateInfo.eventName = "402";
                pushStateInfo.pushType = "2";
            pushStateInfo.pushScene = banner;
                pushStateInfo.pushId = String.valueOf(notificationId); // page id
            // count is 0, 1 or 2 here and picks one of three titles and bodies, so successive
            // reminders step through them in order.
            pushStateInfo.pushTitle = getNewUserTitle(ThemeApp.appContext, count);
            StatisticsUtil2.reportPushState(ThemeApp.appContext, pushStateInfo);

            showNotification(ThemeApp.appContext, "11",
                    notificationId,
                    getNewUserTitle(ThemeApp.appContext, count),
                    getNewUserContent(ThemeApp.appContext, count),
                    buildClickIntent(ThemeApp.appContext, notificationId, "unuse_push",
                            redirectUri, pushStateInfo.pushId, banner, pushStateInfo.pushTitle),
                    buildDismissIntent(ThemeApp.appContext, notificationId + 1, "unuse_push",
                            redirectUri, pushStateInfo.pushId, banner, pushStateInfo.pushTitle),
                    null, null);
            // Advanced only after the notification is posted, so the next reminder waits another
            // 48 hours, and the third one ends the series.
            PreferenceUtil.setCountUnuseTheme(count + 1);
            PreferenceUtil.setTimeUnuseTheme(currentTime);
        }

    }

    /**
     * Maps 0, 1 and 2 to the three numbered titles; any other count falls back to the first title.
     */
    private static String getNewUserTitle(Context context, int count) {
        switch (count) {
            case 0:
                return context.getResources().getString(R.string.new_user_title1);
            case 1:
                return context.getResources().getString(R.string.new_user_title2);
            case 2:
                return context.getResources().getString(R.string.new_user_title3);
        }
        return context.getResources().getString(R.string.new_user_title1);
    }

    /**
     * Same mapping as getNewUserTitle, applied to the body text.
     */
    private static String getNewUserContent(Context context, int count) {
        switch (count) {
            case 0:
                return context.getResources().getString(R.string.new_user_content1);
            case 1:
                return context.getResources().getString(R.string.new_user_content2);
            case 2:
                return context.getResources().getString(R.string.new_user_content3);
        }
        return context.getResources().getString(R.string.new_user_content1);
    }


    /**
     * Builds one request with two entries, "not_pay_push" and "favorite_record_push", each
     * carrying that key's last send time and unclicked count, plus the account token. Example:
     * after two unclicked unpaid notices, the first entry's params are lastSendTime = time of the
     * second notice and notClickCnt = 2.
     */
    public final MessageNoticeListReqDto buildPollRequest() {
        List<MessageNoticeReqDto> list = new ArrayList<>();
        MessageNoticeReqDto paymentReq = new MessageNoticeReqDto();
        paymentReq.setBasicKey("not_pay_push");
        paymentReq.setParams(buildParams(notPayLastSendTime, notPayClickCount));
        list.add(paymentReq);

        MessageNoticeReqDto favoriteReq = new MessageNoticeReqDto();
        favoriteReq.setBasicKey("favorite_record_push");
        favoriteReq.setParams(buildParams(favoriteLastSendTime, favoriteClickCount));
        list.add(favoriteReq);

        MessageNoticeListReqDto reqDto = new MessageNoticeListReqDto();
        reqDto.setUserToken(AccountUtils.getToken(ThemeApp.appContext));
        reqDto.setMessageNoticeReqList(list);

        TSpaceLog.logDebug(TAG, "start to poll:" + reqDto
                + "unpay lastSendTime:" + notPayLastSendTime
                + " notClickCnt:" + notPayClickCount
                + " favor lastSendTime:" + favoriteLastSendTime
                + " notClickCnt:" + favoriteClickCount);
        return reqDto;
    }

    /**
     * "lastSendTime" and "notClickCnt" are the parameter names the server receives; the long and
     * int values are boxed when put into the map.
     */
    private static Map<String, Object> buildParams(long lastSendTime, int notClickCnt) {
        Map<String, Object> params = new HashMap<>();
        params.put("lastSendTime", lastSendTime);
        params.put("notClickCnt", notClickCnt);
        return params;
    }

    /**
     * Notices are shown from the listener's onSuccess. A failure is only logged and leaves the
     * counters as they were.
     */
    public final void pollMessageNotice() {
        new HttpRequestHelper(ThemeApp.appContext);
        HttpRequestHelper.fetchMessageNotice(new ResponseListener() {

            @Override
            public void onSuccess(Object object) {
                MessageNoticeListDto messageNoticeListDto = (MessageNoticeListDto) object;
                // A null response or null list ends processing with a log, and nothing is shown or
                // counted.
                if (messageNoticeListDto == null || messageNoticeListDto.getMessageNoticeList() == null) {
                    TSpaceLog.logError(TAG, "getMessageNotice---finish, messageNoticeListDto or list is null", null);
                    return;
                }

                // Each notice runs in its own try block, so a malformed entry (missing "type", a
                // wrongly typed value, null content) is logged and the loop moves on to the next
                // one.
                for (MessageNoticeDto messageNoticeDto : messageNoticeListDto.getMessageNoticeList()) {
                    try {
                        Map<String, Object> content = messageNoticeDto.getContent();

                        // Random id in the range 1..100000, used as the notification id, the
                        // entity's global id and the click request code. The dismiss intent uses
                        // inView + 1.
                        int inView = new Random().nextInt(100000) + 1;
                        String action = (String) content.get("action");

                        // Unboxing cast: a missing "type" or a non-Integer value throws, and the
                        // catch below handles it.
                        int type = (int) content.get("type");
                        MessageEntity messageEntity = new MessageEntity();
                        messageEntity.setContent((String) content.get("content"));
                        messageEntity.setRule((String) content.get("action"));

                        PushEntity pushEntity = PushEntity.fromMessageEntity(messageEntity);
                        pushEntity.setGlobalId(String.valueOf(inView));

                        // Type 0 builds the jump URI from the action and the content. Type 1 takes
                        // the action PushEntity parsed from the message entity. Type 2 keeps the
                        // raw "action" string. Any other type returns from onSuccess, so the rest
                        // of the list is not shown either.
                        switch (type) {
                            case 0:
                                action = PushEntity.buildJumpUri(action, (String) content.get("content"));
                                break;
                            case 1:
                                action = pushEntity.getAction();
                                break;
                            case 2:
                                break;
                            default:
                                TSpaceLog.logInfo(TAG, "Unsuport type:" + type);
                                return;
                        }

                        TSpaceLog.logDebug(TAG, "action:" + action);

                        // Scene code carried by the intents: "3" for unpaid, "2" for favourites,
                        // empty for any other key.
                        String banner = "";
                        if (messageNoticeDto.getBasicKey().equals("not_pay_push")) {
                            banner = "3";
                        } else if (messageNoticeDto.getBasicKey().equals("favorite_record_push")) {
                            banner = "2";
                        }
                        String title = (String) content.get("title");
                        // "iconUrl" becomes the large icon and "imgUrl" the big picture;
                        // showNotification loads both before posting.
                        showNotification(ThemeApp.appContext, "11",
                                inView, title,
                                pushEntity.getContent(),
                                buildClickIntent(ThemeApp.appContext,
                                        inView,
                                        messageNoticeDto.getBasicKey(),
                                        action, pushEntity.getGlobalId(), banner, title),
                                buildDismissIntent(ThemeApp.appContext,
                                        inView + 1,
                                        messageNoticeDto.getBasicKey(),
                                        action, pushEntity.getGlobalId(), banner, title),
                                (String) content.get("iconUrl"), (String) content.get("imgUrl"));

                        // Only the two known keys are reported and counted. Each sends event
                        // "1167" and then "402" with the same info, then bumps its unclicked count
                        // and last send time in both the field and preferences. A notice with any
                        // other key is shown but neither reported nor counted.
                        PushStateInfo pushStateInfo = new PushStateInfo(pushEntity);
                        pushStateInfo.eventName = "1167";
                        pushStateInfo.pushType = "2";
                        pushStateInfo.pushTitle = title;
                        if (messageNoticeDto.getBasicKey().equals("not_pay_push")) {
                            pushStateInfo.pushScene = "3";
                            StatisticsUtil2.reportPushState(ThemeApp.appContext, pushStateInfo);

                            pushStateInfo.eventName = "402";
                            StatisticsUtil2.reportPushState(ThemeApp.appContext, pushStateInfo);
                            notPayClickCount++;
                            notPayLastSendTime = System.currentTimeMillis();

                            PreferenceUtil.setTimeUnpayTheme(notPayLastSendTime);
                            PreferenceUtil.setCountUnpayTheme(notPayClickCount);
                        } else if (messageNoticeDto.getBasicKey().equals("favorite_record_push")) {
                            pushStateInfo.pushScene = "2";
                            StatisticsUtil2.reportPushState(ThemeApp.appContext, pushStateInfo);

                            pushStateInfo.eventName = "402";
                            StatisticsUtil2.reportPushState(ThemeApp.appContext, pushStateInfo);
                            favoriteClickCount++;
                            favoriteLastSendTime = System.currentTimeMillis();

                            PreferenceUtil.setTimeUnpayFavor(favoriteLastSendTime);
                            PreferenceUtil.setCountUnpayFavor(favoriteClickCount);
                        }

                        TSpaceLog.logDebug(TAG, "poll MessageNoticeListDto notify success:" + (String) content.get("content"));
                    } catch (Exception e) {
                        TSpaceLog.logError(TAG, "error in show Notification", e);
                    }
                }
            }

            @Override
            public void onError(int errorType) {
                TSpaceLog.logInfo(TAG, "poll MessageNoticeListDto onFailed:" + errorType);
            }
        });

    }

    /**
     * Returns quietly for a null context or manager. Images are fetched with
     * ImageLoaderHelper.loadImageSync, so the calling thread waits for any download. A null bitmap
     * only leaves that picture out, and the text notification is still posted.
     */
    public static void showNotification(Context context, String channelId, int mid,
            String title, String summary, PendingIntent clickIntent,
            PendingIntent dismissIntent, String iconUrl, String imageUrl) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        LoadImageOptions requestOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setUrlOriginal(true)
                .setRecyclable()
                .build();
        Bitmap iconBitmap = null;
        Bitmap largeIcon = null;

        if (!TextUtils.isEmpty(imageUrl)) {
            iconBitmap = (Bitmap) ImageLoaderHelper.loadImageSync(imageUrl, requestOptions, Bitmap.class);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            largeIcon = (Bitmap) ImageLoaderHelper.loadImageSync(iconUrl, requestOptions, Bitmap.class);
        }

        NotificationCompat.Builder builder = null;
        // Notification channels exist from API 26, where the channelId constructor is needed;
        // older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // Title and text go through fromHtmlSafe. Auto-cancel removes the notification on tap, and
        // DEFAULT_ALL applies the default sound, vibration and lights. The small icon is the
        // application icon from its ApplicationInfo.
        builder
                .setContentText(StringUtil.fromHtmlSafe(summary))
                .setContentTitle(StringUtil.fromHtmlSafe(title))
                .setContentIntent(clickIntent)
                .setDeleteIntent(dismissIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(AppUtil.getAppContext().getApplicationInfo().icon)
                .setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL);

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        if (iconBitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(iconBitmap));
        }
        // Posted without a tag, so an untagged cancel(id) matches it, and posting again with the
        // same mid replaces the earlier notification.
        manager.notify(mid, builder.build());
    }

    /**
     * 构建点击intent
     *
     * @param context      上下文
     * @param id         消息id
     */
    @SuppressLint("WrongConstant")
    private static PendingIntent buildClickIntent(Context context, int id,
            String basicKey, String pageAction, String pageId, String scene, String pushTitle) {
        // Explicit broadcast to RemoteMessageReceiver with message type 4, which marks a click
        // (buildDismissIntent uses 5). The id extra equals the request code. The basic key, page
        // id, scene and title extras are what onPushClicked reads back.
        Intent intent = new Intent(context.getPackageName() + ".action.MCS_MSG_RECEIVER");
        intent.putExtra("themeclientinner.msg.type", 4);
        intent.putExtra("themeclientinner.extra.action", pageAction);
        intent.putExtra("themeclientinner.extra.id", id);
        intent.putExtra("theme.extra.basickey", basicKey);
        intent.putExtra("theme.extra.pageid", pageId);
        intent.putExtra("themeclientinner.extra.scene", scene);
        intent.putExtra("themeclientinner.extra.push.state.title", pushTitle);
        intent.setPackage(context.getPackageName());
        intent.setComponent(new ComponentName(context, RemoteMessageReceiver.class));
        intent.addFlags(16777216);
        // Using the id as request code keeps each notification's PendingIntent distinct; if the
        // same id recurs, FLAG_UPDATE_CURRENT replaces its extras.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 构建取消通知intent
     *
     * @param context      上下文
     * @param id         消息id
     */
    @SuppressLint("WrongConstant")
    private static PendingIntent buildDismissIntent(Context context, int id,
            String basicKey, String pageAction, String pageId, String scene, String pushTitle) {
        // Same extras as buildClickIntent but with message type 5. It is used as the
        // notification's delete intent.
        Intent intent = new Intent(context.getPackageName() + ".action.MCS_MSG_RECEIVER");
        intent.putExtra("themeclientinner.msg.type", 5);
        intent.putExtra("themeclientinner.extra.action", pageAction);
        intent.putExtra("themeclientinner.extra.id", id);
        intent.putExtra("theme.extra.basickey", basicKey);
        intent.putExtra("theme.extra.pageid", pageId);
        intent.putExtra("themeclientinner.extra.scene", scene);
        intent.putExtra("themeclientinner.extra.push.state.title", pushTitle);
        intent.setPackage(context.getPackageName());
        intent.setComponent(new ComponentName(context, RemoteMessageReceiver.class));
        intent.addFlags(16777216);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 处理点击消息事件
     *
     */
    public final void onPushClicked(Context context, Intent intent) {
        // Intents without a basic key are ignored. Every intent built here carries one:
        // "unuse_push" for user pushes, or the server key for polled notices.
        String basicKey = intent.getStringExtra("theme.extra.basickey");
        if (TextUtils.isEmpty(basicKey)) {
            return;
        }
        // For click intents the id extra is the id passed to showNotification, so this removes the
        // tapped notification.
        cancelNotification(ThemeApp.appContext, intent.getIntExtra("themeclientinner.extra.id", 0));

        String banner;
        // A click resets that key's unclicked count to zero in both the field and preferences, so
        // the next poll reports notClickCnt = 0. Other keys, such as "unuse_push", take their
        // scene from the intent extra ("4" or "5").
        if (basicKey.equals("not_pay_push")) {
            banner = "3";
            notPayClickCount = 0;

            PreferenceUtil.setCountUnpayTheme(0);
        } else if (basicKey.equals("favorite_record_push")) {
            banner = "2";
            favoriteClickCount = 0;

            PreferenceUtil.setCountUnpayFavor(0);
        } else {
            banner = intent.getStringExtra("themeclientinner.extra.scene");
        }

        String pageId = intent.getStringExtra("theme.extra.pageid");

        // Event "403" is not reported directly here. The info, together with a rebuilt entity
        // carrying the clicked id and action, goes to MCSMsgACKService.handlePushClick.
        PushStateInfo pushStateInfo = new PushStateInfo();
        pushStateInfo.eventName = "403";
        pushStateInfo.pushScene = banner;
        pushStateInfo.pushType = "2";
        pushStateInfo.pushId = pageId;
        pushStateInfo.pushTitle = intent.getStringExtra("themeclientinner.extra.push.state.title");

        PushEntity pushEntity = new PushEntity();
        pushEntity.setGlobalId(String.valueOf(intent.getIntExtra("themeclientinner.extra.id", 0)));
        pushEntity.setAction(intent.getStringExtra("themeclientinner.extra.action"));
        MCSMsgACKService.handlePushClick(context, pushEntity, pushStateInfo);
    }

    /**
     * Handles a dismissal: reports event "404" using the same scene rules as a click, leaves the
     * unclicked counts untouched, then cancels by the id extra.
     */
    public static void onPushCancelled(Intent intent) {
        String basicKey = intent.getStringExtra("theme.extra.basickey");
        if (TextUtils.isEmpty(basicKey)) {
            return;
        }
        String banner = "";
        if (basicKey.equals("not_pay_push")) {
            banner = "3";
        } else if (basicKey.equals("favorite_record_push")) {
            banner = "2";
        } else {
            banner = intent.getStringExtra("themeclientinner.extra.scene");
        }
        String pageId = intent.getStringExtra("theme.extra.pageid");

        PushStateInfo pushStateInfo = new PushStateInfo();
        pushStateInfo.eventName = "404";
        pushStateInfo.pushScene = banner;
        pushStateInfo.pushType = "2";
        pushStateInfo.pushId = pageId;
        pushStateInfo.pushTitle = intent.getStringExtra("themeclientinner.extra.push.state.title");
        StatisticsUtil2.reportPushState(ThemeApp.appContext, pushStateInfo);
        cancelNotification(ThemeApp.appContext, intent.getIntExtra("themeclientinner.extra.id", 0));
    }

    /**
     * Cancels by id without a tag, matching the untagged notify in showNotification.
     */
    private static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

}
