/*
 * Static helpers for AppEventDto event records, sharing no state. createEventDto fills the
 * caller's tag map with thread, network, device, app version and client time details and wraps it
 * in a DTO. isValid checks the fields that a usable record needs. buildEventId makes an id from
 * the event, its name tag and the clock. toJsonString serialises the DTO, with its tags as a
 * nested object.
 */
package com.nearme.stat.store;

import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.common.util.TimeUtil;
import com.oppo.platform.sopor.collect.domain.dto.AppEventDto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public final class AppEventJson {
    /**
     * Writes event, timestamp and value, plus tags as a nested object when any exist. Returns null
     * for a null DTO or when anything throws.
     */
    public static String toJsonString(AppEventDto appEventDto) {
        if (appEventDto == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("event", appEventDto.getEvent());
            json.put("timestamp", appEventDto.getTimestamp());
            json.put("value", appEventDto.getValue());
            Map<String, String> tags = appEventDto.getTags();
            if (tags == null || tags.isEmpty()) {
                return json.toString();
            }
            JSONObject tagsJson = new JSONObject();
            Iterator<String> iterator = tags.keySet().iterator();
            while (iterator != null && iterator.hasNext()) {
                String key = iterator.next();
                // Entries with an empty or null key are left out of the JSON tags.
                if (!TextUtils.isEmpty(key)) {
                    tagsJson.put(key, tags.get(key));
                }
            }
            json.put("tags", tagsJson);
            return json.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Joins event, the "name" tag, current millis and a random 0–999 with underscores, e.g. event
     * "open" and name "home" give "open_home_<millis>_<0-999>". A null DTO or tag map puts the
     * text "null" in those places.
     */
    public static String buildEventId(AppEventDto appEventDto) {
        String name;
        if (appEventDto == null || appEventDto.getTags() == null) {
            name = null;
        } else {
            name = appEventDto.getTags().get("name");
        }
        return (appEventDto != null ? appEventDto.getEvent() : "null") + "_" + name + "_" + System.currentTimeMillis() + "_" + new Random().nextInt(1000);
    }

    /**
     * Mutates the caller's map and keeps it as the DTO's tags, so map must be non-null and
     * writable. The event name goes under both "key" and "name", and the context tags are added
     * before cleaning.
     */
    public static AppEventDto createEventDto(String event, String name, long timestamp, Map<String, String> map) {
        map.put("key", name);
        map.put("name", name);
        map.put("th_name", Thread.currentThread().getName());
        map.put("networkID", NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext()).getName());
        map.put("", DeviceUtil.getRomName());
        map.put("app_version", AppUtil.getAppVersionName(AppUtil.getAppContext()));
        map.put("client_time", TimeUtil.getDate(System.currentTimeMillis()));
        // Newlines become '#', e.g. "a\nb" becomes "a#b". Null or empty values stay in map
        // unchanged, because only non-empty ones are copied back.
        Map cleaned = new HashMap<>();
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                cleaned.put(key, value.replace("\n", "#"));
            }
        }
        map.putAll(cleaned);
        AppEventDto appEventDto = new AppEventDto();
        appEventDto.setEvent(event);
        appEventDto.setTags(map);
        appEventDto.setTimestamp(timestamp);
        appEventDto.setValue("");
        return appEventDto;
    }

    /**
     * Needs a non-null DTO with a non-empty event and a non-empty "name" tag. Output of
     * createEventDto passes whenever its event and name were non-empty.
     */
    public static boolean isValid(AppEventDto appEventDto) {
        if (appEventDto == null || TextUtils.isEmpty(appEventDto.getEvent()) || appEventDto.getTags() == null || TextUtils.isEmpty(appEventDto.getTags().get("name"))) {
            return false;
        }
        return true;
    }
}
