/*
 * Shows the downloaded resources of one type, taken from the product cache, above a footer list of
 * recommended cards fetched from the network. The type argument picks the header texts, the
 * adapter and the card page to request; type 1 also gets two tabs that split products by whether
 * their thumbnail lies in the system wallpapers directory. loadProducts fills the source lists,
 * and showAllProducts or showFilteredProducts copies up to six of them into displayList until the
 * more button lifts that limit. A content observer and the refresh dispatcher both rerun that pair
 * and notify the adapter. The card request runs once, from onViewCreated or from the first
 * onVisible after the view exists.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.player.ui.playback.Readiness;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.LocalResourceActivity;
import com.nearme.themespace.adapter.BaseProductAdapter;
import com.nearme.themespace.adapter.FontLocalAdapter;
import com.nearme.themespace.adapter.LocalGridAdapter;
import com.nearme.themespace.adapter.RingLocalAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cache.product.ProductDbCache;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.download.callback.RefreshCallback;
import com.nearme.themespace.download.listener.RefreshDispatcher;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.apply.FontApplyManager;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LocalProductFragment extends BaseFragment implements View.OnClickListener, Readiness, RefreshCallback {
    private boolean resumed;
    /**
     * Resource type from the arguments; it selects the products kept, the header, the adapter and
     * the card page. Only 0, 1, 4 and 7 get an adapter.
     */
    private int type;
    private InnerScrollListView listView;
    private BaseProductAdapter adapter;
    private View resView;
    private TextView localTab;
    private TextView systemTab;
    private TextView noContentText;
    private TextView typeTitle;
    private CardListAdapter recommendAdapter;
    private ListView recommendListView;
    private RelativeLayout emptyLayout;
    private RelativeLayout productLayout;
    private LinearLayout moreLayout;
    private Context attachedContext;
    private StatParams resContext;
    /**
     * viewCreated and dataLoaded together make the card request run once: it is sent by the first
     * of onViewCreated and onVisible that finds the view created and the request not yet sent.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Selects the type 1 tab: true shows linkedProducts, false shows unlinkedProducts.
     */
    private boolean systemMode;
    /**
     * While true, at most six products show; the more button sets it false for the rest of this
     * fragment's life.
     */
    private boolean limitEnabled = true;
    /**
     * Every cached product whose appType equals type and whose downloadStatus is 256, sorted by
     * computeOrder.
     */
    private List<LocalProductInfo> allProducts = new ArrayList<>();
    /**
     * Filled for type 1 only: products whose thumbnail path contains the system wallpapers
     * directory go here, the rest to unlinkedProducts. Both stay empty for other types.
     */
    private List<LocalProductInfo> linkedProducts = new ArrayList<>();
    private List<LocalProductInfo> unlinkedProducts = new ArrayList<>();
    /**
     * Refilled in place and never reassigned, because this list object is the one passed to the
     * adapter's constructor.
     */
    private List<LocalProductInfo> displayList = new ArrayList<>();
    /**
     * Must be set through setAdapterListener before onCreateView, the only place it is given to
     * the adapter.
     */
    private BaseProductAdapter.AdapterBindListener adapterListener;

    /**
     * Runs on the main looper through mainHandler, so it may touch views. It is registered only
     * after onCreateView's adapter switch.
     */
    private final ContentObserver contentObserver = new ContentObserver(mainHandler) {
        @Override
        public final void onChange(boolean selfChange) {
            loadProducts();
            if (type == 1) {
                showFilteredProducts();
            } else {
                showAllProducts();
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The initial tab comes from a static flag on LocalResourceActivity, read once at
        // creation: the local (downloaded) resources unless it is false.
        systemMode = !LocalResourceActivity.showLocalResource;
        // The arguments must hold type and ctx. Products are loaded here, before any view exists,
        // so the first display in onCreateView already has data.
        type = getArguments().getInt("type");
        resContext = (StatParams) getArguments().getSerializable("ctx");
        loadProducts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.local_proudct_view_layout, container, false);
        listView = root.findViewById(R.id.local_product_expandable);
        attachedContext = getActivity();

        // Inflating with listView as parent but without attaching gives the header list layout
        // params before addHeaderView adds it.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.local_product_view_header, listView, false);
        typeTitle = headerView.findViewById(R.id.tv_local_type);
        resView = headerView.findViewById(R.id.tv_res_view);
        localTab = headerView.findViewById(R.id.tv_res_local);
        localTab.setOnClickListener(this);
        systemTab = headerView.findViewById(R.id.tv_res_system);
        systemTab.setOnClickListener(this);
        // Colors the tabs for the starting systemMode before they are shown.
        updateTabColors();
        emptyLayout = headerView.findViewById(R.id.rel_header_empty_local);
        noContentText = headerView.findViewById(R.id.tv_header_no_content);
        productLayout = headerView.findViewById(R.id.rel_product_local);

        // Types 0 and 4 hide the header's product block; 1 shows it with the tabs; 7 shows it but
        // keeps the tabs invisible so they still take space. Any other type leaves the header as
        // inflated.
        switch (type) {
            case 0:
                productLayout.setVisibility(View.GONE);
                break;
            case 1:
                productLayout.setVisibility(View.VISIBLE);
                typeTitle.setText(R.string.local_resource_sta_wallpaper);
                resView.setVisibility(View.VISIBLE);
                localTab.setVisibility(View.VISIBLE);
                systemTab.setVisibility(View.VISIBLE);
                noContentText.setText(R.string.local_res_no_wallpaper);
                break;
            case 4:
                productLayout.setVisibility(View.GONE);
                break;
            case 7:
                productLayout.setVisibility(View.VISIBLE);
                typeTitle.setText(R.string.downloaded_ring);
                resView.setVisibility(View.INVISIBLE);
                localTab.setVisibility(View.INVISIBLE);
                systemTab.setVisibility(View.INVISIBLE);
                noContentText.setText(R.string.local_res_no_ring);
                break;
        }

        listView.addHeaderView(headerView);

        // The footer must be inflated before the display calls below, because they set
        // moreLayout's visibility.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.local_product_view_footer, listView, false);
        recommendListView = footerView.findViewById(R.id.local_recommend_view);
        moreLayout = footerView.findViewById(R.id.lay_pro_footer_more);
        moreLayout.setOnClickListener(this);
        recommendAdapter = new CardListAdapter(getActivity(), recommendListView, null);
        recommendAdapter.bindLayout(resContext, hashCode(), null);
        recommendAdapter.setPlayerCallback(this);
        recommendListView.setAdapter(recommendAdapter);
        recommendListView.setFocusable(false);
        listView.addFooterView(footerView);

        // Each case fills displayList before building the adapter from it; type 1 goes through the
        // tab filter and the other types show all products.
        switch (type) {
            case 0:
                showAllProducts();
                adapter = new LocalGridAdapter(getActivity(), resContext, displayList, type);
                adapter.setBindListener(adapterListener);
                listView.setAdapter(adapter);
                break;
            case 1:
                showFilteredProducts();
                adapter = new LocalGridAdapter(getActivity(), resContext, displayList, type);
                adapter.setBindListener(adapterListener);
                listView.setAdapter(adapter);
                break;
            case 4:
                showAllProducts();
                adapter = new FontLocalAdapter(getActivity(), resContext, displayList, type);
                FontApplyManager.getInstance().bindAidlService();
                adapter.setBindListener(adapterListener);
                listView.setAdapter(adapter);
                break;
            case 7:
                showAllProducts();
                adapter = new RingLocalAdapter(getActivity(), resContext, displayList, type);
                adapter.setBindListener(adapterListener);
                listView.setAdapter(adapter);
                break;
        }

        // Registered after the adapter exists because the observer notifies it;
        // notifyForDescendants true also reports changes on URIs below the table's. Both
        // registrations are undone in onDestroy.
        attachedContext.getContentResolver().registerContentObserver(LocalThemeTable.CONTENT_URI, true, contentObserver);
        RefreshDispatcher.getInstance().addListener(this);

        Bundle args = getArguments();
        if (args != null) {
            // With a positive value the list gets that top padding, a 50dp bottom padding and no
            // clipping to padding, so rows are drawn inside the padding area as they scroll. With
            // 0 or no value the padding stays as inflated.
            int topPadding = args.getInt("extra.paddingtop.clipping_false", 0);
            if (topPadding > 0) {
                listView.setPadding(listView.getPaddingLeft(), topPadding, listView.getPaddingRight(), DensityUtil.dpToPx(50.0));
                listView.setClipToPadding(false);
            }
            // Nested scrolling is turned on whenever arguments exist; the compat call covers
            // releases before Lollipop, where the View method is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listView.setNestedScrollingEnabled(true);
            } else {
                androidx.core.view.ViewCompat.setNestedScrollingEnabled(listView, true);
            }
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When shouldLoadData is false, the request waits for onVisible.
        viewCreated = true;
        if (shouldLoadData()) {
            dataLoaded = true;
            loadCards();
        }
    }

    /**
     * Clears all three source lists first, so repeated calls from the observer or refresh do not
     * duplicate entries. Example: for type 1, cached items of types 1, 1 and 4, all with status
     * 256, give allProducts of two, and each of those then goes to one tab by its thumbnail path.
     */
    private void loadProducts() {
        allProducts.clear();
        linkedProducts.clear();
        unlinkedProducts.clear();
        List<LocalProductInfo> all = ProductCache.getInstance().getAll();
        for (LocalProductInfo product : all) {
            if (product.appType == type && product.downloadStatus == 256) {
                allProducts.add(product);
            }
        }
        // Ascending by computeOrder; the split below keeps this order within each tab.
        Collections.sort(allProducts, new Comparator<LocalProductInfo>() {
            @Override
            public int compare(LocalProductInfo a, LocalProductInfo b) {
                return Integer.compare(ProductDbCache.computeOrder(a), ProductDbCache.computeOrder(b));
            }
        });
        if (type == 1) {
            for (LocalProductInfo product : allProducts) {
                // A null or empty thumbnail path sends the product to unlinkedProducts.
                if (!TextUtils.isEmpty(product.localThumbnailUrl)
                        && product.localThumbnailUrl.contains(com.nearme.themespace.ThemePaths.getSystemWallpapersDir())) {
                    linkedProducts.add(product);
                } else {
                    unlinkedProducts.add(product);
                }
            }
        }
    }

    /**
     * The selected tab gets one fixed color int and the other tab a second one, so the two colors
     * swap on each tab change.
     */
    private void updateTabColors() {
        if (systemMode) {
            systemTab.setTextColor(-55743);
            localTab.setTextColor(2130706432);
        } else {
            localTab.setTextColor(-55743);
            systemTab.setTextColor(2130706432);
        }
    }

    /**
     * Example with the limit on: 9 products show the first 6 and the more button, while exactly 6
     * show all 6 with the button hidden. With the limit off, moreLayout is left as it is and every
     * product shows.
     */
    private void showAllProducts() {
        displayList.clear();
        if (limitEnabled) {
            displayList.addAll(limitProductList(allProducts));
            if (allProducts.size() > 6) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        } else {
            displayList.addAll(allProducts);
        }
        if (displayList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works like showAllProducts over the current tab's list; the more button depends on that
     * tab's full size, not on the six kept. Example: 8 linked and 3 unlinked products show the
     * button on the system tab only.
     */
    private void showFilteredProducts() {
        displayList.clear();
        if (limitEnabled) {
            int total;
            if (systemMode) {
                total = linkedProducts.size();
                displayList.addAll(limitProductList(linkedProducts));
            } else {
                total = unlinkedProducts.size();
                displayList.addAll(limitProductList(unlinkedProducts));
            }
            if (total > 6) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        } else {
            if (systemMode) {
                displayList.addAll(linkedProducts);
            } else {
                displayList.addAll(unlinkedProducts);
            }
        }
        if (displayList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the first min(6, size) entries into a new list; an empty source gives an empty list,
     * and the source is not changed.
     */
    private static List<LocalProductInfo> limitProductList(List<LocalProductInfo> source) {
        int max = source.size() > 6 ? 6 : source.size();
        List<LocalProductInfo> result = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            result.add(source.get(i));
        }
        return result;
    }

    private void loadCards() {
        requestCards(createCardCallback());
    }

    /**
     * Types 0, 1 and 4 each map to their own card page id; every other type, 7 included, shares
     * the last one.
     */
    private void requestCards(ResponseListener listener) {
        long contentType;
        if (type == 0) {
            contentType = 11001L;
        } else if (type == 1) {
            contentType = 11002L;
        } else if (type == 4) {
            contentType = 11003L;
        } else {
            contentType = 11004L;
        }
        HttpRequestHelper.fetchPageById(tagProvider, contentType, listener);
    }

    /**
     * Returns at once after the request has been sent, so the page-enter stat is reported only on
     * calls made before that, including the call that sends it. Before the view exists it reports
     * without loading, and onViewCreated may send the request later.
     */
    public final void onVisible() {
        if (dataLoaded) {
            return;
        }
        if (viewCreated) {
            dataLoaded = true;
            loadCards();
        }
        if (resContext != null) {
            StatisticsUtil2.reportPageEnter(ThemeApp.appContext, resContext.toParams());
        }
    }

    public final void setAdapterListener(BaseProductAdapter.AdapterBindListener listener) {
        adapterListener = listener;
    }

    private ResponseListener createCardCallback() {
        // A null result is ignored. Any other result reveals the recommended list, but cards are
        // set only from a ViewLayerWrapDto whose card list is not null.
        return new RequestBuilder(this) {
            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    return;
                }
                List cards = null;
                if (result instanceof ViewLayerWrapDto) {
                    ViewLayerWrapDto wrapDto = (ViewLayerWrapDto) result;
                    cards = wrapDto.getCards();
                }
                recommendListView.setVisibility(View.VISIBLE);
                if (cards != null) {
                    recommendAdapter.setCards(cards, false, null);
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            // On failure only the outer list is made visible; the recommended list keeps its
            // state.
            @Override
            public void onError(int errorCode) {
                listView.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Before onCreateView the adapter is null and the call does nothing.
     */
    public final void setAdapterEnabled(boolean enabled) {
        if (adapter != null) {
            adapter.setEditMode(enabled);
        }
    }

    public final BaseProductAdapter getProductAdapter() {
        return adapter;
    }

    /**
     * Lets the host pause the recommended cards without a lifecycle change; reportExposure resumes
     * them.
     */
    public final void pauseCards() {
        if (recommendAdapter != null) {
            recommendAdapter.onPause();
        }
    }

    /**
     * Resumes the card adapter first. Bind events are then reported only for types 0 and 4, only
     * where no-account pay is supported, and for each loaded product that BindResUtil does not
     * count as unbound. allProducts already meets the type and status checks, so the loop repeats
     * them only as a guard.
     */
    public final void reportExposure() {
        if (recommendAdapter != null) {
            recommendAdapter.onResume();
        }
        Context ctx = ThemeApp.appContext;
        int productType = type;
        StatParams params = resContext;
        if (productType != 0 && productType != 4) {
            return;
        }
        boolean noAccountPaySupported = PayUtils.isNoAccountPaySupported(ctx);
        if (!noAccountPaySupported) {
            return;
        }
        if (allProducts == null || allProducts.size() <= 0) {
            return;
        }
        for (LocalProductInfo product : allProducts) {
            if (product != null && product.appType == productType && product.downloadStatus == 256 && !BindResUtil.isUnbound(product)) {
                BindResUtil.reportBindEvent(ctx, "10007", "733", params, null, product);
            }
        }
    }

    /**
     * The more button lifts the limit for good and redraws the current view, and the two tabs
     * switch systemMode and redraw through the tab filter. Any other id returns before the two
     * adapters are notified.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lay_pro_footer_more) {
            if (resContext != null) {
                StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1102", resContext.toParamsWith("type", String.valueOf(type)), 2);
            }
            limitEnabled = false;
            moreLayout.setVisibility(View.GONE);
            if (type == 1) {
                showFilteredProducts();
            } else {
                showAllProducts();
            }
        } else if (id == R.id.tv_res_system) {
            systemMode = true;
            updateTabColors();
            showFilteredProducts();
        } else if (id == R.id.tv_res_local) {
            systemMode = false;
            updateTabColors();
            showFilteredProducts();
        } else {
            return;
        }
        adapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recommendAdapter != null) {
            recommendAdapter.onPause();
        }
        // resumed backs isReady, so the card player reads ready only between onResume and
        // onPause.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recommendAdapter != null) {
            recommendAdapter.onResume();
        }
        resumed = true;
    }

    /**
     * Undoes what onCreateView set up; attachedContext is null when no view was created, and the
     * observer is unregistered only when it is not null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recommendAdapter != null) {
            recommendAdapter.onDestroy();
        }
        if (attachedContext != null) {
            attachedContext.getContentResolver().unregisterContentObserver(contentObserver);
        }
        // Only the ring adapter has a release step here.
        if (adapter instanceof RingLocalAdapter) {
            ((RingLocalAdapter) adapter).release();
        }
        RefreshDispatcher.getInstance().removeListener(this);
    }

    @Override
    public final boolean isReady() {
        return resumed;
    }

    /**
     * The reload is posted to the UI thread, so it works when called from any thread; with no
     * activity attached, the refresh is dropped.
     */
    @Override
    public final void refresh() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadProducts();
                    if (type == 1) {
                        showFilteredProducts();
                    } else {
                        showAllProducts();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Only redraws rows from the current displayList, without reloading from the cache.
     */
    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
