/*
 * Shows one page of a resource detail pager: a header with previews and product facts, a bottom
 * bar for buying or downloading, and recommendation cards below, all in one staggered
 * RecyclerView. onCreate reads the product and request parameters from saved state or arguments,
 * builds the page and item stat contexts, creates both view models, and binds per-instance color
 * and transition managers under a shared key. onViewCreated builds the list and bottom bar, then
 * observes the view models' LiveData. The abstract onDetailDataChanged and onBottomDataChanged
 * receive those values, and the protected final onDetailResponse* and onBottomResponse* methods do
 * the rendering. The pager host drives onPageSelected and onPageUnselected; a main-thread handler
 * runs the delayed guide check (what 1) and video autoplay (what 2), and onDestroy releases
 * everything.
 */
package com.nearme.themespace.detail.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nearme.common.util.HashUtil;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.player.ui.playback.Readiness;
import com.nearme.themespace.BottomBarHolder;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.account.AccountState;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.CardHolder;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.LocalDbHelper;
import com.nearme.themespace.db.ProductDbHelper;
import com.nearme.themespace.detail.data.ResourceGroupInfo;
import com.nearme.themespace.detail.data.DetailDataEvent;
import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.detail.ui.activity.BaseDetailActivity;
import com.nearme.themespace.detail.viewmodel.BaseDetailChildBottomViewModel;
import com.nearme.themespace.detail.viewmodel.BaseDetailChildViewModel;
import com.nearme.themespace.exposure.ExposureInfoFactory;
import com.nearme.themespace.model.DetailInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.CustomRecyclerView;
import com.nearme.themespace.ui.DetailBkgView;
import com.nearme.themespace.ui.DetailScreenShot;
import com.nearme.themespace.ui.DetailTitleBar;
import com.nearme.themespace.ui.HorizontalSweepNoticeImageView;
import com.nearme.themespace.ui.MaskView;
import com.nearme.themespace.ui.OnDistanceRecyclerViewScrollListener;
import com.nearme.themespace.ui.RecyclerViewUtils;
import com.nearme.themespace.ui.ThemeFontContent;
import com.nearme.themespace.ui.VideoView;
import com.nearme.themespace.ui.recycler.BaseVerticalStaggeredGridLayoutManager;
import com.nearme.themespace.ui.recycler.StaggeredRecyclerViewItemDecoration;
import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil2;
import com.nearme.themespace.util.SweepNoticePrefs;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.TransitionManager;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.util.VipUtil;
import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.ITagable;
import com.nearme.transaction.TransactionManager;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the concrete detail view model type, V the value type of its detail LiveData, and Z the
 * value type of the bottom-cards LiveData; subclasses supply all three through the abstract
 * factory and callback methods at the end of the class.
 */
public abstract class BaseDetailChildFragment<T extends BaseDetailChildViewModel, V, Z> extends BaseXFragment
        implements View.OnClickListener, Readiness,
        ThemeFontDetailColorManager.ColorChangeListener,
        TransitionManager.TransitionListener,
        MainHandler.HandlerCallback {

    /**
     * Hosts the header view, then the cards from the bottom response, then a transparent footer;
     * it stays GONE until a detail response or the local detail is shown.
     */
    protected CustomRecyclerView recyclerView;
    protected StaggeredGridLayoutManager layoutManager;
    protected CardAdapter cardAdapter;
    protected ThemeFontContent headerContent;
    /**
     * Created lazily by showSweepNotice and taken out of the root view again by hideSweepNotice.
     */
    LinearLayout noticeLayout;
    HorizontalSweepNoticeImageView noticeImage;
    View rootView;
    private ThemeFontDetailColorManager colorManager;
    private TransitionManager transitionManager;
    /**
     * Delayed browse record posted in onViewCreated; it is nulled when it runs, when recordBrowse
     * writes a record itself, or on destroy, so the delayed write is dropped once a real record
     * exists.
     */
    Runnable loadTask;
    /**
     * Full-size overlay that swallows touches in the custom color style; it is added in
     * onDetailResponseSuccess and removed when the transition manager reports event type 2.
     */
    private FrameLayout eventMaskView;
    /**
     * Set in onResume and cleared in onPause; isReady returns it, and the video autoplay message
     * does nothing while it is false.
     */
    private boolean pageResumed;
    /**
     * The last header video this fragment started, so a later autoplay resumes that same card
     * instead of restarting it.
     */
    private CardHolder currentVideoCard;
    /**
     * Created once per view and registered both as a view-tree scroll listener and as a
     * RecyclerView scroll listener; onDestroyView clears it so the next view gets a fresh one.
     */
    private FragmentScrollListener scrollListener;
    private FragmentLayoutListener layoutListener;
    // extra distance to scroll past the header when jumping to the bottom cards
    private int scrollOffset;
    protected BaseDetailChildViewModel<V> viewModel;
    /**
     * The last non-empty card list from the bottom response, kept so onColorChanged can rebind it.
     */
    private List<CardDto> cards;
    /**
     * Built as masterId_type_index_hashCode; for example masterId 123, type 0, index 2 gives
     * "123_0_2_" plus this instance's hash, so two pages showing the same product still get
     * separate color and transition manager instances.
     */
    private String managerKey;
    /**
     * Last scroll distance reported while this page was selected; setTitleAndPreview replays it to
     * the transition manager so the title bar matches this page's scroll position.
     */
    private int scrollDistance;
    /**
     * Spacer sized to the navigation bar height in onViewCreated; the layout listener shows or
     * hides it, and updateNavigationColor paints it.
     */
    private View navigationView;
    private View dividerLine;
    protected BaseDetailChildBottomViewModel<Z> bottomViewModel;
    protected ResourceGroupInfo.DetailDataListener detailLoadedListener;
    /**
     * Status taken from the server product; recordBrowse passes whether it equals 2.
     */
    protected int productStatus;
    protected RequestDetailParamsWrapper requestParams;
    protected String sceneOpenDetail;
    protected int statusBarHeight;
    protected ProductDetailsInfo productInfo;
    /**
     * Copy of the product taken in onCreate, before productInfo is replaced by the server version;
     * page-browse stats are reported against this copy.
     */
    protected ProductDetailsInfo originalProductInfo;
    protected DetailInfo detailInfo;
    protected BottomBarHolder bottomBarHolder;
    protected FrameLayout bottomView;
    protected DetailTitleBar titleView;
    protected ColorLoadingTextView loadingView;
    protected BlankButtonPage blankButtonPage;
    protected DetailBkgView bkgView;
    protected boolean isFromOnline = true;
    protected boolean isFragmentDestroyed = false;
    protected boolean hasLocalResource = false;
    protected boolean isH5DirectlyDownload = false;
    protected boolean isFromOaps = false;
    protected boolean isFromTrialDialog = false;
    protected boolean isFromThirdPart = false;
    protected boolean isSystemRes = false;
    protected boolean needShowSweepNoticeMask = false;
    /**
     * itemStatContext describes the product as an item entered from the previous page;
     * pageStatContext describes this detail page. Both are rebuilt in onCreate from the request's
     * stat context.
     */
    protected StatContext itemStatContext = new StatContext();
    protected StatContext pageStatContext = new StatContext();
    protected int resourceType = 0;
    /**
     * Runs on the main looper and calls back into handleMessage: what 1 checks the header guide
     * and what 2 tries to autoplay the header video.
     */
    protected MainHandler mHandler = new MainHandler(this, Looper.getMainLooper());
    /**
     * True until the first onPageSelected; while true, a first-page detail response reports the
     * page browse itself, because the page is already on screen without a selection callback.
     */
    private volatile boolean isWaitingFirstSelect = true;
    private volatile boolean hasLoadDataFinished = false;
    private volatile boolean isSelected = false;
    private volatile boolean forbidShowResOverImeiDialog = false;
    /**
     * Lazily set to hashCode the first time the view is built and then kept, so a recreated view
     * reuses the same adapter stat key.
     */
    private int adapterStatKey = -1;
    /**
     * Set only when a non-empty card list is added; it blocks repeat bottom requests, and it is
     * reset when the bottom request fails.
     */
    private boolean hasLoadSuccessBottomData = false;
    private boolean eventMaskRemoved = false;
    private boolean hasRenderedView = false;
    /**
     * Guards the one-time work in renderWhenOnSelected; onBottomResponseFailed clears it so the
     * next selection runs that work and the bottom request again.
     */
    private boolean hasRendered = false;
    /**
     * Tag derived from an MD5 of this instance's toString; onDestroy cancels every transaction
     * registered under it.
     */
    protected ITagable transactionTag = new ITagable() {
        @Override
        public final String getTag() {
            return HashUtil.md5Hex(BaseDetailChildFragment.this.toString());
        }
    };
    /**
     * Starts false; onViewCreated sets it to the logged-in state. When logged in, the first detail
     * request is left to the account callback, which refreshes the token and then requests; when
     * logged out, onViewCreated requests at once and the first callback only flips this flag.
     */
    private boolean skipAccountUpdate = false;
    /**
     * Keeps the request token in step with the account and re-requests the detail on each later
     * account change; it is registered only when the page is online or not a system resource.
     */
    private AccountManager.AccountUpdateListener accountListener = new AccountManager.AccountUpdateListener() {
        @Override
        public final void notifyUpdate(AccountState account) {
            // the first callback after registering only reports the current state
            if (!BaseDetailChildFragment.this.skipAccountUpdate) {
                BaseDetailChildFragment.this.skipAccountUpdate = true;
                return;
            }
            if (account != null && account.info != null) {
                BaseDetailChildFragment.this.requestParams.setToken(AccountManager.getInstance().getUserToken());
            }
            BaseDetailChildFragment.this.requestDetailData();
        }
    };

    // repeated clicks are filtered by the @Click aspect
    @Override
    @Click
    public void onClick(View view) {
        if (view.getId() == R.id.got_it) {
            hideSweepNotice();
        }
    }

    /**
     * Read by the host; it is set in onCreate and cleared when the page is unselected or
     * destroyed.
     */
    public final boolean isForbiddenShowResOverImeiDialog() {
        return forbidShowResOverImeiDialog;
    }

    /**
     * A non-null bundle means the fragment is restored: product, params and the dialog flag come
     * from the keys written by onSaveInstanceState. Otherwise they come from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        boolean forbidden;
        if (bundle != null) {
            productInfo = (ProductDetailsInfo) bundle.getParcelable("product_info");
            requestParams = (RequestDetailParamsWrapper) bundle.getParcelable("key_detail_params");
            // A restored request may carry no token; the current account token is filled in when
            // one exists, so restored requests still go out as the signed-in user.
            if (requestParams != null && TextUtils.isEmpty(requestParams.getToken())) {
                String token = AccountManager.getInstance().getUserToken();
                if (!TextUtils.isEmpty(token)) {
                    requestParams.setToken(token);
                }
            }
            forbidden = bundle.getBoolean("IS_FORBIDDEN_SHOW_RES_OVER_IMEI_DIALOG", false);
        } else {
            productInfo = (ProductDetailsInfo) arguments.getParcelable("product_info");
            requestParams = (RequestDetailParamsWrapper) arguments.getParcelable("key_detail_params");
            // On a fresh start the dialog is forbidden only for the first page (index 0) of a
            // detail activity that reports it was restored.
            forbidden = isFirstPage() && getActivity() instanceof BaseDetailActivity
                    && ((BaseDetailActivity) getActivity()).isRestored();
        }
        forbidShowResOverImeiDialog = forbidden;
        boolean valid;
        // A request is usable with a product, or without one when it comes from a third party;
        // anything else finishes the activity and skips all later setup, leaving viewModel,
        // managers and managerKey unset.
        if (requestParams != null && (productInfo != null || requestParams.getIsFromThirdPart())) {
            originalProductInfo = ProductDetailsInfo.copy(productInfo);
            valid = true;
        } else {
            LogUtil2.w("BaseDetailChildFragment", "onCreate, lack of requestParamsWrapper or productInfo");
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            valid = false;
        }
        if (!valid) {
            return;
        }
        if (requestParams != null) {
            resourceType = getResourceType();
            isFromOnline = requestParams.getIsFromOnline();
            isFromTrialDialog = requestParams.getIsFromTrialDialog();
            isFromOaps = requestParams.getIsFromOAPS();
            sceneOpenDetail = requestParams.getSceneOpenDetail();
            isH5DirectlyDownload = "scene_h5_directly_download".equals(sceneOpenDetail);
            isFromThirdPart = requestParams.getIsFromThirdPart();
            long masterId = requestParams.getMasterId();
            // A local resource counts as present when the product cache holds an entry for the
            // master id, or when the request comes from a third party; this later decides whether
            // failures fall back to local data.
            hasLocalResource = ProductCache.getInstance().get(String.valueOf(masterId)) != null
                    || isFromThirdPart;
            isSystemRes = requestParams.getIsSystemRes();
            needShowSweepNoticeMask = requestParams.getIsNeedShowSweepNoticeMask();
        }
        if (requestParams != null) {
            StatContext statContext = requestParams.getStatContext();
            // A related-item request copies the whole incoming stat context; otherwise a fresh
            // context is seeded from it with the algorithm card id and page id "9016".
            if (requestParams.isRelateItem()) {
                itemStatContext = new StatContext(statContext);
            } else {
                itemStatContext = new StatContext();
                itemStatContext.initFromIntent(statContext);
                itemStatContext.mCurPage.cardId = requestParams.getAlgorithmRecommendStatCardId();
                itemStatContext.mCurPage.pageId = "9016";
            }
            itemStatContext.mCurPage.index = String.valueOf(requestParams.getIndex());
            itemStatContext.mCurPage.recommendedAlgorithm = statContext.mCurPage.recommendedAlgorithm;
            // Entries from the trial dialog, by flag or by scene, are marked with enter_scene "1".
            if (isFromTrialDialog || "scene_trial_dialog_open".equals(sceneOpenDetail)) {
                itemStatContext.mCurPage.enter_scene = "1";
            }
            pageStatContext = new StatContext();
            pageStatContext.initFromIntent(statContext);
            pageStatContext.mCurPage.pageId = "9016";
            pageStatContext.mCurPage.cardId = statContext.mCurPage.cardId;
            pageStatContext.mCurPage.index = String.valueOf(requestParams.getIndex());
            pageStatContext.mCurPage.recommendedAlgorithm = statContext.mCurPage.recommendedAlgorithm;
            pageStatContext.mCurPage.pre_ods_id = statContext.mPrePage.pre_ods_id;
            // Only done when a product exists, since a third-party request may arrive without one.
            if (productInfo != null) {
                itemStatContext.prepareSaveStatToDB(productInfo);
            }
        }
        viewModel = createViewModel();
        bottomViewModel = getBottomViewModel();
        if (requestParams != null) {
            // All three pieces come from requestParams, so this block runs only on the valid path.
            managerKey = new StringBuilder(String.valueOf(requestParams.getMasterId())).append("_")
                    .append(requestParams.getType()).append("_")
                    .append(requestParams.getIndex()).append("_").append(hashCode()).toString();
            colorManager = ThemeFontDetailColorManager.getInstance(managerKey);
            colorManager.addListener(this);
            transitionManager = TransitionManager.getInstance(managerKey);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        LogUtil2.d("BaseDetailChildFragment",
                new StringBuilder("onViewCreated, index = ").append(requestParams != null ? requestParams.getIndex() : -1)
                .append(", name = ").append(productInfo != null ? productInfo.getName() : "").toString());
        if (view != null) {
            rootView = view;
            recyclerView = (CustomRecyclerView) view.findViewById(R.id.lv);
            recyclerView.setSupportOverScroll(true);
            layoutManager = new BaseVerticalStaggeredGridLayoutManager();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new StaggeredRecyclerViewItemDecoration());
            navigationView = view.findViewById(R.id.fake_navigation_view);
            // The list is padded below the 54dp title bar, plus the status bar height when the
            // status bar is transparent; for example 54dp at density 3 is 162px, and with a 72px
            // status bar the top padding becomes 234px.
            int titleHeight = DensityUtil2.dpToPx(54.0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationView.getLayoutParams();
            layoutParams.height = StatusBarUtil.getNavigationBarHeight(ThemeApp.appContext);
            navigationView.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                recyclerView.setNestedScrollingEnabled(true);
            } else {
                ViewCompat.setNestedScrollingEnabled(recyclerView, true);
            }
            statusBarHeight = StatusBarUtil.getStatusBarHeight(ThemeApp.appContext);
            int topPadding = ThemeApp.sTransparentStatusBar ? titleHeight + statusBarHeight : titleHeight;
            recyclerView.setPadding(recyclerView.getPaddingLeft(), topPadding, recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom());
            bottomView = (FrameLayout) view.findViewById(R.id.detail_bottom_view);
            bottomBarHolder = new BottomBarHolder(this, bottomView, pageStatContext, itemStatContext);
            // Local system resources never observe the account, matching the early return further
            // down, which skips all network requests for them.
            if (isFromOnline || !isSystemRes) {
                AccountManager.getInstance().observeAccount(this, accountListener);
            }
            bottomBarHolder.setColorManager(colorManager);
            MaskView maskView = (MaskView) view.findViewById(R.id.detail_bottom_view_mask);
            if (maskView != null) {
                maskView.setColorManager(colorManager);
            }
            headerContent = new ThemeFontContent(getActivity());
            headerContent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            headerContent.setManagers(colorManager, transitionManager);
            headerContent.init(resourceType, isFromOnline, productInfo, detailInfo, pageStatContext, bottomBarHolder,
                    this);
            // A transparent 110dp spacer added after the cards as the adapter footer.
            View footerView = new View(view.getContext());
            footerView.setBackgroundColor(0);
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(110.0)));
            headerContent.setIFragmentVisible(this);
            Bundle adapterBundle = new Bundle();
            adapterBundle.putBoolean("is_enable_over_scroll", false);
            cardAdapter = new CardAdapter(getActivity(), this, recyclerView, adapterBundle);
            CardAdapter adapter = cardAdapter;
            StatContext context = pageStatContext;
            // Reuses the key from an earlier view so stat records for this page keep one adapter
            // identity across view recreation.
            if (adapterStatKey == -1) {
                adapterStatKey = hashCode();
            }
            adapter.setStatInfo(context, adapterStatKey, null);
            cardAdapter.addHeaderView(headerContent);
            cardAdapter.addFooterView(footerView);
            recyclerView.setAdapter(cardAdapter);
            recyclerView.setClipToPadding(true);
            loadingView = (ColorLoadingTextView) view.findViewById(R.id.progress_view);
            blankButtonPage = (BlankButtonPage) view.findViewById(R.id.detail_content_list_blank_page);
            bkgView = (DetailBkgView) view.findViewById(R.id.bkg_view);
            bkgView.setColorManager(colorManager);
            bkgView.setTransationManager(transitionManager);
            bkgView.bindProduct(productInfo, resourceType);
            // Hidden until showLocalDetail or a successful detail response makes it visible.
            recyclerView.setVisibility(View.GONE);
            // The null check keeps a single view-tree registration per view; the RecyclerView
            // scroll callback is added on every call.
            if (scrollListener == null) {
                scrollListener = new FragmentScrollListener(this);
                recyclerView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            Activity activity = getActivity();
            if (activity != null) {
                titleView = (DetailTitleBar) activity.findViewById(R.id.title_bar);
                titleView.reset();
                // The layout listener is added once per view and removed in onDestroyView.
                if (activity.getWindow() != null && layoutListener == null) {
                    layoutListener = new FragmentLayoutListener(this);
                    navigationView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
                dividerLine = activity.findViewById(R.id.divider_line);
                if (dividerLine != null) {
                    // The divider starts fully transparent on each view creation.
                    dividerLine.setAlpha(0.0F);
                }
            }
        }
        // records the browse after a second even if the detail response has not arrived yet
        loadTask = new Runnable() {
            @Override
            public final void run() {
                loadTask = null;
                if (productInfo != null && productInfo.packageName != null
                        && (resourceType == 0 || resourceType == 4)) {
                    ProductDbHelper.recordBrowse(resourceType, productInfo.packageName, false);
                }
            }
        };
        mHandler.postDelayed(loadTask, 1000L);
        // Posted rather than run inline so it executes after this setup finishes; with network and
        // a resource that is not VIP-only the purchase starts at once, and without network only a
        // toast is shown.
        if (isFromTrialDialog) {
            mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (bottomBarHolder != null) {
                        if (NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
                            if (!ResourceUtil.isVipOnlyResource(productInfo)) {
                                bottomBarHolder.doPurchase(productInfo, null);
                                return;
                            }
                        } else {
                            ToastUtil2.show(R.string.trial_net_error_notice);
                        }
                    }
                }
            });
        }
        // A local system resource is shown from the local database and the method returns before
        // any LiveData is observed, so no server request is made for it.
        if (!isFromOnline && isSystemRes) {
            colorManager.reset();
            showLocalDetail();
            return;
        }
        // viewModel stays null when onCreate rejected the request, and then nothing is observed or
        // requested.
        if (viewModel == null) {
            return;
        }
        viewModel.getDetailData().observe(this, new Observer<V>() {
            @Override
            public final void onChanged(V data) {
                BaseDetailChildFragment.this.onDetailDataChanged(data);
            }
        });
        // Decides who makes the first detail request, as described at the skipAccountUpdate field.
        skipAccountUpdate = AccountManager.getInstance().isLoggedIn();
        if (!skipAccountUpdate) {
            requestDetailData();
        }
        bottomViewModel.getBottomData().observe(this, new Observer<Z>() {
            @Override
            public final void onChanged(Z data) {
                BaseDetailChildFragment.this.onBottomDataChanged(data);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.theme_font_detail_child_fragment_layout, group, false);
    }

    /**
     * Runs only for the H5 direct-download scene and picks one action from VIP state, price and
     * download state. For example, an ordinary resource priced 0 that is not yet downloaded starts
     * a download with mode 2, while one priced above 1e-05 starts a purchase unless its pay flag
     * is 3.
     */
    private void dealProductFromH5Directly(ProductDetailResponseDto dto) {
        if (isH5DirectlyDownload && bottomBarHolder != null) {
            PublishProductItemDto product = dto.getProduct();
            if (product == null) {
                return;
            }
            if (NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
                Map<String, String> map;
                // The purchase stat map starts from the item context; a push scene in it switches
                // page_id to "9003".
                if (itemStatContext != null) {
                    map = itemStatContext.map();
                } else {
                    map = new HashMap<>();
                }
                map.put("page_id", pageStatContext.mCurPage.pageId);
                map.put("r_from", "3");
                map.put("from_page", "2");
                if (!TextUtils.isEmpty(map.get("push_scene"))) {
                    map.put("page_id", "9003");
                }
                AccountManager.VipUserStatus status = AccountManager.getInstance().getVipUserStatus();
                boolean isVip = status == AccountManager.VipUserStatus.valid;
                LocalProductInfo info = ProductCache.getInstance()
                        .get(String.valueOf(productInfo.masterId));
                // Downloaded means the cached local product has download status 256.
                boolean isDownloaded = info != null && info.downloadStatus == 256;
                boolean isVipFree = VipUtil.isVipFree(product);
                // Resources that are not VIP-only and not VIP-preview go through the price checks;
                // the rest need a valid VIP to download.
                if (!ResourceUtil.isVipOnlyResource(productInfo) && !productInfo.mVipPrevious) {
                    // For VIP type 2, a non-VIP user buys when the price is above 1e-05 and is
                    // only logged when it is free; a VIP user buys when the product is not
                    // VIP-free, and otherwise downloads with mode 0 if not yet downloaded.
                    if (productInfo.mResourceVipType == 2) {
                        if (!isVip) {
                            // Prices are compared against 1e-05 instead of zero so that float
                            // values that should be zero count as free.
                            if (productInfo.price > 1e-05) {
                                bottomBarHolder.doPurchase(productInfo, map);
                                return;
                            }
                            LogUtil2.w("BaseDetailChildFragment",
                                    "dealProductFromH5Directly---0,  mProductInfo = " + productInfo);
                            return;
                        }
                        if (!isVipFree) {
                            bottomBarHolder.doPurchase(productInfo, map);
                            return;
                        }
                        if (!isDownloaded) {
                            bottomBarHolder.startDownload(productInfo, 0);
                            return;
                        }
                    } else {
                        if (productInfo.price > 1e-05) {
                            // A paid product with pay flag 3 gets no purchase call here.
                            if (product.getPayFlag() == 3) {
                                return;
                            }
                            bottomBarHolder.doPurchase(productInfo, map);
                            return;
                        }
                        if (!isDownloaded) {
                            bottomBarHolder.startDownload(productInfo, 2);
                            return;
                        }
                        LogUtil2.w("BaseDetailChildFragment",
                                "dealProductFromH5Directly---1, mProductInfo = " + productInfo);
                    }
                } else {
                    // A non-VIP user is sent to the VIP opening flow; a VIP user downloads with
                    // mode 2 if the resource is not yet downloaded.
                    if (!isVip) {
                        VipManager.getInstance().openVip(ThemeApp.appContext, productInfo, map);
                        return;
                    }
                    if (!isDownloaded) {
                        bottomBarHolder.startDownload(productInfo, 2);
                        return;
                    }
                }
                return;
            }
            ToastUtil2.show(R.string.has_no_network);
        }
    }

    /**
     * The keys match those read in onCreate; any Throwable, including one from super, is logged
     * and swallowed so state saving does not crash the activity.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        try {
            if (productInfo != null) {
                bundle.putParcelable("product_info", productInfo);
            }
            if (requestParams != null) {
                bundle.putParcelable("key_detail_params", requestParams);
            }
            bundle.putBoolean("IS_FORBIDDEN_SHOW_RES_OVER_IMEI_DIALOG", forbidShowResOverImeiDialog);
            super.onSaveInstanceState(bundle);
        } catch (Throwable e) {
            LogUtil2.e("BaseDetailChildFragment", "onSaveInstanceState".concat(String.valueOf(e)));
        }
    }

    /**
     * Binds the header and bottom bar from the local detail database, or from the product cache
     * when no detail row exists, then shows the content. The visibility switch at the end runs
     * even when there is no product or package name.
     */
    private void showLocalDetail() {
        if (productInfo != null && StringUtil2.isNotEmpty(productInfo.packageName)) {
            detailInfo = LocalDbHelper.queryDetailInfo(ThemeApp.appContext, productInfo.packageName,
                    productInfo.masterId);
            bottomBarHolder.bindProduct(productInfo, getDetailType(), null);
            headerContent.bindProductInfo(productInfo, productStatus, pageStatContext);
            ArrayList<String> list = new ArrayList<>();
            if (detailInfo != null) {
                headerContent.bindDetailInfo(detailInfo, productInfo.name, isFromOnline);
                headerContent.bindResourceInfo(resourceType, detailInfo, isFromOnline);
                // Theme split is set only when the resource type is 0.
                if (getResourceType() == 0) {
                    headerContent.setThemeSplit(productInfo.packageName);
                }
                if (detailInfo.getPreviewUrls() != null && detailInfo.getPreviewUrls().size() > 0) {
                    list.addAll(detailInfo.getPreviewUrls());
                }
            } else {
                LocalProductInfo info = ProductCache.getInstance()
                        .get(String.valueOf(productInfo.masterId));
                if (info != null) {
                    headerContent.setProductInfo(info);
                }
            }
            // An empty list is passed when there is no detail row or it has no preview URLs.
            loadHeaderPreview(list);
            loadTitlePreview(list);
        }
        loadingView.setVisibility(View.GONE);
        blankButtonPage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Both the view model and the params are cleared in onDestroy, so a late account callback or
     * retry click only logs.
     */
    private void requestDetailData() {
        if (viewModel != null && requestParams != null) {
            viewModel.requestDetail(requestParams);
            return;
        }
        LogUtil2.w("BaseDetailChildFragment", "requestDetailData fail");
    }

    /**
     * The author id from the product ext is stored on the shared request params before the bottom
     * request, so the request carries it and onBottomResponseSuccess can tag each card with it.
     */
    private void loadBottomProductsList(PublishProductItemDto dto) {
        if (requestParams != null) {
            requestParams.setAuthorId(ExtUtil.getAuthorId(dto.getExt()));
            bottomViewModel.requestBottomData(requestParams);
            return;
        }
        LogUtil2.w("BaseDetailChildFragment", "fail to loadBottomProductsList, mRequestParamsWrapper null");
    }

    private boolean isFirstPage() {
        return requestParams != null && requestParams.getIndex() == 0;
    }

    /**
     * Marks the page selected before rendering, so renderWhenOnSelected and later detail responses
     * see the new state; exposure is reported only for the first page, and the page browse stat is
     * sent on every selection.
     */
    protected final void onPageSelected(int position, ProductDetailResponseDto dto) {
        isSelected = true;
        isWaitingFirstSelect = false;
        LogUtil2.d("BaseDetailChildFragment", "onPageSelected, position = ".concat(String.valueOf(position)));
        if (isFirstPage()) {
            detailExposure(dto);
        }
        renderWhenOnSelected(dto);
        statPageBrowse();
    }

    /**
     * Title text and title previews come from the product's HD picture URLs, made absolute by
     * convertUrls.
     */
    private void setTitleAndPreview(PublishProductItemDto dto) {
        if (titleView != null && dto != null) {
            titleView.setTitle(dto.getName());
            loadTitlePreview(convertUrls(getHdPicUrls(dto)));
            if (transitionManager != null && scrollDistance > 0) {
                transitionManager.notifyTransition(3, Integer.valueOf(scrollDistance));
            }
            return;
        }
        LogUtil2.w("BaseDetailChildFragment", "renderWhenOnSelected, fail to set title");
    }

    /**
     * Trial type is "1" when the bottom bar reports a long trial duration and "0" otherwise; a
     * push scene adds push_scene to both maps and switches their page_id to "9003".
     */
    private void statPageBrowse() {
        String trialType;
        if (bottomBarHolder != null && bottomBarHolder.isLongTrialDuration()) {
            trialType = "1";
        } else {
            trialType = "0";
        }
        Map<String, String> pageMap = pageStatContext.map("trial_duration_type", trialType);
        Map<String, String> itemMap = itemStatContext.map("trial_duration_type", trialType);
        if (!TextUtils.isEmpty(pageStatContext.mSrc.pushScene)) {
            pageMap.put("push_scene", pageStatContext.mSrc.pushScene);
            pageMap.put("page_id", "9003");
            itemMap.put("push_scene", pageStatContext.mSrc.pushScene);
            itemMap.put("page_id", "9003");
        }
        StatUtil.onDetailPageBrowse(pageMap, originalProductInfo, isFromOnline);
        StatUtil.onEvent("10003", "7001", itemMap, originalProductInfo);
    }

    /**
     * Leaving the page dismisses the sweep notice for good and clears the flag on the request too,
     * so the notice is not offered again.
     */
    protected final void onPageUnselected(int position) {
        isSelected = false;
        forbidShowResOverImeiDialog = false;
        LogUtil2.d("BaseDetailChildFragment", "onPageUnselected, pos = ".concat(String.valueOf(position)));
        if (cardAdapter != null) {
            cardAdapter.onFragmentInvisible();
        }
        if (needShowSweepNoticeMask) {
            hideSweepNotice();
            needShowSweepNoticeMask = false;
            if (requestParams != null) {
                requestParams.setIsNeedShowSweepNoticeMask(false);
            }
        }
    }

    /**
     * Renders a successful detail response: background, previews, color-style setup, stat fields,
     * a background save of the detail info, the bottom bar and header binding. It finishes with
     * the selection-dependent work, the data listener and first-page stats.
     */
    protected final void onDetailResponseSuccess(ProductDetailResponseDto dto) {
        // A response without a product shows the error page for online pages. For OAPS entries it
        // also opens the main activity on module tab "70" with CLEAR_TOP and finishes this
        // activity.
        if (dto.getProduct() == null) {
            LogUtil2.w("BaseDetailChildFragment", "onDetailResponseSuccess, product is null");
            if (isFromOnline) {
                showErrorPage(4);
            }
            if (isFromOaps) {
                ToastUtil2.show(R.string.oaps_jump_error);
                Intent intent = new Intent();
                intent.setClass(ThemeApp.appContext, ThemeMainActivity.class);
                intent.putExtra("theme_main_activity_module_tab", "70");
                intent.putExtra("SOURCE", "from_oaps");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            return;
        }
        // Marked before rendering so reloadServerData treats the detail as loaded.
        hasLoadDataFinished = true;
        LogUtil2.d("BaseDetailChildFragment",
                new StringBuilder("renderWhenViewCreated, index = ").append(requestParams != null ? requestParams.getIndex() : -1)
                .append(", name = ").append(productInfo != null ? productInfo.getName() : "").toString());
        if (dto == null) {
            LogUtil2.w("BaseDetailChildFragment", "renderWhenViewCreated fail, response null");
        } else {
            PublishProductItemDto product = dto.getProduct();
            if (product == null) {
                LogUtil2.w("BaseDetailChildFragment", "renderWhenViewCreated fail, product null");
            } else {
                hasRenderedView = true;
                bkgView.loadBackground(this, product.getExt(), itemStatContext);
                productStatus = product.getStatus();
                // The first autoplay attempt runs 300ms later, after the newly shown list has had
                // a chance to lay out.
                mHandler.sendEmptyMessageDelayed(2, 300L);
                recyclerView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                blankButtonPage.setVisibility(View.GONE);
                loadHeaderPreview(convertUrls(getHdPicUrls(product)));
                boolean firstPage = isFirstPage();
                // In the custom color style the screenshot learns whether this is the first page,
                // and touches are blocked by the event mask until the transition ends. Otherwise
                // the background is hidden in dark mode and shown in light mode.
                if (colorManager != null && colorManager.style == ThemeFontDetailColorManager.Style.CUSTOM) {
                    DetailScreenShot shot = (DetailScreenShot) headerContent.findViewById(R.id.screen_shot_view);
                    if (shot != null) {
                        shot.setIsFirstPage(firstPage);
                    }
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        if (colorManager != null && colorManager.style == ThemeFontDetailColorManager.Style.CUSTOM) {
                            if (eventMaskView == null) {
                                eventMaskView = new FrameLayout(activity);
                            }
                            if (transitionManager != null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                // swallows touches until the transition reports its end
                                eventMaskView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public final boolean onTouch(View view, MotionEvent event) {
                                        return true;
                                    }
                                });
                                // The manager is reset and the mask is removed before being
                                // re-added, so a second response does not leave two masks; addView
                                // throws when the view already has a parent.
                                transitionManager.reset();
                                if (rootView != null && rootView instanceof ViewGroup) {
                                    ((ViewGroup) rootView).removeView(eventMaskView);
                                    ((ViewGroup) rootView).addView(eventMaskView, params);
                                }
                                transitionManager.addListener(this, 2);
                            }
                        }
                    } else {
                        LogUtil2.w("BaseDetailChildFragment", "addEventMaskIfNeed, activity invalid status");
                    }
                } else if (ThemeApp.isDarkMode()) {
                    if (bkgView.getVisibility() != View.GONE) {
                        bkgView.setVisibility(View.GONE);
                    }
                } else if (bkgView.getVisibility() != View.VISIBLE) {
                    bkgView.setVisibility(View.VISIBLE);
                }
                // The first page is visible without a selection callback, so the sweep notice
                // (after 50ms) and the status and navigation bar colors are applied here.
                if (firstPage) {
                    if (this.needShowSweepNoticeMask) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                showSweepNotice();
                            }
                        }, 50L);
                    }
                    updateStatusBarTextColor();
                    updateNavigationColor();
                }
                if (product != null) {
                    // From here on productInfo is the server version; originalProductInfo keeps
                    // the copy made in onCreate.
                    productInfo = ProductDetailsInfo.getProductDetailsInfo(product);
                }
                if (product != null) {
                    // detail_type is "1" when the product ext yields a full video URL and "0"
                    // otherwise.
                    if (UrlUtil.getFullUrl(ExtUtil.getVideoUrl(product.getExt())) != null) {
                        pageStatContext.mCurPage.detail_type = "1";
                    } else {
                        pageStatContext.mCurPage.detail_type = "0";
                    }
                    pageStatContext.mCurPage.author = product.getAuthor();
                    pageStatContext.mCurPage.authorId = ExtUtil.getAuthorId(product.getExt());
                    pageStatContext.mCurPage.price = String.valueOf(product.getPrice());
                    if (productInfo != null) {
                        pageStatContext.mCurPage.res_vip = String.valueOf(productInfo.mResourceVipType);
                        itemStatContext.mCurPage.res_vip = String.valueOf(productInfo.mResourceVipType);
                    }
                    // new_price is recorded only while the current time is inside the product's
                    // promotion period.
                    if (NetworkUtil2.isInPeriod(product.getStartTime(), product.getEndTime())) {
                        pageStatContext.mCurPage.new_price = String.valueOf(product.getNewPrice());
                    }
                    // vip_price is "0" for VIP-free products, the VIP price when a VIP discount
                    // exists, and the normal price otherwise.
                    if (VipUtil.isVipFree(product)) {
                        pageStatContext.mCurPage.vip_price = "0";
                    } else if (VipUtil.hasVipDiscount(product)) {
                        pageStatContext.mCurPage.vip_price = String.valueOf(VipUtil.getVipPrice(product));
                    } else {
                        pageStatContext.mCurPage.vip_price = String.valueOf(product.getPrice());
                    }
                    pageStatContext.mCurPage.relativePid = String.valueOf(product.getMasterId());
                    itemStatContext.mCurPage.author = pageStatContext.mCurPage.author;
                    itemStatContext.mCurPage.price = pageStatContext.mCurPage.price;
                    itemStatContext.mCurPage.new_price = pageStatContext.mCurPage.new_price;
                    itemStatContext.mCurPage.vip_price = pageStatContext.mCurPage.vip_price;
                }
                List<TagDto> tags = dto.getTags();
                DetailInfo newDetailInfo;
                // The detail info is rebuilt from the response and written to the local database
                // on a background transaction; showLocalDetail and dealGetOnlineDetailsFail read
                // that row when a later request fails.
                if (product != null) {
                    newDetailInfo = new DetailInfo();
                    newDetailInfo.setMasterId(product.getMasterId());
                    newDetailInfo.setAuthor(product.getAuthor());
                    newDetailInfo.setDescription(product.getDescription());
                    newDetailInfo.setReleaseTime(DateUtil.formatDate(product.getReleaseTime()));
                    newDetailInfo.setFileSize(product.getFileSize());
                    newDetailInfo.setUpdateDesc(product.getUpdateDesc());
                    newDetailInfo.setApkVersion(product.getApkVers());
                    newDetailInfo.setApkVersionName(product.getApkVersName());
                    newDetailInfo.setDownloadCount(product.getDownSpan());
                    newDetailInfo.setLabels(ResourceUtil.tagsToJson(tags));
                    newDetailInfo.setPackageName(product.getPackageName());
                    newDetailInfo.setPreviewUrls(convertUrls(getHdPicUrls(product)));
                    new BaseTransaction() {
                        @Override
                        protected final Object onTask() {
                            LocalDbHelper.saveDetailInfo(ThemeApp.appContext, newDetailInfo);
                            return null;
                        }

                        @Override
                        public final int compareTo(Object o) {
                            return 0;
                        }
                    }.execute();
                } else {
                    newDetailInfo = null;
                }
                detailInfo = newDetailInfo;
                bottomBarHolder.bindProduct(productInfo, getDetailType(), product);
                if (dto != null && dto.getProduct() != null) {
                    if (headerContent == null) {
                        LogUtil2.w("BaseDetailChildFragment", "updateHeaderContentView fail for mHeaderContent null");
                    } else {
                        PublishProductItemDto itemDto = dto.getProduct();
                        headerContent.setFavoriteStatus(itemDto.getFavoriteStatus());
                        headerContent.setCanFavorite(true);
                        if (productInfo != null) {
                            headerContent.bindProductInfo(productInfo, productStatus, pageStatContext);
                            headerContent.bindDetailInfo(detailInfo, productInfo.name, isFromOnline);
                            headerContent.bindResourceInfo(resourceType, detailInfo, isFromOnline);
                            headerContent.bindDetailResponse(dto, isFromOnline, pageStatContext);
                        }
                        headerContent.bindProduct(itemDto, productInfo, pageStatContext);
                        // The guide check is scheduled one second later only while this page is
                        // selected; older pending checks are removed first so only one runs.
                        if (headerContent.shouldCheckGuide() && isSelected && mHandler != null) {
                            mHandler.removeMessages(1);
                            mHandler.sendEmptyMessageDelayed(1, 1000L);
                        }
                    }
                } else {
                    LogUtil2.w("BaseDetailChildFragment",
                            "updateHeaderContentView fail for detailResponseDto null or publishProductItemDto null");
                }
                // When rendering already ran for a later page, only a missing bottom list is
                // requested again; otherwise (first page, or not yet rendered) the full selection
                // render runs now with this response.
                if (isSelected) {
                    if (hasRendered && !firstPage) {
                        if (!hasLoadSuccessBottomData) {
                            loadBottomProductsList(product);
                        }
                    } else {
                        renderWhenOnSelected(dto);
                    }
                }
            }
        }
        // The listener is told which page index finished loading, together with the response.
        if (detailLoadedListener != null) {
            DetailDataEvent event = new DetailDataEvent(requestParams.getIndex(), dto);
            detailLoadedListener.onRefresh(event);
        }
        // First-page exposure is reported here as well as in onPageSelected, and the page browse
        // stat is sent here only while no selection has happened yet.
        if (isFirstPage()) {
            detailExposure(dto);
            if (isWaitingFirstSelect) {
                statPageBrowse();
            }
        }
    }

    /**
     * Only products with a non-zero master id and one of the five listed entry scenes are
     * reported; every other scene returns without an exposure.
     */
    private void detailExposure(ProductDetailResponseDto dto) {
        PublishProductItemDto product = dto == null ? null : dto.getProduct();
        if (product != null && product.getMasterId() != 0L && itemStatContext != null) {
            if (!"scene_h5_directly_download".equals(this.sceneOpenDetail)
                    && !"scene_deep_link_jump".equals(this.sceneOpenDetail)
                    && !"scene_push_click".equals(this.sceneOpenDetail)
                    && !"scene_h5_oap_jump".equals(this.sceneOpenDetail)
                    && !"scene_image_click".equals(this.sceneOpenDetail)) {
                return;
            }
            if (LogUtil2.isDebug) {
                LogUtil2.d("exp.Detail",
                        "detailExposure getName:" + product.getName() + ", masterId:" + product.getMasterId()
                        + ", scene:" + this.sceneOpenDetail);
            }
            // The exposure takes module and page ids from the item context, plus r_ent_id when the
            // source has one.
            String moduleId = itemStatContext.mCurPage.moduleId;
            String pageId = itemStatContext.mCurPage.pageId;
            Map<String, String> map = new HashMap<>();
            if (itemStatContext.mSrc.r_ent_id != null) {
                map.put("r_ent_id", itemStatContext.mSrc.r_ent_id);
            }
            StatUtil.onExposure(ExposureInfoFactory.create(product, moduleId, pageId, 0, 0, 0, 0, null, null, map));
        }
    }

    /**
     * Title, preview and bar colors are refreshed on every selection; the bottom bar binding, H5
     * direct-download handling, bottom request and browse record run only once per hasRendered
     * cycle. A master id of -1 is rejected before any of it.
     */
    private void renderWhenOnSelected(ProductDetailResponseDto dto) {
        LogUtil2.d("BaseDetailChildFragment",
                new StringBuilder("renderWhenOnSelected, index = ").append(requestParams != null ? requestParams.getIndex() : -1)
                .append(", name = ").append(productInfo != null ? productInfo.getName() : "").toString());
        if (dto == null) {
            LogUtil2.w("BaseDetailChildFragment", "renderWhenOnSelected fail, response null");
            return;
        }
        PublishProductItemDto product = dto.getProduct();
        if (product == null) {
            LogUtil2.w("BaseDetailChildFragment", "renderWhenOnSelected fail, product null");
            return;
        }
        if (product.getMasterId() == -1L) {
            LogUtil2.w("BaseDetailChildFragment", "renderWhenOnSelected fail, product invalid master id");
            return;
        }
        setTitleAndPreview(product);
        updateStatusBarTextColor();
        updateNavigationColor();
        if (hasRendered) {
            LogUtil2.w("BaseDetailChildFragment", "renderWhenOnSelected hasRendered");
            return;
        }
        hasRendered = true;
        if (bottomBarHolder != null) {
            bottomBarHolder.bindProductDto(product);
        } else {
            LogUtil2.w("BaseDetailChildFragment", "renderWhenOnSelected, mBottomBarHolder null");
        }
        dealProductFromH5Directly(dto);
        if (!hasLoadSuccessBottomData) {
            loadBottomProductsList(product);
        } else {
            LogUtil2.w("BaseDetailChildFragment",
                    "renderWhenOnSelected---fail to loadBottomProductsList, mHasLoadDataFinished = "
                    + hasLoadDataFinished + ", mHasLoadSuccessBottomData = " + hasLoadSuccessBottomData);
        }
        recordBrowse(product);
    }

    /**
     * The status bar text color flag is false only for a detail activity in the custom color
     * style, and true in every other case.
     */
    private void updateStatusBarTextColor() {
        if (getActivity() instanceof BaseDetailActivity && colorManager != null
                && colorManager.style == ThemeFontDetailColorManager.Style.CUSTOM) {
            BaseActivity.setStatusTextColor(getContext(), false);
            return;
        }
        BaseActivity.setStatusTextColor(getContext(), true);
    }

    /**
     * Network state 0 also disables favoriting in the header.
     */
    protected final void onDetailResponseFailed(int netState) {
        LogUtil2.w("BaseDetailChildFragment", "onDetailResponseFailed, netState = ".concat(String.valueOf(netState)));
        showErrorPage(netState);
        if (netState == 0) {
            headerContent.setCanFavorite(false);
        }
    }

    /**
     * Appends the recommendation cards below the header. When the previous page is "5005" and this
     * page is "9016", the adapter's source tag becomes "3". An empty or missing list leaves
     * hasLoadSuccessBottomData false, so a later detail response or reload can request the cards
     * again.
     */
    protected final void onBottomResponseSuccess(ViewLayerWrapDto dto) {
        LogUtil2.d("BaseDetailChildFragment",
                new StringBuilder("onBottomResponseSuccess, name = ")
                .append(requestParams != null ? requestParams.getResourceName() : "").toString());
        if (dto != null) {
            List<CardDto> cardList = dto.getCards();
            if (cardList != null && cardList.size() > 0) {
                StatContext statContext = cardAdapter.statInfo.statContext;
                if ("5005".equals(statContext.mPrePage.pageId) && "9016".equals(statContext.mCurPage.pageId)) {
                    statContext.mSrc.srcTag = "3";
                }
                // Each card is tagged with the detail flag, related product id, color manager and
                // author id only when a color manager exists.
                if (colorManager != null) {
                    String authorId = requestParams != null ? requestParams.getAuthorId() : "";
                    for (int i = 0; i < cardList.size(); i++) {
                        cardList.get(i).setExtValue("is_from_detail", Boolean.TRUE);
                        cardList.get(i).setExtValue("relative_pid", statContext.mCurPage.relativePid);
                        cardList.get(i).setExtValue("color_manager", colorManager);
                        cardList.get(i).setExtValue("author_id", authorId);
                    }
                }
                cardAdapter.addCards(cardList);
                cards = cardList;
                hasLoadSuccessBottomData = true;
                return;
            }
            LogUtil2.w("BaseDetailChildFragment", "onBottomResponseSuccess, cards null or empty");
            return;
        }
        LogUtil2.w("BaseDetailChildFragment", "onBottomResponseSuccess, viewLayerWrapDto null");
    }

    /**
     * Clearing hasRendered means the next selection repeats the whole one-time render, including
     * this bottom request.
     */
    protected final void onBottomResponseFailed(int netState) {
        LogUtil2.w("BaseDetailChildFragment", "onBottomResponseFailed, netState = ".concat(String.valueOf(netState)));
        hasLoadSuccessBottomData = false;
        hasRendered = false;
    }

    /**
     * The custom style paints the navigation spacer in the main color and turns off forced dark;
     * otherwise it is painted -1 (opaque white as ARGB) and forced dark is allowed.
     */
    private void updateNavigationColor() {
        if (colorManager != null && colorManager.style == ThemeFontDetailColorManager.Style.CUSTOM) {
            if (navigationView != null) {
                navigationView.setBackgroundColor(colorManager.mainColor);
            }
            setForceDarkAllowed(false);
            return;
        }
        if (navigationView != null) {
            navigationView.setBackgroundColor(-1);
        }
        setForceDarkAllowed(true);
    }

    /**
     * View.setForceDarkAllowed exists only from Android Q (API 29), so older versions skip it.
     */
    private void setForceDarkAllowed(boolean allowed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && rootView != null) {
            rootView.setForceDarkAllowed(allowed);
        }
    }

    /**
     * Always returns a new list, empty when the product has no HD picture URLs.
     */
    private static List<String> getHdPicUrls(PublishProductItemDto dto) {
        List<String> list = new ArrayList<>();
        if (dto.getHdPicUrl() != null) {
            list.addAll(dto.getHdPicUrl());
        }
        return list;
    }

    /**
     * When content was never shown and there is no local resource, the local database is tried
     * first; failing that, a blank page offers a retry (tap) or network settings (button). When
     * content is visible or a local resource exists, the local fallback is tried again, and
     * otherwise a blank page and a no-network toast appear.
     */
    private void showErrorPage(int netState) {
        if (colorManager != null) {
            colorManager.reset();
        }
        if (recyclerView.getVisibility() != View.VISIBLE && !hasLocalResource) {
            if (dealGetOnlineDetailsFail()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            blankButtonPage.setVisibility(View.VISIBLE);
            blankButtonPage.setLegacyStatus(netState);
            blankButtonPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
                @Override
                public final void onPageClick() {
                    BaseDetailChildFragment.this.blankButtonPage.setVisibility(View.GONE);
                    BaseDetailChildFragment.this.loadingView.setVisibility(View.VISIBLE);
                    BaseDetailChildFragment.this.requestDetailData();
                }

                @Override
                public final void onButtonClick() {
                    NetworkUtil2.openNetworkSettings(ThemeApp.appContext);
                }
            });
            return;
        }
        if (!dealGetOnlineDetailsFail()) {
            recyclerView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            blankButtonPage.setVisibility(View.VISIBLE);
            blankButtonPage.setLegacyStatus(netState);
            hideLoadingAndCheckNetwork();
        }
    }

    /**
     * Only the detail is re-requested; the bottom cards follow from the detail render path once
     * hasRendered allows it.
     */
    public final void reloadServerData() {
        if (hasLoadDataFinished && hasLoadSuccessBottomData) {
            LogUtil2.w("BaseDetailChildFragment", "reloadServerData ? already loaded");
            return;
        }
        requestDetailData();
    }

    /**
     * Returns true only when a local detail row exists for the product and the local detail was
     * shown; label JSON that fails to parse hides the label view (8 is View.GONE).
     */
    private boolean dealGetOnlineDetailsFail() {
        if (productInfo != null) {
            if (LocalDbHelper.queryDetailInfo(ThemeApp.appContext, productInfo.packageName,
                    productInfo.masterId) != null) {
                showLocalDetail();
                if (this.detailInfo != null) {
                    String labels = this.detailInfo.getLabels();
                    try {
                        List<TagDto> list = BaseDetailActivity.parseTags(labels);
                        headerContent.setLabels(list, pageStatContext);
                    } catch (Exception e) {
                        headerContent.setLabelViewVsb(8);
                        LogUtil2.d("BaseDetailChildFragment",
                                "mDetailInfo.getLabels() transfer to json but error occur,error is " + e.toString()
                                + ",mDetailInfo.getLabels() is " + this.detailInfo.getLabels());
                    }
                } else {
                    headerContent.setLabelViewVsb(8);
                }
                return true;
            }
        } else {
            LogUtil2.w("BaseDetailChildFragment",
                    "dealGetOnlineDetailsFail, mProductInfo == null or mIsFromOnline=" + isFromOnline);
        }
        return false;
    }

    /**
     * The no-network toast is skipped when a local resource exists, since local data can still be
     * shown.
     */
    private void hideLoadingAndCheckNetwork() {
        loadingView.setVisibility(View.GONE);
        if (hasLocalResource) {
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
            ToastUtil2.show(getResources().getString(R.string.has_no_network));
        }
    }

    /**
     * The NORMAL style is used when no color manager exists; the same URL list also sets the
     * scroll offset used by scrollToBottomCards.
     */
    protected final void loadTitlePreview(List<String> list) {
        if (titleView != null) {
            ThemeFontDetailColorManager.Style style = colorManager != null ? colorManager.style
                    : ThemeFontDetailColorManager.Style.NORMAL;
            titleView.loadPreview(resourceType, list, style);
            titleView.setTransationManager(transitionManager);
        } else {
            LogUtil2.w("BaseDetailChildFragment", "loadPreview fail, mTitleView null");
        }
        calcScrollOffset(resourceType, list);
    }

    /**
     * Resource type 4 uses the font preview loader with the whole product; other types pass only
     * the package name.
     */
    protected final void loadHeaderPreview(List<String> list) {
        if (headerContent != null) {
            if (resourceType == 4) {
                headerContent.loadFontPreviews(list, hasLocalResource, productInfo, resourceType);
                return;
            }
            headerContent.loadPreviews(list, hasLocalResource, productInfo != null ? productInfo.packageName : null,
                    resourceType);
            return;
        }
        LogUtil2.w("BaseDetailChildFragment", "loadPreview fail, mHeaderContent null");
    }

    /**
     * Keeps the order and size of the input, turning each entry into a full URL.
     */
    private static List<String> convertUrls(List<String> list) {
        int size = list.size();
        List<String> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            result.add(UrlUtil.getFullUrl(list.get(i)));
        }
        return result;
    }

    /**
     * A guide still pending when the page comes back is rechecked one second later, but only while
     * this page is selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageResumed = true;
        if (cardAdapter != null) {
            cardAdapter.onResume();
        }
        if (bottomBarHolder != null) {
            bottomBarHolder.onResume();
        }
        if (headerContent != null) {
            headerContent.onResumed();
            headerContent.refreshState();
            headerContent.refreshApplyButton();
        }
        if (mHandler != null && headerContent != null && headerContent.hasPendingGuide() && isSelected) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageResumed = false;
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
        if (headerContent != null) {
            headerContent.onPaused();
        }
    }

    /**
     * What 1 drops any queued duplicate and checks the guide. What 2 plays the header video only
     * when it lies fully between the visible top and the screen bottom. For example, with the
     * title at y 0, a transparent 72px status bar, and a 600px video at y 300 on a 2000px screen:
     * 900 ≤ 2000 and 300 ≥ 72, so it plays; otherwise it is paused.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (recyclerView != null) {
                    mHandler.removeMessages(1);
                    headerContent.checkGuide(recyclerView, bottomView);
                }
                break;
            case 2:
                // auto-plays the header video once it lies fully between the title bar and the screen bottom
                if (pageResumed && headerContent != null && headerContent.canAutoPlayVideo()
                        && headerContent.getVideoCard() != null) {
                    VideoView videoCard = headerContent.getVideoCard();
                    int[] videoLocation = videoCard.getVideoLocation();
                    int videoHeight = videoCard.getVideoHeight();
                    int[] titleLocation = new int[2];
                    if (titleView != null) {
                        titleView.getLocationOnScreen(titleLocation);
                    } else {
                        LogUtil2.w("BaseDetailChildFragment", "autoPlayVideo, mTitleView null");
                    }
                    int titleTop = titleLocation[1];
                    int visibleTop = ThemeApp.sTransparentStatusBar ? titleTop + statusBarHeight : titleTop;
                    if (videoLocation[1] + videoHeight <= ScreenUtil.screenHeight && videoLocation[1] >= visibleTop) {
                        if (!videoCard.isPlaying() && !videoCard.isPreparing()) {
                            // Resumes when the same card was started before, and plays from the
                            // start for a new card; further queued autoplay messages are then
                            // dropped.
                            if (currentVideoCard == videoCard) {
                                videoCard.resume();
                            } else {
                                videoCard.play();
                            }
                            currentVideoCard = videoCard;
                        }
                        mHandler.removeMessages(2);
                        return;
                    }
                    videoCard.pause();
                    return;
                }
                return;
            default:
                break;
        }
    }

    /**
     * Listeners are detached here because they are bound to this view's tree; they are rebuilt if
     * a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (layoutListener != null && navigationView != null) {
            navigationView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (scrollListener != null && recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            recyclerView.setOnScrollListener(null);
            scrollListener = null;
        }
    }

    /**
     * Releases holders and views, clears all handler messages including the delayed browse task,
     * then removes the color and transition manager instances under this fragment's key. Finally
     * it cancels tagged transactions and unregisters the account listener before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        isFragmentDestroyed = true;
        forbidShowResOverImeiDialog = false;
        viewModel = null;
        bottomViewModel = null;
        detailLoadedListener = null;
        requestParams = null;
        productInfo = null;
        detailInfo = null;
        if (bottomBarHolder != null) {
            bottomBarHolder.release();
            bottomBarHolder = null;
        }
        bottomView = null;
        titleView = null;
        loadingView = null;
        blankButtonPage = null;
        bkgView = null;
        noticeImage = null;
        noticeLayout = null;
        rootView = null;
        currentVideoCard = null;
        dividerLine = null;
        if (headerContent != null) {
            headerContent.release();
            headerContent = null;
        }
        if (cards != null) {
            cards.clear();
            cards = null;
        }
        if (cardAdapter != null) {
            cardAdapter.onDestroy();
            cardAdapter = null;
        }
        if (loadTask != null && mHandler != null) {
            mHandler.removeCallbacks(loadTask);
            loadTask = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        recyclerView = null;
        navigationView = null;
        if (colorManager != null) {
            colorManager.removeListener(this);
            colorManager = null;
        }
        ThemeFontDetailColorManager.removeInstance(managerKey);
        if (transitionManager != null) {
            transitionManager.removeListener(this, 2);
            transitionManager = null;
        }
        TransitionManager.removeInstance(managerKey);
        TransactionManager.getInstance().cancel(transactionTag);
        AccountManager.getInstance().unregisterAccountUpdateListener(this);
        super.onDestroy();
    }

    /**
     * Reports readiness to the player only while the fragment is resumed.
     */
    @Override
    public final boolean isReady() {
        return pageResumed;
    }

    /**
     * Prefers the package name from the server product and falls back to productInfo; either way
     * the delayed browse task is cancelled first so only this record is written.
     */
    private void recordBrowse(PublishProductItemDto dto) {
        if (dto != null && !TextUtils.isEmpty(dto.getPackageName())) {
            if (loadTask != null && mHandler != null) {
                mHandler.removeCallbacks(loadTask);
                loadTask = null;
            }
            ProductDbHelper.recordBrowse(resourceType, dto.getPackageName(), productStatus == 2);
            return;
        }
        if (productInfo != null && !TextUtils.isEmpty(productInfo.packageName)) {
            if (loadTask != null && mHandler != null) {
                mHandler.removeCallbacks(loadTask);
                loadTask = null;
            }
            ProductDbHelper.recordBrowse(resourceType, productInfo.packageName, productStatus == 2);
        }
    }

    /**
     * Works only while the page is alive, cards are loaded and the list reports scrollY 0. When
     * more than five items are above, it jumps to position 5 and starts the smooth scroll after
     * the next layout pass, so the smooth scroll covers a short distance.
     */
    public final void scrollToBottomCards() {
        if (!isFragmentDestroyed && !isDetached() && cards != null && cards.size() > 0 && headerContent != null
                && recyclerView != null && recyclerView.getScrollY() == 0) {
            recyclerView.stopScroll();
            if (RecyclerViewUtils.getFirstVisiblePosition(recyclerView) > 5) {
                recyclerView.scrollToPosition(5);
                recyclerView.post(() -> smoothScrollToCards());
                return;
            }
            OffsetSmoothScroller scroller = new OffsetSmoothScroller(recyclerView.getContext());
            // Extra offset is header height minus scrollOffset; for example a 2400px header with a
            // 900px scrollOffset adds 1500px to the scroll distance toward position 1.
            int offset = headerContent.getHeight() - scrollOffset;
            scroller.setTargetPosition(1);
            scroller.setExtraOffset(offset);
            layoutManager.startSmoothScroll(scroller);
        }
    }

    private void smoothScrollToCards() {
        OffsetSmoothScroller scroller = new OffsetSmoothScroller(recyclerView.getContext());
        int offset = headerContent.getHeight() - scrollOffset;
        scroller.setTargetPosition(1);
        scroller.setExtraOffset(offset);
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * Computed once, from the first non-empty preview list. Type 4 adds the single or multi
     * preview height, type 0 adds the preview item height, and every type then adds 273dp in the
     * custom style or 69dp otherwise (207px at density 3).
     */
    private void calcScrollOffset(int type, List<String> list) {
        if (list != null && list.size() > 0) {
            if (scrollOffset > 0) {
                return;
            }
            if (type == 4) {
                if (list.size() == 1) {
                    scrollOffset += getResources().getDimensionPixelOffset(R.dimen.font_detail_single_preview_height);
                } else {
                    scrollOffset += getResources().getDimensionPixelOffset(R.dimen.font_detail_more_previews_height);
                }
            } else if (type == 0) {
                scrollOffset += getResources().getDimensionPixelOffset(R.dimen.online_detail_preview_item_height);
            }
            if (colorManager != null && colorManager.style == ThemeFontDetailColorManager.Style.CUSTOM) {
                scrollOffset += DensityUtil2.dpToPx(273.0);
                return;
            }
            scrollOffset += DensityUtil2.dpToPx(69.0);
        }
    }

    /**
     * Event type 2 ends the touch block set up in onDetailResponseSuccess.
     */
    @Override
    public final void onTransitionEvent(int type, Object data) {
        if (type == 2) {
            if (rootView != null && rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).removeView(eventMaskView);
            }
            eventMaskView.setOnTouchListener(null);
            eventMaskRemoved = true;
        }
    }

    /**
     * Re-sets the stored cards on the adapter so they are rebound after a color change; nothing
     * happens before the bottom cards have loaded.
     */
    @Override
    public final void onColorChanged() {
        if (hasLoadSuccessBottomData) {
            List<CardDto> cards = this.cards;
            if (cards != null) {
                cardAdapter.setCards(cards, true, null);
            }
        }
    }

    public final void setDataListener(ResourceGroupInfo.DetailDataListener listener) {
        this.detailLoadedListener = listener;
    }

    /**
     * Builds the notice only once and only while the activity is alive. The second layer of the
     * image drawable gets alpha 99 of 255. setOnClickListener marks the layout clickable even with
     * a null listener, so taps on the overlay are consumed instead of reaching the page below.
     */
    private void showSweepNotice() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (!(rootView instanceof ViewGroup)) {
                return;
            }
            if (noticeLayout == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                noticeLayout = (LinearLayout) inflater.inflate(R.layout.horizontal_sweep_notice, null);
                noticeImage = (HorizontalSweepNoticeImageView) noticeLayout.findViewById(R.id.notice_img);
                if (noticeImage.getDrawable() instanceof LayerDrawable) {
                    ((LayerDrawable) noticeImage.getDrawable()).getDrawable(1).setAlpha(99);
                }
                noticeImage.startSweep();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) rootView).addView(noticeLayout, params);
                ((TextView) noticeLayout.findViewById(R.id.notice_text)).setText(R.string.sweep_horizontal_notice_text);
                ((Button) noticeLayout.findViewById(R.id.got_it)).setOnClickListener(this);
                noticeLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * The flag is cleared on the fragment, in preferences for this resource type, and on the
     * request, so neither this page nor a restored one shows the notice again.
     */
    private void hideSweepNotice() {
        needShowSweepNoticeMask = false;
        SweepNoticePrefs.setNeedShow(false, getResourceType());
        if (rootView instanceof ViewGroup && noticeLayout != null) {
            ((ViewGroup) rootView).removeView(noticeLayout);
        }
        if (requestParams != null) {
            requestParams.setIsNeedShowSweepNoticeMask(false);
        }
    }

    /**
     * Error code 1001 sets the product's purchase status to 2 before the response is passed on to
     * the bottom bar.
     */
    public final void onPayResponse(PayResponse response, boolean success, PayInfo.Ciphertext ciphertext, int type) {
        if (response != null && response.mErrorCode == 1001 && productInfo != null) {
            productInfo.purchaseStatus = 2;
        }
        if (bottomBarHolder != null) {
            bottomBarHolder.onPayResponse(response, success, ciphertext, type);
        }
    }

    /**
     * Returns an empty string once the bottom bar has been released in onDestroy.
     */
    public final String getBottomBarStatus() {
        if (bottomBarHolder == null) {
            return "";
        }
        return bottomBarHolder.getStatus();
    }

    @NonNull
    public final StatContext getPageStatContext() {
        return pageStatContext;
    }

    public final ProductDetailsInfo getProductInfo() {
        return productInfo;
    }

    /**
     * Receives each detail LiveData value, observed from onViewCreated.
     */
    protected abstract void onDetailDataChanged(V data);

    protected abstract void onBottomDataChanged(Z data);

    @NonNull
    protected abstract T createViewModel();

    @NonNull
    protected abstract BaseDetailChildBottomViewModel getBottomViewModel();

    protected abstract int getResourceType();

    public abstract int getDetailType();

    /**
     * Smooth scroller that stops the target at the list top (snap -1 is
     * LinearSmoothScroller.SNAP_TO_START) and then moves it by an extra offset set before
     * starting.
     */
    static final class OffsetSmoothScroller extends LinearSmoothScroller {
        private int extraOffset;

        OffsetSmoothScroller(Context context) {
            super(context);
        }

        final void setExtraOffset(int offset) {
            extraOffset = offset;
        }

        @Override
        public final int calculateDyToMakeVisible(View view, int snapPreference) {
            // Adds the extra offset to the distance LinearSmoothScroller computes, so the scroll
            // overshoots the target by that many pixels.
            return super.calculateDyToMakeVisible(view, snapPreference) + extraOffset;
        }

        @Override
        protected final int getVerticalSnapPreference() {
            return -1;
        }
    }

    /**
     * Holds the fragment weakly, since the view tree can call it after the fragment is gone; every
     * callback returns early once the reference is cleared.
     */
    private static final class FragmentScrollListener extends OnDistanceRecyclerViewScrollListener {
        private WeakReference<BaseDetailChildFragment> fragmentRef;

        public FragmentScrollListener(BaseDetailChildFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onScrollStateChanged(RecyclerView view, int state) {
            BaseDetailChildFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // State 0 is RecyclerView.SCROLL_STATE_IDLE; a pending guide is rechecked 500ms after
            // scrolling stops, and the state is forwarded to the card adapter.
            if (state == 0 && fragment.mHandler != null && fragment.headerContent != null
                    && fragment.headerContent.hasPendingGuide()) {
                fragment.mHandler.removeMessages(1);
                fragment.mHandler.sendEmptyMessageDelayed(1, 500L);
            }
            if (fragment.cardAdapter != null) {
                fragment.cardAdapter.onScrollStateChanged(state);
            }
        }

        @Override
        protected final RecyclerView getRecyclerView() {
            BaseDetailChildFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return null;
            }
            return fragment.recyclerView;
        }

        /**
         * Distances reach the transition manager only while this page is selected, so pages
         * scrolled off-screen do not drive the shared title bar.
         */
        @Override
        protected final void onScrollDistance(int distance, int dy) {
            BaseDetailChildFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.transitionManager != null) {
                if (!fragment.isSelected) {
                    return;
                }
                fragment.scrollDistance = distance;
                fragment.transitionManager.notifyTransition(3, Integer.valueOf(distance));
            }
        }
    }

    /**
     * On every global layout, shows the navigation spacer when the activity reports a visible
     * navigation bar and hides it otherwise; the fragment is held weakly.
     */
    private static final class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<BaseDetailChildFragment> fragmentRef;

        public FragmentLayoutListener(BaseDetailChildFragment fragment) {
            if (fragment != null) {
                fragmentRef = new WeakReference<>(fragment);
            }
        }

        @Override
        public final void onGlobalLayout() {
            BaseDetailChildFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.navigationView != null) {
                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    if (StatusBarUtil.isNavigationBarShow(activity)) {
                        fragment.navigationView.setVisibility(View.VISIBLE);
                        return;
                    }
                    fragment.navigationView.setVisibility(View.GONE);
                }
            }
        }
    }
}
