/*
 * Font detail page built on AbsDetailActivity. onCreate records whether a fresh launch came from
 * the trial dialog and binds the font apply service, which onDestroy unbinds on the same
 * singleton. loadProductDetail works on a background thread: it looks up the locally cached
 * product, downloads it again when its status is in range but its key file is missing, and on a
 * trial-dialog launch posts a trial start to the UI thread. The callback then receives the info on
 * that worker thread. getPageType picks between preview, normal and system-font layouts.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.apply.FontApplyManager;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;

import java.util.List;

public class FontDetailActivity extends AbsDetailActivity {
    /** Opened through the theme preview intent rather than for a product. */
    private boolean isPreviewMode;

    /**
     * True only when the activity was freshly created from an intent whose from_trial_dialog extra
     * is true; loadProductDetail reads it to start a trial.
     */
    private boolean isFromTrialDialog;

    public FontDetailActivity() {
        this.isFromTrialDialog = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Despite its name, this holds the from_trial_dialog extra.
        boolean beenInterrupted = false;
        Intent intent = getIntent();
        if (intent != null) {
            // Any throwable while reading the extra is logged, and the flag stays false.
            try {
                beenInterrupted = intent.getBooleanExtra("from_trial_dialog", false);
            } catch (Throwable e) {
                e.printStackTrace();
                TSpaceLog.logError("FontDetailActivity", "onCreate---isFromTrialDialog", e);
            }
        }
        // On recreation savedInstanceState is non-null, so the trial is not started a second time.
        if (savedInstanceState == null && beenInterrupted) {
            this.isFromTrialDialog = true;
        }
        // The flag is already set when super.onCreate runs.
        super.onCreate(savedInstanceState);
        FontApplyManager.getInstance().bindAidlService();
    }

    @Override
    protected void onDestroy() {
        FontApplyManager.getInstance().unbindAidlService();
        super.onDestroy();
    }

    @Override
    protected final void loadProductDetail(ProductDetailsInfo productInfo, ProductInfoCallback callback) {
        // With null info the call only logs, and the callback is never invoked.
        if (productInfo == null) {
            TSpaceLog.logDebug("FontDetailActivity", "unzipPack, info is null");
        } else {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // The cache lookup uses the parameter's package name, while the checks below
                    // use the activity's productInfo field.
                    LocalProductInfo localInfo = ProductCache.getInstance().getProduct(productInfo.packageName);
                    if (localInfo != null && FontDetailActivity.this.productInfo != null) {
                        // Statuses 8 through 255 qualify and 256 does not; a qualifying product
                        // whose type-4 key file is missing is downloaded again.
                        if (localInfo.downloadStatus >= 8 && localInfo.downloadStatus < 256 && !ResourceUtil.isKeyFileExist(FontDetailActivity.this.productInfo.packageName, 4, localInfo)) {
                            DownloadManagerHelper.getInstance();
                            DownloadManagerHelper.downloadProduct(FontDetailActivity.this, localInfo);
                        }
                        if (FontDetailActivity.this.isFromTrialDialog) {
                            // The trial start touches the bottom presenter, so it is posted to the
                            // UI thread.
                            FontDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (FontDetailActivity.this.bottomPresenter != null) {
                                        // Without a network a toast is shown instead of starting
                                        // the trial; if there is no presenter, nothing happens.
                                        if (NetworkUtil2.isNetworkAvailable(FontDetailActivity.this)) {
                                            FontDetailActivity.this.bottomPresenter.startTrial(FontDetailActivity.this.productInfo);
                                            return;
                                        }
                                        ToastUtil2.showToastResource(R.string.trial_net_error_notice);
                                    }
                                }
                            });
                        }
                    }
                    // Runs even when the product is not cached locally.
                    if (callback != null) {
                        callback.onInfoReady(productInfo);
                    }
                }
            }).start();
        }
    }

    @Override
    protected final void handlePreviewIntent(Intent intent) {
        // A third party opened the page to preview a font file; getPageType reports it as such.
        this.isPreviewMode = true;
    }

    @Override
    protected final int getPageType() {
        // Preview mode gives 0. Missing info or a non-system font gives 1. A system font gives 2
        // and also hides the comment item.
        if (this.isPreviewMode) {
            return 0;
        }
        if (this.productInfo == null || !FontDataLoadService.isSystemFont(this, this.productInfo.packageName)) {
            return 1;
        }
        this.contentView.setCommentItemVisible(false);
        return 2;
    }

    @Override
    protected final void bindPreviewImages(List<String> previewImages) {
        // The base binding runs first, then the font images are loaded using local-product state
        // and product type.
        super.bindPreviewImages(previewImages);
        this.contentView.loadFontImages(previewImages, this.hasLocalProduct, this.productInfo, this.productType);
    }
}
