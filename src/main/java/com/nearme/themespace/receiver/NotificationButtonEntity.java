/*
 * Holds one notification button's label and action string, read from a JSON array or carried
 * between components as a Parcelable. The fields are set only by parseList and the Parcel creator;
 * there are no setters.
 */
package com.nearme.themespace.receiver;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationButtonEntity implements Parcelable {
    
    private String button;
    private String btnAction;
    
    
    public final String getButton() {
        return button;
    }

    public final String getBtnAction() {
        return btnAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the read order in createFromParcel: button first, then
        // btnAction.
        parcel.writeString(button);
        parcel.writeString(btnAction);
    }
    
    public static final Creator<NotificationButtonEntity> CREATOR = new Creator<NotificationButtonEntity>() {
        @Override
        public NotificationButtonEntity createFromParcel(Parcel parcel) {
            NotificationButtonEntity detailDto = new NotificationButtonEntity();
            detailDto.button = parcel.readString();
            detailDto.btnAction = parcel.readString();
            return detailDto;
        }

        @Override
        public NotificationButtonEntity[] newArray(int size) {
            return new NotificationButtonEntity[size];
        }
    };
    
    /**
     * A null array gives an empty list, never null; a missing key becomes an empty string through
     * optString.
     */
    public static List<NotificationButtonEntity> parseList(JSONArray jsonArray) {
        List<NotificationButtonEntity> result = new ArrayList<NotificationButtonEntity>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                NotificationButtonEntity buttonEntity = new NotificationButtonEntity();
                JSONObject itemJSON = jsonArray.optJSONObject(i);
                buttonEntity.button = itemJSON.optString("button");
                buttonEntity.btnAction = itemJSON.optString("btnAction");
                result.add(buttonEntity);
            }
        }
        return result;
    }
}
