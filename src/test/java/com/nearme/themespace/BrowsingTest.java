package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.ui.CardThumbImageView;
import com.nearme.themespace.util.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Browsing the main screen's group tabs from the start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class BrowsingTest {

    private static final Duration WAIT = Duration.ofSeconds(20);

    /** 主题 and 分类 each keep their pages, whichever is opened second (their pagers share one id). */
    @Test
    public void themesAndCategoryTabsKeepTheirPages() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            start.step(start.activity.getString(R.string.tab_theme), WAIT);
            start.step(start.activity.getString(R.string.category), WAIT);
            assertTrue(start.describe(), start.texts().contains("Forest"));
            start.step(start.activity.getString(R.string.tab_theme), WAIT);
            assertTrue(start.describe(), start.shownItems().contains("Aurora"));
        } finally {
            start.stop();
        }
    }

    /** The screen's sizes are read at the start, so the first list (the home page) sizes its wallpaper cells. */
    @Test
    public void wallpaperCellsAreSizedFromTheStart() throws Exception {
        // as on a fresh start, before any screen has read the sizes
        ScreenUtil.screenWidth = 0;
        ScreenUtil.contentWidth = 0;
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // the home page's theme and wallpaper cells: each card sets its cells' height from the screen's width
            List<CardThumbImageView> cells = new ArrayList<>();
            collect(start.activity.getWindow().getDecorView(), cells);
            assertFalse(start.describe(), cells.isEmpty());
            for (CardThumbImageView cell : cells) {
                assertTrue("cell height " + cell.getLayoutParams().height, cell.getLayoutParams().height > 100);
            }
        } finally {
            start.stop();
        }
    }

    /** An art topic's detail shows the shown page's title (the pager's scroll gave it the fade of the page coming in, hiding it). */
    @Test
    public void artDetailShowsItsPageTitle() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            start.step(start.activity.getString(R.string.tab_art_plus), WAIT);
            start.step("back", WAIT); // the first visit's cover
            start.step("01", WAIT); // Quiet Nature, the first topic
            ViewGroup pager = start.activity.findViewById(R.id.art_detail_view_pager);
            for (int waited = 0; pager.getChildCount() == 0 && waited < 30; waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            View shown = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    shown = pager.getChildAt(i);
                }
            }
            assertTrue(start.describe(), start.texts().contains("Quiet Nature"));
            assertEquals(1f, shown.findViewById(R.id.title_layout).getAlpha(), 0f);
        } finally {
            start.stop();
        }
    }

    private static void collect(View view, List<CardThumbImageView> cells) {
        if (view instanceof CardThumbImageView && view.isShown()) {
            cells.add((CardThumbImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
