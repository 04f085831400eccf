/*
 * Expandable list of locally installed products, split into a system group and a downloaded group,
 * or a single downloaded group for type 7. Each group is backed by a Cursor stored in mCursors
 * under the group position, and each child is a grid row of mColumnCount products that subclasses
 * build, reading products through getProductInfo, which caches them by master_id until the next
 * notifyDataSetChanged. A content observer on ProductContract.URI requeries open cursors and
 * refreshes the list until releaseCursors closes the cursors and unregisters it. Batch selection
 * compares mSelectedProducts with mSystemProducts, which is reloaded from the product table by
 * type.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.db.contract.ProductContract;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.MarkBorderClickableImageView;
import com.nearme.themespace.unlock.ColorLockUtils2;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.WallpaperUtil2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@SuppressWarnings("deprecation")
public abstract class LocalProductExpandableAdapter extends
		BaseExpandableListAdapter implements View.OnClickListener {

	public interface OnAdapterAttachListener {
		void onAttach(LocalProductExpandableAdapter adapter);
	}

	public interface OnDataChangedListener {
		void onDataChanged();
	}

	protected Context mContext;
	protected LayoutInflater mInflater;

	/**
	 * Product type; 0, 1, 2, 4 and 7 pick the group titles in the constructor, and 7 and 4 also
	 * pick one and two columns.
	 */
	protected int mType;

	/**
	 * Products of this type loaded by LocalThemeTableHelper2, keyed by string; the full set that
	 * selectAll copies and isSelectionComplete compares against.
	 */
	protected Map<String, LocalProductInfo> mSystemProducts = new HashMap<String, LocalProductInfo>();
	protected Map<String, LocalProductInfo> mSelectedProducts = new HashMap<String, LocalProductInfo>();

	/**
	 * Cursors keyed by group position; getGroupView and updateItemBackground expect a non-null
	 * cursor for every group they are called with.
	 */
	protected SparseArray<Cursor> mCursors;

	protected DisplayImageOptions mImageOptions;

	/**
	 * Created on the thread that builds the adapter, so observer callbacks are delivered on that
	 * thread.
	 */
	protected Handler mHandler = new Handler();

	protected boolean mAllSelected = false;

	protected int mColumnCount;
	protected Map<String, String> mStatParams = new HashMap<String, String>();

	private boolean mShowIndexLine;
	private ImageView mIndexLine;

	protected final class GridRowHolder {
		/**
		 * The array length is read from mColumnCount when a holder is created, so holders must be
		 * made after the constructor has set the column count.
		 */
		public RelativeLayout[] rowViews = new RelativeLayout[mColumnCount];
		public GridRowHolder() {
		}
	}
	
	protected OnAdapterAttachListener attachListener;
	private OnDataChangedListener mDataChangedListener;
	private List<String> mGroupTitles = new ArrayList<String>();
	
	/**
	 * Products already converted from cursors, keyed by master_id; cleared on every
	 * notifyDataSetChanged so requeried rows are read again.
	 */
	private LinkedHashMap<Long, LocalProductInfo> mProductInfoCache = new LinkedHashMap<Long, LocalProductInfo>();
	
	private static boolean isCursorReadable(Cursor cursor){
		// True only when the cursor is open and positioned on a row; a freshly queried or empty
		// cursor sits before the first row and counts as unreadable.
		return cursor != null && !cursor.isClosed() && !cursor.isBeforeFirst()
				&& !cursor.isAfterLast();
	}
	
	protected final LocalProductInfo getProductInfo(Cursor cursor){
		if(cursor == null){
			return null;
		}
		// The id is read before the readability check, so the caller must already have moved the
		// cursor onto a row.
		long masterId = cursor.getLong(cursor.getColumnIndex("master_id"));
		LocalProductInfo info = mProductInfoCache.get(masterId);
		// A conversion failure is swallowed and nothing is cached, so the method returns null and
		// the next call tries again.
		if(info == null && isCursorReadable(cursor)){
			try {
				info = LocalThemeTableHelper2.cursorToProductInfo(cursor);
				mProductInfoCache.put(masterId,info);
			} catch (Exception e) {
				//忽略cursor读取异常
			}
		}
		return info;
	}

	private boolean mGroupHeaderHidden = false;
	
	private final ContentObserver mContentObserver = new ContentObserver(mHandler) {
		@Override
		public final void onChange(boolean selfChange) {
			// 刷新未关闭的cursor
			if (null != mCursors) {
				// Cursors are looked up by keys 0 to size-1, so cursors stored under group
				// positions 0, 1, ... are all reached; each open one is requeried in place, then
				// the adapter refresh also clears the product cache.
				for (int i = 0; i < mCursors.size(); i++) {
					Cursor cursor = mCursors.get(i);
					if (null != cursor && !cursor.isClosed()) {
						cursor.requery();
					}
				}
			}
			
			LocalProductExpandableAdapter.this.notifyDataSetChanged();
		}
	};

	public LocalProductExpandableAdapter(Context context,
			SparseArray<Cursor> cursors, int type) {
		mContext = context;
		mCursors = cursors;
		mType = type;
           
		// 7: 铃声, 4: 字体
		if (mType == 7) {
			mColumnCount = 1;
		} else if (mType == 4) {
			mColumnCount = 2;
		} else {
			mColumnCount = 3;
		}

		mInflater = LayoutInflater.from(context);
		mImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.resource_image_default_background_color)
				.cacheInMemory(true)
				.resetViewBeforeLoading(false)
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisk(true).build();
              
		// Types 0, 1, 2 and 4 get a system group followed by a downloaded group; type 7 has only a
		// downloaded group and shows the index line; any other type gets no groups, so
		// getGroupCount returns 0.
		switch (type) {
		case 2:
			mGroupTitles.add(mContext.getResources().getString(R.string.system_lock));
			mGroupTitles.add(mContext.getResources().getString(R.string.downloaded_lock));
			break;
		case 0:
			mGroupTitles.add(mContext.getResources().getString(R.string.system_theme));
			mGroupTitles.add(mContext.getResources().getString(R.string.downloaded_theme));
			mShowIndexLine =false;
			break;

		case 1:
			mGroupTitles.add(mContext.getResources().getString(R.string.system_wallpaper));
			mGroupTitles.add(mContext.getResources().getString(R.string.downloaded_wallpaper));
			mShowIndexLine =false;
			break;
			
		case 4:
			mGroupTitles.add(mContext.getResources().getString(R.string.system_font));
			mGroupTitles.add(mContext.getResources().getString(R.string.downloaded_font));
			mShowIndexLine = false;
			break;
		case 7:
			mGroupTitles.add(mContext.getResources().getString(R.string.downloaded_ring));
			mShowIndexLine = true;
			break;
		}

		// Watches ProductContract.URI and its descendants; the registration lasts until
		// releaseCursors removes it.
		context.getContentResolver().registerContentObserver(
				ProductContract.URI, true, mContentObserver);
		ThemePaths.init(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (mCursors == null) {
			return 0;
		}
		Cursor cs = mCursors.get(groupPosition);
		if (cs == null) {
			return 0;
		}
		// Rows are rounded up: 7 products in 3 columns give 7/3=2 full rows plus 1 partial row, so
		// 3 children; an empty cursor gives 0.
		int count = cs.getCount();
		int mod = count % mColumnCount == 0 ? 0 : 1;
		count /= mColumnCount;
		return count + mod;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Type 0 only for the first group while headers are shown; later groups, and every group
		// after hideGroupHeader, use type 1 so their recycled views are kept apart.
		return mGroupHeaderHidden || groupPosition != 0 ? 1 : 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.local_group_view_item,
					parent, false);
		}
		convertView.setEnabled(false);
		TextView textView = (TextView) convertView
				.findViewById(R.id.group_item_title);
		String displayName = mGroupTitles.get(groupPosition);
		textView.setText(displayName);
		// The field keeps the index line of the group view bound most recently.
		mIndexLine = (ImageView)convertView.findViewById(R.id.index_line);
		if (mShowIndexLine) {
			mIndexLine.setVisibility(View.VISIBLE);
		} else {
			mIndexLine.setVisibility(View.GONE);
		}
		BlankButtonPage page = (BlankButtonPage) convertView
				.findViewById(R.id.group_item_blank_page);
		// A group counts as non-empty when its cursor is on a row or holds any rows; the cursor
		// for this group must not be null.
		if (isCursorReadable(mCursors.get(groupPosition)) || mCursors.get(groupPosition).getCount() > 0) {
			if (page != null) {
				page.setVisibility(View.GONE);
			}
		} else {
			// The blank page is inflated from its stub the first time a group is empty; afterwards
			// the inflated page is found directly and only its visibility changes.
			if (page == null) {
				ViewStub stub = (ViewStub) convertView
						.findViewById(R.id.group_item_blank_page_stub);
				stub.setOnInflateListener(new ViewStub.OnInflateListener() {

					@Override
					public void onInflate(android.view.ViewStub stub,
							View inflated) {
						BlankButtonPage blankPage = (BlankButtonPage) inflated;
						blankPage
								.setBackgroundResource(R.drawable.color_listitem_backgroud_tail);
						// Title resource chosen per type and group and reused in the no_prefix
						// message; the default applies to types without a case.
						int resId = R.string.downloaded_theme;
						switch (mType) {
						case 0:
							resId = groupPosition == 0 ? R.string.system_theme
									: R.string.downloaded_theme;
							break;
						case 1:
							resId = groupPosition == 0 ? R.string.system_wallpaper
									: R.string.downloaded_wallpaper;
							break;
						case 2:
							resId = groupPosition == 0 ? R.string.system_lock
									: R.string.downloaded_lock;
							break;
						case 4:
							resId = groupPosition == 0 ? R.string.system_font
									: R.string.downloaded_font;
							break;
						case 7:
							resId = R.string.downloaded_ring;
						}
						String msg = mContext.getResources().getString(resId);
						blankPage.setMessage(mContext.getResources().getString(
								R.string.no_prefix, msg));
						blankPage.setEnabled(false);
					}
				});
				stub.inflate();
			} else {
				page.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Call when the adapter is done: it clears both product maps, closes every open cursor, drops
	 * pending handler messages and unregisters the observer, so later content changes no longer
	 * requery.
	 */
	public void releaseCursors(){
		// 释放数据、关闭游标
		mSelectedProducts.clear();
		mSystemProducts.clear();

		if (null != mCursors) {
			for (int i = 0; i < mCursors.size(); i++) {
				int key = mCursors.keyAt(i);
				Cursor cursor = mCursors.get(key);

		        if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		
		mHandler.removeCallbacksAndMessages(null);
		mContext.getContentResolver().unregisterContentObserver(mContentObserver);
	}
	
	protected final void updateMaskType(LocalProductInfo info,
			MarkBorderClickableImageView previewImage) {
		boolean isUsing = false;
		// Products still downloading or marked by DataLoadServiceLauncher get the download mask,
		// unless mAllSelected is set, which always goes to the in-use check.
		if (!info.downloading && !DataLoadServiceLauncher.isKeyMarked(info.appType,
				info.packageName)
				|| mAllSelected) {
			if (info.appType == 0) {
				// Themes match when the trimmed package name equals the trimmed current theme
				// UUID.
				isUsing = ThemeDataLoadService.currentThemeUUID != null
						&& info.packageName != null
						&& info.packageName.trim().equals(
								ThemeDataLoadService.currentThemeUUID.trim());
			} else if (info.appType == 2) {
				// When the current lock package is the lock engine, the item is in use if it
				// matches the lock package reported by ColorLockUtils2 or the engine name itself;
				// otherwise trimmed names are compared.
				if (ColorLockUtils2.getEnginePackageName(mContext).equals(
						LockDataLoadService.currentLockPackageName)) {
					String pkgName = ColorLockUtils2
							.getCurrentLockPackage(mContext);
					isUsing = (!StringUtils2.isEmpty(pkgName) && pkgName
							.equals(info.packageName))
							|| (info.packageName != null && info.packageName
									.trim().equals(
											LockDataLoadService.currentLockPackageName));
				} else {
					isUsing = info.packageName != null
							&& info.packageName.trim().equals(
									LockDataLoadService.currentLockPackageName
											.trim());
				}
			} else if (info.appType == 6) {
				// Type 6 compares the package name with the current wallpaper reported by
				// LivepaperDataLoadService.
				isUsing = info.packageName != null
						&& LivepaperDataLoadService.getCurrentWallpaper(
								mContext).equals(info.packageName);
			} else if (info.appType == 4){
				// A null current typeface marks any package containing system.default.font as in
				// use; otherwise the names must match exactly.
				String name = FontDataLoadService.getCurrentTypeface(mContext);
				if (name == null && info.packageName.contains("system.default.font")){
                    isUsing = true;
                } else if (info.packageName.equals(name)){
                    isUsing = true;
                }
			}

			if (!isUsing) {
				previewImage.setMaskType(MarkBorderClickableImageView.MaskType.NONE);
			} else {
				previewImage.setMaskType(MarkBorderClickableImageView.MaskType.USING);
			}
            
		} else {
			previewImage.setMaskType(MarkBorderClickableImageView.MaskType.DOWNLOAD);
		}
	}

	protected final void loadThumbnail(LocalProductInfo info,
			ImageView previewImage, ImageSize imageSize) {
		if(info == null){
			return;
		}
		// Wallpapers try, in order: the cached copy of iconUrl, the local wallpaper file when the
		// thumbnail lies in the system wallpapers directory, and finally the thumbnail URL.
		if (info.appType == 1) {
			String path = info.iconUrl != null ? ThemePaths
					.getImageCachePath(info.iconUrl) : null;
			if (path != null && new File(path).exists()) {
				ImageLoader.getInstance().displayImage(path, previewImage,
						mImageOptions, imageSize);
			} else if (info.thumbnailUrl != null
					&& info.thumbnailUrl.contains(ThemePaths
							.getSystemWallpapersDir())) {
				// 系统壁纸直接使用本地缩略图
				ImageLoader.getInstance().displayImage(
						ThemePaths.getWallpaperPath(info.masterId,
								info.resourceName), previewImage, mImageOptions,
						imageSize);
			} else {
				ImageLoader.getInstance().displayImage(info.thumbnailUrl,
						previewImage, mImageOptions, imageSize);
			}
		} else {
			String path = null;
			// Other types pick a local thumbnail path: themes and fonts with subType 5 use
			// ResourceUtil, everything else ThemePaths by masterId and type.
			if (info.appType == 0) {
				path = ResourceUtil.getThumbnailPath("theme",
						info.packageName);
			} else if (info.appType == 4
					&& info.subType == 5) {
				path = ResourceUtil.getThumbnailPath("font",
						info.packageName);
			} else {
				path = ThemePaths.getThumbnailPath(info.masterId,
						info.appType);
			}

			// The remote icon is used only when the local file is missing and an icon URL exists;
			// otherwise the local path is loaded even if the file is absent.
			if (!new File(path).exists() && !TextUtils.isEmpty(info.iconUrl)) {
				ImageLoader.getInstance().displayImage(info.iconUrl,
						previewImage, mImageOptions, imageSize);
			} else {
				ImageLoader.getInstance().displayImage(path, previewImage,
						mImageOptions, imageSize);
			}
		}
	}

	protected final void openProductDetail(LocalProductInfo info, boolean showCrop) {
		// The module id comes from the shared stat params, so addStatParams must run before
		// opening for it to be set.
		info.moduleId = mStatParams.get("module_id");
		// When ThemeApp.isColorOsMode is set, a wallpaper with showCrop goes straight to cropping
		// and skips the detail screen and its statistics.
		if (ThemeApp.isColorOsMode && info.appType == 1 && showCrop) {
			WallpaperUtil2.startCrop(mContext, info);
		} else {
			try {
				Intent intent = new Intent();
				intent.setClass(mContext, AbstractDetailActivity.getDetailClass(info.appType));
				intent.putExtra("resource_type", info.appType);
				// Wallpapers without an icon fall back to the thumbnail URL for the preview.
				if (info.iconUrl == null && info.appType == 1) {
					intent.putExtra("thumb_url", info.thumbnailUrl);
				} else {
					intent.putExtra("thumb_url", info.iconUrl);
				}
				intent.putExtra("product_info", info);
				// These writes persist in mStatParams, so the last opened product's author stays
				// in the map for later reports.
				mStatParams.put("r_from", "2");
				mStatParams.put("author", info.designerName);
				intent.putExtra("stat_map",
						(Serializable) mStatParams);
				mContext.startActivity(intent);
				StatUtils.onProductStat(mContext,
						"2024",
						"421",
						mStatParams, info, 2);
				StatUtils.onProductStat(mContext, "10003", "7001", mStatParams, info, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void refreshData(boolean allSelected) {
		if (mSelectedProducts == null) {
			mSelectedProducts = new HashMap<String, LocalProductInfo>();
		}
		mSelectedProducts.clear();
		if (mSystemProducts != null) {
			mSystemProducts.clear();
		}
		
        // Replaces the map object; when allSelected is true the notifyDataSetChanged below loads
        // it again and compares sizes.
        mSystemProducts = LocalThemeTableHelper2.getFilteredProductsByType(mContext, mType);

		this.mAllSelected = allSelected;
		if (!allSelected) {
			mSelectedProducts.clear();
		}
		notifyDataSetChanged();
	}

	public final boolean isAllSelected() {
		return mAllSelected;
	}
	
	public final void setAttachListener(OnAdapterAttachListener attachListener) {
		this.attachListener = attachListener;
	}
	
	public void onAttachedDataChanged(){
	}

	public final int getSelectedCount() {
		return mSelectedProducts != null ? mSelectedProducts.size() : 0;
	}

	public final Map<String, LocalProductInfo> getSelectedProducts() {
		// Returns the live map, so changes by the caller alter this adapter's selection.
		return mSelectedProducts;
	}

	public final void selectAll() {
		if (mSystemProducts == null) {
			return;
		}
		Set<Entry<String, LocalProductInfo>> entries = mSystemProducts
				.entrySet();
		for (Entry<String, LocalProductInfo> entry : entries) {
			if (entry == null) {
				continue;
			}
			// Copies each system product under the same key; existing selections stay and matching
			// keys are overwritten.
			mSelectedProducts.put(entry.getKey(), entry.getValue());
		}
		notifyDataSetChanged();
	}

	public final void clearSelection() {
		mSelectedProducts.clear();
		notifyDataSetChanged();
	}

	public final boolean hasCachedProducts() {
		return mSystemProducts.size() != 0;
	}

	public final boolean isSelectionComplete() {
		// Compares sizes only, so a selection as large as the system product map counts as
		// complete.
		return mSystemProducts.size() == mSelectedProducts.size();
	}

	public final void addStatParams(Map<String, String> params) {
		if (params != null) {
			mStatParams.putAll(params);
			// A caller-supplied r_from is always replaced by "2".
			mStatParams.put("r_from", "2");
		}
	}

	@Override
	public void notifyDataSetChanged() {
		if (mProductInfoCache != null) {
		    // 清空产品对象缓存
			mProductInfoCache.clear();
		}

		// With everything selected, system products are reloaded so the selection target follows
		// the table; the listener fires only when the count changes, for example 5 products before
		// and 4 after.
		if (mAllSelected && mSystemProducts != null) {
            int mOldSystemProductsSize = mSystemProducts.size();
            mSystemProducts.clear();

            // 更新Map缓存
            mSystemProducts = LocalThemeTableHelper2.getFilteredProductsByType(mContext, mType);
            if (mOldSystemProductsSize != mSystemProducts.size()
                    && null != mDataChangedListener) {
                mDataChangedListener.onDataChanged();
            }
        }

		super.notifyDataSetChanged();
	}

	public final void setDataChangedListener(
			OnDataChangedListener dataChangedListener) {
		mDataChangedListener = dataChangedListener;
	}

	public final int getType() {
		return mType;
	}
	
	public final void hideGroupHeader() {
		// Makes every group use view type 1 in getGroupType; nothing is redrawn until the list is
		// refreshed.
		mGroupHeaderHidden = true;
	}
	
	protected final void updateItemBackground(View view, int groupPosition, int childPosition) {
		// The last row of a group, or any row of a group whose cursor is empty or not on a row,
		// gets the tail background; other rows get the middle one.
		if (!isCursorReadable(mCursors.get(groupPosition)) || mCursors.get(groupPosition).getCount() <= 0
				|| childPosition == getChildrenCount(groupPosition) - 1) {
			view.setBackgroundResource(
					R.drawable.color_listitem_backgroud_tail_normal);
		} else {
			view.setBackgroundResource(
					R.drawable.color_listitem_backgroud_middle_normal);
		}
	}
}
