/*
 * Interface, annotated thread-safe, with one no-argument method returning a Drawable.
 */
package com.facebook.drawee.b;

import android.graphics.drawable.Drawable;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface b {
    Drawable a();
}
