/*
 * Wraps an Android Bundle that carries a user id and user name under fixed keys, so they can
 * travel with the feedback screen's launch intent.
 */
package com.nearme.feedback;

import android.os.Bundle;

public final class FeedBackBundle {
    private static final String KEY_UID = "key.uid";
    private static final String KEY_UNAME = "key.uname";
    private Bundle mBundle;

    public FeedBackBundle() {
        this.mBundle = new Bundle();
    }

    public FeedBackBundle(Bundle bundle) {
        // A null argument is replaced, so mBundle is never null after construction.
        if (bundle == null) {
            bundle = new Bundle();
        }
        this.mBundle = bundle;
    }

    protected Bundle getBundle() {
        return this.mBundle;
    }

    public void putUid(String uid) {
        this.mBundle.putString(KEY_UID, uid);
    }

    public String getUid() {
        return getString(KEY_UID);
    }

    public void putUname(String uname) {
        this.mBundle.putString(KEY_UNAME, uname);
    }

    public String getUname() {
        return getString(KEY_UNAME);
    }

    /**
     * Never returns null: a missing key or a stored null both yield "".
     */
    private String getString(String key) {
        if (this.mBundle != null) {
            String string = this.mBundle.getString(key);
            if (string != null) {
                return string;
            }
        }
        return "";
    }
}
