/*
 * Parcelable holder for an incoming caller's number, display name, location and portrait bitmap,
 * written to and read from a Parcel field by field.
 */
package com.nearme.themespace.videoshow.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public  class CallInfo implements Parcelable {
        public String number;
        public String nick;
        public String location;
        public Bitmap portrait;

        public CallInfo() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: number, nick, portrait, location.
         * Reordering either side corrupts every field after the change.
         */
        private CallInfo(Parcel in) {
            number = in.readString();
            nick = in.readString();
            portrait = in.readParcelable(Bitmap.class.getClassLoader());
            location = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(number);
            dest.writeString(nick);
            // A null portrait is allowed, because writeParcelable records null and readParcelable
            // gives null back.
            dest.writeParcelable(portrait, flags);
            dest.writeString(location);
        }

        public static final Creator<CallInfo> CREATOR = new Creator<CallInfo>() {
            @Override
            public CallInfo createFromParcel(Parcel in) {
                return new CallInfo(in);
            }

            @Override
            public CallInfo[] newArray(int size) {
                return new CallInfo[size];
            }
        };
    }
