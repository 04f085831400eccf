/*
 * Shows themes similar to the one whose id arrives in the recommend_masterId extra, using the
 * paged list flow of AbstractOnlineListActivity. initExtras reads the id or finishes, requestData
 * fetches more items and appends them to the shared items list, and the result callback updates
 * hasMore, the footer and the loading flag. The statistics map carries sub_page_id 9009 in every
 * report.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter2;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.util.DisplayUtils;
import com.nearme.themespace.util.StatUtils;
import com.oppo.cdo.d.a.a.b.s;
import com.oppo.cdo.d.a.a.b.y;
import com.oppo.cdo.d.a.a.b.z;

import java.util.List;

/**
 * 推荐页面
 *
 */
public class RecommendActivity extends AbstractOnlineListActivity {
    /**
     * Id sent with every similar-theme request; -1 marks it as missing.
     */
    private long masterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.theme_recommend);
        mStatMap.put("sub_page_id", "9009");
    }

    @Override
    protected void doStatistic() {
        super.doStatistic();
        // The sub page id is set again here before reporting.
        mStatMap.put("sub_page_id", "9009");
        StatUtils.onStatistic(getApplicationContext(), mStatMap);
    }

    @Override
    protected final void initExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1, the same as an explicit -1, and both fall through to
            // finish().
            masterId = intent.getLongExtra("recommend_masterId", -1);
            if (masterId != -1) {
                return;
            }
        }
        finish();
    }

    @Override
    protected final void releaseResources() {
    }

    @Override
    protected final void requestData() {
        final ThemeRequestHelper mHelper = new ThemeRequestHelper(this);
        // Passes the number of items already held and 30 to the request, so each later call starts
        // from a larger count as items are appended.
        mHelper.requestSimilarThemes(masterId, items.size(), 30,
                new TaskCallback() {

                    @Override
                    public final void onResult(Object code) {
                        // Results that arrive after the screen is destroyed are dropped.
                        if (destroyed) {
                            return;
                        }

                        // A null result ends loading: an empty list shows no-content state 2,
                        // otherwise the footer shows no more.
                        if (code == null) {
                            listView.showList();
                            loading.set(false);
                            if (items.isEmpty()) {
                                listView.setNoContentState(2);
                            } else {
                                hasMore = true;
                                if (listView.getFooterViewsCount() > 0 && footer != null) {
                                    footer.showNoMore();
                                }
                            }
                        } else {
                            // A null a() value is handled the same way as a null response.
                            s result = (s) code;
                            final y themeExtraItemResult = result.a();
                            if (themeExtraItemResult == null) {
                                listView.showList();
                                loading.set(false);
                                if (items.isEmpty()) {
                                    listView.setNoContentState(2);
                                } else {
                                    hasMore = true;
                                    if (listView.getFooterViewsCount() > 0 && footer != null) {
                                        footer.showNoMore();
                                    }
                                }
                            } else {
                                // hasMore becomes true only when q() returns 1; the b() items are
                                // appended only when the list is non-empty.
                                hasMore = themeExtraItemResult.q() == 1;
                                List<z> temp = themeExtraItemResult
                                        .b();
                                if (temp != null && temp.size() > 0) {
                                    items.addAll(temp);
                                }

                                if (onlineAdapter != null && items.size() > 0) {
                                    onlineAdapter.notifyDataSetChanged();
                                }

                                if (hasMore && listView.getFooterViewsCount() > 0) {
                                    footer.showNoMore();
                                }
                                // The list is shown and loading is cleared only after the adapter
                                // has been notified.
                                listView.showList();
                                loading.set(false);
                            }
                        }
                    }

                    @Override
                    public final void onProgress(int code) {
                        // Progress codes are passed on to the base class's handleError.
                        handleError(code);
                    }
                });
    }

    @Override
    protected final void initFooterViews() {
        // The adapter shares the items list, so items appended in requestData appear after
        // notifyDataSetChanged. It also receives page_id 9005, list_type 3 and sub_page_id 9009
        // for its statistics.
        onlineAdapter = new OnlineSlidingAdapter2(this, items,
                0, getString(R.string.theme_recommend), listView
                .getListView());
        mStatMap.put("page_id", "9005");
        mStatMap.put("list_type", "3");
        mStatMap.put("sub_page_id", "9009");
        onlineAdapter.addStatParams(mStatMap);
    }

    @Override
    protected final void initTopView() {
        // Adds a blank header 9 dp high as top spacing.
        TextView placeholder = new TextView(this);
        placeholder.setHeight(DisplayUtils.dipToPx(9.0));
        listView.addListHeader(placeholder);
    }
}
