package com.heytap.statistics.event;

import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.dao.StatKeep;

import java.util.Map;

/**
 * <p>
 * Custom event.<br>
 * Represents a general event with custom parameters(extra).
 * </p>
 *
 */
@StatKeep
public class CustomEvent extends BaseEvent {

    /**
     * Instantiates a new custom event.
     *
     * @param category the category
     * @param name     the name
     * @param extra    the extra
     */
    public CustomEvent(String category, String name, Map<String, String> extra) {
        // Uses count 1 and, through the next constructor, duration 0.
        this(category, name, DEFAULT_COUNT, extra);
    }

    /**
     * Instantiates a new custom event.
     *
     * @param category the category
     * @param name     the name
     * @param count    the count
     * @param extra    the extra
     */
    public CustomEvent(String category, String name, int count, Map<String, String> extra) {
        this(category, name, count, DEFAULT_DURATION, extra);
    }

    /**
     * <p>
     * Set custom parameters(extra) with fewer event-code.
     * </p>
     * <p>
     * <p>Usage example:</p>
     * <p>
     * event.fire(context, category, name, count, duration, extra);
     * </p>
     *
     * @param context  the context
     * @param category the category
     * @param name     the name
     * @param count    count
     * @param duration duration(second)
     * @param extra    extra
     */
    public void fire(Context context, String category, String name, int count, long duration, Map<String, String> extra) {
        // Builds and sends a new event from the arguments; the fields of this instance are not
        // read.
        CustomEvent event = new CustomEvent(category, name, count, duration, extra);
        NearMeStatistics.onBaseEvent(context, event);
    }

    /**
     * <p>
     * Set custom parameters(extra) with fewer event-code.
     * </p>
     * <p>
     * <p>Usage example:</p>
     * <p>
     * event.fire(context, category, name, count, extra);
     * </p>
     *
     * @param context  the context
     * @param category the category
     * @param name     the name
     * @param count    count
     * @param extra    extra
     */
    public void fire(Context context, String category, String name, int count, Map<String, String> extra) {
        CustomEvent event = new CustomEvent(category, name, count, extra);
        NearMeStatistics.onBaseEvent(context, event);
    }

    /**
     * <p>
     * Set custom parameters(extra) with fewer event-code.
     * </p>
     * <p>
     * <p>Usage example:</p>
     * <p>
     * event.fire(context, category, name, extra);
     * </p>
     *
     * @param context  the context
     * @param category the category
     * @param name     the name
     * @param extra    extra
     */
    public void fire(Context context, String category, String name, Map<String, String> extra) {
        CustomEvent event = new CustomEvent(category, name, extra);
        NearMeStatistics.onBaseEvent(context, event);
    }

    /**
     * Instantiates a new custom event.
     *
     * @param category the category
     * @param name     the name
     * @param count    the count
     * @param duration the duration
     * @param extra    the extra
     */
    public CustomEvent(String category, String name, int count, long duration, Map<String, String> extra) {
        super(category, name, count, duration);
        // The map must be assigned before ensureAddDcsMsgId. Run earlier, that call would see null
        // and add no id. The caller's map gains the dcsMsgId key.
        this.extra = extra;
        ensureAddDcsMsgId();
    }

    @Override
    public String isValidData() {
        String valid = "true";
        // Unlike BaseEvent, a null extra makes the event invalid.
        if (name == null || category == null || extra == null) {
            valid = "name,category or extra is null!";
        }
        return valid;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * Accepts any map, then adds a dcsMsgId if it is missing. Passing null leaves extra null, and
     * isValidData then reports it.
     */
    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
        ensureAddDcsMsgId();
    }

}
