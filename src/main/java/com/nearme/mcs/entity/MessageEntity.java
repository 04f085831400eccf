/*
 * Carries one push message as plain mutable data: identifiers, the package it belongs to, its
 * title and content, three millisecond times, a start and end hour, a forced-delivery value and an
 * optional list of display windows. Setters store what they get without checks, and the whole
 * object can be written to and read back from an Android Parcel, with the windows nested through
 * DisplayPeriodEntity's own parceling.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A push message as the client keeps it (message table) and hands it to the app. Times: pastTime
 * is when it was stored, start the delay from then until it may show, expire how long after that
 * it stays valid; all in milliseconds.
 */
public class MessageEntity implements Parcelable {
    private int id;
    private int requestCode;
    private String globalId;
    private String rule;
    private String pkgName;
    private String title;
    private String content;
    private long pastTime;
    private long start;
    private long expire;
    private int startHour;
    /**
     * Starts at 23 while startHour starts at 0, the same default end hour that DisplayPeriodEntity
     * uses.
     */
    private int endHour = 23;
    private int forcedDelivery;
    /**
     * May be null, and the parcel format keeps null apart from an empty list; see writeToParcel.
     */
    private List<DisplayPeriodEntity> displayPeriods;

    public MessageEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: thirteen plain values, then one
     * int flag, then the list only if the flag is 1.
     */
    protected MessageEntity(Parcel in) {
        id = in.readInt();
        requestCode = in.readInt();
        globalId = in.readString();
        rule = in.readString();
        pkgName = in.readString();
        title = in.readString();
        content = in.readString();
        pastTime = in.readLong();
        start = in.readLong();
        expire = in.readLong();
        startHour = in.readInt();
        endHour = in.readInt();
        forcedDelivery = in.readInt();
        // Any flag other than 1 leaves displayPeriods null; with 1 a new ArrayList is filled by
        // readTypedList, each element rebuilt through DisplayPeriodEntity.CREATOR.
        if (in.readInt() == 1) {
            displayPeriods = new ArrayList<DisplayPeriodEntity>();
            in.readTypedList(displayPeriods, DisplayPeriodEntity.CREATOR);
        }
    }

    /**
     * Android unparcels this type through this public static CREATOR field, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) {
            return new MessageEntity(in);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPastTime() {
        return pastTime;
    }

    public void setPastTime(long pastTime) {
        this.pastTime = pastTime;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getForcedDelivery() {
        return forcedDelivery;
    }

    public void setForcedDelivery(int forcedDelivery) {
        this.forcedDelivery = forcedDelivery;
    }

    /**
     * Returns the stored list itself, possibly null, so callers must check for null, and any
     * change they make shows in this message.
     */
    public List<DisplayPeriodEntity> getDisplayPeriods() {
        return displayPeriods;
    }

    public void setDisplayPeriods(List<DisplayPeriodEntity> displayPeriods) {
        // Keeps the caller's list rather than a copy, so later changes to that list change this
        // message too.
        this.displayPeriods = displayPeriods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(requestCode);
        dest.writeString(globalId);
        dest.writeString(rule);
        dest.writeString(pkgName);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(pastTime);
        dest.writeLong(start);
        dest.writeLong(expire);
        dest.writeInt(startHour);
        dest.writeInt(endHour);
        dest.writeInt(forcedDelivery);
        // Writes 1 and then the list for any non-null list, even an empty one, and only 0 for
        // null; a reader thus gets null back for null and an empty ArrayList for an empty list.
        if (displayPeriods != null) {
            dest.writeInt(1);
            dest.writeTypedList(displayPeriods);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public String toString() {
        // Prints displayPeriods through the list's own toString, which shows each period with
        // DisplayPeriodEntity.toString, or null when no list is set.
        return "MessageEntity{requestCode=" + requestCode + ", globalId=" + globalId + ", rule=" + rule + ", pkgName="
                + pkgName + ", title=" + title + ", content=" + content + ", pastTime=" + pastTime + ", start=" + start
                + ", expire=" + expire + ", startHour=" + startHour + ", endHour=" + endHour + ", forcedDelivery="
                + forcedDelivery + ", displayPeriods=" + displayPeriods + "}";
    }
}
