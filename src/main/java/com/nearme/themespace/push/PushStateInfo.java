package com.nearme.themespace.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.receiver.PushEntity;

/**
 * One state of a push message (arrived, shown, opened, dismissed, ...) as StatisticsUtil2.reportPushState
 * sends it: the stat category and event, and the message's id, scene, title, rule and type. It travels with
 * the notification's intents to the screen that opens the message.
 */
public class PushStateInfo implements Parcelable {

    public static final Parcelable.Creator<PushStateInfo> CREATOR = new Parcelable.Creator<PushStateInfo>() {
        @Override
        public PushStateInfo createFromParcel(Parcel parcel) {
            PushStateInfo info = new PushStateInfo();
            info.category = parcel.readString();
            info.eventName = parcel.readString();
            info.pushId = parcel.readString();
            info.pushScene = parcel.readString();
            info.pushTitle = parcel.readString();
            info.pushRule = parcel.readString();
            info.pushType = parcel.readString();
            return info;
        }

        @Override
        public PushStateInfo[] newArray(int size) {
            return new PushStateInfo[size];
        }
    };

    /** the stat category: push messages report under 10004, their buttons under 10005 */
    public String category = "10004";
    /** the state: 401 arrived, 402 shown, 403 opened, 404 dismissed, 405 switched off, 406 not shown, ... */
    public String eventName;
    public String pushId;
    public String pushScene;
    public String pushTitle;
    public String pushRule;
    public String pushType;
    public LocalProductInfo productInfo;

    public PushStateInfo() {
    }

    public PushStateInfo(PushEntity entity) {
        if (entity != null) {
            pushId = entity.getGlobalId();
            pushTitle = entity.getTitle();
            pushRule = entity.getRule();
            pushType = entity.getPushType();
        }
    }

    public PushStateInfo(MessageEntity entity) {
        if (entity != null) {
            pushId = entity.getGlobalId();
            pushTitle = entity.getTitle();
            pushRule = entity.getRule();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(category);
        parcel.writeString(eventName);
        parcel.writeString(pushId);
        parcel.writeString(pushScene);
        parcel.writeString(pushTitle);
        parcel.writeString(pushRule);
        parcel.writeString(pushType);
    }
}
