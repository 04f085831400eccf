/*
 * Schedules, re-checks and cancels the timed end of a trial theme. startTrialTheme sets a one-shot
 * elapsed-realtime alarm whose PendingIntent carries the product info to ThemeTrialExpireReceiver,
 * records the start time and duration in Prefutil, and starts a call-state listener.
 * checkTrialTheme reads the current theme from system settings, works out the time left with
 * getNextAlarmDelayTime, and then inspects the theme's files or the skin path to decide whether to
 * restart the alarm or call cancelTrialThemeAlarm. cancelTrialThemeAlarm undoes what
 * startTrialTheme set up: the alarm, the stored times and the listener. A lazily created singleton
 * holds the application context and the listener registration flag that these calls share.
 */
package com.nearme.themespace.trial;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.d;
import com.nearme.themespace.resourcemanager.theme.e;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.OnlineResourcesSwitchAndExceptionUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.Prefutil;
import com.oppo.common.EnvConstants;

import java.io.File;

/**
 * @see
 *      A manager use for start alarm which will trigger when trial theme will
 *      end or check trial theme.
 * 
 */
public class ThemeTrialAlarmManager {
    
    
    /** alarm action name **/
    public static final String THEME_TRIAL_EXPIRE_ACTION = "com.nearme.themespace.action.THEME_TRIAL_EXPIRE";
    
    /** call active action name **/
    public static final String THEME_TRIAL_CALL_ACTIVE = "com.nearme.themespace.action.CALL_ACTIVE";

    /** bundle key of the local product info **/
    public static final String PRODUCT_INFO = "product_info";
    
    /**
     * @see
     *      Intent extra key for showing the expire dialog on top
     */
    public static final String SHOW_EXPIRE_DIALOG_TOP = "show_expire_dialog_top";
    
    public static final String THEME_NAME = "theme_name";
    
    private static final String TAG = "ThemeTrialAlarmManager";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ThemeTrialAlarmManager sInstance = null;
    
    /** interval time **/
    public static final int INTERVAL_TIME_MILLISECOND = 15 * 1000;
    
    /** time of check trial theme time when power on **/
    public static final int CHECK_TRIAL_THEME_TIME_WHEN_POWER_ON = 30 * 1000;
    
    /**
     * Set by registerPhoneState and cleared by unRegisterPhoneState, so repeated startTrialTheme
     * calls register the listener only once per start/cancel cycle.
     */
    private boolean isPhoneStateRegisted = false;
    
 // check trial theme file not exist
    public static final int CHECK_TRIAL_THEME_FILE_NOT_EXIST_ERROR = -1;
    
 // check trial theme file success
    public static final int CHECK_TRIAL_THEME_FILE_SUCCESS = 0;
    
 // check trial theme settings system not set is trial Theme
    public static final int CHECK_TRIAL_THEME_NOT_SET_TRIAL_THEME = -2;
    
 // check trial theme DescriptionInfo or Ciphertext exist exception
    public static final int CHECK_TRIAL_THEME_KEYINFO_EXCEPTION = -3;
    
    
    /**
     * @see
     *      When use trial theme will invoke a timer and after FIRST_TRIAL_TIME_MILLISECOND
     *      the trial theme expires.
     *      
     */
    public static int FIRST_TRIAL_TIME_MILLISECOND = 5 * 60 * 1000;
    
    static {
        // The trial length depends on EnvConstants.ENV: 0 gives 5 * 60 * 1000 = 300000 ms and any
        // other value gives 60000 ms. startTrialTheme and checkTrialTheme then use this value as
        // the upper bound on every delay.
        if (EnvConstants.ENV == 0) {
            FIRST_TRIAL_TIME_MILLISECOND = 5 * 60 * 1000;
        } else {
            FIRST_TRIAL_TIME_MILLISECOND = 1 * 60 * 1000;
        }
    }

    /**
     * Holds the application context so the singleton does not keep an Activity alive. The phone
     * listener sends its broadcast through it.
     */
    private Context mContext = null;

    private TelephonyManager mTelephonyManager = null;
    

    /**
     * Double-checked lazy creation. Only the context passed on the first call is used, and later
     * arguments are ignored.
     */
    public static ThemeTrialAlarmManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ThemeTrialAlarmManager.class) {
                if (sInstance == null) {
                    sInstance = new ThemeTrialAlarmManager(context);
                }
            }
        }
        return sInstance;
    }
    
    /**
     * The constructor is public, so any instance created outside getInstance has its own listener
     * and its own registration flag.
     */
    public ThemeTrialAlarmManager(Context context) {
        mContext = context.getApplicationContext();
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    /**
     * @see
     * 		Reads persist.sys.trial.theme from setting system; always returns false
     * @param context
     * @return
     */
    private boolean getSettingsSystemIsTrialTheme(Context context) {
        try {
            Settings.System.getInt(context.getContentResolver(),
                    "persist.sys.trial.theme");
        } catch (Settings.SettingNotFoundException e) {
            Log.w(TAG, "getSettingsSystemIsTrialTheme --- e = " + e);
        }
        return false;
    }
    
    /**
     * @see
     * 		only register phonestatelistener one time
     * @param context
     */
    private void registerPhoneState(Context context) {
        // The early return prevents a second listen call. The TelephonyManager is fetched again if
        // the constructor left it null.
        if (isPhoneStateRegisted) {
            return;
        }
        if (mTelephonyManager == null) {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        
        // LISTEN_CALL_STATE makes the system deliver onCallStateChanged to mPhoneStateListener.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        isPhoneStateRegisted = true;
    }

    
    private void setSettingsSystemIsTrialTheme(Context context, boolean isTrialTheme) {
        if (isTrialTheme) {
            Settings.System.putInt(context.getContentResolver(), "persist.sys.trial.theme",
                    0);
        } else {
            Settings.System.putInt(context.getContentResolver(), "persist.sys.trial.theme",
                    0);
        }
    }

    /**
     * When a call rings or goes off hook, this sends THEME_TRIAL_CALL_ACTIVE to
     * ThemeTrialExpireReceiver. An idle state sends nothing.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // RINGING has no break and falls through, so an incoming ring and an active call
                // both send the broadcast.
                case TelephonyManager.CALL_STATE_RINGING:

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mContext != null) {
                        Intent alarm = new Intent(mContext, ThemeTrialExpireReceiver.class);
                        alarm.setAction(THEME_TRIAL_CALL_ACTIVE);
                        mContext.sendBroadcast(alarm);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
        }
    };


    /**
     * @see
     * 		cancel the trial alarm and clear the trial state
     */
    public void cancelTrialThemeAlarm(Context context) {
        // The intent has the same component, the same action and request code 0 as the one in
        // startTrialTheme. PendingIntent matching ignores extras, and AlarmManager.cancel removes
        // any alarm whose intent matches by filterEquals, so the scheduled expiry is removed.
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ThemeTrialExpireReceiver.class);
        intent.setAction(THEME_TRIAL_EXPIRE_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 
                PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);
        setSettingsSystemIsTrialTheme(context, false);
        // Clears the start time and duration that startTrialTheme stored.
        Prefutil.clearTrialThemeTime(context);
        Prefutil.clearTrialThemeDialogDurationTime(context);
        unRegisterPhoneState(context);
    }
    

    /**
     * Returns one of the CHECK_TRIAL_THEME_* codes. thisTimeUsedDuration is the full delay to
     * restart with, and getNextAlarmDelayTime shortens it by the time already elapsed since the
     * stored start.
     */
    public int checkTrialTheme(Context context, long thisTimeUsedDuration) {
        LogUtils.DMLogD(TAG, "checkTrialTheme, delayTime = " + thisTimeUsedDuration);
        int retValue = CHECK_TRIAL_THEME_FILE_SUCCESS;
        boolean systemSettingsIsTrialTheme = getSettingsSystemIsTrialTheme(context);
        String themeUUID = Settings.System.getString(context.getContentResolver(), PathUtil.KEY_UUID);
        //当前没有在使用试用主题的话开使取消试用主题
        if (systemSettingsIsTrialTheme == false) {
            LogUtils.DMLogD(TAG, "checkTrialTheme, not use a trial theme, themeUUID = " + themeUUID);
            cancelTrialThemeAlarm(context);
            return CHECK_TRIAL_THEME_NOT_SET_TRIAL_THEME;
        }
        
        // When no UUID is set, the alarm is restarted with the unshortened duration and no product
        // info, and startTrialTheme still clamps that duration. The method then returns
        // FILE_NOT_EXIST_ERROR.
        if (themeUUID == null) {
            startTrialTheme(context, null, thisTimeUsedDuration, false);
            //在线资源开关及异常
            OnlineResourcesSwitchAndExceptionUtil.getOnlineResourceSwitchAndException(context,1,themeUUID);
            Log.w(TAG, "checkTrialTheme --- systemSettingsIsTrialTheme is true, but themeUUID is null! ");
            return CHECK_TRIAL_THEME_FILE_NOT_EXIST_ERROR;
        }
        
        long nextAlarmDelayTime = getNextAlarmDelayTime(context, thisTimeUsedDuration);
        // Falls back to 30 s when nothing is left or the result exceeds the trial length. Example:
        // duration 300000, stored start 100000 and now 500000 give 300000 - 400000, which is
        // clamped to 0, so the alarm is set for 30000.
        if (nextAlarmDelayTime <= 0 || nextAlarmDelayTime > FIRST_TRIAL_TIME_MILLISECOND) {
            nextAlarmDelayTime = CHECK_TRIAL_THEME_TIME_WHEN_POWER_ON;
        }
        
        DescriptionInfo descriptionInfo = null;

        String themePath = d.d(themeUUID,
                0);
        File themePackageFile = new File(themePath);
        String descriptionFilePath = d.c(themeUUID,
                0);
        File descriptionFile = new File(descriptionFilePath);
        // 如果文件不存在的话需要绕过该函数，防止出现null异常
        // 在使用主题文件存在的情况下可直接判断而不需要检测主题文件是否存在
        if (themePackageFile.exists() && descriptionFile.exists()) {
            descriptionInfo = d.a(themeUUID, 0);
            // Any exception here, including one from a null description or ciphertext, restarts
            // the alarm without product info and sets KEYINFO_EXCEPTION as the result.
            try {
                KeyInfo.Ciphertext text = d.a(context, descriptionInfo.getProductId(),
                        0);
                // When d.c accepts the pay status, the product is looked up by package_name equal
                // to the product id. If none is found, one is built from the description, the
                // ciphertext and the description file's last-modified time, and the alarm is
                // restarted.
                if (d.c(text.getPayStatus())) {
                    LocalProductInfo localProductInfo = null;
                    localProductInfo = LocalThemeTableHelper.getLocalProductInfo(context, "package_name", descriptionInfo.getProductId());
                    if (localProductInfo == null) {
                        localProductInfo = com.nearme.themespace.resourcemanager.theme.d.a(context, descriptionInfo, text, descriptionFile.lastModified());
                    }
                    startTrialTheme(context, localProductInfo, nextAlarmDelayTime, false);

                } else {
                    LogUtils.DMLogD(TAG, "checkTrialTheme, current theme not a trial theme, uuid = "
                            + descriptionInfo.getProductId() + ", name = " + descriptionInfo.getTitle().getDefaultLocale());
                    cancelTrialThemeAlarm(context);
                }
            } catch (Exception e) {
                startTrialTheme(context, null, nextAlarmDelayTime, false);
                //在线资源开关及异常
                OnlineResourcesSwitchAndExceptionUtil.getOnlineResourceSwitchAndException(context,1,themeUUID);
                LogUtils.DMLogW(TAG, "checkTrialTheme --- descriptionInfo or getCiphertext exception." +
                        " theme uuid = " + themeUUID + ", e = " + e);
                retValue = CHECK_TRIAL_THEME_KEYINFO_EXCEPTION;
            }
        } else {
            // 试玩主题没有描逑文件，查看是不是第三方主题试玩
            LogUtils.DMLogD(TAG, "checkTrialTheme, can not find DescriptionInfo for theme, uuid = " + themeUUID);
            
            // The skin path from persist.sys.skin is classified by ThemeKeyUtility. A result of 1
            // with the trial flag set takes the file-not-exist branch, 2 restarts the alarm, and
            // any other value cancels it.
            String filePath = Settings.System.getString(context.getContentResolver(), "persist.sys.skin");
            int trialThemeResult = ThemeKeyUtility.checkTrialThemeResult(context, filePath);
            if (trialThemeResult != 1 || systemSettingsIsTrialTheme != true) {
                if (trialThemeResult == 2) {
                    LocalProductInfo lpi = null;
                    // Looks for a stored product whose localThemePath is the skin file. If none
                    // exists, the product is read from the file itself and saved, with
                    // purchaseStatus 5 and the alarm cancelled when e.a accepts it, or with
                    // purchaseStatus 1 otherwise.
                    lpi = LocalThemeTableHelper.getLocalProductInfo(context, "localThemePath", filePath);
                    if (lpi == null) {
                        LogUtils.DMLogW(TAG, "LocalProductInfo lpi = null, read theme info");
                        File file = new File(filePath);
                        lpi = PathUtil.getThirdThemeByPath(context, file);
                        if (lpi != null) {
                            LogUtils.DMLogD(TAG, "LocalProductInfo lpi = null, get productinfo by path lpi = "+ lpi.masterId
                                    + ", lpi.name = "+ lpi.name);
                            // 第三方试玩
                            if (e.a(lpi)) {
                                lpi.purchaseStatus = 5;
                                LocalThemeTableHelper.add(context, lpi);
                                cancelTrialThemeAlarm(context);
                                return CHECK_TRIAL_THEME_FILE_SUCCESS;
                            }
                            lpi.purchaseStatus = 1;
                            LocalThemeTableHelper.add(context, lpi);
                        }
                    }
                    // lpi can still be null here if the file could not be read, so the alarm then
                    // carries no product info.
                    startTrialTheme(context, lpi, nextAlarmDelayTime, false);
                } else {
                    LogUtils.DMLogD(TAG, "checkTrialTheme,cancelTrialThemeAlarm trialThemeResult = " + trialThemeResult);
                    cancelTrialThemeAlarm(context);
                }
            } else {
                //在线资源开关及异常
                startTrialTheme(context, null, nextAlarmDelayTime, false);
                OnlineResourcesSwitchAndExceptionUtil.getOnlineResourceSwitchAndException(context,1,filePath);
                Log.w(TAG, "checkTrialTheme --- theme file not exist, themePath = " + filePath);
                retValue = CHECK_TRIAL_THEME_FILE_NOT_EXIST_ERROR;
            }
            // The skin-path branch returns here, so the final return is reached only after the
            // description-file branch.
            return retValue;
        }
        return retValue;
    }
    
    /**
     * @see
     * 		get next alarm delay time by this time delay time and last trial theme time
     * @param context
     * @param delayTime
     * @return
     */
    public long getNextAlarmDelayTime(Context context, long delayTime) {
        // Subtracts the time elapsed since the stored start and clamps the result to 0..delayTime.
        // Example: delayTime 300000, start 1000000 and now 1120000 leave 180000. If the stored
        // start is later than now, for instance a value saved before a reboot, the elapsed time is
        // negative and the result is clamped to delayTime.
        long timeThemeUsed = SystemClock.elapsedRealtime() - Prefutil.getTrialThemeTime(context);
        //防止出现时间跳变如调回未来的时间
        long retValue = delayTime - timeThemeUsed;
        if (retValue < 0) {
            retValue = 0;
        } else if (retValue > delayTime) {
            retValue = delayTime;
        }
        return retValue;
    }
    
    
    /**
     * @see
     *  schedule the expire alarm for a trial theme.
     * @param context
     * @param lpi
     *            theme info
     * @param delayTime
     *            millisecond
     * @param square
     * 			   whether the expire dialog is shown on top
     */
    public void startTrialTheme(Context context, LocalProductInfo lpi,
            long delayTime, boolean square) {
        // Only one trial alarm can exist at a time, because the action and request code are fixed.
        // FLAG_UPDATE_CURRENT swaps in the newest product info and dialog flag, and am.set
        // replaces any earlier alarm with the same PendingIntent.
        LogUtils.DMLogD(TAG, "startTrialTheme, localProductInfo = " + lpi + ", delayTime = " + delayTime);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent theme = new Intent(context, ThemeTrialExpireReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PRODUCT_INFO, lpi);
        theme.putExtra("bundle", bundle);
        theme.putExtra(SHOW_EXPIRE_DIALOG_TOP, square);
        theme.setAction(THEME_TRIAL_EXPIRE_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, theme,
                PendingIntent.FLAG_UPDATE_CURRENT);
        long firstTime = SystemClock.elapsedRealtime();
        // a delay that is not positive or not below FIRST_TRIAL_TIME_MILLISECOND
        // is replaced by FIRST_TRIAL_TIME_MILLISECOND
        long realDelayTime = 0;
        // Example with the 5-minute setting: 120000 is kept, while 0, -5 or 300000 become 300000.
        if (delayTime <= 0 || delayTime >= FIRST_TRIAL_TIME_MILLISECOND) {
            realDelayTime = FIRST_TRIAL_TIME_MILLISECOND;
        } else {
            realDelayTime = delayTime;
        }
        // Schedule the alarm!
        am.set(AlarmManager.ELAPSED_REALTIME, firstTime + realDelayTime, sender);
        // Set trial flag
        setSettingsSystemIsTrialTheme(context, true);
        // The stored start time is the base that getNextAlarmDelayTime subtracts from on the next
        // check, and the stored duration is the delay actually used.
        Prefutil.setTrialThemeTime(context, firstTime);
        Prefutil.setTrialThemeDialogDurationTime(context, realDelayTime);
        // 注册来电事件
        registerPhoneState(context);
    }


    /**
     * @see
     *      unregister phone state listener when canceling trial alarm
     * @param context
     */
    private void unRegisterPhoneState(Context context) {
        // LISTEN_NONE stops call-state callbacks. The flag is reset even when no manager exists,
        // so the next startTrialTheme registers again.
        if (null != mTelephonyManager && null != mPhoneStateListener) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        isPhoneStateRegisted = false;
    }
    
    /**
     * @see
     * 		checks the trial theme state for the given theme path
     * @return
     * 			false when a trial theme is in use but its file does not exist, otherwise true
     */
    public boolean usingTrialThemeAndThemeFileExist(Context context, String themePath) {

        // Uses the same test that checkTrialTheme applies to the skin path, so false comes only
        // from a result of 1 while the trial flag is read as set.
        int trialThemeResult = ThemeKeyUtility.checkTrialThemeResult(context, themePath);
        boolean systemSettingsIsTrialTheme = getSettingsSystemIsTrialTheme(context);
        return (trialThemeResult != 1 || systemSettingsIsTrialTheme != true);
    }
}
