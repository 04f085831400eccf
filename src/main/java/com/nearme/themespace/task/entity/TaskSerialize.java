/*
 * Holds a Serializable copy of one TaskDetailDto's fields, created by transformToSeri and
 * collected by TaskListSerialize. Apart from getActionParam, accessors read and write fields
 * directly; getActionParam logs the stored value and falls back to TaskCons.defaultActionUrl.
 * toString renders every field in one bracketed line for logs.
 */
package com.nearme.themespace.task.entity;

import android.text.TextUtils;

import com.nearme.themespace.task.annotation.TaskCons;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.theme.domain.dto.response.TaskDetailDto;

import java.io.Serializable;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 序列化的任务资源类，被TaskListSerialize持有
 */
public class TaskSerialize implements Serializable {

    private static final String TAG = "TaskSerialize";
    private long id;
    private String name;
    private int status;
    private String eventId;
    private int type;
    /**
     * Stored as the reference handed to setTaskRule; Java serialization of this object throws
     * NotSerializableException if the map or any value in it is not Serializable.
     */
    private Map<String, Object> taskRule;
    private int actionType;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
        // A null or empty value (per TextUtils.isEmpty) yields the default URL, so callers never
        // receive null here; the debug log shows the raw value before that substitution.
        LogUtil2.debug(TAG, "getActionParam: "+ actionParam);
        if (TextUtils.isEmpty(actionParam)) {
            return TaskCons.defaultActionUrl;
        }
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    /**
     * 将TaskDetailDto进行转化，获得TaskSerialize字段
     * @param dto 要转换的资源对象
     * @return 转换完的对象
     */
    public static TaskSerialize transformToSeri(TaskDetailDto dto) {
        // Null in, null out; every field is copied one for one, and actionParam is stored raw so
        // the default URL is applied only when it is read.
        if (dto == null) {
            return null;
        }
        TaskSerialize serialize = new TaskSerialize();
        serialize.setId(dto.getId());
        serialize.setName(dto.getName());
        serialize.setType(dto.getType());
        serialize.setStatus(dto.getStatus());
        serialize.setEventId(dto.getEventId());
        serialize.setTaskRule(dto.getTaskRule());
        serialize.setActionType(dto.getActionType());
        serialize.setActionParam(dto.getActionParam());
        return serialize;
    }

    @NotNull
    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        // id eventId name status type actionParam actionType taskRules
        sBuilder.append("[");
        sBuilder.append("id:").append(id).append("; ");
        sBuilder.append("eventId:").append(eventId).append("; ");
        sBuilder.append("name:").append(name).append("; ");
        sBuilder.append("status:").append(status).append("; ");
        sBuilder.append("type:").append(type).append("; ");
        // Prints the stored actionParam, not the fallback getActionParam would return, so an empty
        // one shows as null or blank.
        sBuilder.append("actionParam:").append(actionParam).append("; ");
        sBuilder.append("actionType:").append(actionType).append("; ");
        sBuilder.append("taskRules:");
        // A null map leaves the section empty, ending in taskRules:], while a map prints through
        // its own toString, for example taskRules:{k=v}].
        if (taskRule != null) {
            sBuilder.append(taskRule.toString());
        }
        sBuilder.append("]");
        return sBuilder.toString();
    }
}
