/*
 * Search screen whose ViewAnimator switches among three children, each backed by a fragment: 0 is
 * home, 1 is results and 2 is suggestions. Text events from the SearchCustomView go through
 * SearchQueryListener. Empty text returns to home, and non-empty text shows suggestions unless
 * results are on screen. A submit shows results, creates or updates the result fragment, records
 * the keyword with SearchHistoryTask and sends a stat. onKeyValue serves suggestion picks and
 * intent jumps: it puts a word in the bar and calls search. showChild is the one place that hides
 * the old child, shows the new one and reports module entry. The shown child and the result tab
 * index survive recreation through saved state.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.SearchView;
import com.nearme.themespace.KeyValueCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.SearchAssociateFragment;
import com.nearme.themespace.fragments.SearchHomeFragment;
import com.nearme.themespace.fragments.SearchResultGroupFragment;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.ActionCallback;
import com.nearme.themespace.ui.SearchCustomView;
import com.nearme.themespace.util.SearchParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseActivity implements KeyValueCallback, ActionCallback {

    /**
     * The inner listener reads and writes the activity's fields (searchFrom, the fragments,
     * pendingStat, the views), so it works only after onCreate has set them.
     */
    public final class SearchQueryListener implements SearchView.OnQueryTextListener  {

        @Override
        public final boolean onQueryTextSubmit(String query) {
            return submitSearch(query, null);
        }

        /**
         * type is null for a typed submit. The result fragment is created once: the first submit
         * adds it with a stat context and any restored tab index, and later submits only pass it
         * the new arguments.
         */
        public final boolean submitSearch(String query, String type) {
            Bundle args = new Bundle();
            new SearchParams(args).setSearchWord(query).setFrom(searchFrom).setType(type);

            // The first submit switches to results before the fragment exists; showChild guards
            // its onShow call with a null check.
            showChild(1);

            String keyword = new SearchParams(args).getSearchWord("");
            if (resultFragment == null) {
                resultFragment = new SearchResultGroupFragment();
                BaseFragment.setPageStatContext(args, new StatParams(mPageStatContext));
                if (lastSelectedIndex != -1) {
                    args.putInt("last_selected_index", lastSelectedIndex);
                }
                resultFragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.search_result, resultFragment).commitAllowingStateLoss();
            } else {
                resultFragment.updateArguments(args);
            }
            // The keyword is written into the bar only when the bar is empty, so text the user
            // already typed is left as it is.
            if (TextUtils.isEmpty(searchBar.getQuery())) {
                searchBar.setText(keyword);
            }

            // The history write runs as a task, and SearchHistoryTask reads searchFrom from this
            // activity when it executes.
            new SearchHistoryTask(SearchActivity.this, keyword).submit();

            SearchParams searchParams = new SearchParams(args);
            String customKeyword = searchParams.getSearchWord("");
            // "9" is the default passed to getType, and search_type is added to the stat map only
            // when the result is non-null.
            String from =  searchParams.getType("9");
            Map<String, String> map = new HashMap<String, String>();
            map.put("sh_flag", String.valueOf(searchFrom));
            if ("5031".equals("5032")) {
                map.put("value", "0");
            }
            if (from != null) {
                map.put("search_type", from);
            }
            map.put("custom_key_word", customKeyword);
            map.put("module_id", "60");
            map.put("page_id", "6001");
            StatisticsUtil2.sendStat(SearchActivity.this, "10012", "5032", map, 2);

            searchBar.hideKeyboard();

            // The submitted query is stored back into the current intent, so a later getIntent
            // sees the last submitted word.
            Intent intent = getIntent();
            if (intent != null) {
                intent.putExtra("key_search_word", query);
                setIntent(intent);
            }
            // Returning false lets SearchView carry out its own default submit handling after this
            // listener.
            return false;
        }

        @Override
        public final boolean onQueryTextChange(String newText) {
            // Any text change drops the pending page stat.
            pendingStat = null;
            if (TextUtils.isEmpty(newText)) {
                // Clearing the text returns to home, and onShow runs, only when home is not
                // already shown.
                if (contentAnimator.getDisplayedChild() != 0) { // no need to do this if we are already in the home.
                    showChild(0);
                    if (homeFragment != null) {
                        homeFragment.onShow();
                    }
                }
            } else {
                // 展示联想搜索页
                if (contentAnimator.getDisplayedChild() != 1) { // not while the result page is shown.
                    // Typing while results are shown stays on results; from home, typing "a" shows
                    // suggestions and requests them for "a" with the current source.
                    showChild(2);
                    if (associateFragment != null) {
                        associateFragment.requestSuggestions(newText, searchFrom);
                    }
                }
            }
            return false;
        }
    }

    private SearchCustomView searchBar;
    private ViewAnimator contentAnimator;

    /**
     * Search source used in stats, as the history type and to pick the hint; onCreate replaces
     * this 1 with the key_search_from extra, defaulting to 2.
     */
    int searchFrom = 1;

    private View divider;

    private SearchHomeFragment homeFragment;
    private SearchResultGroupFragment resultFragment;
    private SearchAssociateFragment associateFragment;

    private StatParams.PageInfo pendingStat;
    private boolean firstResume = true;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Result tab index restored from saved state; -1 means none, in which case nothing is passed
     * to a new result fragment.
     */
    private int lastSelectedIndex = -1;

    // 搜索关键字推荐词：键--搜索来源，值--显示文字
    private SparseArray<String> recommendWords = new SparseArray<String>();

    @Override
    protected void initStateContext(StatParams stateContext) {
        super.initStateContext(stateContext);
        // Every page of this activity reports under module "60".
        mPageStatContext.pageInfo.moduleName = "60";
    }

    private SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {

        // The close button returns to home; returning true tells SearchView the listener handled
        // the close.
        @Override
        public final boolean onClose() {
            showChild(0);
            if (homeFragment != null) {
                homeFragment.onShow();
            }
            return true;
        }
    };

    @Override
    public final void onTriggered() {
        if (searchBar != null) {
            searchBar.hideKeyboard();
        }
    }

    @Override
    public final void onKeyValue(String key, String value) {
        // key is placed in the bar and value is forwarded to search, for example "4" for a jump
        // from onCreate.
        searchBar.setQuery(key);
        searchBar.search(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);

        final Intent intent = getIntent();

        // Read before any submit so that the first result fragment can restore the previously
        // selected tab.
        if (savedInstanceState != null) {
            lastSelectedIndex = savedInstanceState.getInt("last_selected_index");
        }

        searchBar = (SearchCustomView) findViewById(R.id.search_bar);
        searchFrom = intent.getIntExtra("key_search_from", 2);
        mPageStatContext.adInfo.shFlag = String.valueOf(searchFrom);

        initRecommendWords(intent.getStringExtra("recommend_words"));

        contentAnimator = (ViewAnimator) findViewById(R.id.search_content_animator);

        divider = findViewById(R.id.search_bar_divider);

        searchBar.setOnQueryTextListener(new SearchQueryListener());
        searchBar.setOnClickCloseButtonListener(closeListener);
        // Runs after initRecommendWords, because it reads recommendWords to choose the hint for
        // this source.
        initDefaultSearchWords(searchFrom);

        if (homeFragment == null) {
            homeFragment = new SearchHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_search_from", searchFrom);
            BaseFragment.setPageStatContext(bundle, new StatParams(mPageStatContext));
            homeFragment.setArguments(bundle);
        }
        getFragmentManager().beginTransaction().replace(R.id.search_home, homeFragment).commitAllowingStateLoss();

        if (associateFragment == null) {
            associateFragment = new SearchAssociateFragment();
            Bundle bundle = new Bundle();
            new SearchParams(bundle).setSearchWord(searchBar.getQuery()).setFrom(searchFrom);
            BaseFragment.setPageStatContext(bundle, new StatParams(mPageStatContext));
            associateFragment.setArguments(bundle);
            associateFragment.setAssociateListener(SearchActivity.this);
        }
        // Both fragments are attached to their containers on every onCreate.
        getFragmentManager().beginTransaction().replace(R.id.search_associate, associateFragment).commitAllowingStateLoss();

        boolean jumpSearch = false;

        // Jump type 1 with a non-empty word searches straight away with value "4", and the child
        // choice below is then skipped.
        if (intent.getIntExtra("key_jump_type", 0) == 1) {
            String word = intent.getStringExtra("key_search_word");
            if (!TextUtils.isEmpty(word)) {
                jumpSearch = true;
                onKeyValue(word, "4");
                searchBar.hideKeyboard();
            }
        }

        if (!jumpSearch) {
            if (savedInstanceState != null) {
                // Restores the child shown before recreation, or home when none was saved.
                showChild(savedInstanceState.get("saved_child_type") != null ? (Integer) savedInstanceState.get("saved_child_type") : 0);
            } else {
                showChild(0);
            }
        }
    }

    private void initDefaultSearchWords(int from) {
        String query = searchBar.getQuery();
        if (StringUtil.isNotEmpty(query)) {
            return;
        }
        // recommendWords is set at declaration and never reassigned, so this branch always runs; a
        // source with no entry yields a null hint.
        if (recommendWords != null) {
            String word = recommendWords.get(from);
            searchBar.setQueryHint(word);
            searchBar.updateClearButton();
        } else {
            searchBar.setQuery("");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // An intent that arrives before onCreate has set the search bar is only stored.
        if (searchBar == null) {
            return;
        }
        if (intent.getIntExtra("key_jump_type", 0) == 1) {
            String word = intent.getStringExtra("key_search_word");
            if (!TextUtils.isEmpty(word)) {
                String searchType = intent.getStringExtra("key_search_type");
                // A missing key_search_type falls back to "9".
                onKeyValue(word, null == searchType ? "9" : searchType);
                searchBar.hideKeyboard();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Errors while saving state are logged to file and swallowed, so saving cannot crash the
        // activity.
        try {
            super.onSaveInstanceState(outState);
            if (resultFragment != null) {
                outState.putInt("last_selected_index", resultFragment.getSelectedIndex());
            }
            if (contentAnimator != null) {
                outState.putInt("saved_child_type", contentAnimator.getDisplayedChild());
            }
        } catch (Throwable t) {
            TSpaceLog.logToFile("SearchActivity", "onSaveInstanceState, t=" + t);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable t) {
            TSpaceLog.logToFile("SearchActivity", "onRestoreInstanceState, t=" + t);
        }
    }

    /**
     * The divider is hidden only for results. Leaving home or results calls onHide, and leaving
     * suggestions refreshes its adapter. Entering a child reports module entry 6000, 6001 or 6005.
     */
    private void showChild(int child) {
        if (child != 1) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        int oldChild = contentAnimator.getDisplayedChild();
        // When the child is unchanged, the hide step is skipped, but the child is still set, shown
        // and reported again.
        if (oldChild != child) {
            switch (oldChild) {
                case 0:
                    if (homeFragment != null) {
                        homeFragment.onHide();
                    }
                    break;
                case 1:
                    if (resultFragment != null) {
                        resultFragment.onHide();
                    }
                    break;

                case 2:
                    if (associateFragment != null) {
                        associateFragment.refreshAdapter();
                    }
                    break;
            }
        }
        contentAnimator.setDisplayedChild(child);

        switch (child) {
            case 0:
                if (homeFragment != null) {
                    homeFragment.onShow();
                }
                StatisticsUtil2.reportModuleEnter("60", "6000");
                break;
            case 1:
                if (resultFragment != null) {
                    resultFragment.onShow();
                }
                StatisticsUtil2.reportModuleEnter("60", "6001");
                break;
            case 2:
                StatisticsUtil2.reportModuleEnter("60", "6005");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume shows the keyboard, posted 200ms later after any earlier posts are
        // cleared; firstResume is then false for good.
        if (firstResume && handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (searchBar != null) {
                        searchBar.showKeyboard();
                    }
                }
            },200L);
        }
        firstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (searchBar != null) {
            searchBar.clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The format is entries split by ";", each "key:word". "1:abc;2:def" gives {1: "abc", 2:
     * "def"}. "x:abc" fails parseInt and is logged, and "1:a:b" splits into 3 parts and is
     * skipped. Keys and words are trimmed, and a repeated key keeps its last word.
     */
    private void initRecommendWords(String wordsStr) {
        if (TextUtils.isEmpty(wordsStr)) {
            return;
        }
        // 协议规则：多个推荐词以";"分隔，每一项格式为 键:推荐词内容
        String[] words = wordsStr.split(";");
        if (words.length <= 0) {
            return;
        }

        for (String w : words) {
            if (TextUtils.isEmpty(w)) {
                continue;
            }
            String[] wordItem = w.split(":");
            if (wordItem.length != 2 || TextUtils.isEmpty(wordItem[0]) || TextUtils.isEmpty(wordItem[1])) {
                continue;
            }

            try {
                recommendWords.put(Integer.parseInt(wordItem[0].trim()), wordItem[1].trim());
            } catch (NumberFormatException e) {
                TSpaceLog.logToFile("SearchActivity", "dealSearchRecommendWords, e=" + e);
            }
        }
    }
}
