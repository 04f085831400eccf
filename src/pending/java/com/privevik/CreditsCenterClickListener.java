/*
 * Click listener that records a statistics event with an empty id for the activity's context, then
 * runs the activity's credits click handling.
 */
package com.privevik;

import android.view.View;

import com.oppo.uccreditlib.internal.AbsCreditsCenterActivity;

/**
 * 点击事件监听
 */

public class CreditsCenterClickListener implements View.OnClickListener {

    public final AbsCreditsCenterActivity activity;

    public CreditsCenterClickListener(AbsCreditsCenterActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        CreditsStatistics.onEvent("",
                activity.getContext());
        AbsCreditsCenterActivity.onCreditsClick(activity);
    }
}
