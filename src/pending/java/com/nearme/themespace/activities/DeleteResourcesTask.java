/*
 * Deletes each product the adapter has marked as selected, on whatever thread runs this task. For
 * each selected key it loads the stored product record, then, by its app type, removes the
 * database row, files or cached data, and for some types first asks the system to uninstall the
 * package and polls for up to about six seconds until the activity's recorded package name
 * matches. Once the loop ends, or an exception escapes it, the finally block posts edit-mode exit
 * and dialog dismissal to the activity's handler and sends a reload message for the activity's
 * resource type.
 */
package com.nearme.themespace.activities;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.LocalProductExpandableAdapter;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.ui.ProgressDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.MediaRecordUtil;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;

import java.io.File;
import java.util.Iterator;

final class DeleteResourcesTask implements Runnable {
    /**
     * The activity supplies the application context, the handler that receives uninstall results,
     * and the packageName field that the uninstall wait loops poll.
     */
    final BaseLocalActivity activity;
    final LocalProductExpandableAdapter adapter;
    /**
     * Dismissed on the handler's thread after all deletions finish, never from this task's own
     * thread.
     */
    final ProgressDialog mLoadingDialog;

    DeleteResourcesTask(BaseLocalActivity baseLocalActivity, LocalProductExpandableAdapter localProductExpandableAdapter, ProgressDialog progressDialog) {
        this.activity = baseLocalActivity;
        this.adapter = localProductExpandableAdapter;
        this.mLoadingDialog = progressDialog;
    }

    @Override
    public final void run() {
        try {
            // The keys of the selected-products map are the package names; the map's values are
            // not used here.
            Iterator it = this.adapter.getSelectedProducts().keySet().iterator();
            while (it.hasNext()) {
                String packageName;
                try {
                    // A key that cannot be read as a String is skipped, so one bad entry does not
                    // end the whole batch.
                    packageName = (String) it.next();
                } catch (Exception e) {
                    continue;
                }
                // Products without a stored record, where this returns null, are skipped without
                // any log.
                LocalProductInfo info = LocalThemeTableHelper2.getProductByColumn(this.activity.getApplicationContext(), "package_name", packageName);
                if (info != null) {
                    switch (info.appType) {
                        case 0:
                            LocalThemeTableHelper2.deleteProduct(this.activity.getApplicationContext(), info);
                            // The file cleanup below runs only when the theme type is neither font
                            // nor lock type; otherwise the row and resource deletion are all that
                            // happen.
                            ResourceUtil.deleteResource(packageName, 0);
                            if (!ResourceUtil.isFontOrLockType(info.themeType)) {
                                FileUtil2.delCache(info.localPath);
                                if (!ThemeApp.isColorOsMode) {
                                    if (StringUtils2.isNotEmpty(info.localPath)) {
                                        // Builds the path of a sibling file whose name is the
                                        // original name prefixed with "transformed", for example
                                        // "/a/b/x.theme" becomes "/a/b/transformedx.theme".
                                        String durationPath = new File(info.localPath).getParent() + File.separator + "transformed" + new File(info.localPath).getName();
                                        FileUtil2.delCache(durationPath);
                                        break;
                                    }
                                    // Reached only when localPath is null or empty, so there is no
                                    // transformed file to remove.
                                    ThemeLog.logWarn("BaseLocalActivity", "info : " + info);
                                    break;
                                }
                            }
                            break;
                        case 1:
                        case 7:
                            // Types 1 and 7 share row and file deletion; 1 then removes its media
                            // store entry and 7 its audio record, both keyed by the same path.
                            LocalThemeTableHelper2.deleteProduct(this.activity.getApplicationContext(), info);
                            if (info.localPath != null) {
                                File file = new File(info.localPath);
                                if (file.exists() && !file.delete()) {
                                    ThemeLog.logWarn("BaseLocalActivity", "deleteSelectedResources, TYPE_WALLPAPER or TYPE_RING, file.delete fails");
                                }
                                if (info.appType == 1) {
                                    ThemeUtilities.deleteMediaData(this.activity.getApplicationContext(), info.localPath);
                                }
                                if (info.appType == 7) {
                                    MediaRecordUtil.deleteAudioRecord(this.activity.getApplicationContext(), info.localPath);
                                    break;
                                }
                            }
                            break;
                        case 2:
                            // Only a product whose source type is not 2 and that has no resource
                            // path goes through package uninstall; every other product of this
                            // type only loses its row and file.
                            if (info.sourceType != 2 && StringUtils2.isEmpty(info.resourcePath)) {
                                // Without a handler no uninstall is requested and the wait is
                                // skipped, but the row and file are still deleted.
                                if (this.activity.mHandler != null) {
                                    ApkUtil.uninstallPackageAsync(this.activity.getApplicationContext(), info.packageName, this.activity.mHandler);
                                    // Wait until the handler reports the uninstalled package, at most 30 times 200 ms.
                                    int i = 0;
                                    // The loop stops as soon as the activity's packageName equals
                                    // this product's, or after 30 sleeps of 200 ms, about 6 s; on
                                    // timeout deletion continues anyway.
                                    while (!this.activity.packageName.equals(info.packageName) && i < 30) {
                                        i++;
                                        try {
                                            Thread.sleep(200);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The row is deleted after the uninstall wait, so it goes away
                                // even if the uninstall never reported back.
                                LocalThemeTableHelper2.deleteProduct(this.activity.getApplicationContext(), info);
                                if (info.localPath != null) {
                                    File file = new File(info.localPath);
                                    if (file.exists() && !file.delete()) {
                                        ThemeLog.logWarn("BaseLocalActivity", "deleteSelectedResources, TYPE_LOCK, file.delete fails");
                                        break;
                                    }
                                }
                                break;
                            }
                            // Same row and file removal as above, without an uninstall.
                            LocalThemeTableHelper2.deleteProduct(this.activity.getApplicationContext(), info);
                            if (info.localPath != null) {
                                File file = new File(info.localPath);
                                if (file.exists() && !file.delete()) {
                                    ThemeLog.logWarn("BaseLocalActivity", "deleteSelectedResources, TYPE_LOCK, file.delete fails");
                                    break;
                                }
                            }
                            break;
                        case 4:
                        case 6:
                            // True only for app type 4 with source type 5: that product is removed
                            // through the resource manager with type 4 and no uninstall is
                            // requested.
                            if (!(info.appType != 4 || info.sourceType != 5)) {
                                LocalThemeTableHelper2.deleteProduct(this.activity.getApplicationContext(), info);
                                ResourceUtil.deleteResource(packageName, 4);
                                break;
                            }
                            // All other type 4 products and every type 6 product are uninstalled
                            // first and waited on, as in the uninstall branch above.
                            if (this.activity.mHandler != null) {
                                ApkUtil.uninstallPackageAsync(this.activity.getApplicationContext(), info.packageName, this.activity.mHandler);
                                // Wait until the handler reports the uninstalled package, at most 30 times 200 ms.
                                int i = 0;
                                while (!this.activity.packageName.equals(info.packageName) && i < 30) {
                                    i++;
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            LocalThemeTableHelper2.deleteProduct(this.activity.getApplicationContext(), info);
                            if (info.localPath != null) {
                                File file = new File(info.localPath);
                                if (file.exists() && !file.delete()) {
                                    ThemeLog.logWarn("BaseLocalActivity", "deleteSelectedResources, TYPE_FONT, file.delete fails");
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } finally {
            // The finally block makes the edit-mode exit, dialog dismissal and reload happen even
            // when a deletion throws; without a handler the dialog is left showing.
            if (this.activity.mHandler != null) {
                this.activity.mHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Runs on the handler's thread, and a failure in either call is only
                            // logged so the other work is not disturbed.
                            DeleteResourcesTask.this.activity.exitEditMode();
                            DeleteResourcesTask.this.mLoadingDialog.dismiss();
                        } catch (Exception e) {
                            ThemeLog.logWarn("BaseLocalActivity", "deleteSelectedResources, e=" + e);
                        }
                    }
                });
            }
            // Asks the data load service to refresh the activity's resource type; this is sent
            // whether or not a handler exists.
            DataLoadServiceLauncher.sendMessage(this.activity.getApplicationContext(), this.activity.getResourceType(), 1);
        }
    }
}
