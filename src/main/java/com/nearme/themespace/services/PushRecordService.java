/*
 * Reacts to a coupon push through an int extra on the start intent: 110 opens KeCoinTicketActivity
 * and sends a stat event, 112 only sends a stat event, and any other value does nothing. Both
 * events carry the version code of the com.nearme.themespace package. Any exception, a null intent
 * included, is swallowed and the start is still passed to the base class.
 */
package com.nearme.themespace.services;

import android.content.Intent;
import android.os.IBinder;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.KeCoinTicketActivity;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收到优惠券推送后处理
 */
public class PushRecordService extends BaseService {

    private static final String OPEN_COUPON_PUSH_READ_MSG = "open.coupon.push.read.msg";
    private static final int COUPON_MSG_POPUP = 110;
    private static final int COUPON_MSG_JUMP = 112;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            int openCouponPushReadMsg = intent.getIntExtra(OPEN_COUPON_PUSH_READ_MSG, -1);
            Map<String, String> map = new HashMap<>();
            int appVersion = ApkUtil.getVersionCode(ThemeApp.appContext, "com.nearme.themespace");
            map.put("app_version", String.valueOf(appVersion));
            switch (openCouponPushReadMsg) {
                case COUPON_MSG_POPUP:
                    // 拉起优惠券页面
                    Intent i = new Intent(this, KeCoinTicketActivity.class);
                    // Needed to start an activity from a service context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "1049", map, 2);
                    break;
                case COUPON_MSG_JUMP:
                    StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1050", map, 2);
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {

        }
        // The base class decides the restart mode returned to the system.
        return super.onStartCommand(intent, flags, startId);
    }
}
