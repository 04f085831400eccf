/*
 * Declares an empty public class with no fields or methods.
 */
package com.nearme.imageloader.cache;

public class Placeholder {
}
