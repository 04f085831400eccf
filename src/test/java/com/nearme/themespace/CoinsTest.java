package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.atlas.standin.PayActivity;
import com.nearme.themespace.activities.KeCoinDetailActivity;
import com.nearme.themespace.activities.KeCoinTicketActivity;
import com.nearme.themespace.activities.KeCoinTicketHistoryActivity;
import com.oppo.usercenter.standin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CoinsTest {

    /**
     * A new user takes the main screen's sign-in offer: the account app's page signs in and the main
     * screen shows the new user's gift, its vouchers listed. The Me tab's ke-coins show the user's balance (none paid in) and no
     * bills, their Info page is the store's notes, and a recharge is not paid (the payment app stand-in
     * answers unpaid); the gift's two vouchers list, usable, under my ke-coin tickets, and not under their history.
     * The offer's close reads its word beside its placeholder; the empty history's blank page (the vouchers
     * page's layout) is centred, its image above its words.
     */
    @Test
    public void theBalanceAndTheNewUsersGiftVouchersListUnderMyTickets() throws Exception {
        StartHarness start = StartHarness.launch(AccountSteps.TIMEOUT, true);
        try {
            Context app = RuntimeEnvironment.getApplication();
            TextView close = ShadowDialog.getLatestDialog().findViewById(R.id.iv_user_login_close);
            assertEquals(app.getString(R.string.cancel), close.getText().toString());
            assertTrue(close.getCompoundDrawablesRelative()[0] != null);
            start.step(app.getString(R.string.login_immediately), AccountSteps.TIMEOUT);
            start.step(SignInActivity.SIGN_IN, AccountSteps.TIMEOUT);
            assertTrue(start.describe(), start.dialogTexts().contains(app.getString(R.string.tip2_new_user_coin)));
            // the pop-up's list has its height and shows both vouchers (the alert layout leaves it room)
            ListView gift = ShadowDialog.getLatestDialog().findViewById(R.id.list_user_coin);
            for (int i = 0; i < 30 && gift.getChildCount() < 2; i++) {
                start.idleUntilLoaded(Duration.ofSeconds(2));
            }
            assertEquals(start.describe(), 2, gift.getChildCount());
            assertTrue(start.describe(), gift.getHeight() > 0);
            start.step(app.getString(R.string.i_known), AccountSteps.TIMEOUT);
            start.step("我的", AccountSteps.TIMEOUT);
            AccountSteps.stepInMe(start, "可币");
            assertEquals(KeCoinDetailActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().containsAll(Arrays.asList("0.0", app.getString(R.string.no_details))));
            start.step(app.getString(R.string.kebi_quan_instruction), AccountSteps.TIMEOUT);
            assertTrue(start.describe(), start.describe().contains("web page: " + start.server.baseUrl() + "/theme/kebi/notes.html"));
            start.step("back", AccountSteps.TIMEOUT);
            // recharging goes to the phone's payment app, which takes no payment: its answer shows, the balance stays
            start.step(app.getString(R.string.recharge), AccountSteps.TIMEOUT);
            assertEquals(PayActivity.NOT_PAID, ShadowToast.getTextOfLatestToast());
            assertEquals(KeCoinDetailActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().contains("0.0"));
            start.step("back", AccountSteps.TIMEOUT);
            AccountSteps.stepInMe(start, "我的可币券");
            assertEquals(KeCoinTicketActivity.class, start.activity.getClass());
            String five = app.getString(R.string.kebi_quan_get_way, "新人礼包", "5");
            assertTrue(start.describe(), start.texts().containsAll(Arrays.asList(five, app.getString(R.string.kebi_quan_get_way, "新人礼包", "10"))));
            assertFalse(start.describe(), start.texts().contains(app.getString(R.string.kebi_quan_expired)));
            start.step(app.getString(R.string.kebi_quan_history_cat), AccountSteps.TIMEOUT);
            assertEquals(KeCoinTicketHistoryActivity.class, start.activity.getClass());
            assertTrue(start.describe(), start.texts().contains(app.getString(R.string.no_ke_ticket_history_content)));
            assertFalse(start.describe(), start.texts().contains(five));
            assertCentredImageAboveWords(start.activity.findViewById(R.id.content_list_blank_page));
        } finally {
            start.stop();
        }
    }

    /** 可币明细 signed out: its page (the one its errors show on) asks to sign in, laid out as the vouchers' one. */
    @Test
    public void coinDetailsSignedOutPageIsCentredItsImageAbove() throws Exception {
        StartHarness start = StartHarness.launch(AccountSteps.TIMEOUT);
        try {
            start.activity.startActivity(new Intent(start.activity, KeCoinDetailActivity.class));
            StoreItems.follow(start);
            start.idleUntilLoaded(AccountSteps.TIMEOUT);
            View page = start.activity.findViewById(R.id.content_list_blank_page);
            assertTrue(start.describe(), page.isShown() && start.texts().contains(start.activity.getString(R.string.login_tip_content)));
            assertCentredImageAboveWords(page);
        } finally {
            start.stop();
        }
    }

    private static void assertCentredImageAboveWords(View page) {
        ImageView image = page.findViewById(R.id.error_img);
        TextView words = page.findViewById(R.id.blank_page);
        assertEquals(page.getWidth() / 2f, image.getLeft() + image.getWidth() / 2f, 1);
        assertTrue(image.getBottom() <= words.getTop());
        float line = words.getLayout().getLineLeft(0) + words.getLayout().getLineWidth(0) / 2;
        assertEquals(words.getWidth() / 2f, words.getCompoundPaddingLeft() + line, 1);
    }
}
