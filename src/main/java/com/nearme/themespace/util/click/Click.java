/*
 * Runtime-retained method annotation for click binding, with a repeat-click threshold defaulting
 * to 500 and a boolean flag defaulting to false.
 */
package com.nearme.themespace.util.click;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Click注解，用于在某个方法上面绑定点击事件
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Click {

    /**
     * 防止快速重复点击的时间阈值
     */
    int delay() default 500;

    boolean except() default false;
}
