/*
 * Describes an installed app by label, package name and enabled flag, and travels as a Parcelable
 * or through Java serialization; the icon and ApplicationInfo are transient and neither path
 * carries them, so both are null on a rebuilt copy.
 */
package com.nearme.themespace.transwallpaper.apps;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppInfo implements Parcelable, Serializable {
    public String appName = "";
    public String packageName = "";
    public boolean enable = false;
    public transient Drawable appIcon = null;
    public transient ApplicationInfo applicationInfo = null;

    public AppInfo() {

    }

    public AppInfo(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; changing one side without
        // the other misreads the parcel.
        appName = in.readString();
        packageName = in.readString();
        enable = in.readByte() != 0;
    }

    public AppInfo(String appName, String packageName, boolean enable) {
        this.appName = appName;
        this.packageName = packageName;
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "[appName: " + appName + "; packageName: " + packageName + "; enable: " + enable + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        // The flag goes out as byte 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte((byte) (enable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AppInfo> CREATOR
            = new Parcelable.Creator<AppInfo>() {
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
