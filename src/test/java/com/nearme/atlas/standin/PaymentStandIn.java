/*
 * Registers a package with one activity in Robolectric's package manager, so that an implicit
 * intent with the pay action resolves to that activity.
 */
package com.nearme.atlas.standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs the payment app stand-in (package com.nearme.atlas) on Robolectric's phone: its pay page for the pay SDK's action. */
public final class PaymentStandIn {

    /**
     * The class holds only a static method.
     */
    private PaymentStandIn() {
    }

    public static void install() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PayActivity.PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PayActivity.PACKAGE;
        packages.installPackage(info);
        ComponentName pay = new ComponentName(PayActivity.PACKAGE, PayActivity.class.getName());
        packages.addActivityIfNotPresent(pay);
        IntentFilter filter = new IntentFilter(PayActivity.ACTION);
        // Implicit intents started as activities match only filters that list the default
        // category, so without it the action would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(pay, filter);
    }
}
