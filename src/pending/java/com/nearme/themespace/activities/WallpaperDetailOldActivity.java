/*
 * Shows a paged wallpaper detail screen, built in onCreate from an intent list or from bridged
 * card data, with an action bar, a bottom action bar and an info panel layered over a
 * DetailViewPager. When recommendations are enabled, only the opened item is paged at first, and
 * more items arrive in pages of 10 from NetRequest.requestRecommendList. Another page is requested
 * whenever scrolling settles at the end of what was loaded. Page selection and CardBinder
 * callbacks feed refreshPageInfo or renderPage, which copy online or local details into the title,
 * share icon, info panel and bottom bar and report exposure stats.
 */
package com.nearme.themespace.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.WallpaperDetailPageAdapter;
import com.nearme.themespace.cards.CardStatHelper;
import com.nearme.themespace.fragments.ShareFragment;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.stat.StatContext;
import com.calvofen.support.widget.ColorViewPager;
import com.nearme.themespace.ui.DetailViewPager;
import com.nearme.themespace.ui.SlidingWallpaperView;
import com.nearme.themespace.ui.WallpaperDetailBottomBarView;
import com.nearme.themespace.ui.WallpaperDetailInfoView;
import com.nearme.themespace.util.ApplyHelper;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.DeviceUtil;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.PermissionUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.transaction.TransactionManager;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.card.theme.dto.ItemListDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper detail page Activity
 */
public class WallpaperDetailOldActivity  extends AppCompatActivity implements
        View.OnClickListener,
        CardBinder.CardCallback,
        ColorViewPager.OnPageChangeListener,
        PermissionUtil.PermissionCallback,
        TransactionTag {

    /**
     * Cap on recommended items, which are fetched in pages of 10. requestRecommends stops once
     * hasRequestedSize + 10 exceeds it, so with 31 at most three full pages (30 items) load, and
     * with 21 at most two (20 items).
     */
    private static final int maxRecommendSize = DeviceUtil.isLowEndDevice(ThemeApp.instance) ? 21 : 31;

    private ViewGroup bottomLayout;
    private DetailViewPager viewPager;
    private WallpaperDetailBottomBarView bottomBarView;
    private TextView titleView;
    private View shareIcon;
    /**
     * Package-private so the left-click listener class in this package can toggle it.
     */
    WallpaperDetailInfoView infoView;

    /**
     * Position at which garbage collection last ran in onPageSelected; a jump of more than three
     * pages from it triggers another.
     */
    private int lastPosition;
    private WallpaperDetailPageAdapter pageAdapter;
    /**
     * Main-thread handler handed to the bottom bar in onCreate.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private boolean isFromOaps = false;

    /**
     * Pager index of the item the user opened. It is 0 when recommendations are on, because the
     * opened item is then the only initial page; otherwise it is the item's index in the passed
     * list. The page at this index reports scene exposure instead of item exposure.
     */
    private int firstPageIndex;
    private String sceneOpenDetail;

    /**
     * Paging state for recommendations. isRequesting is cleared from the network callbacks, and
     * currentPosition stays -1 until a page is selected. requestStart is the server offset for the
     * next page and hasRequestedSize is the count received so far; each response advances both by
     * the number of items it returns.
     */
    private boolean hasNextPage = true;
    private volatile boolean isRequesting = false;
    private int currentPosition = -1;
    private int requestStart;
    private int hasRequestedSize;
    /**
     * The opened item; its master id and app type key every recommendation request.
     */
    private ProductDetailsInfo firstInfo;
    private boolean isRecommendEnabled = true;
    private boolean isFromOnline = true;

    /**
     * Filled lazily by getTag.
     */
    private String cachedTag;

    @Override
    @Click
    public void onClick(View view ) {
        // Back closes the page. The share icon opens ShareFragment using the picture URL and
        // product that renderPage or refreshPageInfo stored in its tags, and does nothing if
        // either tag is missing or the URL is empty.
        switch (view.getId()) {
            case R.id.iv_actionbar_back_icon:
                finish();
                break;
            case R.id.iv_actionbar_share_icon:
                Object first = view.getTag(R.id.tag_first);
                if (!(first instanceof String)) {
                    return;
                }
                String currentPicturePath = (String) first;
                if (currentPicturePath.length() <= 0) {
                    return;
                }
                Object second = view.getTag(R.id.tag_second);
                if (!(second instanceof ProductDetailsInfo)) {
                    return;
                }
                ProductDetailsInfo info = (ProductDetailsInfo) second;

                ShareFragment dialog = new ShareFragment();
                Bundle data = new Bundle();
                data.putString("share_picture_uri", currentPicturePath);
                data.putParcelable("share_resource_info", info);

                // Center of the share icon in window coordinates, passed to the dialog; an icon at
                // (900, 60) sized 48x48 gives (924, 84).
                int[] position = new int[2];
                shareIcon.getLocationInWindow(position);
                position[0] += (shareIcon.getWidth() / 2);
                position[1] += (shareIcon.getHeight() / 2);
                data.putIntArray("position", position);

                dialog.setArguments(data);
                // Any failure while showing the dialog or logging the stat is only printed, so the
                // tap is dropped.
                try {
                    dialog.show(getSupportFragmentManager(), "ShareFragment");
                    int index = viewPager.getCurrentItem();
                    StatUtil.onStatEvent("10011", "5524",
                            pageAdapter.getPageStatContext(index).map(), ProductDetailsInfo.copy(info));
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any early finish; onDestroy removes it.
        BaseActivity.ACTIVITY_STACKS.add(this);
        PermissionUtil.getInstance().registerCallback(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        isFromOaps = intent.getBooleanExtra("is_from_oaps", false);
        StatContext ctx = (StatContext) getIntent().getSerializableExtra(
                "page_stat_context");
        isRecommendEnabled = intent.getBooleanExtra("request_recommends_enabled", true);
        sceneOpenDetail = intent.getStringExtra("key_scene_open_detail");
        // Starting index; values outside the final list are reset to 0 further down.
        int index = intent.getIntExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
        isFromOnline = intent.getBooleanExtra("is_from_online", false);

        List<ProductDetailsInfo> infosFinal = (List<ProductDetailsInfo>) intent.getSerializableExtra(
                        "WallpaperDetailPagerActivity.extra_key_page_data");

        // The OAPS flag stays set only when exactly one item came in the intent. refreshPageInfo
        // uses it to leave for the main screen when that single item can't be shown.
        isFromOaps = (isFromOaps && (infosFinal != null && infosFinal.size() == 1));

        // Without an item list in the extras, items come from bridge data that CardStatHelper
        // holds under the token.
        if ((infosFinal == null || infosFinal.size() <= 0)) {
            String extra = intent.getStringExtra("intent_extra_data_bridge_token");
            if (extra != null) {
                Object bridgeData = CardStatHelper.getBridgeData(extra);
                if (bridgeData instanceof CardStatHelper.ProductListProvider) {
                    CardStatHelper.ProductListProvider provider =
                            (CardStatHelper.ProductListProvider) bridgeData;
                    List<ProductDetailsInfo> list = provider.getList();
                    if (list != null && list.size() > 0) {
                        ProductDetailsInfo info = null;
                        // The tapped item is remembered before filtering so its index can be
                        // remapped afterwards.
                        if (index >= 0 && index < list.size()) {
                            info = list.get(index);
                        }
                        // Keep only wallpaper items
                        List<ProductDetailsInfo> filtered = new ArrayList<>(list);
                        // Removing while iterating: i-- keeps the element that slides into slot i
                        // from being skipped.
                        for (int i = 0; i < filtered.size(); i++) {
                            ProductDetailsInfo item = filtered.get(i);
                            if (item == null || item.appType != 1) {
                                filtered.remove(i);
                                i--;
                            }
                        }
                        infosFinal = filtered;
                        // The tapped item is looked up again in the filtered list. For example,
                        // list [A(type 1), B(type 2), C(type 1)] with index 2 gives info C,
                        // filtered [A, C] and index 1. If the tapped item itself was dropped,
                        // indexOf yields -1 and the range check below resets the index to 0.
                        if (info != null && infosFinal.size() != list.size()) {
                            index = infosFinal.indexOf(info);
                        }
                    }
                }
            }
        }

        if (infosFinal != null && infosFinal.size() > 0) {
            if (index < 0 || index >= infosFinal.size()) {
                index = 0;
            }
            lastPosition = index;

            // Draws edge to edge under transparent system bars; the action bar top margin set
            // further down makes room for the status bar.
            if (ThemeApp.sTransparentStatusBar) {
                Activity activity = ((Activity) this);
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                int version = Build.VERSION.SDK_INT;
                if (version >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                }
            }

            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            FrameLayout.LayoutParams contentLp =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Three layers go into the content frame in order: the pager page, a 100dp background
            // pinned to the bottom, then the bottom bar layout. Each one is drawn over the
            // previous.
            View detailPage = LayoutInflater.from(this)
                    .inflate(R.layout.wallpaper_detail_pager_activity, null, false);
            addContentView(detailPage, contentLp);

            int bottomHeight = DensityUtil2.dip2px(100.0);

            View bottomBg = new View(this);
            bottomBg.setBackgroundResource(R.drawable.bottom_bar_bkg);
            RelativeLayout.LayoutParams rlp =
                    new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomHeight);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout bottomBgLayout = new RelativeLayout(this);
            bottomBgLayout.addView(bottomBg,  rlp);
            addContentView(bottomBgLayout,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            FrameLayout.LayoutParams bottomLp =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            bottomLayout = (ViewGroup) LayoutInflater.from(this)
                    .inflate(R.layout.wallpaper_detail_pager_bottom, null, false);
            bottomLayout.setFitsSystemWindows(true);
            bottomLayout.setClipToPadding(true);

            addContentView(bottomLayout, bottomLp);

            if (ThemeApp.sTransparentStatusBar) {
                // Moves the action bar down by the status bar height so it is not drawn under it.
                ViewGroup.LayoutParams lp =
                        ((RelativeLayout)findViewById(R.id.actionbar_content)).getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = StatusBarUtil.getStatusBarHeight(this);
                }
            }

            shareIcon = findViewById(R.id.iv_actionbar_share_icon);
            titleView = (TextView) findViewById(R.id.tv_actionbar_title);
            viewPager = (DetailViewPager) findViewById(R.id.content_viewpager);
            infoView = (WallpaperDetailInfoView) findViewById(R.id.detail_dialog);
            bottomBarView = (WallpaperDetailBottomBarView) findViewById(R.id.detail_bottom_view);
            View emptyView = findViewById(R.id.detail_bottom_block);
            // setOnClickListener makes a view clickable even with a null listener, so these views
            // consume taps instead of passing them to views beneath.
            emptyView.setOnClickListener(null);

            View detailBar = findViewById(R.id.iv_actionbar_back_icon);
            detailBar.setOnClickListener(this);
            infoView.setOnClickListener(null);

            bottomBarView.setHandler(handler);
            View child = bottomBarView.getChildAt(0);
            if (child != null) {
                child.setBackgroundDrawable(null);
            }
            // The bottom bar's left button toggles the info panel with animation.
            bottomBarView.setLeftClickCallback(new WallpaperDetailOldActivity$1(this));

            firstInfo = infosFinal.get(index);
            List<ProductDetailsInfo> infos = new ArrayList<>();
            int firstPageIndex;
            // With recommendations, the pager starts with only the opened item and grows as
            // recommendations arrive. Otherwise the full list is paged, starting at the opened
            // index.
            if (isRecommendEnabled) {
                firstPageIndex = 0;
                infos.add(firstInfo);
            } else {
                firstPageIndex = index;
                infos.addAll(infosFinal);
            }
            this.firstPageIndex = firstPageIndex;

            pageAdapter =
                    new WallpaperDetailPageAdapter(this, viewPager, this, infos, ctx,
                            getResources().getDimensionPixelSize(R.dimen.oppo_action_bar_default_height),
                            isFromOnline);

            // Stat contexts for page 0 are set up front; onPageSelected replaces them for each
            // selected page.
            bottomBarView.setStatContexts(pageAdapter.getPageStatContext(0), pageAdapter.getCardStatContext(0));

            bottomBarView.setBackgroundDrawable(null);

            // The product is bound right away only when the opened item is page 0; otherwise
            // onPageSelected binds it.
            if (firstPageIndex == 0) {
                ProductDetailsInfo info = infos.get(0);
                bottomBarView.setProductInfo(info);
            }

            // Listener for the download button position
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    // Set margin top
                    pageAdapter.updateDownloadBtnTop(viewPager, bottomBarView.getTop());
                }
            };
            // Runs after every layout pass so the adapter keeps download buttons aligned with the
            // bar's current top; onDestroy removes it.
            bottomBarView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

            // Any touch down on a wallpaper hides a visible info panel without animation.
            pageAdapter.setTouchDownListener(new SlidingWallpaperView.TouchDownListener() {
                @Override
                public final void onTouchDown() {
                    if (infoView.getVisibility() == View.VISIBLE) { infoView.setVisibility(View.INVISIBLE); }
                }
            });
            // Lets the current card reshape drag progress; with no card for the current item, the
            // position passes through unchanged.
            viewPager.setBeingDragCallback(new DetailViewPager.BeingDragCallback() {
                @Override
                public final float onBeingDrag(float position) {
                    CardBinder cardBinder = pageAdapter.getCard(viewPager.getCurrentItem());
                    if (cardBinder != null) {
                        return cardBinder.onBeingDrag(position);
                    }
                    return position;
                }
            });
            viewPager.setOnPageChangeListener(this);

            // With recommendations on, the adapter is attached only when the first request
            // finishes or fails, so the pager has no adapter until then.
            if (isRecommendEnabled) {
                requestRecommends();
            } else {
                LogUtil2.info("WallpaperDetailPagerActivity", "mIsEnableAlgorithmRecommend = " + isRecommendEnabled);
                viewPager.setAdapter(pageAdapter);
                viewPager.setCurrentItem(firstPageIndex);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open info panel and only then leaves the page.
        if (infoView != null && infoView.getVisibility() == View.VISIBLE) {
            infoView.setVisibility(View.INVISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Points the bottom bar's stats at the new page before the refresh below uses them.
        bottomBarView.setStatContexts(pageAdapter.getPageStatContext(position), pageAdapter.getCardStatContext(position));
        this.currentPosition = position;
        CardBinder cardBinder = pageAdapter.getCard(position);
        // Online pages refresh from the card's response. Local pages first render from local info,
        // and refresh only when their path is not a personal path.
        if (isFromOnline) {
            refreshPageInfo(cardBinder, false);
        } else {
            onPageRendered(cardBinder);
            if (cardBinder != null) {
                cardBinder.onSelected();
                String currentPosLocalPath = cardBinder.getProductInfo().mLocalThemePath;
                if (!ApplyHelper.isPersonalPath(currentPosLocalPath)) {
                    refreshPageInfo(cardBinder, false);
                }
            }
        }
        ProductDetailsInfo localProduct = pageAdapter.getProduct(position);
        bottomBarView.setProductInfo(localProduct);
        if (cardBinder != null) {
            // The opened page reports scene exposure with the scene from the intent; any other
            // page reports item exposure.
            if (firstPageIndex != position) {
                ProductDetailResponseDto responseDto = cardBinder.getResponseDto();
                pageAdapter.reportItemExposure(responseDto, isRecommendEnabled, position);
            } else {
                ProductDetailResponseDto responseDto = cardBinder.getResponseDto();
                pageAdapter.reportSceneExposure(responseDto, sceneOpenDetail, position);
            }
        }
        // Forces a collection once the user moves more than three pages from the last collection
        // point. Going from 2 to 6 (difference 4) collects and moves lastPosition to 6; going from
        // 2 to 5 does not.
        if (position - lastPosition > 3 || position - lastPosition < -3) {
            lastPosition = position;
            System.gc();
        }
    }

    @Override
    public final void onCardShown(CardBinder cardBinder){
        // Callbacks for pages other than the current one are ignored. Refreshing with isFromShow
        // true does not ask the card to request details again.
        if (cardBinder.getPosition() == viewPager.getCurrentItem()){
            refreshPageInfo(cardBinder, true);
            // Scene exposure for the opened page, reported here when it is page 0.
            if (firstPageIndex == 0 && cardBinder.getPosition() == 0) {
                ProductDetailResponseDto responseDto = cardBinder.getResponseDto();
                pageAdapter.reportSceneExposure(responseDto, sceneOpenDetail, 0);
            }
        }
    }

    @Override
    public final void onRenderFailed(CardBinder cardBinder) {
        // Failures of off-screen cards are ignored. For the current card, or when the card or
        // pager is null, the bottom layout and share icon are hidden.
        if (cardBinder !=null && viewPager !=null && cardBinder.getPosition() != viewPager.getCurrentItem()) {
            return;
        }
        if (bottomLayout != null && bottomLayout.getVisibility() != View.GONE) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (shareIcon != null && shareIcon.getVisibility() != View.GONE) {
            shareIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageRendered(CardBinder cardBinder){
        // Renders only when the callback is for the page currently shown.
        if ((cardBinder !=null && cardBinder.getPosition() == viewPager.getCurrentItem())) {
            renderPage(cardBinder);
        }
    }

    /**
     * Fills the UI from the card's local info and returns true when it does. It returns false with
     * nothing changed when local info or product info is null. For a local resource, it also
     * returns false after filling the UI when the storage permission check returns true, and
     * refreshPageInfo then disables the bottom bar and share icon.
     */
    private boolean renderPage(CardBinder cardBinder) {
        CardBinder.LocalInfo cardInfo = cardBinder.getLocalInfo();
        boolean result =false;
        if (cardInfo == null) {
            return result;
        }
        ProductDetailsInfo info = cardBinder.getProductInfo();
        if(info != null) {
            titleView.setText(info.getName());
            if (bottomLayout != null && bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            bottomBarView.setClickable(true);
            bottomBarView.setFavoriteStatus(info.mFavoriteStatus);
            bottomBarView.bindProduct(this, info, getPageType(info), null);

            // Local resources show no name in the info panel.
            String originName = cardInfo.isLocalResource ? "" :  info.getName();
            infoView.setLocalDetail(originName, cardInfo.releaseTime, cardInfo.fileSize,
                    cardInfo.downloadCount, cardInfo.resolution);
            StatContext pageStatContext = pageAdapter.getPageStatContext(viewPager.getCurrentItem());
            info.getMasterId();
            infoView.setTags(pageStatContext, cardInfo.tags);

            // Sharing is offered only for non-local items with a share picture URL; onClick reads
            // back the tags set here.
            if (cardInfo.sharePicUrl != null && !cardInfo.isLocalResource) {
                if (shareIcon.getVisibility() != View.VISIBLE) {
                    shareIcon.setVisibility(View.VISIBLE);
                }
                shareIcon.setOnClickListener(this);
                shareIcon.setTag(R.id.tag_first, cardInfo.sharePicUrl);
                shareIcon.setTag(R.id.tag_second, info);
            } else {
                shareIcon.setVisibility(View.GONE);
            }
            bottomBarView.setSharePicUrl(cardInfo.sharePicUrl);
            if (cardInfo.isLocalResource) {
                if (PermissionUtil.getInstance().checkStorageManifestPermissions((ContextWrapper) this)) {
                    LogUtil2.info("WallpaperDetailPagerActivity",
                            "renderLocalFinish---checkStorageManifestPermissions, productInfo = " + info);
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public final void updateTitleColor(CardBinder cardBinder){
        // A percentage above 200 switches the title to black and passes true to
        // BaseActivity.setStatusTextColor; any other value, such as 150, sets a white title and
        // passes false.
        if (cardBinder.getPosition() == viewPager.getCurrentItem()){
            double percentage = cardBinder.getPercentage();
            if (percentage > 200) {
                titleView.setTextColor(0xff000000);
                BaseActivity.setStatusTextColor(viewPager.getContext(), true);
            } else {
                titleView.setTextColor(0xffffffff);
                BaseActivity.setStatusTextColor(viewPager.getContext(), false);
            }
        }
    }

    /**
     * Prefers the card's online response, falls back to renderPage with local info, and if both
     * fail disables the bottom bar and share icon. isFromShow is true only when called from
     * onCardShown. Only the other callers make the card request details at the end, and the OAPS
     * jump happens only on the shown path.
     */
    private void refreshPageInfo(CardBinder cardBinder, boolean isFromShow){
        if (cardBinder != null) {
            updateTitleColor(cardBinder);//恢复标题栏颜色

            ProductDetailResponseDto responseDto = cardBinder.getResponseDto();

            if (responseDto != null) {
                PublishProductItemDto product =responseDto.getProduct();
                ProductDetailsInfo info = cardBinder.getProductInfo();

                titleView.setText(product.getName());
                if (bottomLayout != null && bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                // The first raw picture URL, made absolute, becomes the share picture; without
                // pictures, sharing is hidden.
                String sharePath = null;
                List<String> picsUrl = product.getRawPicUrl();
                if (picsUrl != null && picsUrl.size() > 0) {
                    sharePath = picsUrl.get(0);
                    sharePath = UrlUtil.getFullUrl(sharePath);
                    bottomBarView.setSharePicUrl(sharePath);
                }

                if (sharePath != null) {
                    if (shareIcon.getVisibility() != View.VISIBLE) {
                        shareIcon.setVisibility(View.VISIBLE);
                    }
                    shareIcon.setOnClickListener(this);
                    shareIcon.setTag(R.id.tag_first, sharePath);
                    // The share URL from the product's ext map is written into the info stored as
                    // the share tag, so ShareFragment receives it with the product.
                    if (product.getExt() != null) {
                        String shareUrl = (String) product.getExt().get(ExtConstants.SHARE_URL);
                        info.mWeb = shareUrl;
                    }
                    shareIcon.setTag(R.id.tag_second, info);
                } else {
                    shareIcon.setVisibility(View.GONE);
                }

                infoView.setOnlineDetail(product.getName(), product.getReleaseTime(),
                        product.getFileSize(), product.getDownSpan());
                StatContext pageStatContext = pageAdapter.getPageStatContext(viewPager.getCurrentItem());
                info.getMasterId();
                infoView.setTags(pageStatContext, responseDto.getTags());

                bottomBarView.setClickable(true);
                bottomBarView.setFavoriteStatus(product.getFavoriteStatus());
                bottomBarView.bindProduct(this, info, getPageType(info), product);
                bottomBarView.setPayInfo(product.getPayFlag(),
                        product.getFileMd5(), product.getPackageName());

            } else if (renderPage(cardBinder)) {
                // do nothing
            } else {
                bottomBarView.setClickable(false);
                shareIcon.setOnClickListener(null);
                // A single item opened through OAPS with nothing to show sends the user to the
                // main screen and finishes this page before any detail request.
                if (isFromShow && isFromOaps) {
                    jumpToThemeMain();
                    return;
                }
            }
            if (!isFromShow) {
                cardBinder.requestDetail();
            }
        }
    }

    /**
     * Shows an error toast, opens the main activity on a fixed tab with CLEAR_TOP, and finishes
     * this page.
     */
    private void jumpToThemeMain() {
        ToastUtil2.show(R.string.oaps_jump_error);

        Intent intent = new Intent();
        intent.setClass(this, ThemeMainActivity.class);
        intent.putExtra("theme_main_activity_module_tab", "70");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returns 0 for pages opened online. Otherwise it returns 2 when the item's local path is a
     * personal path, and 1 for other local items or null info.
     */
    private int getPageType(ProductDetailsInfo info) {
        int pageType = isFromOnline ? 0 :
                (info != null && ApplyHelper.isPersonalPath(info.localPath))
                        ? 2 : 1;
        return pageType;
    }

    /**
     * Fetches the next page of 10 recommendations for the opened item. It returns without a
     * request when firstInfo is null or the server already reported the end. It also returns when
     * one more page would exceed maxRecommendSize, and then clears hasNextPage.
     */
    private void requestRecommends() {
        if (firstInfo == null) {
            LogUtil2.info("WallpaperDetailPagerActivity", "requestRecommends, exit for mFirstInfo null");
            return;
        }
        // Stop once the next page would exceed the recommend limit
        if (hasRequestedSize + 10 > maxRecommendSize) {
            LogUtil2.info("WallpaperDetailPagerActivity",
                    "requestRecommends, exit for reach limit, mHasRequestedSize = "
                            + hasRequestedSize);
            hasNextPage = false;
            return;
        }

        if (!hasNextPage) {
            LogUtil2.info("WallpaperDetailPagerActivity",
                    "requestRecommends, exit for mHasNextPage = " + hasNextPage);
            return;
        }
        LogUtil2.debug("WallpaperDetailPagerActivity",
                "requestRecommends, name = " + firstInfo.getName()+ ", mRequestStart = " + requestStart);
        // Set before the call so onPageScrollStateChanged does not start a second request; both
        // callbacks clear it.
        isRequesting = true;
        NetRequest.requestRecommendList(this,
                firstInfo.getMasterId(), firstInfo.appType, requestStart, 10,
                new NetCallback() {
            @Override
            public final void finish(Object result) {
                ItemListDto itemListDto = (ItemListDto)result;
                isRequesting = false;
                // An empty response still attaches the adapter so the opened item appears.
                if (itemListDto == null || itemListDto.getItems() == null) {
                    LogUtil2.info("WallpaperDetailPagerActivity",
                            "requestRecommends, finish, parameter null, return");
                    if (viewPager.getAdapter() == null) {
                        viewPager.setAdapter(pageAdapter);
                    }
                } else {
                    // isEnd equal to 1 marks the last page; any other value allows further
                    // requests.
                    hasNextPage = itemListDto.getIsEnd() != 1;

                    List<PublishProductItemDto> items = itemListDto.getItems();
                    int length = items.size();
                    // Both counters grow by the number actually returned; a response of 7 moves
                    // requestStart from 10 to 17.
                    requestStart += length;
                    hasRequestedSize += length;

                    List<ProductDetailsInfo> infos = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        ProductDetailsInfo detailInfo =
                                ProductDetailsInfo.getProductDetailsInfo(items.get(i));
                        infos.add(detailInfo);
                    }
                    String algExpId = String.valueOf(ExtUtil.getExpId(itemListDto.getStat()));
                    pageAdapter.addNewItems(infos, algExpId);

                    // The first response attaches the adapter; later ones only refresh it.
                    if (viewPager.getAdapter() == null) {
                        viewPager.setAdapter(pageAdapter);
                    } else {
                        pageAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public final void onFailed(int netState) {
                // A failure still attaches the adapter so the opened item is shown. hasNextPage is
                // left unchanged, so a later idle scroll can try again.
                isRequesting = false;
                if (viewPager.getAdapter() == null) {
                    viewPager.setAdapter(pageAdapter);
                } else {
                    pageAdapter.notifyDataSetChanged();
                }
                LogUtil2.info("WallpaperDetailPagerActivity",
                        "requestRecommends, netState = " + netState);
            }
        });
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // 0 is the idle scroll state
        if (isRecommendEnabled && state == 0) {
            if (hasNextPage) {
                if (isRequesting) {
                    return;
                }
                if (currentPosition == -1) {
                    return;
                }
                // Requests more only when the selected position has reached the number of
                // recommendations fetched. With 10 fetched, settling on position 10 (gap 0)
                // requests; position 9 (gap 1) does not.
                int gap = hasRequestedSize - currentPosition;
                if (gap > 0) {
                    return;
                }
                requestRecommends();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.ACTIVITY_STACKS.remove(this);
        // Cancels transactions registered under this activity, whose tag comes from getTag.
        TransactionManager.getInstance().cancel(this);
        if (bottomBarView != null) {
            bottomBarView.release();
        }
        try {
            // Removes the layout listener added in onCreate; any exception is only printed.
            if (globalLayoutListener != null) {
                bottomBarView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        } catch (Exception localTemp) {
            localTemp.printStackTrace();
        }
        System.gc();
    }

    @Override
    public String getTag() {
        // Built once from toString, so every call, including the cancel in onDestroy, sees the
        // same tag.
        if (cachedTag == null) {
            this.cachedTag = toString();
        }
        return this.cachedTag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards results to PermissionUtil, with which this activity registered as a callback in
        // onCreate.
        PermissionUtil.getInstance().onRequestPermissionsResult(this, permissions, grantResults, requestCode);
    }

    @Override
    public final void onPermissionsGranted(List<String> grantedPermissions) {
        // Once storage read is granted, the current card and the card on each side are reset and
        // reloaded.
        if (grantedPermissions != null
                && grantedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (viewPager != null && pageAdapter != null) {
                int index = viewPager.getCurrentItem();
                int pos = index;
                if (pos >= 0) {
                    CardBinder cardBinder = pageAdapter.getCard(pos);
                    if (cardBinder != null) {
                        cardBinder.reset();
                        cardBinder.reload();
                    }
                }
                pos = index - 1;
                if (pos >= 0) {
                    CardBinder cardBinder = pageAdapter.getCard(pos);
                    if (cardBinder != null) {
                        cardBinder.reset();
                        cardBinder.reload();
                    }
                }
                pos = index + 1;
                if (pos > 0) {
                    CardBinder cardBinder = pageAdapter.getCard(pos);
                    if (cardBinder != null) {
                        cardBinder.reset();
                        cardBinder.reload();
                    }
                }
            }
        }
    }

    @Override
    public final void onComplete() {
    }
}
