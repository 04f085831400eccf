package com.nearme.themespace.ui;

/**
 * The provider reports on every layout pass, so the same height may arrive repeatedly.
 */
public interface KeyboardHeightObserver {
    /**
     * Called when the keyboard height has changed, 0 means keyboard is closed,
     * and non-zero means keyboard is opened.
     * 
     * @param height
     *            The height of the keyboard in pixels
     */
    void onKeyboardHeightChanged(int height);
}
