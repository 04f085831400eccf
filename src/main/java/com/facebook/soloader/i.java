/*
 * Single-method interface that receives a String name.
 */
package com.facebook.soloader;

public interface i {
    void a(String name);
}
