/*
 * A title bar whose search field opens the search screen, passing the current search source and a
 * string of recommended words, then starts a card loader for that source and sends a click
 * statistic. updateSearchHint sets the source and hint text; setStatInfo optionally adds module
 * and page ids to the statistic. Recommended words are built from the main activity's search words
 * on the first click that finds them and reused afterwards.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.SearchActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {

    private SearchDrawableTextView searchView;
    /**
     * Search source set by updateSearchHint, 0 until then; it picks the hint and is sent with the
     * intent, the loader call and the statistic.
     */
    private int searchFrom;
    /**
     * Once non-empty this is reused and never rebuilt on later clicks.
     */
    private String recommendWords;

    private StatParams statInfo;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchView = (SearchDrawableTextView) findViewById(R.id.top_search_text_view);
        searchView.setOnClickListener(this);
    }

    public final void setStatInfo(StatParams statInfo) {
        this.statInfo = statInfo;
    }

    @Override
    public void onClick(View v) {
        if (v == searchView) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("key_search_from", searchFrom);
            intent.putExtra("is_from_main_activity", true);
            // Build recommend words from the main activity's search words when none are set
            if (StringUtil.isEmpty(recommendWords)) {
                if ((ThemeMainActivity) getContext() != null) {
                    SparseArray<String> searchWords = ThemeMainActivity
                            .getSearchWords();
                    if (searchWords != null && searchWords.size() > 0) {
                        // Encodes each entry as key:value followed by a semicolon; keys 1 and 3
                        // with words a and b give "1:a;3:b;".
                        StringBuilder searchBuilder = new StringBuilder();
                        int size = searchWords.size();
                        for (int i = 0; i < size; i++) {
                            int key = searchWords.keyAt(i);
                            String value = searchWords.get(key);
                            searchBuilder.append(key);
                            searchBuilder.append(":");
                            searchBuilder.append(value);
                            searchBuilder.append(";");
                        }
                        recommendWords = searchBuilder.toString();
                    }
                }
            }
            intent.putExtra("recommend_words", recommendWords);
            getContext().startActivity(intent);
            CardCacheManager.startLoader(searchFrom);
            // The map always carries sh_flag; module and page ids are added only when stat info
            // was set.
            Map<String, String> map = new HashMap<String, String>();
            map.put("sh_flag", String.valueOf(searchFrom));
            if (statInfo != null) {
                map.put("module_id", statInfo.pageInfo.moduleName);
                map.put("page_id", statInfo.pageInfo.pageName);
            }
            StatisticsUtil2.sendStat(getContext(),
                    "2024", "401",
                    map, 2);
        }
    }

    /**
     * A non-empty notice wins; otherwise sources 3, 4 and 5 pick their own hint and any other
     * source keeps the theme hint. The hint color is applied in every case.
     */
    public final void updateSearchHint(String notice, int searchFrom) {
        this.searchFrom = searchFrom;
        int temp = R.string.search_notice_theme;
        searchView.setTextColor(getContext().getResources().getColor(
                R.color.search_hint_text_color));
        if (StringUtil.isNotEmpty(notice)) {
            searchView.setText(notice);
            return;
        }
        switch (searchFrom) {
            case 3:
                temp = R.string.search_notice_font;
                break;
            case 4:
                temp = R.string.search_notice_wallpaper;
                break;
            case 5:
                temp = R.string.search_notice_ring;
                break;
            default:
                break;
        }
        searchView.setText(temp);
    }
}
