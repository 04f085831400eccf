/*
 * Two lookup tables, filled once in a static initialiser, turn a bottom-bar state and a button
 * status into small branch numbers for switch statements such as the one in
 * DetailBottomBarView$26. Each entry is written in its own try block that catches
 * NoSuchFieldError. A constant missing at run time therefore leaves its slot at 0 instead of
 * failing class initialisation, and a 0 falls to that switch's default.
 */
package com.nearme.themespace.ui;

// 底部栏状态及按钮状态到分支序号的映射
final class DetailBottomBarView$22 {
    /**
     * Sized by the number of BottomBarState values and indexed by a state value minus one, so a
     * state value of 1 lands in slot 0.
     */
    static final int[] STATE_MAP = new int[DetailBottomBarView.BottomBarState.values().length];
    static final int[] BUTTON_STATUS_MAP;

    static {
        try {
            // Branch numbers follow the entry order, from APPLY as 1 to UNMATCHED as 14, so
            // DetailBottomBarView$26 reads PAUSED as branch 9.
            STATE_MAP[DetailBottomBarView.BottomBarState.APPLY - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.DOWNLOAD - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.BUY - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.REDOWNLOAD - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.TRIAL - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.UPDATE - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.VIP_DOWNLOAD - 1] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.DOWNLOADING - 1] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.PAUSED - 1] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.INSTALL_FAILED - 1] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.APPLIED - 1] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.APPLY_ALT - 1] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.FREE_FOR_VIP - 1] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_MAP[DetailBottomBarView.BottomBarState.UNMATCHED - 1] = 14;
        } catch (NoSuchFieldError e) {}
        // Sized by ButtonStatus.values() and indexed by ordinal(), unlike STATE_MAP, which uses
        // the state value minus one.
        BUTTON_STATUS_MAP = new int[DetailBottomBarView.ButtonStatus.values().length];
        try {
            // FREE_TRIAL_COIN maps to 1 and so on up to UPGRADE_VIP_FREE at 9; statuses not listed
            // stay 0.
            BUTTON_STATUS_MAP[DetailBottomBarView.ButtonStatus.FREE_TRIAL_COIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            BUTTON_STATUS_MAP[DetailBottomBarView.ButtonStatus.FREE_TRIAL_VIP_FREE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            BUTTON_STATUS_MAP[DetailBottomBarView.ButtonStatus.SCROLL_SINGLE_APPLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            BUTTON_STATUS_MAP[DetailBottomBarView.ButtonStatus.SETTING_APPLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            BUTTON_STATUS_MAP[DetailBottomBarView.ButtonStatus.TRIAL_NOW_COIN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            BUTTON_STATUS_MAP[DetailBottomBarView.ButtonStatus.TRIAL_NOW_VIP_FREE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            BUTTON_STATUS_MAP[DetailBottomBarView.ButtonStatus.APPLY_UPGRADE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            BUTTON_STATUS_MAP[DetailBottomBarView.ButtonStatus.UPGRADE_COIN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            BUTTON_STATUS_MAP[DetailBottomBarView.ButtonStatus.UPGRADE_VIP_FREE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
