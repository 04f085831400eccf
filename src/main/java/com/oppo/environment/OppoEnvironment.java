/*
 * Answers which storage volume is the internal SD card and which is the external one, where each
 * is, and whether it is mounted or removed. Each query picks a helper by Android API level: below
 * JELLY_BEAN_MR2 (API 18) it goes to OppoEnvironment17, from 18 through LOLLIPOP_MR1 (API 22) to
 * OppoUsbEnvironment18_22, and above that to OppoUsbEnvironment23. The mounted checks combine two
 * of these queries, directory first and then state. The app-directory builders skip the version
 * branch and pass straight to android.os.Environment. The MEDIA_ strings are the volume state
 * values that the helpers' states are compared against.
 */
package com.oppo.environment;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class OppoEnvironment   {

	/**
	 * A null directory means no internal volume was found, so false is returned before the state
	 * is asked for. Otherwise the state string must equal MEDIA_MOUNTED exactly. Both calls rescan
	 * the volumes through the helper.
	 */
	public static boolean isInternalSdMounted(Context context){
                if(getInternalSdDirectory(context)==null) 
			return false;
		return getInternalSdState(context).equals(MEDIA_MOUNTED);		
    }

	public static boolean isExternalSdMounted(Context context){
                if(getExternalSdDirectory(context)==null) 
			return false;
		return getExternalSdState(context).equals(MEDIA_MOUNTED);		
    }

	public static String getInternalSdState(Context context){
		// Worked dispatch: SDK 17 goes to OppoEnvironment17, SDK 18 and SDK 22 go to
		// OppoUsbEnvironment18_22, and SDK 23 or higher goes to OppoUsbEnvironment23. The other
		// getters below use the same thresholds.
		return Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2?
			 OppoEnvironment17.getInternalSdState(context):
				Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1?
				OppoUsbEnvironment18_22.getInternalSdState(context):
				OppoUsbEnvironment23.getInternalSdState(context);
	}
	
	/**
	 * Gives the same volume as getInternalSdDirectory, as a plain path string rather than a File.
	 */
	public static String getInternalSdPath(Context context){

	return Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2?
			 OppoEnvironment17.getInternalPath(context):
				Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1?
				OppoUsbEnvironment18_22.getInternalPath(context):
				OppoUsbEnvironment23.getInternalPath(context);
	}	
	
	public static File getInternalSdDirectory(Context context){
	return Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2?
		OppoEnvironment17.getInternalSdDirectory(context):Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1?
					 OppoUsbEnvironment18_22.getInternalSdDirectory(context):
					 OppoUsbEnvironment23.getInternalSdDirectory(context);
	}

	public static String getExternalSdState(Context context){
	return Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2?
		OppoEnvironment17.getExternalSdState(context):Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1?
					 OppoUsbEnvironment18_22.getExternalSdState(context):
					 OppoUsbEnvironment23.getExternalSdState(context);
	}

	public static String getExternalSdPath(Context context){
	return Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2?
		OppoEnvironment17.getExternalPath(context):Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1?
					 OppoUsbEnvironment18_22.getExternalPath(context):
					 OppoUsbEnvironment23.getExternalPath(context);
	}

	public static File getExternalSdDirectory(Context context){
	return Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2?
		OppoEnvironment17.getExternalSdDirectory(context):Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1?
					 OppoUsbEnvironment18_22.getExternalSdDirectory(context):
					 OppoUsbEnvironment23.getExternalSdDirectory(context);
	}

	 /**
	  * These four methods take no Context and do no version check; each hands the package name to
	  * the Environment method of the same name and returns its array as is.
	  */
	 static public File[] buildExternalStorageAppFilesDirs(String packageName) {
		 return Environment.buildExternalStorageAppFilesDirs(packageName);
    }

	 static public File[] buildExternalStorageAppObbDirs(String packageName) {
		 return Environment.buildExternalStorageAppObbDirs(packageName);
    }

	 static public File[] buildExternalStorageAppCacheDirs(String packageName) {
		 return Environment.buildExternalStorageAppCacheDirs(packageName);
    }

	 static public File[] buildExternalStorageAppMediaDirs(String packageName) {
		 return Environment.buildExternalStorageAppMediaDirs(packageName);
    }

	/**
	 * In the API 17 and API 18–22 helpers, a missing external volume counts as removed, so this
	 * returns true when no removable card was found at all.
	 */
	public static boolean isExternalSDRemoved(Context context){
		return Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2?
			OppoEnvironment17.isExternalSDRemoved(context):Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1?
				 OppoUsbEnvironment18_22.isExternalSDRemoved(context):
				 OppoUsbEnvironment23.isExternalSDRemoved(context);
	}

	
	/**
	 * Within this class only MEDIA_MOUNTED is read, by the two mounted checks above.
	 */
	public static final String MEDIA_UNKNOWN = "unknown";
	
    public static final String MEDIA_REMOVED = "removed";

    public static final String MEDIA_UNMOUNTED = "unmounted";

    public static final String MEDIA_CHECKING = "checking";

    public static final String MEDIA_NOFS = "nofs";

    public static final String MEDIA_MOUNTED = "mounted";

    public static final String MEDIA_MOUNTED_READ_ONLY = "mounted_ro";

    public static final String MEDIA_SHARED = "shared";

    public static final String MEDIA_BAD_REMOVAL = "bad_removal";

    public static final String MEDIA_UNMOUNTABLE = "unmountable";

	 public static final String MEDIA_EJECTING = "ejecting";

}
