/*
 * Shows a theme's detail page on top of AbsDetailActivity and adds theme steps to the base hooks.
 * onCreate reads the trial-dialog flag before super.onCreate, then wires the bottom bar and
 * registers its receivers, which onDestroy unregisters. loadProductDetail works on a worker
 * thread: it checks the cached local product, may copy the default theme, restart a download or
 * reload the details, and then calls the callback. handlePreviewIntent installs a theme file named
 * in the intent off the main thread, then binds the installed product on the UI handler.
 * getPageType returns 0, 1 or 2 and may also change the views.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeFontDetailBottomBarHolder;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeInstaller;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ThemeDetailActivity extends AbsDetailActivity {

	/**
	 * 是否是从 试用对话框 中点击查看主题详情而进入主题详情页的。
	 */
	private boolean fromTrialDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		boolean isFromTrialDialog = false;
		
		if (intent != null ) {
			// Any throwable from reading the extra is logged and the flag stays false, so a bad
			// intent takes the normal path.
			try {
				isFromTrialDialog = intent.getBooleanExtra("from_trial_dialog", false);
			} catch (Throwable th) {
				th.printStackTrace();
				TSpaceLog.logError("ThemeDetailActivity", "onCreate---isFromTrialDialog", th);
			}
		}
		
		// Only a fresh launch counts. When savedInstanceState is non-null the activity is being
		// recreated, the flag stays false, and the trial reload in loadProductDetail is not run
		// again.
		if (savedInstanceState == null && isFromTrialDialog) {
			fromTrialDialog = true;
		}
		
		// The flag is set before super.onCreate, so any code reached from super.onCreate already
		// sees it.
		super.onCreate(savedInstanceState);
		// bottomPresenter is used right after super.onCreate. The listener rebinds the split view
		// only for a purchased product with appType 0 and downloadStatus 256.
		bottomPresenter.setProductListener(new ThemeFontDetailBottomBarHolder.ProductChangeListener() {
			@Override
			public void onProductPurchased(LocalProductInfo info) {
				if (info != null && info.appType == 0
						&& 256 == info.downloadStatus) {
					if (null != contentView) {
						contentView.bindSplitView(info.packageName, bottomPresenter);
					}
				}
			}
		});
		// Each receiver registered here is unregistered in onDestroy.
		bottomPresenter.registerReceivers();
		DialogHelper.showForbidDialog(this);
	}

    @Override
    protected final void loadProductDetail(ProductDetailsInfo detail,
            ProductInfoCallback callback) {
    	// A null detail returns at once and the callback is never called.
    	if(null == detail){
    		return;
    	}
    	// The cache read, file copy and download start run on a new thread. UI work inside is
    	// posted back with runOnUiThread.
    	new Thread(new Runnable() {
			@Override
			public void run() {
				LocalProductInfo localInfo = ProductCache.getInstance().getProduct(
						detail.packageName);
				if (localInfo != null) {
					// A cached entry whose localPath is the literal "Defult_Theme" is the default
					// theme, the same case getPageType names with the default theme string. A
					// failed copy is only printed, and the callback still runs.
					if ("Defult_Theme".equals(localInfo.localPath)) {
						try {
							PathUtil.copyDefaultTheme(getApplicationContext());
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						if (productInfo != null) {
							// For downloadStatus in [8, 256), for example 8 or 255 but not 256, a
							// missing key file starts a new download of the cached product. The
							// key-file check uses productInfo's package name, while the cache
							// lookup used detail's.
							if (localInfo.downloadStatus >= 8
									&& localInfo.downloadStatus < 256) {
								boolean isKeyFileExists = ResourceUtil.isKeyFileExist(productInfo.packageName, 0, localInfo);
								if (!isKeyFileExists) {
									DownloadManagerHelper.downloadProduct(ThemeDetailActivity.this, localInfo);
								}
							}
							// 如果是从 试用对话框 中进入的：有网时重新加载详情，没网时给出提示。
							if (fromTrialDialog) {
								// The network check and the bottom bar reload must run on the UI
								// thread, and they run only if bottomPresenter is still set.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if (bottomPresenter != null) {
											if (NetworkUtil2.isNetworkAvailable(ThemeDetailActivity.this)) {
												bottomPresenter.loadProductDetail(productInfo);
											} else {
												ToastUtil2.showToastResource(R.string.trial_net_error_notice);
											}
										}
									}
								});
								
							}
						}
					}
				}
				// Reached on every path once detail is non-null, including when no product is
				// cached. It is called on the worker thread, not the UI thread.
				if (callback != null) {
					callback.onInfoReady(detail);
				}
			}
		}).start();
    }

	@Override
	protected final int getPageType() {
		// Online entry gives 0. A local product that matches ThemeDataLoadService.currentThemeUuid
		// gives 2, and any other gives 1. The local branches may also hide the comment item.
		if (isFromOnline) {
			return 0;
		} else {
			if (productInfo != null && productInfo.packageName.equals(ThemeDataLoadService.currentThemeUuid)) {
				contentView.setCommentItemVisible(false);
				if (detailInfo != null && "Defult_Theme".equals(productInfo.localPath)
						&& TextUtils.isEmpty(detailInfo.getName())) {
					// The default theme gets a filled-in name only when its detail name is empty.
					// Oversea builds use the _exp string.
					detailInfo.setName(DeviceFeatures.getInstance().isOversea()? getString( R.string.default_theme_name_exp):getString( R.string.default_theme_name));
				}
				return 2;

			} else {
				if (productInfo != null && ThemeUtilities.isSystemTheme(productInfo.localPath)) {
					contentView.setCommentItemVisible(false);
				}
				return 1;
			}
		}
	}

    @Override
    protected final void bindPreviewImages(List<String> items) {
    	super.bindPreviewImages(items);
        // productInfo is dereferenced here, so productInfo must be set before this is called, as
        // handlePreviewIntent does.
        contentView.loadThemeImages(items, hasLocalProduct, productInfo.packageName, productType);
    }

	@Override
	protected final void bindProductInfo() {
		super.bindProductInfo();
		if (null != contentView) {
			// Unlike the purchase listener in onCreate, this sets the split view for every bound
			// product, whatever its status.
			contentView.setThemeSplit(productInfo.packageName);
		}
	}

    @Override
    public void onResume() {
    	super.onResume();
    	if (bottomPresenter != null) {
    		bottomPresenter.checkPendingApply();
    	}
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (bottomPresenter != null) {
    		bottomPresenter.unregisterReceivers();
    	}
    }

    /**
     * Installs the theme file passed in by a third party and shows its details.
     */
    @Override
    protected final void handlePreviewIntent(Intent intent) {
        // The method returns silently if the extra is missing or no file exists at that path.
        final String themeFilePath = intent.getStringExtra("oppo_preview_theme_path");
        if (themeFilePath == null || !new File(themeFilePath).exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_replaced", true);
                bundle.putBoolean("key_is_from_third_part", true);
                // install runs on the worker thread, and its int result decides which UI branch
                // runs below.
                final int installResult = ThemeInstaller.getInstance()
                        .install(themeFilePath, bundle);

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The install can finish after the activity is gone, so a destroyed
                        // activity skips all view work.
                        if (isDestroyed()) {
                            return;
                        }
                        // The list, bottom bar and progress view are hidden first, so every error
                        // return below leaves them hidden.
                        listView.setVisibility(View.GONE);
                        bottomView.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);

                        // -102 and -105 get their own messages. Any other negative code, for
                        // example -110, shows the generic resource error followed by ": -110".
                        if (installResult == -102) {
                            ToastUtil2.showToastResource(R.string.theme_installing);
                            return;
                        } else if (installResult < 0) {
                            if (installResult == -105) {
                                ToastUtil2.showToastResource(R.string.old_resource_error);
                                return;
                            }
                            ToastUtil2.showToast(getString(R.string.resource_error) + ": " + 
                                    installResult);
                            return;
                        }

                        LocalProductInfo info = null;
                        List<LocalProductInfo> allList = ProductCache.getInstance().getAll();
                        // The loop scans the whole cache without breaking, so if several entries
                        // share the path, the last one wins.
                        for (LocalProductInfo localInfo : allList) {
                            if ((localInfo.localPath != null)
                                    && (localInfo.localPath.equals(themeFilePath))) {
                                info = localInfo;
                            }
                        }
                        if (info == null) {
                            TSpaceLog.logToFile("ThemeDetailActivity","selectMatchedCachedInfo, " +
                                    "no localProductInfo matched the themeFilePath ("
                                    + themeFilePath + ")");
                        }

                        if (info == null) {
                            ToastUtil2.showToastResource(R.string.resource_error);
                            return;
                        }

                        // productInfo must be set before bindPreviewImages and getPageType,
                        // because both read it.
                        productInfo = info;

                        // getting detail info
                        ProductDetail detail = ProductInfoDao
                                .queryProduct(getApplicationContext(), info.packageName,
                                        info.masterId);
                        // A missing database row ends with the generic error and leaves the
                        // content views hidden.
                        if (detail == null) {
                            TSpaceLog.logToFile("ThemeDetailActivity", "getDataFromThirdPart detailInfo == null");
                            ToastUtil2.showToastResource(R.string.resource_error);
                            return;
                        }
                        detailInfo = detail;
                        List<String> items = detailInfo.getPreviews();
                        bindPreviewImages(items);
                        bottomPresenter.setProductInfo(productInfo,
                                getPageType(), null);
						contentView.setThemeSplit(productInfo.packageName);
                        contentView.bindStatInfo(detailInfo, productInfo.name,
                                isFromOnline);
                        titleBar.setTitle(productInfo.name);
                        contentView.bindDetailInfo(productInfo,
                                productStatus, mPageStatContext);
                        contentView.bindProductContent(productType, detailInfo,
                                isFromOnline);

                        // The views are shown again only after every binding step has succeeded.
                        listView.setVisibility(View.VISIBLE);
                        bottomView.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                        blankPage.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

}
