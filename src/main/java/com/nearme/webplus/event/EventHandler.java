package com.nearme.webplus.event;

/**
 * What the js bridge asks of the page's native event subscriptions.
 */
public interface EventHandler {

    void subscribe(int msgId);

    void unsubscribe(int msgId);

    void dispatch(int msgId);

    void unsubscribeAll();

    /**
     * operation 1 adds msgId to the page's subscriptions, 2 removes it, 3 delivers it at once.
     */
    void onEvent(int msgId, int operation);
}
