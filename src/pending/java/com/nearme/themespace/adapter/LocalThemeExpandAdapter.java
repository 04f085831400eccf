/*
 * Binds local themes, wallpapers and lock screens into an expandable grid of up to three cells per
 * row and handles their taps. getChildView reads each cell's LocalProductInfo from the group's
 * cursor, fills its name, label, button and thumbnail, and tags the image and button with that
 * info so onClick can read it back. In onClick a TextView click dispatches on applyMode: 0 applies
 * a theme after trial and paid-file checks, 1 opens wallpaper cropping or a dialog, and 2 applies
 * a lock screen. Other tagged views toggle selection while mAllSelected is on, or open the detail
 * page. Selection state and mStatParams live in the base class and are shared by both paths.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeApplier;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.CustomButton;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.ui.WallpaperApplyDialog;
import com.nearme.themespace.util.ThemePreferences;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WallpaperUtil2;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Use for themes, wallpapers and lock screens.
 */
public final class LocalThemeExpandAdapter extends LocalProductExpandableAdapter {

    /**
     * Passed to openProductDetail; it is false unless the four-argument constructor was used.
     */
    private boolean isLockMode = false;

    /**
     * Cursors are keyed by group position, and columnCount is the number of cells bound per child
     * row.
     */
    public LocalThemeExpandAdapter(Context context, SparseArray<Cursor> cursors,
            int columnCount) {

        super(context, cursors, columnCount);
    }
    
    /**
     * The mode value is not read; calling this constructor at all is what turns lock mode on.
     */
    public LocalThemeExpandAdapter(Context context, SparseArray<Cursor> cursors,
            int columnCount,byte mode) {

        super(context, cursors, columnCount);
        isLockMode = true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        // A new row starts with all three cells INVISIBLE, and the holder keeps them for recycled
        // rows.
        GridRowHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    com.nearme.themespace.R.layout.grid_item_theme_local, parent, false);

            holder = new GridRowHolder();
            holder.rowViews[0] = (RelativeLayout) convertView
                    .findViewById(com.nearme.themespace.R.id.item1);
            holder.rowViews[0].setVisibility(View.INVISIBLE);
            holder.rowViews[1] = (RelativeLayout) convertView
                    .findViewById(com.nearme.themespace.R.id.item2);
            holder.rowViews[1].setVisibility(View.INVISIBLE);
            holder.rowViews[2] = (RelativeLayout) convertView
                    .findViewById(com.nearme.themespace.R.id.item3);
            holder.rowViews[2].setVisibility(View.INVISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (GridRowHolder) convertView.getTag();
        }

        BorderClickableImageView imageView = null;
        CustomButton progressButton = null;
        MarkBorderClickableImageView markImageView = null;
        TextView viewName = null;
        TextView viewLabel = null;
        Resources resources = mContext.getResources();
        // Each pass binds one cell at flat cursor index childPosition*mColumnCount+i, e.g. 3
        // columns, childPosition 2, i 2 gives index 8. Indexes past the cursor's count leave that
        // cell hidden.
        for (int i = 0; i < mColumnCount; i++) {
            Cursor cursor = mCursors.get(groupPosition);
            int pos = (childPosition * mColumnCount) + i;
            if (pos >= cursor.getCount()) {
                holder.rowViews[i].setVisibility(View.INVISIBLE);
                continue;
            }

            cursor.moveToPosition(pos);
            final LocalProductInfo info = getProductInfo(cursor);
            // If an entry can't be read, its cell is hidden.
            if (info == null) {
                holder.rowViews[i].setVisibility(View.INVISIBLE);
                continue;
            }

            // listPosition records the flat cursor index on the product.
            info.listPosition = pos;
            holder.rowViews[i].setVisibility(View.VISIBLE);
            // The layout provides three cells, item1 to item3; the switch picks that cell's name,
            // image, button, label and mark views.
            switch (i) {
                case 0:
                    viewName = (TextView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.name1);
                    imageView = (BorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.image1);
                    progressButton = (CustomButton) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.use1);
                    viewLabel = (TextView) holder.rowViews[i].findViewById(R.id.label_view1);
                    markImageView = (MarkBorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.mark_view1);
                    break;
                case 1:
                    viewName = (TextView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.name2);
                    imageView = (BorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.image2);
                    progressButton = (CustomButton) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.use2);
                    viewLabel = (TextView) holder.rowViews[i].findViewById(R.id.label_view2);
                    markImageView = (MarkBorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.mark_view2);
                    break;
                case 2:
                    imageView = (BorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.image3);
                    viewName = (TextView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.name3);
                    progressButton = (CustomButton) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.use3);
                    viewLabel = (TextView) holder.rowViews[i].findViewById(R.id.label_view3);
                    markImageView = (MarkBorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.mark_view3);
                    break;
            }

            imageView.setTag(info);
            imageView.setOnClickListener(this);
            // The mark view is updated by the base class from the product.
            updateMaskType(info, markImageView);

            // process button
            if (info.downloadStatus == 256
                    || ThemeUtilities.isSystemTheme(info.localPath)) {
                // Downloaded (status 256) or system themes get a visible button. Theme-type
                // entries with applyMode 0 get the colourful trial style, and all others get the
                // plain apply style.
                progressButton.setVisibility(View.VISIBLE);
                if (ResourceUtil.isThemeType(info.appType)
                        && info.applyMode == 0) {
                    progressButton.setTextColor(resources
                            .getColor(R.color.color_btn_default_small_colorfull_text_color));
                    progressButton
                            .setBackgroundResource(R.drawable.color_btn_default_small_colorfull);
                    progressButton.setText(R.string.trial);
                } else {
                    progressButton.setTextColor(resources
                            .getColor(R.color.color_btn_default_small_text_color));
                    progressButton
                            .setBackgroundResource(R.drawable.oppo_btn_default_small);
                    progressButton.setText(R.string.apply);
                }
            } else if (info.downloadStatus == 32) {
                // 等待安装状态
                progressButton
                        .setText(com.nearme.themespace.R.string.use_button_state_install);
            } else {
                progressButton.setText(com.nearme.themespace.R.string.cancel);
            }
            
            // The label is set on every bind, since recycled cells may hold a visible label.
            if (info.showLabel) {
                viewLabel.setVisibility(View.VISIBLE);
            } else {
                viewLabel.setVisibility(View.GONE);
            }
            progressButton.setTag(info);
            progressButton.setOnClickListener(this);
            viewName.setText(info.name);
            
            // The name colour is reset to normal on every bind, because select mode may have left
            // the disabled colour on a recycled view.
            viewName.setTextColor(resources.getColor(R.color.default_normal_text_color));

            // Select mode hides and disables the button. Products missing from mSystemProducts get
            // a disabled mask, a disabled image and a greyed name, and selected ones get the
            // selected mask.
            if (mAllSelected) {
                progressButton.setVisibility(View.INVISIBLE);
                progressButton.setEnabled(false);
                if (!mSystemProducts.containsKey(info.packageName)) {
                    imageView.setMaskType(BorderClickableImageView.MASK_TYPE.MASK_TYPE_DISABLED);
                    imageView.setEnabled(false);
                    viewName.setTextColor(resources.getColor(R.color.default_normal_text_color_disable));
                } else if (mSelectedProducts.containsKey(info.packageName)) {
                    imageView.setMaskType(BorderClickableImageView.MASK_TYPE.MASK_TYPE_SELECTED);
                    imageView.setEnabled(true);
                } else {
                    imageView.setMaskType(BorderClickableImageView.MASK_TYPE.MASK_TYPE_NONE);
                    imageView.setEnabled(true);
                }

            } else {
                // Outside select mode the button is enabled unless the status is 32, and the image
                // mask is cleared.
                progressButton.setVisibility(View.VISIBLE);
                if (info.downloadStatus == 32) {
                    progressButton.setEnabled(false);
                } else {
                    progressButton.setEnabled(true);
                }
                imageView.setEnabled(true);
                imageView.setMaskType(BorderClickableImageView.MASK_TYPE.MASK_TYPE_NONE);

            }

            // The thumbnail is requested at the theme item size from ThemePaths.
            loadThumbnail(info, imageView, new ImageSize(ThemePaths.getThemeItemWidth(),
                    ThemePaths.getThemeItemHeight()));
        }

        // The row background is updated once, after its cells are bound.
        updateItemBackground(convertView, groupPosition, childPosition);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // An untagged view is ignored; both the image and the button are tagged in getChildView.
        final LocalProductInfo info = (LocalProductInfo) view.getTag();
        if (info == null) {
            return;
        }

        // A TextView click is the action-button path, and other tagged views go to selection or
        // detail below.
        if (view instanceof TextView) {
            // applyMode values other than 0, 1 and 2 do nothing.
            switch (info.applyMode) {
                // theme
                case 0:

                    // With the trial switch off, a product reported as paid but with its file
                    // missing only shows a toast and is not applied.
                    if (!ThemePreferences.isTrialSwitchOn(mContext)
                            && LocalThemeTableHelper2.isPaidButFileMissing(
                                    mContext, info.packageName)) {
                        ToastUtil2.showToast(R.string.theme_trial_disable);
                        break;
                    }

                    // Themes are applied only when downloaded (status 256) or when the local path
                    // is a system theme; otherwise they are logged.
                    if (info.downloadStatus == 256
                            || ThemeUtilities.isSystemTheme(info.localPath)) {
                        
                        if (ResourceUtil.isThemeType(info.appType)) {
                            // For theme types, trial type 4 shows a not-trial dialog titled from
                            // the current typeface setting instead of applying.
                            if (TrialAlarmManager.getTrialType(mContext) == 4) {
                                String trialPkgName = TrialUtils.getProductTitle(mContext, "current_typeface", 4);
                                TrialUtils.showNotTrialDialog(mContext, 4, trialPkgName, mStatParams);
                            } else {
                                // After applying, the 2024/204 statistic is recorded with r_from
                                // set to 2 in the shared parameter map.
                                ThemeApplier.getInstance().applyThemeWithUnlock(mContext,
                                        info.packageName, 15,
                                        2);

                                mStatParams.put("r_from", "2");
                                StatUtils.onProductStat(mContext, "2024",
                                        "204", mStatParams, info);
                            }
                        } else {
                            // Non-theme types are applied with the same arguments but counted
                            // under 2022/201.
                            ThemeApplier.getInstance().applyThemeWithUnlock(mContext,
                                    info.packageName, 15,
                                    2);
                            
                            mStatParams.put("r_from", "2");
                            StatUtils.onProductStat(mContext, "2022",
                                    "201", mStatParams, info);
                        }
                    } else {
                        Log.w("LocalThemeExpandAdapter", "doThemeAction downloadstatus error -- info = " + info);
                    }

                    break;
                
                // wallpaper
                case 1:
                    // Wallpapers are applied without checking download status. When
                    // ThemeApp.isColorOsMode is set they go to the crop screen; otherwise they go
                    // straight to WallpaperApplyDialog.
                    if (ThemeApp.isColorOsMode) {
                        WallpaperUtil2.startCrop(mContext, info);
                    } else {
                        new WallpaperApplyDialog(mContext, info, new Handler()).show();
                    }

                    mStatParams.put("r_from", "2");
                    StatUtils.onProductStat(mContext, "2022",
                            "201", mStatParams, info);
                    break;
                    
                // lock screen
                case 2:
                    // Lock screens are applied only at status 256, through a checked apply that is
                    // given the base class's handler and stat parameters.
                    if (info.downloadStatus == 256) {
                        // The applier receives the shared mStatParams before r_from is set to 2 on
                        // the next line.
                        LockScreenApplier.applyLockWithCheck(mContext, info, mHandler, mStatParams);

                        mStatParams.put("r_from", "2");
                        StatUtils.onProductStat(mContext, "2022",
                                "201", mStatParams, info);

                    } else {
                        Log.w("LocalThemeExpandAdapter", "doLockAction downloadstatus error -- info = " + info);
                    }
                    break;
                
                default:
                    break;
            }
        } else {
            // In select mode a tap toggles the product by packageName, redraws so the selected
            // mask matches, then tells the listener if one is set.
            if (mAllSelected) {
                // process Selected action.
                if (mSelectedProducts.containsKey(info.packageName)) {
                    mSelectedProducts.remove(info.packageName);
                } else {
                    mSelectedProducts.put(info.packageName, info);
                }
                notifyDataSetChanged();
                if (mLocalProductCache != null) {
                    mLocalProductCache.onSelectionChanged(this);
                }
            } else {
                // Outside select mode the detail page opens, with isLockMode passed on.
                openProductDetail(info, isLockMode);
            }
        }
    }
}
