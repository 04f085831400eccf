/*
 * A roller cell on BasePaidResView that binds only the action image and the download-install
 * progress view once inflation ends.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.nearme.themespace.R;

public class RollerThemeItemView extends BasePaidResView {

    public RollerThemeItemView(Context context) {
        super(context);
    }

    public RollerThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollerThemeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These run after super.onFinishInflate, so they overwrite whatever the base assigned to
        // the same fields.
        actionImage = findViewById(R.id.image);
        installProgress = findViewById(R.id.paid_res_online_download_install_progress);
    }
}
