/*
 * Shows a page of server cards for a page path taken from the fragment arguments and can add a
 * floating banner image over the list. requestPage hands CardCacheManager the listener together
 * with a Runnable that does the network fetch. For the home type ("70" outside a pager group),
 * each response is reshaped so its cards merge into one multi-image banner. The floating banner
 * works in steps: onViewCreated fetches a BannerDto, stores it as a view tag and starts the image
 * load. imageLoadListener then records the result and posts show or hide messages to animHandler.
 * Scroll changes and onDestroy re-time or cancel those messages.
 */
package com.nearme.themespace.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nearme.common.util.ListUtils;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.cards.CardFactory;
import com.nearme.themespace.exposure.ExposureManager;
import com.nearme.themespace.exposure.ExposureRecord;
import com.nearme.themespace.exposure.ExposureSource;
import com.nearme.themespace.exposure.provider.ItemProvider;
import com.nearme.themespace.model.MultiBannerLayer;
import com.nearme.themespace.model2.MainTab;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.card.theme.dto.v1.MultiBannerCardDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Show a page consists of several cards.
 */
public class PathCardsFragment extends BaseProductFragment {
    /**
     * Page path sent with every card request. It is filled from the arguments' page path, while
     * statPageId takes the page key.
     */
    private String pageKey;
    private String statPageId;
    private String typeCode;
    private String extraId;
    private boolean isPreview;
    private boolean bannerEnabled;
    private boolean pendingRefresh = false;    // 是否在非主Tab的时候上报曝光
    /**
     * Main-looper handler for the floating banner. Message 1 shows it and message 2 hides it, and
     * both act only when bannerEnabled is set. Showing also needs a drawable to be loaded already,
     * so an early show message does nothing.
     */
    private Handler animHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    if (PathCardsFragment.this.bannerEnabled && floatImage != null && floatImage.getDrawable() != null) {
                        floatImage.show();
                    }
                    break;
                case 2:
                    if (PathCardsFragment.this.bannerEnabled && floatImage != null) {
                        floatImage.hide();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created once, on the first banner response that carries an image. After that it is scheduled
     * with ExposureManager each time the list goes idle. It stays null when no usable banner
     * arrived.
     */
    ExposureSource exposureTask;
    /**
     * Set true by a successful bitmap load and false by a failed one. Both exposure paths require
     * it.
     */
    boolean bannerLoaded;

    @Override
    public View onCreateView(final LayoutInflater inflter, final ViewGroup container, final Bundle savedInstanceState) {
        // Without arguments every field keeps its default: null strings and false flags. In that
        // case the banner is disabled and no tab code is known.
        Bundle args = getArguments();
        if (args != null) {
            CardListArgs argWrapper = new CardListArgs(args);
            this.pageKey = argWrapper.getPagePath();
            this.statPageId = argWrapper.getPageKey();
            this.typeCode = argWrapper.getTab();
            this.extraId = argWrapper.getTabTag();
            this.isPreview = argWrapper.isInPagerGroup();
            this.bannerEnabled = argWrapper.isShowFloat();
            this.pendingRefresh = argWrapper.isNeedExposureOnNotMainTab();
        }
        return super.onCreateView(inflter, container, savedInstanceState);
    }

    @Override
    protected final void setPageStatContext(StatParams statParams) {
        super.setPageStatContext(statParams);
        if (TextUtils.isEmpty(this.typeCode)) {
            this.typeCode = pageStatContext.pageInfo.moduleName;
        } else {
            pageStatContext.pageInfo.moduleName = this.typeCode;
        }
        pageStatContext.pageInfo.pageName = statPageId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner request is made only when the arguments asked for the floating image.
        if (!this.bannerEnabled) {
            return;
        }
        final RequestBuilder<BannerDto> listener = new RequestBuilder<BannerDto>(this) {
            @Override
            public void onSuccess(BannerDto result) {
                final BannerDto dto = result;
                // A missing banner, or one without an image URL, leaves floatImage untouched and
                // creates no exposure source.
                if (dto == null || TextUtils.isEmpty(dto.getImage())) {
                    return;
                }
                // The DTO is stored as a view tag so that the exposure provider and the bitmap
                // callback can read it back later without capturing this response.
                floatImage.setTag(R.id.tag_card_dto, dto);
                floatImage.setVisibility(View.VISIBLE);
                floatImage.setReadyForWork(true);
                floatImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatParams params = new StatParams(pageStatContext);
                        // odsId is cleared first. It is then set only from a non-empty "odsId"
                        // entry in the banner's stat map, so a stale value from the page context
                        // is never sent.
                        params.adInfo.bannerId = dto.statValue("contentId");
                        params.adInfo.odsId = null;
                        Map<String, String> stat = dto.getStat();
                        if (stat != null) {
                            String pos = stat.get("odsId");
                            if (!TextUtils.isEmpty(pos)) {
                                params.adInfo.odsId = pos;
                            }
                        }

                        StatisticsUtil2.reportEvent("448", params.toParams());

                        // 页面ID为7600
                        OapsJumper.jump(getActivity(), dto.getActionParam(), dto.getTitle(), params.putExtra("page_id", "7600"));
                    }
                });
                // Only the first response builds the source. Its provider reads the current tag on
                // each call, so a later banner DTO is still what gets reported.
                if (exposureTask == null) {
                    exposureTask = new ExposureSource(11, new ItemProvider() {
                        @Override
                        public List<ExposureRecord> getItems() {
                            List<ExposureRecord> ret = new ArrayList<>();
                            final Object tag = floatImage.getTag(R.id.tag_card_dto);
                            final BannerDto dto = tag instanceof BannerDto ? (BannerDto) tag : null;
                            // A record is produced only when the bitmap has loaded, the fragment
                            // is resumed and visible, and a BannerDto tag exists. Otherwise the
                            // list is empty and nothing is reported.
                            if (bannerLoaded && resumed && fragmentVisible && dto != null) {
                                final ExposureRecord record = new ExposureRecord("float", dto.statValue("contentId"));
                                com.nearme.themespace.exposure.StatParams.create(record).setModuleKey("0").setPageKey("7600");
                                ret.add(record);
                            }
                            return ret;
                        }
                    });
                }
                // Loads the original-size image with a background colour as the placeholder.
                // imageLoadListener then flips bannerLoaded and triggers show or hide.
                ImageLoaderHelper.loadAndShowImage(dto.getImage(), floatImage, new
                        LoadImageOptions.LoadImageOptionsBuilder().setDefaultImageResId(R.color.resource_image_default_background_color).setUrlOriginal(true).
                        setLoadListener(imageLoadListener).build());
            }

            // Fetch errors are ignored. No banner state changes.
            @Override
            public void onError(int code) {
            }
        };


        HttpRequestHelper.fetchFloatBanner(tagProvider, listener);
    }

    @Override
    protected final Bundle createAdapterArgs() {
        // The adapter receives "fromHomePage" only for the home type. For other pages the bundle
        // is empty.
        Bundle bundle = new Bundle();
        if (isHomeBannerType()) {
            bundle.putBoolean("fromHomePage", true);
        }
        return bundle;
    }

    /**
     * 是否为首页类型的卡片页面
     *
     * @return true if it is.
     */
    private boolean isHomeBannerType() {
        // True only when typeCode equals "70" and the page is not in a pager group. For example,
        // "70" with isPreview false gives true, and "70" with isPreview true gives false.
        boolean result = false;
        if (StringUtil.isNotEmpty(this.typeCode) && "70".equals(this.typeCode) && !this.isPreview) {
            result = true;
        }
        return result;
    }

    @Override
    protected final boolean isSearchMode() {
        return isHomeBannerType();
    }

    @Override
    protected final boolean isTitleBarShown() {
        // The title bar appears only outside a pager group and only when a tab tag was passed.
        return !isPreview && !TextUtils.isEmpty(extraId);
    }

    @Override
    protected final int isOverseaPathHeader() {
        return super.isOverseaPathHeader();
    }

    /**
     * Preloads the home card path with the same transform that requestPage uses for the home type.
     * It logs the raw result against the default tab key. Values that are not ViewLayerWrapDto
     * pass through unchanged.
     */
    public static void createGrayScaleCallback() {
        final RequestBuilder.ResultTransformer transformer = new RequestBuilder.ResultTransformer() {
            @Override
            public final Object transform(final Object value) {
                logServerCardsWithPage(value, MainTab.getDefaultTabKey());
                if (!(value instanceof ViewLayerWrapDto)) {
                    return value;
                }
                final ViewLayerWrapDto src = (ViewLayerWrapDto) value;
                final MultiBannerLayer layer = new MultiBannerLayer(src);
                List<CardDto> cards = layer.getCards();
                // A null card list becomes an empty list on the layer, so later readers always get
                // a list.
                if (cards == null) {
                    cards = new ArrayList<CardDto>();
                    layer.setCards(cards);
                }
                if (!ListUtils.isNullOrEmpty(cards)) {
                    // 将多卡合并为多图banner
                    final MultiBannerCardDto multiBanner = CardFactory.toMultiBanner(cards, true);
                    // The multi-banner replaces the cards only when the merge produced at least
                    // one banner. Otherwise the layer keeps its cards as they were.
                    if (multiBanner != null && !ListUtils.isNullOrEmpty(multiBanner.getBanners())) {
                        // 替换多卡为多图banner
                        layer.setMultiBannerCard(multiBanner);
                    }
                }
                return layer;
            }
        };
        CardCacheManager.preloadCards(MainTab.getHomeCardPath(), transformer);
    }

    @Override
    protected final void requestPage(final int page, final ResponseListener listener) {
        // The merging transformer is attached only when the listener is a RequestBuilder and the
        // page is the home type. Other listeners receive the raw result.
        if (listener instanceof RequestBuilder) {
            if (isHomeBannerType()) {
                // 首页的多卡数据, 合并多卡到多图片banner
                ((RequestBuilder<?>) listener).setTransformer(new RequestBuilder.ResultTransformer() {
                    @Override
                    public final Object transform(final Object value) {
                        logServerCards(value);
                        if (!(value instanceof ViewLayerWrapDto)) {
                            return value;
                        }
                        final ViewLayerWrapDto src = (ViewLayerWrapDto) value;
                        final MultiBannerLayer layer = new MultiBannerLayer(src);
                        //--- begin of mutable multi-banner
                        List<CardDto> cards = layer.getCards();
                        if (cards == null) {
                            cards = new ArrayList<CardDto>();
                            layer.setCards(cards);
                        }
                        if (!ListUtils.isNullOrEmpty(cards)) {
                            // 将多卡合并为多图banner
                            final MultiBannerCardDto multiBanner = CardFactory.toMultiBanner(cards, true);
                            if (multiBanner != null && !ListUtils.isNullOrEmpty(multiBanner.getBanners())) {
                                // 替换多卡为多图banner
                                layer.setMultiBannerCard(multiBanner);
                            }
                        }
                        //--- end of mutable multi-banner

                        return layer;
                    }
                });
            }
        }

        // The Runnable passes 0 and page in the slots that requestCards fills with page and
        // pageSize.
        CardCacheManager.fetchCards(pageKey, page, listener, new Runnable() {
            @Override
            public void run() {
                HttpRequestHelper.fetchPagedCards(tagProvider, pageKey, 0, page, listener);
            }
        });
    }

    @Override
    protected final void requestCards(int page, int pageSize, final ResponseListener<ViewLayerWrapDto> listener) {
        // Direct paged network fetch for the page path, with no cache step and no transformer.
        HttpRequestHelper.fetchPagedCards(tagProvider, pageKey, page, pageSize, listener);
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return !TextUtils.isEmpty(this.extraId);
    }

    @Override
    protected final boolean isGradientEnabled() {
        // The gradient is used only outside a pager group and only while the header is visible.
        return !isPreview && isHeaderVisible();
    }

    @Override
    protected final void onListScrollStateChanged(AbsListView view, int scrollState) {
        super.onListScrollStateChanged(view, scrollState);
        // Banner timing is driven only after an image load has marked floatImage ready for work.
        if (bannerEnabled && this.floatImage != null && this.floatImage.isReadyForWork()) {
            // State 0 is AbsListView's idle state. Pending show and hide messages are cleared, and
            // a show is queued 300 ms later. For example, if scrolling restarts within 300 ms, the
            // else branch removes message 1 and the banner stays hidden.
            if (scrollState == 0) {
                this.animHandler.removeMessages(2);
                this.animHandler.removeMessages(1);
                this.animHandler.sendEmptyMessageDelayed(1, 300L);
                if (exposureTask != null) {
                    ExposureManager.getInstance().schedule(exposureTask);
                }
            } else {
                this.animHandler.removeMessages(1);
                this.floatImage.hide();
            }
        }
    }

    /**
     * Shared callback for banner image loads. Failure marks the banner not loaded and not ready,
     * cancels any pending show and posts a hide. Success does the opposite.
     */
    LoadCallback imageLoadListener = new LoadCallback() {
        // handle load failed
        @Override
        public boolean onLoadFailed(String url, Exception e) {
            bannerLoaded = false;
            floatImage.setReadyForWork(false);
            animHandler.removeMessages(1);
            animHandler.sendEmptyMessageDelayed(2, 0L);
            return true;
        }

        @Override
        public boolean onBitmapLoaded(String url, Bitmap bitmap) {
            bannerLoaded = true;
            floatImage.setReadyForWork(true);
            animHandler.removeMessages(1);
            animHandler.sendEmptyMessageDelayed(1, 0L);
            // On success the exposure is reported directly, once per load, using the same checks
            // as the exposure provider.
            if (PathCardsFragment.this.floatImage != null) {
                final Object tag = PathCardsFragment.this.floatImage.getTag(com.nearme.themespace.R.id.tag_card_dto);
                final BannerDto dto = tag instanceof BannerDto ? (BannerDto) tag : null;
                if (bannerLoaded && resumed && fragmentVisible && dto != null) {
                    final ExposureRecord record = new ExposureRecord("float", dto.statValue("contentId"));
                    com.nearme.themespace.exposure.StatParams.create(record).setModuleKey("0").setPageKey("7600");
                    StatisticsUtil2.reportFloatExposure(record);
                }
            }
            return false;
        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending show and hide messages are dropped so that neither runs against this fragment's
        // views after it is destroyed.
        if (animHandler != null) {
            animHandler.removeMessages(2);
            animHandler.removeMessages(1);
        }
    }
}
