/*
 * Sends a list of EngineUpgradeDto entries together with a long resourceId and an int source as
 * one protostuff request.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.List;

public class CheckEngineRequestDto {

    /**
     * EngineUpgradeDto is not imported, so it resolves from this same request package. In the Java
     * object, a null list and an empty list are distinct states.
     */
    @Tag(1)
    private List<EngineUpgradeDto> engineList;
    @Tag(2)
    private long resourceId;
    @Tag(3)
    private int source;

    public List<EngineUpgradeDto> getEngineList() {
        return engineList;
    }

    public void setEngineList(List<EngineUpgradeDto> engineList) {
        this.engineList = engineList;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "CheckEngineRequestDto{" +
                "engineList=" + engineList +
                ", resourceId=" + resourceId +
                ", source=" + source +
                '}';
    }
}
