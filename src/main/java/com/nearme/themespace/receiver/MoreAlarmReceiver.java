/*
 * Fetches the user's voucher list and posts a notification telling how many vouchers are new since
 * the last fetch. The seen ids live in one preference string of comma-terminated ids, such as
 * "5,12,". fetchVouchers compares the server list against that string, appends new ids and passes
 * the count to sendCouponTimeOutNotification. That method builds the notification, starts
 * PushRecordService with a code recording whether building succeeded, and posts it. The receiver's
 * own onReceive does nothing, so fetchVouchers runs only when called directly.
 */
package com.nearme.themespace.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.nearme.common.util.AppUtil;
import com.nearme.host.Tagged;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.NotificationUtil;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.services.PushRecordService;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.card.theme.dto.KebiVoucherDto;
import com.oppo.cdo.card.theme.dto.KebiVoucherListDto;

import java.util.regex.Pattern;

public class MoreAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


    }

    public static void fetchVouchers(){
        Tagged tagged = null;
        // The request helper gets a Tagged value when the application context is one, and null
        // otherwise.
        if (ThemeApp.appContext instanceof Tagged) {
            tagged = (Tagged) ThemeApp.appContext;
        }
        // The account token goes with the request; onError ignores failures, so a failed fetch
        // leaves the stored ids unchanged and posts nothing.
        new HttpRequestHelper(ThemeApp.appContext).fetchVoucherNotice(tagged, AccountUtils.getToken(ThemeApp.appContext), new ResponseListener<KebiVoucherListDto>() {
            @Override
            public void onError(int error) {
            }
            @Override
            public void onSuccess(final KebiVoucherListDto kebiVoucherListDto) {
                
                String id = PreferenceUtil.getOpushCouponId();
                
                
                // A null or empty list ends the callback without touching the stored ids.
                if(kebiVoucherListDto != null && kebiVoucherListDto.getVouchers() != null && kebiVoucherListDto.getVouchers().size() > 0) {
                    
                    int size = kebiVoucherListDto.getVouchers().size();
                    
                    // With no ids stored yet, every voucher in the list is recorded and counted as
                    // new, so three vouchers give a string like "a,b,c," and a count of 3. A
                    // repeated id is appended and counted twice here.
                    if(id.equals("")){
                        for(int i = 0 ; i < size ; i ++){
                            KebiVoucherDto kebivocher = kebiVoucherListDto.getVouchers().get(i);
                            id = id + kebivocher.getId() + ","; 
                        }
                        
                        PreferenceUtil.setOpushCouponId(id);
                        
                        String amount = String.valueOf(kebiVoucherListDto.getVouchers().size());
                        
                        
                        sendCouponTimeOutNotification(amount);
                    }else{
                        int newAmount = 0;
                        
                        // Vouchers whose id is not yet recorded are counted as new and recorded
                        for(int i = 0 ; i < size ; i ++){
                            // The id must follow the start or a comma and be followed by a comma,
                            // so id 12 matches "5,12," but not "5,112,"; Pattern.quote keeps any
                            // regex characters in the id literal.
                            Pattern pt = Pattern.compile("(^|,)" + Pattern.quote(String.valueOf(kebiVoucherListDto.getVouchers().get(i).getId())) + ",");
                            // The preference is read again on each pass, so an id appended earlier
                            // in this loop is seen and a repeated id counts once. Example: stored
                            // "5,12," and vouchers 12 and 7 give "5,12,7," and newAmount 1.
                            if(!pt.matcher(PreferenceUtil.getOpushCouponId()).find()){
                                PreferenceUtil.setOpushCouponId(PreferenceUtil.getOpushCouponId()+kebiVoucherListDto.getVouchers().get(i).getId()+",");
                                newAmount ++;
                            }
                        }
                        
                        // Nothing is posted when every voucher in the list was already recorded.
                        if (newAmount > 0) {
                            String amount = String.valueOf(newAmount);
                            
                            sendCouponTimeOutNotification(amount);
                            
                        }
                    }
                }
            }
        });
    }

    private static void sendCouponTimeOutNotification(String amount) {
        TSpaceLog.logDebug("ContentValues", "sendCouponTimeOutNotification");
        Context context = ThemeApp.appContext;
        NotificationManager manager = NotificationHelper2.getNotificationManager(context);
        NotificationUtil.CompatBuilder builder = new NotificationUtil.CompatBuilder(context, manager, "10");
        // Oversea builds use the coupon strings and others use the keke strings; both put the
        // count into the text.
        if (AppUtil.isOversea()) {
            builder.setTitle(context.getText(R.string.notification_coupon_outtime_title));
            builder.setText(context.getString(R.string.notification_coupon_outtime_tips, amount));
        } else {
            builder.setTitle(context.getText(R.string.notification_keke_outtime_title));
            builder.setText(context.getString(R.string.notification_keke_outtime_tips, amount));
        }
        builder.setSmallIcon();
        builder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher_themespace)).getBitmap());
        builder.setWhen(System.currentTimeMillis()).showWhen();
        Intent clickIntent = new Intent(context, PushRecordService.class);
        clickIntent.putExtra("open.coupon.push.read.msg", 110);
        // Request codes 110 and 111 differ because PendingIntent matching ignores extras; with a
        // shared code, FLAG_UPDATE_CURRENT would make the delete intent overwrite the click
        // intent.
        builder.setContentIntent(PendingIntent.getService(context, 110, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        Intent deleteIntent = new Intent(context, PushRecordService.class);
        deleteIntent.putExtra("open.coupon.push.read.msg", 111);
        builder.setDeleteIntent(PendingIntent.getService(context, 111, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setAutoCancel();
        builder.setDefaultsAll();
        builder.setHighPriority();
        Notification notification = builder.build();
        // The service is told 112 when build returned a notification and 113 when it returned
        // null; the post below happens either way.
        if (notification != null) {
            Intent recordIntent = new Intent(context, PushRecordService.class);
            recordIntent.putExtra("open.coupon.push.read.msg", 112);
            context.startService(recordIntent);
        } else {
            Intent recordIntent = new Intent(context, PushRecordService.class);
            recordIntent.putExtra("open.coupon.push.read.msg", 113);
            context.startService(recordIntent);
        }
        NotificationHelper2.postNotification(manager, 258, "coupontime.renew", notification);
    }
}
