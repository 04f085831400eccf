package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.nearme.themespace.activities.SearchActivity;
import com.nearme.themespace.activities.SearchRecommendMoreActivity;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.PublishProductItem;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.ui.NoSearchResultView;
import com.nearme.themespace.ui.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Search from the start: the main screen's search box (it shows the store's quick-search word, the
 * catalogue's first item) opens SearchActivity, against the store server stand-in's catalogue. The
 * tests run in a sandbox of their own (another instrumentation configuration), so no other test class
 * has created the app or read its cached brand and store address before the start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xxhdpi", instrumentedPackages = "com.nearme.themespace")
public class SearchTest {

    private StartHarness start;
    private Context app;

    @Before
    public void openSearch() throws Exception {
        start = StartHarness.launch(Duration.ofSeconds(20));
        app = RuntimeEnvironment.getApplication();
        steps("Aurora");
    }

    @After
    public void stop() {
        start.stop();
    }

    private void steps(String... steps) throws Exception {
        for (String step : steps) {
            start.step(step, Duration.ofSeconds(10));
        }
    }

    /** The search home shows the hot words the store computes; a hot word searches itself. */
    @Test
    public void hotWordsSearchThemselves() throws Exception {
        assertTrue(start.describe(), start.texts().containsAll(Arrays.asList("Paper Cranes", "Dune Lines", "Morning Bell")));
        steps("Paper Cranes");
        assertEquals(start.describe(), Collections.singletonList("Paper Cranes"), start.shownItems());
    }

    /** Two words give their own matches (by name, author or category), in the mixed results. */
    @Test
    public void twoWordsGiveTheirOwnItems() throws Exception {
        steps("type:nordlys", app.getString(R.string.search));
        assertEquals(start.describe(), Arrays.asList("Aurora", "Moss Garden"), start.shownItems());
        steps("type:origami", app.getString(R.string.search));
        assertEquals(start.describe(), Collections.singletonList("Paper Cranes"), start.shownItems());
    }

    /** A kind's tab asks the store for that kind's matches, from the first page. */
    @Test
    public void aKindsTabShowsItsMatches() throws Exception {
        steps("type:lantern", app.getString(R.string.search), app.getString(R.string.search_result_title_theme));
        assertTrue(start.describe(), start.server.served().stream().anyMatch(r -> r.startsWith("GET /search/theme/v1/search/card?")
                && r.contains("tab=2") && r.contains("start=0") && r.contains("keyword=lantern")));
        assertEquals(start.describe(), Collections.singletonList("Night Market"), start.shownItems());
    }

    /** A word that matches nothing shows the no-result tip, then the store's recommendations with their "more" list. */
    @Test
    public void aWordWithNoMatchShowsTheNoResultPage() throws Exception {
        steps("type:zzz", app.getString(R.string.search));
        assertTrue(start.describe(), start.texts().contains(app.getString(R.string.no_search_results)));
        steps(app.getString(R.string.more));
        assertTrue(start.describe(), start.activity instanceof SearchRecommendMoreActivity);
        assertEquals(start.describe(), Arrays.asList("Aurora", "Paper Cranes", "Night Market", "Moss Garden"), start.shownItems());
    }

    /** Recommendations scrolled down, then a search with none: the no-result page's list empties, and scrolls back. */
    @Test
    public void aSearchWithoutRecommendationsEmptiesTheScrolledList() throws Exception {
        SearchView search = new SearchView(start.activity, 2);
        NoSearchResultView noResult = search.findViewById(R.id.no_search_result_view);
        ListView list = ((ListContentView) noResult.findViewById(R.id.search_no_result_recommend_list)).getListView();
        List<PublishProductItem> recommended = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            recommended.add(PublishProductItem.newBuilder().setMasterId(i).setName("Item " + i).build());
        }
        noResult.setData(recommended, "zzz");
        layOut(search);
        list.scrollListBy(1500);
        layOut(search);
        noResult.setData(null, "zzy");
        layOut(search);
        list.scrollListBy(-1500);
        layOut(search);
        assertEquals(list.getHeaderViewsCount(), list.getChildCount());
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2280);
    }

    /** A searched word is kept: typing its start suggests it. */
    @Test
    public void typingSuggestsEarlierWords() throws Exception {
        steps("type:nordlys", app.getString(R.string.search), "type:", "type:nor");
        assertTrue(start.describe(), start.texts().contains("nordlys"));
        steps("type:x");
        assertFalse(start.describe(), start.texts().contains("nordlys"));
    }

    /** The history shows the words searched; tapping one searches it again; clearing empties it. */
    @Test
    public void aHistoryEntrySearchesAgainAndClears() throws Exception {
        steps("type:nordlys", app.getString(R.string.search), app.getString(R.string.back), "Aurora", "nordlys");
        assertEquals(start.describe(), Arrays.asList("Aurora", "Moss Garden"), start.shownItems());
        steps(app.getString(R.string.back), app.getString(R.string.group_title_clear));
        assertFalse(start.describe(), start.texts().contains("nordlys"));
    }

    /** With an empty box the search takes the word shown as its hint (the quick-search word). */
    @Test
    public void anEmptyBoxSearchesTheHint() throws Exception {
        steps(app.getString(R.string.search));
        assertTrue(start.describe(), start.activity instanceof SearchActivity);
        assertEquals(start.describe(), Collections.singletonList("Aurora"), start.shownItems());
    }
}
