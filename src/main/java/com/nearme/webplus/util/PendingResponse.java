package com.nearme.webplus.util;

/**
 * A response that is still loading: readers wait in waitReady until the loader calls finish.
 * status stays 0 on success; the loader sets -1 before finish when the load failed.
 */
public final class PendingResponse {

    public int status = 0;
    private boolean finished = false;

    public final synchronized void waitReady() {
        boolean interrupted = false;
        while (!finished) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public final synchronized void finish() {
        finished = true;
        notifyAll();
    }
}
