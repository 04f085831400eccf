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
import com.nearme.themespace.util.AccountUtils;
import com.oppo.usercenter.standin.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommentsTest {

    /**
     * The submit screen (opened as the comments screen opens it) refuses a blank comment and
     * posts a written one, which the item's comments screen then shows; another item shows none.
     */
    @Test
    public void aPostedCommentShowsOnTheItemsCommentsAndABlankOneIsRefused() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            AccountSteps.signIn(start, AccountSteps.tap(start, "我的收藏"));
            Context app = RuntimeEnvironment.getApplication();
            Intent submit = new Intent(app, CommentSubmitActivity.class).putExtra("userName", AccountServer.USER_NAME)
                    .putExtra("masterId", 10001L).putExtra("userToken", AccountUtils.getToken(app));
            Activity page = open(start, Robolectric.buildActivity(CommentSubmitActivity.class, submit).setup().get());
            ((EditText) page.findViewById(R.id.input)).setText("   ");
            shadowOf(page).clickMenuItem(R.id.submit);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
            ((EditText) page.findViewById(R.id.input)).setText("Calm colours");
            shadowOf(page).clickMenuItem(R.id.submit);
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            assertTrue(page.isFinishing());
            assertTrue(comments(start, 10001).contains("Calm colours"));
            assertFalse(comments(start, 10002).contains("Calm colours"));
        } finally {
            start.stop();
        }
    }

    private static String comments(StartHarness start, long id) throws Exception {
        ProductDetailsInfo product = new ProductDetailsInfo();
        product.masterId = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("product_info", product);
        open(start, Robolectric.buildActivity(CommentActivity.class, intent).setup().get());
        start.idleUntilLoaded(AccountSteps.TIMEOUT);
        return start.texts().toString();
    }

    private static Activity open(StartHarness start, Activity activity) {
        start.activity = activity;
        return activity;
    }
}
