/*
 * Finds the internal and external storage volumes through StorageManager and reports their paths,
 * File directories and mount states. Every public method goes through findVolume, and the state
 * queries then ask the service again in stateOf. A missing service, volume list or matching volume
 * yields null rather than an exception.
 */
package com.oppo.environment;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import java.io.File;

/**
 * Used from API 23: the primary, non-removable volume is the internal card, the first removable
 * volume the external one. The volumes are read anew on each call, since cards come and go.
 */
class OppoUsbEnvironment23 {
    private final static String TAG = "OppoUsbEnvironment23";

    private static String internalPath(Context context) {
        StorageVolume volume = findVolume(context, false);
        return volume == null ? null : volume.getPath();
    }

    private static String externalPath(Context context) {
        StorageVolume volume = findVolume(context, true);
        return volume == null ? null : volume.getPath();
    }

    /**
     * With removable=true the first removable volume is returned at once. With removable=false a
     * primary non-removable volume is returned at once; otherwise the first non-removable one seen
     * is kept as a fallback. Example: for [non-primary A, primary B] with removable=false it
     * returns B, and for [A] alone it returns A.
     */
    private static StorageVolume findVolume(Context context, boolean removable) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return null;
        }
        StorageVolume[] volumes = storageManager.getVolumeList();
        if (volumes == null) {
            return null;
        }
        StorageVolume found = null;
        for (StorageVolume volume : volumes) {
            // Null entries and volumes of the other kind are skipped before any choice is made.
            if (volume == null || volume.isRemovable() != removable) {
                continue;
            }
            if (removable || volume.isPrimary()) {
                return volume;
            }
            if (found == null) {
                found = volume;
            }
        }
        return found;
    }

    /**
     * A null path short-circuits to null before the service is asked, so the state getters return
     * null when no volume was found.
     */
    private static String stateOf(Context context, String path) {
        if (path == null) {
            return null;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        return storageManager == null ? null : storageManager.getVolumeState(path);
    }

    public static String getInternalPath(Context context) {
        return internalPath(context);
    }

    public static String getExternalPath(Context context) {
        return externalPath(context);
    }

    public static File getInternalSdDirectory(Context context) {
        String path = internalPath(context);
        return path == null ? null : new File(path);
    }

    public static File getExternalSdDirectory(Context context) {
        String path = externalPath(context);
        return path == null ? null : new File(path);
    }

    public static String getInternalSdState(Context context) {
        return stateOf(context, internalPath(context));
    }

    public static String getExternalSdState(Context context) {
        return stateOf(context, externalPath(context));
    }

    /**
     * A missing external volume counts as removed, so true means either that the card is out or
     * that none is known. Otherwise only the exact state "removed" gives true, and states such as
     * "unmounted" give false.
     */
    public static boolean isExternalSDRemoved(Context context) {
        String path = externalPath(context);
        if (path == null) {
            return true;
        }
        String state = stateOf(context, path);
        Log.i(TAG, "the state of volume is: " + state);
        return "removed".equals(state);
    }
}
