/*
 * Rewrites http image URLs into sized WebP URLs or quality-only URLs, with the quality picked by
 * network type. The network code is cached in a static field that the registered listener updates.
 * While the cache is still 0, buildUrl and qualityFor look up the current state. Each
 * QualityConfig holds one quality per network type, and qualityFor picks one of them.
 */
package com.nearme.imageloader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nearme.common.util.NetworkUtil;
import com.nearme.imageloader.ImageUrls;

import java.util.Locale;

/**
 * 图片Url构造辅助类
 * 
 */
public final class ImageUrlUtil {
	/**
	 * 图片默认质量控制
	 */
	private static QualityConfig qualityConfig = new QualityConfig(35, 50, 90,
			90);
	/**
	 * 图片缩略图文件默认质量控制
	 */
	private static QualityConfig thumbnailConfig = new QualityConfig(40, 40,
			40, 40);
	/**
	 * 当前的网络状态
	 */
	private volatile static int netStatus;
	/**
	 * 是否已经设置好网络状态监听了
	 */
	private volatile static boolean listenerRegistered;

	/**
	 * Translates each reported state through NetworkTypes.codeFor, so an unknown state resets the
	 * cache to 0 and forces a fresh lookup on the next build.
	 */
	private static final NetworkUtil.OnNetWorkStateChanged netStateListener = new NetworkUtil.OnNetWorkStateChanged() {
		@Override
		public final void onNetWorkStateChanged(NetworkUtil.NetworkState networkState) {
			int preStatus = netStatus;
			netStatus = NetworkTypes.codeFor(networkState);
			ImageLoadLog.logDebug("ImageUrlUtil",
					"onNetWorkStateChanged, current netStatus == " + netStatus
							+ ", previous netStatus == " + preStatus);
		}
	};

	/**
	 * 注册网络状态变更监听
	 */
	public static void registerNetworkListener() {
		// Repeated calls return here instead of adding the same listener again.
		if (listenerRegistered) {
			return;
		}
		NetworkUtil.addNetWorkStateChangedListener(netStateListener);
		listenerRegistered = true;
	}

	/**
	 * 带尺寸的Url构造
	 * 
	 * @param url
	 *            原始图片url
	 * @param w
	 *            图片宽
	 * @param h
	 *            图片高
	 */
	public static String buildSizedUrl(Context context, String url, int w, int h) {
		return buildUrl(context, url, w, h, false, false);
	}

	/**
	 * 带尺寸的Url构造
	 * 
	 * @param straight
	 *            为true时，在wifi或未知网络下直接返回原始url
	 * @param thumbnail
	 *            是否使用缩略图质量配置
	 */
	public static String buildUrl(Context context, String url, int w, int h,
			boolean straight, boolean thumbnail) {
		// 不是http url，或已经是webp
		if (TextUtils.isEmpty(url) || url.endsWith(".webp")
				|| !url.toLowerCase(Locale.US).startsWith("http")) {
			return url;
		}

		// Reads the volatile field once into a local, so the checks below all use one value.
		int netWorkStatus = netStatus;
		if (netWorkStatus == 0) {
			netWorkStatus = NetworkTypes.currentNetworkCode(context);
			netStatus = netWorkStatus;
		}

		// Code 0 means the network type is unknown, and here it is handled the same as Wi-Fi.
		if (straight && (netWorkStatus == ConnectivityManager.TYPE_WIFI || netWorkStatus == 0)) {
			return url;
		}

		if (thumbnail) {
			return ImageUrls.buildQualityUrl(url,
					qualityFor(context, thumbnailConfig));
		} else {
			final int displayHeight = context.getResources()
					.getDisplayMetrics().heightPixels;
			final int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
			// Clamps to the screen size, e.g. a width of 2000 on a 1080-wide screen becomes 1080;
			// after clamping, only negative sizes are still out of range.
			if (w > displayWidth) {
				w = displayWidth;
			}
			if (h > displayHeight) {
				h = displayHeight;
			}
			if (w < 0 || w > displayWidth || h < 0 || h > displayHeight) {
				return url;
			}
			return ImageUrls.buildWebpUrl(url, w, h,
					qualityFor(context, qualityConfig));
		}
	}

	/**
	 * 返回网络状态使用的质量
	 */
	private static int qualityFor(Context context, QualityConfig config) {
		if (config == null) {
			return 80;
		}
		if (netStatus == 0) {
			netStatus = NetworkTypes.currentNetworkCode(context);
		}
		// The cases match the codes that NetworkTypes.codeFor produces, and 0 or any other code
		// falls back to the Wi-Fi quality. With the default config, 3G gives 50.
		switch (netStatus) {
		case ConnectivityManager.TYPE_WIFI:
			return config.qualityWifi;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return config.quality4G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return config.quality3G;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return config.quality2G;
		default:
			return config.qualityWifi;
		}
	}
}
