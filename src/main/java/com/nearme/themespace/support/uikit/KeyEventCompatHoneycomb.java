/*
 * Static pass-throughs to the KeyEvent meta-state helpers: normalizing a meta-state mask and
 * testing whether it holds exactly the given modifiers or none.
 */
package com.nearme.themespace.support.uikit;

import android.view.KeyEvent;

class KeyEventCompatHoneycomb {
    public static int normalizeMetaState(int metaState) {
        return KeyEvent.normalizeMetaState(metaState);
    }

    public static boolean metaStateHasModifiers(int metaState, int modifiers) {
        return KeyEvent.metaStateHasModifiers(metaState, modifiers);
    }

    public static boolean metaStateHasNoModifiers(int metaState) {
        return KeyEvent.metaStateHasNoModifiers(metaState);
    }
}
