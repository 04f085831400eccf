package com.nearme.themespace.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.themespace.util.AccountUtils;
import com.oppo.usercenter.standin.SignInActivity;
import com.oppo.usercenter.standin.UserCenterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInTest {

    @Test
    public void signingInThroughTheAccountAppsPage() throws Exception {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        UserCenterStandIn.install();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        AccountUtils.requestLogin(host, new AccountUtils.LoginCallback() {
            public void loginCancel() { heard.add("cancel"); }
            public void loginFail(int i) { heard.add("fail " + i); }
            public void loginSuccess() { heard.add("success"); }
        }, false, "9");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(page, 0).activityInfo.name);
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, page).setup().get();
        find(signIn.getWindow().getDecorView(), SignInActivity.SIGN_IN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success]", heard.toString());
        assertTrue(AccountUtils.isLogin(host));
        long until = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < until && !AccountManager.getInstance().getAccountState().isValid()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("theme_user", AccountManager.getInstance().getUserName(2));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
