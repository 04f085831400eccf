/*
 * Robolectric tests of the store's list screens. Each test launches the app with StartHarness and
 * reaches a screen in one of three ways: by tapping a text, by an OapsJumper link, or by starting
 * an activity directly. StoreItems.follow then builds the started activity and makes it the
 * current screen. The test checks the shown items and texts against the catalogue, and the
 * requests logged by start.server. Some tests add items or topics to start.catalogue, or set the
 * server failing, before opening the screen meant to see that change. Every test stops its harness
 * in finally, and the static helpers at the end find views, read rows and drive paging.
 */
package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nearme.themespace.activities.AuthorProductListActivity;
import com.nearme.themespace.activities.CategoryActivity;
import com.nearme.themespace.activities.FontRankProductActivity;
import com.nearme.themespace.activities.HotRankProductActivity;
import com.nearme.themespace.activities.LabelProductListActivity;
import com.nearme.themespace.activities.MultiPageCardActivity;
import com.nearme.themespace.activities.PrefectureActivity;
import com.nearme.themespace.activities.RankProductListActivity;
import com.nearme.themespace.activities.RecommendProductListActivity;
import com.nearme.themespace.activities.RingCatProductsActivity;
import com.nearme.themespace.activities.RingRankProductActivity;
import com.nearme.themespace.activities.SinglePageCardActivity;
import com.nearme.themespace.activities.SinglePagerCardActivity;
import com.nearme.themespace.activities.ThemeCategoryResourceListActivity;
import com.nearme.themespace.activities.ThemeRankProductActivity;
import com.nearme.themespace.activities.ThemeDetailActivity;
import com.nearme.themespace.activities.TopicListActivity;
import com.nearme.themespace.activities.TopicProductListActivity;
import com.nearme.themespace.activities.VipAreaActivity;
import com.nearme.themespace.activities.WallpaperActivity;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.CardThumbImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The store's online lists, from the start on the maker's phone: each shows the items the store
 * server stand-in computes from its catalogue, loads its next page at the end of the list, shows
 * the blank page when the list is empty and the error page when the store fails, whose tap loads
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StoreListsTest {

    /**
     * One timeout serves each launch, step and idle of these tests.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);

    @Test
    public void homeTabPagesShowTheCatalogueAndPageOnBlankAndError() throws Exception {
        // Each test starts its own app and stops it in finally, so catalogue edits and the failing
        // flag do not reach the next test.
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // the first page of the home tab: the catalogue's first ten items, themes first, then wallpapers
            assertTrue(start.describe(), start.shownItems().contains("Aurora"));
            // The first shown AbsListView that has an adapter, searched depth-first from the decor
            // view; on the home tab this is the home page's list.
            AbsListView list = shownList(start);
            // Reports the last row as visible to the list's scroll listener, which asks for the
            // second page: start=10 follows the first page of size 10.
            scrollToEnd(start, list);
            // A served line reads method, path with query, then status, so this match fixes the
            // query's order and needs the 200.
            assertTrue(start.server.served().toString(), start.server.served().contains("GET /card/theme/v3/home?start=10&size=10 200"));
            // the second page's rows, scrolled to as a user does: the wallpapers that follow
            while (list.canScrollList(1) && start.server.served().stream().noneMatch(r -> r.startsWith("GET /pic/wallpaper/skyline.jpg"))) {
                list.scrollListBy(list.getHeight() / 2);
                start.idleUntilLoaded(WAIT);
            }
            // The loop can also end at the list's end, so the request is checked again here.
            assertTrue(start.server.served().toString(), start.server.served().stream().anyMatch(r -> r.startsWith("GET /pic/wallpaper/skyline.jpg")));

            // the themes tab's pages: its first, themes only
            start.step(start.activity.getString(R.string.tab_theme), WAIT);
            assertTrue(start.describe(), start.shownItems().contains("Aurora"));
            // Aurora on the list and Dune Lines off it tell this tab's list from the home tab's
            // mixed one.
            assertFalse(start.describe(), start.shownItems().contains("Dune Lines"));

            // a store that fails: the error page, whose tap loads the list again
            start.server.setFailing(true);
            start.step("Wallpapers", WAIT);
            // BlankButtonPage serves as the error page here; the same class is checked later for
            // the empty list.
            assertNotNull(start.describe(), shown(start.activity.getWindow().getDecorView(), BlankButtonPage.class));
            // The flag is cleared before the tap, so the reload that the tap starts gets an
            // answer.
            start.server.setFailing(false);
            tap(start, shown(start.activity.getWindow().getDecorView(), BlankButtonPage.class));
            // The reload asks for the first page again, from start=0.
            assertTrue(start.server.served().toString(), start.server.served().contains("GET /card/theme/v2/wallpaper?start=0&size=10 200"));
            // the list in place of the error page (its pictures may be in the image cache of an earlier test)
            assertEquals(start.describe(), null, shown(start.activity.getWindow().getDecorView(), BlankButtonPage.class));
            assertNotNull(start.describe(), shownList(start));

            // an empty list: the blank page
            start.catalogue.items.removeIf(item -> item.kind == Catalogue.Kind.FONT);
            start.step("Fonts", WAIT);
            assertNotNull(start.describe(), shown(start.activity.getWindow().getDecorView(), BlankButtonPage.class));

            // the ringtones page: its rows (RingOnlineCard) with the ringtones' names
            start.step("Ringtones", WAIT);
            // Ringtone rows are read by their names like the other cards' items.
            assertTrue(start.describe(), start.shownItems().contains("Morning Bell"));
        } finally {
            start.stop();
        }
    }

    @Test
    public void categoryTabListsTheCategoriesAndASubCategoryItsItems() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            start.step(start.activity.getString(R.string.category), WAIT);
            // Every category and sub-category name is a text of the category tab.
            assertTrue(start.describe(), start.texts().containsAll(java.util.Arrays.asList("Nature", "Sky", "Forest", "Art", "City")));
            // a grid cell takes its own click (the harness's tap would click the grid's item)
            ((View) start.find("Forest").getParent()).performClick();
            // The click only starts an intent; follow builds that activity and waits for it to
            // load.
            StoreItems.follow(start);
            assertEquals(start.describe(), ThemeCategoryResourceListActivity.class, start.activity.getClass());
            // An exact one-item list: the sub-category holds no item but Moss Garden.
            assertEquals(start.describe(), java.util.Collections.singletonList("Moss Garden"), start.shownItems());
        } finally {
            start.stop();
        }
    }

    @Test
    public void themeRanksListThemesByDownloads() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // as a rank link on a card opens it
            OapsJumper.jump(start.activity, "oaps://theme/rank/theme", null);
            // OapsJumper starts the rank activity from the current screen; follow makes it the
            // screen to check.
            StoreItems.follow(start);
            assertEquals(start.describe(), ThemeRankProductActivity.class, start.activity.getClass());
            // the first tab: the paid themes, the most downloaded first
            assertEquals(start.describe(), java.util.Arrays.asList("Paper Cranes", "Night Market"), start.shownItems());
            assertTrue(start.describe(), start.texts().indexOf("Night Market") < start.texts().indexOf("Paper Cranes"));
        } finally {
            start.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' titles measured as drawn
    public void aPagesEntryOpensTheScreenOfItsLinkWithTheTabsItNames() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // Catalogue.read parses tab-separated lines whose first field names the record. This
            // one adds an entry titled Font kinds whose link opens the categories on their font
            // side. It is added before the themes tab is opened, which then shows it.
            start.catalogue.entries.addAll(Catalogue.read(new java.io.ByteArrayInputStream(
                    "entry\t12001\tFont kinds\toaps://theme/cats?rtp=font&module=710\t30001\n".getBytes("UTF-8"))).entries);
            start.step(start.activity.getString(R.string.tab_theme), WAIT);
            start.step("Categories", WAIT);
            assertEquals(start.describe(), CategoryActivity.class, start.activity.getClass());
            // The categories screen from the themes tab shows both kinds' tab titles, and the
            // theme categories' names.
            assertTrue(start.describe(), start.texts().containsAll(java.util.Arrays.asList("Theme categories", "Font categories", "Nature")));
            // Back returns to the themes tab, where the Fonts page and its Font ranking entry are
            // tapped next.
            start.step("back", WAIT);
            start.step("Fonts", WAIT);
            start.step("Font ranking", WAIT);
            assertEquals(start.describe(), FontRankProductActivity.class, start.activity.getClass());
            // a font categories entry: the categories screen on its font tab
            start.step("back", WAIT);
            start.step("Font kinds", WAIT);
            assertEquals(start.describe(), CategoryActivity.class, start.activity.getClass());
            // Opened on the font tab, the screen lists font categories only; Nature is a theme
            // category.
            assertTrue(start.describe(), start.texts().contains("Handwriting") && !start.texts().contains("Nature"));
            // its four tabs share the strip's width (fixed mode), so the font tab shows however long the titles
            ViewGroup tabs = start.activity.findViewById(R.id.color_small_tab_layout);
            // getChildAt(0) is the strip that holds the tab views. The tab view at index 2 must
            // end within the layout's width, which fails if the tabs scroll off to the right.
            assertTrue(start.describe(), ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).getRight() <= tabs.getWidth());
        } finally {
            start.stop();
        }
    }

    @Test
    public void hotAndRingtoneRanksListByDownloads() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // The hot rank's link carries only tp=hot and no page description.
            OapsJumper.jump(start.activity, "oaps://theme/rank?tp=hot", null);
            StoreItems.follow(start);
            assertEquals(start.describe(), HotRankProductActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.shownItems().containsAll(java.util.Arrays.asList("Aurora", "Night Market")));
            // Hot ranks across kinds: Night Market before Aurora by downloads.
            assertTrue(start.describe(), start.texts().indexOf("Night Market") < start.texts().indexOf("Aurora"));
            // a ringtone rank link names its pages
            OapsJumper.jump(start.activity, "oaps://theme/rank/ring?module=" + java.net.URLEncoder.encode("{\"title\":\"Ringtones\",\"views\":"
                    + "[{\"path\":\"/card/theme/rank/rings\",\"focus\":1,\"name\":\"Hot\",\"key\":4100,\"pageType\":0}]}", "UTF-8"), null);
            StoreItems.follow(start);
            // The ring rank link's URL-encoded module names one page, Hot, with its own path, and
            // the screen opens that page.
            assertEquals(start.describe(), RingRankProductActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.shownItems().containsAll(java.util.Arrays.asList("Old Phone", "Morning Bell")));
            // Old Phone above Morning Bell by downloads.
            assertTrue(start.describe(), start.texts().indexOf("Old Phone") < start.texts().indexOf("Morning Bell"));
        } finally {
            start.stop();
        }
    }

    @Test
    public void rankOfAnIdListsItsItemsByDownloads() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // a card's link to a rank by its id (the themes')
            OapsJumper.jump(start.activity, "oaps://theme/rank?id=2", null);
            StoreItems.follow(start);
            assertEquals(start.describe(), RankProductListActivity.class, start.activity.getClass());
            // As with the theme ranks, the expected list order differs from the on-screen order,
            // which the next line checks.
            assertEquals(start.describe(), java.util.Arrays.asList("Aurora", "Paper Cranes", "Night Market", "Moss Garden"), start.shownItems());
            assertTrue(start.describe(), start.texts().indexOf("Night Market") < start.texts().indexOf("Aurora"));
        } finally {
            start.stop();
        }
    }

    @Test
    public void topicsListTheirTopicsAndATopicItsItems() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // The theme topics' list.
            OapsJumper.jump(start.activity, "oaps://theme/topic/theme", null);
            StoreItems.follow(start);
            assertEquals(start.describe(), TopicListActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().containsAll(java.util.Arrays.asList("Quiet Nature", "After Dark")));
            // Coastline shows later on the wallpaper screen's selected tab, so its absence here
            // shows the list holds theme topics only.
            assertFalse(start.describe(), start.texts().contains("Coastline"));
            // the topic's card takes the tap on its background
            ((ViewGroup) start.find("Quiet Nature").getParent().getParent()).getChildAt(0).performClick();
            StoreItems.follow(start);
            assertEquals(start.describe(), TopicProductListActivity.class, start.activity.getClass());
            // The topic's description heads its list.
            assertTrue(start.describe(), start.texts().contains("Skies and forests for a calm screen"));
            // Only the topic's own items, in this order.
            assertEquals(start.describe(), java.util.Arrays.asList("Aurora", "Paper Cranes", "Moss Garden"), start.shownItems());
            // the chosen ringtones: the ringtones' topics
            OapsJumper.jump(start.activity, "oaps://theme/chosen?tp=5", null);
            StoreItems.follow(start);
            assertEquals(start.describe(), SinglePagerCardActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().contains("Gentle Alarms"));
            assertFalse(start.describe(), start.texts().contains("Quiet Nature"));
        } finally {
            start.stop();
        }
    }

    /**
     * A topic's screen (the home banner's link) shows its bar's 返回 at the top; a touch where an item shows, given to
     * the window as the phone gives it, opens the item's detail, and 返回 closes the screen.
     */
    @Test
    public void topicScreenTakesTouchesOnItsItemsAndClosesOnItsBack() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            OapsJumper.jump(start.activity, "oaps://theme/topic?id=1", null);
            Activity topic = StoreItems.follow(start);
            // The bar's back is found by its text, the app's back string.
            View back = start.find(topic.getString(R.string.back));
            assertNotNull(start.describe(), back);
            int[] at = new int[2];
            back.getLocationInWindow(at);
            // With this class's qualifiers the screen is 760dp at xxhdpi, which is 2280 px, so the
            // back's top must lie above about 228 px.
            assertTrue("back at " + at[1], at[1] < back.getRootView().getHeight() / 10);
            // the item's picture, beside its name
            View picture = null;
            // Starting at the name, each level looks among the children of the current view's
            // parent for a CardThumbImageView and keeps the last one found. The loop climbs one
            // parent at a time until a picture turns up.
            for (View name = start.find("Moss Garden"); picture == null; name = (View) name.getParent()) {
                ViewGroup item = (ViewGroup) name.getParent();
                for (int i = 0; i < item.getChildCount(); i++) {
                    picture = item.getChildAt(i) instanceof CardThumbImageView ? item.getChildAt(i) : picture;
                }
            }
            // touch goes through the window's hit testing, unlike performClick, so the view drawn
            // at those coordinates takes the tap.
            touch(topic, picture);
            // The detail's intent is taken from the topic activity's shadow and is not built or
            // followed.
            Intent opened = shadowOf(topic).getNextStartedActivity();
            assertNotNull(start.describe(), opened);
            assertEquals(ThemeDetailActivity.class.getName(), opened.getComponent().getClassName());
            touch(topic, back);
            // The back's click finishes the topic screen rather than starting another.
            assertTrue(topic.isFinishing());
        } finally {
            start.stop();
        }
    }

    /** A finger's tap at the view's centre on the screen, down and up, through the window. */
    private static void touch(Activity activity, View view) {
        // The centre comes from the view's window position plus half its size. For example, a 200
        // by 60 view at (0, 100) is touched at (100, 130).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Down and up carry the same down and event time, as a tap without movement.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            // Each event goes back to the pool once the decor view has handled it.
            event.recycle();
        }
        // A View runs its click after ACTION_UP by posting it to the main looper, so the looper is
        // idled for the click to happen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vipAreaListsThePaidItems() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            OapsJumper.jump(start.activity, "oaps://theme/vip", null);
            StoreItems.follow(start);
            assertEquals(start.describe(), VipAreaActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.shownItems().containsAll(java.util.Arrays.asList("Paper Cranes", "Night Market")));
            // The VIP area leaves out Aurora, which the home and rank lists show.
            assertFalse(start.describe(), start.shownItems().contains("Aurora"));
        } finally {
            start.stop();
        }
    }

    @Test
    public void anAuthorsItemsList() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // as the detail's author link opens it
            start.activity.startActivity(new android.content.Intent(start.activity, AuthorProductListActivity.class)
                    .putExtra("author_name", "Nordlys Studio").putExtra("product_type", 0));
            StoreItems.follow(start);
            // Only Nordlys Studio's items, in this order.
            assertEquals(start.describe(), java.util.Arrays.asList("Aurora", "Moss Garden"), start.shownItems());
        } finally {
            start.stop();
        }
    }

    @Test
    public void anAuthorsListRetriesAndLoadsItsNextPage() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // an author of twelve themes: a page of ten, then the next
            StringBuilder lines = new StringBuilder();
            // Twelve themes: ids 10101 to 10112, named Paper Theme 1 to 12, by Paging Press, price
            // 0, category Art, each with its own file and picture path, and the last field set to
            // i. A page of ten leaves two for the second page.
            for (int i = 1; i <= 12; i++) {
                lines.append("item\ttheme\t" + (10100 + i) + "\tPaper Theme " + i + "\tPaging Press\t0\tArt\t/file/theme/paper-" + i
                        + ".theme\t/pic/theme/paper-" + i + ".jpg\t" + i + "\n");
            }
            start.catalogue.items.addAll(Catalogue.read(new java.io.ByteArrayInputStream(lines.toString().getBytes("UTF-8"))).items);
            // a store that fails: the error page, whose tap loads the list again
            start.server.setFailing(true);
            start.activity.startActivity(new android.content.Intent(start.activity, AuthorProductListActivity.class)
                    .putExtra("author_name", "Paging Press").putExtra("product_type", 0));
            StoreItems.follow(start);
            start.server.setFailing(false);
            // The retry runs with the server answering again.
            tap(start, shown(start.activity.getWindow().getDecorView(), BlankButtonPage.class));
            // Scrolling to the end asks for the second page.
            scrollToEnd(start, shownList(start));
            // Exactly two answered author requests: the retry's and the second page's. The failed
            // first request is not counted as a 200.
            assertEquals(start.server.served().toString(), 2, start.server.served().stream().filter(r -> r.equals("POST /theme/author/product 200")).count());
            // rowTexts builds every row from the adapter, so items of both pages are found,
            // including rows not laid out on screen.
            assertTrue(start.describe(), rowTexts(shownList(start)).containsAll(java.util.Arrays.asList("Paper Theme 1", "Paper Theme 12")));
        } finally {
            start.stop();
        }
    }

    @Test
    public void aLabelsItemsList() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // as a detail's label opens it: the label Forest (sub-category 2 of the themes' first category)
            start.activity.startActivity(new android.content.Intent(start.activity, LabelProductListActivity.class)
                    .putExtra("label_key_word", "Forest").putExtra("label_id", 20102L).putExtra("label_product_type", 0));
            StoreItems.follow(start);
            // The label's id and key word together give the one item of that sub-category.
            assertEquals(start.describe(), java.util.Collections.singletonList("Moss Garden"), start.shownItems());
        } finally {
            start.stop();
        }
    }

    @Test
    public void recommendationsListTheItemsOfTheType() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            start.activity.startActivity(new android.content.Intent(start.activity, RecommendProductListActivity.class)
                    .putExtra("recommend_masterId", 10001L).putExtra("type", 0));
            StoreItems.follow(start);
            // Three of the four themes that the home card's more page lists, with Aurora left out.
            assertEquals(start.describe(), java.util.Arrays.asList("Paper Cranes", "Night Market", "Moss Garden"), start.shownItems());
        } finally {
            start.stop();
        }
    }

    @Test
    public void categoryScreenAndARingtoneCategorysRingtones() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // The module's single All page points at the ringtone categories' path.
            OapsJumper.jump(start.activity, "oaps://theme/cats/ring?module=" + java.net.URLEncoder.encode(
                    "{\"title\":\"Ringtones\",\"views\":[{\"path\":\"/card/theme/v1/categories?type=5\",\"focus\":1,\"name\":\"All\"}]}", "UTF-8"), null);
            StoreItems.follow(start);
            assertEquals(start.describe(), CategoryActivity.class, start.activity.getClass());
            // The ringtone categories' names as the screen's texts.
            assertTrue(start.describe(), start.texts().containsAll(java.util.Arrays.asList("Alarm", "Notification", "Ringtone")));
            // The category id goes as a string extra.
            start.activity.startActivity(new android.content.Intent(start.activity, RingCatProductsActivity.class)
                    .putExtra("RingCatProductsActivity.category.id", "501"));
            StoreItems.follow(start);
            // The four ringtones of that category show, and Rain Drops, of another, does not.
            assertTrue(start.describe(), start.shownItems().containsAll(java.util.Arrays.asList("Morning Bell", "Rooster", "Alarm Clock", "Foghorn")));
            assertFalse(start.describe(), start.shownItems().contains("Rain Drops"));
        } finally {
            start.stop();
        }
    }

    @Test
    public void artTabShowsTheTopicsPastItsCover() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            start.step(start.activity.getString(R.string.tab_art_plus), WAIT);
            // the cover's entry shows as its logo's frames are drawn
            android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 2280, android.graphics.Bitmap.Config.ARGB_8888));
            // Each pass draws the window once, which advances the cover logo's frames, sleeps 40
            // ms and idles the looper. There are at most 100 passes, about four seconds, and the
            // loop stops once the enter text shows.
            for (int i = 0; i < 100 && !start.texts().contains(start.activity.getString(R.string.art_cover_enter)); i++) {
                start.activity.getWindow().getDecorView().draw(canvas);
                Thread.sleep(40);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The enter text leads past the cover to the topics.
            start.step(start.activity.getString(R.string.art_cover_enter), WAIT);
            // each topic by its number and kind, with its items' pictures
            assertTrue(start.describe(), start.texts().containsAll(java.util.Arrays.asList("01", "02", "03", "Wallpaper", "04")));
            // This request's query puts size before start.
            assertTrue(start.server.served().toString(), start.server.served().contains("GET /card/art/home?size=10&start=0 200"));
        } finally {
            start.stop();
        }
    }

    @Test
    public void aRingtoneRowPlaysTheServersFile() throws Exception {
        // the phone's players, and its decoder taking any sound file (Robolectric's player plays none by itself)
        List<org.robolectric.shadows.ShadowMediaPlayer> players = new ArrayList<>();
        // Every player the app creates adds its shadow to players, so the test can read their
        // states afterwards.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Any data source is taken as a sound of 600000 ms with no preparation delay, so prepare
        // succeeds and playback can start.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600000, 0));
        StartHarness start = StartHarness.launch(WAIT);
        try {
            start.step(start.activity.getString(R.string.tab_theme), WAIT);
            start.step("Ringtones", WAIT);
            View row = start.find("Morning Bell");
            // The climb from the name stops at the row, the child of the list.
            while (!(row.getParent() instanceof AbsListView)) {
                row = (View) row.getParent();
            }
            // The play button is looked up within that row only, so another row's button is not
            // taken.
            View play = row.findViewById(R.id.ring_online_real_play_btn);
            play.performClick();
            // The download and the start of playback run while the looper is idled.
            start.idleUntilLoaded(WAIT);
            // the app's player fetches the server's file into its cache and plays it
            assertTrue(start.server.served().toString(), start.server.served().contains("GET /file/ring/morning-bell.ogg 200"));
            // A started player whose source is the cache path that ThemePaths gives for 40001
            // shows the fetched file is the one played.
            assertTrue(start.describe(), players.stream().anyMatch(p -> p.getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED
                    && org.robolectric.shadows.util.DataSource.toDataSource(ThemePaths.getMusicCachePath("40001")).equals(p.getDataSource())));
            // the row shows its playing note in place of the play icon and the progress
            assertTrue(start.describe(), row.findViewById(R.id.music_vector).isShown());
            // The progress is hidden while the note shows.
            assertFalse(start.describe(), row.findViewById(R.id.ring_online_progress).isShown());
            // a second tap stops it
            Thread.sleep(600);
            play.performClick();
            start.idleUntilLoaded(WAIT);
            // After the second tap no player remains in STARTED.
            assertFalse(start.describe(), players.stream().anyMatch(p -> p.getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED));
        } finally {
            start.stop();
        }
    }

    @Test
    public void aHomeCardsMoreOpensItsKindsPage() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // the home tab's card of the themes: its title takes the tap on its arrow
            View title = start.find("Themes");
            while (title.getId() != R.id.rl_title_content) {
                title = (View) title.getParent();
            }
            title.performClick();
            StoreItems.follow(start);
            assertEquals(start.describe(), SinglePagerCardActivity.class, start.activity.getClass());
            // The more page lists the four themes in this order.
            assertEquals(start.describe(), java.util.Arrays.asList("Aurora", "Paper Cranes", "Night Market", "Moss Garden"), start.shownItems());
            // Only the start of the path and the status are matched, so the query may vary.
            assertTrue(start.server.served().toString(), start.server.served().stream().anyMatch(r -> r.startsWith("GET /card/theme/page/12000?") && r.endsWith(" 200")));
        } finally {
            start.stop();
        }
    }

    @Test
    public void wallpaperScreensListTheirTabs() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // a wallpaper rank link: the wallpaper screen on its rank tab, the most downloaded first
            OapsJumper.jump(start.activity, "oaps://theme/rank/wallpaper", null);
            StoreItems.follow(start);
            assertEquals(start.describe(), MultiPageCardActivity.class, start.activity.getClass());
            // The rank tab asks for its first page.
            assertTrue(start.server.served().toString(), start.server.served().contains("GET /card/wallpaper/rank?start=0&size=10 200"));
            // The rank's first page is not empty.
            assertTrue(start.describe(), shownList(start).getAdapter().getCount() > 0);
            // its selected tab: the store's wallpaper page by its key
            start.step(start.activity.getString(R.string.top_selected), WAIT);
            // The selected tab's page is asked for by its key in the path.
            assertTrue(start.server.served().toString(), start.server.served().stream().anyMatch(r -> r.startsWith("GET /card/theme/page/12004?") && r.endsWith(" 200")));
            // a wallpaper link: the wallpaper screen (WallpaperActivity) on its hot tab, and its selected tab the wallpapers' topics
            OapsJumper.jump(start.activity, "oaps://theme/wallpaper", null);
            StoreItems.follow(start);
            assertEquals(start.describe(), WallpaperActivity.class, start.activity.getClass());
            // The hot tab is the one that loads first on this screen.
            assertTrue(start.server.served().toString(), start.server.served().stream().anyMatch(r -> r.startsWith("GET /card/wallpaper/hot?") && r.endsWith(" 200")));
            start.step(start.activity.getString(R.string.top_selected), WAIT);
            // Coastline, a wallpaper topic, shows on the selected tab.
            assertTrue(start.describe(), start.texts().contains("Coastline"));
            // another app's request for the wallpapers
            start.activity.startActivity(new android.content.Intent("com.heytap.themestore.action.MORE_WALLPAPER_INDIVIDUATION")
                    .setClass(start.activity, SinglePageCardActivity.class));
            StoreItems.follow(start);
            // The action opens the same wallpaper list request that the wallpapers tab makes.
            assertTrue(start.server.served().toString(), start.server.served().contains("GET /card/theme/v2/wallpaper?start=0&size=10 200"));
        } finally {
            start.stop();
        }
    }

    @Test
    public void aTopicsPageListsItsItemsRetriesAndPages() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // as a store web page's openTopic opens it
            start.activity.startActivity(new android.content.Intent(start.activity, PrefectureActivity.class).putExtra("prefecture_id", 1));
            StoreItems.follow(start);
            // Topic 1's description and its items, as on the topic screen opened by a link.
            assertTrue(start.describe(), start.texts().contains("Skies and forests for a calm screen"));
            assertEquals(start.describe(), java.util.Arrays.asList("Aurora", "Paper Cranes", "Moss Garden"), start.shownItems());

            // a topic of 70 themes: a page of 66, then the next; first a store that fails, and the error page's retry
            StringBuilder lines = new StringBuilder("topic\t9\tMany Papers\tSeventy themes\t");
            // Each pass puts an item line at the front and appends the item's id to the topic
            // line, with a comma before every id but the first. After two passes the text reads
            // the 10102 item line, then the 10101 item line, then the topic line ending in
            // 10101,10102. After 70 passes the topic line ends with all ids from 10101 to 10170,
            // and it has no closing newline.
            for (int i = 1; i <= 70; i++) {
                lines.insert(0, "item\ttheme\t" + (10100 + i) + "\tPaper Theme " + i + "\tPaging Press\t0\tArt\t/file/theme/paper-" + i
                        + ".theme\t/pic/theme/paper-" + i + ".jpg\t" + i + "\n").append(i > 1 ? "," : "").append(10100 + i);
            }
            Catalogue more = Catalogue.read(new java.io.ByteArrayInputStream(lines.toString().getBytes("UTF-8")));
            // Items and topics are added separately, so the topic's ids find their items.
            start.catalogue.items.addAll(more.items);
            start.catalogue.topics.addAll(more.topics);
            start.server.setFailing(true);
            // prefecture_id 9 is the id that the topic line gives Many Papers.
            start.activity.startActivity(new android.content.Intent(start.activity, PrefectureActivity.class).putExtra("prefecture_id", 9));
            StoreItems.follow(start);
            start.server.setFailing(false);
            tap(start, shown(start.activity.getWindow().getDecorView(), BlankButtonPage.class));
            scrollToEnd(start, shownList(start));
            // Three answered topic requests: topic 1's screen, the retry, and the second page. The
            // failed request is not counted.
            assertEquals(start.server.served().toString(), 3, start.server.served().stream().filter(r -> r.equals("POST /theme/topic 200")).count());
            // The first and the last theme, one from each page.
            assertTrue(start.describe(), rowTexts(shownList(start)).containsAll(java.util.Arrays.asList("Paper Theme 1", "Paper Theme 70")));
        } finally {
            start.stop();
        }
    }

    @Test
    public void aDetailListsItsRecommendations() throws Exception {
        StartHarness start = StartHarness.launch(WAIT);
        try {
            // Moss Garden is not a wallpaper, so openDetail taps it through
            // ProductJumpRefreshAction.
            StoreItems.openDetail(start, "Moss Garden");
            // the others of its type, those of its category first
            assertTrue(start.server.served().toString(), start.server.served().stream().anyMatch(r -> r.startsWith("GET /card/theme/detail/recommend?") && r.endsWith(" 200")));
            // The recommendations are read from every row the adapter makes, not only those on
            // screen.
            List<String> texts = rowTexts(shownList(start));
            assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Aurora", "Paper Cranes", "Night Market")));
            // Aurora above Paper Cranes in the rows' order.
            assertTrue(texts.toString(), texts.indexOf("Aurora") < texts.indexOf("Paper Cranes"));
        } finally {
            start.stop();
        }
    }

    /** The list on the screen (the first that has its rows). */
    static AbsListView shownList(StartHarness start) {
        // Null when no shown list has an adapter.
        return shown(start.activity.getWindow().getDecorView(), AbsListView.class);
    }

    /** The first view of the type that is shown, or null. */
    static <T extends View> T shown(View view, Class<T> type) {
        // isShown is false if the view or any of its ancestors is not visible, so a hidden subtree
        // is cut off whole.
        if (!view.isShown()) {
            return null;
        }
        // A list without an adapter is not taken as a match, but the search still goes on into its
        // children.
        if (type.isInstance(view) && (!(view instanceof AbsListView) || ((AbsListView) view).getAdapter() != null)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            // Depth-first, in child order, so the first match in drawing order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of all the list's rows, each made by its adapter as the list makes it. */
    static List<String> rowTexts(AbsListView list) {
        // Every adapter row is built fresh, so texts come from off-screen rows too, in row order.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row rather than reuse one of the
            // list's rows.
            collectTexts(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Each TextView, buttons included, adds its text whether or not it is visible. Rows made
        // here are not attached to the window, so isShown cannot pick out hidden ones.
        if (view instanceof android.widget.TextView) {
            texts.add(String.valueOf(((android.widget.TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Scrolls the list to its last row and lets it come to rest, as a user's fling does. */
    static void scrollToEnd(StartHarness start, AbsListView list) throws Exception {
        // The list needs at least one row; the last row is selected and laid out before the
        // listener is told.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener set on the list is read from AbsListView's private field, since the class
        // does not expose it.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
        // Reported as one visible row at the last position of a list of list.getCount() rows,
        // which is what an end-of-list check compares.
        listener.onScroll(list, list.getCount() - 1, 1, list.getCount());
        // The idle state after the scroll is what starts the next page's request.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Lets the next page's request and its rows load.
        start.idleUntilLoaded(WAIT);
    }

    /**
     * Calls the view's click listener directly, with no hit testing, then lets the screen load for
     * up to WAIT.
     */
    static void tap(StartHarness start, View view) throws Exception {
        view.performClick();
        start.idleUntilLoaded(WAIT);
    }
}
