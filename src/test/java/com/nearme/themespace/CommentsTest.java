/*
 * Robolectric tests that drive the app through a StartHarness to comment on a store item. Each
 * test launches to the Me tab, signs in, opens the item's detail, downloads it, and then goes from
 * its comment-count link to the comments screen and on to the submit screen. The first test checks
 * that a blank comment is refused and that a written one appears on one item's comments but not on
 * another's. The second test checks that a double tap posts once. The helper comments builds a
 * comments screen for a given master id and points the harness at it, so later texts and describe
 * calls read that screen.
 */
package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nearme.themespace.activities.CommentActivity;
import com.nearme.themespace.activities.CommentSubmitActivity;
import com.nearme.themespace.model.ProductDetailsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommentsTest {

    /**
     * The submit screen (from a fetched item's detail, its comments' button) refuses a blank comment and
     * posts a written one, which the item's comments screen then shows; another item shows none.
     */
    @Test
    public void aPostedCommentShowsOnTheItemsCommentsAndABlankOneIsRefused() throws Exception {
        // signIn receives what tapping that Me entry returns, so the sign-in starts from that
        // entry.
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signIn(start, AccountSteps.tap(start, "我的收藏"));
            Context app = RuntimeEnvironment.getApplication();
            // the item's detail (a comment needs the item on the phone), its comments, the comment button
            StoreItems.openDetail(start, "Aurora");
            // The apply label appearing in the bar marks the download as finished.
            start.step(app.getString(R.string.free_download), AccountSteps.TIMEOUT);
            StoreItems.waitForBar(start, app.getString(R.string.apply));
            // The link is found by the plural text for a count of 0, so it only matches while the
            // item still has no comments.
            start.find(app.getResources().getQuantityString(R.plurals.comment_counts, 0, 0)).performClick();
            assertEquals(CommentActivity.class, StoreItems.follow(start).getClass());
            // The button is looked up on the harness's current activity, which must be the
            // comments screen by now.
            start.activity.findViewById(R.id.comment_btn).performClick();
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            Activity page = StoreItems.follow(start);
            assertEquals(CommentSubmitActivity.class, page.getClass());
            ((EditText) page.findViewById(R.id.input)).setText("   ");
            shadowOf(page).clickMenuItem(R.id.submit);
            // Idling the main looper lets the toast posted by the submit handler appear before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
            // The refusal leaves the user on the submit screen.
            assertFalse(page.isFinishing());
            ((EditText) page.findViewById(R.id.input)).setText("Calm colours");
            shadowOf(page).clickMenuItem(R.id.submit);
            // Waiting lets the post finish before the page is checked for finishing.
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            assertTrue(page.isFinishing());
            // The check is a substring match on the joined texts of a fresh comments screen for
            // that id.
            assertTrue(comments(start, 10001).contains("Calm colours"));
            assertFalse(comments(start, 10002).contains("Calm colours"));
        } finally {
            // Stopping in finally ends the harness even when an assertion fails.
            start.stop();
        }
    }

    /** Two quick taps on the submit control post the comment once. */
    @Test
    public void aDoubleTapOnSubmitPostsTheCommentOnce() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signIn(start, AccountSteps.tap(start, "我的收藏"));
            Context app = RuntimeEnvironment.getApplication();
            StoreItems.openDetail(start, "Moss Garden");
            start.step(app.getString(R.string.free_download), AccountSteps.TIMEOUT);
            StoreItems.waitForBar(start, app.getString(R.string.apply));
            start.find(app.getResources().getQuantityString(R.plurals.comment_counts, 0, 0)).performClick();
            StoreItems.follow(start);
            start.activity.findViewById(R.id.comment_btn).performClick();
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            Activity page = StoreItems.follow(start);
            ((EditText) page.findViewById(R.id.input)).setText("Soft moss");
            // The submit control is found by its text as a view, so the two clicks below hit the
            // same control.
            android.view.View submit = StartHarness.find(page.getWindow().getDecorView(), app.getString(R.string.submit));
            submit.performClick();
            // The second click comes before any idling, so both clicks land before the first post
            // can return.
            submit.performClick();
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            // The return value is unused; the call moves the harness onto the comments screen so
            // texts() reads it.
            comments(start, 10004);
            // frequency counts exact text matches, so a duplicated post would give 2.
            assertEquals(start.describe(), 1, java.util.Collections.frequency(start.texts(), "Soft moss"));
        } finally {
            start.stop();
        }
    }

    private static String comments(StartHarness start, long id) throws Exception {
        ProductDetailsInfo product = new ProductDetailsInfo();
        product.masterId = id;
        // The extra carries a ProductDetailsInfo with only masterId set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("product_info", product);
        // setup() runs the activity through create, start and resume before the harness is pointed
        // at it.
        open(start, Robolectric.buildActivity(CommentActivity.class, intent).setup().get());
        start.idleUntilLoaded(AccountSteps.TIMEOUT);
        // The list's toString joins the texts as "[a, b]", so callers match substrings of any
        // text.
        return start.texts().toString();
    }

    private static Activity open(StartHarness start, Activity activity) {
        start.activity = activity;
        return activity;
    }
}
