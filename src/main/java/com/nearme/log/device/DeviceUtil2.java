/*
 * Builds text labels and images of device state for logging: a label for the active network, a
 * bitmap of an activity's window, and whether wifi is connected. Both network methods take their
 * context from AppUtil.getAppContext, and the public label method delegates to describeNetwork.
 * Every method catches any Throwable in its try blocks and prints it, so failures give a partial
 * label, a null bitmap or false rather than an exception.
 */
package com.nearme.log.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Method;

public final class DeviceUtil2 {
	
	public static String getNetworkDescription(){
		return  "" + describeNetwork(AppUtil.getAppContext());
	}
	
	/**
	 * Gives "wifi" for an active wifi network, "<operator>_<class>" for other connected networks
	 * (e.g. "Op_4G" for LTE, "Op_unknown:0" for an unknown type), and "disconnected" otherwise; if
	 * a call throws midway, the text built so far is returned, e.g. "Op_" when getNetworkType
	 * fails.
	 */
	private static String describeNetwork(Context context){
		StringBuilder sb = new StringBuilder();
		try{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo niActive = cm.getActiveNetworkInfo();
			// A null active network, or one that is not both available and connected, falls
			// through to "disconnected".
			if (niActive != null && niActive.isAvailable() && niActive.isConnected()) {
				if (niActive.getType() == ConnectivityManager.TYPE_WIFI) {
					sb.append("wifi");
				} else {
					String netName = "";
					// Every connected network other than wifi is described by telephony operator
					// and radio type.
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					// String concatenation turns a null operator name into the text "null".
					netName += tm.getNetworkOperatorName();
					sb.append(netName + "_");
					int nType = tm.getNetworkType();
					// The listed radio types map to 2G, 3G or 4G; any other value is written as
					// "unknown:" followed by its raw number.
					switch (nType) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						sb.append("unknown:"+ nType);
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						sb.append("2G");
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						sb.append("3G");
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						sb.append("4G");
						break;
					default:
						sb.append("unknown:"+ nType);
					}
				}
			} else {
				sb.append("disconnected");
			}
		}catch (Throwable th){
			th.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * Tries the View snapshot method first (RGB_565, white background); if it throws or returns
	 * null, falls back to the drawing cache, and returns null if both fail. The activity's window
	 * is read outside any try, so it must exist.
	 */
	public static Bitmap captureScreenshot(Activity activity) {
		Bitmap bmp = null;
		View aView = activity.getWindow().getDecorView().getRootView();
		
		try{
			// hidden View API, reached via reflection
			Method createSnapshot = View.class.getDeclaredMethod("createSnapshot",
					new Class[] { Bitmap.Config.class, Integer.TYPE,
							Boolean.TYPE });
			// Needed before invoking a method obtained with getDeclaredMethod that may not be
			// public.
			createSnapshot.setAccessible(true);
			bmp = (Bitmap) createSnapshot.invoke(aView, new Object[] {
					Bitmap.Config.RGB_565, Color.WHITE, false });
		}catch (Throwable th){
			th.printStackTrace();
		}
		
		if (bmp == null){
			try{
				// Enabling and building the cache gives getDrawingCache a bitmap to read; caching
				// is switched off again after the read.
				aView.setDrawingCacheEnabled(true);  
				aView.buildDrawingCache(true);  
				bmp = Bitmap.createBitmap(aView.getDrawingCache());  
				aView.setDrawingCacheEnabled(false);  
			}catch (Throwable th){
				th.printStackTrace();
			}
			
		}
		
		return bmp;
	}

	/**
	 * Returns true only when the wifi network's state is CONNECTED; mobile connections are not
	 * consulted, and any exception yields false.
	 */
	public static boolean isNetworkConnected() {
        boolean wifiState = false;
        NetworkInfo.State nwfiState = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppUtil.getAppContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                nwfiState = wifiInfo.getState();
                if(NetworkInfo.State.CONNECTED == nwfiState) {
                    wifiState = true;
                }
            }
        } catch(Throwable th) {
            th.printStackTrace();
        }
        return  wifiState;
    }
}
