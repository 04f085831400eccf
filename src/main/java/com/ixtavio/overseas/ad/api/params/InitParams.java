/*
 * Declares an empty parameter type with no fields or methods.
 */
package com.ixtavio.overseas.ad.api.params;

public class InitParams {
}
