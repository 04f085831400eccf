// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): the view the AdChoices icon is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }
}
