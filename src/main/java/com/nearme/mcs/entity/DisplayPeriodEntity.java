/*
 * Keeps one daily display window as hour and minute pairs, orders windows by their start minute of
 * the day through compareTo, and can be written to and read back from an Android Parcel, which
 * MessageEntity uses to carry its list of windows.
 */
package com.nearme.mcs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A daily window (start hour:minute to end hour:minute) in which a message may be shown; stored in
 * the displayPeriod table under the message's global id.
 */
public class DisplayPeriodEntity implements Parcelable, Comparable<DisplayPeriodEntity> {
    private int id;
    private String globalId;
    private int startHour;
    private int startMin;
    /**
     * Starts at 23 while the other time fields start at 0, so a period built with the no-argument
     * constructor runs from 0:00 to 23:00.
     */
    private int endHour = 23;
    private int endMin;

    public DisplayPeriodEntity() {
    }

    /**
     * Reads the six fields in exactly the order writeToParcel writes them; changing one order
     * without the other shifts every later value into the wrong field.
     */
    protected DisplayPeriodEntity(Parcel in) {
        id = in.readInt();
        globalId = in.readString();
        startHour = in.readInt();
        startMin = in.readInt();
        endHour = in.readInt();
        endMin = in.readInt();
    }

    /**
     * Android unparcels this type through a public static field named CREATOR, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<DisplayPeriodEntity> CREATOR = new Creator<DisplayPeriodEntity>() {
        @Override
        public DisplayPeriodEntity createFromParcel(Parcel in) {
            return new DisplayPeriodEntity(in);
        }

        @Override
        public DisplayPeriodEntity[] newArray(int size) {
            return new DisplayPeriodEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    /** Periods sort by the time of day they begin. */
    @Override
    public int compareTo(DisplayPeriodEntity other) {
        // Converts the start to minutes since midnight: 8:30 gives 510 and 9:00 gives 540, so the
        // 8:30 period sorts first with -1. Only the start is compared, so two periods that begin
        // together but end apart return 0.
        int mine = startHour * 60 + startMin;
        int theirs = other.startHour * 60 + other.startMin;
        return mine < theirs ? -1 : (mine == theirs ? 0 : 1);
    }

    @Override
    public int describeContents() {
        // Zero, since the parcel holds only ints and a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(globalId);
        dest.writeInt(startHour);
        dest.writeInt(startMin);
        dest.writeInt(endHour);
        dest.writeInt(endMin);
    }

    @Override
    public String toString() {
        return "DisplayPeriodEntity{globalId=" + globalId + ", " + startHour + ":" + startMin + "-" + endHour + ":"
                + endMin + "}";
    }
}
