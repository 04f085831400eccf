/*
 * Wraps an Android Bundle that carries a user id and name into the feedback screen; FeedbackHelper
 * copies getBundle() into the launch Intent's extras. Reads never return null, because a missing
 * key or null value gives an empty string.
 */
package com.customer.feedback.sdk;

import android.os.Bundle;

public final class FeedBackBundle {

    private static final String KEY_UID = "key.uid";
    private static final String KEY_UNAME = "key.uname";
    private Bundle mBundle;
    
    public FeedBackBundle() {
        mBundle = new Bundle();
    }
    
    public FeedBackBundle(Bundle bundle) {
        // A null argument is replaced by an empty Bundle, so mBundle is never null after either
        // constructor runs.
        this.mBundle = bundle != null ? bundle : new Bundle();
    }
    
    protected final Bundle getBundle() {
        return mBundle;
    }
    
    
    public final void putUid(String uid) {
        mBundle.putString(KEY_UID, uid);
    }
    
    public final String getUid() {
        return getString(KEY_UID);
    }
    
    public final void putUname(String uname) {
        mBundle.putString(KEY_UNAME, uname);
    }
    
    public final String getUname() {
        return getString(KEY_UNAME);
    }
    
    /**
     * The null check on mBundle is a guard only, since both constructors always assign a Bundle.
     * Example: getString("absent") returns "" rather than null.
     */
    public final String getString(String key) {
        String ret = "";
        if (mBundle != null) {
            String temp = mBundle.getString(key);
            if (temp != null) {
                ret = temp;
            }
        }
        return ret;
    }
    
    
}
