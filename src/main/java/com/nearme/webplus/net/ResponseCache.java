package com.nearme.webplus.net;

/**
 * The response cache a ResourceLoader is configured with: a loader that has one decodes the
 * encoded html pages it loads before they are cached.
 */
public class ResponseCache {
}
