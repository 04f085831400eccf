package com.nearme.themespace.ui;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.common.util.AppUtil;
import com.nearme.host.Tagged;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.activities.FontDetailActivity;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.apply.WallpaperApplier;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.config.PageConfig;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.HttpDownloadHelper;
import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.callback.ProductInfoCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.download.listener.ProductInfoDispatcher;
import com.nearme.themespace.fragments.ShareFragment;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.UpdateKeyInfoTask;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.NativeAdController;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.ApplyHelper;
import com.nearme.themespace.util.WeakRefHandler;
import com.nearme.themespace.util.WindowTypeUtil;
import com.nearme.themespace.vip.VipActionListener;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipMarker;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the download-state and product-info callbacks so the dispatchers can notify it. It
 * also implements the WeakRefHandler message callback, so messages posted to uiHandler come back
 * to handleMessage.
 */
public class DetailBottomBarView extends BottomBarView
		implements
		DownloadStateCallback,
		ProductInfoCallback,
		WeakRefHandler.MessageCallback {
	// states of the single button
	public static final class ButtonState {
		/**
		 * Codes passed to updateSingleButton, each choosing the single button's label. The click
		 * handler groups them: APPLY and APPLY_ALT apply, UPDATE upgrades, FREE_FOR_VIP starts the
		 * VIP purchase, INSTALLING and UNMATCHED do nothing, and every other code downloads.
		 */
		public static final int DOWNLOAD = 1;

		public static final int APPLY = 2;

		public static final int APPLY_ALT = 3;
		public static final int LIMITED_FREE = 4;
		public static final int INSTALLING = 5;
		public static final int INSTALL = 6;
		public static final int INSTALL_FAILED = 7;
		public static final int PRICE = 8;
		public static final int PAID = 9;
		public static final int EXCHANGED = 10;

		public static final int FREE_FOR_VIP = 11;

		public static final int UPDATE = 12;

		public static final int DOWNLOAD_FAILED = 13;

		public static final int UNMATCHED = 14;
		/**
		 * Holds each code once, in declaration order; getStates hands out a clone so callers
		 * cannot change this shared array.
		 */
		private static final int[] STATES = {
			DOWNLOAD, APPLY, APPLY_ALT, LIMITED_FREE, INSTALLING, INSTALL, INSTALL_FAILED, PRICE, PAID, EXCHANGED, FREE_FOR_VIP, UPDATE, DOWNLOAD_FAILED, UNMATCHED
		};

		public static int[] getStates() {
			return STATES.clone();
		}

		protected ButtonState() {}
	}

	/**
	 * Layouts for the two-button bar. getButtonText maps each status to the left label (code 2)
	 * and right label (code 1), and createButtonListener maps it to the matching actions.
	 */
	public enum ButtonStatus {
		FREE_TRIAL_COIN, TRIAL_NOW_COIN, UPGRADE_COIN, APPLY_UPGRADE, SCROLL_SINGLE_APPLY,
		SETTING_APPLY, FREE_TRIAL_VIP_FREE, TRIAL_NOW_VIP_FREE, UPGRADE_APPLY_DISABLE,
		UPGRADE_VIP_FREE
	}

	private static final String TAG = "DetailBottomBarView";

	/**
	 * Static, so shared by all instances of this view. updateSingleButton stores its code with a
	 * null status; updateDoubleButton stores code 0 with its status. isLongTrial and the pay
	 * dialog's normal-apply path read these values.
	 */
	private static int lastButtonCode;
	private static ButtonStatus lastButtonState;

	// 用来处理工作消息的handler
	private Handler workHandler;
	/** 用来处理UI消息的handler */
	private final WeakRefHandler uiHandler = new WeakRefHandler(this);

	/**
	 * Built on the first not-enough-space download failure and then reused, so repeated failures
	 * do not stack several dialogs.
	 */
	private CenterMessageDialog installFailDialog;

	// all listeners
	private PaySuccessListener paySuccessListener;
	/**
	 * Passed to every login request made from this bar; setHandlers supplies it and release sets
	 * it back to null.
	 */
	AccountUtils.LoginCallback authCallback;

	// can support favorite
	private boolean canFavorite = true;
	/**
	 * Current favorite state. The favorite click sends the opposite value to the server and then
	 * updates this field through setFavoriteStatus.
	 */
	boolean isFavorite;
	private String sharePicUrl;

	// data
	private PublishProductItemDto productItem;
	private Activity activity;
	/**
	 * Set by setProductInfo. Most handlers and callbacks dereference it without a null check, so
	 * they rely on that call having happened.
	 */
	ProductDetailsInfo productInfo;                                 // main data
	/**
	 * -1.0 means no usable price. Throughout the class, values under 1e-05 count as free or as a
	 * failed price lookup.
	 */
	double price = -1.0;
	/**
	 * Chooses the branch in setProductInfo: 0 or 1 runs the full store logic, 2 is a local product
	 * view, and 3 is a settings entry. It is also passed on to the DIY font page.
	 */
	private int sourceFrom;
	/**
	 * Appended directly to the price in button labels. It stays empty until setCurrency or a
	 * published item supplies a unit.
	 */
	private String currency = "";
	/**
	 * Fixed at 15 in this class. It is reported as theme_split and returned as the layout type to
	 * the apply flow, where 15 selects event 207 and any other value selects 206.
	 */
	private int themeSplit = 15;
	/**
	 * Filled by orderNumCallback whenever PayUtil produces an order number during a purchase, and
	 * exposed through getPurchasingOrderNum.
	 */
	private String purchasingOrderNum = null;

	StatParams pageStatInfo = new StatParams();         // for primary page report
	StatParams reportStatInfo = new StatParams();       // for secondary page report

	public String getPurchasingOrderNum() { return purchasingOrderNum; }

	private boolean hasProductInfo = false;

	Context context;
	/**
	 * Captured once at construction and used to place the percent sign in right-to-left progress
	 * text.
	 */
	private String language;

	/**
	 * Stores the latest order number; a later purchase overwrites the earlier one.
	 */
	private PayUtil.OrderNumberCallback orderNumCallback = new PayUtil.OrderNumberCallback() {
		@Override
		public void onOrderNumber(String orderNum) {
			purchasingOrderNum = orderNum;
		}
	};

	/**
	 * Passed to every PayUtil.purchaseProduct call, so a key update reported by the pay flow goes
	 * through applyTrialKey and its Apply redraw.
	 */
	private PayUtil.KeyInfoCallback payCallback = new PayUtil.KeyInfoCallback() {
		@Override
		public void onKeyInfoUpdated(Context context,
									 ProductDetailsInfo productInfo,
									 int payStatus,
									 String keyMd5,
									 String packageName,
									 boolean packageValidFlag,
									 int downloadMode) {
			// Confirmed payments convert the key with the status the pay flow reports (2), and
			// needDownload true moves the product to the Apply state.
			applyTrialKey(context, productInfo, payStatus, keyMd5, packageName, packageValidFlag, downloadMode);
		}
	};

	/**
	 * Registered as a VIP observer in onAttachedToWindow; the anonymous body adds no overrides of
	 * its own.
	 */
	private VipMarker vipCallback = new VipMarker() {};

	/**
	 * Holds VIP-state listeners keyed by this view's toString while the VIP state is unknown; each
	 * listener removes its own entry when it fires. Because the key is the same for the whole
	 * view, a second pending request replaces the first entry in the map.
	 */
	Map<String, Object> pendingVipTasks = new HashMap<>();

	/**
	 * constructor
	 */
	public DetailBottomBarView(final Context context, final AttributeSet attrs, final int defStyle) {
		// Sets up only the share icon here; the action buttons stay unset until setProductInfo
		// chooses a layout.
		super(context, attrs, defStyle);
		this.context = context;
		View.OnClickListener iconLeftListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Sharing needs a picture URL, so a click does nothing until setSharePicUrl has
				// stored a non-empty one.
				if (StringUtil.isNotEmpty(sharePicUrl)) {
					ShareFragment fragment = new ShareFragment();
					Bundle bundle = new Bundle();
					bundle.putString("share_picture_uri", sharePicUrl);
					bundle.putParcelable("share_resource_info", productInfo);
					bundle.putInt("share_source_from", sourceFrom);
					// Passes the center of the share icon in window coordinates so the share sheet
					// can anchor there. For example, an 80x60 icon at (100, 2000) gives (140,
					// 2030).
					int[] position = new int[2];
					leftIcon.getLocationInWindow(position);
					position[0] += leftIcon.getWidth() / 2;
					position[1] += leftIcon.getHeight() / 2;
					bundle.putIntArray("position", position);
					fragment.setArguments(bundle);
					// Uses activity, which only setProductInfo assigns, so a share click needs
					// that call to have happened first.
					fragment.show(activity.getFragmentManager(), "ShareFragment");
					StatisticsUtil
							.reportProductDetailStatDefault(DetailBottomBarView.this.context, "10011", "5524",
									pageStatInfo.toParamsWith("r_from", "1"), productInfo);
				}
			}
		};

        // Starts in the icon-and-share style before any product state is known.
        applyStyle(BtnStyle.iconShareStyle);

		setIconLeftListener(iconLeftListener);
		// its left icon shares (the layout's word is the wallpaper bar's detail)
		getIconLeft().setText(R.string.share_to_friends);
		getIconLeft().setEnabled(true);
		getIconLeft().setVisibility(View.VISIBLE);
        // Only the language code is kept, for example ur or ug, because updateProgressButton
        // compares against those two codes.
        language = Locale.getDefault().getLanguage();
	}

	public DetailBottomBarView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param buttonCode 2 for the left button, 1 for the right button
	 */
	private OnClickListener createButtonListener(final ButtonStatus status, int buttonCode, final double price) {
		// Left button. Depending on the status it starts a trial download, applies in
		// single-screen mode, opens settings, applies, or upgrades.
		if (buttonCode == 2) {
			return new OnClickListener() {
				@Override
				public void onClick(final View view) {
					// Ignores a second tap within 500 ms so one action is not launched twice.
					if (ClickUtils.isDoubleClick(view, 500)) {
						return;
					}
					switch (status) {
					case FREE_TRIAL_COIN:
					case FREE_TRIAL_VIP_FREE:
						// Uses the view's stored price rather than the price captured by this
						// listener, and passes isFree true so downloadProduct skips payment.
						downloadProduct(productInfo, DetailBottomBarView.this.price, true);
						break;
					case SCROLL_SINGLE_APPLY:
						// Looks up the cached local product by master id and lets ApplyHelper
						// apply it.
						LocalProductInfo localProductInfo = ProductCache.getInstance().get(
								String.valueOf(productInfo.masterId));
						ApplyHelper.apply(context, localProductInfo);
						break;
					case SETTING_APPLY:
						// Starting the settings activity throws if nothing handles the action; the
						// catch turns that into an unsupported-feature toast.
						try {
							Intent intent = new Intent("com.oppo.settings.action.userinfo");
							context.startActivity(intent);
						} catch (Exception e) {
							ToastUtil2.showToast(
									context.getString(R.string.lock_setting_unsupport));
						}
						break;
					case TRIAL_NOW_COIN:
					case TRIAL_NOW_VIP_FREE:
					case APPLY_UPGRADE:
						applyProduct(productInfo);
						break;
					case UPGRADE_COIN:
					case UPGRADE_VIP_FREE:
						upgradeProduct();
						break;
					default:
						break;
					}

					// The trial duration type is added only for the four trial statuses. It is 1
					// when isLongTrial holds and 0 otherwise, and every left tap is then reported
					// as event 5520.
					Map<String, String> params_key =
							pageStatInfo.toParamsWith("r_from", "1");

					if (params_key != null
							&& (status == ButtonStatus.FREE_TRIAL_COIN
									|| status == ButtonStatus.FREE_TRIAL_VIP_FREE
									|| status == ButtonStatus.TRIAL_NOW_COIN || status == ButtonStatus.TRIAL_NOW_VIP_FREE)) {
						// isLongTrial reads the static last status, so it reflects the layout
						// drawn most recently by any instance.
						if (isLongTrial()) {
							params_key.put("trial_duration_type", "1");
						} else {
							params_key.put("trial_duration_type", "0");
						}
					}

					StatisticsUtil.reportDetailDownloadStat(DetailBottomBarView.this.context,
							"10011", "5520", params_key, productInfo, 2);
				}
			};
		}
		// Right button: coin purchase, VIP purchase, apply or upgrade depending on the status.
		// Every tap is reported as event 5521.
		if (buttonCode == 1) {
			return new OnClickListener() {
				@Override
				public void onClick(final View view) {
					if (ClickUtils.isDoubleClick(view, 500)) {
						return;
					}
					switch (status) {
					case FREE_TRIAL_COIN:
					case TRIAL_NOW_COIN:
					case UPGRADE_COIN:
						// A price under 1e-05 means the price could not be fetched, so the tap
						// only shows a toast and never reaches purchase.
						if (price < 1e-05) {
							ToastUtil2.showToastResource(R.string.trial_net_disable_tip_text);
							break;
						}
						Map<String, String> params =
								reportStatInfo != null ? reportStatInfo.toParams()
										: new HashMap<String, String>();
						params.put("r_from", "1");
						// pay_type is 2 when paying without an account is supported and no account
						// token exists, and 1 otherwise.
						params.put("pay_type", PayUtils.isNoAccountPaySupported(context)
								&& TextUtils.isEmpty(AccountUtils.getToken(context)) ? "2" : "1");
						StatisticsUtil.reportDownloadDetailStat(ThemeApp.appContext,
								"2023", "979", params, productInfo, 1);
						PayUtil.purchaseProduct(context, productInfo, uiHandler,
								payCallback, orderNumCallback, reportStatInfo.toParamsWith("r_from", "1"));
						break;
					case FREE_TRIAL_VIP_FREE:
					case TRIAL_NOW_VIP_FREE:
					case UPGRADE_VIP_FREE:
						// VIP-free statuses send the user to the VIP purchase flow instead of a
						// per-item payment.
						startVipPurchase();
						break;
					case SCROLL_SINGLE_APPLY:
					case SETTING_APPLY:
						applyProduct(productInfo);
						break;
					case APPLY_UPGRADE:
						upgradeProduct();
						break;
					default:
						break;
					}

					StatisticsUtil.reportDetailDownloadStat(context, "10011", "5521",
							pageStatInfo.toParamsWith("r_from", "1"), productInfo, 2);
				}
			};
		}
		// Any other button code gets no listener.
		return null;
	}

	private OnClickListener getFavoriteClickListener() {
		OnClickListener listener = null;
		// Decided when the listener is built: products with a local resource cannot be favorited,
		// so their tap only shows the not-supported toast.
		if (ProductCache.getInstance().hasLocalResource(productInfo.masterId)) {
			listener = new OnClickListener() {
				@Override
				public void onClick(final View view) {
					ToastUtil2.showToastResource(R.string.favorite_resource_not_support);
				}
			};
		} else {
			listener = new OnClickListener() {
				@Override
				public void onClick(final View view) {
					if (ClickUtils.isDoubleClick(view, 500)) {
						return;
					}
					// The tap is reported before the network and login checks, so taps that stop
					// at those checks are counted too.
					final long resId = productInfo.masterId;
					StatisticsUtil.reportProductDetailStatDefault(context, "10011", "5525",
							pageStatInfo.toParamsWith("r_from", "1"), productInfo);

					// 网络检测
					if (!NetworkUtil2.isNetworkAvailable(context)) {
						ToastUtil2.showToastResource(R.string.has_no_network);
						return;
					}

					// 登录态检测
					if (!AccountUtils.isLogin(context)) {
						AccountUtils.requestLogin(context, authCallback, true, "11");
						return;
					}

					// The server call takes an int id, so ids outside 0 to Integer.MAX_VALUE, or a
					// bar with canFavorite false, are refused with the not-supported toast.
					if (resId >= 0L && resId <= Integer.MAX_VALUE && canFavorite) {
						Context temp = getContext();
						Tagged host = null;
						if (temp instanceof Tagged) {
							host = (Tagged) temp;
						}
						HttpRequestHelper networkHelper = new HttpRequestHelper(
								context.getApplicationContext());
						// Sends the opposite of the current state, evaluated at tap time; the
						// response handler reads isFavorite again later.
						networkHelper.setFavorite(host, !isFavorite,
								AccountUtils.getToken(context),
								(int) resId,
								ThemePaths.toServerResType(productInfo.appType),
								new ResponseListener() {
									@Override
									public void onSuccess(Object data) {
										// isFavorite still holds the old value here. If it was a
										// favorite, type 2 clears it; otherwise type 1 sets it.
										setFavoriteStatus(isFavorite ? 2 : 1);
									}

									@Override
									public void onError(int errorCode) {
										// Every server error is shown as the no-network toast.
										ToastUtil2.showToastResource(R.string.has_no_network);
									}
								});
					} else {
						// 不可收藏
						ToastUtil2.showToastResource(R.string.favorite_resource_not_support);
					}
				}
			};
		}
		return listener;
	}

	/**
	 * Switches the bar to the progress style and shows a download status code: 1 pending, 2
	 * running, 4 paused, 64 waiting to install, and 16 or any other value failed.
	 */
	private void updateProgressButton(int progress, int downloadStatus, final double price) {
		TSpaceLog.logDebug(TAG, "setProgressBar, progress = " + progress
				+ ", downloadStatus = " + downloadStatus);
		final ColorInstallLoadProgress progressBar = getProgressView();
        applyStyle(BtnStyle.progressShareStyle);
        // Rebinds the click on every update. A tap pauses, resumes, restarts or starts the
        // download through doProgressBarAction, using the price passed in here.
        setProgressViewListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				doProgressBarAction(price);
			}
		});
		progressBar.setVisibility(View.VISIBLE);

		switch (downloadStatus) {
		case 1:
			// 等待下载
			progressBar.setState(2);
			progressBar.setProgress(progress);
			progressBar.setText(context.getString(R.string.download_pending));
			return;
		case 2:
			// 下载中
			progressBar.setState(1);
			// A zero progress while running keeps the bar's current value so it does not jump
			// back. For example, a report of 0 after the bar showed 37 still shows 37.
			if (progress == 0 && progressBar.getCurrentProgress() > 0) {
				progress = (int) progressBar.getCurrentProgress();
			}
			progressBar.setProgress(progress);
            String text = NumberFormat.getInstance().format(progress);
            // In right-to-left layouts other than Urdu and Uyghur, the percent sign goes first,
            // preceded by a left-to-right mark so it stays next to the number; 42 shows as %42.
            // Everywhere else the text is 42%.
            if (progressBar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    && !"ur".equals(language) && !"ug".equals(language)){
                progressBar.setText("\u200e%" + text);
            }else {
                progressBar.setText(text + "%");
            }
			return;

		case 4:
			// 暂停
			progressBar.setState(2);
			progressBar.setProgress(progress);
			progressBar.setText(context.getString(R.string.continue_str));
			return;
		case 64:
			// 等待安装
			progressBar.setState(2);
			// Waiting to install changes only the state and the label and leaves the progress
			// value as it was.
			progressBar.setText(context.getString(R.string.use_button_state_install_text));
			return;
		case 16:
			// 下载错误
			progressBar.setState(3);
			progressBar.setTextId(R.string.download_failed);
			return;
		// Any status not listed above, including unknown codes, is drawn as a failure.
		default:
			progressBar.setState(3);
			progressBar.setTextId(R.string.download_failed);
			return;

		}
	}

	/**
	 * Returns the label for a status and a button code, 2 for left and 1 for right. Any
	 * combination not listed gives an empty string.
	 */
	private String getButtonText(final ButtonStatus status, int buttonCode, final double price) {
		String text = "";
		Resources resources = getContext().getResources();
		if (buttonCode == 2) {
			// A DIY font shown on the font detail page always gets the start-DIY label on the
			// left, whatever the status.
			if (isDiyFont() && getContext() instanceof FontDetailActivity) {
				text = getContext().getResources().getString(R.string.start_to_diy);
			} else {
				switch (status) {
				case FREE_TRIAL_COIN:
				case TRIAL_NOW_COIN:
					// For a long trial, the configured hour count is formatted into the label
					// template; otherwise the plain trial label is used.
					text = isLongTrial() ? String.format(context.getResources().getString(R.string.detail_btn_long_trial_text), Integer.valueOf(NetConfig.getInstance().getLongTrialHours())) : resources.getString(R.string.trial);
					break;

				case FREE_TRIAL_VIP_FREE:
				case TRIAL_NOW_VIP_FREE:
					text = resources.getString(R.string.trial);
					break;

				case SCROLL_SINGLE_APPLY:
					text = resources.getString(R.string.single_screen_apply);
					break;
				case SETTING_APPLY:
					text = resources.getString(R.string.lbl_settings);
					break;

				case APPLY_UPGRADE:
					text = resources.getString(R.string.apply_directly);
					break;

				case UPGRADE_COIN:
				case UPGRADE_VIP_FREE:
					text = resources.getString(R.string.upgradable);
					break;

				default:
					break;
				}
			}

		} else if (buttonCode == 1) {
			switch (status) {
			case FREE_TRIAL_COIN:
			case TRIAL_NOW_COIN:
			case UPGRADE_COIN:
				// The label is the double's string form followed by the currency, for example 3.0
				// followed by the unit. Under 1e-05 it shows the price-fetch failure text instead.
				text = price < 1e-05 ? resources
						.getString(R.string.trial_get_price_fail) : (price + currency);
				break;

			case FREE_TRIAL_VIP_FREE:
			case TRIAL_NOW_VIP_FREE:
			case UPGRADE_VIP_FREE:
				text = resources.getString(R.string.free_for_vip_button);
				break;

			case SCROLL_SINGLE_APPLY:
				text = resources.getString(R.string.scroll_screen_apply);
				break;
			case SETTING_APPLY:
				text = resources.getString(R.string.apply);
				break;
			case APPLY_UPGRADE:
				text = resources.getString(R.string.upgrade_resource);
				break;

			default:
				break;
			}
		}

		return text;
	}

	/**
	 * Whole-number percentage of p over q. The multiplication happens in long arithmetic before
	 * the truncating division, so 512 of 2048 gives 25; a q of zero or less gives 0.
	 */
	private static int calcPercent(final long p, final long q) {
		return q > 0 ? (int) (100 * p / q) : 0;
	}

	/**
	 * Overwrites both static fields together, so a single layout always clears the previous double
	 * status and the reverse.
	 */
	private static void rememberButtonState(final int buttonCode, final ButtonStatus status) {
		DetailBottomBarView.lastButtonCode = buttonCode;
		DetailBottomBarView.lastButtonState = status;
	}

	/**
	 * Draws the single-button layout for a ButtonState code, then rebinds the button and favorite
	 * listeners to match.
	 */
	private void updateSingleButton(final int buttonCode, final double price) {
		// Stores the code with a null status, so isLongTrial becomes false after any single-button
		// layout.
		DetailBottomBarView.rememberButtonState(buttonCode, null);
		applyStyle(BtnStyle.iconShareStyle);
		String text = "";
		Resources resources = getContext().getResources();

		if (isDiyFont() && getContext() instanceof FontDetailActivity) {
			text = getContext().getResources().getString(R.string.start_to_diy);
		} else {
			switch (buttonCode) {
			case ButtonState.APPLY:
			case ButtonState.APPLY_ALT:
				text = resources.getString(R.string.apply);
				break;

			case ButtonState.DOWNLOAD:
				text = resources.getString(R.string.download);
				break;

			case ButtonState.PAID:
				text = resources.getString(R.string.payed);
				break;

			case ButtonState.EXCHANGED:
				text = resources.getString(R.string.exchanged_retry_download);
				break;

			case ButtonState.PRICE:
				text =
						price < 1e-05 ? resources
								.getString(R.string.trial_get_price_fail) : (price + currency);
				break;

			case ButtonState.LIMITED_FREE:
				text = resources.getString(R.string.limited_free_download);
				break;

			case ButtonState.INSTALLING:
				text = resources.getString(R.string.installing);
				break;

			case ButtonState.INSTALL:
				text = resources.getString(R.string.use_button_state_install_text);
				break;

			case ButtonState.INSTALL_FAILED:
				text = resources.getString(R.string.install_failed);
				break;

			case ButtonState.FREE_FOR_VIP:
				text = resources.getString(R.string.free_for_vip_button);
				break;
			case ButtonState.UPDATE:
				text = resources.getString(R.string.update_immediately);
				break;
			case ButtonState.UNMATCHED:
				text = resources.getString(R.string.resource_unmatched_not_yet);
				break;

			default:
				break;
			}
		}

		setSingleBtnText(text);

		// UNMATCHED disables the button; every other code enables it again.
		if (buttonCode == ButtonState.UNMATCHED) {
			setSingleBtnEnable(false);
		} else {
			setSingleBtnEnable(true);
		}
		setFavoriteIconSelected(isFavorite);
		setSingleBtnListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (ClickUtils.isDoubleClick(view, 500)) {
					return;
				}
				// Read when tapped, from the code this layout was drawn with.
				switch (buttonCode) {
				case ButtonState.APPLY:
				case ButtonState.APPLY_ALT:
					applyProduct(productInfo);
					break;
				case ButtonState.UPDATE:
					upgradeProduct();
					break;
				case ButtonState.FREE_FOR_VIP:
					startVipPurchase();
					break;
				case ButtonState.INSTALLING:
				case ButtonState.UNMATCHED:
					break;
				default:
					// Covers DOWNLOAD, LIMITED_FREE, INSTALL, INSTALL_FAILED, PRICE, PAID,
					// EXCHANGED and DOWNLOAD_FAILED. With isFree false, downloadProduct asks for
					// payment when the stored price is above 1e-05 and the item is not VIP-free.
					downloadProduct(productInfo, DetailBottomBarView.this.price, false);
					break;
				}
			}
		});
		setIconRightListener(getFavoriteClickListener());
	}

	/**
	 * Draws the two-button layout for a status. isVip selects the VIP style, whose right button
	 * shows the price and currency rather than a text label.
	 */
	private void updateDoubleButton(final ButtonStatus status, final double price,
			final boolean isVip) {
		TSpaceLog.logDebug(TAG, "DoubleBtnStatus updateButton status= " + status + ", price = "
				+ price);

		// Stores 0 as the code together with the status; isLongTrial and the pay dialog read them.
		DetailBottomBarView.rememberButtonState(0, status);

		if (isVip) {
            applyStyle(BtnStyle.vipDoubleBtnStyle);
			// In the VIP style only the left label is text; the price and currency go to the right
			// button directly.
			setVipBtnText(getButtonText(status, 2, price), price, currency);
			setVipStyleRightBtnListener(createButtonListener(status, 1, price));
		} else {
            applyStyle(BtnStyle.singleBtnStyle);
			setDoubleBtnText(getButtonText(status, 2, price),
					getButtonText(status, 1, price));
			setButtonRightListener(createButtonListener(status, 1, price));
		}
		// The left listener is set in both styles, and the right listener goes to whichever right
		// button the style uses.
		setButtonLeftListener(createButtonListener(status, 2, price));
		setFavoriteIconSelected(isFavorite);
		setIconRightListener(getFavoriteClickListener());
		setSingleBtnEnable(true);
		setRightBtnEnable(true);
	}

	/**
	 * Handles only wallpapers (appType 1) with downloadStatus 256; any other input, including
	 * null, leaves the buttons as they are.
	 */
	private void handleLocalProduct(final LocalProductInfo localProductInfo) {
		if (localProductInfo == null) {
			return;
		}
		if (localProductInfo.appType == 1 && localProductInfo.downloadStatus == 256) {
			// When the isColorOsMode flag is set, or the image is not landscape, a single Apply is
			// shown. Otherwise a landscape wallpaper offers a single-screen or scrolling apply.
			if (ThemeApp.isColorOsMode || !BitmapUtils.isLandscapeImage(localProductInfo.localPath)) {
				updateSingleButton(ButtonState.APPLY, price);
			} else {
				updateDoubleButton(ButtonStatus.SCROLL_SINGLE_APPLY, price, false);
			}
		}
	}

	/**
	 * Replaces null arguments with empty params so later toParams calls need no null check.
	 */
	public final void setStatInfo(final StatParams pageStat, final StatParams reportStat) {
		this.pageStatInfo = pageStat != null ? pageStat : new StatParams();
		this.reportStatInfo = reportStat != null ? reportStat : new StatParams();
	}

	/**
	 * True only when both products exist and the detail's editVersion string equals the local
	 * editVersion converted with String.valueOf, for example "3" and 3.
	 */
	private static boolean isSameProduct(final ProductDetailsInfo product,
			final LocalProductInfo localProduct) {
		return product != null && localProduct != null && product.editVersion != null
				&& product.editVersion.equals(String.valueOf(localProduct.editVersion));
	}

	/**
	 * Chooses upgrade buttons for a VIP-free product from the VIP state. A VIP gets the
	 * Apply/Upgrade pair, or a single Update when a global product's edit versions differ. A
	 * non-VIP gets the VIP-style upgrade pair. An unknown state defers to a listener that makes
	 * the same decision later.
	 */
	private void updateUpgradeButtons(final ProductDetailsInfo product,
			final LocalProductInfo localProduct) {
		int vipState;

		// Missing data falls back to the non-VIP upgrade layout.
		if (product == null || localProduct == null) {
			updateDoubleButton(ButtonStatus.UPGRADE_VIP_FREE, price, true);
			return;
		}

		// Checked once; for an unknown state the redraw happens later, when the user info loads.
		vipState = VipUserManager.getCurrentVipState();
		if (vipState == VipUserManager.VipStatus.VIP) {
			if (isUpgradeRequired(product, localProduct)) {
				if (isSameProduct(product, localProduct)) {
					updateDoubleButton(ButtonStatus.APPLY_UPGRADE, price, false);
				} else {
					updateSingleButton(ButtonState.UPDATE, price);
				}
			} else {
				updateDoubleButton(ButtonStatus.APPLY_UPGRADE, price, false);
			}
		} else if (vipState == VipUserManager.VipStatus.UNKNOWN) {
			VipUserManager.addListener(new VipUserCallback() {
				@Override
				public void onUserLoaded(final VipUserDto dto) {
					// A null user, or a status other than 1, counts as non-VIP.
					if (dto == null || dto.getVipStatus() != 1) {
						updateDoubleButton(ButtonStatus.UPGRADE_VIP_FREE, price, true);
						return;
					}
					if (isUpgradeRequired(product, localProduct)) {
						if (isSameProduct(product, localProduct)) {
							updateDoubleButton(ButtonStatus.APPLY_UPGRADE, price, false);
						} else {
							updateSingleButton(ButtonState.UPDATE, price);
						}
					} else {
						updateDoubleButton(ButtonStatus.APPLY_UPGRADE, price, false);
					}
				}
			}, context);
		} else {
			updateDoubleButton(ButtonStatus.UPGRADE_VIP_FREE, price, true);
		}
	}

	/**
	 * True when either side is marked global; only then can an edit-version mismatch force a
	 * single Update.
	 */
	private static boolean isUpgradeRequired(final ProductDetailsInfo product,
                                             final LocalProductInfo localProduct) {
		return (product != null && product.global) || (localProduct != null && localProduct.global);
	}

	/**
	 * resourceCategory 1 on either side marks a VIP-free product. Because && binds tighter than
	 * ||, each null check guards only its own test.
	 */
	private static boolean isVipFreeProduct(final ProductDetailsInfo product, final LocalProductInfo localProduct) {
		return product != null && product.resourceCategory == 1
				|| (localProduct != null && localProduct.resourceCategory == 1);
	}

	/**
	 * Null or empty values are ignored and the previous unit is kept.
	 */
	public void setCurrency(final String currency) {
		if (!TextUtils.isEmpty(currency)) {
			this.currency = currency;
		}
	}

	/**
	 * info must be non-null because it is dereferenced directly. When productItem is present, its
	 * price is used even if it is 0. Otherwise the product price is used when it is at least 1e-05, and
	 * -1.0 is used when it is not.
	 */
	public final void setProductInfo(final Activity activity, final ProductDetailsInfo info, final int sourceFrom,
			final PublishProductItemDto productItem) {
		// Must run before any click, message or callback, since they all dereference productInfo
		// and activity.
		this.activity = activity;
		this.productInfo = info;
		this.sourceFrom = sourceFrom;
		this.productItem = productItem;
		// set product info
		productInfo.resourceCategory =
				productItem != null ? ResourceUtil.getVipFlag(productItem)
						: info.resourceCategory;
		if (productItem != null) {
			price = productItem.getPrice();
			currency = PayUtils.getCoinUnitNameWithSpace(productItem);
		} else if (info.price >= 1e-05) {
			price = info.price;
		} else {
			price = -1.0;
		}

		// Looks up the cached local product first by package name, then by master id.
		LocalProductInfo localProductInfo =
				ProductCache.getInstance().getProduct(productInfo.packageName);
		if (localProductInfo == null) {
			localProductInfo = ProductCache.getInstance().get(String.valueOf(productInfo.masterId));
		}
		TSpaceLog.logDebug(TAG, "setProductInfo localProductInfo= " + localProductInfo);

		// Registers with both dispatchers on every call; release removes the registrations.
		DownloadStateDispatcher.getInstance().addListener(this);
		ProductInfoDispatcher.getInstance().addListener(this);

		// sourceFrom 0 or 1 runs the full store logic, 2 a local product view, and 3 a settings
		// entry; any other value leaves the buttons untouched.
		switch (sourceFrom) {
		case 0:
		case 1:
		    // Stays -1 when there is no published item to read a pay flag from.
		    int payFlag = -1;
			if (localProductInfo != null) {
				// Copies the local package name and path onto the detail, so later cache lookups
				// and applies find the installed file.
				productInfo.packageName = localProductInfo.packageName;
				productInfo.localPath = localProductInfo.localPath;
				// With the resource present on the device, the code chooses between upgrade,
				// unmatched, purchase or trial, and apply.
				if (ProductCache.getInstance().hasLocalResource(productInfo.masterId)) {
					// Wallpapers go straight to handleLocalProduct and skip the upgrade checks.
					if (localProductInfo.appType == 1) {
						handleLocalProduct(localProductInfo);
						break;
					}
					final LocalProductInfo product = localProductInfo;
                    // Upgradable when the item is not a font or is fully downloaded (256), and it
                    // also either is flagged for update, has the data-load status enabled, or has
                    // an older apkVersion than the detail.
                    boolean upgradable = product != null
                            && info != null
                            && (product.appType != 4
                            || product.downloadStatus == 256) // installState 5 (installed) is downloadStatus 256 now
                            && (product
                            .needsUpdate()
                            || DataLoadServiceHelper
                            .isStatusEnabled(
                                    product.appType,
                                    product.packageName) || product.apkVersion < info.apkVersion);
					if (upgradable) {
						// An update found only through the status or the version is saved:
						// needUpdateCode becomes 1 in the cache and the data-load service is told
						// about the package.
						if (!product.needsUpdate()) {
							product.needUpdateCode = 1;
							ProductCache.getInstance().replace(
									String.valueOf(product.masterId), product);
							DataLoadServiceHelper.sendStringMessage(context, product.appType,
									product.packageName);
						}
						// For global items: VIP-free products go to updateUpgradeButtons,
						// purchaseStatus 1 gets the coin upgrade pair, a different edit version
						// forces a single Update, and otherwise Apply/Upgrade is shown.
						if (isUpgradeRequired(info, product)) {
							if (isVipFreeProduct(info, product)) {
								updateUpgradeButtons(info, product);
							} else if (product.purchaseStatus == 1) {
								updateDoubleButton(ButtonStatus.UPGRADE_COIN, price, false);
							} else if (!isSameProduct(info, product)) {
								updateSingleButton(ButtonState.UPDATE, price);
							} else {
								updateDoubleButton(ButtonStatus.APPLY_UPGRADE, price, false);
							}
						} else {
							// Same order for non-global items, but without the edit-version check,
							// so they never get the single Update here.
							if (isVipFreeProduct(info, product)) {
								updateUpgradeButtons(info, product);
							} else if (product.purchaseStatus == 1) {
								updateDoubleButton(ButtonStatus.UPGRADE_COIN, price, false);
							} else {
								updateDoubleButton(ButtonStatus.APPLY_UPGRADE, price, false);
							}
						}
					} else if (product.appType == 0
							&& product.global
							&& (product.editVersion == null || !product.editVersion
							.equals(StatusBarUtil.getStatusBarKey()))) {
						// A global theme (appType 0) whose editVersion is missing or differs from
						// the status bar key is shown as unmatched and disabled.
						updateSingleButton(ButtonState.UNMATCHED, price);
					} else if ((localProductInfo.appType == 0
							|| localProductInfo.appType == 4)
							&& ResourceUtil.isNeedPurchase(
									localProductInfo.purchaseStatus,
									localProductInfo)) {
						// For themes and fonts still needing purchase with the trial switch off, a
						// price button is shown. A purchaseStatus of 0 passes -1.0, which shows
						// the failed-price label.
						if (!PreferenceUtil.isTrialSwitchOn(context)) {
							if (localProductInfo.purchaseStatus == 0) {
								updateSingleButton(ButtonState.PRICE, -1.0);
							} else {
								updateSingleButton(ButtonState.PRICE, price);
							}
						} else {
							// With trials on, ordinary items get the coin trial pair, and VIP
							// items get a layout based on VIP state.
							if (!ResourceUtil.isVipProduct(productItem)
									&& info.resourceCategory != 1) {
								updateDoubleButton(ButtonStatus.TRIAL_NOW_COIN, price, false);
							} else {
								updateByVipState(
										ButtonStatus.TRIAL_NOW_VIP_FREE,
										ButtonState.APPLY);
							}
						}
					} else if (!ResourceUtil.isVipProduct(productItem)
							&& info.resourceCategory != 1) {
						// An owned ordinary item with purchaseStatus 2 and a download record on
						// the published item gets the trial-now pair; otherwise it gets a plain
						// Apply.
						if (localProductInfo.purchaseStatus == 2
                                && ResourceUtil.isDownloaded(productItem)) {
							updateDoubleButton(ButtonStatus.TRIAL_NOW_COIN, price, false);
						} else {
							updateSingleButton(ButtonState.APPLY, price);
						}
					} else {
						updateByVipState(ButtonStatus.TRIAL_NOW_VIP_FREE, ButtonState.APPLY);
					}
				} else if (localProductInfo.downloadStatus == 64
						|| localProductInfo.downloadStatus == 128
						|| localProductInfo.downloadStatus == 512
						|| localProductInfo.downloadStatus == 8) {
					// Not present on the device but stopped at download status 64, 128, 512 or 8:
					// offer install.
					updateSingleButton(ButtonState.INSTALL, price);
				} else if (localProductInfo.downloadStatus == 32) {
					// Status 32 shows the installing label, which ignores taps.
					updateSingleButton(ButtonState.INSTALLING, price);
				} else if (localProductInfo.downloadStatus == 16
						|| localProductInfo.downloadStatus == -1) {
					// Status 16 or -1 means the download failed. The single button is drawn and
					// then replaced by the failed progress bar, which keeps the saved percentage.
					updateSingleButton(ButtonState.DOWNLOAD_FAILED, price);
					updateProgressButton(
							calcPercent(localProductInfo.currentSize,
									localProductInfo.fileSize), 16, price);
				} else {
					// Any other status, such as pending, running or paused, shows the progress bar
					// from the cached sizes.
					updateProgressButton(
							calcPercent(localProductInfo.currentSize,
                                    localProductInfo.fileSize), localProductInfo.downloadStatus, price);
				}
			} else if (!ResourceUtil.isVipProduct(productItem)
                    && info.resourceCategory != 1) {
				// With no local entry and an ordinary item, the published item's pay flag decides;
				// without an item it stays -1.
				if (productItem != null) {
					payFlag = productItem.getPayFlag();
				}

				// payFlag 3 without a download record shows Paid and 4 shows Exchanged. A positive
				// price offers the coin trial pair for themes and fonts when trials are on, and
				// the price otherwise; limited-free and free items follow.
				if (payFlag == 3 && !ResourceUtil.isDownloaded(productItem)) {
					updateSingleButton(ButtonState.PAID, price);
				} else if (payFlag == 4) {
					updateSingleButton(ButtonState.EXCHANGED, price);
				} else if (price > 1e-05) {
					if ((productInfo.appType == 0
							|| productInfo.appType == 4)
							&& PreferenceUtil.isTrialSwitchOn(context)) {
						updateDoubleButton(ButtonStatus.FREE_TRIAL_COIN, price, false);
					} else {
						updateSingleButton(ButtonState.PRICE, price);
					}
				} else if (productInfo.limitedFree) {
					updateSingleButton(ButtonState.LIMITED_FREE, price);
				} else {
					updateSingleButton(ButtonState.DOWNLOAD, price);
				}

			} else {
				// For VIP items with no local entry, a VIP downloads directly. Others get the VIP
				// trial pair when trials are on, or the free-for-VIP button. An unknown state
				// waits for the user info to load.
				final int vipState = VipUserManager.getCurrentVipState();
				if (vipState == VipUserManager.VipStatus.VIP) {
					updateSingleButton(ButtonState.DOWNLOAD, price);
				} else if (vipState == VipUserManager.VipStatus.UNKNOWN) {
					VipUserManager.addListener(new VipUserCallback() {
						@Override
						public void onUserLoaded(final VipUserDto dto) {
							if (dto != null && dto.getVipStatus() == 1) {
								updateSingleButton(ButtonState.DOWNLOAD, price);
							} else if (PreferenceUtil.isTrialSwitchOn(context)) {
								updateDoubleButton(ButtonStatus.FREE_TRIAL_VIP_FREE, price,
										true);
							} else {
								updateSingleButton(ButtonState.FREE_FOR_VIP, price);
							}
						}
					}, ThemeApp.appContext);
				} else {
					if (PreferenceUtil.isTrialSwitchOn(context)) {
						updateDoubleButton(ButtonStatus.FREE_TRIAL_VIP_FREE, price, true);
					} else {
						updateSingleButton(ButtonState.FREE_FOR_VIP, price);
					}
				}
			}
			break;

		// Local view: appTypes 0, 2, 4 and 6 get Apply/Upgrade when an update is pending and a
		// single Apply with price 0 otherwise; appType 1 goes to handleLocalProduct.
		case 2:
		    if (productInfo.appType == 0
                    || productInfo.appType == 2
                    || productInfo.appType == 4
                    || productInfo.appType == 6) {
				if (localProductInfo != null && (localProductInfo.needsUpdate()
						|| DataLoadServiceHelper.isStatusEnabled(localProductInfo.appType, localProductInfo.packageName))) {
					updateDoubleButton(ButtonStatus.APPLY_UPGRADE, price, false);
				} else {
					updateSingleButton(ButtonState.APPLY, 0.0);
				}

			} else if (productInfo.appType == 1) {
				handleLocalProduct(localProductInfo);
			}
			break;

		case 3:
			// A settings entry always shows the settings and apply pair.
			updateDoubleButton(ButtonStatus.SETTING_APPLY, price, false);
			break;

		default:
			break;
		}

		hasProductInfo = true;
	}

	/**
	 * Needs setHandlers to have supplied workHandler first. It empties both message queues and
	 * unregisters from both dispatchers; VIP listeners added elsewhere are left as they are.
	 */
	public final void release() {
		workHandler.removeCallbacksAndMessages(null);
		uiHandler.removeCallbacksAndMessages(null);
		DownloadStateDispatcher.getInstance().removeListener(this);
		ProductInfoDispatcher.getInstance().removeListener(this);
		authCallback = null;
	}

	/**
	 * 设置handler
	 *
	 * @param workHandler
	 *            worker线程的handler
	 */
	public final void setHandlers(final Handler workHandler, final AccountUtils.LoginCallback authCallback) {
		this.workHandler = workHandler;
		this.authCallback = authCallback;
	}

	/**
	 * Runs on uiHandler. Message codes: 0 pending, 1 progress, 2 paused, 3 download success, 4
	 * failed, 5 deleted, 6 product changed, 7 sent by onProductRemoved, and 8 an install result
	 * string.
	 */
	@Override
	public void handleMessage(final Message msg) {
		// Drops messages once the activity is finishing or destroyed, so no view update or dialog
		// is aimed at a dead window.
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		if (productInfo == null) {
			return;
		}
		TSpaceLog.logWarn(TAG, "handleMessage!!, msg.what = " + msg.what
				+ ", mProductDetailsInfo = " + productInfo + ", msg.obj = "
				+ msg.obj);

		DownloadTaskInfo info = null;
		// Download messages carry a DownloadTaskInfo and cache messages carry a package string, so
		// info stays null for cache messages.
		if (msg.obj instanceof DownloadTaskInfo) {
			info = (DownloadTaskInfo) msg.obj;
		}

		switch (msg.what) {
		// The empty message sent right after a download starts carries no info, so it shows 0
		// percent pending.
		case 0:
			// 等待下载
			updateProgressButton(info != null ? calcPercent(info.currentBytes, info.totalBytes) : 0,
					1, price);
			break;

		case 1:
			// 下载进度更新
			if (info != null) {
				updateProgressButton(calcPercent(info.currentBytes, info.totalBytes), 2, price);
			}
			break;

		case 2:
			// 下载暂停
			if (info != null) {
				updateProgressButton(calcPercent(info.currentBytes, info.totalBytes), 4, price);
			}
			break;

		case 3:
			// 下载成功
			if (isApplicable(productInfo)) {
				// Download success and product change switch to Installing only for applicable
				// types; other types keep the current bar.
				updateSingleButton(ButtonState.INSTALLING, 0.0);
			}
			break;

		case 4:
			// 下载失败
			if (info != null) {
				updateProgressButton(calcPercent(info.currentBytes, info.totalBytes), 16, price);
				// Only a not-enough-space failure opens the dialog that offers the storage
				// settings.
				if (DownloadManagerHelper.DownloadErrorType.no_enough_space.equals(DownloadManagerHelper.getDownloadErrorType(info))) {
					final Context context = this.context;
					if (context != null) {
						if (installFailDialog == null) {
                            installFailDialog =  new CenterMessageDialog.Builder(context).
                                    setTitleRes(R.string.download_fail_not_enough_space_clear_first).
                                    setPositiveButton(R.string.clear_immediately, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // open the storage settings so the user can free up space
                                            try {
                                                context.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                                            } catch (Exception e) {
                                                TSpaceLog.logToFile(TAG, "open storage settings, e = " + e);
                                            }
                                        }
                                    }).setNegativeButton(R.string.cancel, null).create();
						}
						try {
							// Shown only from a live activity and only if not already showing; any
							// exception from show is logged.
							if (!installFailDialog.isShowing() && context instanceof Activity
									&& !((Activity) context).isFinishing()) {
								installFailDialog.show();
							}
						} catch (Exception e) {
							TSpaceLog.logToFile(TAG, "showInstallFailDialog, e = " + e);
						}
					}
				}
			}
			break;

		case 5:
			// 下载删除
			updateSingleButton(ButtonState.DOWNLOAD, price);
			break;

		case 6:
			if (isApplicable(productInfo)) {
				updateSingleButton(ButtonState.INSTALLING, 0.0);
			}
			break;

		case 7: {
			final LocalProductInfo info1 = ProductCache.getInstance().getProduct(
					productInfo.packageName);
			// arg1 carries the local needUpdateCode from sendLocalMessage, so a positive value
			// means an update is pending.
			final boolean needsUpdate = msg != null && msg.arg1 > 0;

			// Types other than themes and fonts: wallpapers go through handleLocalProduct, and
			// everything else gets a plain Apply.
			if (productInfo.appType != 0 && productInfo.appType != 4) {
				if (productInfo.appType == 1) {
					handleLocalProduct(info1);
				} else {
					updateSingleButton(ButtonState.APPLY, price);
				}
				break;
			}
			// A usable theme or font shows its trial layout, which depends on VIP state for
			// category 1. It then either asks about the update, if the page is resumed, or applies
			// right away.
			if (ProductCache.getInstance().isUsable(info1)) {
				if (productInfo.resourceCategory == 1) {
					updateByVipState(ButtonStatus.TRIAL_NOW_VIP_FREE, ButtonState.APPLY);
				} else {
					updateDoubleButton(ButtonStatus.TRIAL_NOW_COIN, price, false);
				}
				if (info1 != null) {
					if (needsUpdate && activity != null && activity.isResumed()) {
						showUpdateDialog(productInfo);
					} else {
						applyProduct(productInfo);
					}
				}
			} else {
				// If the cached product is not usable, an Apply button is shown, followed by the
				// update prompt or, for a DIY font on the font page, the DIY screen.
				updateSingleButton(ButtonState.APPLY, price);

				if (info1 != null && needsUpdate && activity != null && activity.isResumed()) {
					showUpdateDialog(productInfo);
				} else if (isDiyFont() && getContext() instanceof FontDetailActivity) {
					startDiyActivity(sourceFrom);
				}
			}
			break;
		}

		case 8:
			// 主题安装失败后
			if (msg.obj instanceof String) {
				// Each known install-failure string picks a toast or dialog and the button to fall
				// back to; unknown strings are shown after the install-failed label.
				String res = (String) msg.obj;
				if (res.equals("install_fail_notenoughspace")) {
					ToastUtil2.showToastResource(R.string.not_enough_space_toast_text);
					updateSingleButton(ButtonState.INSTALL, price);
				} else if (res.equals("install_fail_invalidapk")) {
					ToastUtil2.showToastResource(R.string.install_fail_toast_text);
					updateSingleButton(ButtonState.DOWNLOAD, price);
				} else if (res.equals("install_fail_filedamaged")) {
					showInstallFailFileDamagedDialog(context, String.valueOf(productInfo.masterId));
					updateSingleButton(ButtonState.INSTALL_FAILED, price);
				} else {
					ToastUtil2.showToast(context.getString(R.string.install_failed) + ": " + res);
					updateSingleButton(ButtonState.INSTALL, price);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Asks whether to apply the updated theme or font. Confirming reports event 452 and applies;
	 * cancelling reports 453 and dismisses.
	 */
	private void showUpdateDialog(final ProductDetailsInfo info) {
		if (info == null) {
			return;
		}
		String productName = info.name;
		String productType = "";
		if (info.appType == 4) {
			productType = context.getResources().getString(R.string.res_type_font);
		} else {
			productType = context.getResources().getString(R.string.res_type_theme);
		}

		CenterMessageDialog dialog = new CenterMessageDialog.Builder(context,
				R.style.Theme_ColorSupport_Dialog_Alert)
				.setTitle(context.getResources().getString(R.string.theme_update_tips, productType, productName))
				.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// 弹框点击应用按钮
						Map<String, String> params = pageStatInfo.toParamsWith("r_from", "1");
						if (params != null) {
							params.put("p_k", info.packageName);
							params.put("res_name", info.name);
							StatisticsUtil.sendStat(ThemeApp.appContext, "2024", "452", params, 2);
						}
						applyProduct(info);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// 弹框点击取消按钮
						Map<String, String> params = pageStatInfo.toParamsWith("r_from", "1");
						params.put("p_k", info.packageName);
						params.put("res_name", info.name);
						StatisticsUtil.sendStat(ThemeApp.appContext, "2024", "453", params, 2);
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				})
				.create();
		// Touching outside the dialog does not dismiss it, so a choice must be made.
		dialog.disableCancelOnTouchOutside();
		dialog.getDialog().getWindow().setType(WindowTypeUtil.getWindowType(activity));
		dialog.show();
	}

	/**
	 * Forwards a download event only when the task's extra equals this product's package name;
	 * null info and other tasks' events are dropped.
	 */
	private void sendDownloadMessage(final int what, final DownloadTaskInfo info) {
		if (info == null) {
			return;
		}

		if (info.extra != null && info.extra.equals(productInfo.packageName)) {
			Message msg = uiHandler.obtainMessage();
			msg.what = what;
			msg.obj = info;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Applies the same package-name filter to cache events and drops empty names. For message 7
	 * with a pending update, arg1 carries needUpdateCode.
	 */
	private void sendLocalMessage(final int what, final LocalProductInfo info) {
		String pkg = "";
		if (info != null) {
			pkg = info.packageName;
		}

		if (TextUtils.isEmpty(pkg) || !pkg.equals(productInfo.packageName)) {
			return;
		}

		Message msg = uiHandler.obtainMessage();
		msg.what = what;
		msg.obj = pkg;

		if (what == 7 && info != null && info.needsUpdate()) {
			msg.arg1 = info.needUpdateCode;
		}

		uiHandler.sendMessage(msg);
	}

	// impl ProductInfoCallback
	@Override
	public final void onProductChanged(final LocalProductInfo localProduct) {
		if (localProduct == null) {
			return;
		}
		sendLocalMessage(6, localProduct);
	}

	@Override
	public final void onProductRemoved(final LocalProductInfo localProduct) {

		if (localProduct == null) {
			return;
		}

		// Posted as message 7, which redraws the Apply or trial buttons and may prompt for an
		// update or apply the product.
		sendLocalMessage(7, localProduct);
	}

	@Override
	public final void onProductStatusChanged(final LocalProductInfo localProduct, final String msg) {

		// Install result strings reach message 8 only for this product's package.
		if (localProduct == null || localProduct.packageName == null
				|| !localProduct.packageName.equals(productInfo.packageName)) {
			return;
		}

		Message message = uiHandler.obtainMessage();
		message.what = 8;
		message.obj = msg;
		uiHandler.sendMessage(message);
	}

	// impl DownloadStateCallback
	@Override
	public void onDownloadPending(final DownloadTaskInfo info) {
		TSpaceLog.logWarn(TAG, "onDownloadPending, info = " + info);

		sendDownloadMessage(0, info);
	}

	@Override
	public void onDownloadProgressUpdate(final DownloadTaskInfo info) {
		TSpaceLog.logWarn(TAG, "onDownloadProgressUpdate, info = " + info);

		sendDownloadMessage(1, info);
	}

	@Override
	public void onDownloadPaused(final DownloadTaskInfo info) {
		TSpaceLog.logWarn(TAG, "onDownloadPaused, info = " + info);

		sendDownloadMessage(2, info);
	}

	@Override
	public void onDownloadSuccess(final DownloadTaskInfo info) {
		TSpaceLog.logWarn(TAG, "onDownloadSuccess, info = " + info);
		sendDownloadMessage(3, info);
	}

	@Override
	public void onDownloadFailed(final DownloadTaskInfo info) {
		sendDownloadMessage(4, info);
	}

	@Override
	public void onDownloadDelete(final DownloadTaskInfo info) {
		// Expects non-null info. It looks up the cache by the task's master id and posts nothing
		// when no entry is cached.
		LocalProductInfo realInfo = ProductCache.getInstance().get(info.masterId);
		if (realInfo != null) {
			sendLocalMessage(5, realInfo);
		}
	}

	/**
	 * appTypes 7 and 1 are never applicable. appType 2 is not applicable when its cached entry has
	 * localFlag 1. Every other type is.
	 */
	private static boolean isApplicable(final ProductDetailsInfo info) {
		boolean applicable = true;
		if (info.appType == 7 || info.appType == 1) {
			applicable = false;
		} else if (info.appType == 2) {
			LocalProductInfo local = ProductCache.getInstance().getProduct(info.packageName);
			if (local != null && local.localFlag == 1) { // the installState 2 (lock on the device) is localFlag 1 now
				applicable = false;
			}
		}

		return applicable;
	}

	/**
	 * Only themes and fonts (0 and 4) have keys to convert; other types return at once. PayUtil
	 * updates the key and reports a result code.
	 */
	private void applyTrialKey(final Context context, final ProductDetailsInfo productInfo,
			int status, String fileMd5, String packageName, final boolean needDownload, final int payType) {
		if (productInfo.appType != 0 && productInfo.appType != 4) {
			return;
		}

		PayUtil.updateKeyInfo(context, productInfo, status, fileMd5, packageName, new UpdateKeyInfoTask.ResultCallback() {

			@Override
			public void onResult(int result) {
				TSpaceLog.logDebug(TAG,
						"updateKeyInfo, info.masterId = " + productInfo.masterId
								+ ", info.packageName = " + productInfo.packageName + ", result =" + result
								+ ",CurThemeUUID = " + ThemeDataLoadService.currentThemeUuid);

				// Any non-zero result shows a type-specific error that includes the code; the
				// button is not redrawn.
				if (result != 0) {
					ToastUtil2.showToast(DetailBottomBarView.this.context.getResources().getString(
							getTrialKeyErrorRes(productInfo.appType), Integer.valueOf(result)));
					return;
				}
				// A successful conversion changes state only when needDownload is true or payType
				// is 3; otherwise it returns with nothing redrawn.
				if (!needDownload && payType != 3) {
					return;
				}
				// 更新状态使其可用
				DetailBottomBarView.this.productInfo.purchaseStatus = 2;
				// Both the detail and the cached entry are marked purchased (2). This needs the
				// cache to still hold the product by package name.
				LocalProductInfo product =
						ProductCache.getInstance().getProduct(
								DetailBottomBarView.this.productInfo.packageName);
				product.purchaseStatus = 2;
				ProductCache.getInstance().replace(String.valueOf(product.masterId), product);

				updateSingleButton(ButtonState.APPLY, price);
				DataLoadServiceHelper.sendMessage(DetailBottomBarView.this.context,
						DetailBottomBarView.this.productInfo.appType, 5);

				// After the Apply redraw and the refresh message, an active trial alarm is
				// cancelled if this product is the one currently applied.
				if (TrialUtils.isCurrentlyApplied(DetailBottomBarView.this.context, productInfo)) {
					TrialAlarmManager.getInstance().cancelTrial(DetailBottomBarView.this.context,
							productInfo.appType);
				}
			}
		});
	}

	/**
	 * Type 0 gets the theme error text and type 4 the font error text; other types get -1, but
	 * both callers only reach this for 0 and 4.
	 */
	private static int getTrialKeyErrorRes(int resType) {
		return resType == 0 ? R.string.theme_trial_key_convert_error
				: resType == 4 ? R.string.font_trial_key_convert_error : -1;
	}

	/**
	 * Fetches the product detail again, then converts the key for a free item or starts a
	 * purchase. Event 978 is reported with status 1 at the start, 2 when the item is found, and 3
	 * when it is missing or the request fails.
	 */
	public final void updateKeyInfo(final ProductDetailsInfo info) {
		if (info == null) {
			return;
		}

		Map<String, String> params =
				reportStatInfo != null ? reportStatInfo.toParamsWith("r_from", "1")
						: new HashMap<String, String>();
		params.put("status", "1");

		StatisticsUtil.reportDownloadDetailStat(ThemeApp.appContext,
				"2023", "978", params, info, 1);

		HttpRequestHelper helper = new HttpRequestHelper(context);
		Context temp = getContext();
		Tagged host = null;
		if (temp instanceof Tagged) {
			host = (Tagged) temp;
		}
		helper.fetchProductDetail(host,
				info.masterId,
				AccountUtils.getToken(context), info.description, info.position, info.appType,

				new ResponseListener() {

					@Override
					public void onSuccess(Object data) {
						ProductDetailResponseDto dto = (ProductDetailResponseDto) data;
						if (dto != null) {
							PublishProductItemDto itemDto = dto.getProduct();
							if (itemDto != null) {
								Map<String, String> params =
										reportStatInfo != null ? reportStatInfo.toParamsWith(
												"r_from", "1")
												: new HashMap<String, String>();
								params.put("status", "2");

								StatisticsUtil.reportDownloadDetailStat(ThemeApp.appContext,
										"2023", "978", params, info, 1);
							} else {
								Map<String, String> params =
										reportStatInfo != null ? reportStatInfo.toParamsWith(
												"r_from", "1")
												: new HashMap<String, String>();
								params.put("status", "3");
								StatisticsUtil.reportDownloadDetailStat(ThemeApp.appContext,
										"2023", "978", params, info, 1);
							}

							// Acts only when the response is for the same master id; a null
							// productInfo is rebuilt from the published item.
							if (itemDto != null && itemDto.getMasterId() == info.masterId) {
								if (productInfo == null) {
									productInfo = ProductDetailsInfo.fromPublishItem(itemDto);
								}

								// Pay flag 3 first refreshes the stored pay info for the package.
								if (itemDto.getPayFlag() == 3) {
                                    PayUtils.updatePayInfoIfNeeded(context, productInfo.packageName, null, productInfo.appType, 1);
								}

								// A price under 1e-05 counts as free: the product is marked
								// purchased and the key converted with needDownload false and
								// payType 1. applyTrialKey therefore does not redraw the button.
								if (itemDto.getPrice() < 1e-05) {
									productInfo.purchaseStatus = 2;
									TSpaceLog.writeToFile("updateKeyInfo begin. this theme's price < 0, is a limited free theme. productId = "
											+ info.packageName);
									applyTrialKey(context, info, 2,
											itemDto.getFileMd5(),
											itemDto.getPackageName(), false, 1);
								} else {
									// A priced item goes to the normal purchase flow with the
									// shared pay and order callbacks.
									PayUtil.purchaseProduct(context, productInfo, uiHandler,
											payCallback, orderNumCallback, reportStatInfo.toParamsWith("r_from", "1"));
								}
							}
						} else {
                            Map<String, String> params =
                                    reportStatInfo != null ? reportStatInfo.toParamsWith("r_from", "1")
                                            : new HashMap<String, String>();
                            params.put("status", "3");
                            StatisticsUtil.reportDownloadDetailStat(ThemeApp.appContext,
                                    "2023", "978", params, info, 1);
						}
					}

					@Override
					public void onError(int errorCode) {
                        Map<String, String> params =
                                reportStatInfo != null ? reportStatInfo.toParamsWith("r_from", "1")
                                        : new HashMap<String, String>();
                        params.put("status", "3");
                        StatisticsUtil.reportDownloadDetailStat(ThemeApp.appContext,
                                "2023", "978", params, info, 1);
						ToastUtil2.showToast(context.getString(R.string.trial_net_error_notice));
					}

				}
				);

	}

	/**
	 * Reconciles a trial product with the server's pay flag. Flag 3 reports the download and
	 * converts the key with status 2; flag 4 converts with status 2; flag 1 converts with status 3
	 * for non-VIP items. Each conversion needs a usable cached product.
	 */
	public void setPayFlag(final PublishProductItemDto product) {
		final int payFlag = product.getPayFlag();
		final String fileMd5 = product.getFileMd5();
		final String packageName = product.getPackageName();
		// When this notice preference is on, a non-VIP flag-3 item that was already downloaded
		// gets a warning dialog instead of a conversion.
		boolean showOverImeiDialog = PreferenceUtil.isNoticeOverImeiLimit();

		if (payFlag == 3) {
			PayUtils.updatePayInfoIfNeeded(context, product.getPackageName(), null, product.getAppType(), 1);
		}

		// A non-VIP item with flag 3 and a download record stops here. At most the warning dialog
		// is shown, and it can start a new purchase.
		if (ResourceUtil.getVipFlag(product) == 0
				&& payFlag == 3 && ResourceUtil.isDownloaded(product)) {

			if (showOverImeiDialog) {
				final Map<String, String> params = reportStatInfo.toParamsWith("r_from", "1");
				params.put("order_type", "1");

				ResourceUtil.showPurchaseWarningDialog(getContext(), null, new Runnable() {
					@Override
					public void run() {
						PayUtil.purchaseProduct(context, productInfo, uiHandler,
								payCallback, orderNumCallback, params);
					}
				}, params, true);
			}
			return;
		}

		LocalProductInfo localProduct =
				ProductCache.getInstance().getProduct(productInfo.packageName);

		if (payFlag == 3) {
			if (ProductCache.getInstance().isUsable(localProduct)) {
				// call cdo to update download log
				HttpRequestHelper.reportDownload(AccountUtils.getToken(ThemeApp.appContext),
						product.getMasterId(), 1, localProduct.appType,
						new ResponseListener() {

							@Override
							public void onSuccess(Object data) {
								ResponseDto response = (ResponseDto) data;
								TSpaceLog
										.logDebug(TAG, "doApply-uploadDownloadReport-finish, parameter="
												+ response);
								// payType is the pay flag 3 here, so a successful conversion
								// redraws the button to Apply.
								applyTrialKey(context, productInfo,
										2, fileMd5,
										packageName, false, payFlag);
							}

							@Override
							public void onError(int errorCode) {
								TSpaceLog.logInfo(TAG,
										"doApply-uploadDownloadReport-onFailed, netState=" + errorCode);
							}
						});
			}
		} else if (payFlag == 4) {
			// Flags 4 and 1 pass needDownload false with payType 4 or 1, so applyTrialKey converts
			// the key without redrawing.
			if (ProductCache.getInstance().isUsable(localProduct)) {
				TSpaceLog.writeToFile("convert trial Theme begin. setPayFlag, is a trial theme, but payFlag == PayConstants.PURCHASED_BY_INTEGRAL");
				applyTrialKey(context, productInfo, 2,
						fileMd5, packageName, false, payFlag);
			}
		} else if (payFlag == 1) {
			if (ProductCache.getInstance().isUsable(localProduct)
					&& productInfo.resourceCategory != 1) {
				TSpaceLog.writeToFile("convert trial Theme begin. setPayFlag, payFlag == PayConstants.FREE_PRODUCT, but it a trial status");
				applyTrialKey(context, productInfo, 3,
						fileMd5, packageName, false, payFlag);
			}
		}
	}

	/**
	 * Handles the pay response. Null counts as a failure, code 1001 as success, and any other code
	 * as a failure with a code-specific toast. An exception anywhere is reported as a client
	 * exception under event 305.
	 */
	public final void onPayResult(final PayResponse payResponse, final boolean isVipPay,
			final PayInfo.Ciphertext ciphertext, final int productType) {
		try {
			if (payResponse == null) {
				// Pay info saved for this ciphertext is deleted on every failure path.
				ResourceUtil.deletePayInfos(ciphertext, productType);
				ToastUtil2.showToast(context.getString(R.string.pay_failed));
				Map<String, String> params =
                        reportStatInfo.toParamsWithTwo("reason", "PayResponse is null", "r_from",
                                "1");
				params.put("pay_type", isVipPay ? "2" : "1");
				StatisticsUtil
						.reportDownloadDetailStat(context, "2023", "305",
								params, productInfo, 1);

				return;
			}

			if (payResponse.mErrorCode == 1001) {
				LocalProductInfo localProductInfo =
						ProductCache.getInstance().getProduct(productInfo.packageName);

				// On success with a local entry at downloadStatus 8 or beyond, PayResultTask
				// converts the key. Otherwise the product is marked purchased and its download is
				// started.
				if (localProductInfo != null && localProductInfo.downloadStatus >= 8) {
					new PayResultTask(localProductInfo, ciphertext, isVipPay).run();
				} else {
					if (isVipPay) {
						// A VIP payment for an item whose pay flag is already 3 ends here, with no
						// toast or download.
						if (productItem != null && productItem.getPayFlag() == 3) {
							return;
						}
						PayUtils.updatePayInfoIfNeeded(context, productInfo.packageName, null, productInfo.appType,
								1);
					}
					// Marks the product purchased locally, so the download that follows is not
					// sent back to payment.
					ToastUtil2.showToast(context.getString(R.string.pay_success));
					// 自己设置已订购
					productInfo.purchaseStatus = 2;
					Map<String, String> reportParams;
					if (reportStatInfo != null) {
						reportParams = reportStatInfo.toParams();
					} else {
						reportParams = new HashMap<String, String>();
					}
					reportParams.put("typeCode", "2");
					reportParams.put("pay_type", isVipPay ? "2" : "1");
					reportParams.put("r_from", "1");
					StatisticsUtil.reportDownloadDetailStat(context,
							"10007", "720", reportParams,
							productInfo, 2);
					// Reports that came from a push add page_id 9003 before the second event.
					if (!TextUtils.isEmpty(reportParams.get("push_scene"))) {
						reportParams.put("page_id", "9003");
					}
					StatisticsUtil.reportDownloadDetailStat(context, "2023",
							"303", reportParams,
							productInfo, 1);
					updateSingleButton(ButtonState.PAID, this.price);
					boolean isDownloadOk =
							DownloadStarter.doDownload(context, productInfo, productInfo.appType,
									null, reportStatInfo.toParamsWith("r_from",
											"1"),
									new Runnable() {
										@Override
										public void run() {
											StatisticsUtil
													.reportDetailDownloadStat(
															DetailBottomBarView.this.context,
															"10003",
															"7002",
															DetailBottomBarView.this.reportStatInfo
																	.toParamsWith(
																			"r_from",
																			"1"), productInfo,
															1);
										}
									});

					// Posts an empty pending message so the bar switches to progress before the
					// first download callback arrives.
					if (uiHandler != null && isDownloadOk) {
						uiHandler.sendEmptyMessage(0);
					}
					// Builds a minimal entry when none is cached, so notifyBuySuccess gets the
					// type, id and package.
					if (localProductInfo == null) {
						localProductInfo = new LocalProductInfo();
					}
					localProductInfo.appType = productInfo.appType;
					localProductInfo.masterId = productInfo.masterId;
					localProductInfo.packageName = productInfo.packageName;

					DownloadManagerHelper.getInstance().notifyBuySuccess(localProductInfo);

					if (isVipPay) {
						TSpaceLog.logToFile(TAG, "is going to show bind dialog");
						BindResUtil.getInstance().showBindDialog(context, ciphertext, productInfo.appType, "1", reportStatInfo,
								localProductInfo);
					}
				}
			} else {
				// 支付失败
				ResourceUtil.deletePayInfos(ciphertext, productType);
				Map<String, String> params = this.reportStatInfo.toParams();
				params.put("reason", String.valueOf(payResponse.mErrorCode));
				params.put("remark", payResponse.mMsg);
				params.put("pay_type", isVipPay ? "2" : "1");
				params.put("r_from", "1");
				// Code 1004 is reported as event 304 and every other failure as 305.
				if(payResponse.mErrorCode == 1004){
					StatisticsUtil.reportDownloadDetailStat(context, "2023",
							"304", params, productInfo, 1);
				}
				else{
					StatisticsUtil.reportDownloadDetailStat(context, "2023",
							"305", params, productInfo, 1);

				}
                // Code 10040 is reported but shows no toast.
                if (payResponse.mErrorCode == 10040) {
                    return;
                }
				String hint = "";
				int code = payResponse.mErrorCode;
				// Known codes map to localized messages; any other code shows the message from the
				// pay response.
				switch (code) {
				case 1004: {
					hint += context.getString(R.string.pay_canceled);
				}
					break;
				case 1200: {
					hint += context.getString(R.string.sign_error);
				}
					break;
				case 1201: {
					hint += context.getString(R.string.invalidate_params);
				}
					break;
				case 5001: {
					hint += context.getString(R.string.system_error);
				}
					break;
				case 5002: {
					hint += context.getString(R.string.unenough_money);
				}
					break;
				case 5004: {
					hint += context.getString(R.string.user_not_exist);
				}
					break;
				case 5006: {
					hint += context.getString(R.string.order_repeat);
				}
					break;
				default:
					hint += payResponse.mMsg;
					break;
				}

				ToastUtil2.showToast(hint);
			}
		} catch (Exception e) {
			// A failure thrown inside the handler is reported with pay_type like the other paths,
			// but without r_from.
			Map<String, String> reportParams;
			if (reportStatInfo != null) {
				reportParams = reportStatInfo.toParams();
			} else {
				reportParams = new HashMap<String, String>();
			}
			reportParams.put("reason", "client exception");
			reportParams.put("pay_type", isVipPay ? "2" : "1");
			StatisticsUtil.reportDownloadDetailStat(context, "2023",
					"305", reportParams, productInfo, 1);
			e.printStackTrace();
		}
	}

	/**
	 * Checks the network and the product, then either asks for login, starts payment, or starts
	 * the download.
	 */
	public final void downloadProduct(final ProductDetailsInfo info, final double price, final boolean isFree) {
		if (!NetworkUtil2.isNetworkAvailable(context)) {
			ToastUtil2.showToastResource(R.string.has_no_network);
			return;
		}

		if (info == null) {
			TSpaceLog.logToFile(TAG, "downloadProduct info == null");
			return;
		}

		if (productInfo == null) {
			TSpaceLog.logToFile(TAG, "downloadProduct mProductDetailsInfo == null");
			return;
		}

		// 试用或限免资源需要先登录（海外除外）
		if ((isFree || productInfo.limitedFree) && !AccountUtils.isLogin(context) && !AppUtil.isOversea()) {
			AccountUtils.requestLogin(context, authCallback, true, "12");
			return;
		}

		// Pays first only when the item is priced, not a free trial and not VIP-free. Overseas,
		// without login and without account-less pay, it asks for login instead.
		if (price > 1e-05 && !isFree && productInfo.resourceCategory != 1) {
			if (AppUtil.isOversea() && !AccountUtils.isLogin(context)
                    && !PayUtils.isNoAccountPaySupported(getContext())) {
				AccountUtils.requestLogin(context, authCallback, true, "12");
			} else {
				// 提示付费的界面
				PayUtil.purchaseProduct(context, productInfo, uiHandler, payCallback, orderNumCallback, reportStatInfo.toParamsWith("r_from", "1"));
			}
		} else {
			// isFree sets purchaseStatus 1 and a normal download sets 3, before the download
			// starts with this state.
			if (isFree) {
				productInfo.purchaseStatus = 1;
			} else {
				productInfo.purchaseStatus = 3;
			}
			boolean isDownloadOk =
					DownloadStarter.doDownload(context, productInfo, productInfo.appType, new DownloadManagerHelper.DownloadCallback() {
						@Override
						public void onFinish() {
							// The finish callback redraws on the UI handler only if a work handler
							// has been set. Priced ordinary items get the coin trial pair, and all
							// others get Download.
							if (workHandler != null) {
								uiHandler.post(new Runnable() {
									@Override
									public void run() {
										if (price > 1e-05
												&& productInfo.resourceCategory != 1) {

											updateDoubleButton(ButtonStatus.FREE_TRIAL_COIN, price,
													false);
										} else {
											updateSingleButton(ButtonState.DOWNLOAD, price);
										}
									}
								});
							}
						}
					}, reportStatInfo.toParamsWith("r_from", "1"),
							new Runnable() {
								@Override
								public void run() {
									StatisticsUtil
											.reportDetailDownloadStat(
													DetailBottomBarView.this.context,
													"10003",
													"7002",
													DetailBottomBarView.this.reportStatInfo
															.toParamsWith(
																	"r_from", "1"),
													productInfo, 1);
								}
							});
			// A successful start posts the empty pending message so the progress bar appears at 0
			// percent.
			if (uiHandler != null && isDownloadOk) {
				uiHandler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * Needs a cached local entry for info's package. The switch then branches on this view's
	 * productInfo.appType, not on info's.
	 */
	final void applyProduct(final ProductDetailsInfo info) {
		LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(info.packageName);
		if (localProductInfo == null) {
			ToastUtil2.showToastResource(R.string.apply_error_file_not_exist);
			return;
		}
		if (!ResourceUtil.isFontType(localProductInfo.purchaseStatus)) {
			TSpaceLog.logDebug(TAG, "applyType, localThemePath = " + localProductInfo.localPath);
		}

		// Every apply attempt that gets past the cache check is reported as event 201.
		reportEvent("201");
		switch (productInfo.appType) {
		case 0:
		case 4:
			if (!isDiyFont()) {
				int payFlag = 0;
				if (productItem != null) {
					payFlag = productItem.getPayFlag();
				}
				// Pay flag 3 with a download record is passed as 2 to the pay dialog; with no
				// published item the flag is 0.
				if (payFlag == 3
                        && ResourceUtil.isDownloaded(productItem)) {
					payFlag = 2;
				}

				showPayDialog(localProductInfo, payFlag, ResourceUtil.getLongTrialExtStatus(productItem));
			} else {
				// DIY fonts open the DIY screen from the font page, or apply directly when already
				// inside the DIY page.
				if (getContext() instanceof FontDetailActivity) {
					startDiyActivity(sourceFrom);
				} else if (getContext() instanceof DiyDecorationActivity) {
					((DiyDecorationActivity) getContext()).applyDiyFont();
				}
			}
			break;
		case 1:
			// 判断是否存在下载文件
			String localThemePath = localProductInfo.localPath;
			if (!TextUtils.isEmpty(localThemePath) && new File(localThemePath).exists()) {
				// When the isColorOsMode flag is set the file is applied directly; otherwise a
				// wallpaper dialog offers the apply choices.
				if (ThemeApp.isColorOsMode) {
					ApplyHelper.apply(context, localProductInfo);
				} else {
					WallpaperApplyDialog dialog = new WallpaperApplyDialog(context, localProductInfo, workHandler);
					dialog.show();
				}
			} else {
				ToastUtil2.showToastResource(R.string.apply_error_file_not_exist);
			}
			break;
		case 2:
			// Lock screens go through the permission-checking applier and use the work handler set
			// by setHandlers.
			LockScreenApplier.applyLockWithPermissionCheck(context, localProductInfo, workHandler, reportStatInfo.toParamsWith("r_from", "1"));
			break;
		case 6:
			// appType 6 starts the wallpaper service named by the local entry.
			WallpaperApplier.launchWallpaperService(context, localProductInfo.packageName,
                    localProductInfo.serviceName);
			break;
		default:
			break;
		}
	}

	/**
	 * True only for fonts (appType 4) with subType 2001.
	 */
	private boolean isDiyFont() {
		return productInfo != null && productInfo.appType == 4
                && productInfo.subType == 2001;
	}

	/**
	 * Passes the package, product, source and currency to the DIY page.
	 */
	private void startDiyActivity(int sourceFrom) {
		Intent intent = new Intent(getContext(), DiyDecorationActivity.class);
		intent.putExtra("key_diy_font_pkg_name", productInfo.packageName);
		intent.putExtra("product_info", productInfo);
		intent.putExtra("key_source_from", sourceFrom);
		intent.putExtra("key_currency", currency);
		getContext().startActivity(intent);
	}

	/**
	 * 显示付费提示对话框
	 *
	 * @param localProductInfo 本地资源产品信息
	 * @param payFlag 付费标记
	 * @param longTrialStatus 长试用状态
	 */
    private void showPayDialog(final LocalProductInfo localProductInfo, final int payFlag, final int longTrialStatus) {
        // Applying as VIP shows a single Apply. Applying as normal reports event 204 when the last
        // single button was Apply, then shows the VIP trial pair.
        VipActionListener vipActionListener = new VipActionListener() {
            @Override
            public void onApplyAsVip() {
                updateSingleButton(ButtonState.APPLY, price);
            }

            @Override
            public void onApplyAsNormal() {
                if (lastButtonCode == ButtonState.APPLY) {
                    StatisticsUtil2.reportLocalProductStatDefault(context, "2022", "204",
                            reportStatInfo.toParamsWith("r_from", "2"), localProductInfo);
                }
                updateDoubleButton(ButtonStatus.TRIAL_NOW_VIP_FREE, price, true);
            }
        };

        // The page config gives layout type themeSplit, mode 1, and params carrying pay_flag and
        // long_trial_status, which the apply flow reads.
        ResourceUtil.apply(context, localProductInfo, vipActionListener, new PageConfig() {
            @Override
            public int getLayoutType() {
                return themeSplit;
            }

            @Override
            public Map<String, String> getHeaders() {
                return reportStatInfo.toParamsWith("r_from", "1");
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void reset() {
                Map<String, String> params = reportStatInfo.toParamsWith(
                        "r_from", "1");
                String eventId = "";
                // reset reports 204 for items still needing purchase and 207 or 206 for themes
                // depending on the split; other cases report nothing.
                if (ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus,
                        localProductInfo)) {
                    eventId = "204";
                } else if (localProductInfo.appType == 0) {
                    params.put("theme_split", String.valueOf(themeSplit));
                    if (themeSplit == 15) {
                        eventId = "207";
                    } else {
                        eventId = "206";
                    }
                }
                if (!TextUtils.isEmpty(eventId)) {
                    if (ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus,
                            localProductInfo)
				            && !TextUtils.isEmpty(params.get("push_scene"))) {
				        params.put("page_id", "9003");
                    }
                    StatisticsUtil.reportDownloadDetailStatDefault(context,
                            "2022", eventId,
                            params, productInfo);
                }
            }

            @Override
            public int getMode() {
                return 1;
            }

            @Override
            public Map<String, Object> getParams() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pay_flag", payFlag);
                params.put("long_trial_status", longTrialStatus);
                return params;
            }
        });
    }

    /**
     * 设置分享图
     */
    public void setSharePicUrl(String sharePicUrl) {
        // An empty URL hides and disables the share icon but keeps any URL stored earlier.
        if (StringUtil.isNotEmpty(sharePicUrl)) {
            this.sharePicUrl = sharePicUrl;
            getIconLeft().setEnabled(true);
            getIconLeft().setVisibility(View.VISIBLE);
        } else {
            getIconLeft().setEnabled(false);
            getIconLeft().setVisibility(View.INVISIBLE);
        }
    }

	/**
	 * 收藏
	 */
	public void setFavoriteStatus(int favoriteType) {
		// Type 1 means favorite; 2 and any other value mean not favorite. Each case rebinds the
		// listener, so its local-resource check runs again.
		switch (favoriteType) {
			case 1:
				isFavorite = true;
				setFavoriteIconSelected(true);
				setIconRightListener(getFavoriteClickListener());
				break;

			case 2:
				isFavorite = false;
				setFavoriteIconSelected(false);
				setIconRightListener(getFavoriteClickListener());
				break;

			default:
				isFavorite = false;
				setFavoriteIconSelected(false);
				setIconRightListener(getFavoriteClickListener());
				break;
		}
	}

	public void setCanFavorite(boolean can) {
		this.canFavorite = can;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers the VIP observer each time the view is attached to a window.
		VipUserManager.addObserver(vipCallback);
	}

    public interface PaySuccessListener {
    }

	public void setThemePaySuccessListener(final PaySuccessListener paySuccessListener) {
		this.paySuccessListener = paySuccessListener;
	}

	/**
	 * @param context
	 * @param resKey 资源的masterId
	 */
	private void showInstallFailFileDamagedDialog(Context context, final String resKey){
        // Retry deletes the partial file for themes and fonts in statuses 1, 2, 4, 16, 128 or 512,
        // removes the cache entry and downloads again. Exceptions thrown inside retry are caught.
        if (context == null) {
            return;
        }
        CenterMessageDialog dialog = new CenterMessageDialog.Builder(context).
                setTitleRes(R.string.install_failed).
                setMessageRes(R.string.download_file_damaged_content).
                setPositiveButton(R.string.download_control_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (productInfo.appType == 0 || productInfo.appType == 4) {
                                LocalProductInfo localInfo = ProductCache.getInstance().get(resKey);
                                if (localInfo != null) {
                                    int downloadStatus = localInfo.downloadStatus;
                                    String path = localInfo.localPath;

                                    if (downloadStatus == 1
                                            || downloadStatus == 2
                                            || downloadStatus == 4
                                            || downloadStatus == 16
                                            || downloadStatus == 128
                                            || downloadStatus == 512) {
                                        // 删除已下载的文件
                                        if (!TextUtils.isEmpty(path)) {
                                            File file = new File(path);
                                            if (file.exists() && !file.delete()) {
                                                TSpaceLog.logToFile(TAG,
                                                        "lookupAndDeleteDownloadFile, DOWNLOAD_STATUS_INSTALL, file.delete fails");
                                            }
                                        }
                                    }
                                }
                            }

                            // The cache entry is removed for every type, so the new download
                            // starts from an empty entry.
                            ProductCache.getInstance().remove(resKey);

                            // 重新下载
                            if (price > 1e-05
                                    && (productInfo.purchaseStatus == 1 || productInfo.purchaseStatus == 0)) {
                                // A priced product with purchaseStatus 0 or 1 downloads again as a
                                // free trial. Otherwise a normal download runs, which may ask for
                                // payment.
                                downloadProduct(productInfo, price, true);
                            } else {
                                downloadProduct(productInfo, price, false);
                            }
                        } catch (Exception e) {

                        }
                    }
                }).
                setNegativeButton(R.string.cancel, null)
                .create();
        try {
            if (!dialog.isShowing() && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "showInstallFailFileDamagedDialog, e = " + e);
        }
    }

	public ProductDetailsInfo getProductDetailsInfo() {
		return productInfo;
	}

	private void reportEvent(String event) {
		Map<String, String> params = reportStatInfo.toParamsWith("r_from", "1");
		// theme_split is added only for themes (appType 0).
		if (productInfo != null && productInfo.appType == 0) {
       			params.put("theme_split", String.valueOf(themeSplit));
		}
		StatisticsUtil.reportDownloadDetailStatDefault(context,
				"2022", event, params, productInfo);
	}

	/**
	 * Marks a usable product with purchaseStatus 1. For statuses 5 or 4, the path is rebuilt as
	 * the themes dir plus masterId, an underscore, the cleaned name and .theme, so id 42 gives 42_
	 * followed by the cleaned name. It then reports event 7013 and refreshes the product.
	 */
	private void upgradeProduct() {
		if (!NetworkUtil2.isNetworkAvailable(context)) {
			ToastUtil2.showToastResource(R.string.has_no_network);
			return;
		}
		LocalProductInfo product = ProductCache.getInstance().getProduct(
				productInfo.packageName);
		// The local entry from the cache is needed below: it is dereferenced when purchaseStatus
		// is 5 or 4.
		if (ProductCache.getInstance().isUsable(product)) {
			productInfo.purchaseStatus = 1;
		}
		if (productInfo.purchaseStatus == 5
				|| productInfo.purchaseStatus == 4) {
			String path = product.localPath =
					ThemePaths.getThemesDir() + productInfo.masterId
							+ "_"
							+ HttpDownloadHelper.removeSpecialChars(productInfo.name)
							+ ".theme";
			ProductCache.getInstance().replace(
					String.valueOf(product.masterId), product);
			productInfo.localPath = path;
		}
		StatisticsUtil
				.reportDetailDownloadStat(context, "10003", "7013",
						reportStatInfo.toParamsWith("r_from", "1"),
						productInfo, 1);
		DownloadStarter.refreshLocalProduct(context, productInfo,
				reportStatInfo.toParamsWith("r_from", "1"));
	}

	/**
	 * from_page 2 marks the main page. pageStatInfo.pageInfo must be set, because its page name is
	 * read directly.
	 */
	private void startVipPurchase() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_id", pageStatInfo.pageInfo.pageName);
		params.put("r_from", "1");
		// 来自主页面
		params.put("from_page", "2");
		VipManager.getInstance().startPurchase(context, productInfo, params);
	}

	private void doProgressBarAction(double price) {
		if (!NetworkUtil2.isNetworkAvailable(context)) {
			ToastUtil2.showToastResource(R.string.has_no_network);
			return;
		}
		// With no task, a new download starts. A running or pending task pauses (event 7004), a
		// paused one resumes (7025), and a failed one restarts (7003). Any other status is logged
		// and ignored.
		DownloadTaskInfo taskInfo = DownloadManagerHelper.getDownloadInfo(String.valueOf(productInfo.masterId));
		if (taskInfo == null) {
			downloadProduct(productInfo, price, false);
			return;
		}
		if (taskInfo.status == 2 || taskInfo.status == 1) {
			DownloadManagerHelper.DownloadActionDispatcher.sendPauseAction(String.valueOf(productInfo.masterId));
			StatisticsUtil.reportDetailDownloadStat(context, "10003", "7004",
					reportStatInfo.toParamsWith("r_from", "1"), productInfo, 1);
		} else if (taskInfo.status == 4) {
			DownloadStarter.resumeDownload(context, String.valueOf(productInfo.masterId));
			StatisticsUtil.reportDetailDownloadStat(context, "10003", "7025",
					reportStatInfo.toParamsWith("r_from", "1"), productInfo, 1);
		} else if (taskInfo.status == 16) {
			DownloadStarter.restartDownload(context, String.valueOf(productInfo.masterId));
			StatisticsUtil.reportDetailDownloadStat(context, "10003", "7003",
					reportStatInfo.toParamsWith("r_from", "1"), productInfo, 1);
		} else {
			TSpaceLog.logToFile(TAG,
					"doProgressBarAction, the operation is ignored! downloadInfo = " + taskInfo);
		}
	}

    /**
     * Runs synchronously from onPayResult when a local entry already exists. It reports success,
     * converts the key for themes and fonts, and redraws Apply when the conversion succeeds.
     */
    private final class PayResultTask implements Runnable {
    	private PayResultTask(LocalProductInfo info, final PayInfo.Ciphertext ciphertext, boolean isVipPay) {

    		this.localInfo = info;
    		this.ciphertext = ciphertext;
    		this.vipPay = isVipPay;
    	}

		private LocalProductInfo localInfo;

    	private PayInfo.Ciphertext ciphertext;

    	private boolean vipPay;

    	@Override
        public void run() {

    		// A VIP payment for an item whose pay flag is already 3 ends the task before any
    		// report.
    		if (vipPay) {
                if (productItem != null && productItem.getPayFlag() == 3) {
                    return;
                }
                PayUtils.updatePayInfoIfNeeded(context, productInfo.packageName, null, productInfo.appType, 1);

            }

    		ToastUtil2.showToast(context.getString(R.string.pay_success));
    		// 自己设置已订购
    		productInfo.purchaseStatus = 2;
    		Map<String, String> reportParams;
    		if (reportStatInfo != null) {
    			reportParams = reportStatInfo.toParams();
    		} else {
    			reportParams = new HashMap<String, String>();
    		}
    		// typeCode 3 marks this path; the path without a local entry in onPayResult reports 2.
    		reportParams.put("typeCode", "3");
    		reportParams.put("pay_type", vipPay ? "2" : "1");
    		reportParams.put("r_from", "1");
    		StatisticsUtil.reportDownloadDetailStat(context, "10007",
    				"720", reportParams,
    				productInfo, 2);
    		if (!TextUtils.isEmpty(reportParams.get("push_scene"))) {
    			reportParams.put("page_id", "9003");
    		}
    		StatisticsUtil.reportDownloadDetailStat(context, "2023",
    				"303", reportParams,
    				productInfo, 1);
    		// Stores the paid price on the local entry before the key update and the buy-success
    		// notice read it.
    		localInfo.price = price;

    		// 支付成功后主动去更新状态
    		TSpaceLog.writeToFile("updateKeyInfo begin. pay success");
    		// Only themes and fonts convert keys; a failure shows the type's error text with the
    		// result code.
    		if (localInfo.appType == 0 || localInfo.appType == 4) {
    			PayUtil.updateKeyInfo(context, localInfo, 2, null, null, new UpdateKeyInfoTask.ResultCallback() {
					@Override
					public void onResult(int result) {
						if (result == 0) {
							updateSingleButton(ButtonState.APPLY, price);
						} else {
							ToastUtil2.showToast(context.getResources().getString(
									getTrialKeyErrorRes(localInfo.appType), Integer.valueOf(result)));
						}
					}
				});
    		}

    		if (paySuccessListener != null) {
    			PaySuccessListener listener = paySuccessListener;
    		}

    		// Every run that gets past the VIP check notifies the download manager of the purchase
    		// and ends with event 306.
    		DownloadManagerHelper.getInstance().notifyBuySuccess(localInfo);

    		if (vipPay) {
                TSpaceLog.logToFile(TAG, "is going to show bind dialog");
                BindResUtil.getInstance().showBindDialog(context,
                        ciphertext,
                        productInfo.appType,
                        "1", reportStatInfo,
                        localInfo);
    		}

    		StatisticsUtil2.reportLocalProductStatDefault(context, "2023",
                    "306", reportParams, localInfo);
    	}
    }

	/**
	 * True only when the last drawn layout was a coin trial pair, the published item supports a
	 * long trial, and a rewarded ad is loaded.
	 */
	public boolean isLongTrial(){
		return (lastButtonState == ButtonStatus.TRIAL_NOW_COIN || lastButtonState == ButtonStatus.FREE_TRIAL_COIN) && ResourceUtil.isLongTrial(productItem)
				&& NativeAdController.isRewardedAdLoaded();
	}

	/**
	 * NOT_VIP draws the VIP-style pair with doubleStyle, and VIP draws the single btnState. Any
	 * other state registers a listener keyed by this view's toString, held in pendingVipTasks
	 * until it fires.
	 */
	private void updateByVipState(final ButtonStatus doubleStyle, final int btnState) {
		int status = VipUserManager.getCurrentVipState();
		if (status == VipUserManager.VipStatus.NOT_VIP) {
			updateDoubleButton(doubleStyle, this.price, true);
		} else if (status == VipUserManager.VipStatus.VIP) {
			updateSingleButton(btnState, this.price);
		} else {
			final String taskKey = this.toString();
			VipUserCallback handler = new VipUserCallback() {
				@Override
				public void onUserLoaded(VipUserDto vipInfo) {
					// Removes its own entry first; a null user or a status other than 1 gets the
					// VIP-style pair.
					pendingVipTasks.remove(taskKey);
					if (vipInfo != null && vipInfo.getVipStatus() == 1) {
						updateSingleButton(btnState, price);
					} else {
						updateDoubleButton(doubleStyle, price, true);
					}
				}
			};
			pendingVipTasks.put(taskKey, handler);
			VipUserManager.addKeyedListener(taskKey, handler, ThemeApp.appContext);
		}
	}

}
