package com.oppo.usercenter.standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;

/**
 * Installs the account app stand-in (package com.oppo.usercenter) on Robolectric's phone: the
 * package, its sign-in page for the account SDK's action, its open provider (nobody signed in),
 * and the account server's address in the settings the SDKs read (account, credits, VIP member).
 */
public final class UserCenterStandIn {

    public static final String PACKAGE = "com.oppo.usercenter";

    private UserCenterStandIn() {
    }

    public static void install() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = 500; // a user center whose provider holds the account (320 and later)
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        packages.installPackage(info);
        ComponentName signIn = new ComponentName(PACKAGE, SignInActivity.class.getName());
        packages.addActivityIfNotPresent(signIn);
        IntentFilter filter = new IntentFilter(SignInActivity.ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(signIn, filter);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = OpenProvider.AUTHORITY;
        provider.packageName = PACKAGE;
        provider.name = OpenProvider.class.getName();
        Robolectric.buildContentProvider(OpenProvider.class).create(provider);
        ShadowSystemProperties.override("persist.sys.usercenter.server", AccountServer.start());
        ShadowSystemProperties.override("persist.sys.usercenter.credits", AccountServer.start());
        ShadowSystemProperties.override("persist.sys.usercenter.vip", AccountServer.start());
    }
}
