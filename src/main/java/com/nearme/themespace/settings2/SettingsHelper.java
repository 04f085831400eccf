/*
 * Reads and writes Settings.System values and backs up the four persist keys in PropertyStore, so
 * they can be read back when the system setting is missing. It also stores a per-package version
 * under the package name plus ".su" and reads the airplane mode flag.
 */
package com.nearme.themespace.settings2;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public final class SettingsHelper {

    public static final class SystemSettingsCompat {
        public static int getSystemInt(ContentResolver cr, String name, int def) {
            int value = Settings.System.getInt(cr, name, def);
            // The store is checked whenever the system returns def, which also happens when def is
            // the value actually stored: with def 0 and a stored 0, the store's value wins if it
            // holds one.
            if (value == def
                    && PropertyStore.isPersistKey(name)) {
                return PropertyStore.getInstance().getIntProperty(name, def);
            }
            return value;
        }

        public static void putSystemInt(ContentResolver cr, String name, int value) {
            // Both stores are written, the system first; PropertyStore writes its copy to disk
            // later on its background thread.
            Settings.System.putInt(cr, name, value);
            if (PropertyStore.isPersistKey(name)) {
                PropertyStore.getInstance().setIntProperty(name, value);
            }
        }

        public static String getSystemString(ContentResolver cr, String name) {
            String value = Settings.System.getString(cr, name);
            // Only a missing system string falls back to the store.
            if (value == null
                    && PropertyStore.isPersistKey(name)) {
                value = PropertyStore.getInstance().getProperty(name);
            }
            return value;
        }

        public static void putSystemString(ContentResolver cr, String name, String value) {
            Settings.System.putString(cr, name, value);
            if (PropertyStore.isPersistKey(name)) {
                PropertyStore.getInstance().setProperty(name, value);
            }
        }
    }

    public static void setSuVersion(Context context, int version) {
        Settings.System.putInt(context.getContentResolver(), context.getPackageName() + ".su",
                version);
    }

    public static int getSuVersion(Context context) {
        return Settings.System.getInt(context.getContentResolver(), context.getPackageName() + ".su",
                0);
    }

    public static Boolean isAirplaneModeOn(Context context) {
        // Any nonzero value means airplane mode is on; a missing setting reads as off.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

}
