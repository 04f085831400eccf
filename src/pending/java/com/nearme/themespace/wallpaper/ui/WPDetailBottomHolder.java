/*
 * Chooses and updates the buttons on a wallpaper detail page's bottom bar from the product's local
 * record and download status, and runs the download, preview and apply actions those buttons
 * trigger. setProductInfo picks the first buttons, and the download and install callbacks rebind
 * them later. downloadBy remembers which button started a download, so a successful install can go
 * on to preview or apply. Colour changes from a ThemeFontDetailColorManager are animated onto the
 * bar. Toasts, dialogs and the post-install action stay suppressed while paused, which is the
 * state until resume() is called.
 */
package com.nearme.themespace.wallpaper.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.nearme.themespace.R;
import com.nearme.themespace.data.local.product.LocalProductManager;
import com.nearme.themespace.buttonstatus.items.ApplyButtonItem;
import com.nearme.themespace.buttonstatus.ButtonPair;
import com.nearme.themespace.buttonstatus.ButtonFactory;
import com.nearme.themespace.buttonstatus.ButtonActionHelper;
import com.nearme.themespace.buttonstatus.base.ButtonItem;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.BasePageBottomBar;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.wallpaper.helper.WallpaperActionHelper;
import com.nearme.themespace.wallpaper.helper.WallpaperProductListeners;

import java.io.File;

/**
 * 壁纸详情页面，底部按钮的创建
 */
public final class WPDetailBottomHolder
        implements ThemeFontDetailColorManager.ColorChangeListener,
        WallpaperProductListeners.ProductStatusListener {

    private ThemeFontDetailColorManager colorManager;
    private Context context;
    private ProductDetailsInfo mProductInfo;
    private ValueAnimator mAnimator;

    private View.OnClickListener mDownloadListener;
    private View.OnClickListener mTransListener;
    private View.OnClickListener mPreviewListener;

    /**
     * When true, bindButtons puts the apply button first and the action button second. When false,
     * only the action button is shown, as the single first button.
     */
    private boolean swapped = true;
    private BasePageBottomBar bottomBar;
    private WallpaperActionHelper wallpaperActionHelper;
    private StatContext pageStatContext = new StatContext();
    private StatContext clickStatContext = new StatContext();
    private boolean paused = true;
    /**
     * Holds the last colours written to the bar, including mid-animation frames. Both being 0
     * means no colours have been applied yet.
     */
    private int last_text_color;
    private int last_background_color;

    /**
     * Records which button started the current download. setProductInfo resets it to OTHER, and
     * onInstallResult reads it after a successful install.
     */
    private enum DownloadBy {
        PREVIEW_BTN, TRANS_BTN, OTHER
    }

    private DownloadBy downloadBy = DownloadBy.OTHER;

    public WPDetailBottomHolder(Context context, @NonNull BasePageBottomBar bottomBar,
            @NonNull WallpaperActionHelper wallpaperActionHelper) {
        this.context = context;
        this.bottomBar = bottomBar;
        this.wallpaperActionHelper = wallpaperActionHelper;

    }

    /**
     * Stores the colours before applying them, so onColorsChanged can skip repeats and start the
     * next animation from what is on screen.
     */
    private void applyColors(int text_color, int background_color) {
        last_text_color = text_color;
        last_background_color = background_color;
        bottomBar.setButtonColors(text_color, background_color);
    }

    /**
     * Removes the listener from the previous manager before adding it to the new one. A null
     * argument only removes the listener and leaves the field set.
     */
    public final void setColorManager(ThemeFontDetailColorManager manager) {
        if (colorManager != null) {
            colorManager.removeListener(this);
        }
        if (manager != null) {
            colorManager = manager;
            colorManager.addListener(this);
        }
    }

    public final void setProductInfo(ProductDetailsInfo productInfo,
            int click_source, StatContext clickStatContext, StatContext pageStatContext) {
        // The same instance or null is ignored, so repeated calls for one product do not reset the
        // progress or the stat contexts.
        if (productInfo == mProductInfo || productInfo == null) {
            return;
        }
        // Null contexts are replaced with empty StatContext objects, so the click handlers always
        // have a context to map into.
        this.clickStatContext = null == clickStatContext ? new StatContext() : clickStatContext;
        this.pageStatContext = null == pageStatContext ? new StatContext() : pageStatContext;

        this.mProductInfo = productInfo;
        downloadBy = DownloadBy.OTHER;

        // Clears progress and text left by the previous product before the new status is bound.
        bottomBar.getProgressView().setProgress(0);
        bottomBar.getProgressView().setText("");

        // Looks the product up by package name first, then by master id as a string. The found
        // path and package name are copied into mProductInfo, which later event matching and
        // actions use.
        LocalProductInfo localProductInfo = LocalProductManager.getInstance()
                .getByPackageName(this.mProductInfo.packageName);
        if (localProductInfo == null) {
            localProductInfo = LocalProductManager.getInstance()
                    .getByMasterId(String.valueOf(this.mProductInfo.masterId));
        }
        LogUtil2.debug("wp_dt", "bottom: setProductInfo localProductInfo= " + localProductInfo);
        // Sources 0 and 1 derive the buttons from the full local status. Source 2 only rebinds an
        // appType 1 product with status 256. Any other source leaves the buttons as they were.
        switch (click_source) {
            case 0:
            case 1:
                // A product with no local record gets action type 4099, the id PreviewButton
                // reports, so the bar shows apply plus preview.
                if (localProductInfo == null) {
                    bindButtons(4099);
                    return;
                }
                mProductInfo.packageName = localProductInfo.packageName;
                mProductInfo.localPath = localProductInfo.localPath;
                int realStatus = DownloadManagerHelper
                        .getDownloadStatus(String.valueOf(localProductInfo.masterId));
                // A live status of -1 keeps the stored one. Any other live status replaces it,
                // except 8, which replaces it only when larger: stored 4 with live 8 becomes 8,
                // while stored 32 with live 8 stays 32.
                if (realStatus != -1) {
                    if (realStatus != 8) {
                        localProductInfo.downloadStatus = realStatus;
                    } else if (realStatus > localProductInfo.downloadStatus) {
                        localProductInfo.downloadStatus = realStatus;
                    }
                }

                // Installed appType 1 products get 4099, and other installed products reach the
                // break with buttons unchanged. Statuses 64, 128, 512 and 8 map to 4105, 32 maps
                // to 4109, and 16 maps to 4099. Any other status shows a progress status button.
                if (LocalProductManager.getInstance().isInstalled(localProductInfo.masterId)) {
                    if (localProductInfo.appType == 1) {
                        bindButtons(4099);
                        return;
                    }
                } else if (localProductInfo.downloadStatus == 64 ||
                        localProductInfo.downloadStatus == 128 ||
                        localProductInfo.downloadStatus == 512
                        || localProductInfo.downloadStatus == 8) {
                    bindButtons(4105);
                    return;
                } else if (localProductInfo.downloadStatus == 32) {
                    bindButtons(4109);
                    return;
                } else {
                    if (localProductInfo.downloadStatus == 16) {
                        bindButtons(4099);
                        return;
                    }
                    int progress = percent(localProductInfo.currentSize, localProductInfo.fileSize);
                    bindStatusButton(progress, localProductInfo.downloadStatus);
                }
                break;
            case 2:
                if (localProductInfo != null
                        && localProductInfo.appType == 1
                        && localProductInfo.downloadStatus == 256) {
                    bindButtons(4099);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final String getKey() {
        // Returns the package name that the download and install callbacks also compare incoming
        // events against, or null before a product is set.
        if (mProductInfo == null) {
            return null;
        }
        return mProductInfo.packageName;
    }

    @Override
    public final void onDownloadStatusChanged(int status, DownloadInfoData info) {
        if (mProductInfo == null || info == null) {
            return;
        }
        // Events are matched by info.extra against the package name. When the package name is
        // null, every event is accepted.
        if (mProductInfo.packageName != null) {
            if (!mProductInfo.packageName.equals(info.extra)) {
                return;
            }
        }

        LogUtil2.info("wp_dt", "bottom view #onDownloadStatusChanged= " + status);

        // Download statuses 0, 1 and 2 show a status button in states 1, 2 and 4 with the current
        // percentage. Status 3 rebinds to 4109 only when needsStatusUpdate agrees, and status 5
        // rebinds to 4102.
        switch (status) {
            case 0:
                bindStatusButton(percent(info.downloadedBytes, info.totalBytes), 1);
                break;
            case 1:
                bindStatusButton(percent(info.downloadedBytes, info.totalBytes), 2);
                break;
            case 2:
                bindStatusButton(percent(info.downloadedBytes, info.totalBytes), 4);
                break;
            case 3:
                if (ButtonActionHelper.needsStatusUpdate(mProductInfo)) {
                    bindButtons(4109);
                }
                break;
            case 4:
                // A failure restores the apply/preview pair. If the reason is no_enough_space, a
                // dialog is shown whose first listener opens the storage cleaner, and any
                // exception from that call is ignored.
                bindButtons(4099);
                DownloadManagerHelper.Reason reason = DownloadManagerHelper.getFailReason(info);
                if (DownloadManagerHelper.Reason.no_enough_space.equals(reason)) {
                    if (wallpaperActionHelper != null) {
                        WallpaperActionHelper.showNoSpaceDialog(context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    ApkUtil.openStorageCleaner(context);
                                } catch (Exception ex) {
                                }
                            }
                        }, null);
                    }
                }
                break;
            case 5:
                bindButtons(4102);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onInstallResult(int resultCode, LocalProductInfo localProduct,
            String packageName) {
        if (mProductInfo == null) {
            return;
        }

        // A null product, or one with a different package name, stops processing. When the current
        // package name is null, any non-null product is accepted.
        if (localProduct != null) {
            if (mProductInfo.packageName != null) {
                if (!mProductInfo.packageName
                        .equals(localProduct.packageName)) {
                    return;
                }
            }
        } else {
            return;
        }

        switch (resultCode) {
            case 6:
                if (ButtonActionHelper.needsStatusUpdate(mProductInfo)) {
                    bindButtons(4109);
                }
                break;
            case 7:
                // Success rebinds first. Then, only when not paused, the download's origin picks
                // the follow-up: TRANS_BTN applies the wallpaper, PREVIEW_BTN opens preview with
                // "1", and OTHER opens it with "0".
                bindButtons(4099);
                if (paused) {
                    break;
                }
                if (wallpaperActionHelper != null) {
                    if (downloadBy != DownloadBy.TRANS_BTN) {
                        wallpaperActionHelper.openPreview(context,
                                mProductInfo, pageStatContext,
                                downloadBy == DownloadBy.OTHER ? "0" : "1");
                    } else {
                        WallpaperActionHelper.applyWallpaper(context, mProductInfo,
                                pageStatContext);
                    }
                }
                break;
            case 8:
                // For code 8, the third argument carries a reason key rather than a package name.
                // Each key chooses its own message and action type, and the message appears only
                // when not paused.
                if (packageName.equals("install_fail_notenoughspace")) {
                    if (!paused) {
                        ToastUtil2.showToast(R.string.not_enough_space_toast_text);
                    }
                    bindButtons(4105);
                } else if (packageName.equals("install_fail_invalidapk")) {
                    if (!paused) {
                        ToastUtil2.showToast(R.string.install_fail_toast_text);
                    }
                    bindButtons(4102);
                } else if (packageName.equals("install_fail_filedamaged")) {
                    if (!paused) {
                        WallpaperActionHelper.showFileDamagedDialog(context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // 解析失败时删除已下载的文件，重新走下载流程
                                    if (mProductInfo.appType == 0) {
                                        String masterId = String
                                                .valueOf(mProductInfo.getMasterId());
                                        LocalProductInfo localProduct = LocalProductManager
                                                .getInstance().getByMasterId(masterId);
                                        if (localProduct != null) {
                                            int downloadStatus = localProduct.downloadStatus;
                                            String filePath = localProduct.localPath;
                                            if (downloadStatus == 4
                                                    || downloadStatus == 16
                                                    || downloadStatus == 128
                                                    || downloadStatus == 512
                                                    || downloadStatus == 1
                                                    || downloadStatus == 2) {
                                                if (!TextUtils.isEmpty(filePath)) {
                                                    File f = new File(filePath);
                                                    if (f.exists()) {
                                                        if (!f.delete()) {
                                                            LogUtil2.warn("wp_dt", "lookupAndDeleteDownloadFile,"
                                                                    + " DOWNLOAD_STATUS_INSTALL, file.delete fails");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    LocalProductManager.getInstance().getByMasterId(
                                            String.valueOf(mProductInfo.getMasterId()));
                                    if (wallpaperActionHelper != null) {
                                        wallpaperActionHelper.download(context, mProductInfo, pageStatContext, null);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        }, null);
                    }
                    // This case binds 4106 even while paused; only the dialog depends on the
                    // paused flag.
                    bindButtons(4106);
                } else {
                    if (!paused) {
                        ToastUtil2.showToast(context.getString(R.string.install_failed) + ": " + packageName);
                    }
                    bindButtons(4105);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rearranges the current pair in place without building new action buttons. False moves the
     * second button to first and empties second; true pushes first to second and puts a new
     * ApplyButton in front. When the bar has no pair, or its first button is an ApplyButtonItem,
     * nothing is moved, but the flag is still stored for the next bindButtons.
     */
    public final void setSwapped(boolean newSwap) {
        if (swapped == newSwap) {
            return;
        }
        ButtonPair buttons = bottomBar.getButtons();

        if (buttons != null) {
            if (!(buttons.first instanceof ApplyButtonItem)) {
                if (!newSwap) {
                    // Keeps the current first button when there is no second, so a lone status
                    // button stays in place.
                    buttons.first = buttons.second != null ? buttons.second : buttons.first;
                    buttons.second = null;
                } else {
                    buttons.second = buttons.first;
                    buttons.first = new ApplyButton(context, getTransListener(), false, 8);
                }
                bottomBar.onButtonStatusChanged(buttons);
            }
        }
        this.swapped = newSwap;
    }

    /**
     * Builds a fresh ApplyButton plus either a PreviewButton (for 4099) or a factory action button
     * for the given type. It then reduces the pair to one button when not swapped. The bar's
     * existing ButtonPair is reused and mutated.
     */
    private void bindButtons(int actionType) {
        ButtonPair buttons = bottomBar.getButtons();
        if (buttons == null) {
            buttons = new ButtonPair(null, null);
        }

        buttons.first = new ApplyButton(context, getTransListener(), false, 8);
        if (actionType == 4099) {
            buttons.second = new PreviewButton(context, getPreviewListener(), false, 8);
        } else {
            buttons.second = ButtonFactory.createActionButton(context, actionType, 2457,
                    getPreviewListener(), false, false, 8);
        }
        if (!swapped) {
            buttons.first = buttons.second;
            buttons.second = null;
        }
        this.bottomBar.onButtonStatusChanged(buttons);
    }

    /**
     * Progress status buttons always stand alone, whatever swapped is.
     */
    private void bindStatusButton(int progress, int state) {
        ButtonPair buttons = bottomBar.getButtons();
        if (buttons == null) {
            buttons = new ButtonPair(null, null);
        }
        buttons.first = ButtonFactory.createStatusButton(state, context, getDownloadListener(), progress);
        buttons.second = null;
        this.bottomBar.onButtonStatusChanged(buttons);
    }

    /**
     * Each listener is created once and cached, so every rebind gives the bar the same instance
     * for each role.
     */
    private View.OnClickListener getDownloadListener() {
        if (mDownloadListener == null) {
            mDownloadListener = v -> onDownloadClick(v);
        }
        return mDownloadListener;
    }

    private void onDownloadClick(View v) {
        wallpaperActionHelper.handleDownloadClick(context, mProductInfo,
                pageStatContext, false, null);
    }

    private View.OnClickListener getTransListener() {
        if (mTransListener == null) {
            mTransListener = v -> onTransClick(v);
        }
        return mTransListener;
    }

    /**
     * An installed product is applied at once. Otherwise the download is tagged "2" and TRANS_BTN
     * is recorded, so a successful install applies the wallpaper. A click event with from=2 is
     * logged in both cases.
     */
    private void onTransClick(View v) {
        long productId = mProductInfo.getMasterId();
        if (LocalProductManager.getInstance().isInstalled(productId)) {
            WallpaperActionHelper.applyWallpaper(context, mProductInfo, pageStatContext);
        } else {
            downloadBy = DownloadBy.TRANS_BTN;
            wallpaperActionHelper.download(context, mProductInfo, pageStatContext, "2");
        }
        StatUtil.onClickEvent("10011",
                "5522",
                clickStatContext.map("from", "2"), ProductDetailsInfo.copy(mProductInfo));
    }

    private View.OnClickListener getPreviewListener() {
        if (mPreviewListener == null) {
            mPreviewListener = v -> onPreviewClick(v);
        }
        return mPreviewListener;
    }

    /**
     * Mirrors onTransClick: an installed product opens preview with "1". Otherwise the download is
     * tagged "1" and PREVIEW_BTN is recorded, so a successful install opens preview. The logged
     * event uses from=1.
     */
    private void onPreviewClick(View v) {
        long productId = mProductInfo.getMasterId();
        if (LocalProductManager.getInstance().isInstalled(productId)) {
            wallpaperActionHelper.openPreview(context, mProductInfo,
                    pageStatContext, "1");
        } else {
            downloadBy = DownloadBy.PREVIEW_BTN;
            wallpaperActionHelper.download(context, mProductInfo, pageStatContext, "1");
        }
        StatUtil.onClickEvent("10011", "5522", clickStatContext.map(
                "from", "1"), ProductDetailsInfo.copy(mProductInfo));
    }

    /**
     * The multiplication happens in long before the division, so 512 of 2048 gives 25. A zero or
     * negative total gives 0.
     */
    private static int percent(long current, long total) {
        return total > 0 ? (int) (current * 100 / total) : 0;
    }

    @Override
    public final void onColorsChanged() {
        if (colorManager == null) {
            return;
        }

        int textColor = colorManager.accentColor;
        int backgroundColor = colorManager.normalSecondaryColor;
        // Unchanged colours are ignored, and the very first colours (both stored values 0) are
        // applied without animation.
        if (textColor == last_text_color && backgroundColor == last_background_color) {
            return;
        }

        if (last_text_color == 0 && last_background_color == 0) {
            applyColors(textColor, backgroundColor);
            return;
        }

        // Animates over 300 ms from the colours last applied to the new ones. If an earlier
        // animation was cancelled here, the start is its half-finished blend. Each frame writes
        // through applyColors.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        final int textColor1 = last_text_color;
        final int backgroundColor1 = last_background_color;
        final int textColor2 = textColor;
        final int backgroundColor2 = backgroundColor;
        mAnimator.addUpdateListener(animation -> {
            float phase = (Float) animation.getAnimatedValue();
            int text = blendColors(phase, textColor1, textColor2);
            int background = blendColors(phase, backgroundColor1, backgroundColor2);
            applyColors(text, background);
        });
        mAnimator.start();
    }

    /**
     * Interpolates alpha linearly, and each RGB channel after raising it to the power 2.2, then
     * converts back with the reciprocal exponent. Halfway between opaque black and opaque white,
     * each channel is 0.5^(1/2.2) × 255 ≈ 186, giving 0xFFBABABA rather than 0xFF808080.
     */
    private static int blendColors(float phase1, int colorA, int colorB) {
        float a1 = (float) (colorA >> 24 & 0xff) / 255;
        float r1 = (float) Math.pow((colorA >> 16 & 0xff) / 255f, 2.2d);
        float g1 = (float) Math.pow((colorA >> 8 & 0xff) / 255f, 2.2d);
        float b1 = (float) Math.pow((colorA & 0xff) / 255f, 2.2d);

        float r2 = (float) Math.pow((colorB >> 16 & 0xff) / 255f, 2.2d);
        float g2 = (float) Math.pow((colorB >> 8 & 0xff) / 255f, 2.2d);
        float b2 = (float) Math.pow((colorB & 0xff) / 255f, 2.2d);

        float a3 = a1 + (((float) (colorB >> 24 & 0xff) / 255f) - a1) * phase1;
        float r3 = (float) Math.pow((r1 + ((r2 - r1) * phase1)), 0.45454545454545453d) * 255f;
        float g3 = (float) Math.pow((g1 + ((g2 - g1) * phase1)), 0.45454545454545453d) * 255f;
        float b3 = (float) Math.pow((b1 + ((b2 - b1) * phase1)), 0.45454545454545453d) * 255f;

        return ((Math.round(a3 * 255f) << 24) | (Math.round(r3) << 16) | (Math.round(g3) << 8) |
                Math.round(b3));
    }

    /**
     * Applies the wallpaper only when the current product is installed. Nothing happens before a
     * product is set or when there is no helper.
     */
    public final void applyIfOwned() {
        if (wallpaperActionHelper == null || mProductInfo == null) {
            return;
        }
        long productId = mProductInfo.getMasterId();
        if (LocalProductManager.getInstance().isInstalled(productId)) {
            WallpaperActionHelper.applyWallpaper(context, mProductInfo,
                    pageStatContext);
        }
    }

    @Override
    public final String getGroupTag() {
        return "wp_bind_status_tag";
    }

    public final void resume() {
        paused = false;
    }

    public final void pause() {
        paused = true;
    }

    /**
     * Reports action id 4099, the type for which bindButtons builds this button as the second
     * slot.
     */
    static final class PreviewButton extends ButtonItem {

        public PreviewButton(Context context, View.OnClickListener onClickListener,
                boolean showBottomBar, int bottomBarTheme) {
            super(context, onClickListener, showBottomBar, bottomBarTheme);
        }

        @Override
        public final String getText() {
            return context.getString(R.string.wallpaper_preview);
        }

        @Override
        public final int getActionId() {
            return 4099;
        }
    }

    /**
     * Does not override getActionId, so it reports whatever ButtonItem returns.
     */
    static final class ApplyButton extends ButtonItem {

        public ApplyButton(Context context, View.OnClickListener onClickListener,
                boolean showBottomBar, int bottomBarTheme) {
            super(context, onClickListener, showBottomBar, bottomBarTheme);
        }

        @Override
        public final String getText() {
            return context.getString(R.string.wallpaper_trans_apply);
        }
    }
}
