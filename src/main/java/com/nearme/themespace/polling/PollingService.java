/*
 * Runs background jobs chosen by the "PollingService.KEY.TASK" extra. These are resource upgrade
 * checks that set a badge and post a notification, statistics on that notification's dismissal,
 * VIP renewal prompts, app version checks, a badge reset, voucher fetches, and unpaid or unused
 * theme pushes. Several branches, after their work, post PollingTaskManager.repairTaskIfExpired to
 * the main looper, so the alarm for their tag is set again once its stored window has lapsed. The
 * upgrade notification's delete intent comes back here with the clear task, carrying the type and
 * module extras written by putResTypeExtra or putResTypeFlagExtra. ThemeApp.attach and detach
 * bracket each handled intent.
 */
package com.nearme.themespace.polling;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nearme.themespace.NotificationUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.db.ProductDetailsCache;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.push.OPushHelper;
import com.nearme.themespace.receiver.MoreAlarmReceiver;
import com.nearme.themespace.receiver.NotificationHelper2;
import com.nearme.themespace.receiver.ThemePushManager;
import com.nearme.themespace.services.BaseIntentService;
import com.nearme.themespace.ui.WeakCallbackList;
import com.nearme.themespace.upgrade.AppSelfUpgradeManager;
import com.nearme.themespace.upgrade.helper.UpgradeUtils;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BadgeUtil;
import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.ProductUpgradeChecker;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PollingService extends BaseIntentService {

    /**
     * Default constructor that names the worker "polling"; a service declared in the manifest is
     * created through a no-argument constructor.
     */
    public PollingService() {
        this("polling"); // NON-NLS
    }

    public PollingService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TSpaceLog.logDebug("polling", "PollingService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TSpaceLog.logDebug("polling", "PollingService onStartCommand");
        // Only logs before handing off to the superclass, which decides the restart behaviour and
        // queues the intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returns before attach, so attach and detach stay paired.
        if (intent == null) {
            return;
        }

        ThemeApp.attach(this);
        // A missing or unknown task value matches no branch, and only attach and detach run.
        String task = intent.getStringExtra("PollingService.KEY.TASK");
        if ("PollingService.VALUE.TASK.CHECK.UPDATE".equals(task)) {
            // Without a passed CTA check, this task only writes a log line.
            if (StatisticsUtil2.isCtaCheckPassed()) {
                TSpaceLog.logDebug("polling", "PollingService handle intent check update");
                // The callback reads ProductDetailsCache's primary map (local resources) and
                // secondary map (online resources); a return inside it ends only the callback, not
                // onHandleIntent.
                ProductUpgradeChecker.checkUpgrades(getApplicationContext(), new Runnable() {
                    @Override
                    public void run() {
                        final HashMap<String, ProductDetailsInfo> primaryCache =
                                ProductDetailsCache.getPrimaryCache();
                        final HashMap<String, ProductDetailsInfo> secondaryCache =
                                ProductDetailsCache.getSecondaryCache();
                        // A null map counts as zero entries.
                        final int localCount = primaryCache != null ? primaryCache.size() : 0;
                        final int onlineCount = secondaryCache != null ? secondaryCache.size() : 0;
                        final int updateCount = localCount + onlineCount;
                        // The tag lists each non-null entry's masterId followed by "#", with
                        // "null_" in place of an empty or null map; local ids 11 and 12 with no
                        // online updates give "11#12#null_", in HashMap iteration order.
                        StringBuilder noticeBuilder = new StringBuilder();

                        if (primaryCache != null && primaryCache.size() > 0) {
                            // 本地资源里有更新
                            final Set<String> keys = primaryCache.keySet();
                            Iterator<String> iterator = keys.iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                ProductDetailsInfo info = primaryCache.get(key);
                                if (info != null) {
                                    noticeBuilder.append(info.masterId).append("#"); // NON-NLS
                                }
                            }
                        } else {
                            noticeBuilder.append("null_"); // NON-NLS
                        }

                        if (secondaryCache != null && secondaryCache.size() > 0) {
                            // 线上资源里有更新
                            final Set<String> keys = secondaryCache.keySet();
                            Iterator<String> iterator = keys.iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                ProductDetailsInfo info = secondaryCache.get(key);
                                if (info != null) {
                                    noticeBuilder.append(info.masterId).append("#"); // NON-NLS
                                }
                            }
                        } else {
                            noticeBuilder.append("null_"); // NON-NLS
                        }

                        final String noticeTag =
                                noticeBuilder.toString(); //本地、在线列表均为空时，tag为“null_null_”

                        // With no updates nothing else happens here, and the badge count is not
                        // cleared.
                        if (updateCount > 0) {
                            // 多个资源或单个资源有更新
                            TSpaceLog.logDebug("polling",
                                    "PollingService sendTableNum:" + String.valueOf(updateCount));
                            // The badge is updated before the duplicate check, so it tracks the
                            // count even when the notification is skipped.
                            BadgeUtil.setResUpgradeBadgeNum(updateCount);

                            // The stored tag is the one saved after the last posted notification,
                            // so an unchanged set of ids posts nothing new.
                            if (noticeTag.equals(PreferenceUtil.getPollingUpdateResources())) {
                                TSpaceLog.logDebug("polling",
                                        "PollingService sendTableNum false, noticeTag same, ignore");
                                return; // 该版本已经提醒过了，不比提醒
                            }

                            final Context context = getApplicationContext();
                            // Used as the notification's delete intent: dismissing the
                            // notification starts this service with the clear task and the stat
                            // extras added below.
                            Intent clearIntent = new Intent(context, PollingService.class);
                            clearIntent.putExtra(
                                    "PollingService.KEY.TASK",
                                    "PollingService.VALUE.NOTIFICATION.CLEAR");
                            Intent clickIntent;
                            if (updateCount == 1) {
                                // 单个资源有更新，打开详情界面
                                ProductDetailsInfo targetProduct = null;
                                // With a total of one, exactly one map has size one; the primary
                                // map is checked first.
                                HashMap<String, ProductDetailsInfo> special =
                                        primaryCache != null && primaryCache.size() == 1
                                                ? primaryCache
                                                : (secondaryCache != null && secondaryCache.size() == 1
                                                ? secondaryCache : null);

                                if (special != null) {
                                    final Set<String> keys = special.keySet();
                                    Iterator<String> iterator = keys.iterator();
                                    if (iterator.hasNext()) {
                                        String key = iterator.next();
                                        targetProduct = special.get(key);
                                    }
                                }

                                // With no product found, the click falls back to the resource
                                // list, with type "-1" and module "2".
                                if (targetProduct == null) {
                                    clickIntent = new Intent(context, LocalResourceActivity.class);
                                    clickIntent.putExtra("product_type", 0);
                                    putResTypeFlagExtra(clickIntent, false, false);
                                    putResTypeFlagExtra(clearIntent, false, false);
                                } else {
                                    clickIntent = new Intent();
                                    // 设置类名
                                    Class clz = AbstractDetailActivity.getDetailClass(
                                            targetProduct.appType);
                                    // The wallpaper detail pager takes its pages from the list
                                    // extra, so a one-item list at index 0 shows just this
                                    // product.
                                    if (clz == WallpaperDetailPagerActivity.class) {
                                        clickIntent.putExtra(
                                                "WallpaperDetailPagerActivity.extra_key_init_index", 0);
                                        ArrayList<ProductDetailsInfo> list =
                                                new ArrayList<ProductDetailsInfo>(1);
                                        list.add(targetProduct);
                                        clickIntent.putExtra(
                                                "WallpaperDetailPagerActivity.extra_key_page_data",
                                                list);
                                    }
                                    clickIntent.setClass(context, clz);
                                    // 设置传入的参数
                                    clickIntent.putExtra(
                                            "resource_type",
                                            targetProduct.appType);
                                    clickIntent.putExtra(
                                            "product_info",
                                            targetProduct);
                                    clickIntent.putExtra(
                                            "is_from_online",
                                            true);

                                    // Type 0 marks a local resource and 4 an online one; the same
                                    // value is reported when the notification is shown or
                                    // dismissed.
                                    int resType = special == primaryCache ? 0 : 4;
                                    putResTypeExtra(clickIntent, resType);
                                    putResTypeExtra(clearIntent, resType);
                                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            } else {
                                // 多个资源有更新，资源更新界面
                                clickIntent = new Intent(context, LocalResourceActivity.class);
                                clickIntent.putExtra("product_type", 0);
                                boolean isLocalAllUpgrade =
                                        primaryCache != null && primaryCache.size() == updateCount;
                                boolean isOnlinelAllUpgrade =
                                        secondaryCache != null && secondaryCache.size() == updateCount;
                                putResTypeFlagExtra(clickIntent, isLocalAllUpgrade, isOnlinelAllUpgrade);
                                putResTypeFlagExtra(clearIntent, isLocalAllUpgrade, isOnlinelAllUpgrade);
                            }
                            NotificationManager manager =
                                    NotificationHelper2.getNotificationManager(context);
                            NotificationUtil.CompatBuilder builder =
                                    new NotificationUtil.CompatBuilder(context, manager, "12");

                            builder.setTitle(context.getText(R.string.notification_update_title));
                            builder.setText(context.getText(R.string.notification_multi_resource_update_tips));
                            builder.setSmallIcon();
                            builder.setLargeIcon(UpgradeUtils.getAppIcon());
                            builder.setWhen(System.currentTimeMillis()).showWhen();
                            // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and
                            // replaces its extras, so a later notification carries the new target.
                            builder.setContentIntent(
                                    PendingIntent.getActivities(
                                            context,
                                            1,
                                            new Intent[]{clickIntent},
                                            PendingIntent.FLAG_UPDATE_CURRENT));
                            builder.setDefaultsAll();
                            builder.setAutoCancel();
                            builder.setOnlyAlertOnce();
                            builder.setDeleteIntent(
                                    PendingIntent.getService(
                                            context, 2, clearIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT));

                            // Posting again with the same id and tag replaces the earlier update
                            // notification instead of adding another.
                            NotificationHelper2.postNotification(
                                    manager,
                                    257,
                                    "resource.update",
                                    builder.build());
                            // Saved only after posting, so the next poll with the same ids is
                            // stopped by the tag check above.
                            PreferenceUtil.setPollingUpdateResources(noticeTag);

                            final Map<String, String> params = new HashMap<String, String>();

                            // The statistic params repeat the intent extras. One update reports
                            // type "0" when it is local, else "4", with r_from "1". Several
                            // updates report "0", "4" or "-1", with r_from "2".
                            if (updateCount == 1) {
                                String productType = localCount == 1 ? "0" : "4"; // NON-NLS
                                params.put("type", productType); // NON-NLS
                                params.put("r_from", "1"); // NON-NLS
                            } else {
                                String productType = localCount == updateCount
                                        ? "0" : (onlineCount == updateCount ? "4" : "-1"); // NON-NLS
                                params.put("type", productType); // NON-NLS
                                params.put("r_from", "2"); // NON-NLS
                            }

                            // Reports that the notification was shown; the clear branch reports
                            // its dismissal with the same param keys.
                            StatisticsUtil2.sendStat(
                                    ThemeApp.appContext,
                                    "2024", // NON-NLS
                                    "449", // NON-NLS
                                    params,
                                    2);
                            TSpaceLog.logDebug("polling",
                                    "PollingService sendTableNum false, show notification");
                        }
                    }
                }, true);

                // Rescheduling of the "cu" alarm is posted to the main thread and skipped while
                // ServerConfig reports disabled.
                if (!ServerConfig.isDisabled()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PollingTaskManager.getInstance().repairTaskIfExpired(
                                    ThemeApp.appContext,
                                    "cu");
                        }
                    });
                }
            } else {
                TSpaceLog.logDebug("polling", "PollingService handle intent check update, net not allow");
            }
        } else if ("PollingService.VALUE.NOTIFICATION.CLEAR".equals(task)) {
            if (intent != null) {
                final String resType = intent.getStringExtra("res.upgrade.res.type");
                final String module = intent.getStringExtra("res.upgrade.module.type");

                // Only delete intents built with the helpers below carry both extras; any other
                // intent reports nothing.
                if (resType != null && module != null) {
                    // 通知取消，上报信息
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("type", resType); // NON-NLS
                    params.put("r_from", module); // NON-NLS

                    StatisticsUtil2.sendStat(
                            ThemeApp.appContext,
                            "2024", // NON-NLS
                            "450", // NON-NLS
                            params,
                            2);
                }
            }
        } else if ("PollingService.VALUE.TASK.RENEW.VIP".equals(task)) {
            if (StatisticsUtil2.isCtaCheckPassed()) {
                // Needs a logged-in account and no renewal prompt within the period that
                // DateUtil.isRecent checks.
                if (AccountUtils.isLogin(ThemeApp.appContext)
                        && !DateUtil.isRecent(PreferenceUtil.getTimeNotifiedRenewVip())) {
                    VipUserManager.addListener(new VipUserCallback() {
                        @Override
                        public void onUserLoaded(VipUserDto vipUser) {
                            // An active VIP (status 1) with 0 days left starts the purchase flow,
                            // drops the "cv" alarm and records the prompt time. With days left,
                            // the alarm is kept. A null or inactive user drops the alarm, and
                            // negative days change nothing.
                            if (vipUser != null && vipUser.getVipStatus() == 1) {
                                if (vipUser.getVipDays() == 0) {
                                    TSpaceLog.logDebug("polling", "sendVipRenewNotification");
                                    VipManager vipManager = VipManager.getInstance();
                                    Map<String, String> purchaseParams = new HashMap<String, String>();
                                    purchaseParams.put("from_page", "5");
                                    vipManager.startPurchase(ThemeApp.appContext, null, null, purchaseParams);
                                    // After removeTask, scheduling "cv" does nothing in this
                                    // process, because scheduleTask skips tags without a
                                    // scheduler.
                                    PollingTaskManager.getInstance().removeTask("cv");
                                    PreferenceUtil.setTimeNotifiedRenewVipNow();
                                } else if (vipUser.getVipDays() > 0) {
                                    PollingTaskManager.getInstance().repairTaskIfExpired(
                                            ThemeApp.appContext,
                                            "cv");
                                }
                            } else {
                                PollingTaskManager.getInstance().removeTask("cv");
                            }
                        }
                    }, ThemeApp.appContext);
                }
            } else {
                TSpaceLog.logDebug("polling", "PollingService handle intent renew vip, net not allow");
            }
        } else if ("PollingService.VALUE.TASK.CHECK.VERSION.UPDATE".equals(task)) {
            // Both the version check and its alarm repair are skipped while ServerConfig reports
            // disabled.
            if (!ServerConfig.isDisabled()) {
                AppSelfUpgradeManager.checkNewVersion(
                        ThemeApp.appContext,
                        new Runnable() {
                            @Override
                            public void run() {
                                int number = BadgeUtil.getUpgradeBadgeNum();
                                // The badge write and the callback expand happen only when the
                                // badge was not already 1, so repeated finds do not expand again.
                                if (number != 1) {
                                    BadgeUtil.setUpgradeBadgeNum(1);
                                    WeakCallbackList.getInstance().expand();
                                }

                                TSpaceLog.logDebug("polling", "onHandleIntent finish has new version");
                            }
                        });

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PollingTaskManager.getInstance().repairTaskIfExpired(
                                ThemeApp.appContext,
                                "cvu");
                    }
                });
            }
        } else if ("PollingService.VALUE.TASK.ACTIVITY_BADGE".equals(task)) {
            // Clears the activity badge, writing only when it is not already 0.
            int num = BadgeUtil.getActivityBadgeNum();
            if (num != 0) {
                BadgeUtil.setActivityBadgeNum(0);
            }
        } else if ("PollingService.VALUE.TASK.CHECK_COUPON".equals(task)) {
            // Vouchers are fetched only when voucher notices are enabled and an account is logged
            // in; the "cc" alarm is repaired either way.
            if (NetConfig.getInstance().isVouNoticeEnabled()) {
                if (AccountUtils.isLogin(ThemeApp.appContext)) {
                    MoreAlarmReceiver.fetchVouchers();
                }
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PollingTaskManager.getInstance().repairTaskIfExpired(
                            ThemeApp.appContext,
                            "cc");
                }
            });
        } else if ("PollingService.VALUE.TASK.CHECK.UNPAY".equals(task)) {
            TSpaceLog.logToFile("polling", "onHandleIntent---check-unpay");
            if (NetConfig.getInstance().isUserNoticeEnabled()) {
                // The poll needs notification state 0 and a logged-in account.
                if (OPushHelper.getNotificationState(ThemeApp.appContext) == 0
                        && AccountUtils.isLogin(ThemeApp.appContext)) {
                    TSpaceLog.logDebug("polling", "onHandleIntent---check-unpay, enter---0");
                    long unpayThemeTime = PreferenceUtil.getTimeUnpayTheme();
                    // The poll runs at most once per day, judged by the stored unpay time, unless
                    // PollingTaskManager.repairEnabled is set.
                    if (!PollingTaskManager.repairEnabled && DateUtil.isSameDay(unpayThemeTime)) {
                        TSpaceLog.logToFile("polling", "is sameday ? " + DateUtil.isSameDay(unpayThemeTime));
                    } else {
                        TSpaceLog.logDebug("polling", "onHandleIntent---check-unpay, enter---1");
                        ThemePushManager.getInstance().pollMessageNotice();
                    }
                } else {
                    // Each failing condition is logged on its own, so the file log shows why the
                    // poll was skipped.
                    if (OPushHelper.getNotificationState(ThemeApp.appContext) != 0) {
                        TSpaceLog.logToFile("polling",
                                "check-unpay---isCheckNotificationEnable = false");
                    }
                    if (!AccountUtils.isLogin(ThemeApp.appContext)) {
                        TSpaceLog.logToFile("polling",
                                "check-unpay---AccountUtils.isLogin = false");
                    }
                }
            } else {
                TSpaceLog.logToFile("polling", "check-unpay---isSupportFavoriteNotice = false");
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PollingTaskManager.getInstance().repairTaskIfExpired(
                            ThemeApp.appContext,
                            "cup");
                }
            });
        } else if ("PollingService.VALUE.TASK.CHECK.UNUSE".equals(task)) {
            ThemePushManager.getInstance().showUserPush(false);

            // The unused-theme alarm is set again only while the stored unuse count is below 3.
            if (PreferenceUtil.getCountUnuseTheme() < 3) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PollingTaskManager.getInstance().repairTaskIfExpired(
                                ThemeApp.appContext,
                                "cuu");
                    }
                });
            }
        } else if ("PollingService.VALUE.TASK.NOTIFI.NEWUSER".equals(task)) {
            // The new-user push runs with no alarm repair afterwards.
            ThemePushManager.getInstance().showUserPush(true);
        }

        ThemeApp.detach(this);
    }

    /**
     * Single-resource extras: type is the number as text (0 local, 4 online), and module is "1".
     */
    static void putResTypeExtra(Intent intent, int resType) {
        if (intent != null) {
            intent.putExtra("res.upgrade.res.type", String.valueOf(resType));
            intent.putExtra("res.upgrade.module.type", "1");
        }
    }

    /**
     * Several-resource extras with module "2": type is "0" when all updates are local, else "4"
     * when all are online, else "-1"; the local flag wins when both are true.
     */
    static void putResTypeFlagExtra(Intent intent, boolean isLocalAllUpgrade, boolean isOnlinelAllUpgrade) {
        if (intent != null) {
            intent.putExtra(
                    "res.upgrade.res.type",
                    isLocalAllUpgrade
                            ? "0"
                            : (isOnlinelAllUpgrade ? "4" : "-1") // NON-NLS
            );
            intent.putExtra("res.upgrade.module.type", "2");
        }
    }
}
