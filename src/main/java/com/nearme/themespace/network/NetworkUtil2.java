/*
 * Answers connectivity questions through the platform's ConnectivityManager and TelephonyManager
 * and maps NetworkChecker results onto this module's own state numbers. It can also open a
 * connectivity-check page in a browser. hasConnectedNetwork scans every network, not only the
 * active one, and ignores networks tagged "ims"; isNetworkAvailable and getNetworkType2 build on
 * it. isInWindow measures elapsed time against the shared lastCheckTime.
 */
package com.nearme.themespace.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nearme.themespace.util.OverseasUtil;
import com.nearme.themespace.util.TSpaceLog;

public final class NetworkUtil2 {
	
    /**
     * Nothing in this class assigns it, so it stays 0 unless set from outside; in that case the
     * elapsed time in isInWindow is the full current epoch time.
     */
    public static long lastCheckTime;

	public static boolean isNetworkAvailable(Context context) {
		return hasConnectedNetwork(context);
	}

	/**
	 * 是否有网络连接（ims网络不计入）
	 */
	public static boolean hasConnectedNetwork(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] nwInfo = connectivityManager.getAllNetworkInfo();
        if(nwInfo != null) {
            for(int i = 0; i < nwInfo.length; i ++) {
                NetworkInfo info = nwInfo[i];
                if(info != null) {
                    String extraInfo = info.getExtraInfo();
                    // Extra info is compared case-insensitively, so "IMS" is skipped too, and a
                    // network without extra info counts.
                    boolean isIms = (extraInfo == null) ? false : "ims".equals(extraInfo.toLowerCase());
                    if((info.getState() == NetworkInfo.State.CONNECTED) && !isIms) {
                        return true;
                    }
                }
            }
        }
	    return false;
	}

	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike hasConnectedNetwork, this method and isWifi look only at the active network.
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int getNetworkType2(Context context) {
		int currentNetState = -1;
		if (hasConnectedNetwork(context)) {
			if (NetworkChecker.isNetworkConnected(context)) {
				// Returns 30 whenever NetworkChecker reports a connection, without consulting the
				// telephony network type.
				return 30;
			}
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Reached only when some network is connected but NetworkChecker reports no
			// connection. When nothing is connected, -1 is returned instead.
			currentNetState = telManager.getNetworkType();
		}

		return currentNetState;
	}

    public static void openNetworkCheck(Context ctx) {
        try {
            final String networkIdentiyURL_CN = "https://conn1.vendor.example/generate_204";// 国内版
            final String networkIdentiyURL_OV = "https://connectivitycheck.gstatic.com/generate_204";// 海外版

            boolean isNotChinaUserInside = false;
            final TelephonyManager teleManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            final String curOperator = teleManager.getNetworkOperator();
            isNotChinaUserInside = isNotChineseOperator(curOperator);

            // The URL depends on the SIM operator, while the browser pinning below depends on
            // OverseasUtil, so the two choices can disagree.
            final String identifyURL = isNotChinaUserInside ? networkIdentiyURL_OV : networkIdentiyURL_CN;

            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(identifyURL));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            OverseasUtil.init();
            if (!OverseasUtil.isOversea()) {
                intent.setPackage("com.android.browser");
            }

            // Launches only when some activity can handle the intent. If the pinned browser is
            // absent, nothing opens and nothing is logged.
            if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(intent);
            }
        } catch (Exception e) {
            TSpaceLog.logToFile("NetworkHelper", "startIdentifyActivity exception e = " + e);
        }
    }

    /**
     * 判断是否非中国运营商（运营商编码不以460开头），运营商编码为空时按中国运营商处理
     */
    private static boolean isNotChineseOperator(String network) {
        boolean isNotChineseOperator = false;
        String MNCIdentifier = "460";
        // For example, a code starting with "310" gives true, while a code starting with "460" or
        // an empty code gives false.
        if (!TextUtils.isEmpty(network) && !network.startsWith(MNCIdentifier)) {
            TSpaceLog.logDebug("NoNetworkUtil", "isNotChineseOperator, isNotChineseOperator:not Chinese operator!");
            isNotChineseOperator = true;
        }
        return isNotChineseOperator;
    }

    public static int getNetState() {
        int netState = 8;
        int net = NetworkChecker.checkConnectivity() ;
        // 0 gives 6, 1 gives 7, 2 gives 5 and -1 gives 4; any other result keeps 8.
        switch (net) {
        case 0:
            netState = 6;
            break;
        case 1:
            netState = 7;
            break;
        case 2:
            netState = 5;
            break;
        case -1:
            netState = 4;
            break;
        default:
            break;
        }
        TSpaceLog.logCdoNet("NetworkHelper", "getNetState, = " + netState);
        return netState;
    }
    
    public static boolean isInWindow(long time, long ms) {
        // True when the time since lastCheckTime lies strictly between time and ms. For example,
        // with the last check 10 s ago, time 5000 and ms 60000 give true. The clock is read twice,
        // so the two bounds use slightly different instants.
        return time < (System.currentTimeMillis() - lastCheckTime)
                && ms > (System.currentTimeMillis() - lastCheckTime);
    }

}
