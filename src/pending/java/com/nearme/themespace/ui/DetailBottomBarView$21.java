/*
 * Callback run when a VIP user lookup for the bottom bar finishes; it drops its pending task and
 * picks a single or double button layout from the user's VIP status.
 */
package com.nearme.themespace.ui;

import com.nearme.themespace.vip.VipUserCallback;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

final class DetailBottomBarView$21 implements VipUserCallback {
    final DetailBottomBarView bottomBarView;
    final String taskKey;
    final int newState;
    final DetailBottomBarView.ButtonStatus newButtonStatus;
    final boolean animate;

    DetailBottomBarView$21(DetailBottomBarView view, String key, int
            state, DetailBottomBarView.ButtonStatus buttonStatus) {
        this.bottomBarView = view;
        this.taskKey = key;
        this.newState = state;
        this.newButtonStatus = buttonStatus;
        this.animate = true;
    }

    @Override
    public final void onUserLoaded(VipUserDto dto) {
        // The task key is removed first, whatever the result, so the pending entry is cleared even
        // for a null user.
        bottomBarView.pendingVipTasks.remove(this.taskKey);
        // Only VIP status 1 gets the single button; a null user or any other status falls back to
        // the double button, always animated since animate is fixed to true.
        if (dto != null && dto.getVipStatus() == 1) {
            DetailBottomBarView.updateSingleButton(bottomBarView, this.newState, bottomBarView.price);
        } else {
            DetailBottomBarView.updateDoubleButton(bottomBarView, this.newButtonStatus, bottomBarView.price, this.animate);
        }

    }
}
