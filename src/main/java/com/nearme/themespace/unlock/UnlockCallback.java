/*
 * Listener interface with one method for setting and one for resetting the unlock.
 */
package com.nearme.themespace.unlock;

public interface UnlockCallback {
    void onUnlockSet();

    void onUnlockReset();
}
