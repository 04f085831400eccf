/*
 * Holds one ringtone's resource type plus its default and English display names, and passes them
 * through a Parcel so that a list of them can travel in a Bundle. The three strings are written
 * and read back in one fixed order, through writeToParcel on one side and CREATOR with the private
 * Parcel constructor on the other.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.os.Parcel;
import android.os.Parcelable;

public class RingtoneInfo implements Parcelable {
	
	// 资源类型
	private String resourceType;
	
	// 默认名称
	private String defaultName;
	
	private String englishName;

	public RingtoneInfo() {
	}
	
	public final String getResourceType() {
		return resourceType;
	}

	public final void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public final String getDefaultName() {
		return defaultName;
	}

	public final void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}

	public final String getEnglishName() {
		return englishName;
	}

	public final void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        // The write order resourceType, defaultName, englishName must match the reads in the
        // private Parcel constructor; reordering either side would shift every value into the
        // wrong field.
        parcel.writeString(this.resourceType);
        parcel.writeString(this.defaultName);
        parcel.writeString(this.englishName);
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild instances, and it hands each
     * Parcel to the private constructor.
     */
    public final static Parcelable.Creator<RingtoneInfo> CREATOR
            = new Parcelable.Creator<RingtoneInfo>() {

        @Override
        public final RingtoneInfo createFromParcel(Parcel parcel) {
            return new RingtoneInfo(parcel);
        }

        @Override
        public final RingtoneInfo[] newArray(int size) {
            return new RingtoneInfo[size];
        }
    };

    private RingtoneInfo(Parcel parcel) {
        resourceType = parcel.readString();
        defaultName = parcel.readString();
        englishName = parcel.readString();
    }
}
