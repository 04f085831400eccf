/*
 * Wraps one push response item so it can travel through an Android Parcel. writeToParcel writes
 * the item's fields one after another, and CREATOR reads them back in the same sequence into a
 * builder and builds a new item. The two sequences must match field for field and type for type.
 * Adding, removing or reordering a field on one side only shifts every later read and corrupts the
 * result.
 */
package com.nearme.themespace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.nearme.themespace.protocol.response.IndividuationPushResponseProtocol.IndividuationPushResponseItem;

public class IndividuationItemInfo implements Parcelable {

    /**
     * Must be assigned before writeToParcel runs, because every write dereferences it and a null
     * item throws NullPointerException at the first getter.
     */
    public IndividuationPushResponseItem item;
    
    @Override
    public int describeContents() {
        // The parcel carries only plain values and no file descriptors, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(item.getId());
        parcel.writeString(item.getContent());
        parcel.writeInt(item.getScene());
        parcel.writeInt(item.getPosition());
        parcel.writeInt(item.getPushType());

        // This is the only double in the sequence, so the reader must call readDouble at exactly
        // this position, as createFromParcel does right after the push type.
        parcel.writeDouble(item.getSpanTime());
        parcel.writeString(item.getTitleName());
        parcel.writeString(item.getResourceName());
        parcel.writeInt(item.getRating());
        parcel.writeInt(item.getDownCount());
        parcel.writeString(item.getIconUrl());
        parcel.writeString(item.getShortDescription());
        // Start, end and decide times are written as longs and must be read back with readLong;
        // reading them as ints would misalign every field after them.
        parcel.writeLong(item.getStartTime());
        parcel.writeLong(item.getEndTime());
        parcel.writeString(item.getOkTip());
        parcel.writeString(item.getCancelTip());
        parcel.writeInt(item.getResourceType());
        parcel.writeLong(item.getDecideTime());
        parcel.writeString(item.getResourceId());
        parcel.writeInt(item.getCategoryType());
        parcel.writeString(item.getUserType());
        parcel.writeString(item.getImeiTail());
        parcel.writeString(item.getModels());
        parcel.writeString(item.getEdtions());
        parcel.writeInt(item.getStyle());
        parcel.writeInt(item.getStartDay());
        parcel.writeInt(item.getEndDay());
    }
    
    public static final Parcelable.Creator<IndividuationItemInfo> CREATOR = new Parcelable.Creator<IndividuationItemInfo>() {

        @Override
        public IndividuationItemInfo createFromParcel(Parcel parcel) {
        	// Each call builds a fresh wrapper and a fresh item from the parcel, so the result
        	// shares nothing with the object that was written.
        	IndividuationItemInfo itemInfo = new IndividuationItemInfo();
        	
            IndividuationPushResponseItem.Builder in = IndividuationPushResponseItem
                    .newBuilder();
            
            in.setId(parcel.readInt());
            in.setContent(parcel.readString());
            in.setScene(parcel.readInt());
            in.setPosition(parcel.readInt());
            in.setPushType(parcel.readInt());

            in.setSpanTime(parcel.readDouble());
            in.setTitleName(parcel.readString());
            in.setResourceName(parcel.readString());
            in.setRating(parcel.readInt());
            in.setDownCount(parcel.readInt());
            in.setIconUrl(parcel.readString());
            in.setShortDescription(parcel.readString());
            in.setStartTime(parcel.readLong());
            in.setEndTime(parcel.readLong());
            in.setOkTip(parcel.readString());
            in.setCancelTip(parcel.readString());
            in.setResourceType(parcel.readInt());
            in.setDecideTime(parcel.readLong());
            in.setResourceId(parcel.readString());
            in.setCategoryType(parcel.readInt());
            in.setUserType(parcel.readString());
            in.setImeiTail(parcel.readString());
            in.setModels(parcel.readString());
            in.setEdtions(parcel.readString());
            in.setStyle(parcel.readInt());
            in.setStartDay(parcel.readInt());
            in.setEndDay(parcel.readInt());

            // The built item replaces the wrapper's field only after every read has finished.
            itemInfo.item = in.build();
            return itemInfo;
        }

        @Override
        public IndividuationItemInfo[] newArray(int size) {
            // The array slots start out null and are filled by the framework.
            return new IndividuationItemInfo[size];
        }
    };

}
