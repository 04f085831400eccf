/*
 * Describes one task as eight protostuff-tagged fields: id, name, type, status, an event id, a
 * rule map, an action type and an action parameter. Accessors store and return the values as
 * given. The rule map is kept by reference, so changes made to the map returned by getTaskRule
 * reach this object.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.Map;

public class TaskDetailDto {

    @Tag(1)
    private long id;
    @Tag(2)
    private String name;
    @Tag(3)
    private int type;
    @Tag(4)
    private int status;
    @Tag(5)
    private String eventId;
    /**
     * The rule is a free-form map from String keys to any objects, and no key or value is checked
     * here.
     */
    @Tag(6)
    private Map<String, Object> taskRule;
    @Tag(7)
    private int actionType;
    @Tag(8)
    private String actionParam;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Map<String, Object> getTaskRule() {
        return taskRule;
    }

    public void setTaskRule(Map<String, Object> taskRule) {
        this.taskRule = taskRule;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    @Override
    public String toString() {
        // Prints every field. Null strings and a null map show as "null" through string
        // concatenation, and the int type, status and action type appear as raw numbers.
        return "TaskDetailDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", eventId='" + eventId + '\'' +
                ", taskRule=" + taskRule +
                ", actionType=" + actionType +
                ", actionParam='" + actionParam + '\'' +
                '}';
    }
}
