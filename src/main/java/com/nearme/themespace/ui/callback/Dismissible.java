package com.nearme.themespace.ui.callback;

/**
 * Single-method callback for anything the caller can close on request.
 */
public interface Dismissible {
    void dismiss();
}
