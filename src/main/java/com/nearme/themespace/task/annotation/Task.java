/*
 * Runtime-retained method marker carrying a task scene, task type, action and key; every element
 * has a default, so a bare @Task is valid.
 */
package com.nearme.themespace.task.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Task {
    TaskCons.Scene scene() default TaskCons.Scene.NONE;
    TaskCons.TaskType type() default TaskCons.TaskType.NONE;
    TaskCons.Action action() default TaskCons.Action.NONE;
    String key() default "";
}
