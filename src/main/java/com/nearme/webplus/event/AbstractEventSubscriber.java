/*
 * Base for WebView-side event subscribers, keeping a local list of event ids and one listener
 * registered with the EventDispatcher singleton that forwards an event to the abstract onEvent
 * only when its id is in that list. subscribe and unsubscribe change both the local list and the
 * dispatcher. addEventId and removeEventId, reached through onAction, change only the local list,
 * so an id added that way is delivered only if the listener is already registered with the
 * dispatcher for it.
 */
package com.nearme.webplus.event;

import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 事件订阅抽象类
 *
 */
public abstract class AbstractEventSubscriber implements EventSubscriber {
    private ArrayList<Integer> eventIds;
    /**
     * Held in a field because the dispatcher keeps only weak references; this field keeps the
     * listener alive as long as the subscriber is.
     */
    private EventListener listener;
    private WebView webView;

    public AbstractEventSubscriber(WebView webView) {
        this.eventIds = new ArrayList<Integer>();
        this.listener = new EventListener() {
            @Override
            public final void onEvent(int eventId, JSONObject event) {
                for (Integer id : eventIds) {
                    if (eventId == id) {
                        AbstractEventSubscriber.this.onEvent(eventId, event);
                    }
                }
            }
        };
        this.webView = webView;
    }

    /**
     * 处理事件
     * @param eventId 事件ID
     * @param event 事件参数
     */
    public abstract void onEvent(int eventId, JSONObject event);

    @Override
    public final void subscribe(int eventId) {
        for (Integer id : eventIds) {
            if (eventId == id) {
                return;
            }
        }

        eventIds.add(eventId);
        EventDispatcher.getInstance().addListener(listener, eventId);
    }

    @Override
    public final void unsubscribe(int eventId) {
        // Integer.valueOf makes remove match by value; remove(int) would remove by index.
        eventIds.remove(Integer.valueOf(eventId));
        EventDispatcher.getInstance().removeListener(listener, eventId);
    }

    @Override
    public final void unsubscribeAll() {
        eventIds.clear();
        EventDispatcher.getInstance().removeListenerFromAll(listener);
    }

    @Override
    public final void fire(int eventId) {
        EventDispatcher.getInstance().dispatch(eventId);
    }

    @Override
    public final void onAction(int action, int eventId) {
        switch (action) {
            case 1:
                addEventId(eventId);
                break;
            case 2:
                removeEventId(eventId);
                break;
            case 3:
                listener.onEvent(eventId, null);
                break;
            default:
                break;
        }
    }

    public void addEventId(int eventId) {
        for (Integer id : eventIds) {
            if (eventId == id) {
                return;
            }
        }

        eventIds.add(eventId);
    }

    public void removeEventId(int eventId) {
        eventIds.remove(Integer.valueOf(eventId));
    }
}
