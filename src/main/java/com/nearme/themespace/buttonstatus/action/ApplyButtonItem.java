/*
 * A progress button: the base class keeps the status and click handler, and this class adds the
 * progress value, its label and the bar state, all fixed once built.
 */
package com.nearme.themespace.buttonstatus.action;

import android.view.View;

/**
 * 下载、安装过程中显示进度的按钮。status 为进度类型（2 时按百分比显示进度），progressState 为进度条的状态
 */
public class ApplyButtonItem extends ButtonAction {

    private final int progress;

    /**
     * Stored apart from progress and shown as given, so the label does not have to be derived from
     * the number.
     */
    private final String progressText;

    private final int progressState;

    public ApplyButtonItem(int status, int progress, String progressText, int progressState,
                           View.OnClickListener clickListener) {
        super(status, clickListener);
        this.progress = progress;
        this.progressText = progressText;
        this.progressState = progressState;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public int getProgressState() {
        return progressState;
    }

    @Override
    public String toString() {
        // Leaves out the label and the click listener.
        return "ApplyButtonItem{status=" + getStatus() + ", progress=" + progress + ", state=" + progressState + "}";
    }
}
