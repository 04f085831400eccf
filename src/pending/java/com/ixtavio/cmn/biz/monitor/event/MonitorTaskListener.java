/*
 * Send callback that passes success and failure on to an optional inner listener. After a success
 * it asks the task's reporter to send again while pendingUrls is not empty.
 */
package com.ixtavio.cmn.biz.monitor.event;

import com.ixtavio.cmn.biz.monitor.event.MonitorSender.SendCallback;

final class MonitorTaskListener implements SendCallback {
    final MonitorTask task;
    final SendCallback listener;

    MonitorTaskListener(final MonitorTask task,
            final SendCallback listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        // The listener is told of the success before the next report starts.
        if (this.listener != null) {
            this.listener.onSuccess();
        }
        // 仍有待上报的url时继续上报
        if (!this.task.pendingUrls.isEmpty()) {
            this.task.reporter.report();
        }
    }

    @Override
    public final void onFailure() {
        if (this.listener != null) {
            this.listener.onFailure();
        }
    }
}
