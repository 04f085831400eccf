/*
 * Single-method callback interface for objects that are told about a detach from the window.
 */
package com.nearme.themespace.ui.callback;

public interface DetachListener {
    void onDetachedFromWindow();
}
