package com.heytap.webview.extension.jsapi;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JsApi 的 method 声明格式必须为 <product>.<methodName>
 * product: 产品名称
 * 若为 product = {@link JsApiMethod#PRODUCT_COMMON} 代表该接口所有产品通用。
 * methodName: 方法名
 */
@Inherited
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsApi {
    // RUNTIME retention lets these values be read by reflection. @Inherited carries only
    // class-level uses to subclasses, not method-level ones.
    String method();

    String product() default JsApiMethod.PRODUCT_COMMON;

    /**
     * 声明的方法是否需要在主线程中执行
     */
    boolean uiThread() default true;
}
