/*
 * Dialog listener that dismisses the dialog and saves the region fixed at construction as the
 * current region. It does this whichever button index is clicked, so each choice needs its own
 * listener.
 */
package com.privevik;

import android.content.DialogInterface;

import com.oppo.uccreditlib.helper.SPreferenceCommonHelper;
import com.oppo.uccreditlib.internal.BaseActivity;

/**
 * 选择地域对话框监听
 */
public class RegionSelectListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final String region;

    public RegionSelectListener(BaseActivity localActivity, String localRegion) {
        activity = localActivity;
        region = localRegion;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SPreferenceCommonHelper.setCurrentRegion(activity.getContext(), region);
    }
}
