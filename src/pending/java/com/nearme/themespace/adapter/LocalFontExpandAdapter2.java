/*
 * Binds local fonts into an expandable grid and handles taps on its cells. getChildView fills one
 * row of up to mColumnCount cells from the group's cursor, using the base class's getProductInfo,
 * thumbnail loading, mask updates and background helpers. Each cell's image and action button
 * carry its LocalProductInfo as their tag and use this adapter as their click listener, so onClick
 * reads the tag back to decide what to do. The base class's mAllSelected, mSelectedProducts and
 * mSystemProducts drive both the cell appearance and what a tap does, and mStatParams is shared by
 * every statistics call here.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.font.FontApplier;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.CustomButton;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Use for font
 */
public final class LocalFontExpandAdapter2 extends LocalProductExpandableAdapter {
    /**
     * Context used for resources, statistics, trial checks and applying fonts.
     */
    private Context context;
    
    /**
     * The cursors are keyed by group position; columnCount sets how many fonts one child row
     * holds.
     */
    public LocalFontExpandAdapter2(Context context, SparseArray<Cursor> cursors,
            int columnCount) {
        super(context, cursors, columnCount);
        this.context = context;
    }

    /**
     * Every cell's button and image route their clicks here, each with its LocalProductInfo tag
     * set in getChildView.
     */
    @Override
    public void onClick(View view) {
        // There is no null check, so a view without a LocalProductInfo tag would fail when its
        // fields are read below.
        final LocalProductInfo info = (LocalProductInfo) view.getTag();

        // A TextView click is the action-button path and applies the font; any other tagged view,
        // such as the thumbnail, toggles selection or opens the detail page.
        if (view instanceof TextView) {
            // Only status 256 is applied; any other status is just logged. The 2022/201 statistic
            // is recorded before the branch, so it is also counted when the trial dialog is shown
            // instead.
            if (info.downloadStatus == 256) {
                mStatParams.put("r_from", "2");
                StatUtils.onProductStat(context, "2022",
                        "201", mStatParams, info);
                // For theme-type entries a trial type of 0 shows a dialog, titled from a system
                // property, instead of applying. Any other trial type applies the font with the
                // trial flag set.
                if (ResourceUtil.isThemeType(info.appType)) {
                    if (TrialAlarmManager.getTrialType(context) == 0) {
                        String trialPkgName = TrialUtils.getProductTitle(context, "persist.sys.oppo.theme_uuid",
                                0);
                        TrialUtils.showNotTrialDialog(context, 0, trialPkgName, mStatParams);
                    } else {
                        // apply the font in trial mode
                        FontApplier.applyFont(context, info.packageName, mStatParams, true);
                        
                        // A second statistic, 2024/204, is recorded only for trial applies.
                        mStatParams.put("r_from", "2");
                        StatUtils.onProductStat(context, "2024",
                                "204", mStatParams, info);
                    }
                } else{
                    // Entries that are not theme types are applied directly, with the trial flag
                    // false and no extra statistic.
                    FontApplier.applyFont(context, info.packageName, mStatParams, false);
                    
                }
            } else {
                // Entries with any other download status are only logged and nothing is applied.
                ThemeLog.logWarn("LocalFontExpandAdapter", "doApplyFontAction downloadstatus error -- info = " + info);
            }
        } else {
            // In select mode the tap toggles membership keyed by packageName, so two entries with
            // the same package share one selection slot.
            if (mAllSelected) {
                // whether the item selecte.
                if (mSelectedProducts.containsKey(info.packageName)) {
                    mSelectedProducts.remove(info.packageName);
                } else {
                    mSelectedProducts.put(info.packageName, info);
                }

                // Redraws so the selected mask set in getChildView follows the new selection; the
                // listener is then told so it can refresh counts or actions.
                notifyDataSetChanged();
                if (mLocalProductCache != null) {
                    mLocalProductCache.onSelectionChanged(this);
                }
            } else {
                // The false argument is passed on to the detail view; the theme adapter passes its
                // lock-mode flag in the same place.
                openProductDetail(info, false);
            }
        }
    }

    /*
     * @see
     * com.nearme.themespace.adapter.LocalProductExpandableAdapter#getChildView
     * (int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        // A new row view starts with both cells INVISIBLE, and the holder keeps them so recycled
        // rows skip the lookups.
        GridRowHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    com.nearme.themespace.R.layout.grid_item_font_local, parent, false);

            holder = new GridRowHolder();
            holder.rowViews[0] = (RelativeLayout) convertView
                    .findViewById(com.nearme.themespace.R.id.item1);
            holder.rowViews[0].setVisibility(View.INVISIBLE);
            holder.rowViews[1] = (RelativeLayout) convertView
                    .findViewById(com.nearme.themespace.R.id.item2);
            holder.rowViews[1].setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (GridRowHolder) convertView.getTag();
        }

        BorderClickableImageView imageView = null;
        CustomButton progressButton = null;
        MarkBorderClickableImageView markImageView = null;
        Resources resources = context.getResources();
        // Each pass binds one cell; cells past the cursor's end, or whose entry can't be read,
        // stay invisible so a short last row shows blanks.
        for (int i = 0; i < mColumnCount; i++) {
            Cursor cursor = mCursors.get(groupPosition);
            // Maps the cell to a cursor row, e.g. with 2 columns, childPosition 3 and i 1 gives
            // 3*2+1 = 7; a cursor with 7 rows (0..6) fails the next check and that cell is hidden.
            int pos = (childPosition * mColumnCount) + i;
            if (pos >= cursor.getCount()) {
                holder.rowViews[i].setVisibility(View.INVISIBLE);
                continue;
            }

            cursor.moveToPosition(pos);
            final LocalProductInfo info = getProductInfo(cursor);
            // If an entry can't be read, that cell is hidden and the rest of the row is still bound.
            if (info == null) {
                holder.rowViews[i].setVisibility(View.INVISIBLE);
                continue;
            }

            // listPosition keeps the flat cursor index for later use of the info object.
            info.listPosition = pos;
            holder.rowViews[i].setVisibility(View.VISIBLE);
            // The layout gives only two cells, item1 and item2; the switch picks that cell's
            // image, button and mark views.
            switch (i) {
                case 0:
                    imageView = (BorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.image1);
                    progressButton = (CustomButton) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.use1);
                    markImageView = (MarkBorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.mark_view1);
                    break;
                case 1:
                    imageView = (BorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.image2);
                    progressButton = (CustomButton) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.use2);
                    markImageView = (MarkBorderClickableImageView) holder.rowViews[i]
                            .findViewById(com.nearme.themespace.R.id.mark_view2);
                    break;
            }

            // Tagging and listening here is what lets onClick find the product for a thumbnail
            // tap.
            imageView.setTag(info);
            imageView.setOnClickListener(this);
            updateMaskType(info, markImageView);

            // process button

            if (info.downloadStatus == 256
                    || (FontDataLoadService.isSystemFont(context, info.packageName))) {
                progressButton.setVisibility(View.VISIBLE);
                // appType 1 with applyMode 4 gets the colourful trial style; everything else gets
                // the plain apply style and text.
                if (info.appType == 1 && info.applyMode == 4) {
                    progressButton.setTextColor(resources.getColor(R.color.color_btn_default_small_colorfull_text_color));
                    progressButton.setBackgroundResource(com.nearme.themespace.R.drawable.color_btn_default_small_colorfull);
                    progressButton.setText(R.string.trial);
                } else {
                    progressButton.setTextColor(resources.getColor(R.color.color_btn_default_small_text_color));
                    progressButton.setBackgroundResource(com.nearme.themespace.R.drawable.oppo_btn_default_small);
                    progressButton.setText(R.string.apply);
                }
            }else if (info.downloadStatus == 32) {
                // 等待安装状态
                progressButton.setText(com.nearme.themespace.R.string.use_button_state_install);
            } else {
                // Any status other than 256, 32 or a system font shows the cancel text; the button
                // colour and background are left as they are.
                progressButton.setText(com.nearme.themespace.R.string.cancel);
            }

            progressButton.setTag(info);
            progressButton.setOnClickListener(this);

            // Select mode hides and disables the action button. Entries missing from
            // mSystemProducts get a disabled, non-clickable image, and selected ones get the
            // selected mask.
            if (mAllSelected) {
                progressButton.setVisibility(View.INVISIBLE);
                progressButton.setEnabled(false);
                if (!mSystemProducts.containsKey(info.packageName)) {
                    imageView.setMaskType(BorderClickableImageView.MASK_TYPE.MASK_TYPE_DISABLED);
                    imageView.setEnabled(false);
                } else if (mSelectedProducts.containsKey(info.packageName)) {
                    imageView.setMaskType(BorderClickableImageView.MASK_TYPE.MASK_TYPE_SELECTED);
                    imageView.setEnabled(true);
                } else {
                    imageView.setMaskType(BorderClickableImageView.MASK_TYPE.MASK_TYPE_NONE);
                    imageView.setEnabled(true);
                }
            } else {
                // Outside select mode the button is shown and enabled, except for status 32, which
                // keeps it disabled. The mask is cleared so a selection mask left from select mode
                // does not stay on a recycled view.
                progressButton.setVisibility(View.VISIBLE);
                if (info.downloadStatus == 32) {
                    progressButton.setEnabled(false);
                } else {
                    progressButton.setEnabled(true);
                }
                imageView.setEnabled(true);
                imageView.setMaskType(BorderClickableImageView.MASK_TYPE.MASK_TYPE_NONE);
            }

            // The thumbnail is requested at the font thumbnail size from ThemePaths.
            loadThumbnail(info, imageView,
                    new ImageSize(ThemePaths.getFontThumbWidth(), ThemePaths.getFontThumbHeight()));
        }

        // The background is updated once per row, after all of its cells are bound.
        updateItemBackground(convertView, groupPosition, childPosition);
        return convertView;
    }
}
