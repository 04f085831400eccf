/*
 * Drives the tap-to-buy-or-download flow for paid resource cards in a list, and reacts to payment,
 * download and install events for them. handleProductClick either acts on the cached local
 * download state or fetches product details from the server. It then chooses between downloading,
 * starting payment, applying locally, opening the DIY page or prompting an upgrade. The product
 * chosen for payment is kept in productInfo and the last order number in lastOrderNum; onPayResult
 * later walks the list rows and lets each card match the pay response against that state. Download
 * and install events become one handler message that refreshes the visible cards, and the
 * listeners registered in the constructor stay until unregisterCallbacks removes them.
 */
package com.nearme.themespace.cards.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.nearme.common.util.AppUtil;
import com.nearme.host.Tagged;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.PayCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.impl.BaseProductCard;
import com.nearme.themespace.config.BasePageConfig;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.callback.ProductInfoCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.download.listener.ProductInfoDispatcher;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorSystemUpdateDialog;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WeakRefHandler;
import com.nearme.themespace.vip.VipActionListener;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个辅助类，处理与收费资源有关的所有操作
 *
 */
public abstract class BasePaidCard extends CardAction implements
		DownloadStateCallback, ProductInfoCallback, PayCallback, WeakRefHandler.MessageCallback {

	/**
	 * Product currently being paid for: set just before payment starts, and read by
	 * doPurchaseFinishAction, handlePayResponse, PayResultTask and KeyConvertCallback. While it is
	 * null, doPurchaseFinishAction ignores every pay result for this card.
	 */
	protected ProductDetailsInfo productInfo = null;
	/**
	 * Routes download and product events into handleMessage, since this class is the handler's
	 * MessageCallback.
	 */
	private final WeakRefHandler messageHandler = new WeakRefHandler(this);
	/**
	 * Kept so that onDownloadFailed does not stack a second not-enough-space dialog while one is
	 * showing.
	 */
	private CenterMessageDialog alertDialog;
	private String lastOrderNum = null;
	protected ListView listView;

	/**
	 * Receives the order number when PayUtil starts a purchase; doPurchaseFinishAction compares it
	 * with the result's order to recognise an account-pay result for this card.
	 */
	private PayUtil.OrderNumberCallback purchaseCallback = new PayUtil.OrderNumberCallback() {
		@Override
		public void onOrderNumber(String orderNumber) {
			lastOrderNum = orderNumber;
		}
	};

	/**
	 * Registers for pay results, download state and product info; each registration stays until
	 * unregisterCallbacks removes it.
	 */
	public BasePaidCard(Activity activity, ListView listView) {
		super(activity);
        this.listView = listView;
		((ThemeApp) activity.getApplication()).addPayCallback(this);
		DownloadStateDispatcher.getInstance().addListener(this);
		ProductInfoDispatcher.getInstance().addListener(this);
	}

	@Override
	public final void handleProductClick(final PublishProductItemDto dto, final int pageId, final int moduleId,
										 final int positionX, final int positionY, final String pageInfo,
										 final int priceType, final int productType) {
		super.handleProductClick(dto, pageId, moduleId, positionX, positionY, pageInfo, priceType, productType);
		if (dto == null) {
			return;
		}
		// These stat params carry the click position and recommendation fields into every report
		// made for this click.
		StatParams statContext = createStatContextWithRequest(pageId, moduleId, positionX, positionY,
				dto.getRecommendedAlgorithm(), dto.getStatReqId());
		// 统计信息
		statContext.toParamsWith("r_from", "2");
		statContext.toParamsWith("price", String.valueOf(dto.getPrice()));
		statContext.toParamsWith("vip_price", String.valueOf(VipProductPrice.getDisplayPrice(dto)));

		// 广告点击，信息处理
		statContext.pageInfo.sourceKey = pageInfo;

		LocalProductInfo info = ProductCache.getInstance().getProduct(dto.getPackageName());
		// No cached local record, so nothing can happen without server details, and those need a
		// network.
		if (info == null) {
			// 本地数据没有
			if (!NetworkUtil2.isNetworkAvailable(activity)) {
				ToastUtil2.showToast(activity.getString(R.string.has_no_network));
				return;
			}
			// Example: productType 12 with the dto not yet downloaded keeps true, so the detail
			// fetch may start a download. If it is already downloaded, or the type is unlisted, it
			// becomes false: the fetch can still show the purchase dialog or a login request, but
			// downloadProduct returns at once.
			boolean isSingleDownload = true;
			// Type 8 is handed to VipManager and ends here, before any detail fetch.
			if (productType == 8) {
				// VIP的资源跳转到VIP详情页
				Map<String, String> map = statContext.toParamsWith("r_from", "2");
				map.put("from_page", "1");
				VipManager.getInstance().startPurchase(activity,
						ProductDetailsInfo.fromPublishItem(dto),
						map);
				return;
			}
			switch (productType) {
				case 0:
				case 2:
				case 3:
				case 6:
					break;
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
					if (!ResourceUtil.isDownloaded(dto)) {
						break;
					}
					isSingleDownload = false;
					break;
				default:
					isSingleDownload = false;
					break;
			}
			// Only the non-single-download cases report the 2023/979 stat; pay_type is "2" when
			// no-account pay is supported and there is no account token, otherwise "1".
			if (!isSingleDownload) {
				Map<String, String> map = statContext.toParamsWith("r_from", "2");
				boolean isNoAccountPaySupported = PayUtils.isNoAccountPaySupported(activity);
				map.put("pay_type", isNoAccountPaySupported && TextUtils.isEmpty(
						AccountUtils.getToken(activity)) ? "2" : "1");
				// 推送场景统计pageId处理  pageId == 9003
				if (!TextUtils.isEmpty(map.get("push_scene"))) {
					map.put("page_id", "9003");
				}
				StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext, "2023",
						"979", map,
						ProductDetailsInfo.fromPublishItem(dto), 1);
			}

			// fromDownload is false here, so a paid result leads to the login check in
			// handlePaidProduct rather than to immediate payment.
			int payScene = getPayScene();
			fetchProductDetail(ProductDetailsInfo.fromPublishItem(dto), statContext, payScene, true, priceType, false);
			return;
		}
		// Starts from the cached purchaseStatus, but the switch below overrides it for every
		// listed type; only unlisted types keep the cached value.
		boolean isVipSinglePayMode = (info.purchaseStatus == 2);

		switch (productType) {
			case 0:
			case 2:
			case 3:
			case 6:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				isVipSinglePayMode = true;
				break;
			// Type 8 starts the VIP purchase and forces false, so when the cached downloadStatus
			// is also 256 the detail fetch below runs as well.
			case 8:
				// 跳转到VIP详情页
				Map<String, String> map = statContext.toParamsWith("r_from", "2");
				map.put("from_page", "1");
				VipManager.getInstance().startPurchase(activity,
						ProductDetailsInfo.fromPublishItem(dto),
						map);
				isVipSinglePayMode = false;
				break;
			default:
				//正常流程
				break;
		}

		// Example: an unlisted type whose cached purchaseStatus is not 2 and whose downloadStatus
		// is 256 goes to the server with fromDownload true, so a paid result starts payment
		// straight away.
		boolean byPurchase = info.downloadStatus == 256;
		if (!isVipSinglePayMode && byPurchase) {
			ProductDetailsInfo productDetailsInfo = ProductDetailsInfo.fromPublishItem(dto);
			Map<String, String> map1 = statContext.toParamsWith("r_from", "2");
			boolean isNoAccountPaySupported = PayUtils.isNoAccountPaySupported(activity);
			map1.put("pay_type",
					isNoAccountPaySupported && TextUtils.isEmpty(AccountUtils.getToken(activity))
							? "2" : "1");
			// 推送场景统计pageId处理  pageId == 9003
			if (!TextUtils.isEmpty(map1.get("push_scene"))) {
				map1.put("page_id", "9003");
			}
			StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext,
					"2023",
					"979",
					map1,
					productDetailsInfo,
					1);
			// 需要拉取列表接口，然后再走流程
			fetchProductDetail(productDetailsInfo, statContext, getPayScene(), false, priceType, true);

			return;
		}

		// Otherwise the cached download state alone decides the action, with no server round trip.
		switch (info.downloadStatus) {
			case 4: {
				DownloadStarter.resumeDownload(activity, String.valueOf(info.masterId));
				StatisticsUtil2.reportDownloadDetailStat(activity, "10003",
						"7025", statContext.toParams(), info,
						1);
				break;
			}
			case 8:
			case 64:
			case 128: {
				DownloadManagerHelper.getInstance().downloadInBackground(activity, info);
				break;
			}
			case 16: {
				DownloadStarter.restartDownload(activity, String.valueOf(info.masterId));
				StatisticsUtil2.reportDownloadDetailStat(activity, "10003",
						"7003", statContext.toParams(), info,
						1);
				break;
			}
			case 32: {
				// When the storage permission check returns true this only logs; the background
				// download runs only when it returns false.
				if (PermissionManager.checkStoragePermissions((ContextWrapper) activity)) {
					TSpaceLog.logToFile("BasePaidResEventHelper", "checkStorageManifestPermissions");
					break;
				}
				DownloadManagerHelper.getInstance().downloadInBackground(activity, info);
				break;
			}
			// The upgrade prompt comes first, then the DIY page when the color font is missing,
			// and otherwise the local apply/purchase flow.
			case 256: {
				if (info.needsUpdate() && !ResourceUtil.isNeedPurchase(info.purchaseStatus, info)) {
					// 需要升级，并且不需要付费，弹出升级提示
					upgrade(info, dto, pageId, moduleId, positionX, positionY, pageInfo);
				} else if (ResourceUtil.isColorFontMissingForDto(dto)) {
					Resources resources = activity.getResources();
					ToastUtil2.showToast(resources.getString(R.string.tips_need_to_diy_first));
					openDiyActivity(ProductDetailsInfo
							.fromPublishItem(dto), statContext);
				} else {
					requestLocalPurchase(info, dto.getPayFlag(), statContext);
				}
				break;
			}
			case 1:
			case 2: {
				DownloadManagerHelper.DownloadActionDispatcher.sendPauseAction(String.valueOf(info.masterId));
				StatisticsUtil2.reportDownloadDetailStat(activity, "10003",
						"7004", statContext.toParams(), info,
						1);
				break;
			}
			default: {
				// 初始化按钮状态
				DownloadManagerHelper.DownloadActionDispatcher.sendDownloadAction(info, 0);
				break;
			}
		}
	}

	/**
	 * 获取产品的详情，
	 */
	private void fetchProductDetail(final ProductDetailsInfo productDetailsInfo,
									final StatParams statParams, int payScene,
									final boolean isSingleDownload, final int priceType,
									final boolean fromDownload) {
		// 统计信息
		Map<String, String> statMap = statParams == null
				? createDefaultStatContext().toParams() : statParams.toParams();
		statMap.put("status", "1");
		statMap.put("type", String.valueOf(payScene));

		StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext, "2023",
				"978", statMap,
				productDetailsInfo, 1);

		// The activity is passed as the request tag only when it implements Tagged; otherwise null
		// is passed.
		new HttpRequestHelper(activity).fetchProductDetail(
				activity instanceof Tagged ? (Tagged)activity : null,
				productDetailsInfo.masterId,
				AccountUtils.getToken(activity),
				productDetailsInfo.description,
				productDetailsInfo.position,
				payScene,
				new ResponseListener() {

					@Override
					public void onSuccess(Object obj) {
						ProductDetailResponseDto detailResponseDto = (ProductDetailResponseDto) obj;
						if (detailResponseDto != null) {
							final PublishProductItemDto productItemInfo = detailResponseDto.getProduct();

							// 统计信息上报
							Map<String, String> statMap = statParams == null
									? createDefaultStatContext().toParams() : statParams.toParams();
							if (productItemInfo != null) {
								statMap.put("status", "2");
							} else {
								statMap.put("status", "3");
							}
							statMap.put("type",
									String.valueOf(payScene));
							StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext,
									"2023",
									"978", statMap,
									productDetailsInfo, 1);

							// A response with no product, or for a different masterId, is dropped
							// after its stat has been sent.
							if (productItemInfo == null
									|| productItemInfo.getMasterId() != productDetailsInfo.masterId) {
								return;
							}
							final ProductDetailsInfo info = ProductDetailsInfo
									.fromPublishItem(productItemInfo);
							if (statParams != null) {
								statParams.fillDetailsInfo(info);
							}

							TSpaceLog.logToFile("BasePaidResEventHelper",
									"productItemInfo.name=" + productItemInfo.getName()
											+",productItemInfo.masterId=" + productItemInfo.getMasterId()
											+",productItemInfo.getPayFlag() =" + productItemInfo.getPayFlag());

							// A payFlag of 3 refreshes the stored pay info before the price branch
							// runs.
							if (productItemInfo.getPayFlag() == 3) {
								PayUtils.updatePayInfoIfNeeded(activity, info.packageName, null, info.appType,
										1);
							}

							// 按服务端返回的价格类型分别处理
							switch (ResourceUtil.getPriceType(productItemInfo, priceType)) {
								// Price types 0, 3 and 6 are downloaded at once with
								// purchaseStatus 3; downloadProduct receives getPayScene() in its
								// priceType slot.
								case 0:
								case 3:
								case 6: {
									info.purchaseStatus = 3;
									downloadProduct(info, statParams, getPayScene(), isSingleDownload);
									break;
								}
								// Types 1, 7 and 9 use priceMode 0, so the payment stat carries
								// only price.
								case 1:
								case 7:
								case 9: {
									handlePaidProduct(productItemInfo, info, statParams, 0, fromDownload,
											isSingleDownload);
									break;
								}
								case 2: {
									// With VIP flag 0 and the product already downloaded,
									// productInfo is set and payment waits for the warning dialog;
									// otherwise the product is downloaded with purchaseStatus 1.
									if (ResourceUtil.getVipFlag(productItemInfo) == 0 && ResourceUtil.isDownloaded(productItemInfo)) {
										productInfo = info;
										StatParams newStatParams = statParams;
										if (statParams == null) {
											newStatParams = createDefaultStatContext();
										}
										final Map<String, String> statMap1 = newStatParams.toParams();
										statMap1.put("r_from", "2");
										statMap1.put("price", String.valueOf(productItemInfo.getPrice()));
										statMap1.put("vip_price", String.valueOf(VipProductPrice.getDisplayPrice(productItemInfo)));
										statMap1.put("new_price", String.valueOf(productItemInfo.getNewPrice()));
										statMap1.put("order_type", "1");
										// Payment starts only from the Runnable given to
										// showPurchaseWarningDialog, not directly from this callback.
										ResourceUtil.showPurchaseWarningDialog(activity, null,
												new Runnable() {
													@Override
													public void run() {
														PayUtil.purchaseProduct(
																activity, info, null,
																null, purchaseCallback, statMap1);
													}
												}, statMap1, false);
									} else {
										info.purchaseStatus = 1;
										downloadProduct(info, statParams, getPayScene(), isSingleDownload);
									}
									break;
								}
								// Types 4 and 5 pass priceMode 1 and 2, which add vip_price or
								// new_price to the payment stat.
								case 4: {
									handlePaidProduct(productItemInfo, info, statParams, 1, fromDownload,
											isSingleDownload);
									break;
								}
								case 5: {
									handlePaidProduct(productItemInfo, info, statParams, 2, fromDownload,
											isSingleDownload);
									break;
								}
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15: {
									// This is the same dialog path as type 2. Failing that, a
									// cached local copy goes through requestLocalPurchase, and
									// only without one is the product downloaded with
									// purchaseStatus 2.
									if (ResourceUtil.getVipFlag(productItemInfo) == 0 && ResourceUtil.isDownloaded(productItemInfo)) {
										productInfo = info;
										StatParams newStatParams = statParams;
										if (statParams == null) {
											newStatParams = createDefaultStatContext();
										}
										final Map<String, String> statMap1 = newStatParams.toParams();
										statMap1.put("r_from", "2");
										statMap1.put("price", String.valueOf(productItemInfo.getPrice()));
										statMap1.put("vip_price", String.valueOf(VipProductPrice.getDisplayPrice(productItemInfo)));
										statMap1.put("new_price", String.valueOf(productItemInfo.getNewPrice()));
										statMap1.put("order_type", "1");
										ResourceUtil.showPurchaseWarningDialog(activity, null,
												new Runnable() {
													@Override
													public void run() {
														PayUtil.purchaseProduct(
																activity, info, null,
																null, purchaseCallback, statMap1);
													}
												}, statMap1, false);
									} else if (ProductCache.getInstance().hasLocalResource(info.masterId)) {
										LocalProductInfo localInfo = ProductCache.getInstance().get(String.valueOf(info.masterId));
										requestLocalPurchase(localInfo, productItemInfo.getPayFlag(), statParams);
									} else {
										info.purchaseStatus = 2;
										downloadProduct(info, statParams, getPayScene(), isSingleDownload);
									}

									break;
								}
								default: {
									break;
								}
							}
							return;
						}
						// Reached only when the response object is null.
						Map<String, String> failStatMap = statParams == null
								? createDefaultStatContext().toParams() : statParams.toParams();
						failStatMap.put("status", "3");
						failStatMap.put("type", String.valueOf(payScene));
						StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext,
								"2023",
								"978", failStatMap,
								productDetailsInfo, 1);
					}

					@Override
					public void onError(int errorCode) {
						// 统计信息
						Map<String, String> statMap = statParams == null
								? createDefaultStatContext().toParams() : statParams.toParams();
						statMap.put("status", "3");
						statMap.put("type", String.valueOf(payScene));
						StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext,
								"2023",
								"978",
								statMap, productDetailsInfo, 1);

						// 错误码处理
						if (errorCode == 7
								|| errorCode == 8) {
							// Codes 7 and 8 show the no-connection text; any other code shows the
							// generic network-error text.
							ToastUtil2.showToast(activity.getString(R.string.net_no_connection));
						} else {
							ToastUtil2.showToast(activity.getString(R.string.trial_net_error_notice));
						}
					}
				});
	}

	/**
	 * 非下载发起时先确认登录再下载，否则直接发起支付并上报统计
	 */
	private void handlePaidProduct(PublishProductItemDto productItemInfo, ProductDetailsInfo info,
								   StatParams statParams, int priceMode, boolean fromDownload,
								   boolean isSingleDownload) {
		// With fromDownload false there is no payment here. Logged-in or overseas users get a
		// download with purchaseStatus 1, which does nothing when isSingleDownload is false; other
		// users only get a login request, and nothing is retried afterwards.
		if (!fromDownload) {
			if (AppUtil.isOversea() || AccountUtils.isLogin(activity)) {
				info.purchaseStatus = 1;
				downloadProduct(info, statParams, getPayScene(), isSingleDownload);
			} else {
				AccountUtils.requestLogin(activity, null, true, "26");
			}
		} else {
			// With fromDownload true the product becomes the pending purchase before payment
			// starts, so the later pay result can be matched to it.
			productInfo = info;
			StatParams newStatParams = statParams;
			if (statParams == null) {
				newStatParams = createDefaultStatContext();
			}
			PayUtil.purchaseProduct(
					activity, productInfo, null, null,
					purchaseCallback, newStatParams.toParamsWith("r_from", "2"));
			// The 310 stat is reported right after payment is started, not after it succeeds.
			Map<String, String> statMap1 = newStatParams.toParams();
			statMap1.put("r_from", "2");
			statMap1.put("price", String.valueOf(productItemInfo.getPrice()));
			if (priceMode == 1) {
				statMap1.put("vip_price", String.valueOf(VipProductPrice.getDisplayPrice(productItemInfo)));
			} else if (priceMode == 2) {
				statMap1.put("new_price", String.valueOf(productItemInfo.getNewPrice()));
			}
			StatisticsUtil2.reportDownloadDetailStat(activity, "2023",
					"310", statMap1,
					info, 1);
		}
	}

	/**
	 * The priceType parameter is passed straight to DownloadStarter; the callers pass
	 * getPayScene() or the product's appType.
	 */
	private void downloadProduct(final ProductDetailsInfo info, final StatParams statParams,
								 final int priceType, boolean isSingleDownload) {
		// Non-single downloads stop here, so every download request from the detail flow does
		// nothing for them.
		if (!isSingleDownload) {
			return;
		}
		Map<String, String> downloadStatMap = statParams != null
				? statParams.toParams() : createDefaultStatContext().toParams();
		downloadStatMap.put("r_from", "2");
		// DownloadStarter is given a Runnable that rebuilds the stat map and reports 10003/7000
		// when it runs.
		DownloadStarter.doDownload(activity, info, priceType, null, downloadStatMap,
				new Runnable() {
					@Override
					public void run() {
						Map<String, String> statMap = (statParams != null
								? statParams : createDefaultStatContext()).toParams();
						statMap.put("r_from", "2");
						StatisticsUtil2.reportProductDetailStat(activity,
								"10003",
								"7000", statMap,
								info, 1);
					}
				});
	}

	/**
	 * 请求单个收费购买
	 */
	final void requestLocalPurchase(final LocalProductInfo localInfo, final int payFlag,
							  final StatParams statParams) {
		// Package-private so UpgradeDialogClickListener can reuse it. Both VIP callbacks are
		// empty; the config supplies pay_flag as a parameter, the stat map with r_from as headers,
		// and mode 2.
		ResourceUtil.apply(activity, localInfo, new VipActionListener() {
			@Override
			public void onApplyAsVip() {
			}

			@Override
			public void onApplyAsNormal() {
			}
		},
				new BasePageConfig() {
					@Override
					public Map<String, Object> getParams() {
						Map<String, Object> params = new HashMap<>();
						params.put("pay_flag", payFlag);
						return params;
					}

					@Override
					public Map<String, String> getHeaders() {
						if (statParams != null) {
							return statParams
									.toParamsWith("r_from", "2");
						} else {
							return createDefaultStatContext()
									.toParamsWith("r_from", "2");
						}
					}

					@Override
					public void reset() {
						// reset reports 2022/204 when the item still needs purchase and the trial
						// type differs from this card's pay scene, and 2022/201 otherwise; nothing
						// is reported for a null localInfo.
						Map<String, String> statMap = getHeaders();
						if (null != localInfo) {
							if (ResourceUtil.isNeedPurchase(localInfo.purchaseStatus, localInfo)
									&& TrialAlarmManager.getTrialType(activity) != getPayScene()) {
								//点击本地购买按钮统计
								if (!TextUtils.isEmpty(statMap.get("push_scene"))) {
									statMap.put("page_id", "9003");
								}
								StatisticsUtil2.reportLocalProductStat(activity,
										"2022",
										"204", statMap,
										localInfo, 1);
							} else {
								StatisticsUtil2.reportLocalProductStat(activity,
										"2022",
										"201",
										statMap, localInfo, 1);
							}
						}
					}

					@Override
					public int getMode() {
						return 2;
					}
				});
	}

	/**
	 * 打开颜文字自定义页面。
	 */
	private void openDiyActivity(ProductDetailsInfo productInfo, StatParams statParams) {
		Intent intent = new Intent(activity, DiyDecorationActivity.class);
		intent.putExtra("key_diy_font_pkg_name", productInfo.packageName);
		intent.putExtra("product_info", productInfo);
		intent.putExtra("key_source_from",
				1);
		// The currency falls back to PayUtils.getCurrencyCode() when the product has no coin unit
		// name.
		intent.putExtra("key_currency",
				!TextUtils.isEmpty(productInfo.coinUnitName) ?
						productInfo.coinUnitName : PayUtils.getCurrencyCode());
		intent.putExtra("key_price",
				productInfo.price);
		intent.putExtra("page_stat_context", statParams);
		activity.startActivity(intent);
	}

	/**
	 * There are three outcomes: a null result, error code 1001 or any other code. Any exception
	 * thrown along the way is reported as 305 with "client exception" and is swallowed.
	 */
	private void handlePayResponse(PayResponse nearMePayResult, boolean isNoAccountPay,
								   boolean isHasPaid, PayInfo.Ciphertext ciphertext,
								   int pagetype) {
		try {
			//nearMePayResult 为null 表示用户购买失败
			if (nearMePayResult == null) {
				//若买失败了，清理SP中的信息
				ResourceUtil.deletePayInfos(ciphertext, pagetype);
				ToastUtil2.showToast(activity.getString(R.string.pay_failed));
				Map<String, String> map = createDefaultStatContext()
						.toParamsWithTwo("reason", "PayResponse is null",
								"r_from", "2");
				map.put("pay_type", isNoAccountPay ?
						"2" : "1");
				StatisticsUtil2.reportDownloadDetailStat(activity,
						"2023",
						"305", map,
						productInfo, 1);
				return;
			}

			//购买成功
			if (nearMePayResult.mErrorCode == 1001) {
				// A cached product whose downloadStatus is at least 8 is handled by PayResultTask,
				// run synchronously here. That task updates the cached record and the key info
				// instead of downloading again.
				LocalProductInfo product = ProductCache.getInstance().getProduct(productInfo.packageName);
				if (product != null && product.downloadStatus >= 8) {
					Runnable updatePayInfoTask = new PayResultTask(product, ciphertext, isNoAccountPay, isHasPaid);
					updatePayInfoTask.run();
					return;
				}
				// A no-account order that is already marked paid stops after logging, with no
				// toast and no download.
				if (isNoAccountPay) {
					if (isHasPaid) {
						TSpaceLog.logToFile("BasePaidResEventHelper", "is no account pay and has paid succeeded");
						return;
					}
					PayUtils.updatePayInfoIfNeeded(activity, productInfo.packageName, null, productInfo.appType,
							1);
				}
				ToastUtil2.showToast(activity.getString(R.string.pay_success));
				productInfo.purchaseStatus = 2;
				//付费成功的量
				Map<String, String> map = createDefaultStatContext()
						.toParamsWithTwo("typeCode", "2",
								"r_from", "2");
				map.put("pay_type", isNoAccountPay ?
						"2" : "1");
				// The 720 stat is sent before page_id is switched to 9003, so only the 303 report
				// below carries that override.
				StatisticsUtil2.reportDownloadDetailStat(activity, "10007",
						"720", map, productInfo, 2);
				// 推送场景统计pageId处理  pageId == 9003
				if (!TextUtils.isEmpty(map.get("push_scene"))) {
					map.put("page_id", "9003");
				}
				//goto to download
				StatisticsUtil2.reportDownloadDetailStat(activity, "2023",
						"303", map, productInfo, 1);
				// Starts the download at once with isSingleDownload true, passing appType as the
				// priceType argument.
				downloadProduct(productInfo, createDefaultStatContext(), productInfo.appType, true);

				//通知主页，修改主页缓存
				LocalProductInfo info = product == null ? new LocalProductInfo() : product;
				info.appType = productInfo.appType;
				info.masterId = productInfo.masterId;
				info.packageName = productInfo.packageName;
				DownloadManagerHelper.getInstance().notifyBuySuccess(info);
				if (isNoAccountPay) {
					TSpaceLog.logToFile("BasePaidResEventHelper", "is going to show bind dialog");
					BindResUtil.getInstance().showBindDialog(activity, ciphertext, getPayScene(),
							"2", statContext, info);
				}
			}else{
				ResourceUtil.deletePayInfos(ciphertext, pagetype); //若买失败了，清理SP中的信息
				Map<String, String> map = createDefaultStatContext()
						.toParamsWith("r_from", "2");
				map.put("reason",
						String.valueOf(nearMePayResult.mErrorCode));
				map.put("remark",
						nearMePayResult.mMsg);
				map.put("pay_type", isNoAccountPay ?
						"2" : "1");
				// Code 1004 reports 304 and other failures report 305; code 10040 also skips the
				// error toast.
				if (nearMePayResult.mErrorCode == 1004) {
						StatisticsUtil2.reportDownloadDetailStat(activity,
								"2023",
								"304", map,
								productInfo, 1);
				}else{
					StatisticsUtil2.reportDownloadDetailStat(activity,
							"2023",
							"305", map,
							productInfo, 1);
				}
				if (nearMePayResult.mErrorCode == 10040) {
					return;
				}
				ToastUtil2.showToast(PayUtil.getPayErrorMessage(activity,
						nearMePayResult.mErrorCode, nearMePayResult.mMsg));
			}
		} catch (Exception e) {
			Map<String, String> map = createDefaultStatContext()
					.toParamsWithTwo("reason", "client exception",
							"r_from", "2");
			map.put("pay_type", isNoAccountPay ?
					"2" : "1");
			StatisticsUtil2.reportDownloadDetailStat(activity, "2023",
					"305", map, productInfo, 1);
			e.printStackTrace();
		}
	}

	/**
	 * Every visible row whose tag holds a BasePaidCard helper gets the result, not only this card;
	 * each helper decides from its own productInfo and pay scene whether the result applies. Rows
	 * tagged with a BaseProductCard are refreshed afterwards.
	 */
	@Override
	public final void onPayResult(final PayResponse nearMePayResult) {
		if (listView == null) {
			return;
		}
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = listView.getChildAt(i);
			if (childView == null) {
				continue;
			}
			Object helper = childView.getTag(R.id.tag_card_purchase_helper);
			if (helper instanceof BasePaidCard) {
				PayUtil.handlePayResponse(nearMePayResult);
				((BasePaidCard) helper).doPurchaseFinishAction(nearMePayResult);
			}
			Object viewTag = childView.getTag(R.id.tag_card);
			if (viewTag instanceof BaseProductCard) {
				((BaseProductCard)viewTag).refresh();
			}
		}
	}

	public abstract int getPayScene();

	/**
	 * The result is accepted only when productInfo exists, matches this card's pay scene and has a
	 * package name, and the result carries an order number.
	 */
	private void doPurchaseFinishAction(final PayResponse nearMePayResult) {

		PayUtil.handlePayResponse(nearMePayResult);
		TSpaceLog.logToFile("BasePaidResEventHelper", "has involked doPurchaseFinishAction");
		// In the no-account path both match flags are set together and the method returns before
		// reading them; only the account path below reads them.
		boolean isNoAccountPay = false;//是否为裸机支付的标志
		boolean isSamePayProduct = false;//是否为同一个支付的product的标志
		boolean isSamePayOrder = false;//是否为同一个支付订单的标志
		boolean isHasPaid = false;//是否曾经支付过的标志
		PayInfo.Ciphertext ciphertext = null;
		//不是目标分类的card不处理。
		if (null == productInfo
				|| productInfo.appType != getPayScene()) {
			TSpaceLog.logToFile("BasePaidResEventHelper", "doPurchaseFinishAction,mProductDetailsInfo is or type is wrong ");
			return;
		}
		if (TextUtils.isEmpty(productInfo.packageName)) {
			TSpaceLog.logToFile("BasePaidResEventHelper","doPurchaseFinishAction,mProductDetailsInfo.mPackageName is null or empty ");
			return;
		}

		if (null == nearMePayResult || TextUtils.isEmpty(nearMePayResult.mOder)) {
			TSpaceLog.logToFile("BasePaidResEventHelper","doPurchaseFinishAction,nearMePayResult is null or " +
					"nearMePayResult.mOder is null or empty ");
			return;
		}

		boolean isSupportNoAccountPay = PayUtils.isNoAccountPaySupported(activity);
		TSpaceLog.logToFile("BasePaidResEventHelper", "support no account pay ?" + isSupportNoAccountPay);
		// No-account pay applies when a pay info file exists for the package. Its ciphertext must
		// then match the order number, otherwise the result is dropped. If this block throws, the
		// account-pay checks below still run, carrying any isNoAccountPay value already set to
		// true.
		if (isSupportNoAccountPay) {
			try {
				//是不是裸机支付标志
				isNoAccountPay = ResourceUtil.isPayInfoFileExist(productInfo.packageName, getPayScene());
				if (isNoAccountPay) {
					ciphertext = ResourceUtil.getPayInfoCiphertext(activity, productInfo.packageName, getPayScene());
					if (null != ciphertext) {
						if (ciphertext.isOrderNoAccountPay(nearMePayResult.mOder)) {
							isSamePayProduct = true;
							isSamePayOrder = true;
						} else {
							TSpaceLog.logToFile("BasePaidResEventHelper","doPurchaseFinishAction ,no account pay,failed ," +
									"because is not same orderNum and productId");
							return;
						}
						isHasPaid = ciphertext.isHasPaid();
						TSpaceLog.logToFile("BasePaidResEventHelper","doPurchaseFinishAction,no account pay,get ciphertext,and pay type is no account pay,and hasPaid ?"
										+ isHasPaid
						);
					} else {
						TSpaceLog.logToFile("BasePaidResEventHelper",
								"doPurchaseFinishAction,no account pay,get ciphertext,but ciphertext is null ");
						return;
					}
					handlePayResponse(nearMePayResult, isNoAccountPay, isHasPaid, ciphertext, getPayScene());
					return;
				}
			} catch (Exception e) {
				TSpaceLog.logWarn("BasePaidResEventHelper", "doPurchaseFinishAction failed ," +
						"exception is " + e.toString());
			}
		}
		// For account pay, a match on the last paid package or on the order captured by
		// purchaseCallback is enough, and isHasPaid is passed as true.
		if (!TextUtils.isEmpty(PayUtil.lastPayPackage)
				&& PayUtil.lastPayPackage.equals(productInfo.packageName)) {
			TSpaceLog.logToFile("BasePaidResEventHelper","doPurchaseFinishAction,account pay,is them same package name ");
			isSamePayProduct = true;
		}
		if (!TextUtils.isEmpty(lastOrderNum) && lastOrderNum.equals(nearMePayResult.mOder)) {
			TSpaceLog.logToFile("BasePaidResEventHelper","doPurchaseFinishAction,account pay,is them same order num ");
			isSamePayOrder = true;
		}

		if (isSamePayProduct || isSamePayOrder) {
			handlePayResponse(nearMePayResult, isNoAccountPay, true, ciphertext, getPayScene());
		} else {
			TSpaceLog.logToFile("BasePaidResEventHelper","doPurchaseFinishAction ,account pay,failed,because is not same orderNum and productId");
			return;
		}

	}

	/**
	 * Undoes the three registrations made in the constructor.
	 */
	public final void unregisterCallbacks() {
		((ThemeApp) activity.getApplication()).removePayCallback(this);
		DownloadStateDispatcher.getInstance().removeListener(this);
		ProductInfoDispatcher.getInstance().removeListener(this);
	}

	/**
	 * Every download and product event is wrapped as message 1, so all list updates happen in
	 * handleMessage.
	 */
	private void sendDownloadMessage(DownloadTaskInfo info) {

		Message msg = messageHandler.obtainMessage();
		msg.what = 1;
		msg.obj = info;
		messageHandler.sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				if (!(msg.obj instanceof DownloadTaskInfo)) {
					return;
				}
				DownloadTaskInfo info = (DownloadTaskInfo) msg.obj;

				// The state is forwarded to each visible BaseProductCard; ListView children cover
				// only the rows on screen.
				if (listView != null) {
					int count_localCard = listView.getChildCount();
					for(int i =0; i< count_localCard;i++) {
						View localCardView = listView.getChildAt(i);
						if (localCardView == null) {
							continue;
						}
						Object localCardTag = localCardView.getTag(R.id.tag_card);
						if (localCardTag instanceof BaseProductCard) {
							((BaseProductCard) localCardTag).onDownloadStateChanged(info);
						}
					}
				}

				// With status 256 and a passing auto-install check, the product moves on to apply.
				// A local record with subType 2001 and appType 4 opens the DIY page; any other
				// cached record goes to requestLocalPurchase.
				if (info.status == 256
						&& InstallStatsTracker.checkAutoInstall(info.masterId, 1, activity)) {
					LocalProductInfo localProductInfo = ProductCache.getInstance().get(info.masterId);
					if (null != localProductInfo
							&& 2001 == localProductInfo.subType
							&& 4 == localProductInfo.appType) {
						openDiyActivity(localProductInfo, statContext);
					} else if (null != localProductInfo) {
						StatParams statContext = createDefaultStatContext();
						int payFlag = 0;
						if (localProductInfo != null) {
							// purchaseStatus maps to a pay flag as follows: 1 gives 2, 2 gives 3,
							// 3 gives 1, and anything else keeps 0.
							switch (localProductInfo.purchaseStatus) {
							case 1:
								payFlag = 2;
								break;
							case 2:
								payFlag = 3;
								break;
							case 3:
								payFlag = 1;
								break;
							default:
								break;
							}
						}
						requestLocalPurchase(localProductInfo, payFlag, statContext);
					}
				}

				break;
			}
		}
	}

	@Override
	public void onDownloadPending(DownloadTaskInfo info) {

		sendDownloadMessage(info);
	}

	/**
	 * Deletions are not forwarded to the cards.
	 */
	@Override
	public void onDownloadDelete(DownloadTaskInfo info) {

	}

	@Override
	public void onDownloadProgressUpdate(DownloadTaskInfo info) {

		sendDownloadMessage(info);
	}

	@Override
	public void onDownloadPaused(DownloadTaskInfo info) {

		sendDownloadMessage(info);
	}

	@Override
	public void onDownloadSuccess(DownloadTaskInfo info) {

		sendDownloadMessage(info);
	}

	@Override
	public void onDownloadFailed(DownloadTaskInfo info) {

		// The card update is sent first; only a not-enough-space error then tries to show the
		// cleaner dialog.
		sendDownloadMessage(info);

		//试着展示“请立即清理”弹窗
		Context context = activity;
		if (info != null) {
			DownloadManagerHelper.DownloadErrorType errorType = DownloadManagerHelper.getDownloadErrorType(info);
			if (DownloadManagerHelper.DownloadErrorType.no_enough_space.equals(errorType)) {
				if (context == null || (alertDialog != null && alertDialog.isShowing())) {
					return;
				}
				// A new dialog replaces the field each time, but never while the previous one is
				// showing, and it is not shown for a finishing activity.
				alertDialog = new CenterMessageDialog.Builder(context)
						.setTitleRes(R.string.download_fail_not_enough_space_clear_first)
						.setPositiveButton(R.string.clear_immediately,
								new ClearSpaceClickListener(this, context) )
						.setNegativeButton(R.string.cancel,
								null )
						.create();
				try {
					if (!alertDialog.isShowing()) {
						if (isActivityNotValid(context)) {
							return;
						}
						alertDialog.show();
					}
				} catch (Exception e) {
					TSpaceLog.logToFile("BasePaidResEventHelper","showInstallFailDialog, e = " + e);
				}
			}
		}
	}


	/**
	 * Returns true only for an Activity that is finishing; a non-Activity context counts as valid.
	 */
	private static boolean isActivityNotValid(Context context) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return true;
		}
		return false;
	}

	@Override
	public final void onProductStatusChanged(LocalProductInfo info, String message) {
		if (info == null) {
			return;
		}

		DownloadTaskInfo downloadInfo = new DownloadTaskInfo();
		downloadInfo.extra = info.packageName;
		downloadInfo.type = DownloadTaskInfo.resolveType(info);

		// Not enough space keeps the cached product and reports status 64. Every other message
		// removes the product from the cache and reports 128. masterId is not set on this event.
		if ("install_fail_notenoughspace".equals(message)) {
			ToastUtil2.showToastResource(R.string.not_enough_space_toast_text);
			downloadInfo.status = 64;
		} else {
			if ("install_fail_invalidapk".equals(message)) {
				ToastUtil2.showToastResource(R.string.install_fail_toast_text);
			} else if("install_fail_filedamaged".equals(message)) {
				ToastUtil2.showToast(activity.getString(R.string.download_file_damaged_content));
			} else {
				ToastUtil2.showToast(new StringBuilder()
						.append(activity.getString(R.string.install_failed))
						.append(": ").append(message).toString());
			}
			ProductCache.getInstance().remove(String.valueOf(info.masterId));
			downloadInfo.status = 128;
		}
		sendDownloadMessage(downloadInfo);
	}

	@Override
	public final void onProductChanged(LocalProductInfo info) {
		if (info != null) {

			DownloadTaskInfo downloadInfo = new DownloadTaskInfo();
			downloadInfo.extra = info.packageName;
			// A changed product is reported to the cards as status 32.
			downloadInfo.status = 32;
			downloadInfo.type = DownloadTaskInfo.resolveType(info);
			sendDownloadMessage(downloadInfo);
		}
	}

	@Override
	public final void onProductRemoved(LocalProductInfo info) {

		if (info == null) {
			return;
		}

		DownloadTaskInfo downloadInfo = new DownloadTaskInfo();
		downloadInfo.masterId = String.valueOf(info.masterId);
		downloadInfo.extra = info.packageName;
		// Status 256 also sends this event into the auto-install branch of handleMessage, which
		// looks the product up by this masterId.
		downloadInfo.status = 256;
		downloadInfo.type = DownloadTaskInfo.resolveType(info);
		sendDownloadMessage(downloadInfo);
	}

	private void upgrade(LocalProductInfo localProductInfo,PublishProductItemDto dto,
						 final int pageId, final int moduleId, final int positionX,
						 final int positionY, final String pageInfo){
		// The dialog is shown only for an Activity that is neither destroyed nor finishing.
		// global selects both the title and the item list.
		if (activity != null && localProductInfo != null) {
			if (activity instanceof Activity) {
				Activity currentActivity = activity;
				if (currentActivity.isDestroyed() || currentActivity.isFinishing()) {
					return;
				}
				int title = localProductInfo.global ? R.string.dialog_title_upgrade_tip0 : R.string.dialog_title_upgrade_tip1;
				int items = localProductInfo.global ? R.array.dialog_upgrade_tip_style0 : R.array.dialog_upgrade_tip_style1;
				ColorSystemUpdateDialog updatePackageDialog = new ColorSystemUpdateDialog.Builder(activity, R.style.Theme_ColorSupport_Dialog_Alert)
						.setTitle(title)
						.setItems(items,
								new UpgradeDialogClickListener(this, dto,
										pageId, moduleId, positionX,
										positionY, pageInfo, localProductInfo))
						.setCancelable(true).create();
				if (updatePackageDialog != null) {
					updatePackageDialog.show();
				}
			}
		}
	}

	/**
	 * Success path for a product already cached with downloadStatus at least 8. It uses the outer
	 * productInfo for the toast and stats, marks both records with purchaseStatus 2 and copies the
	 * price. It then asks for the key info to be updated instead of downloading.
	 */
	private final class PayResultTask implements Runnable {

		private LocalProductInfo mProduct;
		private PayInfo.Ciphertext mCiphertext;
		private boolean mNoAccountPay;
		private boolean mHasPaid;

		public PayResultTask(LocalProductInfo product, PayInfo.Ciphertext ciphertext,
							 boolean noAccountPay, boolean hasPaid) {
			this.mProduct = product;
			this.mCiphertext = ciphertext;
			this.mNoAccountPay = noAccountPay;
			this.mHasPaid = hasPaid;
		}

		@Override
		public void run() {
			if (mNoAccountPay) {
				if (mHasPaid) {
					TSpaceLog.logToFile("BasePaidResEventHelper", "is no account pay and has paid succeeded");
					return;
				}
				PayUtils.updatePayInfoIfNeeded(
						activity, productInfo.packageName, null, productInfo.appType,
						1);
			}
			ToastUtil2.showToast(activity.getString(R.string.pay_success));
			productInfo.purchaseStatus = 2;

			//付费成功的量
			Map<String, String> map = createDefaultStatContext()
					.toParamsWithTwo("typeCode",
							"3", "r_from",
							"2");
			map.put("pay_type", mNoAccountPay ?
					"2" : "1");
			StatisticsUtil2.reportDownloadDetailStat(activity,
					"10007",
					"720", map,
					productInfo, 2);
			// 推送场景统计pageId处理  pageId == 9003
			if (!TextUtils.isEmpty(map.get("push_scene"))) {
				map.put("page_id", "9003");
			}
			//goto to download
			StatisticsUtil2.reportDownloadDetailStat(activity,
					"2023",
					"303", map,
					productInfo, 1);
			// The cached record gets the same purchaseStatus and price as productInfo before the
			// key info update reads it.
			mProduct.purchaseStatus = 2;
			mProduct.price = productInfo.price;

			TSpaceLog.writeToFile("updateKeyInfo begin. pay success");
			updateLocalProduct(AppUtil.getAppContext(), mProduct, 2);

			DownloadManagerHelper.getInstance().notifyBuySuccess(mProduct);
			if (mNoAccountPay) {
				TSpaceLog.logToFile("BasePaidResEventHelper", "is going to show bind dialog");
				BindResUtil.getInstance().showBindDialog(
						activity, mCiphertext, getPayScene(),
						"2", statContext, mProduct);
			}

			StatisticsUtil2.reportLocalProductStatDefault(activity,
					"2023",
					"306",
					createDefaultStatContext().toParams(), mProduct);
		}

		/**
		 * The key info is updated only when the product's appType equals this card's pay scene;
		 * KeyConvertCallback receives the result code.
		 */
		private void updateLocalProduct(final Context context, LocalProductInfo productInfo, int accessFlag) {
			if (productInfo.appType == getPayScene()) {
				PayUtil.updateKeyInfo(context, productInfo, accessFlag, null, null,
						new KeyConvertCallback(BasePaidCard.this, productInfo));
			}
		}
	}
}
