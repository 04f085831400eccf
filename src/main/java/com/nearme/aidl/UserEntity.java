/*
 * Carries an account answer across process boundaries as a Parcelable. It has no setters, so its
 * values are fixed once it is built, either by the public constructor or when CREATOR rebuilds it
 * from a Parcel.
 */
package com.nearme.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account service's answer to a login or token request: the result code (30001001 success,
 * 30001002 fail, 30001004 cancelled), its message, the user name and the auth token.
 */
public class UserEntity implements Parcelable {

    private int result;
    private String resultMsg;
    private String username;
    private String authToken;

    public UserEntity(int result, String resultMsg, String username, String authToken) {
        this.result = result;
        this.resultMsg = resultMsg;
        this.username = username;
        this.authToken = authToken;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, an int then three strings; changing
     * one order without the other shifts every later field.
     */
    protected UserEntity(Parcel in) {
        result = in.readInt();
        resultMsg = in.readString();
        username = in.readString();
        authToken = in.readString();
    }

    public int getResult() {
        return result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getUsername() {
        return username;
    }

    public String getAuthToken() {
        return authToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(resultMsg);
        dest.writeString(username);
        dest.writeString(authToken);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcel and AIDL use this to rebuild single instances and arrays on the receiving side.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    @Override
    public String toString() {
        // The auth token is left out of the text, so logging the object does not print it.
        return "UserEntity{result=" + result + ", resultMsg=" + resultMsg + ", username=" + username + "}";
    }
}
