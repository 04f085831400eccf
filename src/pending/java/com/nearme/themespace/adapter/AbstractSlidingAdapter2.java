/*
 * Base list adapter that mixes product rows with promotional banners placed at fixed list
 * positions. Subclasses supply the column count and build the rows for each content kind through
 * the view hooks that getView picks by mViewType. This class sizes the list, caches banners by
 * position, binds banner images, and reports banner clicks and exposures to statistics and the ad
 * SDK. Banners added through addBanners go into mBannerData and are copied into mBannerItems by
 * rebuildBannerCache, which runs on construction, on every addition and on every
 * notifyDataSetChanged.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.calvofen.support.widget.ColorLoadingView;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.model.ProductSourceWrapper;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.ui.CustomButton;
import com.nearme.themespace.ui.CustomTextView;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.ImageLoaderUtils2;
import com.nearme.themespace.util.OrderPurchaseUtils;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oppo.acs.ACSManager;
import com.oppo.cdo.d.a.a.b.z;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractSlidingAdapter2 extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Content kind chosen at construction: 1, 4 and 7 select the wallpaper, font and item layouts
	 * in getView and also set how many columns share a row in getBannerRowCount; any other value
	 * uses the three-column theme layout.
	 */
	public int mViewType;
	protected Context mContext;
    protected final DisplayImageOptions mImageOptions;
	/**
	 * Banners keyed by the list position they occupy (their selected index); getItemViewType and
	 * getCount read this, so it must be rebuilt after mBannerData changes.
	 */
	protected final SparseArray<ProductSourceWrapper> mBannerItems = new SparseArray<ProductSourceWrapper>();
	/**
	 * Every banner added so far, in insertion order; unlike mBannerItems it also keeps entries
	 * whose index fell outside the row range.
	 */
	protected final List<ProductSourceWrapper> mBannerData = new ArrayList<ProductSourceWrapper>();
	/**
	 * Statistic fields shared by the setters below; values put here stay until overwritten.
	 */
	protected Map<String, String> mStatParams = new HashMap<String, String>();

	static final class BannerViewHolder {
		BorderClickableImageView imageView;
	}
	
	protected String mTitle;
	protected String mSubtitle;
	protected String mModuleName;
	protected String mPageId;
	protected String mModuleId;
	protected String mRequestId;
    protected ProductDetailsInfo mProductDetails = null;
    protected String mSelectedPath = null;


	static final class ItemViewHolder {
		RelativeLayout rowLayout;
		ImageView coverImage;
		MusicSpectraView spectraView;
		CustomButton button;
		CustomTextView titleText;
		CustomTextView subtitleText;
		CustomTextView priceText;
        ColorInstallLoadProgress progressBar;
        ImageView markImage;
        ColorLoadingView loadingView;
	}

	static final class TripleRowHolder {
		RelativeLayout[] items = new RelativeLayout[3];
	}

	static final class PairRowHolder {
		RelativeLayout[] items = new RelativeLayout[2];
	}

	/**
	 * Records a received path as mSelectedPath only while the adapter shows fonts (type 4); for
	 * other kinds the path is dropped.
	 */
	protected OrderPurchaseUtils.TokenCallback mPathCallback = new OrderPurchaseUtils.TokenCallback() {
		@Override
		public void onTokenReceived(String path) {
            if (AbstractSlidingAdapter2.this.mViewType == 4) {
                AbstractSlidingAdapter2.this.mSelectedPath = path;
            }
		}
	};
	
	/**
	 * rebuildBannerCache runs before mImageOptions is set and before any subclass constructor
	 * body, so a subclass's getBannerColumnSize must not rely on its own fields being assigned
	 * yet.
	 */
	public AbstractSlidingAdapter2(Context context, int viewType) {
		mContext = context;
		mViewType = viewType;
		ThemePaths.init(context);
		rebuildBannerCache();
        
        mImageOptions = ImageLoaderUtils2.createDisplayOptions();
	}
	
	@Override
    public void notifyDataSetChanged() {
        // Rebuild the position cache first so getCount and getItemViewType already reflect new
        // banners when the list queries the adapter again.
        rebuildBannerCache();
        super.notifyDataSetChanged();
    }
	
	@Override
	public int getViewTypeCount() {
		// Two view types: 0 for product rows and 1 for banner positions, matching getItemViewType.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mBannerItems != null && mBannerItems.get(position)!= null ? 1 : 0;
	}

	@Override
	public int getCount() {
		// Product rows plus one extra entry per cached banner; for example 7 theme columns give
		// ceil(7/3)=3 rows, and with 2 banners the list has 5 entries.
		return getBannerRowCount() + mBannerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public final void setModuleId(String moduleId) {
		mModuleId = moduleId;
		mStatParams.put("module_id", moduleId);
	}
	
	public final void setPageId(String pageId) {
		mPageId = pageId;
		mStatParams.put("page_id", pageId);
	}
	
	public final void setRequestId(String requestId) {
		mRequestId = requestId;
	}

	public final void addStatParams(Map<String, String> params) {
		if (params != null) {
			mStatParams.putAll(params);
			// r_from is set after merging, so a caller-supplied r_from is always replaced by "2".
			mStatParams.put("r_from", "2");
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 1: 壁纸, 4: 字体, 7: 铃声, 其余按主题布局
		switch (mViewType) {
		default:
			return getThemeView(position, convertView, parent);
		case 1:
			return getWallpaperView(position, convertView, parent);
		case 4:
			return getFontView(position, convertView, parent);
		case 7:
			return getItemView(position, convertView, parent);
		}
	}

	// 实现布局适配
	protected View getThemeView(int position, View v, ViewGroup g) {
		// The base hooks return null, so a subclass must override the one its mViewType reaches or
		// the list receives no view.
		return null;
	}

	// 实现布局适配
	protected View getWallpaperView(int position, View v, ViewGroup g) {
		return null;
	}

	// 实现布局适配
	protected View getFontView(int position, View v, ViewGroup g) {
		return null;
	}

	// 实现布局适配
	protected View getItemView(int position, View v, ViewGroup g) {
		return null;
	}

	final void bindBannerHolder(BannerViewHolder holder,
			int position) {
		// Nothing is bound when no banner occupies this position.
		ProductSourceWrapper adWrap = mBannerItems.get(position);
		if (adWrap != null) {
			if (adWrap.isAd()) {
				// Ads prefer the image already stored at storeUri and fall back to the remote
				// picUrl when that file is missing.
				File adFile = new File(adWrap.getAdEntity().storeUri);
				if (adFile.exists()) {
					ImageLoader.getInstance().displayImage(
							adWrap.getAdEntity().storeUri, holder.imageView,
							mImageOptions);
				} else {
					ImageLoader.getInstance().displayImage(
							adWrap.getAdEntity().picUrl, holder.imageView,
							mImageOptions);
				}
			} else {
                // Non-ad banners show the product icon converted to a full image URL; with no
                // product info the image is left unchanged.
                if (adWrap.getProductInfo() != null) {
                    ImageLoader.getInstance().displayImage(
                            ImageLoaderUtils2
                                    .getImageUrl(adWrap.getProductInfo().getIconUrl()),
                            holder.imageView, mImageOptions);
                }
			}
			// The position tag lets the click listener (this adapter) find the banner in
			// mBannerItems later.
			holder.imageView.setTag(R.id.inline_banner_position,
					Integer.valueOf(position));
			holder.imageView.setOnClickListener(this);
		}
	}

	private int getBannerRowCount() {
		// Rows per kind: fonts hold 2 columns, type 7 one per row, everything else 3; for example
		// 5 columns give 3 font rows, 5 item rows or 2 theme rows.
		int col = getBannerColumnSize();
		switch (mViewType) {
		case 4:
			return (int) Math.ceil(col / 2.0);
		case 7:
			return (int) Math.ceil(col / 1.0);
		}
		return (int) Math.ceil(col / 3.0);
	}

	public abstract int getBannerColumnSize();

	public int getProductIndex(int rowIndex, int colIndex) {
		return 0;
	}

	public void clearBanners() {

	}

	public final ProductSourceWrapper getBannerItem(int position) {
		return mBannerItems.get(position);
	}

	public final void addBanners(List<ProductSourceWrapper> banners) {
		// Banners are appended without a duplicate check and cached at once, but the list is not
		// redrawn here; call notifyDataSetChanged for that.
		mBannerData.addAll(banners);
		rebuildBannerCache();
	}

	public final boolean hasBanners() {
		// Checks the raw list, so it is true even when no banner landed in the position cache.
		return mBannerData.size() > 0;
	}

	private void rebuildBannerCache() {
        if (mBannerData != null) {
            final Iterator<ProductSourceWrapper> iterator = mBannerData.iterator();
            while (iterator.hasNext()) {
                final ProductSourceWrapper wrap = iterator.next();
                // Only indexes from 0 through the current row count are cached; a later banner
                // with the same index replaces an earlier one, and nothing is removed from the
                // cache here.
                if (wrap.getSelectedIndex() >= 0
                        && wrap.getSelectedIndex() <= getBannerRowCount()) {
                    mBannerItems.put(wrap.getSelectedIndex(), wrap);
                }
            }
        }
    }

	final void handleBannerClick(ProductSourceWrapper adWrap,
			String pageId, int pos) {
		if (adWrap != null && mContext != null) {
			// An ad wrapper without an ad entity falls to the non-ad branch below and is handled
			// as a product banner.
			if (adWrap.isAd() && adWrap.getAdEntity() != null) {
				ACSManager.getInstance(mContext).triggerClickAction(
						adWrap.getAdEntity().typeCode,
						adWrap.getAdEntity().targetUrl);
				AcsUtils.statisticAdClick(mContext, adWrap.getAdEntity());

				// Monitor URLs and the detailed ad statistic are sent only when click URLs exist;
				// otherwise the click is just logged.
				if (adWrap.getAdEntity().clickUrls != null) {
					ACSManager.getInstance(mContext).triggerMonitorLinkUrl(
							adWrap.getAdEntity().clickUrls);

					Map<String, String> statMap = new HashMap<String, String>();
					statMap.put("module_id", mModuleId);
					statMap.put("page_id", mPageId);
					statMap.put("banner_type",
							"2");
					statMap.put("banner_id",
							String.valueOf(adWrap.getAdEntity().adId));
					statMap.put("pos", String.valueOf(pos));
					StatUtils.onStat(mContext,
							"2024",
							"423",
							statMap, 2);
				} else {
					ThemeLog.logDebug("AbstractSlidingAdapter",
							"adInfo.getAdEntity().clickUrls is null");
				}
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("module_id", mModuleId);
				map.put("page_id", mPageId);
				map.put("banner_type",
						"2");

				// Product banners record the statistic first, then open the product through the
				// shared action handler with the same map and the given pageId.
				StatUtils.onBannerItemStat(mContext,
						"2024",
						"422",
						map, pos, adWrap);
				AdPagerAdapter.AdActionHandler.performAdAction(mContext,
						adWrap.getProductInfo(), map, pageId);
			}
		}
	}

	public void onPayResult(PayResponse response) {
	}

	public z getItem2(int rowIndex, int colIndex) {
        return null;
	}

	final void reportExpose(int pos) {
		ProductSourceWrapper adWrap = mBannerItems.get(pos);
		if (adWrap != null && mContext != null) {
			// Only ad banners are reported; the exposure start uses the current time and the end
			// is sent right after with 0.
			if (adWrap.isAd()) {
				AcsUtils.statisticAdExpose(mContext, adWrap.getAdEntity(),
						System.currentTimeMillis());
				AcsUtils.statisticAdExposeEnd(mContext, adWrap.getAdEntity(),
						0L);
			}
		}
	}

	/**
	 * Counts banners whose selected index is below pos, for example indexes 0 and 3 with pos 3
	 * give 1; it scans mBannerData, so banners left out of the position cache count too.
	 */
	final int countBannersBefore(int pos) {
		int count = 0;
		for (ProductSourceWrapper banner : mBannerData) {
			if (pos > banner.getSelectedIndex()) {
				count++;
			}
		}
		return count;
	}
}
