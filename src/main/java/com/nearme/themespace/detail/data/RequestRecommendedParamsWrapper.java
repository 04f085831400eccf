/*
 * Holds the paging parameters of a recommendation request (master id, type, start and size) in one
 * Android Bundle, with chaining setters and getters that return 0 for missing keys. Parceling
 * writes only the Bundle, and the private constructor reads it back with this class's loader.
 */
package com.nearme.themespace.detail.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RequestRecommendedParamsWrapper implements Parcelable {

    /**
     * These key strings match RequestDetailParamsWrapper's, so a Bundle taken from one wrapper and
     * passed to the other's Bundle constructor exposes the same shared values.
     */
    private static final String KEY_MASTER_ID = "key_master_id";
    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_MODULE_ID = "key_module_id";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_START = "key_start";
    private static final String KEY_SIZE = "key_size";

    private Bundle mBundle;

    public RequestRecommendedParamsWrapper() {
        mBundle = new Bundle();
    }

    /**
     * Adopts the given Bundle by reference, so setters write into the caller's object.
     */
    public RequestRecommendedParamsWrapper(@NonNull Bundle bundle) {
        mBundle = bundle;
    }

    public RequestRecommendedParamsWrapper setMasterId(long masterId) {
        mBundle.putLong(KEY_MASTER_ID, masterId);
        return this;
    }

    public long getMasterId() {
        // getLong returns 0 when no master id was set.
        return mBundle.getLong(KEY_MASTER_ID);
    }

    public RequestRecommendedParamsWrapper setType(int type) {
        mBundle.putInt(KEY_TYPE, type);
        return this;
    }

    public int getType() {
        return mBundle.getInt(KEY_TYPE);
    }

    public RequestRecommendedParamsWrapper setStart(int start) {
        mBundle.putInt(KEY_START, start);
        return this;
    }

    public int getStart() {
        return mBundle.getInt(KEY_START);
    }

    public RequestRecommendedParamsWrapper setSize(int size) {
        mBundle.putInt(KEY_SIZE, size);
        return this;
    }

    public int getSize() {
        return mBundle.getInt(KEY_SIZE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mBundle);
    }

    public static final Creator<RequestRecommendedParamsWrapper> CREATOR = new Creator<RequestRecommendedParamsWrapper>() {
        @Override
        public RequestRecommendedParamsWrapper createFromParcel(Parcel source) {
            return new RequestRecommendedParamsWrapper(source);
        }

        @Override
        public RequestRecommendedParamsWrapper[] newArray(int size) {
            return new RequestRecommendedParamsWrapper[size];
        }
    };

    private RequestRecommendedParamsWrapper(Parcel in) {
        // Reads back the single Bundle that writeToParcel wrote, using this class's loader.
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    public Bundle getBundle() {
        // Returns the live Bundle, so edits through it change this wrapper.
        return mBundle;
    }
}
