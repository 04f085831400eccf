/*
 * Converts a TaskListDto into a Serializable list of TaskSerialize entries, handing each element
 * to TaskSerialize.transformToSeri, and renders the list as one string for logging.
 */
package com.nearme.themespace.task.entity;

import com.oppo.cdo.theme.domain.dto.response.TaskDetailDto;
import com.oppo.cdo.theme.domain.dto.response.TaskListDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TaskListSerialize implements Serializable {

    private ArrayList<TaskSerialize> tasks;

    /**
     * 将TaskListDto进行转化，获得TaskListSerialize字段
     * @param dto 要转换的资源对象
     * @return 转换完的对象
     */
    public static TaskListSerialize transformToSeri(TaskListDto dto) {
        // A null dto gives null; a dto with a null task list gives an object whose tasks stay
        // null, and null entries in the list are skipped rather than stored.
        if (dto == null) {
            return null;
        }
        List<TaskDetailDto> tasksDto = dto.getTasks();
        TaskListSerialize serialize = new TaskListSerialize();
        if (tasksDto != null) {
            ArrayList<TaskSerialize> arrayList = new ArrayList<>();
            for (TaskDetailDto detailDto : tasksDto) {
                if (detailDto == null) {
                    continue;
                }
                arrayList.add(TaskSerialize.transformToSeri(detailDto));
            }
            serialize.setTasks(arrayList);
        }
        return serialize;
    }

    public ArrayList<TaskSerialize> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<TaskSerialize> tasks) {
        this.tasks = tasks;
    }

    @NotNull
    @Override
    public String toString() {
        if (tasks == null) {
            return "{}";
        }
        // Entries are joined with no separator, so two tasks print as {[id:1; ...][id:2; ...]},
        // and a null list prints {}.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("{");
        for (TaskSerialize serialize : tasks) {
            sBuilder.append(serialize.toString());
        }
        sBuilder.append("}");
        return sBuilder.toString();
    }
}
