/*
 * Installs an APK through a PackageInstaller session and reports the outcome to an
 * IPackageInstallObserver, as code 1 for success or -20000 for failure. A call id is taken from
 * InstallEventReceiver and a result callback is registered under it. The APK is then streamed into
 * a new session, fsynced and committed with a broadcast PendingIntent that carries the same id. A
 * failure before commit reports -20000 directly and does not commit.
 */
package com.nearme.themespace.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android P 以上的安装工具
 */
public final class InstallUtil  {

    /**
     * compareAndSet lets only one caller register the receiver, even if two installs start at the
     * same time. The flag is never reset.
     */
    private static final AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    @TargetApi(Build.VERSION_CODES.P)
    public static void installViaPackageSession(final Context context, final File apkFile, final IPackageInstallObserver.Stub observer) throws InstallEventManager.InstallException {
        // The callback is in place before the session exists, so it is ready when the commit
        // result returns. A status other than success is logged with the APK path before failure
        // is reported.
        int callId = InstallEventReceiver.callInstallStatus();
        InstallEventReceiver.callInstall(callId, new InstallEventManager.InstallCallback() {
            @Override
            public void onInstallResult(int status, int legacyStatus, String message) {
                if (status == PackageInstaller.STATUS_SUCCESS) {
                    try {
                            observer.packageInstalled("", 1);
                    } catch (RemoteException e) {
                    }
                } else {
                    TSpaceLog.logToFile("InstallUtilPlatformP", "install failed for apk " +
                            apkFile.getAbsolutePath() + " status : " + status + " legacyStatus : " +
                            legacyStatus + " message : " + message);
                    try {
                            observer.packageInstalled("", -20000);
                    } catch (RemoteException e) {
                    }
                }
            }
        });
        PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        sessionParams.setSize(apkFile.length());
        // Calls setInstallFlagsInternal on the params by reflection, with no arguments.
        ReflectUtils.invokeMethod(sessionParams, "setInstallFlagsInternal");

        // create installer session
        PackageInstaller.Session session = null;
        OutputStream output = null;
        InputStream input = null;
        try {
            int sessionId = context.getPackageManager().getPackageInstaller().createSession(sessionParams);
            Log.w("upgrade_install", "apk " + apkFile.getAbsolutePath() + " sessionId : " + sessionId);
            session = context.getPackageManager().getPackageInstaller().openSession(sessionId);
            // A null session is abandoned by id so it is not left pending. Failure is then
            // reported without a commit.
            if (session == null) {
                context.getPackageManager().getPackageInstaller().abandonSession(sessionId);
                observer.packageInstalled("", -20000);
                return;
            }
            input = new FileInputStream(apkFile);
            // Writes from offset 0 with the file length as the declared size, matching setSize
            // above.
            output = session.openWrite("PackageInstaller", 0, apkFile.length());

            // Copies in 1 MiB chunks, so a 2.5 MiB file takes three reads, the last of 0.5 MiB.
            byte[] buffer = new byte[1048576];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            // Flushes the written bytes to storage before the commit reads them.
            session.fsync(output);
        } catch (Exception e) {
            Log.w("upgrade_install", "installViaPackageSession error : " + e);
            // On any error during creation or copying the session is closed and not committed. The
            // finally block still closes both streams.
            if (session != null) {
                session.close();
            }
            try {
                observer.packageInstalled("", -20000);
            } catch (RemoteException re) {
            }
            return;
        } finally {
            // Each stream is closed in its own try, so an error closing the input does not skip
            // closing the output.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                Log.w("upgrade_install", "close input stream error : " + e);
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.w("upgrade_install", "close output stream error : " + e);
            }
        }
        Intent intent = new Intent("com.nearme.upgrade.installer.ACTION_INSTALL_COMMIT");
        // Requiring INSTALL_PACKAGES means only senders holding that permission can deliver the
        // result. The receiver is registered once, on the first call, and serves every install.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && receiverRegistered.compareAndSet(false, true)) {
            IntentFilter intentFilter = new IntentFilter("com.nearme.upgrade.installer.ACTION_INSTALL_COMMIT");
            context.registerReceiver(new InstallEventReceiver(),
                    intentFilter, Manifest.permission.INSTALL_PACKAGES, null);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limiting the broadcast to this package keeps the result inside this app. The call id
        // extra names the install that the result belongs to.
        intent.setPackage(context.getPackageName());
        intent.putExtra("EventResultDispatcher.EXTRA_ID", callId);

        // Using callId as the request code keeps the PendingIntents of different installs apart.
        // FLAG_UPDATE_CURRENT refreshes the extras if an id repeats.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                callId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        IntentSender statusReceiver = pendingIntent.getIntentSender();
        // Commit returns at once, and the install result arrives later through the status
        // broadcast.
        session.commit(statusReceiver);
    }

}
