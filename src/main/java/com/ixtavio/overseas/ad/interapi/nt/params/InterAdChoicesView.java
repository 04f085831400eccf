/*
 * Wraps the ad-choices view that matches an ad's channel in a RelativeLayout. The constructor
 * reads the channel, creates the Google or Facebook ad-choices view and adds it as the only child;
 * the getters then expose it for binding.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.AdChoicesView;
import com.ixtavio.overseas.ad.api.nt.params.NativeAd;

public class InterAdChoicesView extends RelativeLayout {
    private AdChoicesView mFacebooAdChoicesView;
    private com.google.android.gms.ads.formats.AdChoicesView mAdMobAdChoicesView;

    public InterAdChoicesView(Context context, NativeAd ad) {
        super(context);
        int channel = ad.getChannel();
        ad.getChannel();
        // Only channels 1 and 2 add a child; any other channel leaves the layout empty and both
        // getters return null.
        switch (channel) {
            case 1: // google
                if(mAdMobAdChoicesView == null) {
                    mAdMobAdChoicesView = new com.google.android.gms.ads.formats.AdChoicesView(context);
                }
                if(mAdMobAdChoicesView.getParent() == null) {
                    addView(mAdMobAdChoicesView);
                }
                break;
            case 2: // facebook
                // The Facebook view is tied to a specific ad object at construction, chosen by
                // creative type below.
                if(mFacebooAdChoicesView == null) {
                    // creative 8: banner
                    if(ad.getCreative() == 8){
                        mFacebooAdChoicesView = new AdChoicesView(context, ad.getFbBannerAd(), true);
                    }else{
                        mFacebooAdChoicesView = new AdChoicesView(context, ad.getFacebookNativeAd(), true);
                    }
                }
                if(mFacebooAdChoicesView.getParent() == null) {
                    addView(mFacebooAdChoicesView);
                }
                break;
            default:
                break;
        }

    }

    public com.google.android.gms.ads.formats.AdChoicesView getAdMobAdChoicesView() {
        return mAdMobAdChoicesView;
    }

    public AdChoicesView getFacebookAdChoicesView() {
        return mFacebooAdChoicesView;
    }
}
