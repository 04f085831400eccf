/*
 * Public view for the ad-choices mark of one NativeAd; it only calls the InterAdChoicesView
 * constructor.
 */
package com.ixtavio.overseas.ad.api.nt.params;

import android.content.Context;

import com.ixtavio.overseas.ad.interapi.nt.params.InterAdChoicesView;

public class AdChoicesView extends InterAdChoicesView {
    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}
