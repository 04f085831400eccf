/*
 * Starts an account login when the dialog's login callback fires, passing the activity's
 * loginListener so that a successful login makes the activity fetch welfare coupons.
 */
package com.nearme.themespace.activities;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.AccountUtils;

final class ThemeMainActivity$4 implements DialogHelper.LoginCallback
{
    final ThemeMainActivity activity;

    ThemeMainActivity$4(final ThemeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onLogin()
    {
        AccountUtils.requestLogin(ThemeApp.appContext, this.activity.loginListener, true, "22");
    }
}
