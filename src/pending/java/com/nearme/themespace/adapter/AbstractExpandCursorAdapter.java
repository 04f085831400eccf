/*
 * Base adapter for an expandable list of locally installed resources of one type (theme, lock,
 * wallpaper, font, ring). Each group, for example "system" and "downloaded", is backed by a Cursor
 * stored in mDataSparseArray under the group position, and each child row packs COLUM_NUM_THEME
 * items, built by the subclass's getChildView. A ContentObserver on LocalThemeTable requeries
 * every cursor and calls notifyDataSetChanged, which also empties the per-row item cache. Edit
 * mode keeps two maps, all deletable items and the currently selected ones, that drive select-all
 * and delete UIs. clear() must be called when the list is discarded, to close the cursors and
 * unregister the observer.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.d;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.ui.MarkView;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.ImageLoaderUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.WallpaperUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractExpandCursorAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * One title per group. Its size is the group count, and groups without a title are never
     * shown.
     */
    protected final List<String> mGroupTitleList = new ArrayList<String>();
    
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected String mSourceCode;
    
    /**
     * Maps master_id to the parsed LocalProductInfo, so binding a row does not reparse the cursor.
     * notifyDataSetChanged empties it.
     */
    protected final LinkedHashMap<Long, LocalProductInfo> mInfoItemCache = new LinkedHashMap<Long, LocalProductInfo>();
    /**
     * Deletable items of mResourceType, reloaded from LocalThemeTableHelper each time setEditMode
     * runs.
     */
    protected Map<String, LocalProductInfo> mDeletaleMap = new HashMap<String, LocalProductInfo>();
    /**
     * The subset of deletable items the user has selected. It is returned directly by
     * getAllSelectItemInfo.
     */
    protected Map<String, LocalProductInfo> mSelectDeleteMap = new HashMap<String, LocalProductInfo>();
    /**
     * Keyed by group position. getChildrenCount and getGroupView look cursors up by that position.
     */
    protected SparseArray<Cursor> mDataSparseArray;
    protected DisplayImageOptions mOptions;
    protected OnSelectChangeListener mSelectChangeListener;
    protected int mResourceType ;
    protected boolean mIsInEditMode = false;
    /**
     * Number of items per child row. The constructor sets it to 1 for type 7, 2 for type 4 and 3
     * otherwise.
     */
    protected int COLUM_NUM_THEME = 3;
    
    protected class ViewHolder {
        /**
         * The array length is taken from COLUM_NUM_THEME when the holder is created, so it matches
         * the column count set in the constructor.
         */
        public RelativeLayout[] items = new RelativeLayout[COLUM_NUM_THEME];
    }

    /**
     * Declared before mObserver, so this handler already exists when the observer's initializer
     * passes it in. The observer's callbacks are therefore posted on the thread that built the
     * adapter.
     */
    protected Handler mHandler = new Handler();

    public interface OnSelectChangeListener {
        void onSelectChange(AbstractExpandCursorAdapter cursorAdapter);
    }

    /**
     * Field initializers such as mObserver run before this body. initColumnNum needs
     * mResourceType, so it must run after the assignment above it, and initGroupTitleList needs
     * mContext.
     */
    public AbstractExpandCursorAdapter(Context context, SparseArray<Cursor> data_theme, int resourceType) {
        mContext = context;
        this.mDataSparseArray = data_theme;
        this.mResourceType = resourceType;
        initColumnNum();
        mInflater = LayoutInflater.from(context);
        mOptions = ImageLoaderUtils.getImageLoaderOptions();
        
        initGroupTitleList(mResourceType);
        // Registration with descendants enabled means changes under any LocalThemeTable child URI
        // also trigger a refresh. clear() undoes this registration.
        context.getContentResolver().registerContentObserver(LocalThemeTable.CONTENT_URI, true, mObserver);
        PhoneParamsUtils2.initScreenParam(mContext);
    }
    
    private final ContentObserver mObserver = new ContentObserver(mHandler){
		@Override
		public void onChange(boolean selfChange) {
			// Requeries every open cursor in place, then notifies. The notify step also empties
			// mInfoItemCache, so rows are parsed again from the fresh data.
			if(mDataSparseArray != null){
				for(int i = 0; i < mDataSparseArray.size(); ++i){
					Cursor c = mDataSparseArray.get(i);
					if(c!=null && !c.isClosed()){
						c.requery();
					}
				}
			}
			AbstractExpandCursorAdapter.this.notifyDataSetChanged();
		}
    };
    
    /**
     * Builds the label used in a group's empty message. isSystem picks the system or the
     * downloaded wording. Type 7 has only a downloaded label, and unknown types fall back to the
     * downloaded-theme string.
     */
    private String getResourceNameString(Context context, int resourceType, boolean isSystem) {
        int id = 0;

        switch (resourceType) {
            case 0:
                id = isSystem
                        ? R.string.system_theme
                        : R.string.downloaded_theme;
                break;
            case 2:
                id = isSystem
                        ? R.string.system_lock
                        : R.string.downloaded_lock;
                break;
            case 1:
                id = isSystem
                        ? R.string.system_wallpaper
                        : R.string.downloaded_wallpaper;
                break;
            case 4:
                id = isSystem
                        ? R.string.system_font
                        : R.string.downloaded_font;
                break;
            case 7:
                id = R.string.downloaded_ring;
                break;
            default:
                id = R.string.downloaded_theme;
                break;
        }
        return context.getResources().getString(id);
    }


    /**
     * Example: a font adapter (type 4) gets 2 columns, so 5 fonts fill 3 rows in getChildrenCount.
     */
    private void initColumnNum() {
        if (this.mResourceType == 7) {
            COLUM_NUM_THEME = 1;
        } else if (this.mResourceType == 4) {
            COLUM_NUM_THEME = 2;
        } else {
            COLUM_NUM_THEME = 3;
        }
    }
    
    /**
     * Usually two groups, system then downloaded, so position 0 is the system group. Type 7 gets
     * one group, and an unknown type gets none, so getGroupCount returns 0.
     */
    private void initGroupTitleList(int resourceType) {
        switch (resourceType) {
            case 0:
                mGroupTitleList.add(mContext.getResources().getString(R.string.system_theme));
                mGroupTitleList.add(mContext.getResources().getString(R.string.downloaded_theme));
                break;
            case 2:
                mGroupTitleList.add(mContext.getResources().getString(R.string.system_lock));
                mGroupTitleList.add(mContext.getResources().getString(R.string.downloaded_lock));
                break;
            case 1:
                mGroupTitleList.add(mContext.getResources().getString(R.string.system_wallpaper));
                mGroupTitleList.add(mContext.getResources().getString(R.string.downloaded_wallpaper));
                break;
            case 4:
                mGroupTitleList.add(mContext.getResources().getString(R.string.system_font));
                mGroupTitleList.add(mContext.getResources().getString(R.string.downloaded_font));
                break;
            case 7:
                mGroupTitleList.add(mContext.getResources().getString(R.string.downloaded_ring));
                break;
            default:
                break;
        }
    }

    /**
     * A cursor counts as valid only while it sits on a row. A freshly queried cursor is before its
     * first row and fails this test even when it has data.
     */
    private boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast();
    }


    /**
     * List menu release data
     */
    public void clear() {
        // Both selection maps are emptied before the cursors are closed.
        mSelectDeleteMap.clear();
        mDeletaleMap.clear();
        if(mDataSparseArray != null) {
            for(int i = 0; i < mDataSparseArray.size(); i++) {
                // Each cursor is read through keyAt, so every stored cursor is reached even when
                // group keys are not consecutive.
                int key = mDataSparseArray.keyAt(i);
                Cursor c = mDataSparseArray.get(key);
                if(c!=null && !c.isClosed()){
                    c.close();
                }
            }
        }
        
        // Drops pending observer callbacks on mHandler before unregistering, so a requery is not
        // run on cursors that were just closed.
        mHandler.removeCallbacksAndMessages(null);
        mContext.getContentResolver().unregisterContentObserver(mObserver);
    }

    public Map<String, LocalProductInfo> getAllSelectItemInfo() {
        return mSelectDeleteMap;
    }

    /**
     * Reads master_id from the cursor's current row and returns the cached item when present.
     * Otherwise it parses the row with LocalThemeTableHelper and caches the result. A parse
     * failure is swallowed, and the method then returns null without caching.
     */
    protected LocalProductInfo getCachedMessageItem(Cursor cursor) {
        long masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
        LocalProductInfo item = mInfoItemCache.get(masterId);

        if (item == null) {
            // Item not in cache; load it.
            if (cursor != null && isCursorValid(cursor)) {
                try {
                    item = LocalThemeTableHelper.getLocalProductInfo(cursor);
                    mInfoItemCache.put(masterId, item);
                } catch (Exception e) {
                }

            }
        }
        return item;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just row positions within a group.
        return childPosition;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        if(mDataSparseArray == null) {
            return 0;
        }
        Cursor c = mDataSparseArray.get(groupPosition);
        if(c == null) {
            return 0;
        }
        int count = c.getCount();
        // The division rounds up to whole rows. Example: 7 items with 3 columns gives 7/3 = 2, and
        // the remainder 1 adds a row, so 3 rows. A null cursor gives 0 rows.
        int rows = count / COLUM_NUM_THEME;
        if(count%COLUM_NUM_THEME != 0){
            rows++;
        }
        return rows;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return mGroupTitleList.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return mGroupTitleList.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.local_group_view_item, parent, false);
        }
        //set not clickable
        convertView.setEnabled(false);
        TextView groupTitle = (TextView) convertView.findViewById(R.id.group_item_title);
        BlankButtonPage blanPage = (BlankButtonPage) convertView.findViewById(R.id.group_item_blank_page);
        groupTitle.setText(mGroupTitleList.get(groupPosition));
        // The blank page shows only when the cursor is not on a row and is also null or empty. A
        // cursor with rows that sits before its first row therefore still hides the blank page.
        if(!isCursorValid(mDataSparseArray.get(groupPosition))
            && (mDataSparseArray.get(groupPosition) == null
                || mDataSparseArray.get(groupPosition).getCount() <= 0)) {
            blanPage.setVisibility(View.VISIBLE);
            // Position 0 is treated as the system group when the message text is chosen.
            blanPage.setMessage(mContext.getResources().getString(R.string.no_prefix, getResourceNameString(mContext,mResourceType,
                    groupPosition == 0 ? true : false)));
        } else {
            blanPage.setVisibility(View.GONE);
        }
        return convertView;
    }

    public int getResourceType() {
        return this.mResourceType;
    }


    public int getSelectCount() {
        return mSelectDeleteMap != null ? mSelectDeleteMap.size() : 0;
    }

    public boolean hasSelectAll() {
        // Compares sizes only, so when both maps are empty this reports that everything is
        // selected.
        return mDeletaleMap.size() == mSelectDeleteMap.size();
    }

    public boolean hasSeletableItem() {
        return mDeletaleMap.size() == 0 ? false : true;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    /**
     * Sets the badge on markView. An available update shows UPGRADABLE unless the adapter is in
     * edit mode. Otherwise the item is compared with the current resource of its type, and the
     * badge is USING on a match and HIDE otherwise.
     */
    protected void isUsing(LocalProductInfo item, MarkView markView) {
        boolean isUsing = false;
        if ((item.isNeedUpdatev || StatusCache.isNeedUpgrade(item.appType, item.packageName)) && !mIsInEditMode) {
            markView.setMarkViewStatus(MarkView.Status.UPGRADABLE);
        } else {
            if (item.appType == 0) {
                if (ThemeDataLoadService.currentThemeUuid != null && item.packageName != null
                        && item.packageName.trim().equals(ThemeDataLoadService.currentThemeUuid.trim())) {
                    isUsing = true;
                }
            } else if (item.appType == 2) {
                // When the lock engine package is the current lock, the item matches if it is the
                // engine's current lock package. Failing that, it can still match the current lock
                // package directly.
                if (ColorLockUtils.getEnginePackageName(mContext).equals(LockDataLoadService.currentLockPackageName)) {
                    String curColorLockPackagename = ColorLockUtils.getCurLockPackage(mContext);
                    if (!StringUtils.isNullOrEmpty(curColorLockPackagename) && curColorLockPackagename.equals(item.packageName)) {
                        isUsing = true;
                    } else {
                        if (item.packageName != null
                                && item.packageName.trim().equals(LockDataLoadService.currentLockPackageName)) {
                            isUsing = true;
                        }
                    }
                } else {
                    if (item.packageName != null
                            && item.packageName.trim().equals(LockDataLoadService.currentLockPackageName.trim())) {
                        isUsing = true;
                    }
                }
            } else if(item.appType == 6) {
                if (item.packageName != null && LivepaperDataLoadService.getCurrentWallpaper(mContext).equals(item.packageName)) {
                    isUsing = true;
                }
            } else if (item.appType == 4) {
                String curFontPackageName = FontDataLoadService.getCurrentTypeface(mContext);
                // When no current typeface is reported, a package containing "system.default.font"
                // counts as the font in use.
                if (curFontPackageName == null && item.packageName.contains("system.default.font")) {
                    isUsing = true;
                } else if (item.packageName.equals(curFontPackageName)) {
                    isUsing = true;
                }
            }
            if (!isUsing) {
                markView.setMarkViewStatus(MarkView.Status.HIDE);
            } else {
                markView.setMarkViewStatus(MarkView.Status.USING);
            }
        }
    }

    /**
     * Chooses where a thumbnail is loaded from. For non-wallpaper items (appType other than 1), a
     * local path is built by type. The remote thumbnailUrl is used only when that file is missing
     * and a URL exists, and otherwise the local path is shown as it is.
     */
    protected void loadBitmap(LocalProductInfo product, ImageView iv, ImageSize imageSize) {
        if (product.appType != 1) {

            String uri = null;
            if (product.appType == 0) {
                uri = d.c("theme", product.packageName);
            } else if (product.appType == 4 && product.sourceType == 5) {
                uri = d.c("font", product.packageName);
            } else {
                uri = ThemePaths.getThumbPath(product.masterId, product.appType);
            }

            File file = new File(uri);

            if (!file.exists() && product.thumbnailUrl != null) {
                ImageLoader.getInstance().displayImage(product.thumbnailUrl, iv, mOptions, imageSize);
            } else {

                ImageLoader.getInstance().displayImage(uri, iv, mOptions, imageSize);
            }
        } else {
            // For wallpapers, a local file path is derived from thumbnailUrl. If there is no such
            // file, the image comes from localPath, or from the color-lock path when localPath
            // lies in the color-lock directory.
            String thumbFilePath = null;
            if (product.thumbnailUrl != null) {
                thumbFilePath = a.c(product.thumbnailUrl);
            }
            File thumbFile = null;
            if (thumbFilePath != null) {
                thumbFile = new File(thumbFilePath);
            }
            if (thumbFile == null || !thumbFile.exists()) {
                if (product != null && product.localPath != null
                        && product.localPath.contains(ThemePaths.getColorLockDirectory())) {
                    ImageLoader.getInstance().displayImage(
                            ThemePaths.getColorLockPath(product.masterId, product.name), iv, mOptions, imageSize);
                } else {
                    ImageLoader.getInstance().displayImage(product.localPath, iv, mOptions, imageSize);
                }
            } else {
                ImageLoader.getInstance().displayImage(thumbFilePath, iv, mOptions, imageSize);
            }
        }
    }
    @Override
    public void notifyDataSetChanged() {
        // Clearing the cache on every notify keeps rebound rows in step with requeried cursors.
        // This also happens after each select or edit-mode change.
        if(mInfoItemCache != null){
            mInfoItemCache.clear();
        }
        super.notifyDataSetChanged();
    }

    public void selectAll() {
        // Copies every deletable entry into the selection, so hasSelectAll then returns true.
        Set<String> keys = mDeletaleMap.keySet();
        for (String key : keys) {
            mSelectDeleteMap.put(key, mDeletaleMap.get(key));
        }
        notifyDataSetChanged();
    }
    /**
     * Reloads the deletable items for mResourceType on every call and empties the selection
     * whether edit mode is being entered or left. A null result from the table helper is replaced
     * by an empty map so the size checks keep working.
     */
    public void setEditMode(boolean isEditMode) {
        if(mSelectDeleteMap == null){
            mSelectDeleteMap = new HashMap<String, LocalProductInfo>();
        }
        mSelectDeleteMap.clear();
        if(mDeletaleMap != null){
            mDeletaleMap.clear();
        }
        mDeletaleMap = LocalThemeTableHelper.getDeletableProductListByType(
                mContext, mResourceType);
        if (mDeletaleMap == null) {
            mDeletaleMap = new HashMap<String, LocalProductInfo>();
        }
        this.mIsInEditMode = isEditMode;
        if (!this.mIsInEditMode) {
            mSelectDeleteMap.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.mSelectChangeListener = listener;
    }

    public void setSourceCode(String sourceCode) {
        this.mSourceCode = sourceCode;
    }

    /**
     * Stamps the adapter's source code on the item before opening it. Wallpapers opened with
     * isOurDetail go to the crop screen when ThemeApp.IS_COLOROS_VERSION_ABOVE30 is set, and every
     * other case opens the type's detail activity.
     */
    protected void startDetailActiviy(LocalProductInfo item, boolean isOurDetail) {
        item.sourceCode = mSourceCode;
        if (ThemeApp.IS_COLOROS_VERSION_ABOVE30 
                && item.appType == 1
                        && isOurDetail) {
            WallpaperUtil.startCropActivity(mContext, item);
        } else {
            try {
                Intent intent = new Intent();
                intent.setClass(mContext, AbstractDetailActivity.getDetailClass(item.appType));
                intent.putExtra("resource_type", item.appType);
                    // A wallpaper without a thumbnail URL passes its local file path as the
                    // thumbnail instead.
                    if (item.thumbnailUrl == null && item.appType == 1) {
                        intent.putExtra("thumb_url", item.localPath);
                    } else {
                        intent.putExtra("thumb_url", item.thumbnailUrl);
                    }
                    intent.putExtra("product_info", item);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing in this class. Subclasses can override it.
     */
    public void stopMediaPlayer() {
    }

    public void unselectAll() {
        // Leaves the deletable map untouched, so selectAll can restore the full selection later.
        mSelectDeleteMap.clear();
        notifyDataSetChanged();
    }
}
