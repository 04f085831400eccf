/*
 * Runtime annotation, inherited by subclasses, that carries four environment host base URLs, each
 * with a default. The dev and test3 defaults name the same host.
 */
package com.heytap.uccreditlib.http;

import com.platform.usercenter.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
@Keep
public @interface CreditsHost {

  String host_release() default "https://release.example/";

  String host_dev() default "http://test3.example/";

  String host_test1() default "http://test1.example/";

  String host_test3() default "http://test3.example/";
}
