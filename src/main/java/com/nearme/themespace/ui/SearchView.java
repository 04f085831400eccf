/*
 * A search screen that switches between a hot-word label, a loading spinner, a result list and a
 * shared blank-page view, showing exactly one of them at a time. setSearchType or
 * getSearchNoticeList fetches hot words; tapping a word, or an outside call to search, starts a
 * request that the mIsSearching flag keeps to one at a time. The two callback classes drop
 * responses arriving after clear() or for a keyword other than mCurrentSearchWords, then build a
 * fresh adapter or pick a blank-page message. Type 7 takes the ring path with its own request,
 * list and adapter.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.calvofen.support.widget.ColorInternetLabel;
import com.calvofen.support.widget.ColorLoadingView;
import com.calvofen.support.widget.help.ColorInternetHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.SearchActivity;
import com.nearme.themespace.adapter.AbstractSlidingAdapter;
import com.nearme.themespace.adapter.OnlineSlidingAdapter;
import com.nearme.themespace.adapter.RingOnlineAdapter;
import com.nearme.themespace.NearmeStatisticInfo;
import com.nearme.themespace.db.SearchHistoryTableHelper;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.protocol.response.ProductListResponseProtocol;
import com.nearme.themespace.protocol.response.SearchResponseProtocol;
import com.nearme.themespace.ring.RingItem;
import com.nearme.themespace.ring.RingSearchListResponse;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Search Res Scope
 */
public class SearchView extends LinearLayout{
    /**
     * State codes for showView; mCurShowView holds the last one, and the back key and the delayed
     * hot-word switch compare against it.
     */
    private final int SHOW_PROGRESS = 0;
    private final int SHOW_SEARCH_RESULT = 4;
    private final int SHOW_NO_SEARCH_RESULT = 5;
    private final int SHOW_SEARCH_NOTICE = 6;
    private final int SHOW_SERVER_MAINTENANCE = 7;
    private final int SHOW_DATA_ERROR = 8;
    
    private final String TAG = "SearchView";
    
    private ColorInternetLabel mHotSearchWordsView;
    private ListContentView mSearchResultListView;
    private ColorLoadingView mProgressBar;
    private AbstractSlidingAdapter mSearchResultAdapter;
    private NoSearchResultView mNoSearchResultView;

    /**
     * Value 7 selects ring search, the ring adapter and the back-key adapter clear; the value is
     * also sent with every statistics event.
     */
    private int mCurrentSearchType = 0;
    private int mCurShowView = SHOW_SEARCH_NOTICE;
    /**
     * Passed as the end argument for hot-word searches, which always start at 0.
     */
    private final int SEARCH_PER_COUNT = 100;
    
    /**
     * Cap on hot-word buttons: a list of 20 words yields 15 buttons, a list of 3 yields 3.
     */
    private final int SEARCH_HOT_WORD_MAX_SIZE = 15;
    
    /**
     * Lets search() start a request only when none is pending; callback bodies reset it, but their
     * early returns for a destroyed view or a stale keyword leave it set.
     */
    private AtomicBoolean mIsSearching = new AtomicBoolean(false);
    
    /**
     * Backing list shared with OnlineSlidingAdapter, cleared and refilled in place, so the adapter
     * sees changes only after notifyDataSetChanged.
     */
    private List<ProductDetailResponseProtocol.PublishProductItem> mSearchResultList = new ArrayList<ProductDetailResponseProtocol.PublishProductItem>();

    private List<RingItem> mRingSearchResultList = new ArrayList<RingItem>(); 
    
    /**
     * Keyword of the latest accepted search; each callback compares its own keyword with it to
     * discard stale responses.
     */
    String mCurrentSearchWords;
    
    /**
     * Set by clear(); the finish methods return at once when it is true, while onFailed does not
     * check it.
     */
    private boolean mIsDestroyed = false;
    
    /**
     * Created on the constructing thread; carries posted blank-page updates and the delayed
     * hot-word switch, all removed by clear().
     */
    private Handler mHandler = new Handler();
    
    public ISetEditText mSetEditTextListener;
    
    /**
     * Becomes true only after a non-null hot-word response; while false, the back key finishes the
     * activity instead of returning to the hot-word page.
     */
    private boolean mIsGetSearchNoticeList = false;
    
    /**
     * Sends a key-value statistics event tagged with the current search type, using elementID as
     * the search keyword.
     */
    private void doStatisticKVEvent (String eventID, String elementID) {
        HashMap<String,String> map = new HashMap<String, String>();
        map.put(NearmeStatisticInfo.TYPE, "" + mCurrentSearchType);
        map.put(NearmeStatisticInfo.SEARCH_KEY_WORD, elementID);
        StatisticEventUtils.onKVEvent(getContext(), eventID, map);
    }
    
    /**
     * Returns null for a null list; otherwise each helper takes its list index as id, which a tap
     * later passes to search(), and opaque black as its color.
     */
    private ArrayList<ColorInternetHelper> getColorInternetHelpers (List<String> wordList) {
        if (wordList == null) {
            return null;
        } else {
            ArrayList<ColorInternetHelper> helperList = new ArrayList<ColorInternetHelper>();
            int size = Math.min(SEARCH_HOT_WORD_MAX_SIZE, wordList.size());
            for (int i = 0; i < size; i++) {
                helperList.add(new ColorInternetHelper(i, wordList.get(i), 0xff000000));
            }
            return helperList;
        }
    }
    
    /**
     * Layout inflation happens only in the (Context, int) constructor, so a view built through
     * this one keeps every child field null.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, int type) {
        super(context);
        this.mCurrentSearchType = type;
        initView(context);
    }
        
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.search_view_layout, this);
        mHotSearchWordsView = (ColorInternetLabel) findViewById(R.id.search_hot_word_label);
        mSearchResultListView = (ListContentView) findViewById(R.id.search_result_list);
        mNoSearchResultView = (NoSearchResultView) findViewById(R.id.no_search_result_view);
        mNoSearchResultView.setSearchType(mCurrentSearchType);
        mProgressBar  = (ColorLoadingView) findViewById(R.id.search_loading_view);
        // 热词最多显示5行。
        mHotSearchWordsView.setLine(5);

        // Inflated without a parent and added as a fixed header of the result list.
        TipView mTipView = (TipView) layoutInflater.inflate(R.layout.tip_view_layout, null);
        mTipView.setVisibility(View.VISIBLE);
        mSearchResultListView.addListHeader(mTipView);
    }

    /**
     * The state is recorded before the visibility switch, even for an unknown code, which changes
     * no visibility; the three blank-page states share one view and differ only in the message
     * resource.
     */
    private void showView(int which) {
        mCurShowView = which;
        switch (which) {
        case SHOW_PROGRESS:
            mHotSearchWordsView.setVisibility(View.GONE);
            mNoSearchResultView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mSearchResultListView.setVisibility(View.GONE);
            break;
        case SHOW_SEARCH_RESULT:
            mHotSearchWordsView.setVisibility(View.GONE);
            mSearchResultListView.setVisibility(View.VISIBLE);
            mNoSearchResultView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            break;
        case SHOW_NO_SEARCH_RESULT:
            mHotSearchWordsView.setVisibility(View.GONE);
            mSearchResultListView.setVisibility(View.GONE);
            mNoSearchResultView.setVisibility(View.VISIBLE);
            mNoSearchResultView.setBlankPageMessage(R.string.no_search_results);
            mProgressBar.setVisibility(View.GONE);
            break;
        case SHOW_SEARCH_NOTICE:
            mHotSearchWordsView.setVisibility(View.VISIBLE);
            mNoSearchResultView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mSearchResultListView.setVisibility(View.GONE);
            break;
        case SHOW_SERVER_MAINTENANCE:
            mHotSearchWordsView.setVisibility(View.GONE);
            mSearchResultListView.setVisibility(View.GONE);
            mNoSearchResultView.setVisibility(View.VISIBLE);
            mNoSearchResultView.setBlankPageMessage(R.string.server_maintenance);
            mProgressBar.setVisibility(View.GONE);
            break;
        case SHOW_DATA_ERROR:
            mHotSearchWordsView.setVisibility(View.GONE);
            mSearchResultListView.setVisibility(View.GONE);
            mNoSearchResultView.setVisibility(View.VISIBLE);
            mNoSearchResultView.setBlankPageMessage(R.string.server_data_error);
            mProgressBar.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
    
    /**
     * Teardown: setting mIsDestroyed first makes late finish callbacks return, and removing
     * handler callbacks drops pending posted updates and the delayed hot-word switch.
     */
    public void clear() {
        mIsDestroyed = true;
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.clear();
        }
        if (mNoSearchResultView != null) {
            mNoSearchResultView.clean();
        }
        mRingSearchResultList.clear();
        mSearchResultList.clear();
        mSearchResultListView.setAdapter(null);
        mHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Shows the spinner, then fills the hot-word label from the server; a null response or a
     * failure shows the hot-word page at once and leaves the loaded flag false.
     */
    public void getSearchNoticeList(final int searchType) {
        showView(SHOW_PROGRESS);
        HttpRequestHelper helper = new HttpRequestHelper(getContext());
        helper.getSearchNotice(searchType, new ServerClient.ExcuteFinish() {
            @Override
            public void finish(Object object) {
                if (object != null) {
                    SearchResponseProtocol.WordsListResponse response = (SearchResponseProtocol.WordsListResponse) object;
                    mHotSearchWordsView.setItemButton(getColorInternetHelpers(response.getWordsList()));
                    mHotSearchWordsView.setItemClickListener(new ColorInternetLabel.OnItemClickListener() {
                        // Without a network only a toast appears; otherwise the tapped word is
                        // logged, copied into the host's edit text, saved to history with the
                        // current time, and searched from 0 to 100 using its index as id.
                        public void OnItemClick(ColorInternetHelper ciHelper) {
                            if (!NetworkHelper.isNetworkAvailable(getContext())) {   
                                ToastUtil.showToast(R.string.has_no_network);
                            } else {
                                doStatisticKVEvent("search_hotword_click", ciHelper.getTitle());
                                if (mSetEditTextListener != null) {
                                    mSetEditTextListener.setText(ciHelper.getTitle(), mCurrentSearchType);
                                }
                                SearchHistoryTableHelper.addSearchHistory(getContext(), ciHelper.getTitle(), System.currentTimeMillis(), mCurrentSearchType);
                                search(ciHelper.getTitle(), mCurrentSearchType, 0, SEARCH_PER_COUNT, ciHelper.getId());
                            }
                        }
                    });
                    // After one second the hot-word page appears only if the spinner is still
                    // showing, so a search started from a tap within that second is not covered
                    // up.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurShowView == SHOW_PROGRESS) {
                                showView(SHOW_SEARCH_NOTICE);
                            }
                        }
                    }, 1000L);
                    mIsGetSearchNoticeList = true;
                } else {
                    showView(SHOW_SEARCH_NOTICE);
                }
            }
            
            @Override
            public void onFailed(int error) {
                showView(SHOW_SEARCH_NOTICE);
            }
        });
    }
    
    public boolean isGetSearchNoticeList() {
        return mIsGetSearchNoticeList;
    }
   
    /**
     * Refreshes both the result adapter and the blank-page view, for example after a download
     * state changes elsewhere.
     */
    public void notifyDataChanged() {
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.notifyDataSetChanged();
        }
        if (mNoSearchResultView != null) {
            mNoSearchResultView.notifyDataChanged();
        }
    }

    /**
     * Back finishes the activity when the hot-word page is showing or hot words never loaded,
     * which assumes the context is a SearchActivity; otherwise it returns to the hot-word page and
     * reports the key as unhandled by returning false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurShowView == SHOW_SEARCH_NOTICE || !isGetSearchNoticeList()) {
                SearchActivity context = (SearchActivity) getContext();
                context.finish();
            } else {
                showView(SHOW_SEARCH_NOTICE);
                if (mCurrentSearchType == 7 && mSearchResultAdapter != null) {// 如果是在铃声的搜索结果页，按返回的时候，停止播放铃声
                    mSearchResultAdapter.clear();
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * A call made while a request is pending is dropped without notice. The old adapter is cleared
     * and the list shows loading until a finish callback calls showList.
     */
    public void search(String key, int searchType, int start, int end, int id) {
        if (!mIsSearching.get()) {
            mCurrentSearchWords = key;
            mIsSearching.set(true);
            showView(SHOW_SEARCH_RESULT);
            if (mSearchResultAdapter != null) {
                mSearchResultAdapter.clear();
            }
            mSearchResultListView.showLoading();

            // 搜索前先隐藏输入法面板
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            
            HttpRequestHelper helper = new HttpRequestHelper(getContext());
            // Ring searches ignore start and always ask for page 1 with end as the size.
            if (searchType == 7) {
                helper.getSearchRingResult(key, searchType, 1, end, id, new NewRingSearchExcuteFinish(key));
            } else {
                helper.getSearchResult(key, searchType, start, end, id, new NewSearchExcuteFinish(key));
            }
        }
    }
    
    /**
     * Changing the type reloads the hot words for that type and puts the spinner back up.
     */
    public void setSearchType(int searchType) {
        this.mCurrentSearchType = searchType;
        getSearchNoticeList(mCurrentSearchType);
    }
    
    /**
     * Receives the host callback that fills the search box when a hot word is tapped.
     */
    public void setSetEditTextListene(ISetEditText listene) {
        this.mSetEditTextListener = listene;
    }
    
    /**
     * Callback for non-ring searches; it keeps the keyword it was created for so a late response
     * can be matched against the current search.
     */
    private class NewSearchExcuteFinish implements ServerClient.ExcuteFinish {
        private String excuteKeyWord = "";
        
        public NewSearchExcuteFinish(String excuteKeyWord) {
            this.excuteKeyWord = excuteKeyWord;
        }
        
        public void finish(Object obj) {
            if (mIsDestroyed) {
                return;
            }
            
            // A response for a keyword other than the latest one is ignored.
            if (!mCurrentSearchWords.equals(excuteKeyWord)) {
                return;
            }
            
            // A null result shows the blank page without recommendations and then continues to the
            // common unlock at the end.
            if (obj == null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mNoSearchResultView.setData(null, excuteKeyWord);
                    }
                });
                mIsSearching.set(false);
                showView(SHOW_NO_SEARCH_RESULT);
            } 

            if (obj != null) {
                final SearchResponseProtocol.SearchResponse searchResponse = (SearchResponseProtocol.SearchResponse) obj;
                ProductListResponseProtocol.ProductListResponse listResponse = searchResponse.getProductList();
                // Only a non-empty product list counts as a hit; the app type of the first item
                // configures the new adapter for the whole list.
                if (listResponse != null && listResponse.getProductList() != null && listResponse.getProductList().size() > 0) {
                    mSearchResultList.clear();
                    int appType = listResponse.getProductList().get(0).getAppType();
                    mSearchResultAdapter = new OnlineSlidingAdapter(getContext(), mSearchResultList, appType);

                    // Fixed source and child module codes handed to the adapter for every search
                    // result.
                    mSearchResultAdapter.setSourceCode(String.valueOf(26000));
                    mSearchResultAdapter.setchildModuleCode(String.valueOf(26100));
                    
                    // The adapter is attached before the shared list is filled, and
                    // notifyDataSetChanged makes it pick up the new items.
                    mSearchResultListView.setAdapter(mSearchResultAdapter);
                    mSearchResultList.addAll(listResponse.getProductList());
                    mSearchResultAdapter.notifyDataSetChanged();
                } else {
                    // 使用handle更新界面，与更新列表的界面不在同一个时机上
                    showView(SHOW_NO_SEARCH_RESULT);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On a miss the server's recommendation list is shown under the
                            // keyword in the blank-page view.
                            mNoSearchResultView.setData(searchResponse.getRecommendList().getProductList(), excuteKeyWord);
                        }
                    });
                    
                    doStatisticKVEvent("search_no_result", excuteKeyWord);

                }
            }
            // Every path that gets past the early returns ends here: the lock is released and the
            // list swaps its loading state for content.
            mIsSearching.set(false);
            mSearchResultListView.showList();
        }

        /**
         * Maps error codes to views: 0 shows data error, 1 and 2 show no results, 3 and 4 show
         * server maintenance; any other code leaves the current view unchanged.
         */
        public void onFailed(int error) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mNoSearchResultView.setData(null, excuteKeyWord);
                }
            });
            mIsSearching.set(false);
            switch (error) {
            case 0:
                showView(SHOW_DATA_ERROR);
                return;
            case 1:
            case 2:
                showView(SHOW_NO_SEARCH_RESULT);
                return;
            case 3:
            case 4:
                showView(SHOW_SERVER_MAINTENANCE);
                return;
            }
        }
    }

    /**
     * Ring counterpart of NewSearchExcuteFinish, filling mRingSearchResultList and building a
     * RingOnlineAdapter of type 7.
     */
    private class NewRingSearchExcuteFinish implements ServerClient.ExcuteFinish {
        private String excuteKeyWord = "";
        
        public NewRingSearchExcuteFinish(String excuteKeyWord) {
            this.excuteKeyWord = excuteKeyWord;
        }

        public void finish(Object obj) {
            if (mIsDestroyed) {
                return;
            }
     
            if (!mCurrentSearchWords.equals(excuteKeyWord)) {
                LogUtils.DMLogD(TAG, "is not the currentSearchWords");
                return;
            }
            
            if (obj == null) {
                mIsSearching.set(false);
                showView(SHOW_NO_SEARCH_RESULT);
            }
            
            if (obj != null) {
                RingSearchListResponse response = (RingSearchListResponse) obj;
                // A hit needs a success flag and a non-empty ring list; anything else counts as no
                // result.
                if (response != null && response.isSuccess() && response.getRingList() != null && response.getRingList().size() > 0) {
                    LogUtils.DMLogD(TAG, "search has result");
                    mRingSearchResultList.clear();
                    mRingSearchResultList.addAll(response.getRingList());
                    mSearchResultAdapter = new RingOnlineAdapter(getContext(), 7 , mRingSearchResultList);
                    // The ring adapter gets the inner ListView directly before being attached.
                    mSearchResultAdapter.setListView(mSearchResultListView.getListView());
                    mSearchResultListView.setAdapter(mSearchResultAdapter);
                    mSearchResultAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.DMLogD(TAG, "search has no result");
                    // Unlike the product path, a ring miss shows no recommendations, only the
                    // keyword.
                    showView(SHOW_NO_SEARCH_RESULT);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mNoSearchResultView.setData(null, excuteKeyWord);
                        }
                    });
                    
                    doStatisticKVEvent("search_no_result", excuteKeyWord);
                }
            }
            mIsSearching.set(false);
            mSearchResultListView.showList();
        }

        /**
         * Uses the same error-code mapping as the product callback.
         */
        public void onFailed(int error) {
            LogUtils.DMLogD(TAG, "NewRingSearchExcuteFinish, onFailed");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mNoSearchResultView.setData(null, excuteKeyWord);
                }
            });
            mIsSearching.set(false);
            switch (error) {
            case 0:
                showView(SHOW_DATA_ERROR);
                return;
            case 1:
            case 2:
                showView(SHOW_NO_SEARCH_RESULT);
                return;
            case 3:
            case 4:
                showView(SHOW_SERVER_MAINTENANCE);
                return;
            }
        }
    }
    
    /**
     * 停止铃声搜索结果中的铃声播放
     */
    public void stopMediaPlayer() {
        // Only a ring adapter has playback to stop; for product results this does nothing.
        if (mSearchResultAdapter != null && mSearchResultAdapter instanceof RingOnlineAdapter) {
            ((RingOnlineAdapter)mSearchResultAdapter).stopMediaPlayer();
        }
    }
    
    /**
     * Implemented by the host to put a tapped hot word, with the search type it belongs to, into
     * its search box.
     */
    public interface ISetEditText {
        public void setText(String input, int type);
    }
}
