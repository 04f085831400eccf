/*
 * Tracks downloads in progress, keyed first by resource type and then by master id. It keeps two
 * notifications in step with them: an ongoing "n downloading" notification and a "download
 * finished" notification. addTask, removeTask and cancelTask change the two-level map, then
 * recount the live tasks by summing the inner maps and post or cancel notifications. addTask and
 * removeTask also call the registered listeners and register or unregister the pool with
 * LocalTaskManager. setApplicationContext must be called before any of these, because they
 * dereference mContext and mNotificationMgr.
 */
package com.nearme.themespace.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.model.LocalProductInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskPool {
    /**
     * Private so that instances come only from getInstance.
     */
    private DownloadTaskPool() {

    }

    /**
     * Created lazily by getInstance; this same object is what LocalTaskManager registers and
     * unregisters.
     */
    private static DownloadTaskPool mDownloadTaskPoolInstance;
    /**
     * Separate ids let the finished notification and the ongoing notification be posted and
     * cancelled independently of each other.
     */
    private final int DOWNLOAD_FINISH_NOTIFICATION_ID = 0x7ffffffd;
    private final int NOTIFICATION_ID = 0x7ffffffe;
    private Context mContext;
    /**
     * The outer key is the resource type and the inner key is the master id; inner maps are never
     * removed, so the live count is the sum of the inner map sizes.
     */
    private final Map<Integer, ConcurrentHashMap<Long, DownloadTask>> mDownloadMap = new ConcurrentHashMap<Integer, ConcurrentHashMap<Long, DownloadTask>>();
    private NotificationManager mNotificationMgr;
    private final List<DownloadTaskPoolChangedListener> mDownloadTaskPoolChangedListeners = new ArrayList<DownloadTaskPool.DownloadTaskPoolChangedListener>();
    /**
     * Only read by addTask, to decide whether the new notification carries ticker text.
     */
    private boolean mIsNotificationOpen = true;
    /**
     * Only addTask and removeTask change this counter; it is separate from the live count in the
     * map and is reset to zero once a finished notification is shown.
     */
    private int mDownloadingCount = 0;

    public void setApplicationContext(Context context) {
        this.mContext = context;
        this.mNotificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static DownloadTaskPool getInstance() {
        if (mDownloadTaskPoolInstance == null) {
            mDownloadTaskPoolInstance = new DownloadTaskPool();
        }
        return mDownloadTaskPoolInstance;
    }

    public void registerListener(DownloadTaskPoolChangedListener listener) {
        this.mDownloadTaskPoolChangedListeners.add(listener);
    }

    public void unRegisterLitener(DownloadTaskPoolChangedListener listener) {
        this.mDownloadTaskPoolChangedListeners.remove(listener);
    }

    public void addTask(long masterId, int type, DownloadTask task) {
        // Raising the counter on every add means adding the same master id twice increments it
        // twice while the map keeps one entry.
        mDownloadingCount++;
        // A new download clears any earlier finished notification.
        mNotificationMgr.cancel(DOWNLOAD_FINISH_NOTIFICATION_ID);
        LocalTaskManager.getInstance().register(mDownloadTaskPoolInstance);

        // The inner map is created on the first task of a type; putting an existing master id
        // replaces the older task.
        ConcurrentHashMap<Long, DownloadTask> itemDownloadMap = mDownloadMap.get(type);
        if (itemDownloadMap == null) {
            itemDownloadMap = new ConcurrentHashMap<Long, DownloadTask>();
        }
        itemDownloadMap.put(masterId, task);
        mDownloadMap.put(type, itemDownloadMap);
        // notify that product is downloading
        String contentText = getDownloadingCount() + mContext.getResources().getString(R.string.n_is_downloading);
        // While notifications are closed the ticker is null, so the update still happens but shows
        // no ticker.
        Notification notification = getNotification(contentText, (mIsNotificationOpen ? contentText : null));
        this.mNotificationMgr.notify(NOTIFICATION_ID, notification);

        for (DownloadTaskPoolChangedListener listener : mDownloadTaskPoolChangedListeners) {
            listener.onAddTask();
        }
    }

    public void removeTask(LocalProductInfo info) {
        if (info == null) {
            return;
        }
        long masterId = info.masterId;
        int type = info.appType;
        ConcurrentHashMap<Long, DownloadTask> itemDownloadMap = mDownloadMap.get(type);
        // If no map exists for the type, neither the map nor the counter changes, but the
        // notification update below still runs.
        if (itemDownloadMap != null) {
            itemDownloadMap.remove(masterId);
            // status 1 means the task was not counted as still downloading
            if (info.downloadStatus != 1) {
                mDownloadingCount--;
            }
        }
        int downloadTastCount = getDownloadingCount();
        // Example: two tasks are added (counter 2) and both are removed with status 1. The counter
        // stays 2 while the live count falls to 0, so the ongoing notification is cancelled and "2
        // finished" is shown. If both had other statuses, the counter would reach 0 and no
        // finished notification would appear.
        if (downloadTastCount < 1) {// no tasks, finish download
            mNotificationMgr.cancel(NOTIFICATION_ID);
            if (mDownloadingCount > 0) {
                Notification notification = getDownloadFinishNotification(mContext.getResources().getString(R.string.has_download_finish, mDownloadingCount));
                mNotificationMgr.notify(DOWNLOAD_FINISH_NOTIFICATION_ID, notification);
                mDownloadingCount = 0;
            }
        } else if (mDownloadingCount > 0) {
            String contentText = downloadTastCount + mContext.getResources().getString(R.string.n_is_downloading);
            Notification notification = getNotification(contentText, null);
            mNotificationMgr.notify(NOTIFICATION_ID, notification);
        }

        for (DownloadTaskPoolChangedListener listener : this.mDownloadTaskPoolChangedListeners) {
            listener.onRemoveTask();
        }
        // Unregistering happens only after the listeners have been told about the removal, and
        // only once no task is left.
        if (downloadTastCount < 1) {
            LocalTaskManager.getInstance().unRegister(mDownloadTaskPoolInstance);
        }
    }

    /**
     * True only when a map exists for the type and holds a task for this master id.
     */
    public boolean isDownloading(long masterId, int type) {
        ConcurrentHashMap<Long, DownloadTask> itemDownloadMap = mDownloadMap.get(type);
        DownloadTask task = null;
        if (itemDownloadMap != null) {
            task = itemDownloadMap.get(masterId);
            if (task == null) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * info must not be null, because its appType is read at once. The entry is removed even if it
     * held no task, and the return value tells whether a task was actually cancelled.
     */
    public boolean cancelTask(LocalProductInfo info) {
        ConcurrentHashMap<Long, DownloadTask> itemDownloadMap = mDownloadMap.get(info.appType);
        if (itemDownloadMap == null) {
            return false;
        }
        DownloadTask downloadTask = itemDownloadMap.get(info.getMasterId());// cancel task
        boolean hasTask = false;
        if (downloadTask != null) {
            downloadTask.cancelTask();
            downloadTask.cancel(true);
            hasTask = true;
        }
        itemDownloadMap.remove(info.getMasterId());
        // Unlike removeTask, this neither calls the listeners nor changes mDownloadingCount; it
        // only refreshes or cancels the ongoing notification.
        if (getDownloadingCount() < 1) {// no tasks, finish download
            mNotificationMgr.cancel(NOTIFICATION_ID);
        } else {// update number
            String contentText = getDownloadingCount() + mContext.getResources().getString(R.string.n_is_downloading);
            Notification notification = getNotification(contentText, null);
            mNotificationMgr.notify(NOTIFICATION_ID, notification);
        }
        return hasTask;
    }

    /**
     * Empty inner maps left by earlier removals add zero, so an idle pool returns 0.
     */
    public int getDownloadingCount() {
        int count = 0;
        Set<Entry<Integer, ConcurrentHashMap<Long, DownloadTask>>> entrySet = this.mDownloadMap
                .entrySet();
        for (Iterator<Entry<Integer, ConcurrentHashMap<Long, DownloadTask>>> iterator = entrySet.iterator(); iterator
                .hasNext();) {
            Entry<Integer, ConcurrentHashMap<Long, DownloadTask>> entry = iterator.next();
            count += entry.getValue().size();
        }
        return count;
    }

    public DownloadTask getDownloadTask(long masterId, int type) {
        ConcurrentHashMap<Long, DownloadTask> itemDownloadMap = mDownloadMap.get(type);
        if (itemDownloadMap != null) {
            return itemDownloadMap.get(Long.valueOf(masterId));
        }
        return null;
    }

    /**
     * Only affects the ticker of notifications posted later by addTask.
     */
    public void closeNotification() {
        mIsNotificationOpen = false;
    }

    public void openNotification() {
        mIsNotificationOpen = true;
    }

    public Notification getNotification(String contentText, String tickerText) {

        Intent intent = new Intent(mContext, LocalResourceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both builders use request code 200 with an equal intent, so they share one
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras; a tap opens
        // LocalResourceActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext.getApplicationContext(),
                200,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n;
        // Before API 11 the legacy path is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            n = new NotificationCompat.Builder(mContext)
                    .setContentTitle(mContext.getResources().getString(R.string.app_name))
                    .setContentText(contentText)
                    .setTicker(tickerText)
                    .setContentIntent(pendingIntent).build();
            // Setting icon after build() replaces the small icon. In both branches the only
            // difference is the large icon, which needs the launcher drawable to be a
            // BitmapDrawable or the cast fails.
            n.icon = R.drawable.notification_download_anim;
            // The ongoing flag keeps the notification from being dismissed until it is cancelled
            // by NOTIFICATION_ID.
            n.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            Bitmap largeIconBm = ((BitmapDrawable) mContext.getResources().getDrawable(
                    R.drawable.ic_launcher_themespace)).getBitmap();
            n = new NotificationCompat.Builder(mContext)
                    .setLargeIcon(largeIconBm)
                    .setContentText(contentText)
                    .setContentTitle(mContext.getResources().getString(R.string.app_name))
                    .setTicker(tickerText)
                    .setContentIntent(pendingIntent).build();
            n.icon = R.drawable.notification_download_anim;
            n.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        return n;
    }

    /**
     * Same tap target as getNotification, but with no ticker, the app icon instead of the download
     * animation, and auto-cancel so that a tap dismisses it.
     */
    public Notification getDownloadFinishNotification(String contentText) {
        Intent intent = new Intent(mContext, LocalResourceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(),
                200, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            n = new NotificationCompat.Builder(mContext)
                    .setContentTitle(mContext.getResources().getString(R.string.app_name))
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent).build();
            n.icon = R.drawable.icon_themespace;

            n.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            Bitmap largeIconBm = ((BitmapDrawable) mContext.getResources().getDrawable(
                    R.drawable.ic_launcher_themespace)).getBitmap();
            n = new NotificationCompat.Builder(mContext)
                    .setLargeIcon(largeIconBm)
                    .setContentText(contentText)
                    .setContentTitle(mContext.getResources().getString(R.string.app_name))
                    .setContentIntent(pendingIntent).build();
            n.icon = R.drawable.icon_themespace;
            n.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        return n;
    }

    public boolean hasDownloadTask(int type) {
        // True only when the type's map exists and holds at least one task.
        return mDownloadMap.get(type) == null || mDownloadMap.get(type).size() <= 0 ? false : true;
    }

    /**
     * Called synchronously in registration order, after the notification has been updated in
     * addTask and removeTask.
     */
    public interface DownloadTaskPoolChangedListener {

        public void onRemoveTask();

        public void onAddTask();
    }
}
