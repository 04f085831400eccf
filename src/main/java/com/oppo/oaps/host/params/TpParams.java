/*
 * Extends the launch getters with getTp, which reads the tp entry from the weakly held map.
 */
package com.oppo.oaps.host.params;

import com.oppo.oaps.host.c.KeyNotFoundException;

import java.util.Map;

/**
 * Launch parameters chain with a tp value.
 */
public final class TpParams extends LaunchParams {

    private TpParams(final Map<String, Object> map) {
        super(map);
    }

    public static TpParams wrapTpParams(final Map<String, Object> map) {
        return new TpParams(map);
    }

    public final String getTp() {
        // Empty string when tp is absent; null when the map has been collected.
        String tp = "";
        try {
            tp = (String) super.get("tp");
        } catch (KeyNotFoundException e2) {
            //ignore
        }
        return tp;
    }

}
