/*
 * Turns a loosely typed map into an ad record. Three top-level values are stored as strings. The
 * "tracks" value is read as the text of a JSON array of {event, urls} objects and split into one
 * URL list for each event number 1, 2 and 3. fromMap is the only way to fill an instance, because
 * every field is private and has only a getter. Any list whose event never appears with a
 * non-empty urls array stays null.
 */
package com.nearme.themespace.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdData2 {
    /**
     * 是否为广告
     */
    private String isAd;

    /**
     * 跳转地址
     */
    private String targetUrl;

    /**
     * Like the other string fields, this is null when the map has no such key.
     */
    private String dplUrl;

    /**
     * tracks 中 event 为 1 的链接组
     */
    private List<String> firstEventUrls;

    /**
     * tracks 中 event 为 2 的链接组
     */
    private List<String> secondEventUrls;

    /**
     * tracks 中 event 为 3 的链接组
     */
    private List<String> thirdEventUrls;

    public final String getIsAd() {
        return isAd;
    }

    public final String getTargetUrl() {
        return targetUrl;
    }

    public final String getDplUrl() {
        return dplUrl;
    }

    /**
     * These getters return the stored list itself, not a copy, and return null when fromMap found
     * no URLs for that event.
     */
    public final List<String> getFirstEventUrls() {
        return firstEventUrls;
    }

    public final List<String> getSecondEventUrls() {
        return secondEventUrls;
    }

    public final List<String> getThirdEventUrls() {
        return thirdEventUrls;
    }

    /**
     * Non-string values keep their toString form, so an Integer 1 under isAd becomes "1".
     */
    private static String toStringOrNull(Object obj) {
        return obj == null ? null : obj.toString();
    }

    public static AdData2 fromMap(Map<String, Object> tracks) {
        if (tracks == null) {
            return null;
        }

        AdData2 result = new AdData2();

        result.isAd = toStringOrNull(tracks.get("isAd"));
        result.targetUrl = toStringOrNull(tracks.get("targetUrl"));
        result.dplUrl = toStringOrNull(tracks.get("dplUrl"));

        // The value is turned into a string before parsing, so a String holding JSON works. Text
        // that is not a valid JSON array is logged and leaves all three lists null, while the
        // string fields are still returned.
        String tracksJsonString = toStringOrNull(tracks.get("tracks"));
        if (tracksJsonString != null) {
            JSONArray trackJsonArray = null;
            try {
                trackJsonArray = new JSONArray(tracksJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (trackJsonArray != null) {
                for (int i = 0; i < trackJsonArray.length(); i++) {
                    // Each track is handled in its own try, so an element that is not an object or
                    // has no integer "event" is logged and skipped, and the rest are still read.
                    try {
                        JSONObject eventJsonObj = trackJsonArray.getJSONObject(i);
                        if (eventJsonObj == null) {
                            continue;
                        }
                        int event = eventJsonObj.getInt("event");
                        JSONArray urlJsonArray = eventJsonObj.optJSONArray("urls");
                        // A new list is made for every matching element, so when two elements
                        // share an event number, the later one's URLs replace the earlier one's.
                        // Event numbers other than 1 to 3 are ignored.
                        if (event == 1) {
                            if (urlJsonArray != null && urlJsonArray.length() > 0) {
                                result.firstEventUrls = new ArrayList<String>();
                                for (int j = 0; j < urlJsonArray.length(); j++) {
                                    Object urlJsonObj = urlJsonArray.get(j);
                                    if (urlJsonObj != null) {
                                        result.firstEventUrls.add(urlJsonObj.toString());
                                    }
                                }
                            }
                        } else if (event == 2) {
                            if (urlJsonArray != null && urlJsonArray.length() > 0) {
                                result.secondEventUrls = new ArrayList<String>();
                                for (int j = 0; j < urlJsonArray.length(); j++) {
                                    Object urlJsonObj = urlJsonArray.get(j);
                                    if (urlJsonObj != null) {
                                        result.secondEventUrls.add(urlJsonObj.toString());
                                    }
                                }
                            }
                        } else if (event == 3) {
                            if (urlJsonArray != null && urlJsonArray.length() > 0) {
                                result.thirdEventUrls = new ArrayList<String>();
                                for (int j = 0; j < urlJsonArray.length(); j++) {
                                    Object urlJsonObj = urlJsonArray.get(j);
                                    if (urlJsonObj != null) {
                                        result.thirdEventUrls.add(urlJsonObj.toString());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }
}
