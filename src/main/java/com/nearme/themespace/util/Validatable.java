/*
 * Lets an object report, through one boolean method, whether it is valid.
 */
package com.nearme.themespace.util;

public interface Validatable {

    boolean isValid();
}
