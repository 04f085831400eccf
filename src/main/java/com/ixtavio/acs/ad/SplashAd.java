/*
 * A splash ad that keeps its position id and, given an ad entity, builds a SplashAdView for that
 * entity and returns the widget's view.
 */
package com.ixtavio.acs.ad;

import android.content.Context;
import android.view.View;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.entity.AdEntity;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.widget.SplashAdView;
import com.ixtavio.acs.widget.ViewWidget;

public class SplashAd extends BaseAd implements ISplashAd {

    private static final String TAG = "b";

    private String posId;

    private ViewWidget adWidget = null;

    public SplashAd(Context context, String posId, ACSConfig config) {
        super(context, config);
        // posId is assigned only after super has already run init, so init cannot read it.
        this.posId = posId;
    }

    @Override
    protected void init() {

    }

    @Override
    public View buildAdView(AdEntity ad) {
        AcsLogger.debug(TAG, "buildAdView");
        // A null entity yields null and leaves any earlier widget in adWidget untouched.
        if (ad != null) {
            adWidget = new SplashAdView(context,posId,config,ad);
            return adWidget.getView();
        }
        return null;
    }

}
