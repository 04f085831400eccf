/*
 * Lets the player view's switch control leave full screen. canSwitch always allows it, and
 * onSwitch closes SwitchFullActivity, whose onDestroy hands the params back through switchSource.
 */
package com.nearme.player.ui.show;

import com.nearme.player.ui.view.AbsPlaybackControlView;

final class SwitchControlListener implements AbsPlaybackControlView.SwitchListener {
  final SwitchFullActivity activity;
  SwitchControlListener(final SwitchFullActivity activity) {
    this.activity = activity;
  }
  @Override
  public final void onSwitch() {
    activity.finish();
  }

  @Override
  public final boolean canSwitch() {
    return true;
  }
}
