/*
 * Reports two device conditions, an active call and a dark screen, which the deep-link bridge
 * checks before routing. Each check catches any failure and returns false.
 */
package com.oppo.oaps.host.deeplink;

import android.content.Context;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

public final class DeviceStateChecker {
	// 是否正在通话业务中
	public static boolean isPhoneInUse(final Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any non-idle state, ringing or off-hook, counts as in use.
			if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	// 屏幕是否熄灭
	@SuppressWarnings("deprecation")
	public static boolean isScreenOff(final Context context) {
		try {
			PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			return !pm.isScreenOn();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
