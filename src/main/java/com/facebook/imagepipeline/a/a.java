/*
 * Empty abstract class with no members of its own.
 */
package com.facebook.imagepipeline.a;

public abstract class a {
}
