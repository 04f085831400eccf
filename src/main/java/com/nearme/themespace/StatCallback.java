package com.nearme.themespace;

import java.util.Map;

/**
 * Called by {@link ActionRouter} once it has routed a click, with the stat values of the routed
 * item, so the caller can merge them into its click event before reporting it.
 */
public interface StatCallback {

    void onResult(Map<String, String> stat);
}
