/*
 * Shows one locally stored resource, mostly a font, as a tile with a cover image, a status mark, a
 * bind button and an apply button, and handles clicks on them. bindItem stores the
 * LocalProductInfo as the plain tag of each clickable view and registers this view as their
 * listener. onClick then reads the tag back. The bind button starts a login or bind flow. A click
 * on a view that is not a TextView opens the detail page. A TextView click either offers an
 * upgrade dialog or goes through applyAction. applyAction may ask the server for the pay status
 * before launchApply hands the resource to ResourceUtil.apply. Every statistics report uses the
 * one statSession made for each view.
 */
package com.nearme.themespace.cards.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.config.BasePageConfig;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.support.ColorSystemUpdateDialog;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.vip.VipActionListener;
import com.oppo.cdo.theme.domain.dto.response.DldRecordResponseDto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalFontItemView extends RelativeLayout implements View.OnClickListener {
    ColorButton bindButton;
    BorderClickableImageView coverImage;
    Context context;
    MarkBorderClickableImageView markImage;
    /**
     * Holds the statistics context for every report and intent this view sends. openDetail copies
     * it before adding the author, so the session itself is not changed.
     */
    private StatParams statSession;
    ColorInstallLoadProgress progressView = null;
    View backgroundView = null;

    /**
     * All three constructors do the same set-up: a new statSession, then initViews, which replaces
     * the nulled fields with the inflated children.
     */
    public LocalFontItemView(Context context) {
        super(context);
        this.statSession = new StatParams();
        this.coverImage = null;
        this.markImage = null;
        this.bindButton = null;
        initViews(context);
    }

    public LocalFontItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.statSession = new StatParams();
        this.coverImage = null;
        this.markImage = null;
        this.bindButton = null;
        initViews(context);
    }

    public LocalFontItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.statSession = new StatParams();
        this.coverImage = null;
        this.markImage = null;
        this.bindButton = null;
        initViews(context);
    }

    /**
     * Inflates the item layout into this view and stores its five children. The context kept here
     * is used later for resources, detail intents, dialogs and applying.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.horizontal_local_font_item, this);
        this.coverImage = (BorderClickableImageView) findViewById(R.id.image1);
        this.progressView = (ColorInstallLoadProgress) findViewById(R.id.use1);
        this.markImage = (MarkBorderClickableImageView) findViewById(R.id.mark_view1);
        this.backgroundView = findViewById(R.id.bkg_view1);
        this.bindButton = (ColorButton) findViewById(R.id.bind_btn1);
    }

    /**
     * localProductInfo must not be null, because it is read before the later null checks. The
     * method sets the mark, the bind button, a rotating background, the apply button's text and
     * enabled state, the cover scale, and the cover image source, in that order.
     */
    public final void bindItem(LocalProductInfo localProductInfo, LoadImageOptions loadImageOptions, int position) {
        this.coverImage.setOnClickListener(this);
        this.coverImage.setTag(localProductInfo);
        boolean applied = false;
        MarkBorderClickableImageView markImageView = this.markImage;
        boolean useEnabled = false;
        // A resource that needs an update, or whose status is enabled, always shows the UPGRADABLE
        // mask, and the "in use" check is skipped.
        if (localProductInfo.needsUpdate() || DataLoadServiceHelper.isStatusEnabled(localProductInfo.appType, localProductInfo.packageName)) {
            markImageView.setFontMaskType(MarkBorderClickableImageView.MaskType.UPGRADABLE);
        } else {
            // Each app type is compared with what is currently active. Type 0 compares the trimmed
            // theme uuid, type 2 the lock package, type 6 the live wallpaper and type 4 the
            // typeface. Any other type never counts as in use and gets the HIDE mask.
            if (localProductInfo.appType == 0) {
                if (ThemeDataLoadService.currentThemeUuid != null && localProductInfo.packageName != null && localProductInfo.packageName.trim().equals(ThemeDataLoadService.currentThemeUuid.trim())) {
                    useEnabled = true;
                }
            } else if (localProductInfo.appType == 2) {
                // When the active lock package is the engine package, the tile counts as in use if
                // it matches the lock package reported by ColorLockUtils or the stored current
                // lock name.
                if (ColorLockUtils.getEnginePackageName(this.context).equals(LockDataLoadService.currentLockPackageName)) {
                    String packageName = ColorLockUtils.getCurLockPackage(this.context);
                    if ((!StringUtil.isEmpty(packageName) && packageName.equals(localProductInfo.packageName)) || (localProductInfo.packageName != null && localProductInfo.packageName.trim().equals(LockDataLoadService.currentLockPackageName))) {
                        useEnabled = true;
                    }
                } else if (localProductInfo.packageName != null && localProductInfo.packageName.trim().equals(LockDataLoadService.currentLockPackageName.trim())) {
                    useEnabled = true;
                }
            } else if (localProductInfo.appType == 6) {
                if (localProductInfo.packageName != null && LivepaperDataLoadService.getCurrentWallpaper(this.context).equals(localProductInfo.packageName)) {
                    useEnabled = true;
                }
            } else if (localProductInfo.appType == 4) {
                // A null current typeface means the default font is in use. For example, with a
                // null typeface and the package "com.monotype.android.font.system.default.font",
                // the tile shows USING.
                String currentTypeface = FontDataLoadService.getCurrentTypeface(this.context);
                if ((currentTypeface == null && localProductInfo.packageName.contains("system.default.font")) || localProductInfo.packageName.equals(currentTypeface)) {
                    useEnabled = true;
                }
            }
            if (useEnabled) {
                markImageView.setFontMaskType(MarkBorderClickableImageView.MaskType.USING);
            } else {
                markImageView.setFontMaskType(MarkBorderClickableImageView.MaskType.HIDE);
            }
        }
        ColorButton button = this.bindButton;
        // The bind button is offered only when payment is allowed and purchaseStatus is not 1.
        // Otherwise it is hidden and its listener is cleared, so a recycled tile cannot bind an
        // earlier item.
        if (button != null && localProductInfo != null) {
            if (PayUtils.isPayAllowed(ThemeApp.appContext, localProductInfo.packageName, localProductInfo.appType) && localProductInfo.purchaseStatus != 1) {
                if (button.getVisibility() != View.VISIBLE) {
                    button.setVisibility(View.VISIBLE);
                }
                button.setTag(localProductInfo);
                button.setOnClickListener(this);
            } else {
                if (button.getVisibility() != View.GONE) {
                    button.setVisibility(View.GONE);
                }
                button.setOnClickListener(null);
            }
        }
        View view = this.backgroundView;
        this.backgroundView.getContext();
        // One of six backgrounds is chosen in turn by position. Position 7 gives 7 % 6 = 1, so
        // font_bkg_two. Positions 0 and 6, and negative positions, whose remainder no case
        // matches, keep font_bkg_one.
        int pos = position % 6;
        int resId = R.drawable.font_bkg_one;
        switch (pos) {
            case 1:
                resId = R.drawable.font_bkg_two;
                break;
            case 2:
                resId = R.drawable.font_bkg_three;
                break;
            case 3:
                resId = R.drawable.font_bkg_four;
                break;
            case 4:
                resId = R.drawable.font_bkg_five;
                break;
            case 5:
                resId = R.drawable.font_bkg_six;
                break;
        }
        view.setBackgroundResource(resId);
        // The progress widget is reset to state 0 before its text is set, so progress from an
        // earlier bind does not show.
        ColorInstallLoadProgress colorInstallLoadProgress = this.progressView;
        if (colorInstallLoadProgress != null) {
            colorInstallLoadProgress.setState(0);
        }
        boolean isNeedPurchase = ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus, localProductInfo);
        this.progressView.setVisibility(View.VISIBLE);
        Resources resources = this.context.getResources();
        // Only a font that still needs purchase gets the trial text in the theme text color. Every
        // other item gets the apply text in a fixed parsed color.
        if (isNeedPurchase && localProductInfo.appType == 4) {
            this.progressView.setTextColor(resources.getColor(R.color.color_btn_default_small_colorfull_text_color));
            ColorInstallLoadProgress colorInstallLoadProgress2 = this.progressView;
            colorInstallLoadProgress2.setTextId(R.string.trial);
        } else {
            this.progressView.setTextColor(Color.parseColor("#EA3447"));
            ColorInstallLoadProgress colorInstallLoadProgress3 = this.progressView;
            colorInstallLoadProgress3.setTextId(R.string.apply);
        }
        this.progressView.setTag(localProductInfo);
        this.progressView.setOnClickListener(this);
        this.progressView.setVisibility(View.VISIBLE);
        this.bindButton.setEnabled(true);
        // The apply button stays enabled unless downloadStatus is 32.
        if (localProductInfo.downloadStatus != 32) {
            applied = true;
        }
        this.progressView.setEnabled(applied);
        this.coverImage.setEnabled(true);
        this.coverImage.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
        // Only the system default font package keeps its proportions with FIT_CENTER. Other covers
        // are stretched to fill with FIT_XY.
        if ("com.monotype.android.font.system.default.font".equals(localProductInfo.packageName)) {
            this.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        BorderClickableImageView coverImageView = this.coverImage;
        if (localProductInfo != null) {
            // Wallpapers (type 1) use the remote thumbnail first. Next comes an image path built
            // from masterId and the resource name when the file is in the system wallpaper folder,
            // and last the local path.
            if (localProductInfo.appType == 1) {
                if (!TextUtils.isEmpty(localProductInfo.thumbnailUrl)) {
                    ImageLoaderHelper.loadAndShowImage(localProductInfo.thumbnailUrl, coverImageView, loadImageOptions);
                } else if (localProductInfo.localPath != null && localProductInfo.localPath.contains(ThemePaths.getSystemWallpapersDir())) {
                    ImageLoaderHelper.loadAndShowImage(ThemePaths.getWallpaperImagePath(localProductInfo.masterId, localProductInfo.wallpaperResourceName), coverImageView, loadImageOptions);
                } else {
                    ImageLoaderHelper.loadAndShowImage(localProductInfo.localPath, coverImageView, loadImageOptions);
                }
            } else {
                String thumbPath = null;
                if (localProductInfo.appType == 0) {
                    thumbPath = ResourceUtil.getThumbnailPath("theme", localProductInfo.packageName);
                } else if (localProductInfo.appType == 4 && localProductInfo.subType == 5) {
                    thumbPath = ResourceUtil.getThumbnailPath("font", localProductInfo.packageName);
                } else {
                    thumbPath = ThemePaths.getThumbPath(localProductInfo.masterId, localProductInfo.appType);
                }
                // The remote URL is used only when the local thumbnail file does not exist and a
                // URL is present. Otherwise the local path is loaded even if the file is missing.
                if (!new File(thumbPath).exists() && !TextUtils.isEmpty(localProductInfo.thumbnailUrl)) {
                    ImageLoaderHelper.loadAndShowImage(localProductInfo.thumbnailUrl, coverImageView, loadImageOptions);
                } else {
                    ImageLoaderHelper.loadAndShowImage(thumbPath, coverImageView, loadImageOptions);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ClickUtils.isDoubleClick with 500 drops repeated clicks on the same view before any tag
        // is read.
        if (ClickUtils.isDoubleClick(v, 500)) {
            return;
        }
        // The tag set in bindItem carries the item. A view with no tag yet, such as one that was
        // never bound, is ignored.
        final LocalProductInfo localInfo = (LocalProductInfo) v.getTag();
        if (localInfo == null) {
            return;
        }
        // The bind event is reported before the packageName check, so it is logged even when the
        // flow stops there.
        if (v.getId() == R.id.bind_btn1) {
            BindResUtil.reportBindEvent(ThemeApp.appContext, "2024", "986", this.statSession, null, localInfo);
            if (TextUtils.isEmpty(localInfo.packageName)) {
                return;
            }
            // If the pay ciphertext can't be read, it stays null and the login or bind flow still
            // goes on with null.
            PayInfo.Ciphertext payInfoCipher = null;
            try {
                payInfoCipher = ResourceUtil.getPayInfoCiphertext(v.getContext(), localInfo.packageName, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without an account token the user goes to login first. With one, the bind dialog
            // opens at once. Both paths pass type 4 and "3".
            if (TextUtils.isEmpty(AccountUtils.getToken(v.getContext()))) {
                BindResUtil.startLoginForBind(v.getContext(), v, payInfoCipher, 4, "3", this.statSession, localInfo);
                return;
            } else {
                BindResUtil.getInstance().showBindDialogWithTip(v.getContext(), v, payInfoCipher, 4, "3", this.statSession, localInfo);
                return;
            }
        }
        // Only a TextView click can apply. Any other tagged view opens the detail page with
        // fromCard false.
        if (!(v instanceof TextView)) {
            openDetail(localInfo, false);
        } else if (localInfo.needsUpdate() && !ResourceUtil.isNeedPurchase(localInfo.purchaseStatus, localInfo)) {
            final Context context = this.context;
            if (context == null || localInfo == null) {
                return;
            }
            // The dialog is shown only when the context is an Activity that is neither destroyed
            // nor finishing. Otherwise the click does nothing.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // The global flag picks both the title and the item list, so item 1 has a
                    // different meaning for global items.
                    int title = localInfo.global ? R.string.dialog_title_upgrade_tip0 : R.string.dialog_title_upgrade_tip1;
                    int array = localInfo.global ? R.array.dialog_upgrade_tip_style0 : R.array.dialog_upgrade_tip_style1;
                    ColorSystemUpdateDialog dialog = new ColorSystemUpdateDialog.Builder(context, R.style.Theme_ColorSupport_Dialog_Alert).setTitle(title).setItems(array, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Item 0 opens the detail page. Item 1 only dismisses for global items
                            // and applies for the others. Item 2 dismisses.
                            if (which == 0) {
                                LocalFontItemView.this.openDetail(localInfo, false);
                                return;
                            }
                            if (which == 1) {
                                if (localInfo.global) {
                                    if (dialogInterface != null) {
                                        dialogInterface.dismiss();
                                        return;
                                    }
                                    return;
                                } else {
                                    LocalFontItemView.this.applyAction(localInfo);
                                    return;
                                }
                            }
                            if (which == 2 && dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                        }
                    }).setCancelable(true).create();
                    if (dialog != null) {
                        dialog.show();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        } else {
            applyAction(localInfo);
        }
    }

    /**
     * This sets localInfo.description from the session page before launching anything. Every call
     * in this class passes fromCard false, so the crop branch runs only for callers that pass
     * true.
     */
    protected final void openDetail(LocalProductInfo localInfo, boolean fromCard) {
        localInfo.description = this.statSession.pageInfo.description;
        if (ThemeApp.cropWallpaperOnApply && (1 == localInfo.appType) && fromCard) {
            WallpaperUtil.startCropActivity(this.context, localInfo);
            return;
        }
        try {
            Intent intent = new Intent();
            Class cls = AbstractDetailActivity.getDetailClass(localInfo.appType);
            // The wallpaper pager gets a one-item list and start index 0, so it shows just this
            // resource.
            if (cls == WallpaperDetailPagerActivity.class) {
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
                ArrayList list = new ArrayList(1);
                list.add(localInfo);
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", list);
            }
            intent.setClass(this.context, cls);
            intent.putExtra("resource_type", localInfo.appType);
            intent.putExtra("product_info", localInfo);
            // The session is copied so that adding the author does not change statSession for
            // later reports.
            StatParams statProductParams = new StatParams(this.statSession);
            statProductParams.pageInfo.author = localInfo.author;
            intent.putExtra("page_stat_context", statProductParams.putExtra("r_from", "2"));
            // Both reports come after startActivity. If the launch or the class lookup throws, the
            // exception is printed and nothing is reported.
            this.context.startActivity(intent);
            StatisticsUtil2.reportLocalProductStat(this.context, "2024", "421", statProductParams.toParams(), localInfo, 2);
            StatisticsUtil2.reportLocalProductStat(this.context, "10003", "7001", statProductParams.toParams(), localInfo, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Items with purchaseStatus 1 that are not VIP ask the server for their status first. The rest
     * are applied at once with pay and long-trial flags of 0.
     */
    protected final void applyAction(final LocalProductInfo localInfo) {
        if (localInfo == null) {
            return;
        }
        if (localInfo.purchaseStatus == 1 && !localInfo.vip) {
            HttpRequestHelper.fetchResourceStatus(AccountUtils.getToken(ThemeApp.appContext), localInfo.masterId, 5, localInfo.packageName, new ResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    DldRecordResponseDto dto = (DldRecordResponseDto) result;
                    // The pay status is 2 when the download record counts as downloaded. Otherwise
                    // it is the record's own pay status, or 0 when the server returned no record.
                    int payStatus = 0;
                    if (ResourceUtil.isDldRecordDownloaded(dto)) {
                        payStatus = 2;
                    } else if (dto != null) {
                        payStatus = dto.getPayStatus();
                    }
                    // When there is no record, -100 is logged for both statuses. The long-trial
                    // status then falls back to 0.
                    TSpaceLog.logDebug("LocalFontItemView", "doApplyAction-getResStatus, dldStatus = " + (dto != null ? Integer.valueOf(dto.getDldStatus()) : "-100") + ", payStatus = " + (dto != null ? Integer.valueOf(dto.getPayStatus()) : "-100"));
                    int longTrailStatus = dto != null ? dto.getLongTrialStatus() : 0;
                    LocalFontItemView.this.launchApply(localInfo, payStatus, longTrailStatus);
                }

                @Override
                public void onError(int netState) {
                    TSpaceLog.logInfo("LocalFontItemView", "doApplyAction-getResStatus, netState=" + netState);
                    LocalFontItemView.this.launchApply(localInfo, 0, 0);
                }
            });
        } else {
            launchApply(localInfo, 0, 0);
        }
    }

    /**
     * Hands the item to ResourceUtil.apply with mode 3. The config supplies the session's stat
     * headers with r_from "2", the report sent on reset, and the two server flags.
     */
    private void launchApply(final LocalProductInfo info, final int payFlag, final int longTrailFlag) {
        ResourceUtil.apply(this.context, info, new VipActionListener() {
            // Both VIP callbacks are empty, so this view does nothing when the apply finishes as
            // VIP or as normal.
            @Override
            public void onApplyAsVip() {
            }

            @Override
            public void onApplyAsNormal() {
            }
        }, new BasePageConfig() {
            @Override
            public Map<String, String> getHeaders() {
                return LocalFontItemView.this.statSession.toParamsWith("r_from", "2");
            }

            @Override
            public void reset() {
                // Each reset builds a fresh map from the session, so the page_id added below never
                // reaches statSession.
                final Map<String, String> localParams = LocalFontItemView.this.statSession.toParamsWith("r_from", "2");
                if (info != null) {
                    // Items that still need purchase while a trial type other than 0 is set are
                    // reported as event 204, with page_id 9003 when push_scene is present. All
                    // other items are reported as event 201. A null info sends no report.
                    if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info) && TrialAlarmManager.getTrialType(LocalFontItemView.this.context) != 0) {
                        if (!TextUtils.isEmpty(localParams.get("push_scene"))) {
                            localParams.put("page_id", "9003");
                        }
                        StatisticsUtil2.reportLocalProductStat(LocalFontItemView.this.context, "2022", "204", localParams, info, 1);
                        return;
                    }
                    StatisticsUtil2.reportLocalProductStat(LocalFontItemView.this.context, "2022", "201", localParams, info, 1);
                }
            }

            // The server's pay status and long-trial status from applyAction go to
            // ResourceUtil.apply as boxed Integers under these two keys.
            @Override
            public Map<String, Object> getParams() {
                Map<String, Object> localParams = new HashMap<>();
                localParams.put("pay_flag", Integer.valueOf(payFlag));
                localParams.put("long_trial_status", Integer.valueOf(longTrailFlag));
                return localParams;
            }

            @Override
            public int getMode() {
                return 3;
            }
        });
    }
}
