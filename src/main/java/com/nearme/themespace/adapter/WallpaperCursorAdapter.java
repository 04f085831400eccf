/*
 * Shows local wallpapers as a three-column grid, packing three cursor records into each list row.
 * getCount reports rows, not records. bindView maps each row and column back to a cursor index
 * with getRealPos, fills that cell's thumbnail, and hides cells past the end. The inherited
 * edit-mode flag and the deletable and selected maps decide each cell's mask. onClick then either
 * toggles a cell's selection and rebinds, or opens the detail pager for that wallpaper.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nearme.themespace.Constants;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ui.WallpaperApplyDialog;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.util.StatisticEventUtils;

import java.io.File;
import java.util.ArrayList;

public class WallpaperCursorAdapter extends AbstractCursorAdapter implements View.OnClickListener {

    private static final String TAG = "WallpaperCursorAdapter";
    /**
     * Cells per grid row. getCount, getRealPos, the holder array size and the three lookups in
     * newView all assume this value is 3.
     */
    public static final int COLUM_NUM_WALLPAPER = 3;

    /**
     * Turns a row index and column into a flat cursor index; for example, row 2, column 1 gives 2
     * * 3 + 1 = 7.
     */
    protected int getRealPos(int position, int colum) {
        return position * COLUM_NUM_WALLPAPER + colum;
    }

    public WallpaperCursorAdapter(Context context, Cursor cursor) {
        // Fixes the third superclass argument at 1, where ThemeCursorAdapter passes its caller's
        // cacheType in the same slot.
        super(context, cursor, 1, true);
    }

    @Override
    public int getCount() {
        // Rounds the record count up to whole rows: 7 records give 7 / 3 = 2 with remainder 1, so
        // 3 rows; an empty cursor gives 0 rows.
        int num = getCursor().getCount();
        num = num / COLUM_NUM_WALLPAPER;
        if (getCursor().getCount() % COLUM_NUM_WALLPAPER != 0) {
            num++;
        }
        return num;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolderWallpaper holder = (ViewHolderWallpaper) view.getTag();
        BorderClickableImageView imageViewBackground = null;
        LocalProductInfo product;
        // The cursor's current position is taken as the row index, and the loop below moves the
        // cursor to each of that row's records in turn.
        int position = cursor.getPosition();
        for (int i = 0; i < COLUM_NUM_WALLPAPER; i++) {
            int trulyPosition = getRealPos(position, i);
            boolean result = cursor.moveToPosition(trulyPosition);
            // moveToPosition fails past the last record, so trailing cells of the final row are
            // hidden; with 7 records, row 2 shows index 6 and hides indexes 7 and 8.
            if (!result) {
                holder.items[i].setVisibility(View.INVISIBLE);
                continue;
            }
            product = getCachedMessageItem(cursor);
            // Stamps the flat cursor index on the item rather than the row index.
            product.position = trulyPosition;
            holder.items[i].setVisibility(View.VISIBLE);
            // Every case picks the same cell, holder.items[i].
            switch (i) {
                case 0:
                    imageViewBackground = holder.items[i];
                    break;
                case 1:
                    imageViewBackground = holder.items[i];
                    break;
                case 2:
                    imageViewBackground = holder.items[i];
                    break;
                default:
                    break;
            }
            // The product rides on the view's tag so onClick can recover it without touching the
            // cursor.
            imageViewBackground.setTag(product);
            imageViewBackground.setOnClickListener(this);
            imageViewBackground.setVisibility(View.VISIBLE);
            loadBitmap(product, imageViewBackground);
            // In edit mode, items missing from mDeletaleMap are disabled and shown as
            // unselectable; deletable items are marked selected or unselected according to
            // mSelectDeleteMap. Outside edit mode every cell is enabled and unselected.
            if (mIsInEditMode) {
                if (!mDeletaleMap.containsKey(product.packageName)) {
                    imageViewBackground.setEnabled(false);
                    imageViewBackground.setMaskType(BorderClickableImageView.MaskType.UN_SELECTABLE);
                } else {
                    if (mSelectDeleteMap.containsKey(product.packageName)) {
                        imageViewBackground.setEnabled(true);
                        imageViewBackground.setMaskType(BorderClickableImageView.MaskType.SELECTED);
                    } else {
                        imageViewBackground.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                        imageViewBackground.setEnabled(true);
                    }
                }
            } else {
                imageViewBackground.setMaskType(BorderClickableImageView.MaskType.UN_SELECTED);
                imageViewBackground.setEnabled(true);
            }
        }

    }

    private class ViewHolderWallpaper {
        public BorderClickableImageView[] items = new BorderClickableImageView[COLUM_NUM_WALLPAPER];
    }

    /**
     * Chooses a thumbnail path: the HTTP cache file for thumbnailUrl if it exists, otherwise a
     * system wallpaper path when localPath lies under the system wallpaper directory, otherwise
     * localPath itself.
     */
    private void loadBitmap(LocalProductInfo product, ImageView imageViewBackground) {
        String thumbFile = null;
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

        // The loader gets both the URL and the chosen path, at the middle wallpaper size.
        mAsyncLoader.loadBitmap(product.thumbnailUrl, thumbFile, Constants.WALLPAPER_MIDDLE_WIDTH, Constants.WALLPAPER_MIDDLE_HEIGHT,
                imageViewBackground);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_wallpaper_local,
                null, false);
        ViewHolderWallpaper holder = new ViewHolderWallpaper();
        holder.items[0] = (BorderClickableImageView) view.findViewById(R.id.image1);
        holder.items[1] = (BorderClickableImageView) view.findViewById(R.id.image2);
        holder.items[2] = (BorderClickableImageView) view.findViewById(R.id.image3);
        // newView stores the holder in the tag, and bindView casts it back from there.
        view.setTag(holder);
        return view;
    }

    private void startDetailActivity(final LocalProductInfo info) {
        Intent intent = new Intent();
        // Sets the fixed source code before the item goes into either extra, so both copies carry
        // it.
        info.sourceCode = "1008";
        // The wallpaper pager takes the item as a one-element page list at index 0.
        ArrayList<LocalProductInfo> page = new ArrayList<LocalProductInfo>(1);
        page.add(info);
        intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", page);
        intent.setClass(mContext, WallpaperDetailPagerActivity.class);
        intent.putExtra("product_info", info);
        mContext.startActivity(intent);
        StatisticEventUtils.onEvent(mContext, "local_wallpaper_detail_click");
    }

    private void doWallPaperAction(final LocalProductInfo info) {
        // Only downloadStatus 256 proceeds; any other status is logged and ignored.
        if(info.downloadStatus != 256) {
            Log.w(TAG, "doWallPaperAction downloadstatus error -- info = " + info);
            return;
        }
        new WallpaperApplyDialog(mContext, info, new Handler());
        StatisticEventUtils.onEvent(mContext, "local_wallpaper_apply_click");
    }

    @Override
    public void onClick(View v) {
        // Reads back the product set as the tag in bindView.
        final LocalProductInfo info = (LocalProductInfo) v.getTag();
        // use button
        if (v instanceof Button) {
            doWallPaperAction(info);
        } else {
            // background
            if (mIsInEditMode) {
                // edit mode
                if (mSelectDeleteMap.containsKey(info.packageName)) {
                    mSelectDeleteMap.remove(info.packageName);
                } else {
                    mSelectDeleteMap.put(info.packageName, info);
                }
                // Rebinding redraws every cell's mask from the updated map. Because selection is
                // keyed by packageName, two items with the same packageName select and deselect
                // together.
                notifyDataSetChanged();
                if (mSelectChangeListener != null) {
                    mSelectChangeListener.onSelectChange();
                }
            } else {
                // detail
                startDetailActivity(info);
            }
        }
    }

}
