/*
 * Schedules, cancels and rechecks theme and font trials. startTrial sets a one-shot alarm that
 * broadcasts to ThemeTrialExpireReceiver. It also records the trial state in system settings,
 * stores the start time and duration in preferences, and registers a call-state listener;
 * cancelTrial undoes each of these steps. checkTrial runs on a background thread in the main
 * process only. It recomputes the remaining time from the stored start and then restarts or
 * cancels the trial based on the key and description files. getTrialType, getTrialDurationType and
 * checkTrialResult read this state back for the receiver.
 */
package com.nearme.themespace.trial;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.font.FontProductInfoFactory;
import com.nearme.themespace.resourcemanager.theme.ThemeImportHelper;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.util.OnlineSwitchUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;

import java.io.File;
import java.util.List;

/**
 * 试用管理， 周期性执行试用任务.
 */
public class TrialAlarmManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile TrialAlarmManager sInstance;

    /**
     * Application context from AppUtil; the phone-state listener uses it to send the call-active
     * broadcast.
     */
    private final Context appContext;
    
    public static TrialAlarmManager getInstance() {
        if (sInstance == null) {
            synchronized (TrialAlarmManager.class) {
                if (sInstance == null) {
                    sInstance = new TrialAlarmManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * the constructor.
     */
    private TrialAlarmManager() {
        appContext = AppUtil.getAppContext();
        mTelephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    /**
     * 开始一个试用, 给定延迟时间.
     * @param context Context.
     * @param localInfo Localinfo.
     * @param delayTime delayTime.
     * @param showTop showTop.
     * @param type type.
     * @param trialDurationType trialDurationType
     */
    public final void startTrial(Context context, final LocalProductInfo localInfo, long delayTime, boolean showTop,
            int type, final String trialDurationType) {
        if (localInfo != null) {
            TSpaceLog.logDebug(TAG, "startTrial, localProductInfo.getName()=" + localInfo.name
                            + ",localProductInfo.getMasterId()" + localInfo.masterId + ",delayTime = "
                            + delayTime);
        }
        
        //表示不是试用 ，跳过
        if (type == -1) {
            TSpaceLog.logToFile(TAG, "startTrial, type is invalid");
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ThemeTrialExpireReceiver.class);
        Bundle bundle = new Bundle();
        // The info travels inside a Bundle under "bundle"; the receiver also accepts it as a
        // direct extra.
        bundle.putParcelable("product_info", localInfo);
        intent.putExtra("bundle", bundle);
        intent.putExtra("show_expire_dialog_top", showTop);
        // Theme and font get different actions, so their alarms are separate PendingIntents and
        // one never replaces the other.
        if (type == 0) {
            intent.setAction("com.nearme.themespace.action.THEME_TRIAL_EXPIRE");
        } else if (4 == type) {
            intent.setAction("com.nearme.themespace.action.FONT_TRIAL_EXPIRE");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the PendingIntent for this action and
        // refreshes its extras. Setting an alarm with an equal PendingIntent replaces the earlier
        // alarm, so there is at most one pending alarm per action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        long newDelayTime = 0;
        long startTime = SystemClock.elapsedRealtime();
        // A non-positive delay falls back to 300000 ms (five minutes); the 15000 ms from the
        // receiver is used as given.
        if (delayTime <= 0) {
            newDelayTime = 300000L;
        } else {
            newDelayTime = delayTime;
        }
        // ELAPSED_REALTIME counts time since boot, including sleep, and does not wake the device;
        // the alarm is delivered once the device is next awake.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, startTime + newDelayTime, pendingIntent);
        
        // "long_trial" stores state 2; any other duration type, including "unknown", stores state
        // 1.
        saveTrialState(context, type,  "long_trial".equals(trialDurationType) ? 
                TrialAlarmManager.LONG_TRIAL_TYPE : TrialAlarmManager.NORMAL_TRIAL_TYPE);
        // Start time is in elapsedRealtime units so checkTrial can subtract it from the current
        // elapsedRealtime.
        PreferenceUtil.setTrialThemeStartTime(context, startTime);
        PreferenceUtil.setTrialThemeDurationTime(context, newDelayTime);
        // listener for phone state change
        if (!listening) {
            if (mTelephonyManager == null) {
                mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            listening = true;
        }

        if (localInfo != null) {
            final String type1 = (localInfo.appType == 0) ? "主题" : "字体";
            final String type2 = "long_trial".equals(trialDurationType) ? "超长试用" : "普通试用";
            // Elapsed duration text is in hours for long trials and minutes otherwise; for
            // example, 15000 ms becomes "0.25min" and 7200000 ms becomes "2.0h".
            final String type3 = "long_trial".equals(trialDurationType) ? newDelayTime / 3600.0f / 1000.0f
                    + "h" : newDelayTime / 60.0f / 1000.0f + "min";
            final String message = "当前在试用资源：  " + type1 + "--" + localInfo.name + ",  试用类型：" + type2 + "，"
                    + " 剩余时长：" + type3;
            // The toast appears only on debuggable builds; the same message is always written to
            // the log file.
            if (AppUtil.isDebuggable(context)) {
                ToastUtil2.showToastMessage(message);
            }
            TSpaceLog.logToFile(TAG, "startTrial, " + message);
        }
    }
    
    /**
     * 取消试用.
     * @param context Context.
     * @param type type.
     */
    public final void cancelTrial(Context context, int type) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras and compares action and component, so this bare
        // intent matches the alarm set by startTrial. Any type other than 4 is cancelled under the
        // theme action.
        Intent intent = new Intent(context, ThemeTrialExpireReceiver.class);
        if (4 == type) {
            intent.setAction("com.nearme.themespace.action.FONT_TRIAL_EXPIRE");
        } else {
            intent.setAction("com.nearme.themespace.action.THEME_TRIAL_EXPIRE");
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
        // State 0 is read back as not in trial by both getTrialType and getTrialDurationType.
        saveTrialState(context, type, NOT_TRAIL_TYPE);
        PreferenceUtil.clearTrialThemeStartTime(context);
        PreferenceUtil.clearTrialThemeDurationTime(context);
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            // LISTEN_NONE unregisters the call listener; listening is reset so the next startTrial
            // registers it again.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        listening = false;
    }

    /**
     * 检测当前试用资源的状态.
     *
     * @param context   Context
     * @param delayTime delayTime
     */
    public final void checkTrial(final Context context, final long delayTime) {
        TSpaceLog.logDebug(TAG, "checkTrial, delayTime = " + delayTime);
        final int type = getTrialType(context);
        final String trialDurationType = getTrialDurationType(context);
        TSpaceLog.logToFile(TAG, "checkTrial resource type = " + type + ", trialDurationType = " + trialDurationType);
        // Settings reads, file checks and key decoding run off the calling thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 判断当前是否是主进程
                boolean bolResult = true;
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                int myPid = android.os.Process.myPid();
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> listProcess = am.getRunningAppProcesses();
                    if (listProcess != null && listProcess.size() > 0) {
                        for (ActivityManager.RunningAppProcessInfo appProcess : listProcess) {
                            if (context.getPackageName().equals(appProcess.processName)) {
                                if (myPid != appProcess.pid) {
                                    bolResult = false;
                                }
                            }
                        }
                    }
                }
                if (!bolResult) {
                    TSpaceLog.logDebug(TAG, "is not inMainProcess");
                    return;
                }

				long delayTimeNew = delayTime;
				String themeUUID = "";
				if (type == 0) {
					themeUUID = SettingsHelper.SystemSettingsCompat.getSystemString(
							context.getContentResolver(),
							"persist.sys.oppo.theme_uuid");
				} else if (type == 4) {
					themeUUID = SettingsHelper.SystemSettingsCompat.getSystemString(
							context.getContentResolver(),
							"current_typeface");
				}
                TSpaceLog.logDebug(TAG, "checkTrial typeUUID : " + themeUUID);
				// With no trial active, the theme alarm is cancelled and preferences cleared;
				// saveTrialState writes nothing for type -1.
				if (type == -1) {
					// 不是试用类型：-1
					TSpaceLog.logDebug(TAG,
							"checkTrial, not use a trial type, typeUUID = " + themeUUID);
					cancelTrial(context, type);
					return;
				}
                // checkExceptionSwitch
                if (TextUtils.isEmpty(themeUUID)) {
                    startTrial(context, null, delayTimeNew, false, type, trialDurationType);
                    OnlineSwitchUtil.checkExceptionSwitch(context, themeUUID);
                    return;
                }
                // 如果是多试用联合uuid 将不能获取到正确的试用状态
                if (themeUUID.contains(";")) {
                    String[] ids = themeUUID.split(";");
                    if (ids.length == 4) {
                        for (String id : ids) {
                            //获取试用状态
                            try {
                                KeyInfo.Ciphertext cipherText = ResourceUtil.getKeyCiphertext(context, id, type,
                                        ProductCache.getInstance().findByPackageAndType(id, type));
                                if (cipherText.getPayStatus() == 1
                                        || cipherText.getPayStatus() == 0) {
                                    themeUUID = id;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                final long allDelay = delayTimeNew;
                // 根据试用开始时间计算剩余试用时长
                long allTime = PreferenceUtil.getTrialThemeStartTime(context);
                long trialTime = allDelay - (SystemClock.elapsedRealtime() - allTime);
                if (trialTime < 0) {
                    trialTime = 0;
                } else if (trialTime >= allDelay) {
                    trialTime = allDelay;
                }
                delayTimeNew = trialTime;
                if (delayTimeNew <= 0) {
                	delayTimeNew = 30000;
                }

                LocalProductInfo localInfo = ProductCache.getInstance().getProduct(themeUUID);
                String keyInfoFilePath = ResourceUtil.getKeyFilePath(themeUUID, type, localInfo);
                File keyInfoFile = new File(keyInfoFilePath);
                String desPath = ResourceUtil.getDescriptionFilePath(themeUUID, type);
                File desFile = new File(desPath);
                // If either the key file or the description file is missing, the trial is
                // restarted without product info so the receiver handles the null case.
                if (!keyInfoFile.exists() || !desFile.exists()) {
                    TSpaceLog.logToFile(TAG, "keyInfoFile is not exist or desFile is not exist : " +
                            keyInfoFile.exists() + " ; " + desFile.exists()
                    );
                    startTrial(context, null, delayTimeNew, false, type, trialDurationType);
                } else {
                    // 获取试用状态
                    DescriptionInfo descriptionInfo = ResourceUtil.getDescriptionInfo(themeUUID, type);
                    KeyInfo.Ciphertext cipherText;
                    try {
                        cipherText = ResourceUtil.getKeyCiphertext(context, descriptionInfo.getProductId(), type,
                                localInfo);
                        // If the cache has no entry for the uuid, product info is rebuilt from the
                        // description and key data, using the theme or font builder by type.
                        if (localInfo == null) {
                            if (type == 0) {
                                localInfo = ThemeImportHelper.buildProductInfo(
                                        context,
                                        descriptionInfo,
                                        cipherText,
                                        desFile.lastModified(),
                                        ResourceUtil.isVipExclusiveResource(descriptionInfo
                                                .getProductId(), type, localInfo));
                            } else if (type == 4) {
                                localInfo = FontProductInfoFactory.buildFontProductInfo(
                                        context,
                                        descriptionInfo,
                                        cipherText,
                                        desFile.lastModified(),
                                        ResourceUtil.isVipExclusiveResource(descriptionInfo
                                                .getProductId(), type, localInfo));
                            }
                        }
                        // A resource that still needs purchase keeps its trial running with the
                        // remaining time; otherwise the trial is treated as finished and
                        // cancelled.
                        if (localInfo != null && ResourceUtil.isNeedPurchase(cipherText.getPayStatus(),
                                localInfo)) {
                            startTrial(context, localInfo, delayTimeNew, false, type, trialDurationType);
                        } else {
                            TSpaceLog.logDebug(TAG, "checkTrial, current file not a trial file, uuid = "
                                    + descriptionInfo.getProductId() + ", name = " + descriptionInfo.getTitle()
                                    .getDefaultLocale());
                            cancelTrial(context, type);
                        }
                    } catch (Exception e) {
                        // Any failure while decoding the description or key restarts the trial
                        // without info and consults the exception switch.
                        startTrial(context, null, delayTimeNew, false, type, trialDurationType);
                        OnlineSwitchUtil.checkExceptionSwitch(context, themeUUID);
                        TSpaceLog.logToFile(TAG, "checkTrialFile --- descriptionInfo or getCiphertext exception." +
                                " type uuid = " + themeUUID + ", e = " + e);
                        return;
                    }
                }
            }
        }).start();

    }

    /**
     * 试用文件是否有效
     *
     * @param context  Context
     * @param filePath filePath
     * @param type     type
     * @param masterId masterId
     * @return boolean boolean
     */
    public static boolean checkTrialResult(Context context, String filePath, int type, String masterId) {
        // 0表示成功，1表示失败，2表示没有试用状态 -1 为状态未知
        int result = 2;
        // Result codes: 0 for default/system or a valid file, 1 for a missing file, 2 when
        // checkTrialStatus returns true, and -1 for an unknown type.
        if (type == 0) {
            if (StringUtil.isEmpty(filePath) || ThemeUtilities.isSystemTheme(filePath)) {
                Log.w("TrialUtils", "checkTrialResult  -filePath is null or default, return.-  " +
                        "filePath = " + filePath);
                result = 0;
            } else {
                File f = new File(filePath);
                if (!f.exists()) {
                    // 试用文件不存在
                    result = 1;
                } else {
                    result = TrialUtils.checkTrialStatus(context, filePath, type, masterId) ? 2 : 0;
                }
            }
        } else if (type == 4) {
            // font
            if (FontDataLoadService.isSystemFont(context, masterId)) {
                Log.w("TrialUtils", "checkTrialTypeResult  -fontFilePath is null or default font, return.-  " +
                        "fontFilePath = " + filePath);
                result = 0;
            } else {
                File f = new File(filePath);
                if (!f.exists()) {
                    // 试用文件不存在
                    result = 1;
                } else {
                    result = TrialUtils.checkTrialStatus(context, filePath, type, masterId) ? 2 : 0;
                }
            }
        } else {
            result = -1;
        }
        //如果是试用类型的资源文件出错，也返回试用失败
        int resourceTryType = getTrialType(context);
        // Only code 1 (missing file) during an active trial gives false. For example, a theme path
        // whose file was deleted while type 0 is on trial returns false, while the same path with
        // no trial active returns true.
        boolean status = true;
		if (result == 1 && resourceTryType != -1) {
			status = false;
		}
		return status;
	}

	/**
	 * Trial states stored in system settings: 0 not on trial, 1 normal trial, 2 long trial;
	 * getTrialType treats both 1 and 2 as active.
	 */
	private static final int NOT_TRAIL_TYPE = 0;
	private static final int NORMAL_TRIAL_TYPE = 1;
	private static final int LONG_TRIAL_TYPE = 2;

	private TelephonyManager mTelephonyManager = null;
	/**
	 * Whether mPhoneStateListener is currently registered; set by startTrial and cleared by
	 * cancelTrial.
	 */
	private boolean listening = false;
	/**
	 * Ringing or off-hook sends CALL_ACTIVE to ThemeTrialExpireReceiver, which dismisses any
	 * showing dialog; idle is ignored.
	 */
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				if (appContext != null) {
					// if OFFHOOK, dismiss the dialog.
					Intent intent = new Intent(appContext, ThemeTrialExpireReceiver.class);
					intent.setAction("com.nearme.themespace.action.CALL_ACTIVE");
					NotificationHelper2.sendForegroundBroadcast(appContext, intent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 保存试用状态.
	 * 
	 * @param context
	 *            Context
	 * @param type
	 *            type
	 * @param state
	 *            state
	 */
	private static void saveTrialState(Context context, int type, int state) {
		// Types other than 0 and 4 write no setting.
		if (type == 0) {
			SettingsHelper.SystemSettingsCompat.putSystemInt(context.getContentResolver(),
					"persist.sys.trial.theme", state);
		} else if (type == 4) {
			SettingsHelper.SystemSettingsCompat.putSystemInt(context.getContentResolver(),
					"persist.sys.trial.font", state);
		}
	}

	/**
	 * 获取当前试用的资源类型
	 * 
	 * @param context
	 *            lContext
	 * @return 试用的资源类型，不在试用中为 -1
	 */
	public static int getTrialType(Context context) {
		// The theme state is checked first, so if both a theme and a font trial are recorded, 0 is
		// returned. Any exception while reading yields -1.
		int type = -1;
		try {
			int state = SettingsHelper.SystemSettingsCompat.getSystemInt(context.getContentResolver(),
					"persist.sys.trial.theme", -1);
			if (state == NORMAL_TRIAL_TYPE || state == LONG_TRIAL_TYPE) {
				type = 0;
				return type;
			} else {
				state = SettingsHelper.SystemSettingsCompat.getSystemInt(context.getContentResolver(),
						"persist.sys.trial.font", -1);
				if (state == NORMAL_TRIAL_TYPE || state == LONG_TRIAL_TYPE) {
					type = 4;
				}
			}
		} catch (Exception e) {
			TSpaceLog.logToFile(TAG, "getTrialType, Exception e=" + e);
		}
		return type;
	}

	/**
	 * 获取试用类型 <br/>
	 * 
	 * @param context 上下文
	 * @return 试用类型  1: 普通试用，2 超长试用
	 */
	private static String getTrialDurationType(Context context) {
		String type = "unknown";
		int state = SettingsHelper.SystemSettingsCompat.getSystemInt(
				context.getContentResolver(),
				"persist.sys.trial.theme", -1);
		// A theme state of 0 or -1 falls through to the font state. For example, theme 0 and font
		// 2 yields "long_trial".
		if (state == 0 || state == -1) {
			state = SettingsHelper.SystemSettingsCompat
					.getSystemInt(context.getContentResolver(),
							"persist.sys.trial.font", -1);
		}
		if (state == -1 || state == 0) {
			return "unknown";
		}
		switch (state) {
		case 1:
			type = "normal_trial";
			break;
		case 2:
			type = "long_trial";
			break;
		// Any other positive state, for example 3, is reported as a normal trial.
		default:
			type = "normal_trial";
			break;
		}
		return type;
	}

	/**
	 * @param context
	 *            上下文
	 * @return 是否是超长试用 <br/>
	 */
	public static boolean isLongTrial(Context context) {
		// True only when the theme state, or the font state if no theme trial is recorded, is 2.
		return "long_trial".equals(getTrialDurationType(context));
	}
    
    static final String TAG = "TrialAlarmManager";
}
