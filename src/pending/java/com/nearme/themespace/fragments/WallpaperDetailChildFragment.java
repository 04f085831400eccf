/*
 * Shows one wallpaper's detail page inside a pager: a detail header view (ThemeFontContent) plus a
 * staggered card list of recommendations below it. onCreate reads the product and builds two
 * statistics contexts from the arguments. onViewCreated builds the list and renders a quick header
 * from the product cache or the database, then requests the full detail through a view model.
 * handleDetailResponse updates the product, statistics, stored detail, header and colors, then
 * requests the bottom cards. handleBottomResponse renders those cards only while the page is
 * selected, and onSelected renders any it kept. A main-thread handler runs delayed video
 * visibility checks and autoplay, gated by the selected and resumed flags.
 */
package com.nearme.themespace.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nearme.common.util.HashUtil;
import com.nearme.common.util.ListUtils;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.adapter.WPBottomDetailAdapter;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.CardHolder;
import com.nearme.themespace.db.ProductDbHelper;
import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.detail.ui.fragment.BaseXFragment;
import com.nearme.themespace.model.DetailInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.OnDistanceRecyclerViewScrollListener;
import com.nearme.themespace.ui.ThemeFontContent;
import com.nearme.themespace.ui.VideoView;
import com.nearme.themespace.ui.recycler.BaseVerticalStaggeredGridLayoutManager;
import com.nearme.themespace.ui.recycler.StaggeredRecyclerViewItemDecoration;
import com.nearme.themespace.util.DateUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.view.ViewHelper;
import com.nearme.themespace.wallpaper.config.WallpaperLayoutConfig;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.wallpaper.request.ResponseWrapViewModel;
import com.nearme.themespace.wallpaper.request.WPDetailBottomViewModel;
import com.nearme.themespace.wallpaper.request.WPDetailInfoViewModel;
import com.nearme.transaction.BaseTransaction;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Implements the handler callback so that delayed messages posted on its own MainHandler come back
 * to handleMessage on the main thread.
 */
public class WallpaperDetailChildFragment extends BaseXFragment implements MainHandler.HandlerCallback {

    /**
     * Created in onCreateView with a fresh context. It gets RecyclerView layout params in
     * onViewCreated and is fed product, detail and statistics data as each stage of loading
     * completes.
     */
    private ThemeFontContent themeFontContent;

    /**
     * Read from the "product_info" argument in onCreate and replaced by the info built from the
     * detail response. onViewCreated dereferences it without a check, so the arguments must supply
     * it.
     */
    private ProductDetailsInfo productInfo;
    /**
     * Together with isFromOnline this decides whether any network detail is loaded: only online or
     * non-system resources are requested.
     */
    private boolean isSystemRes;
    private boolean isFromOnline;
    // The product status
    private int productStatus;
    // The index of the fragment in pager
    private int index;
    // Whether this fragment is resumed
    private boolean isResumed;
    /**
     * Set by onSelected and cleared by onUnselected. It gates bottom-list rendering, the video
     * visibility check and video autoplay.
     */
    private boolean isPageSelected;

    /**
     * Assigned only on the network path in onViewCreated, so it stays null for local system
     * resources.
     */
    private WPDetailInfoViewModel detailInfoViewModel;
    /**
     * Created lazily on the first successful detail response, so it is non-null whenever
     * productDetail holds a product.
     */
    private WPDetailBottomViewModel bottomViewModel;

    /**
     * Comes first from the database in onViewCreated, then from the DetailInfo built out of the
     * detail response.
     */
    private DetailInfo simpleDetailInfo;
    /**
     * Stays null until a detail response succeeds with data. loadDetailIfNeeded uses this to
     * decide whether to request the detail again.
     */
    private ProductDetailDto productDetail;
    /**
     * Caches the successful bottom response, so cards that arrive while the page is unselected can
     * be rendered later by onSelected.
     */
    private ViewLayerWrapDto bottomLayerDto;

    private RecyclerView recyclerView;
    private CardAdapter cardAdapter;

    /**
     * Transparent footer that keeps empty space below the last card: 160dp at first, 250dp once
     * the guide has been removed.
     */
    private View placeholderView;

    private StatContext detailStat; // Statistics context of this detail
    private StatContext listStat; // Statistics context of list recommended below

    private ThemeFontDetailColorManager colorManager;

    //Use for transparent wallpaper guide
    private ViewGroup guideArea;
    private StaggeredGridLayoutManager layoutManager;
    private WPBottomDetailAdapter.TransparentGuideClickListener transparentGuideListener;
    /**
     * Built in the constructor rather than with the view, so messages can be posted as soon as the
     * fragment exists. onDestroyView clears its queue.
     */
    private MainHandler handler;
    /**
     * The video view that autoplay last started. A second play on the same view resumes it instead
     * of starting over.
     */
    private CardHolder playingCard;
    private Observer<ResponseWrapViewModel.Result<ProductDetailDto>> detailInfoObserver;
    private ScrollListener scrollListener;
    private ScrollCallback scrollCallback;

    /**
     * Gives both statistics contexts defaults, so the getters never return null even when the
     * arguments carry no detail parameters.
     */
    public WallpaperDetailChildFragment() {
        detailStat = new StatContext();
        listStat = new StatContext();
        handler = new MainHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_wp_detail_fragment, container, false);

        themeFontContent = new ThemeFontContent(inflater.getContext());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        guideArea = view.findViewById(R.id.operation_guide_area);

        themeFontContent.setupForWallpaper();
        // Width matches the parent and height wraps content, and 7dp is added to the existing top
        // padding.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        themeFontContent.setLayoutParams(layoutParams);
        themeFontContent.setPadding(themeFontContent.getPaddingLeft(),
                themeFontContent.getPaddingTop() + DensityUtil2.dip2px(7), themeFontContent.getPaddingRight(),
                themeFontContent.getPaddingBottom());

        // On a first creation simpleDetailInfo is still null here; it is filled in later in this
        // method or by the detail response.
        themeFontContent.init(productInfo.appType, isFromOnline, productInfo, simpleDetailInfo, listStat, null, this);

        // Turns over-scroll off for the card adapter through its options bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_enable_over_scroll", false);

        cardAdapter = new CardAdapter(getActivity(), this, recyclerView, bundle);
        // This fragment's hashCode is passed as a key together with the list statistics context.
        cardAdapter.updateData(listStat, hashCode(), null);
        cardAdapter.setStatListener(themeFontContent);
        placeholderView = new View(view.getContext());
        placeholderView.setBackgroundColor(Color.TRANSPARENT);
        // The footer is transparent and 160dp tall; removeOperationGuide later raises the height
        // to 250dp.
        placeholderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(160)));
        cardAdapter.setFooterView(placeholderView);
        layoutManager = new BaseVerticalStaggeredGridLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredRecyclerViewItemDecoration());
        recyclerView.setAdapter(cardAdapter);
        // One listener object serves both as a view-tree scroll-changed listener and as the
        // RecyclerView scroll listener. onDestroyView sets the field back to null, so a recreated
        // view registers a fresh one.
        if (scrollListener == null) {
            scrollListener = new ScrollListener(this);
            recyclerView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setNestedScrollingEnabled(true);
        // The guide stays only when the host is the pager activity and that activity asks for it.
        // In every other case it is removed with false, so no clicked flag is stored and no
        // listener fires.
        if (getActivity() instanceof WallpaperDetailPagerActivity) {
            if (((WallpaperDetailPagerActivity) getActivity()).shouldShowOperationGuide() ) {
                // show the guide only if the activity asks for it
                if (guideArea != null) {
                    ViewHelper.addPressFeedback(guideArea, guideArea);
                    // One listener serves the cancel icon, the settings button and the whole area;
                    // onGuideClick tells them apart by view id.
                    View.OnClickListener onClickListener = this::onGuideClick;
                    guideArea.findViewById(R.id.iv_cancel_guide).setOnClickListener(onClickListener);
                    guideArea.findViewById(R.id.btn_open_setting).setOnClickListener(onClickListener);
                    guideArea.setOnClickListener(onClickListener);
                }
            } else {
                removeOperationGuide(false);
            }
        } else {
            removeOperationGuide(false);
        }

        // The key is the MD5 of this instance's toString, the same key getColorManager falls back
        // to when the field is null.
        colorManager = ThemeFontDetailColorManager.getInstance(HashUtil.md5Hex(this.toString()));
        themeFontContent.setColorManager(colorManager, null);
        colorManager.refresh();

        // Quick render before any network call. A cached local product uses its stored DetailInfo
        // if the database has one, or else the local product itself. Without a cached product only
        // the name from the arguments is shown.
        LocalProductInfo localProductInfo =
                ProductCache.getInstance().getProduct(productInfo.packageName);

        if (localProductInfo != null) {
            simpleDetailInfo = ProductDbHelper.queryDetailInfo(ThemeApp.instance, localProductInfo.packageName, localProductInfo.masterId);
            if (simpleDetailInfo != null) {
                LogUtil2.debug("wp_dt_fg", "render simple detail from db " + index);
                themeFontContent.setDetailInfo(simpleDetailInfo, productInfo.name, isFromOnline);
                themeFontContent.setTypeDetail(productInfo.appType, simpleDetailInfo, isFromOnline);
            } else {
                LogUtil2.debug("wp_dt_fg", "render simple detail from jump data: " + index);
                themeFontContent.setProductInfo(localProductInfo);
            }
        } else {
            themeFontContent.setDetailInfo(null, productInfo.name, isFromOnline);
        }
        // The comment item stays hidden until handleDetailResponse turns it on after a successful
        // full detail.
        themeFontContent.setCommentItemVisible(false);

        // The observer is kept in a field so onDestroyView can remove exactly this instance. The
        // load starts right away; onSelected repeats it only while productDetail is still null.
        if (isFromOnline || !isSystemRes) {
            detailInfoViewModel = ViewModelProviders.of(this).get(WPDetailInfoViewModel.class);
            detailInfoObserver = this::handleDetailResponse;
            detailInfoViewModel.getLiveData().observe(this, detailInfoObserver);
            detailInfoViewModel.loadProductDetail(getActivity(), productInfo);
        }
    }

    /**
     * A result counts only when it succeeds and carries data. The data is stored before the
     * selection check, so a page that is not selected keeps the cards until onSelected calls
     * renderBottomList. On failure it logs the success flag and network state, or null for a
     * missing response.
     */
    private void handleBottomResponse(ResponseWrapViewModel.Result response) {
        if (response != null && response.isSuccess() && null != response.getData()) {
            LogUtil2.debug("wp_dt_fg", "request bottom data success, page selected = " + isPageSelected);
            bottomLayerDto = (ViewLayerWrapDto) response.getData();
            if (isPageSelected) {
                renderBottomList();
            }
        } else {
            LogUtil2.warn("wp_dt_fg", "load bottom data fail : " +
                    (null == response ? null: (response.isSuccess() + "#" +  response.getNetState())));
        }
    }

    /**
     * Appends the received bottom cards to the list, only while the list is still empty.
     */
    private void renderBottomList() {
        // Cards are appended only into an empty list, so repeated selections or responses never
        // add the same recommendations twice.
        if (!ListUtils.isNullOrEmpty(cardAdapter.getDataList())) {
            return;
        }

        LogUtil2.debug("wp_dt_fg", "renderBottomList: " + index);

        if (null != bottomLayerDto) {
            List<CardDto> cards = bottomLayerDto.getCards();
            if (null != cards && cards.size() > 0) {
                StatContext statContext = cardAdapter.bizManager.statContext;
                // For one specific pair of previous and current page ids, the source tag in the
                // adapter's statistics context is overridden before the cards are shown.
                if ("5005".equals(statContext.mPrePage.pageId) && "9016".equals(statContext.mCurPage.pageId)) {
                    statContext.mSrc.srcTag = "3";
                }
                // Extra values are attached only while a color manager exists, between
                // onViewCreated and onDestroyView. The author id stays empty when the detail or
                // its product is missing.
                if (null != colorManager) {
                    String authorId = "";
                    if (null != productDetail && null != productDetail.getProduct()) {
                        authorId = ExtUtil.getAuthorId(productDetail.getProduct().getExt());
                    }
                    for (int i = 0; i < cards.size(); i++) {
                        cards.get(i).setExtValue("is_from_detail", true);
                        cards.get(i).setExtValue("relative_pid", statContext.mCurPage.relativePid);
                        cards.get(i).setExtValue("color_manager", colorManager);
                        cards.get(i).setExtValue("author_id", authorId);
                    }
                }

                cardAdapter.appendData(cards);
            } else {
                LogUtil2.warn("wp_dt_fg", "renderBottomList, cards null or empty");
            }
        } else {
            LogUtil2.warn("wp_dt_fg", "renderBottomList, viewLayerWrapDto null");
        }
    }

    /**
     * Reads only from the given product and the current productInfo, so calling it again with the
     * same product gives the same statistics. A null product leaves both contexts unchanged. The
     * price copied into detailStat is whatever listStat already held, because this method never
     * sets it.
     */
    private void applyProductStat(PublishProductItemDto product) {
        if (null == product) {
            return;
        }

        listStat.mPrePage.recommendedAlgorithm = product.getRecommendedAlgorithm();
        // Modify the statistics context
        listStat.mCurPage.author = product.getAuthor();
        listStat.mCurPage.authorId = ExtUtil.getAuthorId(product.getExt());
        listStat.mCurPage.relativePid = String.valueOf(product.getMasterId());
        listStat.mPrePage.recommendedAlgorithm = product.getRecommendedAlgorithm();

        detailStat.mCurPage.author = listStat.mCurPage.author;
        detailStat.mCurPage.price = listStat.mCurPage.price;
        detailStat.mCurPage.relativePid = String.valueOf(product.getMasterId());
        // Uses productInfo as it is at call time; handleDetailResponse calls this both before and
        // after replacing it.
        detailStat.prepareSaveStatToDB(productInfo);
    }

    /**
     * Called by the pager when this page becomes current. It marks the page selected, starts or
     * resumes loading, then reports the browse statistics.
     */
    public final void onSelected() {
        isPageSelected = true;
        LogUtil2.debug("wp_dt_fg", "fg selected, index = " + index);

        loadDetailIfNeeded();

        Map<String, String> params = listStat.map();
        Map<String, String> isParams = detailStat.map();
        // With a push scene, both parameter maps get the push_scene value and a fixed page_id
        // override before reporting.
        if (!TextUtils.isEmpty(listStat.mSrc.pushScene)) {
            params.put("push_scene", listStat.mSrc.pushScene);
            params.put("page_id", "9003");
            isParams.put("push_scene", listStat.mSrc.pushScene);
            isParams.put("page_id", "9003");
        }

        // A copy of productInfo is passed to the statistics calls.
        ProductDetailsInfo detailsInfo = ProductDetailsInfo.copy(productInfo);
        StatUtil.onBrowseDetail(params, detailsInfo, isFromOnline);
        StatUtil.onProductEvent("10003", "7001",
                isParams, detailsInfo);

        // The guide exposure event is sent only when the guide is still attached, on a window and
        // visible.
        if (guideArea != null && guideArea.getParent() != null && guideArea.isAttachedToWindow()
                && guideArea.getVisibility() == View.VISIBLE) {
            StatUtil.onEvent("2024",
                    "1323", params);
        }
    }

    /**
     * Decision steps: with no detail yet it asks for the detail again. With a detail that has a
     * product but no bottom data it asks for the bottom cards. Otherwise it renders the cached
     * cards, and renderBottomList returns early if the list is already filled. On the network path
     * it must run after onViewCreated, which assigns detailInfoViewModel.
     */
    public final void loadDetailIfNeeded() {
        if (isFromOnline || !isSystemRes) {
            if (null == productDetail) {
                detailInfoViewModel.loadProductDetail(getActivity(), productInfo);
            } else {
                if (bottomLayerDto == null && productDetail.getProduct() != null) {
                    PublishProductItemDto product = productDetail.getProduct();
                    bottomViewModel.loadBottomProducts(
                            product.getMasterId(), ExtUtil.getAuthorId(product.getExt()));
                } else {
                    renderBottomList();
                }
            }
        }
    }

    /**
     * Exposure checks stop here. Bottom responses that arrive after this are cached but not
     * rendered.
     */
    public final void onUnselected() {
        isPageSelected = false;
        LogUtil2.debug("wp_dt_fg", "fg unSelected, index = " + index);
        if (cardAdapter != null) {
            cardAdapter.cancelExposureCheck();
        }
    }

    /**
     * Before onViewCreated or after onDestroyView the field is null, so the manager is looked up
     * with the same per-instance key instead.
     */
    @NonNull
    public final ThemeFontDetailColorManager getColorManager() {
        if (colorManager == null) {
            return ThemeFontDetailColorManager.getInstance(HashUtil.md5Hex(this.toString()));
        }
        return colorManager;
    }

    @NonNull
    public final StatContext getDetailStat() {
        return detailStat;
    }

    @NonNull
    public final StatContext getListStat() {
        return listStat;
    }

    public final ProductDetailsInfo getProductInfo() {
        return productInfo;
    }

    /**
     * Ignores results whose master id differs from the current product's, and results that failed,
     * have no data or have no product. Otherwise it updates statistics, schedules a play attempt,
     * shares the info with the activity, stores the detail, rebinds the header, applies custom
     * colors and finally requests the bottom cards.
     */
    private void handleDetailResponse(ResponseWrapViewModel.Result result) {
        if (productInfo != null && result != null && String.
                valueOf(productInfo.getMasterId()).equals(result.getMasterId())) {
            if (result.isSuccess()) {
                LogUtil2.debug("wp_dt_fg", hashCode() + "# request detail success");
                // Stored before the product check, so a detail without a product still stops
                // loadDetailIfNeeded from asking for it again.
                productDetail = (ProductDetailDto) result.getData();
                if (productDetail != null) {
                    LogUtil2.debug("wp_dt_fg", hashCode() + "# start render full detail " + index);
                    PublishProductItemDto productItemDto = productDetail.getProduct();
                    if (productItemDto == null) {
                        LogUtil2.debug("wp_dt_fg", hashCode() + "# renderView : fail, product null");
                        return;
                    }
                    applyProductStat(productItemDto);
                    productStatus = productItemDto.getStatus();
                    // The play attempt is posted even when the page is not selected. handleMessage
                    // checks selection and resume state when it fires 300ms later.
                    handler.sendEmptyMessageDelayed(MSG_TRY_PLAY_VIDEO, 300);
                    ProductDetailsInfo productDetailsInfo = ProductDetailsInfo.getProductDetailsInfo(productItemDto);

                    // The layout config is looked up with the old productInfo, because the
                    // replacement only happens below.
                    if (TextUtils.isEmpty(WallpaperLayoutConfig.getLayoutConfig(productInfo))) {
                        if (getActivity() != null && !getActivity().isDestroyed()
                                && !getActivity().isFinishing()) {
                            // The view model is scoped to the activity, so the posted info reaches
                            // observers outside this page. It is posted only while the activity is
                            // alive.
                            WPDetailInfoViewModel spV = ViewModelProviders.of(getActivity()).
                                    get(WPDetailInfoViewModel.class);
                            spV.getDetailsLiveData().postValue(productDetailsInfo);
                        }
                    }
                    productInfo = productDetailsInfo;
                    applyProductStat(productItemDto);

                    // Update the DetailInfo to DB
                    List<TagDto> tags = productDetail.getTags();
                    if (productItemDto != null) {
                        // Built from the response fields: the release time is formatted through
                        // DateUtil and the tags are flattened to one string.
                        DetailInfo detailInfo = new DetailInfo();
                        detailInfo.setMasterId(productItemDto.getMasterId());
                        detailInfo.setAuthor(productItemDto.getAuthor());
                        detailInfo.setDescription(productItemDto.getDescription());
                        detailInfo.setReleaseTime(DateUtil.formatDate(productItemDto.getReleaseTime()));
                        detailInfo.setFileSize(productItemDto.getFileSize());
                        detailInfo.setUpdateDesc(productItemDto.getUpdateDesc());
                        detailInfo.setApkVers(productItemDto.getApkVers());
                        detailInfo.setApkVersName(productItemDto.getApkVersName());
                        detailInfo.setDownSpan(productItemDto.getDownSpan());
                        detailInfo.setTags(ResourceUtil.tagsToString(tags));
                        detailInfo.setPackageName(productItemDto.getPackageName());
                        // The database write runs as a background transaction. simpleDetailInfo is
                        // set right away without waiting for it to finish.
                        new BaseTransaction() {

                            @Override
                            protected Object onTask() {
                                ProductDbHelper.saveDetailInfo(ThemeApp.instance, detailInfo);
                                return null;
                            }
                        }.execute();
                        simpleDetailInfo = detailInfo;
                    } else {
                        simpleDetailInfo = null;
                    }

                    if (null != themeFontContent) {
                        themeFontContent.setFavoriteStatus(productItemDto.getFavoriteStatus());
                        themeFontContent.setCanFavorite(true);
                        themeFontContent.setCommentItemVisible(true);
                        themeFontContent.bindProductInfo(productInfo, productStatus, listStat);
                        themeFontContent.setDetailInfo(simpleDetailInfo, productInfo.name, isFromOnline);
                        themeFontContent.setTypeDetail(productInfo.appType, simpleDetailInfo, isFromOnline);
                        themeFontContent.bindProductDetail(productDetail, isFromOnline, listStat);
                        // The visibility check is scheduled 1s out, and any earlier pending check
                        // is dropped first so only one is queued.
                        if (themeFontContent.needCheckVideo() && isPageSelected) {
                            if (null != handler) {
                                handler.removeMessages(MSG_CHECK_V_DELAY);
                                handler.sendEmptyMessageDelayed(MSG_CHECK_V_DELAY, 1000);
                            }
                        }
                    }
                    if (null != colorManager) {
                        String customPrimary = ExtUtil.getPrimaryColor(productItemDto.getExt());
                        String customSecondary = ExtUtil.getSecondaryColor(productItemDto.getExt());
                        String customAccent = ExtUtil.getAccentColor(productItemDto.getExt());
                        // Custom colors apply only when a primary color is present. The secondary
                        // and accent values are passed as they are, even if empty.
                        if (!TextUtils.isEmpty(customPrimary)) {
                            colorManager.applyCustomColors(ThemeFontDetailColorManager.Style.NORMAL, "", "", "", customPrimary, customSecondary, customAccent);
                        }
                    }
                    // The bottom view model and its observer are set up once. Later detail
                    // responses only trigger a new request.
                    if (null == bottomViewModel) {
                        bottomViewModel = ViewModelProviders.of(this).get(WPDetailBottomViewModel.class);
                        bottomViewModel.getLiveData().observe(this, this::handleBottomResponse);
                    }

                    bottomViewModel.loadBottomProducts(productItemDto.getMasterId(), ExtUtil.getAuthorId(productItemDto.getExt()));

                }
            }
        }
    }

    /**
     * Reads the product and detail parameters from the arguments. Without a parameters wrapper the
     * default contexts from the constructor remain. When a wrapper exists, its statistics context
     * is dereferenced without a check, so the wrapper must carry one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            productInfo = bundle.getParcelable("product_info");
            RequestDetailParamsWrapper paramsWrapper = bundle.getParcelable("key_detail_params");
            if (null != paramsWrapper) {
                index = paramsWrapper.getIndex();
                isFromOnline = paramsWrapper.getIsFromOnline();
                isSystemRes = paramsWrapper.getIsSystemRes();
                StatContext sourceStatContext = paramsWrapper.getStatContext();
                // A related item copies the source context whole. Otherwise a new context takes
                // the imported ids from the source, with the card id and page id set explicitly.
                if (paramsWrapper.isRelateItem()) {
                    detailStat = new StatContext(sourceStatContext);
                } else {
                    detailStat = new StatContext();
                    // For the imported data id
                    detailStat.initFromIntent(sourceStatContext);
                    // Correct the card id
                    detailStat.mCurPage.cardId = paramsWrapper.getAlgorithmRecommendStatCardId();
                    // Correct the page id
                    detailStat.mCurPage.pageId = "9016";
                }
                detailStat.mCurPage.index = String.valueOf(paramsWrapper.getIndex());
                detailStat.mCurPage.recommendedAlgorithm = sourceStatContext.mCurPage.recommendedAlgorithm;

                // listStat is always rebuilt from the source with a fixed page id, and it takes
                // the source card id, the page index and the recommendation algorithm.
                listStat = new StatContext();
                listStat.initFromIntent(sourceStatContext);
                listStat.mCurPage.pageId = "9016";
                listStat.mCurPage.cardId = sourceStatContext.mCurPage.cardId;
                listStat.mCurPage.index = String.valueOf(paramsWrapper.getIndex());
                listStat.mCurPage.recommendedAlgorithm = sourceStatContext.mCurPage.recommendedAlgorithm;
                if (productInfo != null) {
                    detailStat.prepareSaveStatToDB(productInfo);
                }
            }

        }
    }

    /**
     * The fling is stopped before the jump so it cannot carry on from the top, then nested
     * scrolling is stopped.
     */
    public final void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            recyclerView.stopNestedScroll();
        }
    }

    /**
     * Order matters for a later recreation: the observer is removed, the color manager is reset
     * and nulled, the adapter is destroyed, and every pending handler message is dropped so no
     * video message reaches a dead view. The scroll listener is unregistered and nulled so
     * onViewCreated registers a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != detailInfoViewModel) {
            detailInfoViewModel.getLiveData().removeObserver(detailInfoObserver);
        }
        if (null != colorManager) {
            colorManager.reset();
            colorManager = null;
        }
        if (null != cardAdapter) {
            cardAdapter.onDestroy();
            cardAdapter = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (null != scrollListener && null != recyclerView) {
            recyclerView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        transparentGuideListener = null;
    }

    /**
     * Acts only while the guide is still attached. guideArea is then set to null, so a second call
     * does nothing and hasOperationGuide returns false. Only a click stores the clicked flag and
     * notifies the listener. Either way the footer grows from 160dp to 250dp.
     */
    public final void removeOperationGuide(boolean clickGuide) {
        if (null != guideArea && guideArea.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideArea.getParent()).removeView(guideArea);
            guideArea = null;
            if (clickGuide) {
                WallpaperLayoutConfig.setGuideClicked();
                if (null != transparentGuideListener) {
                    transparentGuideListener.onTransparentWPGuideClick();
                }
            }
            if (null != placeholderView && null != placeholderView.getLayoutParams()) {
                placeholderView.getLayoutParams().height = DensityUtil2.dip2px(250);
            }
        }
    }

    /**
     * Kept until onDestroyView clears it. It is notified only when a guide click removes the
     * guide.
     */
    public final void setTransparentGuideListener(WPBottomDetailAdapter.TransparentGuideClickListener listener) {
        transparentGuideListener = listener;
    }

    public final boolean hasOperationGuide() {
        return guideArea != null;
    }

    /**
     * Maps the clicked view to an operation type: cancel icon "2", settings button "1" (opens
     * settings with true), whole area "0" (opens with false), and any other id "-1". The event is
     * sent in every case, after the guide is removed.
     */
    private void onGuideClick(View view) {
        String optType = "-1";
        switch (view.getId()) {
            case R.id.iv_cancel_guide: {
                removeOperationGuide(true);
                optType = "2";
                break;
            }
            case R.id.btn_open_setting: {
                WallpaperLayoutConfig.openWallpaperSetting(getActivity(), true);
                removeOperationGuide(true);
                optType = "1";
                break;
            }
            case R.id.operation_guide_area: {
                WallpaperLayoutConfig.openWallpaperSetting(getActivity(), false);
                removeOperationGuide(true);
                optType = "0";
                break;
            }
            default:
                break;
        }
        StatUtil.onEvent("2024", "1322", listStat.map("opt_type", optType));
    }

    /**
     * For the visibility check it drops duplicates and checks only on a selected page whose header
     * is attached. For autoplay it needs a selected, resumed page that can play video. A video
     * that is not locally visible or not attached is paused. One already playing or preparing is
     * left alone. The last played card resumes, and a different card starts fresh.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_CHECK_V_DELAY: {
                handler.removeMessages(MSG_CHECK_V_DELAY);
                if (isPageSelected && null != themeFontContent) {
                    if (themeFontContent.getParent() != null && themeFontContent.isAttachedToWindow()) {
                        themeFontContent.checkVideoVisible();
                    }
                }
                break;
            }
            case MSG_TRY_PLAY_VIDEO: {
                handler.removeMessages(MSG_TRY_PLAY_VIDEO);
                if (isPageSelected && isResumed && null != themeFontContent && themeFontContent.canPlayVideo()) {
                    VideoView videoView = themeFontContent.getVideoCard();
                    if (null != videoView) {
                        if (themeFontContent.getParent() != null && themeFontContent.isAttachedToWindow()) {
                            Rect rect = new Rect();
                            if (!videoView.getLocalVisibleRect(rect)) {
                                videoView.pauseVideo();
                                break;
                            }
                            if (videoView.isVideoPlaying() || videoView.isVideoPreparing()) {
                                break;
                            }
                            if (playingCard == videoView) {
                                videoView.resumeVideo();
                            } else {
                                videoView.playVideo();
                            }
                            playingCard = videoView;
                        } else {
                            videoView.pauseVideo();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Message codes for the handler: autoplay attempt and delayed video visibility check.
     */
    private static final int MSG_TRY_PLAY_VIDEO = 2;
    private static final int MSG_CHECK_V_DELAY = 1;

    /**
     * Refreshes the adapter and header, and schedules a visibility check 1s out when a selected
     * page has video.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (cardAdapter != null) {
            cardAdapter.onResume();
        }

        if (null != themeFontContent) {
            themeFontContent.onResume();
            themeFontContent.refreshStatus();
            themeFontContent.refreshButtons();
        }
        if (null != handler) {
            if (null != themeFontContent && themeFontContent.hasVideo() && isPageSelected) {
                handler.removeMessages(MSG_CHECK_V_DELAY);
                handler.sendEmptyMessageDelayed(MSG_CHECK_V_DELAY, 1000);
            }
        }
    }

    /**
     * Clearing isResumed makes a pending autoplay message do nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (cardAdapter != null) {
            cardAdapter.onPause();
        }
        if (themeFontContent != null) {
            themeFontContent.onPause();
        }
    }

    /**
     * Holds the fragment only weakly, and each callback returns early once the fragment has been
     * collected.
     */
    private static final class ScrollListener extends OnDistanceRecyclerViewScrollListener {

        private WeakReference<WallpaperDetailChildFragment> fragmentRef;

        public ScrollListener(WallpaperDetailChildFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            WallpaperDetailChildFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            // When scrolling settles, a visibility check is scheduled 500ms later, and any earlier
            // pending check is dropped first. The adapter's exposure handling runs on every state
            // change.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (null != fragment.handler && null != fragment.themeFontContent
                        && fragment.themeFontContent.hasVideo()) {
                    fragment.handler.removeMessages(MSG_CHECK_V_DELAY);
                    // unnecessary to check directly, let it shown a while
                    fragment.handler.sendEmptyMessageDelayed(MSG_CHECK_V_DELAY, 500);
                }
            }
            if (null != fragment.cardAdapter) {
                fragment.cardAdapter.dealExposureWhenScroll(newState);
            }
        }

        /**
         * Forwards the scrolled distance to the callback when one is set.
         */
        @Override
        protected final void onDistanceChanged(int dx, int dy) {
            WallpaperDetailChildFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }

            if (null != fragment.scrollCallback) {
                fragment.scrollCallback.onScroll(dx, dy);
            }
        }

        /**
         * Returns null once the fragment has been collected.
         */
        @Override
        protected final RecyclerView getRecyclerView() {
            WallpaperDetailChildFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return null;
            }
            return fragment.recyclerView;
        }
    }

    /**
     * At most one callback is kept; setting a new one replaces the old one, and null stops
     * forwarding.
     */
    public final void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    /**
     * Receives the distances reported by ScrollListener.onDistanceChanged.
     */
    public interface ScrollCallback {
        /**
         * Callback when the list scrolls.
         */
        void onScroll(int dx, int dy);
    }
}
