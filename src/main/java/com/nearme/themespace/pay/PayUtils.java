/*
 * Builds and launches payment requests through the OpenSDK PayTask: a fixed-amount coin recharge
 * whose result is reported by one shared static callback, and a product purchase that is signed
 * and checked field by field before it is sent. When a purchase check fails, the failure is logged
 * as a statistic and shown in a toast. Helper methods map the region to a currency code, read coin
 * unit names from product extras and format discounts. Login-free payment depends on being
 * overseas, the installed payment app's version code and a network config flag; the last two are
 * cached in static fields on first use. Paid or ordered products are recorded through PayInfo, and
 * a product id already held in the shared sets of UpdatePayInfoTask is skipped.
 */
package com.nearme.themespace.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.ToastUtil;
import com.nearme.platform.opensdk.pay.NearMeRsa;
import com.nearme.platform.opensdk.pay.PayRequest;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.platform.opensdk.pay.PayTask;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.PayCallback;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.UpdatePayInfoTask;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.PurchaseStatusResponseDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PayUtils {

	/*
	 * 充值功能合作方 id
	 */
	private static String partnerId = "YOUR_PARTNER_ID";
	private static String logTag = "PayUtils";

	/**
	 * Cached region flag for login-free payment; null means NetConfig has not been read yet, and
	 * once set it is not read again.
	 */
	private static Boolean noAccountRegionSupported = null;
	/**
	 * Cached payment app version code; null until the first isNoAccountPaySupported call with a
	 * context, after which it is never recomputed.
	 */
	private static Integer payApkVersionCode = null;

	/**
	 * Single shared instance: startRecharge adds this exact object and unregisterPayCallback
	 * removes it, so removal relies on it being the same reference. Code 1001 shows the
	 * recharge-success string, 1004 the cancel string, any other code the response message, and a
	 * null response the failure string.
	 */
	private static PayCallback payCallback = new PayCallback() {
		@Override
		public void onPayResult(PayResponse response) {
			if (response != null) {
				if (1001 == response.mErrorCode) {
					ToastUtil.getInstance(AppUtil.getAppContext()).showLongToast(
							AppUtil.getAppContext().getString(R.string.recharge_success));
				} else if (1004 == response.mErrorCode) {
					ToastUtil.getInstance(AppUtil.getAppContext()).showLongToast(
							AppUtil.getAppContext().getString(R.string.recharge_cancel));
				} else {
					ToastUtil.getInstance(AppUtil.getAppContext()).showLongToast(response.mMsg);
				}
			} else {
				ToastUtil.getInstance(AppUtil.getAppContext()).showLongToast(
						AppUtil.getAppContext().getString(R.string.recharge_fail));
			}
		}
	};

	/**
	 * 开启充值流程，使用的是OpenSDK 提供的接口
	 *
	 * @param activity    执行充值的Activity
	 * @param notifyUrl   充值支付结果回调的Url
	 */
	public static void startRecharge(Activity activity, String notifyUrl) {
		final PayRequest payRequest = new PayRequest();

		// Uses the AppUtil region upper-cased, whereas startPurchasePay takes its country code
		// from StatusBarUtil.
		payRequest.mCountryCode = AppUtil.getRegion().toUpperCase();
		payRequest.mPartnerId = partnerId;
		payRequest.mToken = AccountUtils.getToken(activity);
		payRequest.mNotifyUrl = notifyUrl;

		payRequest.mPartnerOrder = "";
		payRequest.mSource = activity.getResources().getString(R.string.app_theme_name);
		// The recharge request always carries an amount of 0.01 and an empty partner order.
		payRequest.mAmount = 0.01;
		payRequest.mCurrencyCode = PayUtils.getCurrencyCode();
		payRequest.mCurrencyName = "可币";
		payRequest.mProductName = activity.getResources().getString(R.string.kebi);

		payRequest.mProductDesc = activity.getResources().getString(R.string.recharge_product_desc);
		payRequest.mAttach = "";
		// 汇率
		payRequest.mExchangeRatio = 1.0F;
		// 购买数量
		payRequest.mCount = 1;
		// 交易类型
		payRequest.mType = 0;
		payRequest.mPackageName = activity.getPackageName();
		payRequest.mAppVersion = PhoneParamsUtils.getAppVersionName(activity);
		payRequest.mAppKey = "theme";
		payRequest.mChannelId = "";

		PayTask task = new PayTask(activity, payRequest, 1002);

		// 注册支付结果回调
		((ThemeApp) activity.getApplicationContext()).addPayCallback(payCallback);
		// The callback is registered on the ThemeApp before pay() so it is already in place when
		// the result is delivered; the application context must be a ThemeApp or the cast throws.
		task.pay();
	}

	/**
	 * Removes the same static callback that startRecharge registered; calling it when nothing was
	 * added simply asks ThemeApp to remove an absent entry.
	 */
	public static void unregisterPayCallback(Context context) {
		((ThemeApp) context.getApplicationContext()).removePayCallback(payCallback);
	}

	public static void startPurchasePay(final Activity activity, final String productName,
										String token, PurchaseStatusResponseDto dto, String currencyName) {
		// If the activity is gone or finishing, or productName or dto is null, the method returns
		// without a toast or statistic.
		if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && productName != null
				&& dto != null) {
			// The cost arrives in fen, so 1990 becomes 19.9.
			double amount = dto.getPurchaseCost() / 100.0;// 单位为“分”
			final PayRequest payRequest = new PayRequest();

			payRequest.mAmount = amount;

			payRequest.mAppVersion = PhoneParamsUtils.getAppVersionName(activity);
			payRequest.mChannelId = "";
			payRequest.mToken = token;
			// Overseas, a non-empty currencyName is used; in every other case the name falls back
			// to the fixed coin name.
			payRequest.mCurrencyName = (AppUtil.isOversea() && !TextUtils
					.isEmpty(currencyName)) ? currencyName : "可币";
			// Overseas requests get ratio 0 and type 2; domestic ones get ratio 1 and type 1,
			// which later requires an order number and a signature.
			payRequest.mExchangeRatio = AppUtil.isOversea() ? 0.0F : 1.0F;
			payRequest.mNotifyUrl = dto.getCallback();
			payRequest.mPartnerId = partnerId;
			payRequest.mProductDesc = productName;
			payRequest.mProductName = productName;
			payRequest.mPackageName = activity.getPackageName();
			payRequest.mPartnerOrder = dto.getOrderNum();
			payRequest.mAttach = "";
			payRequest.mSource = "主题商店";
			payRequest.mCount = 1;
			payRequest.mType = AppUtil.isOversea() ? 2 : 1;

			payRequest.mAppKey = "theme";
			payRequest.mCountryCode = StatusBarUtil.getRegion(false);

			payRequest.mCurrencyCode = PayUtils.getCurrencyCode();

			// flag turns true only on the branches that let the request go out; tips holds the
			// reason for the first failed check.
			boolean flag = false;
			String tips = "";

			// The signature covers token, package, partner id, order, product name, description,
			// amount and count as they stand here, so those fields must be set before this call.
			payRequest.mSign = NearMeRsa
					.sign(NearMeRsa
									.getSignContent(payRequest.mToken, payRequest.mPackageName, payRequest.mPartnerId,
											payRequest.mPartnerOrder, payRequest.mProductName, payRequest.mProductDesc,
											payRequest.mAmount, payRequest.mCount),
							"YOUR_RSA_PRIVATE_KEY");

			// Accepts an integer part with no leading zero (or a single 0) and at most two
			// decimals; String.valueOf(19.9) is "19.9" and matches, while "19.999" does not.
			Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
			Matcher matcher = pattern.matcher(String.valueOf(payRequest.mAmount));

			// The checks run in order and only the first failure is recorded in tips.
			if (TextUtils.isEmpty(payRequest.mCountryCode)) {
				tips = "mCountryCode is null";
			} else if (TextUtils.isEmpty(payRequest.mCurrencyCode)) {
				tips = "mCurrencyCode is null";
			} else if (!matcher.matches()) {
				tips = "mAmount should >= 0.01";
				// With mAutoRenew equal to 2 and country CN, the request is still sent despite the
				// amount format failure.
				if (2 == payRequest.mAutoRenew
						&& "CN".equalsIgnoreCase(payRequest.mCountryCode)) {
					flag = true;
				}
			} else if (("CN".equalsIgnoreCase(payRequest.mCountryCode) && !(payRequest.mAmount <= 9999.99F))
					|| !(payRequest.mAmount >= 0.01F)) {
				// In CN the amount must lie within 0.01 to 9999.99, elsewhere only the lower bound
				// applies; for example 12000 in CN fails here.
				tips = String.format("mAmount should >= %s and <= %s", 0.01F, 9999.99F);
				if (2 == payRequest.mAutoRenew) {
					flag = true;
				}
			} else if (TextUtils.isEmpty(payRequest.mPartnerId)) {
				tips = "mPartnerId is null";
			} else if (TextUtils.isEmpty(payRequest.mNotifyUrl)) {
				tips = "mNotifyUrl is null";
			} else if (TextUtils.isEmpty(payRequest.mToken) && !PayUtils.isNoAccountPaySupported(activity)) {
				tips = "mToken为空";
			} else if (TextUtils.isEmpty(payRequest.mPackageName)) {
				tips = "mPackageName is null";
			} else if (TextUtils.isEmpty(payRequest.mAppVersion)) {
				tips = "mAppVersion is null";
			} else if (TextUtils.isEmpty(payRequest.mCurrencyName)) {
				tips = "mCurrencyName is null";
			} else if (TextUtils.isEmpty(payRequest.mSource)) {
				tips = "mSource is null";
			} else if (TextUtils.isEmpty(payRequest.mProductName)) {
				tips = "mProductName is null";
			} else if (payRequest.mProductName.length() > 40) {
				tips = "mProductName is too long";
			} else if (payRequest.mProductDesc.length() > 120) {
				tips = "mProductDesc is too long";
			} else if (payRequest.mType != 0 && payRequest.mType != 1
					&& payRequest.mType != 2) {
				tips = "mType can only be 0、1、2";
			} else if (payRequest.mType == 1) {
				if (TextUtils.isEmpty(payRequest.mPartnerOrder)) {
					tips = "if mType is 1，you should set mPartnerOrder";
				} else if (TextUtils.isEmpty(payRequest.mSign)) {
					tips = "if mType is 1，you should set mSign";
				} else {
					flag = true;
				}
			} else {
				flag = true;
			}

			// On failure a statistic is sent with the product name, id, price, order number and
			// the failure reason, and the reason is appended to the toast text.
			if (!flag && activity != null) {

					Map<String, String> map = new HashMap<>();
					map.put("res_name", productName);
					map.put("res_id", String.valueOf(dto.getProductId()));
					map.put("price", String.valueOf(dto.getPurchaseCost() / 100.0));
					map.put("o_num", dto.getOrderNum());
					map.put("remark", tips);
					StatisticsUtil2.sendStat(activity, "2023", "311",
							map, 1);
				ToastUtil2.showToast(activity.getString(R.string.pay_failed_reason) + tips);
			}
			if (flag) {
				PayTask task = new PayTask(activity, payRequest, 1002);
				task.pay();
			}
		}
	}

	// 根据区域获取货币码
	public static String getCurrencyCode() {

		// Maps the StatusBarUtil region to a currency: "IN" gives "INR", and any region not
		// listed, including an empty one, gives "CNY".
		String region = StatusBarUtil.getRegion(false);
		if ("ID".equalsIgnoreCase(region)) {
			return "IDR";
		} else if ("IN".equalsIgnoreCase(region)) {
			return "INR";
		} else if ("VN".equalsIgnoreCase(region)) {
			return "VND";
		} else if ("TW".equalsIgnoreCase(region)) {
			return "TWD";
		} else if ("TH".equalsIgnoreCase(region)) {
			return "THB";
		} else if ("PH".equalsIgnoreCase(region)) {
			return "PHP";
		} else if ("MY".equalsIgnoreCase(region)) {
			return "MYR";
		} else {
			return "CNY";
		}
	}

	/**
	 * Prefixes a single space to the unit name from the product extras, or to the default coin
	 * string when the extras have no non-empty name.
	 */
	public static String getCoinUnitNameWithSpace(PublishProductItemDto item) {
		if (item != null && item.getExt() != null) {
			String cuUnitName = (String) item.getExt().get(ExtConstants.CUUNIT_NAME);
			if (!TextUtils.isEmpty(cuUnitName)) {
				cuUnitName = " " + cuUnitName;
				return cuUnitName;
			}
		}
		return " " + ThemeApp.appContext.getResources().getString(R.string.coin);
	}

	/**
	 * Same lookup as above but keyed by CUUNIT and without the leading space.
	 */
	public static String getCoinUnitName(PublishProductItemDto item) {
		if (item != null && item.getExt() != null
				&& item.getExt().containsKey(ExtConstants.CUUNIT)) {
			String unitName = (String) item.getExt().get(ExtConstants.CUUNIT);
			if (!TextUtils.isEmpty(unitName)) {
				return unitName;
			}
		}
		return ThemeApp.appContext.getResources().getString(R.string.coin);
	}


	/**
	 * A price under 0.00001 returns the free label, an equal price returns null, and otherwise the
	 * ratio is scaled to tenths: 6 against 10 gives "6.0折".
	 */
	public static String formatDiscount(double price, double originPrice) {
		if (price < 0.00001) {
			return "免费";
		}
		if (price == originPrice) {
			return null;
		}
		double discount = price / originPrice * 10;
		return String.format("%.1f", discount) + "折";
	}

	/**
	 * 是否支持免登付费功能
	 */
	public static boolean isNoAccountPaySupported(Context context) {
		if (context == null) {
			return false;
		}
		if (payApkVersionCode == null) {
			payApkVersionCode = getPayApkVersionCode(context);
		}
		int version = payApkVersionCode;

		TSpaceLog.logDebug(logTag, "isSupportNoAccountPay(Context context),getPayApkVersionCode,version is " + version);
		// True only when overseas, the payment app version is at least 186 and the region flag
		// allows it; a missing payment app gives version 0 and so false.
		if (AppUtil.isOversea() && version >= 186 && isNoAccountRegionSupported()) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isNoAccountRegionSupported() {
		if (noAccountRegionSupported == null) {
			// Reads NetConfig once and keeps the answer for later calls.
			noAccountRegionSupported = new Boolean(NetConfig.getInstance().isSupportNoLoginPay());
		}
		boolean flag = noAccountRegionSupported;
		TSpaceLog.logDebug(logTag, "isSupportNoAccountPay(),is current region support no account ?" + flag);
		return flag;
	}

	/**
	 * Checks the first package name before the second and returns 0 when neither is installed.
	 */
	private static int getPayApkVersionCode(Context context) {
		if (context == null) {
			return 0;
		}
		int version = 0;
		// get version code for "com.nearme.atlas"
		if (isPackageInstalled(context, "com.nearme.atlas")) {
			version = PayUtils.getPackageVersionCode(context, "com.nearme.atlas");
		} else if (isPackageInstalled(context, "com.finshell.atlas")) {
			// get version code for "com.finshell.atlas"
			version = PayUtils.getPackageVersionCode(context, "com.finshell.atlas");
		}
		return version;
	}


	/**
	 * Scans every installed package name for an exact match.
	 */
	private static boolean isPackageInstalled(Context context, String pkg) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(pkg);
	}

	private static int getPackageVersionCode(Context context, String pkgName) {
		// Starts at 1 so that a failed lookup still returns 1, which stays below the version
		// needed for login-free payment.
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
			TSpaceLog.logToFile(logTag, "getVersionCode,pkgName:" + pkgName + ",version:" + versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Requires login-free support, a non-empty masterId and an existing pay info file for the
	 * given type.
	 */
	public static boolean isPayAllowed(Context context, String masterId, int payType) {
		if (context == null) {
			return false;
		}
		if (!isNoAccountPaySupported(context)) {
			return false;
		}
		if (TextUtils.isEmpty(masterId)) {
			return false;
		}

		return ResourceUtil.isPayInfoFileExist(masterId, payType);
	}

	/**
	 * Unlike isPayAllowed, only the id and the pay info file are checked, with no login-free
	 * condition.
	 */
	public static boolean checkProductPayable(String masterId, int localType) {
		if (!TextUtils.isEmpty(masterId)) {
			return ResourceUtil.isPayInfoFileExist(masterId, localType);
		}
		return false;
	}

	public static void updatePayInfoIfNeeded(Context context, String masterId, String orderNum, int status, int localType) {
		// Only status 0 or 4 leads to an update; every other status, or a null context, returns at
		// once.
		if ((status != 0 && status != 4) || context == null) {
			return;
		}
		if (localType == 1) {
			if (TextUtils.isEmpty(masterId)) {
				TSpaceLog.logToFile(logTag, "updatePayInfoIfNeed, pkg is null or empty");
				return;
			}
			// The id is added to the shared set while holding its lock, so a second caller for the
			// same product sees it and returns before a duplicate update starts.
			synchronized (UpdatePayInfoTask.paidProductIds) {
				if (UpdatePayInfoTask.paidProductIds.contains(masterId)) {
					TSpaceLog.logToFile(logTag, "updatePayInfoIfNeed, in updating pay status... productId = " + masterId);
					return;
				} else {
					UpdatePayInfoTask.paidProductIds.add(masterId);
				}
			}

			PayInfo.updatePayStatus(context, masterId, status);
		} else if (localType == 2) {
			if (TextUtils.isEmpty(masterId) || TextUtils.isEmpty(orderNum)) {
				TSpaceLog.logToFile(logTag, "updatePayInfoIfNeed, pkg/orderNum is null or empty");
				return;
			}
			synchronized (UpdatePayInfoTask.orderProductIds) {
				if (UpdatePayInfoTask.orderProductIds.contains(masterId)) {
					TSpaceLog.logToFile(logTag, "updatePayInfoIfNeed, in updating orderlist... productId = " + masterId);
					return;
				} else {
					UpdatePayInfoTask.orderProductIds.add(masterId);
				}
			}

			// Type 2 records the order number and status, and requires both the id and the order
			// number to be non-empty.
			PayInfo.updateOrderNum(context, masterId, status, orderNum);
		}
	}

}
