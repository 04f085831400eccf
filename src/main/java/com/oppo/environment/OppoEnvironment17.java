/*
 * Finds the storage volumes for devices below API 18. Every public call first rescans
 * StorageManager's volume list and stores the path of the non-removable volume and the path of the
 * removable one in static fields. The getters return those paths as strings or Files, and the
 * state queries pass them to getVolumeState.
 */
package com.oppo.environment;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import java.io.File;

class OppoEnvironment17 {
	private final static String TAG = "OppoEnvironment";

	// path of the last non-removable volume
	private static String internalSdDir;

	// path of the last removable volume
	private static String externalSdDir;

	/**
	 * A later volume of the same kind overwrites an earlier one, so with two removable volumes the
	 * last one listed wins. If the StorageManager or its list is null, the fields are left as they
	 * were.
	 */
	private static void update(Context context) {
		StorageManager mStorageManager = getStorageManager(context);
		if (mStorageManager != null) {
			StorageVolume[] volumes = mStorageManager.getVolumeList();
			if (volumes != null) {
				Log.i(TAG, "the length of volumes[] is: " + volumes.length + " ,expected is 1 or 2 !");
				for (int i = 0; i < volumes.length; i++) {
					if (volumes[i].isRemovable()) {
						externalSdDir = volumes[i].getPath();
					} else {
						internalSdDir = volumes[i].getPath();
					}
				}
			}
		}
	}

	public static File getInternalSdDirectory(Context context) {
		update(context);
		return (internalSdDir == null) ? null : new File(internalSdDir);
	}

	public static String getInternalPath(Context context) {
		update(context);
		return internalSdDir;
	}

	public static File getExternalSdDirectory(Context context) {
		update(context);
		return (externalSdDir == null) ? null : new File(externalSdDir);
	}
    
    public static String getExternalPath(Context context) {
        update(context);
        return externalSdDir;
    }
	/**
	 * Returns null when no non-removable volume has been seen, and otherwise the state string
	 * StorageManager reports for that path.
	 */
	public static String getInternalSdState(Context context) {
		update(context);
		StorageManager mStorageManager = getStorageManager(context);
		return (internalSdDir == null) ? null : mStorageManager.getVolumeState(internalSdDir);
	}

	public static String getExternalSdState(Context context) {
		update(context);
		StorageManager mStorageManager = getStorageManager(context);
		return (externalSdDir == null) ? null : mStorageManager.getVolumeState(externalSdDir);
	}

	/**
	 * Returns true when no removable volume is known. Otherwise it returns true only when the
	 * reported state is exactly "removed"; the state is fetched once for the log line and again
	 * for the check.
	 */
	public static boolean isExternalSDRemoved(Context context) {
		boolean isRemoved = false;
		update(context);
		if (externalSdDir == null) {
			isRemoved = true;
		} else {
			StorageManager mStorageManager = getStorageManager(context);
			Log.i(TAG, "the state of volume is: " + mStorageManager.getVolumeState(externalSdDir));
			isRemoved = "removed".equals(mStorageManager.getVolumeState(externalSdDir));
		}
		return isRemoved;
	}

	/**
	 * The system service is looked up again on every call and is not cached.
	 */
	private static StorageManager getStorageManager(Context context) {
		return (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
	}

}
