/*
 * Public media view bound to one NativeAd; it only calls the InterAdMediaView constructor.
 */
package com.ixtavio.overseas.ad.api.nt.params;

import android.content.Context;

import com.ixtavio.overseas.ad.interapi.nt.params.InterAdMediaView;

public class AdMediaView extends InterAdMediaView {
    public AdMediaView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}
