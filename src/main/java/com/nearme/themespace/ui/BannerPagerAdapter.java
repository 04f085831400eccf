/*
 * Feeds a looping carousel of banner DTOs into a ViewPager. instantiateItem builds or reuses
 * MirrorImageView pages and loads each page's image. The load listener caches a grey ratio per
 * image key, which getImageRatio later finds by matching the key's prefix against the banner URL.
 * Selecting a page starts exposure on an ad banner, and currentBanner tracks it until the next
 * selection or releaseCurrentBanner ends it. A click on an ad banner goes to the ad SDK; any other
 * banner sends stat events and jumps through OapsJumper. The adapter also supplies reflection
 * sizes to its views, and adjustOffset changes the mirror height and redraws them.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.imageloader.util.ImageUrlUtil;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cards.types.AdBanner;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.GreyCalculator;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.ixtavio.acs.ACSManager;
import com.oppo.cdo.card.theme.dto.BannerDto;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener,
		MirrorImageView.ReflectionSizes {
	public static final int[] EMPTY_INTS = new int[]{};
	
	/**
	 * Asked by the image listener after a bitmap loads; its answer becomes the return value of
	 * onBitmapLoaded.
	 */
	public static interface BannerVisibilityCallback {
		boolean isImageVisible();
	}
	
	/**
	 * Load callback attached to the options built in the constructor, so it serves every page
	 * loaded with those options; options built by useRoundedOptions carry no listener, so ratios
	 * stop being recorded after that call.
	 */
	public final class BannerImageListener implements LoadCallback {

		private BannerVisibilityCallback callback;
		
		public BannerImageListener(BannerVisibilityCallback callback) {
			this.callback = callback;
		}
		
		@Override
		public boolean onBitmapLoaded(String key, Bitmap bitmap) {
			if (bitmap != null) {
                // Measures only when no ratio is cached for this key or the cached value is the -1
                // "unknown" value, so each key is measured once.
                if (imageRatios.get(key) == null || imageRatios.get(key) == -1) {
                    double ratio;
                    // When status bar text colour adaptation is unsupported, a fixed 100 is stored
                    // instead of measuring the bitmap.
                    if (ThemeApp.statusBarTextColorSupported) {
                        ratio = GreyCalculator.calculateAverageGray(bitmap, PhoneParamsUtils.screenWidth, cornerRadius);
                    } else {
                        ratio = 1.0 * 100;
                    }
                    imageRatios.put(key, ratio);
                }
                // The result is the callback's visibility answer; a null bitmap or a missing
                // callback gives false.
                if (callback != null) {
                	return callback.isImageVisible();
                }
            }
			return false;
		}

		@Override
		public boolean onLoadFailed(String key, Exception e) {
			return false;
		}

		@Override
		public void onFinish() {
		}
		
	}

	/**
	 * Local copy of the constructor's list; pager positions are reduced modulo its size to index
	 * it.
	 */
	private final List<BannerDto> banners = new ArrayList<BannerDto>();
	private HeaderViewPager headerPager;
	
	private AdBanner currentBanner;
	
	/**
	 * Mirror height handed to views; it starts at cardWidth and only adjustOffset changes it.
	 */
	private int currentHeight;
	/**
	 * Returned as the mirror width and used as the base height in adjustOffset.
	 */
	private final int cardWidth;
	/**
	 * Returned as the reflection gap and added to cardWidth for each new view's max height.
	 */
	private final int cardHeight;

	private final StatParams statParams;
	private final int sourcePage;
	private final int pageType;
	/**
	 * Keyed by the image loader's key; written in onBitmapLoaded and read by prefix match in
	 * getImageRatio.
	 */
	private Map<String, Double> imageRatios;
	private int cornerRadius;
		
	/**
	 * Pages handed back by destroyItem, reused by instantiateItem before any new view is created.
	 */
	private final ArrayDeque<MirrorImageView> recycledViews;
	private LoadImageOptions displayOptions;

	public BannerPagerAdapter(HeaderViewPager headerPager, int cardWidth, int cardHeight,
			StatParams statParams, List<BannerDto> banners, int sourcePage, int pageType,
			int cornerRadius, BannerVisibilityCallback callback) {
		
		// A null statParams becomes an empty one, so onClick always has a base to build from.
		this.statParams = statParams != null ? statParams : new StatParams();
		this.sourcePage = sourcePage;
		this.pageType = pageType;
		
		this.headerPager = headerPager;
		imageRatios = new ConcurrentHashMap<String, Double>();
		recycledViews = new ArrayDeque<MirrorImageView>();
		
		this.cardWidth = cardWidth;
		this.cardHeight = cardHeight;
		// The mirror height starts at cardWidth, the same value adjustOffset returns to on a
		// negative offset.
		this.currentHeight = this.cardWidth;
		
		this.cornerRadius = cornerRadius;

		// pageType 1015 selects the home default image; any other page type uses the other
		// drawable.
		int defImage = pageType == 1015 ?
				R.drawable.bg_default_card_home : R.drawable.bg_default_card_ten;

		this.displayOptions = new LoadImageOptions.LoadImageOptionsBuilder()
				.setDefaultImageResId(defImage).setUrlOriginal(true)
				.setLoadListener(new BannerImageListener(callback)).build();

		// A null list leaves the adapter empty, so getCount returns 0.
		if (banners != null) {
			if (currentBanner != null) {
				currentBanner.onExposureEnd(headerPager.getContext());
				currentBanner = null;
			}
			this.banners.clear();
			this.banners.addAll(banners);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the options with rounded-corner ones that set no load listener.
	 */
	public void useRoundedOptions() {
		this.displayOptions = new LoadImageOptions.LoadImageOptionsBuilder()
				.setDefaultImageResId(R.drawable.bg_default_card_ten)
				.setUrlOriginal(true)
				.setCornerOptions(new CornerOptions.CornerOptionsBuilder(10).setShape(15).build())
				.build();
	}

	/**
	 * Left, top, right and bottom padding applied to each page; setItemPadding expects four
	 * values.
	 */
	private int[] padding = {0, 0, 0, 0};
	public void setItemPadding(int[] padding) {
		this.padding = padding;
	}
	
	public int getDataSize() {
		return banners.size();
	}
	
	/**
	 * Ends exposure of the previous ad banner, then starts it for the banner at position modulo
	 * count if that banner is an AdBanner. Example: with 3 banners, position 7 maps to index 1.
	 */
	public void selectBanner(final int position) {
		if (currentBanner != null) {
			currentBanner.onExposureEnd(headerPager.getContext());
			currentBanner = null;
		}
		
		int count = getDataSize();
		if (count > 0) {
			int actualPosition = position % count;
			BannerDto banner = banners.get(actualPosition);
			if (banner instanceof AdBanner) {
				currentBanner = (AdBanner) banner;
				currentBanner.onExposureStart(headerPager.getContext());
			}
		}
	}

	public void releaseCurrentBanner() {
		if (currentBanner != null) {
			currentBanner.onExposureEnd(headerPager.getContext());
			currentBanner = null;
		}
	}

	@Override
	public int getCount() {
		final int size = getDataSize();
		// Zero or one banner returns the real size, so a single banner does not loop; two or more
		// return a huge count so the pager seems endless, and each position maps to position %
		// size.
		if (size <= 1) {
			return size;
		}
		return 100000000;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MirrorImageView view;
		// New views get max height cardWidth + cardHeight and read their reflection sizes from
		// this adapter.
		if (recycledViews.size() == 0) {
			view = new MirrorImageView(headerPager.getContext());
			view.setMaxHeight(cardWidth + cardHeight);
			view.setReflectionSizes(this);
		} else {
			view = recycledViews.poll();
		}
		// Padding is set on every bind, so a pooled view takes the current padding.
		view.setPadding(padding[0], padding[1], padding[2], padding[3]);
		
		// On Android 10 and later, force dark is turned off for the page so the system does not
		// recolour the banner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			view.setForceDarkAllowed(false);
		}		
		
		container.addView(view);
		// Maps the virtual pager position to a data index; the index, not the virtual position, is
		// stored in the tag.
		position %= getDataSize();
		BannerDto banner = banners.get(position);
		if (banner != null) {
			// The tags let onClick recover the DTO and its index from the clicked view.
			view.setTag(R.id.tag_card_dto, banner);
			view.setTag(R.id.tag_position, position);
			String imageUrl = banner.getImage();
			// Image URLs of ordinary banners are rebuilt for the screen width; ad banner URLs load
			// as given.
			if (imageUrl != null && !(banner instanceof AdBanner)) {
				int width = PhoneParamsUtils.screenWidth;
				imageUrl = ImageUrlUtil.buildUrl(ThemeApp.appContext, imageUrl, width, 0, false, false);
			}
			ImageLoaderHelper.loadAndShowImage(imageUrl, view, displayOptions);
			view.setOnClickListener(this);
		}

		return view;
	}
	
	/**
	 * A negative position leaves a negative remainder in Java and returns null. Example: with 3
	 * banners, -1 gives -1 and null, while -3 gives 0 and the first banner.
	 */
	public BannerDto getBanner(int position) {
		int actualPosition = position % getDataSize();
		if (actualPosition >= 0) { 
			return banners.get(actualPosition);
		}
		return null;
	}

	/**
	 * Looks at every cached key and keeps the ratio of the last one that starts with this banner's
	 * image URL. Returns -1 when no key matches or the image is null.
	 */
	public double getImageRatio(int position) {
		int index = position % this.getDataSize();
		Double ratio = null;
		Set<String> striper = imageRatios.keySet();
		for (String key : striper) {
			String image = banners.get(index).getImage();
			if (image != null && key.startsWith(image)) {
				ratio = imageRatios.get(key);
			}
		}
		return  ratio != null ? ratio : -1;
	}

	@Override
	public void onClick(final View view) {
		// A view without a BannerDto tag is ignored.
		Object draw = view.getTag(R.id.tag_card_dto);
		if (draw instanceof BannerDto) {
			final BannerDto item = (BannerDto) draw;
			final Object posObj = view.getTag(R.id.tag_position);
			
			// For ad banners, whichever of the two entity types is present picks the ACSManager
			// that gets the click action, stat report and monitor links.
			if (item instanceof AdBanner) {
				AdBanner mAdBanner = (AdBanner) item;
				com.nearme.themespace.model.AdEntityWrapper adEntityWrapper = mAdBanner.getAdData();
				if (adEntityWrapper != null) {
					if (adEntityWrapper.getAdEntity() != null) {
						final String action = adEntityWrapper.getAdEntity().typeCode;
						// typeCode "21" preloads a web view before the click action, but only when
						// the view's context is an Activity.
						if ("21".equals(action) && view.getContext() instanceof Activity) {
							AcsUtils.preloadWebView((Activity) view.getContext());
						}
						//执行点击响应动作
						ACSManager.getInstance(ThemeApp.appContext).triggerClickAction(action,  adEntityWrapper.getAdEntity().targetUrl);
						//上报点击信息
						AcsUtils.statisticAdClick(ThemeApp.appContext, adEntityWrapper.getAdEntity());
						//执行点击监测链接
						if (adEntityWrapper.getAdEntity().clickUrls != null) {
							ACSManager.getInstance(ThemeApp.appContext).triggerMonitorLinkUrl(adEntityWrapper.getAdEntity().clickUrls);
						} else {
							TSpaceLog.logToFile("TAG", "cannot reponse the action : " + adEntityWrapper.getAdEntity());
						}
					}else if (adEntityWrapper.getOppoAdEntity() != null) {
						// Same steps as the branch above, for the second entity type and its own
						// ACSManager.
						final String action = adEntityWrapper.getOppoAdEntity().typeCode;
						if ("21".equals(action) && view.getContext() instanceof Activity) {
							AcsUtils.preloadWebView((Activity) view.getContext());
						}
						//执行点击响应动作
						com.oppo.acs.ACSManager.getInstance(ThemeApp.appContext).triggerClickAction(action,  adEntityWrapper.getOppoAdEntity().targetUrl);
						//上报点击信息
						AcsUtils.statisticAdClick(ThemeApp.appContext, adEntityWrapper.getOppoAdEntity());
						//执行点击监测链接
						if (adEntityWrapper.getOppoAdEntity().clickUrls != null) {
							com.oppo.acs.ACSManager.getInstance(ThemeApp.appContext).triggerMonitorLinkUrl(adEntityWrapper.getOppoAdEntity().clickUrls);
						} else {
							TSpaceLog.logToFile("TAG", "cannot reponse the action : " + adEntityWrapper.getOppoAdEntity());
						}
					}
				}
			} else {	
				// A click does nothing only when this is the sole banner, its id is 0 and it has
				// no action parameter; every other banner sends stats and jumps.
				if (! (item.getId() == 0 && TextUtils.isEmpty(item.getActionParam()) && getDataSize() == 1) ) {
						// The banner and position fields are filled on a new StatParams built from
						// the adapter's.
						StatParams sParam = new StatParams(statParams);
						sParam.adInfo.bannerType = "1";
						sParam.adInfo.bannerId = item.statValue("contentId");
						sParam.adInfo.extraId = null;
						Map<String, String> m = item.getStat();
						if (m != null) {
							String extra = m.get("");
							if (!TextUtils.isEmpty(extra)) {
								sParam.adInfo.extraId = extra;
							}
						}
						// cardId and cardCode carry sourcePage and pageType; posInCard is the data
						// index from the view tag.
						sParam.pageInfo.cardId = String.valueOf(sourcePage);
						sParam.pageInfo.cardCode = String.valueOf(pageType);
						sParam.pageInfo.cardPos = "0";
						sParam.pageInfo.posInCard = String.valueOf(posObj);
						// One click sends two stat events, then the jump uses the same params.
						StatisticsUtil2.sendStat(ThemeApp.appContext, "10003",
								"308", sParam.toParams(), 2);
						StatisticsUtil2.sendStat(ThemeApp.appContext,
		                        "2024", "426",
		                        sParam.toParams(), 2);
						OapsJumper.jump(view.getContext(),
								item.getActionParam(), item.getTitle(), sParam);
				}
			}
		}
	}

	/**
	 * Pools the view, clears its animation and click listener and detaches it; its tags and image
	 * stay until the next instantiateItem overwrites them.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		MirrorImageView view = (MirrorImageView) object;
		recycledViews.offer(view);
		if (view.getAnimation() != null) {
			view.clearAnimation();
		}
		view.setOnClickListener(null);
		container.removeView(view);
	}
	
	/**
	 * A positive offset sets the mirror height to cardWidth + offset, a negative one resets it to
	 * cardWidth, and zero keeps it. Example: cardWidth 300 and offset 40 give 340. Children are
	 * invalidated only when the height changes, so they redraw with the new getMirrorHeight.
	 */
	public void adjustOffset(ViewGroup container, int offset) {
		int newHeight = currentHeight;
		if (offset > 0)
			newHeight = cardWidth + offset;
		if (offset < 0)
			newHeight = cardWidth;
				
		if(newHeight != currentHeight) {
			currentHeight = newHeight;

			for (int i = 0; i < container.getChildCount(); i++) {
				View view = container.getChildAt(i);
				if (view != null) {
					view.invalidate();
				}
			}
		}
	}

	/**
	 * The three ReflectionSizes values are read by every MirrorImageView this adapter creates.
	 */
	@Override
	public int getMirrorWidth() {
		return cardWidth;
	}

	@Override
	public int getReflectionGap() {
		return cardHeight;
	}

	@Override
	public int getMirrorHeight() {
		return currentHeight;
	}
}
