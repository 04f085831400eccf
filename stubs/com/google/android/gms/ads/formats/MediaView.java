// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): the view a native ad's main image or video is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
