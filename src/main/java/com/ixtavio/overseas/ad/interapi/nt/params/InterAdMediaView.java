/*
 * Holds a channel-specific media view inside a RelativeLayout. The constructor creates a Google or
 * Facebook media view from the ad's channel and adds it as the child; unlike the ad-choices
 * wrapper, neither view is given an ad object here.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaView;
import com.ixtavio.overseas.ad.api.nt.params.NativeAd;

public class InterAdMediaView extends RelativeLayout {

    private MediaView mFacebookMediaView;
    private com.google.android.gms.ads.formats.MediaView mAdMobMediaView;

    public InterAdMediaView(Context context, NativeAd ad) {
        super(context);
        // Channels other than 1 and 2 add nothing, leaving both getters returning null.
        switch (ad.getChannel()) {
            case 1: // google
                if(mAdMobMediaView == null) {
                    mAdMobMediaView = new com.google.android.gms.ads.formats.MediaView(context);
                }
                if(mAdMobMediaView.getParent() == null) {
                    addView(mAdMobMediaView);
                }
                break;
            case 2: // facebook
                if(mFacebookMediaView == null) {
                    // Built from the context alone, with no Facebook ad passed in.
                    mFacebookMediaView = new MediaView(context);
                }
                if(mFacebookMediaView.getParent() == null) {
                    addView(mFacebookMediaView);
                }
                break;
            default:
                break;
        }
    }

    public MediaView getFacebookMediaView() {
        return mFacebookMediaView;
    }

    public com.google.android.gms.ads.formats.MediaView getAdMobMediaView() {
        return mAdMobMediaView;
    }

}
