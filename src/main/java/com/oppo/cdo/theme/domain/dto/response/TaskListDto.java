/*
 * Wraps a list of task details under protostuff tag 1; toString prints the list, or tasks=null
 * when none was set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class TaskListDto {
    @Tag(1)
    private List<TaskDetailDto> tasks;

    public List<TaskDetailDto> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskDetailDto> tasks) {
        this.tasks = tasks;
    }

    @Override
    public String toString() {
        return "TaskListDto{" +
                "tasks=" + tasks +
                '}';
    }
}
