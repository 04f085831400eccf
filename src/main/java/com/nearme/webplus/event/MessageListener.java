package com.nearme.webplus.event;

import org.json.JSONObject;

/**
 * Hears the messages that MessageDispatcher delivers for the ids it was registered for.
 */
public interface MessageListener {

    void onMessage(int what, JSONObject intent);
}
