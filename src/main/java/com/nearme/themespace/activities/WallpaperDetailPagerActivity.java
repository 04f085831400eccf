/*
 * Shows a swipeable full-screen pager of wallpaper details. The list of wallpapers comes from the
 * launch intent or, failing that, from a cached product list found through a bridge token.
 * onCreate resolves the list and start index, stacks the pager, a gradient cover and the bottom
 * controls, then hands a copy of the list to DetailPagerAdapter. The adapter's holders report back
 * through onStart, onLoaded, onFailed and onGrayChanged, and each of these acts only for the
 * holder at the pager's current item. The title, share icon, info panel and bottom bar are filled
 * either from the server response (bindProductInfo) or from the holder's load state
 * (renderLocalInfo). The share icon keeps its picture URL and product in view tags, which onClick
 * reads back.
 */
package com.nearme.themespace.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.host.Tagged;
import com.nearme.host.TaskManager;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.DetailPagerAdapter;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.fragments.ShareFragment;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.calvofen.support.widget.ColorViewPager;
import com.nearme.themespace.ui.DetailViewPager;
import com.nearme.themespace.ui.SlidingWallpaperView;
import com.nearme.themespace.ui.WallpaperDetailBottomBarView;
import com.nearme.themespace.ui.WallpaperDetailInfoView;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDetailPagerActivity extends Activity implements View.OnClickListener,
		Tagged, WallpaperDetailHolder.Listener,
		ColorViewPager.OnPageChangeListener, PermissionManager.PermissionCallback{
	
	/**
	 * Layer inflated from wallpaper_detail_pager_bottom; made visible whenever a page's info is
	 * rendered and hidden when the current page fails to load.
	 */
	private ViewGroup bottomView;

	private TextView titleView;

	private DetailViewPager detailViewPager;

	private DetailPagerAdapter pagerAdapter;

	private WallpaperDetailInfoView detailInfoView;
	// /for share function
	private View shareIcon;

	/**
	 * Starts at the resolved initial index but only moves in onPageSelected after a jump of more
	 * than three pages, so it marks where a GC was last requested rather than always the shown
	 * page; e.g. from 2, selecting 6 sets it to 6, while selecting 5 leaves it at 2.
	 */
	private int currentIndex;

	/**
	 * Main-looper handler handed to the bottom bar.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private WallpaperDetailBottomBarView bottomBarView;
	/**
	 * True only when the launch carried is_from_oaps and the intent list held exactly one entry; a
	 * failed load of that page then redirects to the main screen.
	 */
	private boolean singlePageFromOaps = false;
	/**
	 * Overwritten in onCreate from the intent (default false there); decides whether
	 * onPageSelected binds server data at once, and forces share mode 0.
	 */
	private boolean isFromOnline = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the intent check, so even an instance that finishes immediately stays
		// in the stack until onDestroy removes it.
		BaseActivity.ACTIVITY_STACKS.add(this);
		PermissionManager.getInstance().checkManifestPermissions(this);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		boolean isFromOaps = intent.getBooleanExtra("is_from_oaps", false);
		StatParams statParams = (StatParams) getIntent().getSerializableExtra("page_stat_context");
		// May be out of range here; it is clamped once the final list is known.
		int initIndex = intent.getIntExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
		isFromOnline = intent.getBooleanExtra("is_from_online", false);
		List<ProductDetailsInfo> pageData = (ArrayList<ProductDetailsInfo>) intent.getSerializableExtra("WallpaperDetailPagerActivity.extra_key_page_data");
		// Computed from the intent list only, so a list recovered from the cache leaves this
		// false.
		this.singlePageFromOaps = isFromOaps && pageData != null && pageData.size() == 1;
		if (pageData == null || pageData.size() <= 0){
			// 再从缓存取一下吧
			String token = intent.getStringExtra("intent_extra_data_bridge_token");
			if (token != null) {
				Object temp = CardCacheManager.getCachedWallpaper(token);
				if (temp instanceof CardCacheManager.ProductListProvider) {
					CardCacheManager.ProductListProvider provider = (CardCacheManager.ProductListProvider) temp;
					pageData = provider.getProductList();
					if (pageData != null && pageData.size() > 0) {
						// Remember the entry at the start index before filtering, so the index can
						// be remapped onto the filtered list.
						ProductDetailsInfo keyInfo = null;
						if (initIndex >= 0 && initIndex < pageData.size()) {
							keyInfo = pageData.get(initIndex);
						}
						// Filtering works on a copy, leaving the provider's list untouched.
						List<ProductDetailsInfo> infoList = new ArrayList<ProductDetailsInfo>(pageData);
						// 只保留资源类型为1的条目
						for (int i = 0; i < infoList.size(); i++) {
							ProductDetailsInfo productDetailsInfo = infoList.get(i);
							if (productDetailsInfo == null || productDetailsInfo.appType != 1) {
								infoList.remove(i);
								// Step back after a removal so the element that shifted into slot
								// i is also checked.
								i--;
							}
						}
						// Example: [A type 1, B type 2, C type 1] with initIndex 2 gives keyInfo
						// C, filtered list [A, C], new index 1; if keyInfo itself was dropped,
						// indexOf gives -1 and the clamp below resets it to 0.
						if (keyInfo != null && infoList.size() != pageData.size()) {
							initIndex = infoList.indexOf(keyInfo);
						}
						pageData = infoList;
					}
				}
			}
		}
		// Nothing left to page through, so the screen closes.
		if (pageData == null || pageData.size() <= 0) {
			finish();
			return;
		} else {
			if (initIndex < 0 || initIndex >= pageData.size()) {
				initIndex = 0;
			}
			currentIndex = initIndex;
		}
		// 设置沉浸式状态栏
		if (ThemeApp.sTransparentStatusBar) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.setStatusBarColor(Color.TRANSPARENT);
				window.setNavigationBarColor(Color.TRANSPARENT);
			}
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Three full-size layers are added in order: pager content, a cover holding the bottom
		// gradient, then the bottom controls; each later layer draws above the earlier ones.
		ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.wallpaper_detail_pager_activity, null, false);
		addContentView(rootView, flp);
		FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View view = new View(this);
		view.setBackgroundResource(R.drawable.bottom_bar_bkg);

		// The gradient strip is 100 dp tall, converted to pixels for the layout params.
		final int bottomHeight = DensityUtil.dpToPx(100.0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		RelativeLayout coverView = new RelativeLayout(this);
		coverView.addView(view, lp);
		addContentView(coverView, flp2);

		FrameLayout.LayoutParams flp3 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bottomView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.wallpaper_detail_pager_bottom, null, false);
		// Letting this layer fit system windows pads its controls away from the system bars.
		bottomView.setFitsSystemWindows(true);
		bottomView.setClipToPadding(true);
		addContentView(bottomView, flp3);

		// With a transparent status bar the layout extends under it, so the title bar is pushed
		// down by the status bar height.
		if (ThemeApp.sTransparentStatusBar) {
			// actionBar marginTop
			RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.actionbar_content);
			ViewGroup.LayoutParams titleLp = titleBar.getLayoutParams();
			if (titleLp instanceof ViewGroup.MarginLayoutParams) {
				int statusBarSize = StatusBarUtil.getStatusBarHeight(this);
				((ViewGroup.MarginLayoutParams) titleLp).topMargin = statusBarSize;
			}
		}

		shareIcon = findViewById(R.id.iv_actionbar_share_icon);
		titleView = (TextView) findViewById(R.id.tv_actionbar_title);
		detailViewPager = (DetailViewPager) findViewById(R.id.content_viewpager);
		detailInfoView = (WallpaperDetailInfoView) findViewById(R.id.detail_dialog);
		bottomBarView = (WallpaperDetailBottomBarView) findViewById(R.id.detail_bottom_view);
		findViewById(R.id.detail_bottom_block)
				.setOnClickListener(null);
		findViewById(R.id.iv_actionbar_back_icon)
				.setOnClickListener(this);
		detailInfoView.setOnClickListener(null);
		bottomBarView.setHandler(handler);
		View commentView = bottomBarView.getChildAt(0);
		if (commentView != null) {
			commentView.setBackgroundDrawable(null);
		}
		// Toggles the info panel; clicks during its animation are ignored so show and hide never
		// overlap.
		bottomBarView.setLeftClickCallback(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				if (detailInfoView.getIsAnimating()) {
					return;
				}
				// Any state other than INVISIBLE counts as shown, so it gets hidden.
				if (detailInfoView.getVisibility() != View.INVISIBLE) {
					detailInfoView.hide();
				} else {
					detailInfoView.show();
				}
			}
		});
		// The adapter gets its own copy of the list, plus the start index, stat context, action
		// bar height and online flag.
		pagerAdapter = new DetailPagerAdapter(this, detailViewPager, this,
				 new ArrayList<ProductDetailsInfo>(pageData), initIndex,statParams,getResources()
				.getDimensionPixelSize(
						R.dimen.oppo_action_bar_default_height), isFromOnline);
		bottomBarView.setStatInfo(pagerAdapter.getPrimaryInfo(initIndex), pagerAdapter.getSecondaryInfo(initIndex));
		bottomBarView.setBackgroundDrawable(null);
		if (initIndex == 0) {
			// Exposure is reported here only when the pager starts at index 0.
			bottomBarView.reportDetailExposure(pageData.get(0));
		}
		// 在布局完成时根据底栏位置更新下载按钮的位置
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public final void onGlobalLayout() {
				pagerAdapter.updateDownloadBtnTop(detailViewPager,
						bottomBarView.getTop());
			}
		};
		bottomBarView.getViewTreeObserver().addOnGlobalLayoutListener(
				globalLayoutListener);
		// 监听滑动过程
		pagerAdapter
				.setTouchDownListener(new SlidingWallpaperView.TouchDownListener() {
					@Override
					public final void onTouchDown() {
						if (detailInfoView.getVisibility() == View.VISIBLE) {
							detailInfoView.setVisibility(View.INVISIBLE);
						}
					}
				});

		detailViewPager
				.setBeingDragCallback(new DetailViewPager.BeingDragCallback() {
					@Override
					public final float transformDragOffset(float distance) {
						WallpaperDetailHolder card = pagerAdapter
								.getCard(detailViewPager.getCurrentItem());
						if (card != null) {
							return card.computeGray(distance);
						}
						return distance;
					}
				});
		detailViewPager.setOnPageChangeListener(this);
		detailViewPager.setAdapter(pagerAdapter);
		detailViewPager.setCurrentItem(initIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil2.isCtaCheckPassed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtil2.isCtaCheckPassed();
	}

	/**
	 * Fills the screen from the holder's LoadState when no server response is used. Returns false
	 * when there is no load state or product, or when the page is local-only and
	 * checkStorageManifestPermissions returns true (logged); otherwise true. bindProductInfo
	 * treats false as "nothing usable" and disables the bottom bar and share click.
	 */
	private boolean renderLocalInfo(WallpaperDetailHolder card) {
		WallpaperDetailHolder.LoadState loadState = card.getPageState();
		if (loadState != null) {
			ProductDetailsInfo productDetailsInfo = card.getProductInfo();
			if(productDetailsInfo == null) return false;
			titleView.setText(productDetailsInfo.name);
			if (bottomView != null && bottomView.getVisibility() != View.VISIBLE) {
				bottomView.setVisibility(View.VISIBLE);
			}
			bottomBarView.setClickable(true);
			bottomBarView.setFavoriteStatus(productDetailsInfo.favoriteStatus);
			bottomBarView.setProductInfo(WallpaperDetailPagerActivity.this, productDetailsInfo, getShareMode(productDetailsInfo), null);

			// Local-only pages pass an empty name to the info panel while the title still shows
			// the product name.
			String name = loadState.isLocalOnly ? "" : productDetailsInfo.name;
			detailInfoView.setFullInfo(name, loadState.releaseTime, loadState.fileSize, loadState.downSpan, loadState.extraInfo);
			detailInfoView.setLabelsFromJson(pagerAdapter.getPrimaryInfo(detailViewPager.getCurrentItem()), loadState.labelsJson);

			// Share icon appears only with a share URL on a page that is not local-only; its tags
			// carry the URL and product for onClick.
			if (loadState.sharePicUrl != null && !loadState.isLocalOnly) {
				if (shareIcon.getVisibility() != View.VISIBLE) {
					shareIcon.setVisibility(View.VISIBLE);
				}
				shareIcon.setOnClickListener(this);
				shareIcon.setTag(R.id.tag_first, loadState.sharePicUrl);
				shareIcon.setTag(R.id.tag_second, productDetailsInfo);
			} else {
				shareIcon.setVisibility(View.GONE);
			}
			// The bottom bar receives the share URL even when the icon is hidden, so it may be
			// null.
			bottomBarView.setSharePicUrl(loadState.sharePicUrl);

			if (loadState.isLocalOnly && PermissionManager.getInstance().checkStorageManifestPermissions(this)) {
				TSpaceLog.logToFile("WallpaperDetailPagerActivity", "renderLocalFinish---checkStorageManifestPermissions, productInfo = " + productDetailsInfo);
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 实现标题渐变功能
	 */
	@Override
	public final void onGrayChanged(WallpaperDetailHolder holder) {
		// Callbacks from off-screen holders are ignored so neighbouring pages cannot recolor the
		// title.
		int currentItem = holder.getPosition();
		if (currentItem != detailViewPager.getCurrentItem()) {
			return;
		}
		double r = holder.getImageGray();
		// 大于200为浅色，标题显示黑色; 否则显示白色
		int compare = r == -1 ? 0 : (r > 200 ? 1 : -1);
		if (compare > 0) {
			titleView.setTextColor(Color.BLACK);
			BaseActivity.setStatusTextColor(detailViewPager.getContext(), true);
			return;
		}
		titleView.setTextColor(Color.WHITE);
		BaseActivity.setStatusTextColor(detailViewPager.getContext(), false);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The title follows the page once it is selected; scrolling itself changes nothing.
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Online pages bind server data directly. Offline pages first render local state through
	 * onStart and resume the holder, then bind server data only when the local file is missing.
	 */
	@Override
	public final void onPageSelected(int position) {
		bottomBarView.setStatInfo(pagerAdapter.getPrimaryInfo(position), pagerAdapter.getSecondaryInfo(position));
		if (isFromOnline) {
			bindProductInfo(pagerAdapter.getCard(position), false);
		} else {
			WallpaperDetailHolder card = pagerAdapter.getCard(position);
			onStart(card);
			if (card != null) {
				card.resume();
				if (!WallpaperUtil.hasLocalFile(card.getProductInfo().localPath)) {
					bindProductInfo(card, false);
				}
			}
		}
		bottomBarView.reportDetailExposure(pagerAdapter.getProductInfo(position));
		
		// A GC is requested only after moving more than three pages away from currentIndex.
		if (position - currentIndex > 3 || position - currentIndex < -3) {
			currentIndex = position;
			System.gc();
		}
	}

	@Override
	public final void onLoaded(WallpaperDetailHolder card) {
		// Only the current page binds. fromLoading true skips the extra resume and allows the
		// single-page redirect.
		if (card.getPosition() == detailViewPager.getCurrentItem()) {
			bindProductInfo(card, true);
		}
	}

	@Override
	public final void onFailed(WallpaperDetailHolder card) {
		// Failures of pages other than the current one are ignored.
		if (detailViewPager != null && card.getPosition() != detailViewPager.getCurrentItem()) {
			return;
		}
		// 加载失败时，将编辑，分享，评论等按钮都屏蔽掉
		if (bottomView != null) {
			if (bottomView.getVisibility() != View.GONE) {
				bottomView.setVisibility(View.GONE);
			}
		}
		// 分享按钮要单独屏蔽掉
		if (shareIcon != null) {
			if (shareIcon.getVisibility() != View.GONE) {
				shareIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onStart(WallpaperDetailHolder card) {
		// Renders local info only for the holder at the current item.
		if (card != null && card.getPosition() == detailViewPager.getCurrentItem()) {
			renderLocalInfo(card);
		}
	}

	/**
	 * 0 for online pages, 2 when the product's local file exists, otherwise 1, including a null
	 * product.
	 */
	private int getShareMode (ProductDetailsInfo productskin) {
		if (isFromOnline) {
			return 0;
		}
		if (productskin != null && WallpaperUtil.hasLocalFile(productskin.localPath)) {
			return 2;
		}
		return 1;
	}

	/**
	 * Recolors the title first, then prefers the server response. Without one it falls back to
	 * renderLocalInfo, and if that also fails it disables the bottom bar and share click. A failed
	 * load on a single-page oaps launch redirects and returns before the holder is resumed; calls
	 * not coming from a load resume the holder at the end.
	 */
	private void bindProductInfo(WallpaperDetailHolder card, boolean fromLoading) {
		if (card != null) {
			onGrayChanged(card);
			ProductDetailResponseDto dto = card.getDetailResponse();
			if (dto != null) {
				PublishProductItemDto localData = dto.getProduct();
				ProductDetailsInfo productDetailsInfo = card.getProductInfo();
				titleView.setText(localData.getName());
				if (bottomView != null && bottomView.getVisibility() != View.VISIBLE) {
					bottomView.setVisibility(View.VISIBLE);
				}
				String sharePicUrl = null;
				List<String> rawPicUrl = localData.getRawPicUrl();
				if (rawPicUrl != null && rawPicUrl.size() > 0) {
					// The first raw picture URL, expanded to a full URL, becomes the share
					// picture; the bottom bar is updated only in that case.
					sharePicUrl = UrlUtil.getFullUrl(rawPicUrl.get(0));
					bottomBarView.setSharePicUrl(sharePicUrl);
				}
				if (sharePicUrl != null) {
					if (shareIcon.getVisibility() != View.VISIBLE) {
						shareIcon.setVisibility(View.VISIBLE);
					}
					shareIcon.setOnClickListener(this);
					shareIcon.setTag(R.id.tag_first, sharePicUrl);
					if (localData.getExt() != null) {
						// The share link from ext is copied onto the product before it is stored
						// as a tag, so the share dialog receives it.
						productDetailsInfo.shareUrl = (String) localData.getExt().get(ExtConstants.SHARE_URL);
					}
					shareIcon.setTag(R.id.tag_second, productDetailsInfo);
				} else {
					// 没有原图的url
					shareIcon.setVisibility(View.GONE);
				}

				detailInfoView.setBasicInfo(localData.getName(), localData.getReleaseTime(),
						localData.getFileSize(), localData.getDownSpan());
				detailInfoView.setLabels(pagerAdapter.getPrimaryInfo(detailViewPager.getCurrentItem()), dto.getTags());
				bottomBarView.setClickable(true);
				bottomBarView.setProductInfo(WallpaperDetailPagerActivity.this, productDetailsInfo, getShareMode(productDetailsInfo), localData);
				bottomBarView.setFavoriteStatus(localData.getFavoriteStatus());
				bottomBarView.convertTrial(localData.getPayFlag(), localData.getFileMd5(), localData.getPackageName());
			} else {
				if(!renderLocalInfo(card)) {
					bottomBarView.setClickable(false);
					shareIcon.setOnClickListener(null);
					if (fromLoading && singlePageFromOaps) {
						jumpToThemeMain();
						return;
					}
				}
			}
			if (!fromLoading) {
				card.resume();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open info panel; only a second press leaves the screen.
		if (detailInfoView != null && detailInfoView.getVisibility() == View.VISIBLE) {
			detailInfoView.setVisibility(View.INVISIBLE);
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_back_icon:
			finish();
			break;
		// Needs a non-empty URL tag and a ProductDetailsInfo tag, otherwise nothing happens. The
		// dialog is anchored at the icon's centre in window coordinates, e.g. an icon at (900, 60)
		// sized 48x48 gives (924, 84). The share stat is sent only if show does not throw; any
		// throwable is printed.
		case R.id.iv_actionbar_share_icon:
			Object tag = v.getTag(R.id.tag_first);
			if (tag instanceof String) {
				if (((String) tag).length() > 0) {
					Object info = v.getTag(R.id.tag_second);
					if (!(info instanceof ProductDetailsInfo)) {
						return;
					}
					ShareFragment shareFragment = new ShareFragment();
					Bundle bundle = new Bundle();
					bundle.putString("share_picture_uri",
							(String) tag);
					bundle.putParcelable("share_resource_info",
							(ProductDetailsInfo) info);
					int[] position = new int[2];
					shareIcon.getLocationInWindow(position);
					position[0] += shareIcon.getWidth() / 2;
					position[1] += shareIcon.getHeight() / 2;
					bundle.putIntArray("position", position);
					shareFragment.setArguments(bundle);
					try {
						shareFragment.show(getFragmentManager(),
								"ShareFragment");
						// 分享统计
						StatisticsUtil2.reportProductDetailStatDefault(this,
								"10011", "5524",
								pagerAdapter.getPrimaryInfo(detailViewPager.getCurrentItem()).toParams(), (ProductDetailsInfo) info);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels tasks registered under this activity's tag, releases the bottom bar and
		// unregisters the layout listener; exceptions during unregistering are printed, not
		// rethrown.
		super.onDestroy();
		BaseActivity.ACTIVITY_STACKS.remove(this);
		TaskManager.getInstance().cancelByTag(this);
		if (bottomBarView != null) {
			bottomBarView.release();
		}
		try {
			if (globalLayoutListener != null) {
				bottomBarView.getViewTreeObserver().removeOnGlobalLayoutListener(
						globalLayoutListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        System.gc();
	}

	/**
	 * Shows an error toast, opens the main activity with the tab extra and CLEAR_TOP, then closes
	 * this screen.
	 */
	private void jumpToThemeMain() {
		ToastUtil2.showToastResource(R.string.oaps_jump_error);
		Intent cIntent = new Intent();
		cIntent.setClass(this, ThemeMainActivity.class);
		cIntent.putExtra("theme_main_activity_module_tab", "70");
		cIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(cIntent);
		finish();
	}

	/**
	 * Built once from toString, so the tag used with TaskManager stays the same for the activity's
	 * whole life.
	 */
	private String cachedTag;
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
	
	@Override
	public String getTag() {
		if (cachedTag == null) {
			cachedTag = this.toString();
		}
		return cachedTag;
	}
	
    @Override	
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionManager, passing this activity as the callback.
        PermissionManager.getInstance().handlePermissionResult(this, permissions, grantResults, requestCode);
    }

	@Override
	public final void onPermissionsGranted(List<String> granted) {
		// Once storage read is granted, the current page and its neighbours are recycled and
		// reloaded.
		if (granted.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && detailViewPager!= null && pagerAdapter!= null) {
			int nCurrentIndex = detailViewPager.getCurrentItem();
			if (nCurrentIndex >= 0) {
				WallpaperDetailHolder wdHolderObject = pagerAdapter.getCard(nCurrentIndex);
				if (wdHolderObject != null) {
					wdHolderObject.recycle();
					wdHolderObject.load();
				}
			}
			
			// Example: current 0 skips the left index -1 and reloads 0 and 1; current 3 reloads 3,
			// 2 and 4.
			nCurrentIndex -= 1;
			 if (nCurrentIndex >= 0) {
				WallpaperDetailHolder leftWdHolderObject = pagerAdapter.getCard(nCurrentIndex);
				if (leftWdHolderObject != null) {
					leftWdHolderObject.recycle();
					leftWdHolderObject.load();
				}
			}
			 nCurrentIndex += 2;
			 if (nCurrentIndex > 0) {
				WallpaperDetailHolder rightWdHolderObject = pagerAdapter.getCard(nCurrentIndex);
				if (rightWdHolderObject != null) {
					rightWdHolderObject.recycle();
					rightWdHolderObject.load();
				}
			}
		}
	}

	@Override
	public final void onPermissionsDenied() {
	}
}
