/*
 * Lists local themes, lock screens, wallpapers and live wallpapers as a three-column grid, packing
 * three cursor records into each list row. bindView fills each cell's name, thumbnail, using or
 * upgradable mark and use button, and sets the button's label from the download status. onClick
 * splits on the clicked view. The use button goes to doUse, which dispatches on appType to an
 * apply action. The thumbnail either toggles deletion selection in edit mode or opens a detail or
 * preview screen through startDetailActiviy. Edit mode, the deletable and selected maps, the
 * handler and the source code are inherited state shared by these paths.
 */
package com.nearme.themespace.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.Constants;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.LivepaperDetailActivity;
import com.nearme.themespace.activities.LockDetailActivity;
import com.nearme.themespace.activities.ThemeDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailActivity;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.install.ApplyLivepaper;
import com.nearme.themespace.install.InstallLockScreen;
import com.nearme.themespace.install.InstallTheme;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.ui.ApplyDialog;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.DetailProgressView;
import com.nearme.themespace.ui.DownloadEngineDialog;
import com.nearme.themespace.ui.MarkView;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.Prefutil;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;

import java.io.File;

public class ThemeCursorAdapter extends AbstractCursorAdapter implements View.OnClickListener {

    private static final String TAG = "ThemeCursorAdapter";

    /**
     * Cells per grid row. The holder size, getRealPos, getCount and the three-way switch in
     * bindView all assume 3.
     */
    public static final int COLUM_NUM_THEME = 3;

    public ThemeCursorAdapter(Context context, Cursor c, int cacheType) {
        super(context, c, cacheType, true);
    }

    /**
     * Flat cursor index for a row and column; for example, row 1, column 2 gives 1 * 3 + 2 = 5.
     */
    protected int getRealPos(int position, int colum) {
        return position * COLUM_NUM_THEME + colum;
    }

    @Override
    public int getCount() {
        // Ceiling division into rows: 4 records give 4 / 3 = 1 with remainder 1, so 2 rows.
        int num = getCursor().getCount();
        num = num / COLUM_NUM_THEME;
        if (getCursor().getCount() % COLUM_NUM_THEME != 0) {
            num++;
        }
        return num;
    }

    /**
     * Holds only the three cell containers; their child views are looked up on each bind through
     * per-slot ids.
     */
    protected class ViewHolderTheme {
        public RelativeLayout[] items = new RelativeLayout[COLUM_NUM_THEME];
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolderTheme holder = (ViewHolderTheme) view.getTag();
        TextView textViewName = null;
        BorderClickableImageView imageViewBackground = null;
        MarkView usingMark = null;
        Button use = null;
        LocalProductInfo product;
        // The cursor's current position is used as the row index; each cell then moves the cursor
        // to its own record.
        int position = cursor.getPosition();
        for (int i = 0; i < COLUM_NUM_THEME; i++) {
            int trulyPosition = getRealPos(position, i);
            boolean result = cursor.moveToPosition(trulyPosition);
            // A cell whose index lies past the last record is hidden and skipped, which leaves the
            // final row partly empty.
            if (!result) {
                holder.items[i].setVisibility(View.INVISIBLE);
                continue;
            }
            product = getCachedMessageItem(cursor);
            product.position = trulyPosition;
            holder.items[i].setVisibility(View.VISIBLE);
            // Each column's cell uses its own ids (name1, name2, name3 and so on), so the column
            // number picks which set to look up.
            switch (i) {
                case 0:
                    textViewName = (TextView) holder.items[i].findViewById(R.id.name1);
                    imageViewBackground = (BorderClickableImageView) holder.items[i].findViewById(R.id.image1);
                    use = (Button) holder.items[i].findViewById(R.id.use1);
                    usingMark = (MarkView) holder.items[i].findViewById(R.id.mark_view1);
                    break;
                case 1:
                    textViewName = (TextView) holder.items[i].findViewById(R.id.name2);
                    imageViewBackground = (BorderClickableImageView) holder.items[i].findViewById(R.id.image2);
                    use = (Button) holder.items[i].findViewById(R.id.use2);
                    usingMark = (MarkView) holder.items[i].findViewById(R.id.mark_view2);
                    break;
                case 2:
                    textViewName = (TextView) holder.items[i].findViewById(R.id.name3);
                    imageViewBackground = (BorderClickableImageView) holder.items[i].findViewById(R.id.image3);
                    use = (Button) holder.items[i].findViewById(R.id.use3);
                    usingMark = (MarkView) holder.items[i].findViewById(R.id.mark_view3);
                    break;
                default:
                    break;
            }
            // The same product is tagged on both the thumbnail and the use button, so onClick can
            // act on it from either.
            imageViewBackground.setTag(product);
            imageViewBackground.setOnClickListener(this);

            // 设置作用中template mark
            isUsing(product, usingMark);

            // The button is labelled "trial" or "use" when downloadStatus is 256 or downloadUrl
            // equals the default theme path. It is labelled "install" for status 32 and "cancel"
            // for any other status. The edit-mode block below sets the final visibility.
            if (product.downloadStatus == 256 || PathUtil.DEFAULT_THEME_PATH.equals(product.downloadUrl)) {
                use.setVisibility(View.VISIBLE);
                // Only an appType 0 item with purchaseStatus 1 gets the stressed button style and
                // the trial label.
                if (product.purchaseStatus == 1 && product.appType == 0) {
                    use.setTextColor(mContext.getResources().getColor(R.color.color_btn_stress_text_color));
                    use.setBackgroundResource(R.drawable.color_btn_stress);
                    use.setText(R.string.trial);
                } else {
                    use.setTextColor(mContext.getResources().getColor(R.color.color_btn_default_text_color));
                    use.setBackgroundResource(R.drawable.oppo_btn_default);
                    use.setText(R.string.use_button_state_use);
                }
            } else if (product.downloadStatus == 32) {
                // Status 32 also leaves the button disabled outside edit mode.
                use.setTextColor(mContext.getResources().getColor(R.color.color_btn_default_text_color));
                use.setBackgroundResource(R.drawable.oppo_btn_default);
                use.setText(R.string.use_button_state_install);
            } else {
                use.setTextColor(mContext.getResources().getColor(R.color.color_btn_default_text_color));
                use.setBackgroundResource(R.drawable.oppo_btn_default);
                use.setText(R.string.cancel);
            }
            use.setTag(product);
            use.setOnClickListener(this);
            textViewName.setText(product.name);

            // In edit mode the use button is always hidden and disabled, and the thumbnail mask
            // follows mDeletaleMap and mSelectDeleteMap. Outside edit mode the button is shown and
            // enabled unless the status is 32.
            if (mIsInEditMode) {
                use.setVisibility(View.INVISIBLE);
                use.setEnabled(false);
                if (mDeletaleMap.containsKey(product.packageName)) {
                    if (mSelectDeleteMap.containsKey(product.packageName)) {
                        imageViewBackground.setMaskType(BorderClickableImageView.MaskType.SELECTED);
                        imageViewBackground.setEnabled(true);
                    } else {
                        imageViewBackground.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                        imageViewBackground.setEnabled(true);
                    }
                } else {
                    imageViewBackground.setMaskType(BorderClickableImageView.MaskType.UN_SELECTABLE);
                    imageViewBackground.setEnabled(false);
                }
            } else {
                use.setVisibility(View.VISIBLE);
                if (product.downloadStatus == 32) {
                    use.setEnabled(false);
                } else {
                    use.setEnabled(true);
                }
                imageViewBackground.setEnabled(true);
                imageViewBackground.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
            }
            // The thumbnail is loaded after all state is set, with one load per visible cell.
            loadBitmap(product, imageViewBackground);
        }
    }

    /**
     * Sets the mark: it shows the upgradable state when an update is flagged outside edit mode,
     * the using state when the item matches what is currently applied, and is hidden otherwise.
     */
    private void isUsing(LocalProductInfo product, MarkView usingMark) {
        boolean isCurrentApply = false;
        // The upgradable mark takes priority: while isNeedUpdatev is set outside edit mode, the
        // applied check is skipped entirely.
        if (product.isNeedUpdatev && !mIsInEditMode) {
            usingMark.setVisibility(View.VISIBLE);
            usingMark.setUpgradableStatus();
        } else {
            // appType 0 matches when the trimmed packageName equals the trimmed currentThemeUuid;
            // if either is null, it stays unmatched.
            if (product.appType == 0) {
                if ((ThemeDataLoadService.currentThemeUuid != null) && (product.packageName != null)) {
                    isCurrentApply = product.packageName.trim().equals(ThemeDataLoadService.currentThemeUuid.trim());
                }
            } else if (product.appType == 2) {
                // check the current using color lock is this or not
                if (ColorLockUtils.getEnginePackageName(mContext).equals(LockDataLoadService.currentLockPackageName)) {
                    // When the current lock package is the lock engine, the package reported by
                    // ColorLockUtils is compared first.
                    String curColorLockPackageName = ColorLockUtils.getCurLockPackage(mContext);
                    if (!StringUtils.isNullOrEmpty(curColorLockPackageName) && curColorLockPackageName.equals(product.packageName)) {
                        isCurrentApply = true;
                    } else {
                        // Otherwise falls back to comparing against currentLockPackageName, which
                        // is not trimmed on this branch.
                        if ((product.packageName != null)) {
                            isCurrentApply = product.packageName.trim().equals(LockDataLoadService.currentLockPackageName);
                        }
                    }
                } else {
                    if ((product.packageName != null)) {
                        isCurrentApply = product.packageName.trim().equals(LockDataLoadService.currentLockPackageName.trim());
                    }
                }
            } else if (product.appType == 6) {
                // appType 6 matches against the current wallpaper reported by
                // LivepaperDetailActivity's data service. Any other appType, including 1, never
                // shows the using mark.
                if (product.packageName != null && LivepaperDataLoadService.getCurrentWallpaper(mContext).equals(product.packageName)) {
                    isCurrentApply = true;
                }
            }
            // 已用当前主题
            if (isCurrentApply) {
                // Anything not matched hides the mark with GONE rather than INVISIBLE.
                usingMark.setVisibility(View.VISIBLE);
                usingMark.setUsingStatus();
            } else {
                usingMark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * appType 1 uses the same path choice as the wallpaper grid, at theme thumbnail size. Other
     * types look up a per-masterId thumbnail cache first.
     */
    private void loadBitmap(final LocalProductInfo product, ImageView imageViewBackground) {
        String thumbFile = null;
        if (product.appType == 1) {
            if (product.thumbnailUrl != null) {
                thumbFile = Constants.getThumbHttpCachePath(1, product.thumbnailUrl);
            }
            if (thumbFile == null || !(new File(thumbFile)).exists()) {
                if (product != null && product.localPath != null && product.localPath.contains(Constants.getSystemWallpaperDir())) {
                    thumbFile = Constants.getSystemWallpaperPath(product.masterId, product.name);
                } else {
                    thumbFile = product.localPath;
                }
            }
            mAsyncLoader.loadBitmap(product.thumbnailUrl, thumbFile, Constants.THEME_THUMB_WIDTH, Constants.THEME_THUMB_HEIGHT,
                    imageViewBackground);

        } else {
            // The first choice is the local thumbnail cache path built from masterId and appType.
            thumbFile = Constants.getThumbCachePath(product.masterId, product.appType);
            File file = new File(thumbFile);
            // If that file is missing and a URL exists, the HTTP cache path for that appType is
            // tried next.
            if (!file.exists() && product.thumbnailUrl != null) {
                thumbFile = Constants.getThumbHttpCachePath(product.appType, product.thumbnailUrl);
                File f = new File(thumbFile);
                // Neither file exists, so the loader gets the URL to fetch into the HTTP cache
                // path, and the method returns early.
                if (!f.exists()) {
                    mAsyncLoader.loadBitmap(product.thumbnailUrl, thumbFile, Constants.THEME_THUMB_WIDTH, Constants.THEME_THUMB_HEIGHT,
                            imageViewBackground);
                    return;
                }
            }
            // A null URL means load from the file only. This covers an existing local thumbnail,
            // an existing HTTP cache file, or a missing local file when thumbnailUrl is null.
            mAsyncLoader.loadBitmap(null, thumbFile, Constants.THEME_THUMB_WIDTH, Constants.THEME_THUMB_HEIGHT, imageViewBackground);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_theme_local, null, false);
        final ViewHolderTheme holder = new ViewHolderTheme();
        holder.items[0] = (RelativeLayout) view.findViewById(R.id.item1);
        // Cells start invisible; bindView reveals only those that have a record.
        holder.items[0].setVisibility(View.INVISIBLE);
        holder.items[1] = (RelativeLayout) view.findViewById(R.id.item2);
        holder.items[1].setVisibility(View.INVISIBLE);
        holder.items[2] = (RelativeLayout) view.findViewById(R.id.item3);
        holder.items[2].setVisibility(View.INVISIBLE);
        view.setTag(holder);

        return view;
    }

    private void doThemeAction(final LocalProductInfo info) {
        // Applying is allowed when downloadStatus is 256 or the item is the default theme; other
        // statuses are only logged.
        if((info.downloadStatus == 256) || PathUtil.DEFAULT_THEME_PATH.equals(info.downloadUrl)) {
            // If the theme names an engine package that is not installed, the download dialog is
            // shown and applying waits for its finished callback.
            if (!StringUtils.isNullOrEmpty(info.enginePackageName) && !ApkUtil.hasInstalled(mContext, info.enginePackageName)) { // 引擎未安装
                DownloadEngineDialog downloadEngineDialog = new DownloadEngineDialog(mContext, info.enginePackageName, false, false);
                downloadEngineDialog.setEngineDownloadFinishedListener(new DownloadEngineDialog.EngineDownloadFinishedListener() {
                    @Override
                    public void onEngineDownloadFinished() {
                        // Runs only after the engine download finishes, and applies the same
                        // localPath as the direct branch.
                        InstallTheme.applyTheme(mContext, info.localPath);
                    }
                });
                downloadEngineDialog.show();
            } else {
                InstallTheme.applyTheme(mContext, info.localPath);
            }
        } else {
            Log.w(TAG, "doThemeAction downloadstatus error -- info = " + info);
        }
    }

    private void doLockAction(final LocalProductInfo info) {
        // Only status 256 applies. sourceType 2 goes through applyColorLockInThread and other
        // sources through applyLock, both with the inherited handler.
        if(info.downloadStatus == 256) {
            if (info.sourceType == 2) {
                InstallLockScreen.applyColorLockInThread(mContext, info, this.handler);
            } else {
                InstallLockScreen.applyLock(mContext, info, this.handler);
            }
        } else {
            Log.w(TAG, "doLockAction downloadstatus error -- info = " + info);
        }
    }

    private void doDynamicWallpaperAction(final LocalProductInfo info){
        if(info.downloadStatus == 256){
            String packagename = info.packageName;
            // Package names starting with "com.android.wallpaper" are cut at the first "-"; for
            // example, "com.android.wallpaper-x" becomes "com.android.wallpaper" before applying.
            if (packagename.startsWith("com.android.wallpaper")){
                packagename = info.packageName.split("-")[0];
            }
            ApplyLivepaper.applyDynamicWallpaper(mContext, packagename, info.serviceName, false);
        } else {
            Log.w(TAG, "doDynamicWallpaperAction downloadstatus error -- info = " + info);
        }
    }

    private void startDetailActiviy(final LocalProductInfo info) {
        Intent intent = new Intent();
        // Copies the adapter's source code onto the item before it is placed in any extra.
        info.sourceCode = mSourceCode;
        if (info.appType == 0) {
            intent.setClass(mContext, ThemeDetailActivity.class);
            StatisticEventUtils.onEvent(mContext, "local_theme_detail_click");
        } else if (info.appType == 2) {
            intent.setClass(mContext, LockDetailActivity.class);
            StatisticEventUtils.onEvent(mContext, "local_lock_detail_click");
        } else if (info.appType == 1) {
            intent.setClass(mContext, WallpaperDetailActivity.class);
            StatisticEventUtils.onEvent(mContext, "local_wallpaper_detail_click");
        }
        // appType 6 takes its own route. Local entries needing an update and non-local entries
        // open LivepaperDetailActivity, while other local entries try the system live wallpaper
        // preview first.
        if (info.appType == 6) {
            StatisticEventUtils.onEvent(mContext, "local_dymaticwp_detail_click");
            boolean isLocalTheme = LocalThemeTableHelper.isLocalTheme(mContext, info.packageName);
            if (isLocalTheme) {
                String packagename = info.packageName;
                if (info.isNeedUpdatev) {
                    intent.setClass(mContext, LivepaperDetailActivity.class);
                    intent.putExtra("product_info", info);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // Built-in live wallpapers are previewed under the shared package name, while
                    // getClassName still receives the full stored packageName.
                    if (packagename.startsWith("com.android.wallpaper")) {
                        packagename = "com.android.wallpaper";
                    }
                    try {
                        // 当前包和对应的类存在，则以预览的形式展示
                        startLiveWallpaperPrevivew(mContext, packagename, ApplyLivepaper.getClassName(mContext, info.packageName));
                        // A successful preview ends here, so the intent built above is never
                        // started.
                        return;
                    } catch (Exception e) {
                        // If the preview throws, this falls back to the implicit detail action,
                        // with extras for the package, service and name.
                        e.printStackTrace();
                        intent.setAction("com.nearme.themespacelib.DYNAMICWALLPAPER_DETAIL");
                        // The packagename was already normalised above, so this re-derives it from
                        // the stored packageName by cutting at the first "-".
                        if (packagename.startsWith("com.android.wallpaper")) {
                            packagename = info.packageName.split("-")[0];
                        }
                        // serviceName 为空时查询并写回数据库
                        if (info.serviceName == null){
                            // A missing serviceName is looked up and written back to the database,
                            // so later opens skip the lookup.
                            info.serviceName = ApplyLivepaper.getServiceName(mContext, packagename);
                            LocalThemeTableHelper.updateServiceName(mContext, info);
                        }
                        intent.putExtra("intent_data_package_name", packagename);
                        intent.putExtra("intent_data_service_name", info.serviceName);
                        intent.putExtra("intent_data_wallpaper_name", info.name);
                    }
                }
            } else {
                intent.setClass(mContext, LivepaperDetailActivity.class);
                intent.putExtra("product_info", info);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else {
            intent.putExtra("product_info", info);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // For appType 0, 1 and 2 the class chosen above is opened with product_info and CLEAR_TOP.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            // If the start fails for appType 6, the system live wallpaper picker is opened by
            // explicit component; failures for other types are swallowed.
            if (info.appType == 6) {
                Intent livePaperIntent = new Intent();
                livePaperIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                livePaperIntent.setComponent(new ComponentName("com.android.wallpaper.livepicker",
                        "com.android.wallpaper.livepicker.LiveWallpaperActivity"));
                mContext.startActivity(livePaperIntent);
            }
        }
    }

    /**
     * Opens the system live wallpaper change screen for the given component. It does nothing when
     * either name is null, and startActivity failures propagate to the caller.
     */
    public static void startLiveWallpaperPrevivew(Context mContext, String packagename, String classname) {
        if (packagename != null && classname != null) {
            ComponentName componentName = new ComponentName(packagename, classname);
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);
            intent.putExtra("test", "test");
            mContext.startActivity(intent);
        }
    }

    /**
     * Dispatches the use button by appType: 0 is a theme, 1 a wallpaper, 2 a lock and 6 a live
     * wallpaper. Any other type does nothing.
     */
    private void doUse(final LocalProductInfo info) {
        final LocalProductInfo product = info;
        switch (product.appType) {
            case 0:
                // A trial theme is refused with a toast while the trial switch is off; no
                // statistic is sent in that case.
                if (!Prefutil.getTrialSwitchOn(mContext) && LocalThemeTableHelper.isTrial(mContext, product.packageName)) {
                    ToastUtil.showToast(R.string.theme_trial_disable);
                } else {
                    StatisticEventUtils.onEvent(mContext, "local_theme_item_apply_click");
                    doThemeAction(product);
                }
                break;

            case 1:
                // On the newer system version, the wallpaper goes straight to the crop screen
                // through a temp URI for localPath. Otherwise the apply dialog is shown, and only
                // that branch records the statistic.
                if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
                    Uri sourceUri = DetailProgressView.getWallpaperTempUri(product.localPath);
                    DetailProgressView.startCropActivity(mContext, sourceUri);
                }else{
                    ApplyDialog applyDialog = new ApplyDialog(mContext, product, 0, new Handler());
                    applyDialog.show();
                    StatisticEventUtils.onEvent(mContext, "local_wallpaper_apply_click");
                }
                break;

            case 2:
                StatisticEventUtils.onEvent(mContext, "local_lock_item_apply_click");
                doLockAction(product);
                break;

            case 6:
                StatisticEventUtils.onEvent(mContext, "local_dymaticwp_item_apply_click");
                doDynamicWallpaperAction(product);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Views without a product tag are ignored.
        final LocalProductInfo info = (LocalProductInfo) v.getTag();
        if (info != null) {
            // use button
            if (v instanceof TextView) {
                // Button extends TextView, so use buttons land here; thumbnails are ImageViews and
                // fall through to the background branch.
                doUse(info);
            } else { // background
                if (mIsInEditMode) {
                    // edit mode
                    if (mSelectDeleteMap.containsKey(info.packageName)) {
                        mSelectDeleteMap.remove(info.packageName);
                    } else {
                        mSelectDeleteMap.put(info.packageName, info);
                    }
                    // Rebinding repaints every mask from mSelectDeleteMap. Items that share a
                    // packageName toggle together.
                    notifyDataSetChanged();
                    if (mSelectChangeListener != null) {
                        mSelectChangeListener.onSelectChange();
                    }
                } else { // detail
                    startDetailActiviy(info);
                }
            }
        }
    }
}
