/*
 * Empty marker interface that declares no methods.
 */
package com.facebook.imagepipeline.e;

public interface a {
}
