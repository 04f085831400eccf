/*
 * Gives a WebView-bound object a filtered view of MessageDispatcher traffic. One shared
 * MessageListener is registered per id and forwards a message to the abstract onMessage only while
 * its id is in subscribedIds. subscribe and unsubscribe change both the local id list and the
 * dispatcher registration. addSubscription and removeSubscription change only the local list, so
 * they open or close delivery for ids that are already registered. onEvent maps operation codes 1,
 * 2 and 3 onto these.
 */
package com.nearme.webplus.event;

import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;

public abstract class WebEventSubscriber implements EventHandler {

    private ArrayList<Integer> subscribedIds;
    private WebView webView;

    /**
     * Held in a field so the dispatcher's weak reference stays reachable for as long as this
     * subscriber is.
     */
    private MessageListener listener = new MessageListener() {
        @Override
        public final void onMessage(int what, JSONObject intent) {
            // Ids in the list are kept unique, so onMessage runs at most once per message.
            for (Integer id : subscribedIds) {
                if (what == id) {
                    WebEventSubscriber.this.onMessage(what, intent);
                }
            }
        }
    };

    public WebEventSubscriber(WebView view) {
        subscribedIds = new ArrayList<Integer>();
        this.webView = view;
    }

    /**
     * If msgId is not subscribed yet, listen to messages with that id.
     */
    public final void subscribe(int msgId) {
        for (Integer id : subscribedIds) {
            if (msgId == id) {
                return;
            }
        }
        subscribedIds.add(msgId);
        MessageDispatcher.getInstance().register(listener, msgId);
    }

    /**
     * Cancels the subscription message.
     */
    public final void unsubscribe(int msgId) {
        // Integer.valueOf selects remove(Object); passing the int would remove by index, so id 5
        // would delete the sixth element.
        subscribedIds.remove(Integer.valueOf(msgId));
        MessageDispatcher.getInstance().unregister(listener, msgId);
    }

    /**
     * Posts the message to its registered listeners.
     */
    public final void dispatch(int msgId) {
        MessageDispatcher.getInstance().post(msgId);
    }

    public final void unsubscribeAll() {
        subscribedIds.clear();
        MessageDispatcher.getInstance().unregisterAll(listener);
    }

    @Override
    public final void onEvent(int msgId, int operation) {
        switch (operation) {
            case 1:
                addSubscription(msgId);
                break;

            case 2:
                removeSubscription(msgId);
                break;

            case 3:
                // Delivers a null message locally without going through the dispatcher; it reaches
                // onMessage only if msgId is in subscribedIds.
                listener.onMessage(msgId, null);
                break;

            default:
                break;
        }
    }

    /**
     * Invoke when adding a subscription to a msgId message.
     *
     * @param msgId messageId .
     */
    public void addSubscription(int msgId) {
        for (Integer id : subscribedIds) {
            if (msgId == id) {
                return;
            }
        }
        subscribedIds.add(Integer.valueOf(msgId));
    }

    /**
     * Invoke when removing a subscription to a msgId message.
     *
     * @param msgId messageId .
     */
    public void removeSubscription(int msgId) {
        subscribedIds.remove(Integer.valueOf(msgId));
    }

    public abstract void onMessage(int msgId, JSONObject object);
}
