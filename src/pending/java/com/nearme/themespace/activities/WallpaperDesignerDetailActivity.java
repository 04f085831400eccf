/*
 * Shows one wallpaper designer's header and a paged list of that designer's product groups.
 * onCreate reads the designer from the intent and finishes if it is absent. Otherwise it wires up
 * the header, footer and listeners, then starts the first page. Later pages come from scrolling to
 * the end or from a no-network retry. Each request sends loadedCount as its offset. On success,
 * every non-null group appends a title view and a product adapter to the shared MergeAdapter,
 * while totalCount is taken from the response. The loading flag keeps requests from overlapping,
 * and destroyed stops callbacks from touching views after onDestroy.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.MergeAdapter;
import com.nearme.themespace.adapter.OnlineSlidingAdapter2;
import com.nearme.themespace.adapter.ProductListItemAdapter;
import com.nearme.themespace.network.ArtistProductRequest;
import com.nearme.themespace.network.RequestBodyHelper;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.protocol.response.ArtistDetailResponseProtocol;
import com.nearme.themespace.protocol.response.ProductListResponseProtocol;
import com.nearme.themespace.protocol.response.ResponseProtocol;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.ui.WallpaperDesignerHeaderView;
import com.nearme.themespace.ui.WallpaperDesignerProductTitleView;
import com.nearme.themespace.util.StringUtils2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WallpaperDesignerDetailActivity extends BaseGoToTopActivity implements BaseDataLoadService.DataLoadListener{
    private ListContentView productListView = null;
    private WallpaperDesignerHeaderView headerView;
    private ArtistDetailResponseProtocol.ArtistDetailItem artistDetail;
    /**
     * Set before a request starts and cleared in both callbacks, so a call to loadNextPage while a
     * request is pending does nothing.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private AutoLoadFooter footerView;
    /**
     * Counts product groups added so far, not individual products, and doubles as the request
     * offset.
     */
    int loadedCount = 0;
    /**
     * Zero until the first successful response; after that, it is overwritten by each response's
     * total.
     */
    int totalCount = 0;
    private final MergeAdapter adapter = new MergeAdapter();
    /**
     * Set in onDestroy so that late network callbacks leave the views alone.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_designer_detail_activity_layout);
        artistDetail = (ArtistDetailResponseProtocol.ArtistDetailItem) getIntent().getSerializableExtra("wallpaper_designer_detail_info");
        // When the extra is missing, the activity finishes and skips all setup, leaving the views
        // null; onGoToTop and doStatistic guard against this.
        if (artistDetail == null){
            finish();
        }
        else{
            headerView = new WallpaperDesignerHeaderView(this);
            headerView.setDesignerInfo(artistDetail.getName(), artistDetail.getDetaildesc());
            // Both image addresses are built by prefixing the base URL to relative paths taken
            // from the designer item.
            headerView.loadImages(ThemeRequestHelper.baseUrl + artistDetail.getHeadPortraitImg(),
                    ThemeRequestHelper.baseUrl + artistDetail.getDetailImg());
            productListView = (ListContentView) findViewById(R.id.designer_detail_product_list_view);
            setTitle(artistDetail.getName());
            // Inflated without a parent; it is attached later, inside loadNextPage and after
            // successful pages.
            footerView = (AutoLoadFooter) LayoutInflater.from(this).inflate(R.layout.auto_load_foot_layout, null);
            productListView.addListHeader(headerView);
            productListView.setAdapter(adapter);
            productListView.setOnscrollListener(new OnlineSlidingAdapter2.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // More pages load only after the first page has produced groups and while more
                    // remain. With 10 of 25 loaded it requests again; with 25 of 25 it stops.
                    if (loadedCount > 0 && loadedCount < totalCount){
                        loadNextPage();
                    }
                }
            });
            productListView.setNoNetRefreshListener(new ListContentView.NoNetRetryListener() {
                @Override
                public void onNoNetRetry() {
                    // Retries without checking counts; the loading flag still prevents a duplicate
                    // request.
                    loadNextPage();
                }
            });
            loadNextPage();
            // Registered only on the successful path and removed again in onDestroy, so
            // onDataChanged can refresh the list.
            BaseDataLoadService.addDataLoadListener(this, false);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        BaseDataLoadService.removeDataLoadListener(this, false);
        super.onDestroy();
    }

    final void loadNextPage() {
        if (!loading.get()) {
            loading.set(true);
            // The full-list loading view is shown only when nothing is displayed yet; later pages
            // rely on the footer instead.
            if (adapter.getCount() == 0) {
                productListView.showLoading();
            }
            if (productListView.getFooterViewsCount() <= 0) {
                productListView.addListFooter(footerView);
            }
            // Puts the footer into its network-available state for this request; onFailed switches
            // it back when content is already shown.
            footerView.setNetState(true);
            // The offset is the number of groups already added, so each page continues where the
            // previous one ended.
            new ArtistProductRequest(getApplicationContext()).requestArtistProducts(artistDetail.getId(), loadedCount, new RequestBodyHelper.Callback2() {
                @Override
                public void onSuccess(Object instance) {
                    // A response that arrives after destruction is dropped, and the loading flag
                    // is not cleared.
                    if (!destroyed){
                        try {
                            if(instance != null) {
                                productListView.addBottomSpacer();
                                ResponseProtocol.ListResponse response = (ResponseProtocol.ListResponse)instance;
                                totalCount = response.getTotal();
                                // If the total is not above what is already loaded, nothing is
                                // added; an empty first page shows no-content state 1.
                                if(loadedCount < totalCount) {
                                    List<ProductListResponseProtocol.ProductListResponse> rl = response.getListList();
                                    if (rl != null){
                                        boolean firstFlen = loadedCount > 0;
                                        for (ProductListResponseProtocol.ProductListResponse aRl : rl) {
                                            if (aRl != null) {
                                                // firstFlen starts true once groups are loaded, so
                                                // only the list's first title hides its divider.
                                                if (!firstFlen) {
                                                    WallpaperDesignerProductTitleView titleView = new WallpaperDesignerProductTitleView
                                                            (WallpaperDesignerDetailActivity.this, aRl.getArtistInfoName());
                                                    titleView.hideDivider();
                                                    adapter.addAdapter(titleView);
                                                    firstFlen = true;
                                                }
                                                else {
                                                    WallpaperDesignerProductTitleView titleView = new WallpaperDesignerProductTitleView
                                                            (WallpaperDesignerDetailActivity.this, aRl.getArtistInfoName());
                                                    adapter.addAdapter(titleView);
                                                }
                                                // 每次请求数据返回时加上一个适配器
                                                ProductListItemAdapter pia = new ProductListItemAdapter(
                                                        WallpaperDesignerDetailActivity.this, aRl.getProductList(), artistDetail.getName(),
                                                        artistDetail.getId());
                                                pia.setStatContext(statContext);
                                                adapter.addAdapter(pia);
                                                // Only non-null groups advance the count, so null
                                                // entries do not move the next offset.
                                                ++loadedCount;
                                            }
                                        }
                                    }
                                    if (loadedCount > 0 && productListView.getFooterViewsCount() <= 0) {
                                        productListView.addListFooter(footerView);
                                    }

                                    // For example, with a total of 3, once the third group is
                                    // added the footer shows that nothing more is left, and
                                    // onLoadMore stops requesting.
                                    if (loadedCount >= totalCount) {
                                        footerView.showNoMore();
                                    }
                                    adapter.notifyDataSetChanged();
                                } else if (loadedCount == 0) {
                                    productListView.setNoContentState(1);
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // A null response sets the no-content state even if earlier pages
                                // are on screen.
                                productListView.setNoContentState(1);
                            }
                        } finally {
                            // Clears the flag even if processing throws, so later scrolls can
                            // still request pages.
                            loading.set(false);
                        }
                    }
                }

                @Override
                public void onFailed(int code) {
                    if (destroyed) {
                        return;
                    }
                    // With nothing shown, the whole list switches to a blank state for the error
                    // code; otherwise only the footer reports the network failure, and the loaded
                    // groups stay visible.
                    if (adapter.getCount() <= 0) {
                        productListView.showBlankState(code);
                    } else {
                        footerView.setNetState(false);
                    }
                    loading.set(false);
                }
            });
        }
    }

    @Override
    public final void onDataChanged() {
        // Skips the refresh once the activity is finishing.
        if (!isFinishing() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onGoToTop() {
        super.onGoToTop();
        // Null when onCreate finished early because the designer extra was missing.
        if (productListView != null) {
            productListView.setOverscrollColors();
        }
    }

    @Override
    protected void doStatistic() {
        if (artistDetail != null) {
            // Records a statistic keyed by the designer's id, and only when a designer was
            // supplied.
            StringUtils2.recordStat(this, String.valueOf(16000), String.valueOf(artistDetail.getId()));
        }
        super.doStatistic();
    }

}
