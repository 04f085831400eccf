package com.heytap.statistics.event;

import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.dao.StatKeep;

import java.util.HashMap;
import java.util.Map;

@StatKeep
public class FacetEvent extends BaseEvent {

    public final int MAX_EXTRA_DATA_SIZE = 10;

    public FacetEvent(String category, String name) {
        this(category, name, DEFAULT_COUNT);
    }

    public FacetEvent(String category, String name, int count) {
        this(category, name, count, DEFAULT_DURATION);
    }

    public FacetEvent(String category, String name, int count, long duration) {
        super(category, name, count, duration);
        // Starts with an empty map so add, put and get work at once and a dcsMsgId is present from
        // construction.
        this.extra = new HashMap<String, String>();
        ensureAddDcsMsgId();
    }

    @Override
    public String isValidData() {
        String valid = "true";
        // setExtra ignores null, so extra only becomes null through direct assignment to the
        // field.
        if (name == null || category == null || extra == null) {
            valid = "name,category or extra is null!";
        }
        return valid;
    }

    /**
     * <p>
     * Set custom parameters(extra) with fewer event-code.
     * </p>
     * <p>
     * <p>Usage example:</p>
     * <p>
     * FacetEvent.fire(context, category, name, count, duration, extra);
     * </p>
     *
     * @param context  the context
     * @param category the category
     * @param name     the name
     * @param count    count
     * @param duration duration(second)
     * @param extra    extra
     */
    public static void fire(Context context, String category, String name, int count, long duration,
                            Map<String, String> extra) {
        FacetEvent event = new FacetEvent(category, name, count, duration);
        // Replaces the initial map, and the id generated for it, with the caller's map, then adds
        // an id there if missing. A null map keeps the initial one.
        event.setExtra(extra);
        NearMeStatistics.onBaseEvent(context, event);
    }

    /**
     * <p>
     * Set custom parameters(extra) with fewer event-code.
     * </p>
     * <p>
     * <p>Usage example:</p>
     * <p>
     * FacetEvent.fire(context, category, name, count, extra);
     * </p>
     *
     * @param context  the context
     * @param category the category
     * @param name     the name
     * @param count    count
     * @param extra    extra
     */

    public static void fire(Context context, String category, String name, int count,
                            Map<String, String> extra) {
        FacetEvent event = new FacetEvent(category, name, count);
        event.setExtra(extra);
        NearMeStatistics.onBaseEvent(context, event);
    }

    /**
     * <p>
     * Set custom parameters(extra) with fewer event-code.
     * </p>
     * <p>
     * <p>Usage example:</p>
     * <p>
     * FacetEvent.fire(context, category, name, extra);
     * </p>
     *
     * @param context  the context
     * @param category the category
     * @param name     the name
     * @param extra    extra
     */
    public static void fire(Context context, String category, String name, Map<String, String> extra) {
        FacetEvent event = new FacetEvent(category, name);
        event.setExtra(extra);
        NearMeStatistics.onBaseEvent(context, event);
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        // null maps are ignored
        if (extra != null) {
            this.extra = extra;
            ensureAddDcsMsgId();
        }
    }

    // ##################### HashMap like ###############################

    public void add(String key, String value) {
        // Keeps the first value for a key; put overwrites.
        if (!extra.containsKey(key)) {
            extra.put(key, value);
        }
    }

    public String remove(String key) {
        // The cast throws ClassCastException if a non-String value was stored through the raw map.
        return (String) extra.remove(key);
    }

    public int size() {
        return extra.size();
    }

    public void clear() {
        // Also removes dcsMsgId, and nothing adds it back here.
        extra.clear();
    }

    public String get(String key) {
        return (String) extra.get(key);
    }

    /**
     * 添加或替换
     *
     * @param name  key
     * @param value value
     */
    public void put(String name, String value) {
        extra.put(name, value);
    }

}
