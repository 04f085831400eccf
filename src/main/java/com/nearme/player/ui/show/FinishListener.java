/*
 * Closes the full-screen activity when the title bar's back button is clicked; FullScreenActivity
 * registers it in onCreate.
 */
package com.nearme.player.ui.show;

import com.nearme.player.ui.controls.TitleBarController;

final class FinishListener implements TitleBarController.BackClickListener {
    final FullScreenActivity activity;

    FinishListener(final FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackClick() {
        activity.finish();
    }
}
