/*
 * Holds the result of the VIP card operation query and parses its info object from JSON into two
 * lists: remind lines for the signed-out header and entrance ads under the card. The string
 * overload parses the text and passes the object to the JSONObject overload. That overload keeps
 * the object's text in jsonString, so the info can be stored and parsed again later.
 */
package com.heytap.vip.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP card's operation content (remind lines for the signed-out header, entrance ads below it)
 * with the query's result code and message.
 */
public class VIPCardOperationResult {
    public boolean isSuccess;
    public String code;
    public String msg;
    public OperationInfo info;
    /**
     * info as the server sent it; it is cached in this form.
     */
    public String jsonString;

    public static class OperationInfo {
        public List<RemindItem> loginRemindList;
        public List<AdInfo> vipEntranceList;
        public String jsonString;

        /**
         * Null or empty text, and text that is not a JSON object, both give null instead of
         * throwing, so a missing or damaged cache entry reads as no info.
         */
        public static OperationInfo fromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                return fromJson(new JSONObject(json));
            } catch (JSONException e) {
                return null;
            }
        }

        public static OperationInfo fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            OperationInfo info = new OperationInfo();
            // Keeps the serialized object as it was parsed, not rebuilt from the mapped field
            // values.
            info.jsonString = json.toString();
            // Both lists start empty and stay non-null even when their key is absent, so callers
            // can iterate without a null check.
            info.loginRemindList = new ArrayList<>();
            JSONArray reminds = json.optJSONArray("loginRemindList");
            // Elements that are not objects are skipped. A missing adId reads as 0, and a missing
            // string reads as null because optString is given null as its fallback.
            for (int i = 0; reminds != null && i < reminds.length(); i++) {
                JSONObject item = reminds.optJSONObject(i);
                if (item != null) {
                    RemindItem remind = new RemindItem();
                    remind.adId = item.optInt("adId");
                    remind.content = item.optString("content", null);
                    remind.link = item.optString("link", null);
                    info.loginRemindList.add(remind);
                }
            }
            info.vipEntranceList = new ArrayList<>();
            JSONArray entrances = json.optJSONArray("vipEntranceList");
            for (int i = 0; entrances != null && i < entrances.length(); i++) {
                JSONObject item = entrances.optJSONObject(i);
                if (item != null) {
                    AdInfo ad = new AdInfo();
                    ad.adId = item.optInt("adId");
                    ad.title = item.optString("title", null);
                    ad.content = item.optString("content", null);
                    ad.actionText = item.optString("actionText", null);
                    ad.link = item.optString("link", null);
                    info.vipEntranceList.add(ad);
                }
            }
            return info;
        }

        /**
         * A line of the signed-out header.
         */
        public static class RemindItem {
            public int adId;
            public String content;
            public String link;
        }

        /**
         * An entrance shown under the card.
         */
        public static class AdInfo {
            public int adId;
            public String title;
            public String content;
            public String actionText;
            public String link;
        }
    }
}
