/*
 * Shows a paged list of products, either a rank list or a purchased list, chosen by the source and
 * product types given to the constructor. getProductList asks RequestHelper for the page at
 * offset, and DataCallback appends the returned products, adds inline banners once, and switches
 * the list between loading, content, no-content and error states. Scrolling to the bottom and the
 * no-network retry both call getProductList again, while the loading flag keeps one request out at
 * a time. clearAll sets cleared, after which pending responses and posted work change nothing.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineProductAdapter;
import com.nearme.themespace.model.InlineBannerInfo;
import com.nearme.themespace.net.ResponseCallback;
import com.nearme.themespace.util.DimenUtil;
import com.oppo.cdo.store.theme.domain.dto.InlineBannerDto;
import com.oppo.cdo.store.theme.domain.dto.InlineBannerListDto;
import com.oppo.cdo.store.theme.domain.dto.ProductItemDto;
import com.oppo.cdo.store.theme.domain.dto.ProductListDto;
import com.oppo.cdo.store.theme.domain.dto.ProductListWithBannerDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RankListView extends LinearLayout {
    private final Context context;
    /**
     * Picks the request in getProductList: 0 and 1 ask for rank lists, 2 for purchased items.
     */
    private final int sourceType;
    private final int resourceType;
    private String resourceCode;
    private String pageId; // 页面号的id
    private String sourceTag;
    final List<ProductItemDto> productItems = new ArrayList<ProductItemDto>();
    /**
     * Set while a request is out; getProductList and the scroll listener return at once while it
     * is true, and the callback clears it once a response has been handled.
     */
    final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this view; DataCallback uses it to change the list there.
     */
    final Handler handler = new Handler();
    ListContentView contentView;
    AutoLoadFooter loadMoreFooter;
    OnlineProductAdapter adapter;
    /**
     * Index of the next page's first item, advanced by each page's size: after pages of 20 and 20
     * items the next request starts at 40.
     */
    int offset = 0;
    /**
     * Set from the server's end flag (true when it is 1); while true, reaching the bottom shows
     * the no-more footer instead of loading.
     */
    boolean hasMore = false;
    /**
     * Once set by clearAll it stays set; DataCallback checks it so late responses do not touch the
     * cleared views.
     */
    boolean cleared;

    public RankListView(Context context, int type, int productType, String tag) {
        super(context);
        this.context = context;
        this.sourceType = type;
        this.resourceType = productType;
        // Product types 0, 1, 4 and 7 set a resource code and page id, the page id depending on
        // the source type for the first three; any other product type, or a source type not listed
        // in the helper, leaves the value null, and both are handed to the adapter below.
        switch (productType) {
            case 0:
                resourceCode = "11";
                setThemePageId(type); // 页面号id和不同的source有关系
                break;

            case 1:
                resourceCode = "21";
                setWallpaperPageId(type);
                break;

            case 7:
                resourceCode = "41";
                pageId = "4100";
                break;

            case 4:
                resourceCode = "31";
                setFontPageId(type);
                break;

            default:
                break;
        }

        this.sourceTag = tag;
        inflate(this.context, R.layout.content_list_layout, this);
        contentView = (ListContentView) findViewById(R.id.list_view);
        adapter = new OnlineProductAdapter(
                this.context, productItems, this.resourceType, this.sourceTag, contentView.getListView());
        adapter.setModuleId(resourceCode);
        adapter.setPageId(pageId);
        // Inflated without a parent and added to the list only when getProductList first needs it.
        loadMoreFooter = (AutoLoadFooter)LayoutInflater.from(this.context)
                .inflate(R.layout.auto_load_foot_layout, null);

        // An empty 8 dp header spaces the first row from the top of the list.
        TextView textView = new TextView(this.context);
        textView.setHeight(DimenUtil.dpToPx(8.0));
        contentView.addListHeader(textView);
        contentView.setOnscrollListener(this.scrollListener);
        contentView.setNoNetRefreshListener(this.refreshListener);
        contentView.setAdapter(adapter);
    }

    // 主题 页面号
    private void setThemePageId(int type) {
        switch (type) {
            case 0:
                pageId = "1101";
                break;

            case 1:
                pageId = "1102";
                break;

            case 2:
                pageId = "1100";
                break;

            default:
                break;
        }
    }

    // 壁纸 页面号
    private void setWallpaperPageId(int type) {
        switch (type) {
            case 1:
                pageId = "2101";
                break;

            case 2:
                pageId = "2100";
                break;

            default:
                break;
        }
    }

    // 字体 页面号
    private void setFontPageId(int type) {
        switch (type) {
            case 0:
                pageId = "3101";
                break;

            case 1:
                pageId = "3102";
                break;

            case 2:
                pageId = "3100";
                break;

            default:
                break;
        }
    }

    private final OnlineProductAdapter.OnScrollBottomListener scrollListener = new OnlineProductAdapter.OnScrollBottomListener() {
        @Override
        public final void onScrollToBottom() {
            // At the end of the list the no-more footer is shown, but only once products and the
            // footer are present.
            if (hasMore) {
                if (productItems.size() == 0 || contentView.getFooterViewsCount() <= 0) {
                    return;
                }

                if (loadMoreFooter != null) {
                    loadMoreFooter.showNoMore();
                }
            } else {
                if (loading.get()) {
                    // 正在加载
                    return;
                }

                getProductList();
            }
        }
    };

    private final ListContentView.NoNetRetryListener refreshListener = new ListContentView.NoNetRetryListener() {
        @Override
        public final void onNoNetRetry() {
            getProductList();
        }
    };

    public void getProductList() {
        if (loading.get()) {
            return;
        }

        // The footer is added on the first call and again after onFailed has removed it.
        if (contentView.getFooterViewsCount() <= 0) {
            contentView.addListFooter(loadMoreFooter);
        }

        loadMoreFooter.setNetState(true);

        // The full-page loading state is shown only while the adapter has nothing; later pages
        // show only the footer.
        if (adapter.getDataCount() == 0) {
            contentView.showLoading();
        }

        loading.set(true);

        com.nearme.themespace.net.RequestHelper apiBuilder = new com.nearme.themespace.net.RequestHelper(context);

        // For source types 0 and 1 the call follows the product type (0, 2, 4 or 1), and the
        // wallpaper call takes no source type; source type 2 asks for purchased items of this
        // product type.
        if (sourceType == 1
                || sourceType == 0) {
            if (resourceType == 0) {
                apiBuilder.getThemeRankList(sourceType, offset, new DataCallback());
            } else if (resourceType == 2) {
                apiBuilder.getLockRankList(sourceType, offset, new DataCallback());
            } else if (resourceType == 4) {
                apiBuilder.getFontRankList(sourceType, offset,
                        new DataCallback());
            } else if (resourceType == 1) {
                apiBuilder.getWallpaperRankList(offset, new DataCallback());
            }
        } else if (sourceType == 2) {
            apiBuilder.getPurchasedList(offset, resourceType, new DataCallback());
        }
    }

    private void setInlineBannerData(InlineBannerListDto data) {
        // Banners are set once: if the adapter already has inline banners, banners from later
        // pages are ignored. Only entries with a position of zero or more are kept, and nothing is
        // set when none remain.
        if (this.adapter != null && this.adapter.hasInlineBanner()) {
            return;
        }

        List<InlineBannerInfo> bannerItems = new ArrayList<InlineBannerInfo>();

        if (data != null) {
            List<InlineBannerDto> itemList = data.getBanners();

            if (itemList != null && itemList.size() > 0) {
                for (InlineBannerDto item : itemList) {
                    if (item.getPosition() >= 0) {
                        InlineBannerInfo bannerInfo = new InlineBannerInfo(
                                item, item.getImage(), item.getJumpUrl());
                        bannerInfo.setPosition(item.getPosition());
                        bannerItems.add(bannerInfo);
                    }
                }
            }
        }

        if (bannerItems.size() > 0 && this.adapter != null) {
            adapter.setInlineBanners(bannerItems);
        }
    }

    public final boolean isEmpty() {
        return productItems.size() == 0;
    }

    public OnlineProductAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Sets cleared first so callbacks in flight stop, then empties adapter and list, removes the
     * footer and views, and drops anything still posted to the handler.
     */
    public final void clearAll() {
        cleared = true;
        adapter.clearData();
        productItems.clear();
        contentView.removeListFooter(loadMoreFooter);
        contentView.removeAllViews();
        handler.removeCallbacksAndMessages(null);
    }

    public final void recycle() {
        if (contentView == null) {
            return;
        }

        contentView.release();
    }

    private final class DataCallback implements ResponseCallback {
        private DataCallback() {
        }

        @Override
        public final void onSuccess(Object data) {
            if (cleared) {
                return;
            }

            // A null response ends loading: with no products yet the list shows no-content state
            // 2; otherwise the list is treated as finished and the no-more footer is shown.
            if (data == null) {
                contentView.showList();
                loading.set(false);

                if (productItems.isEmpty()) {
                    contentView.setNoContentState(2);
                } else {
                    hasMore = true;
                    if (contentView.getFooterViewsCount() > 0 && loadMoreFooter != null) {
                        loadMoreFooter.showNoMore();
                    }
                }

                return;
            }

            ProductListDto listData = null;
            InlineBannerListDto inlineBanner = null;

            // The response may carry the product list and banners together, or be a product list
            // holding its own banners; any other type is ignored.
            if (data instanceof ProductListWithBannerDto) {
                ProductListWithBannerDto resultData = (ProductListWithBannerDto) data;
                listData = resultData.getProductList();
                inlineBanner = resultData.getInlineBanners();
            } else if (data instanceof ProductListDto) {
                listData = (ProductListDto) data;
                inlineBanner = listData.getInlineBanners();
            } else {
                return;
            }

            if (listData == null) {
                // 服务器无返回数据
                contentView.showList();
                loading.set(false);

                if (productItems.isEmpty()) {
                    contentView.setNoContentState(2);
                } else {
                    hasMore = true;
                    if (contentView.getFooterViewsCount() > 0 && loadMoreFooter != null) {
                        loadMoreFooter.showNoMore();
                    }
                }

                return;
            } else {
                hasMore = listData.getEnd() == 1 ? true : false;
            }

            setInlineBannerData(inlineBanner);

            final List<ProductItemDto> list = listData.getProducts();

            // Products are added on the handler's thread; the worker thread only posts the work,
            // and cleared is checked both before posting and when the post runs, since clearAll
            // may run in between.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (cleared) {
                        return;
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cleared) {
                                return;
                            }

                            if (list != null) {
                                productItems.addAll(list);
                                // A null page adds nothing and leaves offset as it was.
                                offset += list.size();
                            }

                            adapter.notifyDataSetChanged();

                            if (hasMore && contentView.getFooterViewsCount() > 0) {
                                loadMoreFooter.showNoMore();
                            }

                            contentView.showList();

                            // No-content state 2 appears only when there are still no products
                            // after this page; loading is cleared last, so a new request can start
                            // only after the list is updated.
                            if (productItems.size() == 0) {
                                contentView.setNoContentState(2);
                            }
                            loading.set(false);
                        }
                    });
                }
            }).start();
        }

        @Override
        public final void onFailed(int responseCode) {
            // With nothing shown yet, the footer is removed and a full-page error shown; otherwise
            // the footer gets setNetState(false), the opposite of the value set when the request
            // began, and a later bottom scroll or retry calls getProductList again.
            if (productItems.size() <= 0) {
                contentView.removeListFooter(loadMoreFooter);
                contentView.showError(responseCode);
            } else {
                loadMoreFooter.setNetState(false);
            }

            loading.set(false);
        }
    }
}
