/*
 * Closes SwitchFullActivity when the title bar's back button is clicked, which leads to its
 * onDestroy handing the params back through switchSource.
 */
package com.nearme.player.ui.show;

import com.nearme.player.ui.controls.TitleBarController;

final class SwitchFinishListener implements TitleBarController.BackClickListener {
    final SwitchFullActivity activity;

    SwitchFinishListener(final SwitchFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackClick() {
        activity.finish();
    }
}
