package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.util.AccountUtils;
import com.oppo.usercenter.standin.AccountServer;
import com.oppo.usercenter.standin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInTest {

    /**
     * Signed out, the Me tab's favourites and a detail's favourite button open the account app's
     * sign-in page; confirming it signs the phone's user in, and the app loads that account from
     * the account server.
     */
    @Test
    public void signedOutTheMeTabOpensTheAccountAppsSignInPage() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            Intent page = AccountSteps.tap(start, "我的收藏");
            assertEquals(SignInActivity.class.getName(), AccountSteps.resolve(page));
            // a detail's favourite button, signed out, asks for the same sign-in
            StoreItems.openDetail(start, "Aurora").findViewById(R.id.favorite_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SignInActivity.class.getName(), AccountSteps.resolve(shadowOf(start.activity).getNextStartedActivity()));
            start.step("back", AccountSteps.TIMEOUT);
            AccountSteps.signIn(start, page);
            assertTrue(AccountUtils.isLogin(RuntimeEnvironment.getApplication()));
            assertEquals(AccountServer.USER_NAME, AccountManager.getInstance().getUserName(2));
        } finally {
            start.stop();
        }
    }

    /**
     * Signing in from the Me tab's name plate (its 登录账号): once the account app's page closes, the
     * plate reads the user's name, the member server's answer (the member client's encrypted request,
     * downgraded to plain JSON by the server's unreadable answer).
     */
    @Test
    public void signingInFromTheNamePlateShowsTheUsersName() throws Exception {
        StartHarness start = AccountSteps.launchToMe();
        try {
            start.step("登录账号", AccountSteps.TIMEOUT);
            start.step(SignInActivity.SIGN_IN, AccountSteps.TIMEOUT);
            TextView name = start.activity.findViewById(R.id.tv_user_name);
            assertEquals(AccountServer.USER_NAME, name.getText().toString());
        } finally {
            start.stop();
        }
    }
}
