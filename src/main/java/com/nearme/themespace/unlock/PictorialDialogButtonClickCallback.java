/*
 * Declares a callback with one method for each dialog button, positive and negative.
 */
package com.nearme.themespace.unlock;

public interface PictorialDialogButtonClickCallback {
    void onPositiveButtonClick();

    void onNegativeButtonClick();
}
