/*
 * Maps the shared network state onto Android connectivity and telephony type constants. The value
 * 0 stands for no context, a null state, or any state other than Wi-Fi, 4G, 3G or 2G.
 */
package com.nearme.imageloader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.nearme.common.util.NetworkUtil;

/**
 * 帮助类，网络状态类型
 * 
 */
public final class NetworkTypes {

	/**
	 * 当前网络状态
	 */
	public static int currentNetworkCode(Context context) {
		if (context == null) {
			return 0;
		}
		return codeFor(NetworkUtil.getCurrentNetworkState(context));
	}

	/**
	 * Package-private so the listener in ImageUrlUtil can translate pushed states with the same
	 * mapping.
	 */
	static int codeFor(NetworkUtil.NetworkState networkState) {
		final int netWorkStatus;
		if (networkState != null) {
			switch (networkState) {
			case WIFI:
				netWorkStatus = ConnectivityManager.TYPE_WIFI;
				break;
			case NET_4G:
				netWorkStatus = TelephonyManager.NETWORK_TYPE_LTE;
				break;
			case NET_3G:
				netWorkStatus = TelephonyManager.NETWORK_TYPE_UMTS;
				break;
			case NET_2G:
				netWorkStatus = TelephonyManager.NETWORK_TYPE_CDMA;
				break;
			default:
				netWorkStatus = 0;
				break;
			}
		} else {
			netWorkStatus = 0;
		}
		return netWorkStatus;
	}
}
