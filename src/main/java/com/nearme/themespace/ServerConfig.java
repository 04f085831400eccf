/*
 * Resolves server addresses and version numbers for the device's region. Each call builds a fresh
 * RealmeConfig on realme-branded devices, or a DefaultConfig otherwise, whose constructor fills
 * the per-region tables. Lookups use the upper-cased region and fall back to global values for
 * unknown regions. When isDisabled() holds, every address except getAllUrls' dev entry is "#";
 * otherwise system properties can replace the release and statistics addresses.
 */
package com.nearme.themespace;

import android.os.SystemProperties;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用配置（各地区服务端url）
 */
public final class ServerConfig {

	public static int getVersionCode() {
		// 212 on realme-branded devices, 10 on any other.
		return isRealme() ? 212 : 10;
	}

	public static int getRegionVersion() {
		// Upper-casing makes a region such as "in" match the "IN" key. Any region, listed or not,
		// resolves to 2301 with DefaultConfig and 2302 with RealmeConfig.
		String region = AppUtil.getRegion().toUpperCase();
		BaseConfig config = isRealme() ? new RealmeConfig() : new DefaultConfig();
		return config.getRegionVersion(region);
	}

	/**
	 * 服务端接口url地址; the system property persist.sys.themespace.server (e.g. http://127.0.0.1:8080),
	 * when set, takes the place of the region's address
	 */
	public static String getReleaseUrl() {
		String region = AppUtil.getRegion().toUpperCase();
		BaseConfig config = isRealme() ? new RealmeConfig() : new DefaultConfig();
		String url = config.getReleaseUrl(region);
		// When disabled, the region lookup has already given "#" and the property is not read;
		// otherwise a set property wins over the region address.
		return isDisabled() ? url : SystemProperties.get("persist.sys.themespace.server", url);
	}

	/**
	 * epoch服务url地址 (the statistics server); the system property persist.sys.themespace.stat, when set,
	 * takes the place of the region's address
	 */
	public static String getEpochUrl() {
		String region = AppUtil.getRegion().toUpperCase();
		BaseConfig config = isRealme() ? new RealmeConfig() : new DefaultConfig();
		String url = config.getEpochUrl(region);
		return isDisabled() ? url : SystemProperties.get("persist.sys.themespace.stat", url);
	}

	/**
	 * release、test、dev 各环境地址
	 */
	public static HashMap<String, String> getAllUrls() {
		String region = AppUtil.getRegion().toUpperCase();
		BaseConfig config = isRealme() ? new RealmeConfig() : new DefaultConfig();
		HashMap<String, String> urls = new HashMap<String, String>();
		urls.put("release", config.getReleaseUrl(region));
		// Only CN lists a test address, so every other region gets the global test address.
		urls.put("test", config.getTestUrl(region));
		// The dev address is fixed: it is not per region and is not replaced by "#" when disabled.
		urls.put("dev", "http://theme-dev.store-test.testlab.example");
		return urls;
	}

	/**
	 * 获取权益接口地址
	 */
	public static String getPrivilegeUrl() {
		if (ServerConfig.isDisabled()) {
			return "#";
		}
		// Uses the oversea or domestic default host rather than the region table.
		return (isRealme() ? new RealmeConfig() : new DefaultConfig()).getDefaultApiHost() + "/privilege/auth/v1/privileges";
	}

	/**
	 * 获取协议地址; on the store's address (persist.sys.themespace.server) when it is set, as getReleaseUrl
	 */
	public static String getProtocolUrl() {
		if (ServerConfig.isDisabled()) {
			return "#";
		}
		// Example: on a non-oversea, non-realme device with no property set, this is the domestic
		// host plus /configx/v2/protocol?ch=2301.
		return SystemProperties.get("persist.sys.themespace.server", (isRealme() ? new RealmeConfig() : new DefaultConfig()).getDefaultApiHost())
				+ "/configx/v2/protocol?ch=" + (ServerConfig.getRegionVersion());
	}

	public static boolean isRealme() {
		// The brand comparison ignores case.
		return "realme".equalsIgnoreCase(StatusBarUtil.getBrand());
	}

	public static boolean isOppo() {
		return "oppo".equalsIgnoreCase(StatusBarUtil.getBrand());
	}

	/** The maker's main brand. */
	public static boolean isPrimaryBrand() {
		return isOppo();
	}

	/** The maker's sub-brand, as StatusBarUtil.getBrand reads it from the sub-brand property. */
	public static boolean isSubBrand() {
		return isRealme();
	}

	public static boolean isDisabled() {
		// True on devices with the Europe feature or on ColorOS.
		return DeviceFeatures.getInstance().isEuropeFeature(ThemeApp.appContext) || DeviceFeatures.getInstance().isColorOs();
	}

	/**
	 * 各地区服务端配置的基类
	 */
	static abstract class BaseConfig {

		/**
		 * Keyed by upper-case region code; testUrls only holds regions that supplied a test
		 * address.
		 */
		private Map<String, Integer> versions = new HashMap<String, Integer>();
		private Map<String, String> releaseUrls = new HashMap<String, String>();
		private Map<String, String> testUrls = new HashMap<String, String>();
		private Map<String, String> epochUrls = new HashMap<String, String>();

		/**
		 * initRegions runs after this class's field initializers but before any subclass's, so the
		 * maps exist but overrides may rely only on constants; DefaultConfig and RealmeConfig
		 * declare no fields.
		 */
		BaseConfig() {
			// NOTE:这里会回调子类方法
			initRegions();
		}

		/**
		 * 海外或国内默认地址
		 */
		public static String getDefaultApiHost() {
			if (AppUtil.isOversea()) {
				return "https://api-gl.appstore.example";
			}

			return "https://api-cn.appstore.example";
		}

		/**
		 * 初始化各地区配置
		 */
		protected abstract void initRegions();

		protected abstract int getConfigVersion();

		protected abstract String getGlobalApiUrl();

		protected abstract String getGlobalTestUrl();

		protected abstract String getGlobalEpochUrl();

		public final int getRegionVersion(String region) {
			Integer version = versions.get(region);
			// Unlisted regions take the subclass's getConfigVersion.
			return version != null ? version : getConfigVersion();
		}

		public final String getReleaseUrl(String region) {
			if (ServerConfig.isDisabled()) {
				return "#";
			}
			String url = releaseUrls.get(region);
			if (StringUtil.isNotEmpty(url)) {
				return url;
			}
			// Example: region BR is unlisted, so DefaultConfig answers with the global api
			// address.
			return getGlobalApiUrl();
		}

		public final String getTestUrl(String region) {
			if (ServerConfig.isDisabled()) {
				return "#";
			}
			String url = testUrls.get(region);
			if (StringUtil.isNotEmpty(url)) {
				return url;
			}
			return getGlobalTestUrl();
		}

		public final String getEpochUrl(String region) {
			if (ServerConfig.isDisabled()) {
				return "#";
			}
			String url = epochUrls.get(region);
			if (StringUtil.isNotEmpty(url)) {
				return url;
			}
			return getGlobalEpochUrl();
		}

		protected final void putRegion(String region, int version, String url, String testUrl, String epochUrl) {
			versions.put(region, version);
			releaseUrls.put(region, url);
			// A null test address leaves the region out, so getTestUrl falls back to the global
			// one.
			if (testUrl != null) {
				testUrls.put(region, testUrl);
			}
			epochUrls.put(region, epochUrl);
		}
	}

	/**
	 * 默认服务端配置
	 */
	static class DefaultConfig extends BaseConfig {

		protected int getConfigVersion() {
			return 2301;
		}

		protected final void initRegions() {
			// Read through getConfigVersion, so RealmeConfig's override gives every listed region
			// 2302.
			int defaultVersion = getConfigVersion();
			putRegion("CN", defaultVersion, "https://api-cn.theme.appstore.example", "http://theme.store-test.testlab.example", "https://epoch-cn.appstore.example");
			putRegion("IN", defaultVersion, "https://api-in.theme.appstore-global.example", null, "https://epoch-in.appstore.example");
			putRegion("ID", defaultVersion, "https://api-id.theme.appstore-global.example", null, "https://epoch-id.appstore.example");
			putRegion("VN", defaultVersion, "https://api-vn.theme.appstore-global.example", null, "https://epoch-vn.appstore.example");
			putRegion("TH", defaultVersion, "https://api-th.theme.appstore-global.example", null, "https://epoch-th.appstore.example");
			putRegion("PH", defaultVersion, "https://api-ph.theme.appstore-global.example", null, "https://epoch-ph.appstore.example");
			putRegion("MY", defaultVersion, "https://api-my.theme.appstore-global.example", null, "https://epoch-my.appstore.example");
			putRegion("TW", defaultVersion, "https://api-tw.theme.appstore-global.example", null, "https://epoch-tw.appstore.example");
		}

		protected final String getGlobalApiUrl() {
			return "https://api-gl.theme.appstore-global.example";
		}

		protected final String getGlobalTestUrl() {
			return "http://sea.theme-test.testlab.example";
		}

		protected final String getGlobalEpochUrl() {
			return "https://epoch-gl.appstore.example";
		}
	}

	/**
	 * Shares all region addresses with DefaultConfig and changes only the version.
	 */
	final static class RealmeConfig extends DefaultConfig {

		@Override
		protected final int getConfigVersion() {
			return 2302;
		}
	}

}
