/*
 * A vertical detail-page layout that inflates its own child views and fills them through bind
 * methods the host calls with product data: previews, tags, intro and update notes, price, comment
 * count and one optional ad card. The preview loaders share the imageUrls list, clearing it on
 * each call and handing the result to the screenshot view. bindProductResponse picks the ad view
 * by the response card's type and stores its ad data as a view tag. checkAdExposure reads that tag
 * when the view scrolls into range and reports it once, until resetExposureFlags re-arms it.
 * setIFragmentVisible must come before bindProductResponse for the video card to receive it.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.player.ui.playback.Readiness;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemeFontDetailBottomBarHolder;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.adapter.ThemeSplitAdapter;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.ad.AdData2;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.ixtavio.acs.ACSManager;
import com.oppo.cdo.card.theme.dto.AppCardDto;
import com.oppo.cdo.card.theme.dto.AppDto;
import com.oppo.cdo.card.theme.dto.ImageCardDto;
import com.oppo.cdo.card.theme.dto.v1.VideoCardDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeFontContent extends LinearLayout {
	private ExpandableView productContentView;
	private ExpandableView productUpdateNotesView;// 更新文本
	private DetailInfoView infoView;
	private DetailScreenShot screenShotView;
	private DetailLableView labelView;
	private PriceAndVipView priceAndVipView;
	private ThemeSplitView themeSplitView;

	/* 广告资源位 */
	private ViewGroup adContentView; // 广告根view
	private HorizontalAppItemView appItemView; // app group 类型
	private ImageView bannerView; // 通栏 banner 类型
	private VideoView videoCardView; // 视频 类型
	/**
	 * Kept from the last app card so refreshAppItem can update its install state later; it stays
	 * null until an app card is bound.
	 */
	private AppDto appDto;
	/**
	 * Only read in bindProductResponse, where it is passed to the video card, so setting it after
	 * that call has no effect on the bound card.
	 */
	private Readiness fragmentVisible;
	/**
	 * Result of the last video card bind; false until a video card has been bound.
	 */
	private boolean videoCardReady;

	/* 广告曝光上报开关 */
	private boolean appItemExposable = true;
	private boolean bannerExposable = true;

	/**
	 * Shared by both preview loaders and clearAll; each loader clears it before filling it, so it
	 * holds only the last call's previews.
	 */
	private final ArrayList<String> imageUrls = new ArrayList<>();
	
	/**
	 * Each constructor calls initViews, so every child field is set before any bind method can
	 * run.
	 */
	public ThemeFontContent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ThemeFontContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ThemeFontContent(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// Attaching to this layout makes the inflated views children of it, which the findViewById
		// calls below rely on.
		LayoutInflater.from(context).inflate(R.layout.theme_font_detail_content, this, true);
		setOrientation(LinearLayout.VERTICAL);
		screenShotView = findViewById(R.id.screen_shot_view);
		infoView = findViewById(R.id.info_view);
		priceAndVipView = findViewById(R.id.price_and_vip_view);
		productContentView = findViewById(R.id.product_content_view);
		// Both expandable text views get this layout as their root view.
		productContentView.setRootView(this);
		productUpdateNotesView = findViewById(R.id.product_update_notes_view);
		productUpdateNotesView.setRootView(this);
		themeSplitView = findViewById(R.id.theme_split_view);
		labelView = findViewById(R.id.label_view);
		adContentView = findViewById(R.id.ad_content);
		appItemView = findViewById(R.id.app_item);
		bannerView = findViewById(R.id.iv_banner);
		videoCardView = findViewById(R.id.video_card);
	}

	public void setIFragmentVisible(Readiness iFragmentVisible) {
		fragmentVisible = iFragmentVisible;
	}

	public final void bindProductDetails(int category, boolean isGroup, ProductDetailsInfo info, ProductDetail productDetail,
			StatParams statParams, final ThemeFontDetailBottomBarHolder holder, final AccountUtils.LoginCallback callback) {
		screenShotView.bind(category, info, statParams);
		labelView.setType(category);
		// Tags are parsed from the label string only for group details; any parse failure hides
		// the label view and logs the raw string instead of propagating.
		if(isGroup && productDetail!=null){
			String labels=productDetail.getLabels();

			try {
				List<TagDto> tags=AbsDetailActivity.parseTags(labels);
				bindTags(tags,statParams);
			}catch (Exception e){
				setLabelViewVsb(View.GONE);
				TSpaceLog.logDebug("ThemeFontContent","mDetailInfo.getLabels() transfer to json but error occur,error is "+e.toString()
						+",mDetailInfo.getLabels() is "+labels);
			}
		}
		final StatParams params = statParams;
		// Only category 0 uses the split view; every other category hides it.
		if (category == 0) {
			if (info != null) {
				themeSplitView.setProductDetailsInfo(info);
			}
			themeSplitView.setThemeInstallSuccessListener(new ThemeSplitView.ThemeInstallSuccessListener() {
				@Override
				public void onThemeInstalled(LocalProductInfo info) {
					if (info == null || themeSplitView == null) {
						return;
					}
					// The listener opens the split items only when the split view is not already
					// showing, so an install callback does not rebuild a visible list; selection
					// changes drive the bottom bar's use button.
					if (themeSplitView.getVisibility() != View.VISIBLE) {
						themeSplitView.showSplitItems(info.packageName, new ThemeSplitAdapter.SelectionListener() {
							@Override
							public void onSelectionChanged(int selectedCount, int totalCount, boolean allSelected) {
								holder.updateUseButtonState(selectedCount, totalCount, allSelected);
							}
						});
					}
				}
			});
		} else {
			themeSplitView.setVisibility(View.GONE);
		}
		// Runs for every category before the icon entry section, so the early return below skips
		// only that section.
		infoView.bindParams(params, info, callback);

		//设置图标入口
		if (info != null && "-1".equals(info.packageName)) {
			Context context = ThemeApp.appContext;
			// Below 16 on the OS version code from DeviceUtils, the entry stays in its layout
			// state and the method ends.
			if (DeviceUtils.getColorOSVersionCode() < 16) {
				return;
			}
			View setIconTitleView = findViewById(R.id.set_icon_title_view);
			if (setIconTitleView != null) {
				if (setIconTitleView.getVisibility() != View.VISIBLE) {
					setIconTitleView.setVisibility(View.VISIBLE);
				}
				TextView title = setIconTitleView.findViewById(R.id.tv_title);
				ImageView ivArrow = setIconTitleView.findViewById(R.id.iv_more_arrow);
				// Title colour and arrow drawable are changed only in this case; otherwise the
				// layout's own styling is kept.
				if (ResourceUtil.isThemeUuidDefault()) {
					title.setTextColor(Color.parseColor("#FF000000"));
					ivArrow.setImageDrawable(ThemeApp.appContext.getDrawable(R.drawable.jump_arrow_enable));
				}
				setIconTitleView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The theme check runs again at click time rather than reusing the
						// bind-time result; when it fails, a toast is shown instead of launching.
						if (ResourceUtil.isThemeUuidDefault()) {
							Intent intent = new Intent();
							intent.setAction("com.coloros.uxdesign.icon.ACTION_LAUNCH_SETTINGS");
							intent.setPackage("com.coloros.uxdesign");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Starting only after resolveActivity finds a handler avoids an
							// ActivityNotFoundException; a missing handler is logged to file.
							if (intent.resolveActivity(ThemeApp.appContext.getPackageManager()) != null) {
								getContext().startActivity(intent);
							} else {
								TSpaceLog.logToFile("ThemeFontContent", "jumpToSetIcon---fail");
							}
						} else {
							ToastUtil2.showToastResource(R.string.custom_icon_toast_text);
						}
					}
				});
			}
		}
	}

	/**
	 * Keeps only tags that are non-null with a non-empty name, e.g. [A, null, tag with ""] becomes
	 * [A]. A null or empty input leaves the label view as it was; if every tag is filtered out,
	 * the view is hidden.
	 */
	public final void bindTags(List<TagDto> mTags,StatParams statParams){
		if (mTags != null && mTags.size() > 0) {
			List<TagDto> tagList =new ArrayList<>() ;
			for (int i = 0; i < mTags.size(); i++) {
				TagDto tag =mTags.get(i);
				if (tag != null&&!TextUtils.isEmpty(tag.getName())) {
					tagList.add(tag);
				}
			}
			if (tagList.size() > 0) {
				labelView.setLabels(tagList);
				labelView.setStatMap(statParams);
			} else {
				labelView.setVisibility(View.GONE);
			}
		}
	}
	public void setLabelViewVsb(int vsb) {
		labelView.setVisibility(vsb);
	}

	/**
	 * Passes the package name to the split view without showing its items.
	 */
	public void setThemeSplit(String pkgName) {
		themeSplitView.setProductInfo(pkgName);
	}

	/**
	 * Same selection wiring as the install callback in bindProductDetails, but shows the split
	 * items unconditionally.
	 */
	public final void bindSplitView(final String pkgName, final ThemeFontDetailBottomBarHolder holder) {
		themeSplitView.showSplitItems(pkgName, new ThemeSplitAdapter.SelectionListener() {
			@Override
			public void onSelectionChanged(int selectedCount, int totalCount, boolean allSelected) {
				holder.updateUseButtonState(selectedCount, totalCount, allSelected);
			}
		});
	}

	/**
	 * mDetailInfo must be non-null since its fields are read directly. Type 5 can show several
	 * previews, any other type at most one image.
	 */
	public final void loadFontImages(List<String> previewPaths, boolean isOnline, ProductDetailsInfo mDetailInfo,
			int mThemeType) {
		imageUrls.clear();
		if (mDetailInfo.appType == 5) {
			// Triggered only online and when the given paths are empty or the first one starts
			// with "http"; a local preview list for the package then replaces them.
			if ((previewPaths == null || previewPaths.size() == 0 || previewPaths.get(0).startsWith("http")) && isOnline) {
				List<String> realFontPreviewPaths = ResourceUtil.getPreviewPaths("font", mDetailInfo.packageName);
				if (realFontPreviewPaths != null && realFontPreviewPaths.size() > 0) {
					previewPaths = realFontPreviewPaths;
				} else {
					// Online description URLs are fetched only when no paths were passed at all; a
					// passed list starting with "http" is kept as is when no local previews exist.
					if (previewPaths == null || previewPaths.size() <= 0) {
						DescriptionInfo dInfo = ResourceUtil.getDescriptionInfo(mDetailInfo.packageName, mThemeType);
						if (dInfo != null) {
							previewPaths = ResourceUtil.getOnlinePreviewUrls(dInfo);
						}
					}
				}
			}
			if (previewPaths != null && previewPaths.size() > 0){
				imageUrls.addAll(previewPaths);
			}
		} else {
			String imageUrl = null;
			// Picks one image: the local preview file, then the first preview path, then the
			// thumbnail URL. If none exists the list stays empty.
			String previewPath = ThemePaths.getPreviewPath(mDetailInfo.masterId, 0, 4);
			if (new File(previewPath).exists()) {
				imageUrl = previewPath;
			} else if (previewPaths != null && previewPaths.size() > 0) {
				imageUrl = previewPaths.get(0);
			} else if (mDetailInfo.thumbnailUrl != null && mDetailInfo.thumbnailUrl.length() > 0) {
				imageUrl = mDetailInfo.thumbnailUrl;
			}
			if (imageUrl != null) {
				imageUrls.add(imageUrl);
			}
		}
		// The layout is adjusted after the previews are handed over, using the same list.
		screenShotView.showPreviews(imageUrls, mThemeType);
		screenShotView.adjustPreviewLayout(mThemeType, imageUrls);
	}

	/**
	 * Same selection as the type 5 branch of loadFontImages, looked up under "theme" with resId,
	 * and without a layout adjustment afterwards.
	 */
	public final void loadThemeImages(List<String> previewPaths, boolean isOnline, String resId, int mThemeType) {
		imageUrls.clear();
		if ((previewPaths == null || previewPaths.size() == 0 || previewPaths.get(0).startsWith("http")) && isOnline) {
			List<String> realThemePreviewPaths = ResourceUtil.getPreviewPaths("theme", resId);
			if (realThemePreviewPaths != null && realThemePreviewPaths.size() > 0) {
				previewPaths = realThemePreviewPaths;
			} else {
				if (previewPaths == null || previewPaths.size() <= 0) {
					DescriptionInfo dInfo = ResourceUtil.getDescriptionInfo(resId, mThemeType);
					if (dInfo != null) {
						previewPaths = ResourceUtil.getOnlinePreviewUrls(dInfo);
					}
				}
			}
		}
		if (previewPaths != null && previewPaths.size() > 0) {
			imageUrls.addAll(previewPaths);
		}
		screenShotView.showPreviews(imageUrls, mThemeType);

	}

	/**
	 * The intro is always set for a non-null detail; update notes are added only for categories 0
	 * and 4 when the cached local product needs an update or DataLoadServiceHelper reports the
	 * status enabled, and the notes are non-empty. Nothing here hides the notes view, so an
	 * earlier visible state stays.
	 */
	public final void bindProductContent(int category, ProductDetail productDetail, boolean isOnline) {
		if (productDetail != null) {
			productContentView.setIntroduction(productDetail,isOnline);
			if (category == 0 || category == 4) {
				LocalProductInfo info = ProductCache.getInstance().getProduct(productDetail.getPackageName());
				if (info != null) {
					if (info.needsUpdate() || DataLoadServiceHelper.isStatusEnabled(category, info.packageName)) {
						if (!TextUtils.isEmpty(productDetail.getUpdateNotes())) {
							productUpdateNotesView.setUpdateNotesText(productDetail.getUpdateNotes());
							productUpdateNotesView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	public void setCommentItemVisible(boolean visible) {
		infoView.setCommentItemVisible(visible);
	}
	
	/**
	 * Despite its name this only refreshes the comment count on the info view.
	 */
	public final void bindDetailInfo(ProductDetailsInfo mDetailInfo, int category,  StatParams statParams) {
		/** 刷新评论数 */
		infoView.bindCommentCount(mDetailInfo, category, statParams);
	}

	/**
	 * 刷新广告应用 item 的状态
	 */
	public final void refreshAppItem() {
		// A no-op until bindProductResponse has bound an app card.
		if (appDto != null && appItemView != null) {
			appItemView.updateInstallState(appDto);
		}
	}

	public final void bindProductResponse(ProductDetailResponseDto data, boolean isOnline, StatParams statParams) {
		if (data != null) {
            // Tags from the response are applied only online; offline the label view keeps what
            // bindProductDetails set.
            if (isOnline) {
                List<TagDto> tags=data.getTags();
                bindTags(tags,statParams);
            }
			final PublishProductItemDto product = data.getProduct();
			// The split view gets the product package name on every non-null response.
			setThemeSplit(product.getPackageName());

			// Set when any card ad is shown; it decides below whether the outer ad container may
			// appear. Ad views are never hidden in this method, so one shown by an earlier call
			// stays visible.
			boolean isShowExtraAd = false;
			// appItem
			if (data.getCard() != null && data.getCard() instanceof AppCardDto) {
				final AppCardDto appCard = (AppCardDto) data.getCard();
				appDto = appCard.getApp();
				appItemView.setVisibility(View.VISIBLE);
				// The parsed ad data is stored under tag_4, where checkAdExposure and the banner
				// click read it back.
				appItemView.setTag(R.id.tag_4, AdData2.fromMap(appCard.getExt()));

				// A copy of the page stats, positioned by the card's key and code, with -1 for the
				// two remaining positions.
				StatParams appItemStatParams = new StatParams(statParams)
						.setPosition(appCard.getKey(),appCard.getCode(),-1,-1);
				appItemView.bindCard(appCard, appItemStatParams);
				isShowExtraAd = true;
			}
			// banner
			if (data.getCard() != null && data.getCard() instanceof ImageCardDto) {
				final ImageCardDto imageCardDto = (ImageCardDto) data.getCard();
				bannerView.setVisibility(View.VISIBLE);
				bannerView.setTag(R.id.tag_4, AdData2.fromMap(imageCardDto.getExt()));
				// Grid background colour as placeholder, original-size URL, recyclable, and
				// rounded corners.
				LoadImageOptions loadImageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
						.setDefaultImageResId(R.color.color_bg_grid_theme)
						.setUrlOriginal(true)
						.setRecyclable()
						.setCornerOptions(new CornerOptions.CornerOptionsBuilder(7.67F).setShape(15)
								.build())
						.build();
				ImageLoaderHelper.loadAndShowImage(imageCardDto.getImage(), bannerView, loadImageOptions);

				final StatParams excellentStatParams = new StatParams(statParams)
						.setPosition(imageCardDto.getKey(),imageCardDto.getCode(),-1,-1);
				bannerView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// When the ad click handler accepts the tag, a click stat is sent;
						// otherwise the card's action parameter is opened through OapsJumper. The
						// second stat below is sent on every click either way.
						if (AcsUtils.handleAdBannerClick(v.getContext(), bannerView.getTag(R.id.tag_4), true)) {
							StatisticsUtil2.sendStat(v.getContext(), "2024",
									"5534", excellentStatParams.toParams(), 2);
						} else {
							OapsJumper.jump(v.getContext(),imageCardDto.getActionParam(),excellentStatParams);
						}
						StatisticsUtil2.sendStat(v.getContext(), "2024",
								"5532",
								excellentStatParams.toParams(), 2);
					}
				});

				isShowExtraAd = true;
			}
			// video card
			if (data.getCard() != null && data.getCard() instanceof VideoCardDto) {
				VideoCardDto videoCard = (VideoCardDto) data.getCard();
				if(videoCard == null) {
					return;
				}
				videoCardView.setVisibility(View.VISIBLE);
				if (fragmentVisible != null) {
					videoCardView.setIFragmentVisible(fragmentVisible);
				}

				// A copy of the page stats carrying the video card's key and code as card id and
				// card code.
				StatParams videoStatParams = new StatParams(statParams);
				videoStatParams.pageInfo.cardId = String.valueOf(videoCard.getKey());
				videoStatParams.pageInfo.cardCode = String.valueOf(videoCard.getCode());
				// The bind result is kept for isVideoCardReady; both trailing values are 16 dp
				// converted to pixels.
				videoCardReady = videoCardView.bind(videoCard, videoStatParams, true, DensityUtil.dip2px(16d), DensityUtil.dip2px(16d));
				isShowExtraAd = true;
			}

			DeviceFeatures.getInstance();
			Context context = ThemeApp.appContext;
			// The outer ad container appears only on overseas devices, with no card ad shown, when
			// the net config allows outer ads and the product has ads enabled; every other case
			// hides it.
			if (DeviceFeatures.isOversea() && !isShowExtraAd && NetConfig.getInstance().isShowOuterAd() && ResourceUtil.isAdEnabled(product)) {
				adContentView.setVisibility(View.VISIBLE);
			} else {
				adContentView.setVisibility(View.GONE);
			}
		}
	}

	/** 任意一个广告 view 可见 */
	public final boolean isAdContentVisible() {
		// Counts the outer ad container and video card too, which have no exposure flags of their
		// own.
		return appItemView.getVisibility() == View.VISIBLE
				|| bannerView.getVisibility() == View.VISIBLE
				|| videoCardView.getVisibility() == View.VISIBLE
				|| adContentView.getVisibility() == View.VISIBLE;
	}

	/** 重置广告曝光标志，允许重新上报 */
	public final void resetExposureFlags() {
		appItemExposable = true;
		bannerExposable = true;
	}

	/** 关闭广告曝光上报 */
	public final void suppressExposure() {
		appItemExposable = false;
		bannerExposable = false;
	}

	/** 当前是否有可见但未上报的广告 view */
	public final boolean hasPendingExposure() {
		// True only while at least one flag is still set; e.g. once both flags are cleared this
		// returns false even with the banner on screen.
		return (appItemExposable || bannerExposable) && isAdContentVisible();
	}

	/** 计算 child 相对 rootList 的 top 偏移，最多向上累加 5 层父 view 的 top */
	private int computeOffsetTop(ListView rootList, View child) {
		// Starts from this layout's and the list's tops, then adds the tops of up to five
		// ancestors of the child, stopping at this layout. Example: this at top 100, list at 0,
		// child inside a row at top 40 inside this, giving 140.
		int top = this.getTop() + rootList.getTop();
		ViewParent parent = child.getParent();
		int depth = 0;
		while (depth < 5 && parent != this && parent instanceof View) {
			top += ((View) parent).getTop();
			parent = parent.getParent();
			depth++;
		}
		return top;
	}

	/** 广告 view 进入可见区域时上报曝光 */
	public final void checkAdExposure(ListView rootList, View footerView) {
		// The view counts as on screen when its offset top is above the footer's top and its
		// offset bottom below 0.
		if (appItemExposable && appItemView != null && appItemView.getVisibility() == View.VISIBLE) {
			int offsetTop = computeOffsetTop(rootList, appItemView);
			if (appItemView.getTop() + offsetTop < footerView.getTop()
					&& appItemView.getBottom() + offsetTop > 0) {
				// The flag clears before the tag is checked, so a view without ad data, or whose
				// isAd is not "1", also uses up its single exposure until resetExposureFlags.
				appItemExposable = false;
				Object tagObj = appItemView.getTag(R.id.tag_4);
				if (tagObj instanceof AdData2) {
					AdData2 adData = (AdData2) tagObj;
					if ("1".equals(adData.getIsAd())) {
						TSpaceLog.logDebug("acs_theme", "detail ad appItem exposure");
						DeviceFeatures.getInstance();
						Context context = ThemeApp.appContext;
						// Overseas builds use the com.ixtavio ACS manager, others the com.oppo one;
						// both get the same macro-filled first-event URLs.
						if (DeviceFeatures.isOversea()) {
							ACSManager.getInstance(ThemeApp.appContext).triggerMonitorLinkUrl(AcsUtils.fillMacrosBasic(adData.getFirstEventUrls()));
						} else {
							com.oppo.acs.ACSManager.getInstance(ThemeApp.appContext).triggerMonitorLinkUrl(AcsUtils.fillMacrosBasic(adData.getFirstEventUrls()));
						}
					}
				}
			}
		}
		if (bannerExposable && bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
			int offsetTop = computeOffsetTop(rootList, bannerView);
			if (bannerView.getTop() + offsetTop < footerView.getTop()
					&& bannerView.getBottom() + offsetTop > 0) {
				// Same window test and one-shot flag as the app item, applied to the banner.
				bannerExposable = false;
				Object tagObj = bannerView.getTag(R.id.tag_4);
				if (tagObj instanceof AdData2) {
					AdData2 adData = (AdData2) tagObj;
					if ("1".equals(adData.getIsAd())) {
						TSpaceLog.logDebug("acs_theme", "detail ad banner exposure");
						DeviceFeatures.getInstance();
						Context context = ThemeApp.appContext;
						// Chooses between the two imported ACS managers the same way as the app
						// item branch.
						if (DeviceFeatures.isOversea()) {
							ACSManager.getInstance(ThemeApp.appContext).triggerMonitorLinkUrl(AcsUtils.fillMacrosBasic(adData.getFirstEventUrls()));
						} else {
							com.oppo.acs.ACSManager.getInstance(ThemeApp.appContext).triggerMonitorLinkUrl(AcsUtils.fillMacrosBasic(adData.getFirstEventUrls()));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Releases the screenshot view and empties the preview list; ad views, flags and the stored
	 * app data are left as they are.
	 */
	public final void clearAll() {
		screenShotView.release();
		if (imageUrls != null) {
			imageUrls.clear();
		}
	}

	public final boolean isVideoCardReady() {
		return videoCardReady;
	}

	public VideoView getVideoCard() {
		return videoCardView;
	}
	
	public void setCanFavorite(boolean canFavorite) {
		infoView.setCanFavorite(canFavorite);
	}

	public void setFavoriteStatus(int status) {
		infoView.setFavoriteStatus(status);
	}

	public final void bindStatInfo(ProductDetail productDetail, String resId, boolean isOnline) {
		infoView.bindDetailInfo(productDetail,resId,isOnline);
	}

	public void setProductInfo(LocalProductInfo localProductInfo) {
		infoView.setProductInfo(localProductInfo);
	}

	public final void bindPrice(PublishProductItemDto product, ProductDetailsInfo info, StatParams params) {
		if (product != null) {
			// A price under 0.01, zero included, first adjusts the title width; nothing is bound
			// for a null product.
			if(product.getPrice()<0.01){
				infoView.updateTitleWidth();
			}
			priceAndVipView.bind(product, info, params);
		}
	}

	public final void refreshPriceAndVip() {
		// Guarded so a call before initViews has found the view does nothing.
		if (priceAndVipView == null) {
			return;
		}
		priceAndVipView.refreshVipState();
	}

}
