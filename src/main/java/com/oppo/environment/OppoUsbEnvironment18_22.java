/*
 * Resolves the internal SD, external SD and OTG (USB) volume paths for API 18–22. The static
 * initializer reads /system/etc/oppo_usbsd.xml once. If that file exists, update keeps only the
 * volumes whose paths match the configured internal or external path and sorts them by
 * removability. Without the file, every update rebuilds all three from the volume list: a
 * removable path containing "sdcard" is external, any other removable path is OTG, and the
 * non-removable one is internal. All state is static and shared, the StorageManager is cached from
 * the first Context seen, and getOtgPath and isNestMounted read the fields without rescanning.
 */
package com.oppo.environment;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class OppoUsbEnvironment18_22 extends Environment {
    /**
     * Return codes of getPathType.
     */
    public final static int NONE = -1;
    public final static int INTERNAL = 1;
    public final static int EXTERNAL = 2;
    public final static int OTG = 3;
    private final static String TAG = "OppoUsbEnvironment";

    /**
     * Both start false and become true only in parsexml, when the tag text is "true" or "yes" in
     * any case, or "1".
     */
    private static boolean mSwap = false; 
    private static boolean mHotPlug = false; 
    /**
     * Chooses which branch update takes; only parsexml sets it.
     */
    private static boolean mHasConfig = false;
    /**
     * In config mode these hold the configured paths and also act as the filter in isSd. In scan
     * mode they are cleared and refilled on every update.
     */
    private static String mInternalSdDir = null;
    private static String mExternalSdDir = null;
    /**
     * Stays null until parsexml finds the config file or the first scan-mode update runs. In scan
     * mode it is rebuilt on each update.
     */
    private static List<String> otgPathes = null;

    /**
     * Set from the Context of the first update and reused by every later call.
     */
    private static StorageManager mStorageManager;
    
    static{
        parsexml();
    }

    /**
     * Exact string match, so "/storage/sdcard1/" does not match a configured "/storage/sdcard1".
     */
    private static boolean isSd(String path) {
        return path.equals(mInternalSdDir) || path.equals(mExternalSdDir);
    }

    private static void update(Context context) {
       if (mHasConfig) { 
        if (mStorageManager == null) {
            mStorageManager =
                    (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        }
        List<StorageVolume> volumes = Arrays.asList(mStorageManager.getVolumeList());
        List<StorageVolume> sdlist = new ArrayList<>();
         
        if(volumes!=null){
            // only the volumes named in the config file count as sd cards
            for (int i = 0; i < volumes.size(); i++) {
                if (isSd(volumes.get(i).getPath())) sdlist.add(volumes.get(i));
            }
            // Example: configured internal "/storage/sdcard0" is non-removable and external
            // "/storage/sdcard1" is removable, so both keep their values. If both were removable,
            // both would be written to mExternalSdDir and the last one listed would win.
            for (int i = 0; i < sdlist.size(); i++) {
            	if (sdlist.get(i).isRemovable()) {
                	mExternalSdDir = sdlist.get(i).getPath();
            	} else {
                	mInternalSdDir = sdlist.get(i).getPath();
	            }
            }
        }    
      }else {
          if (mStorageManager == null) {
              mStorageManager =
                      (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
          }
          StorageVolume[] volumes = mStorageManager.getVolumeList();
         Log.i(TAG, "the length of volumes[] is: " + volumes.length);
           
          if(volumes!=null){
              // Clearing the list and both paths first makes a volume that is no longer listed
              // disappear from the results.
              if(otgPathes==null) otgPathes = new ArrayList<>();
              else otgPathes.clear();
              mInternalSdDir = null;
              mExternalSdDir = null;
              for (int i = 0; i < volumes.length; i++) {
                   if (volumes[i].isRemovable()) {
                        // removable volumes named "sdcard" are the external card, the rest are OTG
                        if(volumes[i].getPath().toLowerCase().indexOf("sdcard")>0)
                            mExternalSdDir = volumes[i].getPath();
                        else
                            otgPathes.add(volumes[i].getPath());
                        
                   } else {
                       mInternalSdDir = volumes[i].getPath();
                   }
              } 
              // Example: if only a removable "/storage/sdcard1" is listed, it becomes the internal
              // path and the external path becomes null.
              if(mInternalSdDir==null){
                 mInternalSdDir = mExternalSdDir;
                 mExternalSdDir = null;
              }
          }           
      }
    }

    
    public static File getInternalSdDirectory(Context context) {
        update(context);
        return (mInternalSdDir == null) ? null : new File(mInternalSdDir);
    }

    public static File getExternalSdDirectory(Context context) {
        update(context);
        return (mExternalSdDir == null) ? null : new File(mExternalSdDir);
    }

    public static String getInternalSdState(Context context) {
        update(context);
        // Returns null when no internal path is known.
        return (mInternalSdDir == null) ? null : mStorageManager.getVolumeState(mInternalSdDir);
    }

    public static String getExternalSdState(Context context) {
        update(context);
        return (mExternalSdDir == null) ? null : mStorageManager.getVolumeState(mExternalSdDir);
    }

	public static boolean isExternalSDRemoved(Context context) {
		boolean isRemoved = false;
		update(context);
		if (mExternalSdDir == null) {
			isRemoved = true;
		} else {
			Log.i(TAG, "the state of volume is: " + mStorageManager.getVolumeState(mExternalSdDir));
			isRemoved = "removed".equals(mStorageManager.getVolumeState(mExternalSdDir));
		}
		return isRemoved;
	}

    /**
     * Reads the paths left by the last update without rescanning. Example: internal
     * "/storage/sdcard0" and external "/storage/sdcard0/external_sd" give true.
     */
    public static boolean isNestMounted(){
		return mInternalSdDir!=null&&mExternalSdDir!=null&&(mInternalSdDir.startsWith(mExternalSdDir)||mExternalSdDir.startsWith(mInternalSdDir));
    }

	/**
	 * Returns the shared list itself without an update, so it reflects the last scan and can be
	 * null.
	 */
	public static List<String> getOtgPath(Context context){
		return otgPathes;
	}

	public static boolean isVolumeMounted(Context context, String path){
		update(context);
		// Returns false for a null path and true only for the state "mounted".
		return path!=null&&mStorageManager!=null?"mounted".equals(mStorageManager.getVolumeState(path)):false;
	}
	
	public static String getInternalPath(Context context){
		update(context);
		return mInternalSdDir;
	}

    public static String getExternalPath(Context context){
		update(context);
		return mExternalSdDir;
	}

	/**
	 * Checks in the order internal, external, then OTG. NONE covers a null path or one not seen in
	 * the last update.
	 */
	public static int getPathType(Context context, String path){
		int type = NONE;
		update(context);
		if(path!=null){
			if(path.equals(mInternalSdDir)) type = INTERNAL;
			else if(path.equals(mExternalSdDir)) type = EXTERNAL;
			else if(otgPathes!=null&&otgPathes.contains(path)) type = OTG;
		}
		return type;
	}

	/**
	 * Runs from the static initializer before any Context exists. If the file is missing, scan
	 * mode is used and otgPathes stays null.
	 */
	private static void parsexml(){
		
		File file;
		file = new File("/system/etc/oppo_usbsd.xml");
		if (!file.exists()) {
	        mHasConfig = false;
			return;
		}
	
		mHasConfig = true;
		otgPathes = new ArrayList<>();
		FileReader reader = null;
		try {
			reader = new FileReader(file);
		} catch (FileNotFoundException e) {
			Log.w("OppoUsbEnvironment", "Couldn't find or open apk_usbsd file " + file);
			return;
		}
		
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			int type = parser.getEventType();
			// Any tag not listed below is ignored; only start tags do work.
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("swap")) {
						// next() moves to the text event that follows the start tag, and getText
						// returns its content.
						parser.next();
						String tag = parser.getText();
						if("true".equalsIgnoreCase(tag)||"yes".equalsIgnoreCase(tag)||"1".equals(tag))
							mSwap = true; 
                           }
					else if (parser.getName().equals("hotplug")) {
						parser.next();
						String tag = parser.getText();
						if("true".equalsIgnoreCase(tag)||"yes".equalsIgnoreCase(tag)||"1".equals(tag))	
							mHotPlug = true; 
				          }
					else if(parser.getName().equals("internalsd")) {
						parser.next();
						mInternalSdDir = parser.getText();
					   }
					else if(parser.getName().equals("externalsd")) {
						parser.next();
						mExternalSdDir = parser.getText();
					   }
					else if(parser.getName().equals("otgpath")) {
						parser.next();
						// Each otgpath element adds one entry, so repeated tags produce several
						// OTG paths.
						otgPathes.add(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				type = parser.next();
			}
		
		} catch (XmlPullParserException e) {
			// On a parse error the loop stops, and values already read stay set.
			Log.w("OppoUsbEnvironment", "Got execption parsing permissions.", e);
		} catch (IOException e) {
			Log.w("OppoUsbEnvironment", "Got execption parsing permissions.", e);
		}
		// Reached after both normal completion and a caught exception, so the reader is closed
		// either way.
		try {
			reader.close();
		} catch (IOException e) {}
	}

	/**
	 * Exchanges the two paths only when both are set; otherwise nothing changes.
	 */
	private static void swap(){
		if(mInternalSdDir!=null&&mExternalSdDir!=null){
			String tmp = mInternalSdDir;
			mInternalSdDir = mExternalSdDir;
			mExternalSdDir = tmp;
		}
	}

}
