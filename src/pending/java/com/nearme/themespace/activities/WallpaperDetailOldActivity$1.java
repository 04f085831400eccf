/*
 * Click listener for the wallpaper detail bottom bar's left button that toggles the activity's
 * info panel with animation.
 */
package com.nearme.themespace.activities;

import android.view.View;

import com.nearme.themespace.util.click.Click;

class WallpaperDetailOldActivity$1 implements View.OnClickListener {

    final WallpaperDetailOldActivity activity;

    WallpaperDetailOldActivity$1(WallpaperDetailOldActivity activity) {
        this.activity = activity;
    }

    @Override
    @Click
    public void onClick(View view ) {
        // Taps during a running animation are ignored; an invisible panel is shown, and any other
        // state is hidden.
        if (this.activity.infoView.getIsAnimating()) {
            return;
        }
        if (this.activity.infoView.getVisibility() == View.INVISIBLE) {
            this.activity.infoView.showWithAnimation();
        } else {
            this.activity.infoView.hideWithAnimation();
        }
    }
}
