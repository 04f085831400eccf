/*
 * Holds one shared boxed Boolean for each of false and true.
 */
package com.ixtavio.overseas.ad.biz.own.splash;

public final class BooleanConstants {
    public static final Boolean falseValue = Boolean.valueOf(false);
    public static final Boolean trueValue = Boolean.valueOf(true);
}
