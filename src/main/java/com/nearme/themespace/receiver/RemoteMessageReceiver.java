/*
 * Receives push messages, turns them into system notifications and handles the broadcasts those
 * notifications send back when they are tapped, dismissed or used through a button.
 * onReceiveMessage first offers the content to the log-upload handler, reports receipt and honours
 * the user's push setting. It then picks the popup path (buildUpdateNotification) or the plain
 * path (buildPushNotification), loading the optional picture through an ImageLoadCallback. Every
 * PendingIntent built here targets this receiver with a themeclientinner.msg.type extra, which
 * onReceive switches on to route clicks, deletes and button taps.
 */
package com.nearme.themespace.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.mcs.MCSManager;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.reciever.MCSMessageReceiver;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.NotificationUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.push.DeepSleepTrafficSender;
import com.nearme.themespace.push.OPushHelper;
import com.nearme.themespace.push.PushStateInfo;
import com.nearme.themespace.services.MCSMsgACKService;
import com.nearme.themespace.upgrade.UpgradeUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;

import java.util.Random;

/**
 * The class has no fields, so no state is kept between broadcasts; everything a later broadcast
 * needs travels in the intent extras.
 */
public class RemoteMessageReceiver extends MCSMessageReceiver {
    public RemoteMessageReceiver() {
    }

    /**
     * Nothing is shown or reported when the entity is null or ServerConfig reports the service
     * disabled. A message consumed by the log-upload handler stops here, before any push
     * statistics are sent.
     */
    @Override
    public void onReceiveMessage(final Context context, MessageEntity messageEntity) {
        if (messageEntity != null && !ServerConfig.isDisabled()) {
            boolean handled = false;
            if (messageEntity != null) {
                String content = "";
                // When the content is empty, content stays "" and is passed on as such. When it is
                // non-empty it is trimmed, and a body that trims to nothing skips the log-upload
                // check entirely.
                if (TextUtils.isEmpty(messageEntity.getContent()) || (content = messageEntity.getContent().trim()).length() > 0) {
                    // Keep only the text up to the last closing brace
                    int lastIndexOf = content.lastIndexOf("}");
                    // Trailing text after the last brace is cut off. For example, {"a":1}xyz has
                    // its brace at index 6, so end is 7 and the first 7 characters are kept. Text
                    // with no brace, or with a brace only at index 0, becomes empty.
                    if (lastIndexOf > 0) {
                        int length = content.length();
                        int end = lastIndexOf + 1;
                        if (length > end) {
                            content = content.substring(0, end);
                        }
                    } else {
                        content = "";
                    }
                    handled = PushHelper.handleLogUploadPush(content);
                }
            }

            if (handled) {
                return;
            }

            // Event 401 is reported before the opt-out check, so it is sent even when the user has
            // turned push off. In that case the same info object is reported again as 405 and
            // nothing is shown.
            PushStateInfo info = new PushStateInfo(messageEntity);
            info.category = "10004";
            info.eventName = "401";
            StatisticsUtil2.reportPushState(context, info);
            OPushHelper.reportNotificationState(context, messageEntity.getGlobalId());
            if (!PreferenceUtil.isReceivePushMessage(context)) {
                info.eventName = "405";
                StatisticsUtil2.reportPushState(context, info);
                return;
            }

            final PushEntity pushEntity = PushEntity.fromMessageEntity(messageEntity);
            // The message's request code is used as the notification id and as the base request
            // code for every PendingIntent, so a later message with the same code replaces this
            // notification.
            final int requestCode = messageEntity.getRequestCode();
            final NotificationManager manager = NotificationHelper2.getNotificationManager(context);
            ImageLoadCallback imageLoadCallback;

            // Popup pushes go through the update notification. Badge pushes produce no
            // notification and no further report here. All other pushes use the plain
            // notification.
            if (PushHelper.isPopupPush(pushEntity)) {
                int aCode = AppUtil.getAppVersionCode(AppUtil.getAppContext());
                String region = AppUtil.getRegion().toUpperCase();
                String opCode = StatusBarUtil.getOperatorCode();
                // The popup is shown only when the client is new enough and both region and
                // operator are accepted. The default aCode + 1 can never be <= aCode, so a minimum
                // version that falls back to the default blocks the popup. For example, with aCode
                // 100 a minimum of "90" passes and "120" fails. A rejected popup is not reported.
                if (StringUtil.parseIntOrDefault(pushEntity.getMinClientVersion(), aCode + 1) <= aCode && PushHelper.isSupported(pushEntity.getRegions(), region) && PushHelper.isSupported(pushEntity.getMobiles(), opCode)) {
                    String imgUrl = pushEntity.getImgUrl();
                    imageLoadCallback = new ImageLoadCallback() {
                        @Override
                        public void run() {
                            // bitmap is still null when no image was requested or its load failed,
                            // and the notification is then built without a picture.
                            Notification notification = buildUpdateNotification(context, pushEntity, requestCode, bitmap);
                            PushStateInfo info = new PushStateInfo(pushEntity);
                            boolean canNotify = true;
                            info.category = "10004";
                            // A null manager or notification is reported as event 406 instead of
                            // being shown.
                            if (notification == null || manager == null) {
                                canNotify = false;
                            }

                            if (canNotify) {
                                manager.notify(requestCode, notification);
                                // The outdated flag is evaluated after buildUpdateNotification,
                                // which may already have replaced the entity's action with the
                                // home link. It is sent as the push scene.
                                String isOutdatedFlag = UpgradeUtil.toFlagString(UpgradeUtil.isPushVersionOutdated(pushEntity));
                                info.eventName = "402";
                                info.pushScene = isOutdatedFlag;
                                StatisticsUtil2.reportPushState(context, info);
                            } else {
                                info.eventName = "406";
                                StatisticsUtil2.reportPushState(context, info);
                            }
                        }
                    };
                    // The image is fetched only when a URL exists and the CTA check has passed.
                    // Otherwise the notification is built at once without a picture. The traffic
                    // sender started here is stopped in ImageLoadCallback.
                    if (!TextUtils.isEmpty(imgUrl) && StatisticsUtil2.isCtaCheckPassed()) {
                        DeepSleepTrafficSender.start("push_notification_image_load");
                        ImageLoaderHelper.loadImage(context, imgUrl, (new LoadImageOptions.LoadImageOptionsBuilder()).setDefaultImageResId(R.drawable.silent_update_dialog_bg).setUrlOriginal(true).setRecyclable().setLoadListener(imageLoadCallback).build());
                    } else {
                        imageLoadCallback.run();
                    }
                }
            } else if (!PushHelper.isBadgePush(pushEntity)) {
                String imgUrl = pushEntity.getImgUrl();
                imageLoadCallback = new ImageLoadCallback() {
                    @Override
                    public void run() {
                        // Same flow as the popup branch, but built by buildPushNotification and
                        // reported without a push scene.
                        Notification notification = buildPushNotification(context, manager, pushEntity, requestCode, bitmap);
                        PushStateInfo info = new PushStateInfo(pushEntity);
                        boolean canNotify = true;
                        info.category = "10004";
                        if (notification == null || manager == null) {
                            canNotify = false;
                        }

                        if (canNotify) {
                            manager.notify(requestCode, notification);
                            info.eventName = "402";
                            StatisticsUtil2.reportPushState(context, info);
                        } else {
                            info.eventName = "406";
                            StatisticsUtil2.reportPushState(context, info);
                        }
                    }
                };
                // As in the popup branch, an image is fetched only when there is a URL and the CTA
                // check has passed; otherwise the notification is posted at once on this thread.
                if (!TextUtils.isEmpty(imgUrl) && StatisticsUtil2.isCtaCheckPassed()) {
                    DeepSleepTrafficSender.start("push_notification_image_load");
                    ImageLoaderHelper.loadImage(context, imgUrl, (new LoadImageOptions.LoadImageOptionsBuilder()).setDefaultImageResId(R.drawable.silent_update_dialog_bg).setUrlOriginal(true).setRecyclable().setLoadListener(imageLoadCallback).build());
                } else {
                    imageLoadCallback.run();
                }
            }
        }

    }

    /**
     * Broadcasts are routed by the themeclientinner.msg.type extra. A missing extra reads as 0
     * and, like any unknown type, goes to the base MCS receiver. Nothing is handled while
     * ServerConfig reports the service disabled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ServerConfig.isDisabled()) {
            int mctType = intent.getIntExtra("themeclientinner.msg.type", 0);
            switch (mctType) {
                case 0:
                    super.onReceive(context, intent);
                    break;
                // Type 1 is a tap on the notification body; both builders set it as the content
                // intent.
                case 1:
                    PushEntity info = intent.getParcelableExtra("themeclientinner.extra.entity");
                    if (info != null) {
                        String scene = null;
                        // Show type "5" notifications are cancelled here using the id carried in
                        // the intent, and their scene extra goes into the click report. Other show
                        // types report a null scene.
                        if (info.getShowType() != null && info.getShowType().equals("5")) {
                            cancelNotification(context, intent.getIntExtra("themeclientinner.extra.id", 0));
                            scene = intent.getStringExtra("themeclientinner.extra.scene");
                        }

                        PushStateInfo pushStateInfo = new PushStateInfo(info);
                        pushStateInfo.category = "10004";
                        pushStateInfo.eventName = "403";
                        pushStateInfo.pushScene = scene;
                        MCSMsgACKService.handlePushClick(context, info, pushStateInfo);
                    }
                    break;
                // Type 2 comes from the delete intent when the user dismisses the notification.
                // The message's ACK is cleared and the dismissal is reported.
                case 2:
                    info = intent.getParcelableExtra("themeclientinner.extra.entity");
                    if (info != null) {
                        MCSManager.getInstance().clearMsgACK(context, info.getGlobalId());
                        MCSMsgACKService.reportPushNotFound(context, info, intent.getStringExtra("themeclientinner.extra.scene"));
                    }
                    break;
                // Type 3 is an action button from buildUpdateNotification, and the action extra is
                // the button's index. Tapping an action button does not auto-cancel a
                // notification, so the shade is collapsed and the notification cancelled by hand
                // before the button's target is opened.
                case 3:
                    info = intent.getParcelableExtra("themeclientinner.extra.entity");
                    int action = intent.getIntExtra("themeclientinner.extra.action", 0);
                    if (info != null) {
                        int notifyId = intent.getIntExtra("themeclientinner.extra.id", 0);
                        PushHelper.collapseStatusBar(AppUtil.getAppContext());
                        cancelNotification(context, notifyId);
                        String scene = intent.getStringExtra("themeclientinner.extra.scene");
                        PushStateInfo btnInfo = new PushStateInfo(info);
                        btnInfo.category = "10005";
                        btnInfo.eventName = "1169";
                        btnInfo.pushScene = scene;
                        MCSMsgACKService.openPushButton(context, info, action, btnInfo);
                    }
                    break;
                // Types 4 and 5 are handed to ThemePushManager along with the whole intent.
                case 4:
                    ThemePushManager.getInstance().onPushClicked(context, intent);
                    break;
                case 5:
                    ThemePushManager.getInstance().onPushCancelled(intent);
                    break;
                default:
                    super.onReceive(context, intent);
            }

        }
    }

    /**
     * Cancels by id with no tag, matching notifications posted through
     * NotificationManager.notify(id, notification).
     */
    private static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assert nm != null;

        nm.cancel(id);
    }

    /**
     * Returns null when the entity is null or its action is not valid, which the caller reports as
     * 406. Otherwise it builds a notification on channel "11" whose body tap and dismissal
     * broadcast back to this receiver as types 1 and 2.
     */
    @SuppressLint({"WrongConstant"})
    public static Notification buildPushNotification(Context context, NotificationManager notificationManager, PushEntity pushEntity, int requestCode, Bitmap img) {
        Notification mNotification = null;
        if (pushEntity != null && pushEntity.isActionValid()) {
            NotificationUtil.CompatBuilder mBuilder = new NotificationUtil.CompatBuilder(context, notificationManager, "11");
            mBuilder.setTitle(pushEntity.getTitle());
            if (img != null) {
                mBuilder.setBigPicture(img);
                mBuilder.setText(pushEntity.getContent());
            } else {
                mBuilder.setText(pushEntity.getContent());
            }

            mBuilder.setSmallIcon();
            // The large icon is always the launcher bitmap, whatever image the push carries.
            Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher_themespace)).getBitmap();
            mBuilder.setLargeIcon(bitmap);
            mBuilder.setWhen(System.currentTimeMillis()).showWhen();
            // setComponent names this receiver explicitly, on top of the package-scoped action and
            // setPackage.
            Intent intent = new Intent(context.getPackageName() + ".action.MCS_MSG_RECEIVER");
            intent.putExtra("themeclientinner.msg.type", 1);
            intent.putExtra("themeclientinner.extra.entity", pushEntity);
            intent.setPackage(context.getPackageName());
            intent.setComponent(new ComponentName(context, RemoteMessageReceiver.class));
            intent.addFlags(16777216);
            // FLAG_UPDATE_CURRENT means a repeat with the same request code replaces the stored
            // entity extra instead of keeping the old one.
            mBuilder.setContentIntent(PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent preIntent = new Intent(context.getPackageName() + ".action.MCS_MSG_RECEIVER");
            preIntent.putExtra("themeclientinner.msg.type", 2);
            preIntent.putExtra("themeclientinner.extra.entity", pushEntity);
            preIntent.setPackage(context.getPackageName());
            preIntent.setComponent(new ComponentName(context, RemoteMessageReceiver.class));
            preIntent.addFlags(16777216);
            Random random = new Random();
            // Android matches PendingIntents without comparing extras, so the delete intent needs
            // a different request code from the content intent. The random offset normally
            // provides that. The bound Integer.MAX_VALUE - requestCode keeps requestCode + rn at
            // or below Integer.MAX_VALUE - 1 for a non-negative code; for example, code 5 draws rn
            // from 0 to Integer.MAX_VALUE - 6.
            int rn = random.nextInt(Integer.MAX_VALUE - requestCode);
            PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode + rn, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setDeleteIntent(pi);
            mBuilder.setDefaultsAll();
            mBuilder.setAutoCancel();
            mBuilder.setOnlyAlertOnce();
            mNotification = mBuilder.build();
        }

        return mNotification;
    }

    /**
     * Builds the popup notification, on channel "11" from Android O on. Each call reports event
     * 1167. When the pushed version is outdated, it rewrites the entity's action to the theme
     * home, uses fixed title and text strings, and drops the picture and buttons. Otherwise it
     * shows the pushed title and text, the optional big picture and one action per button.
     */
    @SuppressLint({"WrongConstant"})
    public static Notification buildUpdateNotification(Context context, PushEntity entity, int requestCode, Bitmap img) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(AppUtil.getAppContext(), "11");
        } else {
            builder = new NotificationCompat.Builder(AppUtil.getAppContext());
        }

        boolean isOutdated = UpgradeUtil.isPushVersionOutdated(entity);
        Intent intent = new Intent(context.getPackageName() + ".action.MCS_MSG_RECEIVER");
        intent.putExtra("themeclientinner.msg.type", 1);
        String flag = UpgradeUtil.toFlagString(isOutdated);
        // The action is replaced before the entity is added to the intents below, so that a tap
        // opens the home link.
        if (isOutdated) {
            entity.setAction("oap://theme/home");
        }

        PushStateInfo pushStateInfo = new PushStateInfo(entity);
        pushStateInfo.category = "10004";
        pushStateInfo.eventName = "1167";
        pushStateInfo.pushScene = flag;
        StatisticsUtil2.reportPushState(ThemeApp.appContext, pushStateInfo);
        intent.putExtra("themeclientinner.extra.entity", entity);
        // The id and scene extras let onReceive cancel this notification and report the scene when
        // it is tapped.
        intent.putExtra("themeclientinner.extra.id", requestCode);
        intent.putExtra("themeclientinner.extra.scene", flag);
        intent.setPackage(context.getPackageName());
        intent.setComponent(new ComponentName(context, RemoteMessageReceiver.class));
        intent.addFlags(16777216);
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Random random = new Random();
        int rn = random.nextInt(Integer.MAX_VALUE - requestCode);
        Intent deleteIntent = new Intent(context.getPackageName() + ".action.MCS_MSG_RECEIVER");
        deleteIntent.putExtra("themeclientinner.msg.type", 2);
        deleteIntent.putExtra("themeclientinner.extra.entity", entity);
        deleteIntent.putExtra("themeclientinner.extra.scene", flag);
        deleteIntent.setPackage(context.getPackageName());
        deleteIntent.setComponent(new ComponentName(context, RemoteMessageReceiver.class));
        deleteIntent.addFlags(16777216);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode + rn, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentText(isOutdated ? context.getString(R.string.new_version_updated_content) : StringUtil.safeText(entity.getContent())).setContentTitle(isOutdated ? context.getString(R.string.new_version_updated_title) : StringUtil.safeText(entity.getTitle())).setContentIntent(pi).setDeleteIntent(deletePendingIntent).setAutoCancel(true).setWhen(System.currentTimeMillis()).setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setSmallIcon(AppUtil.getAppContext().getApplicationInfo().icon);
        if (!isOutdated) {
            if (img != null) {
                builder.setStyle((new NotificationCompat.BigPictureStyle()).bigPicture(img));
            }

            // Button i gets request code requestCode + i + 1, and its index travels as the action
            // extra. For example, code 7 gives 8 and 9 for two buttons, keeping their
            // PendingIntents apart from each other and from the body tap at 7.
            for(int i = 0; i < entity.getButtons().size(); ++i) {
                CharSequence title = StringUtil.safeText(entity.getButtons().get(i).getButton());
                entity.getButtons().get(i);
                Intent detailIntent = new Intent(context.getPackageName() + ".action.MCS_MSG_RECEIVER");
                detailIntent.putExtra("themeclientinner.msg.type", 3);
                detailIntent.putExtra("themeclientinner.extra.entity", entity);
                detailIntent.putExtra("themeclientinner.extra.scene", "3");
                detailIntent.putExtra("themeclientinner.extra.action", i);
                detailIntent.putExtra("themeclientinner.extra.id", requestCode);
                detailIntent.setPackage(context.getPackageName());
                detailIntent.setComponent(new ComponentName(context, RemoteMessageReceiver.class));
                detailIntent.addFlags(16777216);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode + i + 1, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(new NotificationCompat.Action(0, title, pendingIntent));
            }
        }

        return builder.build();
    }

    /**
     * Runs the notification task once the image load has either finished or failed.
     */
    abstract static class ImageLoadCallback implements LoadCallback, Runnable {
        /**
         * Set by onBitmapLoaded just before run(). It stays null on failure, so run() builds the
         * notification without a picture.
         */
        Bitmap bitmap;

        private ImageLoadCallback() {
        }

        @Override
        public final boolean onLoadFailed(String url, Exception e) {
            // The notification is posted before the traffic sender started in onReceiveMessage is
            // stopped. Both outcomes stop it, so every start there is matched by one stop.
            this.run();
            DeepSleepTrafficSender.stop("push_notification_image_load");
            return true;
        }

        @Override
        public final boolean onBitmapLoaded(String url, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.run();
            DeepSleepTrafficSender.stop("push_notification_image_load");
            return true;
        }

        /**
         * Left empty because onLoadFailed and onBitmapLoaded already handle both outcomes.
         */
        @Override
        public final void onFinish() {
        }
    }
}
