/*
 * Turns an incoming URI into a start of the main, prefecture, resource-list or detail screen, then
 * finishes without showing its own UI. When DeviceFeatures reports oversea, onCreate only
 * finishes. Otherwise ACTION_VIEW intents go to handleViewIntent, which reads an "action" query
 * parameter. The custom launch action goes to handleLaunchIntent, which switches on the URI host
 * and reads its values from a "params" query parameter split by parseParams. A true result from
 * either handler records a launch through ThemeLaunchStat, and getQueryParam serves the
 * single-value query lookups.
 */
package com.nearme.themespace.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class WebBridgeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceFeatures.getInstance();
		if (!DeviceFeatures.isOversea()) {
			Intent intent = getIntent();
			if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
				boolean res = handleViewIntent(intent);
				if (res) {
					ThemeLaunchStat.onLaunch("", true);
				}
			} else if (intent != null && "com.oppo.main.ACTION_LAUNCH".equals(intent.getAction())) {
				boolean res = handleLaunchIntent(intent);
				if (res) {
					ThemeLaunchStat.onLaunch("", true);
				}
			}
		}
		// finish runs on every path, including unrecognised or rejected intents, so this activity
		// never remains on the back stack.
		finish();
	}

	private boolean handleViewIntent(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null) {
			TSpaceLog.logDebug("com.nearme.themespace", "" + uri.getScheme() + "" + uri.getHost());
			String action = getQueryParam(uri, "action");

			// A missing or empty action returns false, so no launch is recorded; the value is
			// trimmed before comparison, so " go_to_index " still matches.
			if (TextUtils.isEmpty(action)) {
				return false;
			}
			action = action.trim();
			Intent jumpIntent = new Intent();
			if (action.equals("go_to_index")) { // go to main activity
				jumpIntent.setClass(this, ThemeMainActivity.class);
				jumpIntent.putExtra("theme_main_activity_module_tab", "70");
				startActivity(jumpIntent);
				return true;
			} else if (action.equals("go_to_prefecture")) { // go to prefecture activity
				boolean isContains = false;
				try {
					Set<String> queryNames = uri.getQueryParameterNames();
					isContains = queryNames.contains("");
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				if (!isContains) {
					return false;
				}
				jumpIntent.setClass(this, PrefectureActivity.class);

				try {
					String prefectureId = getQueryParam(uri, "");
					// A missing or non-numeric value makes parseInt throw, which is caught and
					// returns false before any activity starts.
					jumpIntent.putExtra("prefecture_id", Integer.parseInt(prefectureId));
					startActivity(jumpIntent);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} else if (action.equals("go_web_activity")) { // go to web activity
				return false;
			} else if (action.equals("go_to_resource_list")) { // go to resource list
				Set<String> queryNames;
				try {
					queryNames = uri.getQueryParameterNames();
					// resource_type must be present and numeric, and it selects a main-screen tab:
					// 0 or 2 gives "10", 1 gives "70", 4 gives "30", 6 or 7 gives "40". Any other
					// number returns false without starting anything.
					if (!queryNames.contains("resource_type")) {
						return false;
					}
					String strResType = getQueryParam(uri, "resource_type");
					int resType = Integer.parseInt(strResType);
					switch (resType) {
						case 0:
						case 2:
							jumpIntent.setClass(this, ThemeMainActivity.class);
							jumpIntent.putExtra("theme_main_activity_module_tab", "10");
							break;
						case 1:
							jumpIntent.setClass(this, ThemeMainActivity.class);
							jumpIntent.putExtra("theme_main_activity_module_tab", "70");
							break;
						case 4:
							jumpIntent.setClass(this, ThemeMainActivity.class);
							jumpIntent.putExtra("theme_main_activity_module_tab", "30");
							break;
						case 6:
						case 7:
							jumpIntent.setClass(this, ThemeMainActivity.class);
							jumpIntent.putExtra("theme_main_activity_module_tab", "40");
							break;

						default:
							return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				startActivity(jumpIntent);
				return true;
			} else if (action.equals("go_to_resource_detail")) { // go to resource detail
				ProductDetailsInfo detailsInfo = new ProductDetailsInfo();
				try {
					Set<String> queryNames = uri.getQueryParameterNames();
					// All three parameters must be present before any parsing; a non-numeric id or
					// type is caught and returns false.
					if (!queryNames.contains("") || !queryNames
							.contains("resource_type") || !queryNames
							.contains("name")) {
						return false;
					}

					String strId = getQueryParam(uri, "");
					detailsInfo.masterId = Long.parseLong(strId);
					String strResType = getQueryParam(uri, "resource_type");
					detailsInfo.appType = Integer.parseInt(strResType);
					detailsInfo.name = getQueryParam(uri, "name");
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

				// The target screen is chosen from the parsed appType, so the same URI shape opens
				// different detail activities per resource type.
				Class detailClass = AbstractDetailActivity.getDetailClass(detailsInfo.appType);

				// 壁纸详情页需要传递额外的页面信息
				if (detailClass == WallpaperDetailPagerActivity.class) {
					jumpIntent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
					final ArrayList<ProductDetailsInfo> infoList = new ArrayList<ProductDetailsInfo>(1);
					infoList.add(detailsInfo);

					jumpIntent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", infoList);
				}

				jumpIntent.setClass(this, detailClass);
				jumpIntent.putExtra("product_info", detailsInfo);
				jumpIntent.putExtra("is_from_online", true);
				startActivity(jumpIntent);
				return true;
			}
		}
		return false;
	}

	private boolean handleLaunchIntent(Intent intent) {
		Uri uri = intent.getData();
		if (uri == null) {
			return false;
		}

		// 解析参数
		String host = uri.getHost();
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		// params carries the real arguments as one encoded string, which is URI-decoded here; when
		// it is absent, parseParams returns an empty map and every size check below fails.
		String queryStr = getQueryParam(uri, "params");
		if (queryStr != null) {
			queryStr = Uri.decode(queryStr);
		}

		String needBack = getQueryParam(uri, "");
		// The go-back extra is false only when that value is exactly "1"; an absent value or any
		// other value gives true.
		boolean needLauncherAlive = !"1".equals(needBack);

		Intent jumpIntent = new Intent();
		jumpIntent.putExtra("intent.go.back", needLauncherAlive);

		HashMap<String, String> hashMap = parseParams(queryStr);
		if ("go_to_resource_detail".equals(host)) {
			// The entry count is checked before the required keys; even with four or more entries,
			// all four named keys must still be present.
			if (hashMap.size() < 4) {
				return false; // 参数至少为4个
			}
			ProductDetailsInfo detailsInfo = new ProductDetailsInfo();
			if (hashMap.containsKey("") && hashMap
					.containsKey("name") && hashMap
					.containsKey("resource_type") && hashMap
					.containsKey("jump_from_where")) {
				try {
					String strId = hashMap.get("");
					detailsInfo.masterId = Long.parseLong(strId);
					String strResType = hashMap.get("resource_type");
					detailsInfo.appType = Integer.parseInt(strResType);
					detailsInfo.name = hashMap.get("name");
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} else {
				return false;
			}

			Class detailClass = AbstractDetailActivity.getDetailClass(detailsInfo.appType);

			// 壁纸详情页需要传递额外的页面信息
			if (detailClass == WallpaperDetailPagerActivity.class) {
				jumpIntent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
				final ArrayList<ProductDetailsInfo> infoList = new ArrayList<ProductDetailsInfo>(1);
				infoList.add(detailsInfo);

				jumpIntent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", infoList);
			}

			jumpIntent.setClass(this, detailClass);
			jumpIntent.putExtra("product_info", detailsInfo);
			jumpIntent.putExtra("is_from_online", true);
			startActivity(jumpIntent);
		} else if ("go_to_prefecture".equals(host)) {
			if (hashMap.size() < 2) { // 不能少于两个
				return false;
			}
			if (hashMap.containsKey("") && hashMap
					.containsKey("jump_from_where")) {
				jumpIntent.setClass(this, PrefectureActivity.class);
				try {
					jumpIntent.putExtra("prefecture_id", Integer.parseInt(hashMap.get("")));
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} else {
				return false;
			}
			startActivity(jumpIntent);
			return true;
		} else if ("go_to_index".equals(host)) {
			// Any non-empty params map is accepted, and this path always opens tab "10", whereas
			// the view path for go_to_index uses "70".
			if (hashMap.size() <= 0) {
				return false;
			}
			jumpIntent.setClass(this, ThemeMainActivity.class);
			jumpIntent.putExtra("theme_main_activity_module_tab", "10");
			startActivity(jumpIntent);
			return true;
		} else if ("go_web_activity".equals(host)) { // go to web activity
			return false;
		} else if ("go_to_resource_list".equals(host)) {
			if (hashMap.size() < 2) {
				return false; // 参数至少为2个
			}
			try {
				// A missing resource_type yields null, which parseInt rejects with a
				// NumberFormatException that is caught as false. The tab mapping matches
				// handleViewIntent, and only this path also tags the intent with this class name
				// under "SOURCE".
				String strResType = hashMap.get("resource_type");
				int resType = Integer.parseInt(strResType);
				switch (resType) {
					case 0:
					case 2:
						jumpIntent.setClass(this, ThemeMainActivity.class);
						jumpIntent.putExtra("theme_main_activity_module_tab", "10");
						break;
					case 1:
						jumpIntent.setClass(this, ThemeMainActivity.class);
						jumpIntent.putExtra("theme_main_activity_module_tab", "70");
						break;
					case 4:
						jumpIntent.setClass(this, ThemeMainActivity.class);
						jumpIntent.putExtra("theme_main_activity_module_tab", "30");
						break;
					case 6:
					case 7:
						jumpIntent.setClass(this, ThemeMainActivity.class);
						jumpIntent.putExtra("theme_main_activity_module_tab", "40");
						break;

					default:
						return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			jumpIntent.putExtra("SOURCE", WebBridgeActivity.class.getName());
			startActivity(jumpIntent);
			return true;
		}
		return false;
	}

	/**
	 * Splits "key=value" pairs on "&" by hand. index1 is one past the next "&", or 0 when none
	 * remains, which ends the loop after the last segment. For "a=1&b=2", the first pass takes
	 * "a=1" and moves index0 to 4; the second pass finds no "&", takes "b=2" and stops. Keys and
	 * values are trimmed, and a pair without "=" maps to an empty value. Text after a second "="
	 * is dropped, and a later duplicate key overwrites the earlier one.
	 */
	private static HashMap<String, String> parseParams(String queryStr) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if (queryStr != null && queryStr.length() > 0) {
			String[] params = null;
			int index0 = 0;
			int index1 = 0;
			String temp = null;
			do {
				index1 = queryStr.indexOf("&", index0) + 1;
				if (index1 > 0) {
					temp = queryStr.substring(index0, index1 - 1);
					index0 = index1;
				} else {
					temp = queryStr.substring(index0);
				}

				if (temp == null) {
					continue;
				}
				params = temp.split("=");
				if (params != null && params.length > 0) {
					String key = params[0];
					if (key != null) {
						key = key.trim();
					}
					String value = "";
					if (params.length == 1) {
						value = "";
					} else {
						value = params[1];
					}

					if (value != null) {
						value = value.trim();
					}

					hashMap.put(key, value);
				}
			} while (index1 > 0);
		}
		return hashMap;
	}

	/**
	 * Returns null when the parameter is absent or when the lookup throws, as
	 * Uri.getQueryParameter does on an opaque URI, so callers see null instead of an exception.
	 */
	private static String getQueryParam(Uri uri, String name) {
		String value = null;
		try {
			value = uri.getQueryParameter(name);
		} catch (Exception e) {
		}
		return value;
	}
}
