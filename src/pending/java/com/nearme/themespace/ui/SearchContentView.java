/*
 * Runs one search screen. Integer states select which child panel is visible: history with
 * hot-word and clear headers, a preview of matching past keywords, search results, a no-result
 * page, a loading view, or a blank error page. Callers drive the screen through onSearchAction,
 * loadHistory and showPreview. doSearch records the keyword in the search-history content provider
 * and starts a network request. Its callback refills shared result lists and installs a new result
 * adapter. The released flag and the searching flag make the callbacks drop late responses and
 * stop searches from overlapping. Words picked from history, preview or hot words go out through
 * SearchWordListener.
 */
package com.nearme.themespace.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvofen.support.widget.ColorInternetLabel;
import com.calvofen.support.widget.help.ColorInternetHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.StatKeys;
import com.nearme.themespace.adapter.HistoryCursorAdapter;
import com.nearme.themespace.adapter.ListAdapterBase;
import com.nearme.themespace.adapter.PreviewListAdapter;
import com.nearme.themespace.adapter.ProductListCallbacks;
import com.nearme.themespace.adapter.ResourceListAdapter;
import com.nearme.themespace.db.SearchHistoryDb;
import com.nearme.themespace.db.table.SearchHistoryTable;
import com.nearme.themespace.download.SearchKeywordUtil;
import com.nearme.themespace.model.ResourceItem;
import com.nearme.themespace.model.SearchResultData;
import com.nearme.themespace.net.NetworkSettingsNavigator;
import com.nearme.themespace.net.RequestListener;
import com.nearme.themespace.net.SearchRequestHelper;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.protocol.response.ProductListResponseProtocol;
import com.nearme.themespace.protocol.response.SearchResponseProtocol;
import com.nearme.themespace.util.AppLog;
import com.nearme.themespace.util.ReportUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only the constructor that takes a search type inflates and wires the child views, and every
 * other method assumes those views exist.
 */
public class SearchContentView extends LinearLayout {
    private final String logTag = "SearchContentView";

    /**
     * Child panels. showState and the failure callbacks switch their visibility so that normally
     * only one of them is shown.
     */
    ListView historyList;
    ListView previewList;
    ListContentView resultList;
    NoSearchResultView noResultView;
    ColorLoadingTextView loadingView;
    BlankButtonPage blankPage;

    private HistoryCursorAdapter historyAdapter;
    private PreviewListAdapter previewAdapter;

    /**
     * Selects the history rows, the hot-word and search requests, and the report events. Type 7
     * uses resource search, type 2 shows no hot words, and any other type uses product search.
     */
    int searchType = 0;

    /**
     * States 0 and 5 are set by writing this field directly, because showState has no case that
     * changes visibility for them.
     */
    int viewState = 0;   // 0: it's loading hot words  1: result there are results  2: no result
                         // 3: show history and hot words  4: show preview  5: show empty page

    String searchWords;
    /**
     * Keyword of the last response that was applied. onSearchAction compares against it so cached
     * results are shown again instead of searching.
     */
    String lastSearchWords;

    public SearchWordListener wordListener;
    private final int maxCount = 100;

    /**
     * Upper bound on how many hot words buildLabelItem turns into label items.
     */
    private final int hotWordLimit = 15;

    /**
     * Both headers are inflated on their own and are only attached to historyList as header rows
     * while in state 3.
     */
    private LinearLayout hotWordHeader;
    private LinearLayout clearHeader;
    ColorInternetLabel hotWordLabel;

    /**
     * Replaced by a new adapter on each successful search, and cancelled before the next search
     * and in clearResults.
     */
    private ListAdapterBase resultAdapter;
    /**
     * Set when doSearch starts and cleared by the callbacks. While it is set, further doSearch
     * calls return without doing anything.
     */
    private AtomicBoolean searching = new AtomicBoolean(false);

    /**
     * Builds the whole view tree and all click handlers. No history, hot words or results are
     * loaded until a caller invokes loadHistory, onSearchAction or showPreview.
     */
    public SearchContentView(Context context, int searchType) {
        super(context);
        this.searchType = searchType;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.search_content_view_layout, this);

        historyList = (ListView)findViewById(R.id.search_history_list);
        historyList.setHeaderDividersEnabled(false);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Picking a history item needs a network. Without one, a toast is shown and no
                // word is passed on.
                if (!NetworkSettingsNavigator.hasNetwork(getContext())) {
                    ToastUtil.show(R.string.has_no_network);
                } else {
                    // List positions count the header rows first, so the history index is position
                    // minus header count, and taps on headers are ignored. Example: with hot-word
                    // and clear headers, position 2 maps to history item 0.
                    int headViewNum = historyList.getHeaderViewsCount(); // 不算数据的Adapter数量
                    if (position >=headViewNum && wordListener != null) {
                        // If no history adapter exists yet, an empty string is still passed to the
                        // listener and reported.
                        String str = "";
                        if (historyAdapter != null) {
                            str = (String)historyAdapter.getItem(position - headViewNum);
                        }
                        wordListener.onWordSelected(str);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(StatKeys.KEY_TYPE, "" + searchType);
                        map.put(StatKeys.KEY_KEYWORD, str);
                        ReportUtil.onEvent(getContext(), "search_history_click", map);
                    }
                }
            }
        });

        previewList = (ListView)findViewById(R.id.search_preview_list);
        previewAdapter = new PreviewListAdapter(context);
        previewList.setAdapter(previewAdapter);
        previewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (wordListener != null) {
                    view.requestFocus();
                    String word = (String)previewAdapter.getItem(position);
                    wordListener.onWordSelected(word);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(StatKeys.KEY_TYPE, "" + searchType);
                    map.put(StatKeys.KEY_KEYWORD, word);
                    ReportUtil.onEvent(getContext(), "search_preview_click", map);
                }
            }
        });

        // The headers are inflated without a parent, so they stay detached until showState(3) adds
        // them to historyList.
        LayoutInflater hotWordInflater = LayoutInflater.from(context);
        View view = hotWordInflater.inflate(R.layout.search_history_label_header_layout, null);
        hotWordHeader = (LinearLayout)view;
        hotWordLabel = (ColorInternetLabel)hotWordHeader.findViewById(R.id.search_hot_word_label);
        hotWordLabel.setLine(5);
        // First hot-word handler, with no network check or report event. The hot-word success path
        // in loadHistory replaces it once words arrive.
        hotWordLabel.setItemClickListener(new ColorInternetLabel.OnItemClickListener() {

            @Override
            public void OnItemClick(ColorInternetHelper item) {
                if (wordListener != null) {
                    wordListener.onWordSelected(item.getTitle());
                }
            }
        });

        view = hotWordInflater.inflate(R.layout.search_history_clear_header_layout, null);
        clearHeader = (LinearLayout)view;
        TextView clearHistory = (TextView)clearHeader.findViewById(R.id.clear_history);
        clearHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes every history row for the current search type, then drops the clear
                // header from the list.
                String selection = "type='" + searchType + "'";
                getContext().getContentResolver().delete(SearchHistoryTable.CONTENT_URI, selection, null);
                if (historyList != null) {
                    historyList.removeHeaderView(clearHeader);
                }
            }
        });

        resultList = (ListContentView)findViewById(R.id.search_result_list);
        noResultView = (NoSearchResultView)findViewById(R.id.no_search_result_view);
        noResultView.setSearchType(searchType);
        loadingView = (ColorLoadingTextView)findViewById(R.id.search_loading_view);
        blankPage = (BlankButtonPage)findViewById(R.id.search_blank_page);
        // Retry reloads history when in state 3. Otherwise it repeats onSearchAction with the
        // current state and searchWords. After a failure the state is 5, which onSearchAction
        // handles like state 1.
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.BlankPageClickListener() {
            @Override
            public void onRetry() {
                if (viewState == 3) {
                    loadHistory(searchType);
                } else {
                    onSearchAction(viewState, searchType, searchWords);
                }
            }

            @Override
            public void onButtonClick() {
                // 进入数据设置界面
                NetworkSettingsNavigator.openNetworkSettings(getContext());
            }
        });

        // The tip header is added to the result list only once, here at construction.
        TipView tipView = (TipView) inflater.inflate(R.layout.tip_view_layout, null);
        tipView.showTip();
        resultList.addListHeader(tipView);
    }

    /**
     * Created during construction, so it posts to the thread that built the view. It runs the
     * delayed state-3 switch, and clearResults removes its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Becomes true after the first hot-word success. From then on, loadHistory and showState(3)
     * reuse the built header instead of requesting again.
     */
    boolean hotWordsLoaded = false;

    /**
     * Calls only the superclass, so every child-view field stays null. The methods here need the
     * other constructor.
     */
    public SearchContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty words always lead to the history screen. State 1 or 5 either reuses the cached results
     * for the same keyword or searches. State 4 shows the preview. Any other state with words does
     * nothing.
     */
    public final void onSearchAction(int state, int type, String words) {
        searchType = type;
        if (StringUtil.isNotEmpty(words)) {
            switch (state) {
                case 1:
                case 5:
                {
                    // Same keyword, and its no-result page with recommendations is still visible:
                    // redisplay it without a request.
                    if ((words.equals(lastSearchWords) && (noResultView.getVisibility() == View.VISIBLE)) && recommendResults.size() >0){
                        showState(2);
                    }else {
                        // Same keyword, and either result list is non-empty: show the cached list.
                        // Example: type 7, same word, 3 cached resources leads to showState(1) and
                        // no request.
                        if (words.equals(lastSearchWords) && (productResults.size() > 0 || resourceResults.size() > 0)) {
                            showState(1);
                            resultList.showList();
                        } else {
                            // Searches when the keyword is new, or when the list used by this type
                            // is empty.
                            if (!words.equals(lastSearchWords) || (searchType != 7 && productResults.size() <= 0) || (searchType == 7 && resourceResults.size() <= 0)) {
                                doSearch(words, type);
                            }
                        }
                    }
                    break;
                }
                case 4:
                    // The preview is read from local history using the application context.
                    showPreview(getContext().getApplicationContext(), words, type);
                    break;
            }
        } else {
            showState(3);
        }
    }

    /**
     * If hot words were loaded before, this only shows state 3. Otherwise it shows the loading
     * view, rebuilds the history cursor adapter and requests hot words. The delayed success path
     * then moves to state 3.
     */
    public final void loadHistory(final int type) {
        if (hotWordsLoaded){
            showState(3);
        } else {
            // Set directly so the delayed runnable can later tell that the loading screen is still
            // up.
            viewState = 0;
            historyList.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            previewList.setVisibility(View.GONE);
            blankPage.setVisibility(View.GONE);

            Context context = getContext();
            if (historyAdapter != null) {
                historyAdapter.release();
            }
            ContentResolver resolver = context.getContentResolver();
            String selection = "type='" + type + "'";
            // Newest rows first, because of the "time desc" order.
            Cursor queryHistoryCursor = resolver.query(SearchHistoryTable.CONTENT_URI, null, selection, null, "time desc");
            if (queryHistoryCursor != null) {
                // The new adapter is not attached here. showState(3) attaches it when historyList
                // has no adapter.
                historyAdapter = new HistoryCursorAdapter(getContext(),
                        queryHistoryCursor);
            }

            SearchRequestHelper searchHelper = new SearchRequestHelper(getContext());
            searchHelper.requestHotWords(type, new RequestListener.Callback() {

                @Override
                public void onFailed(int stateCode) {
                    //热词防报错处理
                    viewState = 5;
                    historyList.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    previewList.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    blankPage.setVisibility(View.VISIBLE);
                    blankPage.setStatus(stateCode);
                }

                @Override
                public void onSuccess(Object object) {

                    // Type 2 gets an empty label list, and showState(3) also leaves the hot-word
                    // header off for it.
                    if (type != 2){
                        List<String> hotwords = new ArrayList<String>();
                        if (object != null) {
                            SearchResponseProtocol.WordsListResponse wordsListResponse = (SearchResponseProtocol.WordsListResponse)object;
                            // A null or empty response yields an empty label. The click handler is
                            // replaced only when a word list is present, and the new one adds a
                            // network check and a report event.
                            if (wordsListResponse != null && wordsListResponse.getWordsList() != null) {
                                hotwords.addAll(wordsListResponse.getWordsList());
                                hotWordLabel.setItemClickListener(new ColorInternetLabel.OnItemClickListener() {

                                    @Override
                                    public void OnItemClick(ColorInternetHelper item) {
                                        if (!NetworkSettingsNavigator.hasNetwork(getContext())) {
                                            ToastUtil.show(R.string.has_no_network);
                                        } else {
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            map.put(StatKeys.KEY_TYPE, "" + searchType);
                                            map.put(StatKeys.KEY_KEYWORD, item.getTitle());
                                            ReportUtil.onEvent(getContext(), "search_hotword_click", map);
                                            if (wordListener != null) {
                                                wordListener.onWordSelected(item.getTitle());
                                            }
                                        }

                                    }
                                });
                            }
                        }
                        // buildLabelItem keeps at most the first 15 words.
                        hotWordLabel.setItemButton(buildLabelItem(hotwords));
                    }else {
                        hotWordLabel.setItemButton(new ArrayList<ColorInternetHelper>());
                    }

                    // The switch to state 3 waits 1000 ms and is skipped unless the loading view
                    // is still up (state 0), so a screen shown meanwhile stays visible.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (viewState == 0) {
                                showState(3);
                            }
                        }
                    }, 1000);
                    // Set before the delayed runnable runs, so its showState(3) builds the headers
                    // rather than calling loadHistory again.
                    hotWordsLoaded = true;
                }
            });
        }
    }

    /**
     * The result adapters are built around these lists, so they are cleared and refilled in place.
     * onSearchAction reads their sizes as a cache check.
     */
    private List<ProductDetailResponseProtocol.PublishProductItem> productResults = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();
    private List<ResourceItem> resourceResults = new ArrayList<ResourceItem>();
    /**
     * Recommendations shown on the no-result page after a product search finds nothing.
     */
    private List<ProductDetailResponseProtocol.PublishProductItem> recommendResults = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();

    /**
     * Set by clearResults. Nothing in this class sets it back, so later successful responses are
     * ignored for the rest of the view's life.
     */
    private boolean released = false;

    /**
     * Returns at once while a search is pending. Otherwise it stores searchWords, shows the result
     * panel, cancels the old adapter, records history and starts the request. The callback keeps
     * the words so that it can compare them later.
     */
    public final void doSearch(String words, final int type) {
        if (!searching.get()) {
            searchWords = words;
            searching.set(true);
            showState(1);
            if (resultAdapter != null) {
                resultAdapter.cancel();
            }
            // 记录搜索历史
            long currTime = System.currentTimeMillis();
            Context context = getContext();
            ContentResolver resolver = context.getContentResolver();
            // History stores the encoded keyword. If the encoded keyword is empty, no history is
            // written, but the search still runs.
            String keyWords = SearchKeywordUtil.encode(words);
            if (!StringUtil.isEmpty(keyWords)) {
                // An existing row for the same encoded keyword and type only gets a new time, and
                // otherwise a row is inserted. This code therefore never adds a second row for
                // that pair.
                String selection = "key_words=? and type=?";
                String[] selectionArgs = new String[] { keyWords, String.valueOf(type) };
                Cursor cursor = resolver.query(SearchHistoryTable.CONTENT_URI, null,
                        selection, selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // 修带时间字段
                    ContentValues update = new ContentValues();
                    update.put("time", currTime);
                    resolver.update(SearchHistoryTable.CONTENT_URI, update, selection, selectionArgs);
                } else {
                    // 插入数据
                    ContentValues insertValues = new ContentValues();
                    insertValues.put("time", currTime);
                    insertValues.put("key_words", keyWords);
                    insertValues.put("type", type);
                    resolver.insert(SearchHistoryTable.CONTENT_URI, insertValues);
                }
                // The cursor is used only for its count, so it is closed right after.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The result list shows its loading state until a callback calls showList.
            resultList.showLoading();
            SearchRequestHelper searchHelper = new SearchRequestHelper(getContext() );
            // Type 7 goes to resource search with SearchResultCallback. Every other type goes to
            // product search.
            if (type == 7) {
                searchHelper.requestResourceSearch(words, type, new SearchResultCallback(words) );
            } else {
                searchHelper.requestProductSearch(words, type, new ProductSearchCallback(words) );
            }
        }
    }

    /**
     * Past keywords matching the typed words, for this type, come from SearchHistoryDb. An empty
     * or null result clears the adapter, and state 4 is then requested.
     */
    public final void showPreview(Context context, String words, int type) {
        // 读取查询记录
        List<String> histories = SearchHistoryDb.queryHistory(context, words, type);
        if (histories != null && histories.size() > 0) {
            previewAdapter.setData(histories, words);
        } else {
            previewAdapter.clear();
            previewAdapter.notifyDataSetChanged();
        }
        // 设置SearchContentView当前的显示状态
        showState(4);
    }

    /**
     * Acts only when the state changes, so repeating the current state updates nothing, even if
     * data changed. States 0 and 5 only update viewState, because no case handles them.
     */
    public final void showState(int state) {
        boolean changed = (viewState != state);
        if (changed) {
            viewState = state;
            switch (state) {
                case 1:
                    historyList.setVisibility(View.GONE);
                    previewList.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    blankPage.setVisibility(View.GONE);
                    break;

                case 2:
                    historyList.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    previewList.setVisibility(View.GONE);
                    noResultView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    blankPage.setVisibility(View.GONE);
                    break;

                // Shows the loading view first. Without hot words, it hands over to loadHistory,
                // which resets the state to 0 and switches back to 3 after the words arrive.
                case 3: // history + hot words, when not input
                    loadingView.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    previewList.setVisibility(View.GONE);
                    blankPage.setVisibility(View.GONE);
                    if (!hotWordsLoaded) {
                        loadHistory(searchType);
                    } else {
                        if (hotWordLabel != null) {
                            int height = hotWordLabel.getViewHeight();
                            if (height > 0) {
                                MarginLayoutParams params = (MarginLayoutParams)hotWordLabel.getLayoutParams();
                                params.height = height;
                            }
                            // Removing before adding keeps a single copy of the header. For type 2
                            // it stays removed.
                            historyList.removeHeaderView(hotWordHeader);
                            if (searchType != 2){
                                historyList.addHeaderView(hotWordHeader);
                            }
                        } else {
                            historyList.removeHeaderView(hotWordHeader);
                        }
                        // The clear header is shown only while the history adapter has rows.
                        if (historyAdapter != null && historyAdapter.getCount() > 0) {
                            historyList.removeHeaderView(clearHeader);
                            historyList.addHeaderView(clearHeader);
                        } else {
                            historyList.removeHeaderView(clearHeader);
                        }
                        // The adapter is attached only once, after the headers on the first pass.
                        if (historyList.getAdapter() == null && historyAdapter != null) {
                            historyList.setAdapter(historyAdapter);
                        }
                        historyList.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }
                    break;

                case 4: // only show preview
                    historyList.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    previewList.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    blankPage.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sets released so pending responses are dropped, cancels the adapter, empties all three
     * result lists and removes the delayed state-3 switch.
     */
    public final void clearResults() {
        released = true;
        if (resultAdapter != null) {
            resultAdapter.cancel();
        }
        if (noResultView != null) {
            noResultView.reloadData();
        }
        resourceResults.clear();
        productResults.clear();
        recommendResults.clear();
        resultList.clearScrollListener();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A null listener is allowed, because every click handler checks for it.
     */
    public void setSetEditTextListene(SearchWordListener listener) {
        wordListener = listener;
    }

    /**
     * Receives a word picked from history, preview or hot words. This view does not start a search
     * for it by itself.
     */
    public static interface SearchWordListener {
        public void onWordSelected(String word);
    }

    public final void refreshAdapter() {
        // Only resource results support refresh, so product adapters are skipped.
        if (resultAdapter != null && resultAdapter instanceof ResourceListAdapter) {
            ((ResourceListAdapter) resultAdapter).refresh();
        }
    }

    public final void notifyResultChanged() {
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies a product-search response to the shared lists and the no-result view. It keeps the
     * keyword that was searched.
     */
    private final class ProductSearchCallback implements RequestListener.Callback {
        private String keyword = "";

        public ProductSearchCallback(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onSuccess(Object object) {
            // Applied only while not released and while the keyword still matches searchWords.
            if (!released && searchWords.equals(keyword)) {
                // A null response shows the no-result page without recommendations. It then still
                // reaches the lastSearchWords update below.
                if (object == null) {
                    noResultView.showResults(null, keyword);
                    searching.set(false);
                    showState(2);
                }

                if (object != null) {
                    SearchResponseProtocol.SearchResponse response = (SearchResponseProtocol.SearchResponse) object;
                    ProductListResponseProtocol.ProductListResponse listResponse = response.getProductList();
                    if (listResponse != null && listResponse.getProductList() != null && listResponse.getProductList().size() > 0) {
                        productResults.clear();
                        // The adapter takes its app type from the first product and uses fixed
                        // source and page ids. Items are added after it is attached, then it is
                        // notified.
                        int vipType = listResponse.getProductList().get(0).getAppType();
                        resultAdapter = new ProductListCallbacks(getContext(), productResults, vipType, mContext.getString(R.string.search));
                        resultAdapter.setSourceId(String.valueOf(26000));
                        resultAdapter.setPageId(String.valueOf(26100));
                        resultList.setAdapter(resultAdapter);
                        productResults.addAll(listResponse.getProductList());
                        resultAdapter.notifyDataSetChanged();
                    } else {
                        // No products: show state 2, empty the list, load the response's
                        // recommendations into the no-result view and report search_no_result.
                        showState(2);
                        productResults.clear();
                        if (resultAdapter != null) {
                            resultAdapter.notifyDataSetChanged();
                        }
                        recommendResults.clear();
                        recommendResults.addAll(response.getRecommendList().getProductList());
                        noResultView.showResults(recommendResults, keyword);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(StatKeys.KEY_TYPE, "" + searchType);
                        map.put(StatKeys.KEY_KEYWORD, keyword);
                        ReportUtil.onEvent(getContext(), "search_no_result", map);
                    }
                }
                // Each applied response records its keyword and clears searching, so
                // onSearchAction can reuse the result.
                lastSearchWords = searchWords;
                searching.set(false);
                resultList.showList();
            }
        }

        @Override
        public void onFailed(int errorCode) {
            searching.set(false);
            viewState = 5;
            historyList.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            previewList.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            blankPage.setVisibility(View.VISIBLE);
            blankPage.setLegacyStatus(errorCode);
        }
    }
    
    /**
     * Handles resource searches (type 7), like ProductSearchCallback. The response must also
     * report isSuccess, and an empty result shows no recommendations.
     */
    private final class SearchResultCallback implements RequestListener.Callback {
        private String keyword = "";

        public SearchResultCallback(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onSuccess(Object object) {
            if (!released) {
                // Late responses for an older keyword are only logged.
                if (!searchWords.equals(keyword)) {
                    AppLog.d(logTag, "is not the currentSearchWords");
                } else {
                    if (object == null) {
                        searching.set(false);
                        showState(2);
                    }
                    if (object != null) {
                        SearchResultData data = (SearchResultData)object;
                        if (data != null && data.isSuccess() && data.getResults() != null
                                && data.getResults().size() > 0) {
                            AppLog.d(logTag, "search has result");
                            resourceResults.clear();
                            resourceResults.addAll(data.getResults());
                            resultAdapter = new ResourceListAdapter(getContext(),
                                    resourceResults, getContext().getString(R.string.search));
                            // The new adapter is bound to the inner ListView before it becomes the
                            // list's adapter.
                            resultAdapter.attachListView(resultList.getListView());
                            resultList.setAdapter(resultAdapter);
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            AppLog.d(logTag, "search has no result");
                            showState(2);
                            resourceResults.clear();
                            if (resultAdapter != null) {
                                resultAdapter.notifyDataSetChanged();
                            }
                            noResultView.showResults(null, keyword);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(StatKeys.KEY_TYPE, "" + searchType);
                            map.put(StatKeys.KEY_KEYWORD, keyword);
                            ReportUtil.onEvent(getContext(), "search_no_result", map);
                        }
                    }
                    lastSearchWords = searchWords;
                    searching.set(false);
                    resultList.showList();
                }
                
            }
        }

        @Override
        public void onFailed(int errorCode) {
            AppLog.d(logTag, "onFailed");
            // Same handling as the product failure: state 5 is set directly and the blank page
            // shows the legacy status.
            viewState = 5;
            historyList.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            previewList.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            blankPage.setVisibility(View.VISIBLE);
            blankPage.setLegacyStatus(errorCode);
            searching.set(false);
        }
    }

    /**
     * A null input returns null. Otherwise the first min(15, size) words become black items, with
     * their index as id. Example: 20 words give 15 items with ids 0 to 14, and 4 words give 4
     * items.
     */
    private List<ColorInternetHelper> buildLabelItem(List<String> wordsList){
        if (wordsList == null) {
            return null;
        }
        List<ColorInternetHelper> list = new ArrayList<ColorInternetHelper>();
        int num = Math.min(hotWordLimit, wordsList.size());
        for (int i = 0; i < num; i++) {
            ColorInternetHelper helper = new ColorInternetHelper(i, wordsList.get(i),
                    Color.BLACK);
            list.add(helper);
        }
        return list;
    }
}
