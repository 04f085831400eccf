/*
 * Handles user actions on push notifications, both as an intent service and through static helpers
 * other code calls. A handled intent carries a PushEntity and an operation: 0 reports the push as
 * not found (404), 1 treats it as a click reported as 403. A click opens the push target through
 * PushRouter only once the privacy statement has been shown; otherwise BackgroundActivity is
 * started with the entity and state. showPushStatement shows the statement dialog and opens the
 * target on agreement. Opening reports the push state, sends a click event for type-one pushes and
 * requests network config when its cache is not valid.
 */
package com.nearme.themespace.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BackgroundActivity;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.push.OPushHelper;
import com.nearme.themespace.push.PushStateInfo;
import com.nearme.themespace.receiver.NotificationButtonEntity;
import com.nearme.themespace.receiver.PushEntity;
import com.nearme.themespace.receiver.PushRouter;
import com.nearme.themespace.stat.CrashHandler;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCSMsgACKService extends BaseIntentService {

    public MCSMsgACKService() {
        super("MCSMsgACKService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Paired with the detach call at the end, which runs even when handling throws, since the
        // catch sits inside.
        ThemeApp.attach(this);

        if (intent != null) {
            try {
                // Needs both an operation and a parcelled entity; a missing operation defaults to
                // -1 and nothing is done.
                int opType = intent.getIntExtra("userOpType", -1);
                PushEntity pushEntity = intent.getParcelableExtra("MCS.pushEntity");
                if (pushEntity != null && -1 != opType) {
                    switch (opType) {
                        case 0:
                            // Operation 0 is reported as not found, with no scene.
                            reportPushNotFound(this, pushEntity, null);
                            break;
                        case 1:
                            // a click is reported as opened (403), like the notification's own
                            PushStateInfo stateInfo = new PushStateInfo(pushEntity);
                            stateInfo.eventName = "403";
                            handlePushClick(this, pushEntity, stateInfo);
                            break;
                        default:
                            break;
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ThemeApp.detach(this);
    }

    /**
     * After the statement has been shown, records an app launch and opens the target with
     * acknowledgment; otherwise passes entity and state on to BackgroundActivity.
     */
    public static void handlePushClick(final Context context, PushEntity pushEntity
            , PushStateInfo stateInfo) {
        if (StatementHelper.getInstance(context).hasShownStatement()) {
            ThemeLaunchStat.onLaunch("", true);
            handlePushOpen(context, pushEntity, true, stateInfo);
        } else {
            startBackgroundActivity(context, pushEntity, stateInfo);
        }
    }

    /**
     * Replaces the entity's action with the chosen button's action and then proceeds as a click;
     * with no buttons, or an index past the end (e.g. index 2 with two buttons), the entity's own
     * action is kept.
     */
    public static void openPushButton(final Context context, PushEntity pushEntity, int btnIndex
            , PushStateInfo stateInfo) {
        List<NotificationButtonEntity> buttons = pushEntity.getButtons();
        if (buttons != null && buttons.size() > btnIndex) {
            NotificationButtonEntity buttonEntity = buttons.get(btnIndex);
            pushEntity.setAction(buttonEntity.getBtnAction());
        }
        handlePushClick(context, pushEntity, stateInfo);
    }

    private static void startBackgroundActivity(Context context
            , PushEntity pushEntity, PushStateInfo stateInfo) {
        Intent intent = new Intent(context, BackgroundActivity.class);
        // The new-task flag lets this start from a service or other non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_business_type", 0);
        intent.putExtra("themeclientinner.extra.entity", pushEntity);
        intent.putExtra("themeclientinner.extra.push.state", stateInfo);
        context.startActivity(intent);
    }

    /**
     * Reports 403 and opens the target without acknowledgment, so no push_click event is sent.
     */
    public static void reportPushRejected(Context context, PushEntity entity) {
        PushStateInfo pushStateInfo = new PushStateInfo(entity);
        pushStateInfo.eventName = "403";
        MCSMsgACKService.handlePushOpen(context, entity, false, pushStateInfo);
    }

    /**
     * Reports 404 with the given scene and, for type-one pushes, also sends a push_delete event.
     */
    public static void reportPushNotFound(Context context, PushEntity entity, String scene) {
        PushStateInfo pushStateInfo = new PushStateInfo(entity);
        pushStateInfo.eventName = "404";
        pushStateInfo.pushScene = scene;
        StatisticsUtil2.reportPushState(context, pushStateInfo);
        if (entity.isPushTypeOne()) {
            OPushHelper.statEvent(entity.getGlobalId(), entity.getChannelType(),
                    entity.getPackageName(), entity.getSourceName(), "push_delete");
        }
    }

    /**
     * Enables statistics for CTA, installs the crash handler and records a launch; the agree paths
     * call it only while AppUtil.isCtaPass is false.
     */
    private static void onPrivacyAgreed() {
        StatisticsUtil2.applyCtaStatus(true);
        CrashHandler.install(ThemeApp.appContext);
        ThemeLaunchStat.onLaunch("", true);
    }


    /**
     * Reports the state first, then sends push_click only when ack is true and the push is type
     * one. The stat params carry push id, scene, title and enter_id 2 into PushRouter.
     */
    private static void handlePushOpen(Context context
            , final PushEntity pushEntity, boolean ack, PushStateInfo stateInfo) {
        StatisticsUtil2.reportPushState(context, stateInfo);

        // 上报云control 打开
        if (pushEntity.isPushTypeOne() && ack) {
            OPushHelper.statEvent(pushEntity.getGlobalId(), pushEntity.getChannelType(),
                    pushEntity.getPackageName(), pushEntity.getSourceName(), "push_click");
        }
        if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
            NetConfig.getInstance().requestConfig("MCSMsgACKService", null);
        }
        StatParams statParams = new StatParams();
        statParams.adInfo.pushId = pushEntity.getGlobalId();
        statParams.adInfo.pushScene = stateInfo.pushScene;
        statParams.putExtra("push_title", pushEntity.getTitle());
        statParams.putExtra("enter_id", "2");
        PushRouter.openPushTarget(context, pushEntity, statParams);
    }

    /**
     * 显示声明
     */
    public static void showPushStatement(final Context context
            , final PushEntity pushEntity, PushStateInfo pushStateInfo) {
        // Shared by the agree and decline callbacks, so both log the same enter id and scene.
        final Map<String, String> map = new HashMap<>();
        map.put("enter_id", "2");
        map.put("push_scene", pushStateInfo.pushScene);
        Dialog dialog = DialogHelper.createStatementDialog(context,
                new DialogHelper.StatementCallback() {
                    @Override
                    public void onAgree() {
                        // Marking the statement shown makes later clicks go straight to
                        // handlePushOpen; the choice is logged as item 0 before the target opens.
                        if (!AppUtil.isCtaPass()) {
                            onPrivacyAgreed();
                        }
                        StatementHelper.getInstance(context).markStatementShown(context);
                        StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(0,
                                "push", map);
                        openPushEntityDirect(context, pushEntity, pushStateInfo);
                    }

                    @Override
                    public void onDecline() {
                        // Decline logs item 1, finishes the hosting activity when the context is
                        // one, finishes the application and never opens the target.
                        StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(1,
                                "push", map);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        BaseActivity.finishApplication(context);
                    }
                }, new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back on key-down acts like decline but logs no choice; returning false
                        // leaves the key event unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()
                                == KeyEvent.ACTION_DOWN) {
                            dialog.dismiss();
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                            BaseActivity.finishApplication(context);
                        }
                        return false;
                    }
                }, "push", map);
        // When no dialog is created the statement counts as agreed: the same steps as onAgree run
        // and the target opens directly.
        if (null != dialog) {
            dialog.show();
        } else {
            if (!AppUtil.isCtaPass()) {
                onPrivacyAgreed();
            }
            StatementHelper.getInstance(context).markStatementShown(context);
            StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(0,
                    "push", map);
            handlePushOpen(context, pushEntity, true, pushStateInfo);
        }
    }

    /**
     * Public entry that always opens with acknowledgment.
     */
    public static void openPushEntityDirect(Context context
            , PushEntity pushEntity, PushStateInfo stateInfo) {
        handlePushOpen(context, pushEntity, true, stateInfo);
    }


}
