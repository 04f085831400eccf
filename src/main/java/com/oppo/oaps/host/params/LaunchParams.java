/*
 * Adds string getters for the goback, enterId, secret and sgtp entries of a launch parameter map,
 * each turning a missing key into an empty string.
 */
package com.oppo.oaps.host.params;

import com.oppo.oaps.host.c.KeyNotFoundException;

import java.util.Map;

/**
 * Uri parameters chain with launch values.
 */
public class LaunchParams extends UriParams {

    protected LaunchParams(final Map<String, Object> map) {
        super(map);
    }

    /**
     * Static factory; the map is only weakly held, so the caller must keep it alive while these
     * params are used.
     */
    public static LaunchParams wrapLaunchParams(final Map<String, Object> map) {
        return new LaunchParams(map);
    }

    public final String getGoback() {
        // Starts as an empty string so a missing key yields "", but a collected map makes get
        // return null, and that null is returned.
        String goback = "";
        try {
            goback = (String) super.get("goback");
        } catch (KeyNotFoundException e2) {
            //ignore
        }
        return goback;
    }

    public final String getEnterId() {
        String enterId = "";
        try {
            enterId = (String) super.get("enterId");
        } catch (KeyNotFoundException e2) {
            //ignore
        }
        return enterId;
    }

    public final String getSecret() {
        String secret = "";
        try {
            secret = (String) super.get("secret");
        } catch (KeyNotFoundException e2) {
            //ignore
        }
        return secret;
    }

    public final String getSgtp() {
        String sgtp = "";
        try {
            sgtp = (String) super.get("sgtp");
        } catch (KeyNotFoundException e2) {
            //ignore
        }
        return sgtp;
    }
}
