package com.nearme.themespace.util;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.SparseArray;

/**
 * Pairs each package-install commit with its callback: an install takes an id, the commit's status
 * broadcast carries the id back, and the callback registered under it gets the result. A result
 * that comes before its callback is kept until the callback is registered.
 */
public final class InstallEventManager {

    /** The extra of the status broadcast that holds the id. */
    static final String EXTRA_ID = "EventResultDispatcher.EXTRA_ID";
    private static final String EXTRA_LEGACY_STATUS = "android.content.pm.extra.LEGACY_STATUS";

    private final Object lock = new Object();
    private final SparseArray<InstallCallback> callbacks = new SparseArray<>();
    private final SparseArray<Result> results = new SparseArray<>();
    private int counter;

    /** A new id for an install. */
    int getInstallStatus() throws InstallException {
        synchronized (lock) {
            if (counter == Integer.MAX_VALUE) {
                throw new InstallException("install ids used up");
            }
            return ++counter;
        }
    }

    /** Registers callback for the install of id; answers at once when its result is already in. */
    int install(int id, InstallCallback callback) throws InstallException {
        if (callback == null) {
            throw new InstallException("no callback for install " + id);
        }
        Result result;
        synchronized (lock) {
            result = results.get(id);
            if (result != null) {
                results.remove(id);
            } else {
                callbacks.put(id, callback);
            }
        }
        if (result != null) {
            callback.onInstallResult(result.status, result.legacyStatus, result.message);
        }
        return id;
    }

    /** Hands the status broadcast of a commit to the callback of its id. */
    void onEventReceived(Intent intent) {
        int id = intent.getIntExtra(EXTRA_ID, 0);
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        int legacyStatus = intent.getIntExtra(EXTRA_LEGACY_STATUS, 0);
        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        InstallCallback callback;
        synchronized (lock) {
            callback = callbacks.get(id);
            if (callback != null) {
                callbacks.remove(id);
            } else {
                results.put(id, new Result(status, legacyStatus, message));
            }
        }
        if (callback != null) {
            callback.onInstallResult(status, legacyStatus, message);
        }
    }

    public interface InstallCallback {
        void onInstallResult(int status, int legacyStatus, String message);
    }

    public static final class InstallException extends Exception {
        public InstallException(String message) {
            super(message);
        }
    }

    private static final class Result {
        final int status;
        final int legacyStatus;
        final String message;

        Result(int status, int legacyStatus, String message) {
            this.status = status;
            this.legacyStatus = legacyStatus;
            this.message = message;
        }
    }
}
