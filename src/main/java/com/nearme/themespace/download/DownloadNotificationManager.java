/*
 * Shows one system notification per download tag, summarizing downloads that succeeded or failed.
 * addDownload and removeDownload keep pendingDownloads, which maps each tag to its downloads keyed
 * by masterId. They post NOTIFY, UPDATE or CANCEL events to a handler on a background
 * HandlerThread. The handler rebuilds the notification from the map's current contents or cancels
 * it, using the tag as the notification id. A click reaches openManager and a dismissal reaches
 * dismissTag, and both empty the tag's map, so that tag's next download starts a new notification.
 */
package com.nearme.themespace.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.download.model.NotificationInfo;
import com.nearme.themespace.download.ui.DownloadManagerActivity;
import com.nearme.themespace.upgrade.helper.UpgradeUtils;
import com.nearme.themespace.util.LogUtil2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理下载完成或失败的弹出通知
 */
public final class DownloadNotificationManager {

    /**
     * Notify代表弹出Notification操作，Cancel代表消除Notification操作，Update代表修改Notification内容的操作
     */
    private enum EventType {
        NOTIFY(0), UPDATE(1), CANCEL(2);

        private int index;

        EventType(int index) {
            this.index = index;
        }

        public int index() {
            return this.index;
        }
    }

    // validTags存放的是合法的通知标签, 不合法的标签将会被无视
    private static final Set<Integer> validTags = new HashSet<Integer>();

    static {
        validTags.add(0);
        validTags.add(1);
        validTags.add(2);
        validTags.add(3);
        validTags.add(4);
    }

    /**
     * The size of each inner map sets the count in the title and decides between NOTIFY, UPDATE
     * and CANCEL.
     */
    private Map<Integer, ConcurrentHashMap<String, DownloadInfoData>> pendingDownloads =
            new ConcurrentHashMap<Integer, ConcurrentHashMap<String, DownloadInfoData>>();

    public static DownloadNotificationManager getInstance() {
        return DownloadNotificationManager.InstanceHolder.instance;
    }

    /**
     * The instance is created when getInstance first loads this class. Building it starts
     * NotifyThread through the eventHandler initializer.
     */
    public static final class InstanceHolder {
        private static DownloadNotificationManager instance = new DownloadNotificationManager();
    }

    /**
     * Runs on NotifyThread's looper, so notifications are built off the caller's thread. msg.what
     * carries the tag and msg.obj the EventType, both set by postNotifyEvent.
     */
    private Handler eventHandler = new Handler(NotifyThread.getInstance().getLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            int tag = msg.what;
            EventType eventType = (EventType) msg.obj;
            switch (eventType) {
                case NOTIFY:
                    showNotification(tag);
                    break;

                case CANCEL:
                    cancelNotification(tag);
                    break;

                case UPDATE:
                    showNotification(tag);
                    break;
            }
        }
    };

    /**
     * get Notification info
     *
     * @param type tags
     * @return Notification info
     */
    private NotificationInfo buildNotification(int type) {
        // Title and content come from the map as it is when the event runs, not as it was when the
        // event was posted.
        Context context = AppUtil.getAppContext();

        // click
        PendingIntent pendingClickIntent =
                PendingIntent.getBroadcast(context, type, NotificationReceiver.createIntent(
                        NotificationReceiver.ActionType.TYPE_CLICK, type), PendingIntent.FLAG_UPDATE_CURRENT);
        // The tag is the request code. Cancelling the matching PendingIntent before calling
        // getBroadcast again yields a new PendingIntent instead of the one issued earlier; the
        // delete intent below is handled the same way.
        if (null != pendingClickIntent) {
            try {
                pendingClickIntent.cancel();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        pendingClickIntent =
                PendingIntent.getBroadcast(context, type, NotificationReceiver.createIntent(NotificationReceiver.ActionType.TYPE_CLICK, type),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // delete
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, type,
                NotificationReceiver.createIntent(NotificationReceiver.ActionType.TYPE_DELETE, type), PendingIntent.FLAG_UPDATE_CURRENT);
        if (null != pendingDeleteIntent) {
            try {
                pendingDeleteIntent.cancel();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        pendingDeleteIntent =
                PendingIntent.getBroadcast(context, type, NotificationReceiver.createIntent(NotificationReceiver.ActionType.TYPE_DELETE, type),
                        PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationInfo.NotificationInfoBuilder builder = new NotificationInfo.NotificationInfoBuilder();

        // set title
        String title = "";
        Resources res = AppUtil.getAppContext().getResources();
        Map<String, DownloadInfoData> downloadDatas = pendingDownloads.get(type);

        if (null != downloadDatas && !downloadDatas.isEmpty()) {
            // With three entries, the plural form for 3 is picked and formatted with 3, for
            // example.
            int count = downloadDatas.size();
            switch (type) {
                case 0:
                    title = res.getQuantityString(R.plurals.notification_download_success_title, count, count);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    title = res.getQuantityString(R.plurals.notification_download_fail_title, count, count);
                    break;
            }
        }

        builder = builder.setTitle(title);

        // set content
        String content = "";
        Resources resources = AppUtil.getAppContext().getResources();
        Map<String, DownloadInfoData> hashMap = pendingDownloads.get(type);
        if (hashMap != null && !hashMap.isEmpty()) {
            // Tags 1 and 4 get no content here, so their notification shows the title alone.
            switch (type) {
                case 0:
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, DownloadInfoData> entry : hashMap.entrySet()) {
                        if (entry != null && entry.getValue() != null) {
                            DownloadInfoData resInfo = entry.getValue();
                            String name;
                            if (!TextUtils.isEmpty(resInfo.resName)) {
                                // 对名字进行削弱
                                int indexOf = resInfo.resName.lastIndexOf('.');
                                if (indexOf >= 0) {
                                    name = resInfo.resName.substring(0, indexOf);
                                } else {
                                    name = resInfo.resName;
                                }
                            } else {
                                name = resources.getString(R.string.notification_download_unknown_res_name);
                            }
                            sb.append(name);
                            sb.append("、");
                        }
                    }
                    content = sb.toString();
                    if (content.length() > 0) {
                        content = content.substring(0, content.length() - 1);  // 去掉最后一个逗号
                    } else {
                        // Content is null, not empty, when no entry had a value.
                        content = null;
                    }
                    break;
                case 2:
                    content = resources.getString(R.string.notification_download_fail_reason_network_error);
                    break;
                case 3:
                    content = resources.getString(R.string.notification_download_fail_reason_enough_space_error);
                    break;
            }
        } else {
            content = "";
        }

        builder = builder.setContent(content);

        // set pendingIntent
        NotificationInfo notificationInfo =
                builder.setContentIntent(pendingClickIntent).setDeleteIntent(pendingDeleteIntent).setLargeIcon(UpgradeUtils.getAppIcon())
                        .setSmallIcon(AppUtil.getAppContext().getApplicationInfo().icon).build();

        return notificationInfo;
    }

    /**
     * 用户点击notification的行为
     */
    public void openManager(int tag) {
        // Emptying the tag first means that tag's next addDownload posts NOTIFY again. The clicked
        // notification goes away through FLAG_AUTO_CANCEL. FLAG_ACTIVITY_NEW_TASK is required
        // because the application context is not an activity.
        clearTag(tag);
        Context context = AppUtil.getAppContext();
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Empties the map but posts no event, so no notification is cancelled or updated here. The
     * inner map stays in place for reuse.
     */
    private void clearTag(int tag) {
        ConcurrentHashMap<String, DownloadInfoData> hashMap = pendingDownloads.get(tag);
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public void dismissTag(int tag) {
        clearTag(tag);
    }

    /**
     * 根据tag&downloadInfoData往notification的队列中加入一个新对象
     */
    public void addDownload(int tag, DownloadInfoData downloadInfoData) {
        LogUtil2.debug("DownloadNotificationManager", "add, tag=" + tag + ", downloadInfoData=" + downloadInfoData);
        // Entries with no resName are dropped, so tag 0's content always has a name to show.
        if (!validTags.contains(tag) || downloadInfoData == null || TextUtils.isEmpty(downloadInfoData.resName)) {
            return;
        }

        // add into container
        ConcurrentHashMap<String, DownloadInfoData> hashMap = pendingDownloads.get(tag);
        if (hashMap == null) {
            hashMap = new ConcurrentHashMap<String, DownloadInfoData>();
            pendingDownloads.put(tag, hashMap);
        }
        // A masterId already present is ignored and posts no event, so reporting the same download
        // again changes neither the count nor the notification.
        if (hashMap.containsKey(downloadInfoData.masterId)) {
            return;
        }
        int sizeBefore = hashMap.size();
        hashMap.put(downloadInfoData.masterId, downloadInfoData);

        // check need notify or update
        if (sizeBefore == 0 && hashMap.size() == 1) {
            // need to notify
            postNotifyEvent(tag, EventType.NOTIFY);
        } else {
            // need to update
            postNotifyEvent(tag, EventType.UPDATE);
        }
    }

    /**
     * 根据tag&downloadInfoData往notification的队列中remove一个对象
     */
    public void removeDownload(int tag, DownloadInfoData downloadInfoData) {
        LogUtil2.debug("DownloadNotificationManager", "remove, tag=" + tag + ", downloadInfoData=" + downloadInfoData);
        // Unlike addDownload, resName is not checked, because removal needs only masterId.
        if (!validTags.contains(tag) || downloadInfoData == null)
            return;

        ConcurrentHashMap<String, DownloadInfoData> hashMap = pendingDownloads.get(tag);
        if (hashMap == null || !hashMap.containsKey(downloadInfoData.masterId)) {
            return;
        }

        hashMap.remove(downloadInfoData.masterId);
        // Removing the last entry posts CANCEL right away. A NOTIFY or UPDATE still queued for the
        // tag finds the map empty when it runs, and showNotification returns without posting.
        if (hashMap.size() == 0) {
            postNotifyEvent(tag, EventType.CANCEL);
        } else {
            postNotifyEvent(tag, EventType.UPDATE);
        }
    }

    private void postNotifyEvent(int tag, EventType eventType) {
        LogUtil2.debug("DownloadNotificationManager", "notify, tag=" + tag + ", eventType=" + eventType);
        // Notify与Update延迟500ms发送，同一标签的旧消息会被替换；Cancel立即发送
        if (eventHandler.hasMessages(tag, eventType)) {
            eventHandler.removeMessages(tag, eventType);
        }
        Message msg = eventHandler.obtainMessage(tag);
        msg.obj = eventType;
        switch (eventType) {
            case NOTIFY:
                eventHandler.sendMessageDelayed(msg, 500);
                break;

            case UPDATE:
                eventHandler.sendMessageDelayed(msg, 500);
                break;

            case CANCEL:
                eventHandler.sendMessage(msg);
                break;
        }
    }

    private void showNotification(int tag) {
        Map<String, DownloadInfoData> map = pendingDownloads.get(tag);
        LogUtil2.debug("DownloadNotificationManager", "showNotification, tag=" + tag + ", map=" + map);
        if (map == null || map.isEmpty()) {
            return;
        }

        // The entries stay in the map, so the next event for tag 0 after leaving that screen shows
        // all of them.
        if (tag == 0) {
            // 如果正在停留在壁纸详情页,不提示标签0的通知
            ThemeApp app = ThemeApp.instance;
            if (app.getHostContext() instanceof WallpaperDetailPagerActivity) {
                return;
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) AppUtil.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }

        // build and notify
        NotificationInfo notificationInfo = buildNotification(tag);
        // A notification is built only when it has a non-empty title and a large icon.
        boolean isLegal = notificationInfo != null && !TextUtils.isEmpty(notificationInfo.getTitle())
                && notificationInfo.getLargeIcon() != null;
        android.app.Notification notification = null;
        if (isLegal) {
            Context context = AppUtil.getAppContext();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                int icon;
                String title;
                String content;
                long when;
                Bitmap bitmap;
                PendingIntent contentIntent;
                PendingIntent deleteIntent;
                android.app.Notification.Builder builder = NotificationHelper2.createBuilder(context, nm, "12");
                title = notificationInfo.getTitle();
                content = notificationInfo.getContent();
                when = System.currentTimeMillis();
                bitmap = notificationInfo.getLargeIcon();
                icon = notificationInfo.getSmallIcon();
                contentIntent = notificationInfo.getContentIntent();
                deleteIntent = notificationInfo.getDeleteIntent();
                builder.setContentTitle(title).setContentText(content).setWhen(when).setShowWhen(true)
                        .setLargeIcon(bitmap).setSmallIcon(icon).setContentIntent(contentIntent)
                        .setDeleteIntent(deleteIntent);
                notification = builder.build();
                // Makes a click remove the notification while its content intent is sent.
                notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
            }
        }

        // An exception from notify is logged and not thrown, so the handler thread keeps
        // processing events.
        try {
            // The tag is the id, so each tag has at most one notification, and each NOTIFY or
            // UPDATE replaces it in place.
            notificationManager.notify(tag, notification);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error("DownloadNotificationManager", "showNotification, e=", e);
        }
    }

    private static void cancelNotification(int tag) {
        LogUtil2.debug("DownloadNotificationManager", "cancelNotification, tag=" + tag);
        NotificationManager notificationManager =
                (NotificationManager) AppUtil.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }

        try {
            // Uses the same tag id as notify in showNotification, so it removes that tag's
            // notification.
            notificationManager.cancel(tag);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error("DownloadNotificationManager", "cancelNotification, e=", e);
        }
    }

    /**
     * Double-checked locking on a volatile field creates one thread. It is started inside the
     * lock, so the Handler built from getLooper is bound to a running looper.
     */
    private static final class NotifyThread extends HandlerThread {
        private static volatile NotifyThread instance;

        private NotifyThread() {
            super("theme.download.notify.bg", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }

        public static NotifyThread getInstance() {
            if (instance == null) {
                synchronized (NotifyThread.class) {
                    if (instance == null) {
                        instance = new NotifyThread();
                        instance.start();
                    }
                }
            }
            return instance;
        }
    }
}
