/*
 * Process-wide registry that groups weakly held listeners by event id and delivers events to them
 * on the main thread. addListener and the two remove methods change the groups under the list's
 * lock. dispatch either calls dispatchEvent directly on the main thread or posts a message to a
 * main-looper handler that calls it. dispatchEvent copies the groups and a group's references
 * before calling listeners, so callbacks can register or remove listeners without disturbing the
 * iteration. Events sent through dispatch carry no arguments.
 */
package com.nearme.webplus.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.common.util.Singleton;
import com.nearme.common.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 事件分发
 *
 */
public final class EventDispatcher {
    /**
     * The Context argument is ignored; getInstance passes null.
     */
    private static Singleton<EventDispatcher,Context> singleton = new Singleton<EventDispatcher,Context>() {
        @Override
        protected final EventDispatcher create(Context context) {
            return new EventDispatcher();
        }
    };

    /**
     * Handler bound to the main looper, so events posted from other threads reach listeners on the
     * main thread; msg.obj must be null or a JSONObject.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            dispatchEvent(msg.what, (JSONObject) msg.obj);
            super.handleMessage(msg);
        }
    };

    /**
     * A synchronized list, but each compound scan-and-modify below also locks it explicitly so no
     * other thread changes it mid-iteration.
     */
    private final List<EventGroup> listeners = Collections.synchronizedList(new ArrayList<EventGroup>());

    public static EventDispatcher getInstance() {
        return singleton.getInstance(null);
    }

    /**
     * 添加事件监听
     * @param listener
     * @param eventId
     */
    public final void addListener(EventListener listener, int eventId) {
        synchronized (listeners) {
            // Reuses the first group with this id, so repeated calls keep one group per id; the
            // same listener added twice gets two references.
            for (EventGroup group : listeners) {
                if (group.getEventId() != eventId) {
                    continue;
                }

                group.addListener(listener);
                return;
            }

            EventGroup group = new EventGroup(eventId);
            group.addListener(listener);
            listeners.add(group);
        }
    }

    /**
     * 删除事件监听
     * @param listener
     * @param eventId
     */
    public final void removeListener(EventListener listener, int eventId) {
        synchronized (listeners) {
            for (EventGroup group : listeners) {
                if (group.getEventId() != eventId) {
                    continue;
                }
                if (group.getListeners() == null) {
                    continue;
                }

                WeakReference<EventListener> weakReference = null;
                // Finds the last reference whose referent equals the listener, skipping cleared
                // ones; only that one is removed per group per call, so a listener added twice
                // needs two calls.
                for (WeakReference<EventListener> currentWeakRefer : group.getListeners()) {
                    if (currentWeakRefer == null) {
                        continue;
                    }

                    EventListener eventListener = currentWeakRefer.get();
                    if (eventListener != null && eventListener.equals(listener)) {
                        weakReference = currentWeakRefer;
                    }
                }
                if (weakReference != null) {
                    group.getListeners().remove(weakReference);
                }

                group.removeListener(listener);
            }
        }
    }

    /**
     * 从全部事件中删除事件监听
     * @param listener
     */
    public final void removeListenerFromAll(EventListener listener) {
        synchronized (listeners) {
            for (EventGroup group : listeners) {
                // Same search as removeListener, applied to every group regardless of id.
                if (group.getListeners() == null) {
                    continue;
                }

                WeakReference<EventListener> weakReference = null;
                for (WeakReference<EventListener> currentWeakRefer : group.getListeners()) {
                    if (currentWeakRefer == null) {
                        continue;
                    }

                    EventListener eventListener = currentWeakRefer.get();
                    if (eventListener != null && eventListener.equals(listener)) {
                        weakReference = currentWeakRefer;
                    }
                }
                if (weakReference != null) {
                    group.getListeners().remove(weakReference);
                }

                group.removeListener(listener);
            }
        }
    }

    /**
     * 事件派发
     * @param eventId 事件ID
     */
    public final void dispatch(int eventId) {
        // On the main thread the event is delivered synchronously before dispatch returns;
        // otherwise it is queued and delivered later.
        if (ThreadUtils.isMainThread()) {
            dispatchEvent(eventId, null);
        } else {
            // Message.obtain reuses a pooled message; what carries the event id.
            Message message = Message.obtain();
            message.what = eventId;
            message.obj = null;

            handler.sendMessage(message);
        }
    }

    /**
     * 事件分发
     * @param eventId 事件ID
     * @param args 事件参数
     */
    private void dispatchEvent(int eventId, JSONObject args) {
        try {
            List<EventGroup> groups;
            synchronized (listeners) {
                // Snapshot under the lock so listeners added or removed during callbacks do not
                // cause a ConcurrentModificationException.
                groups = new ArrayList<EventGroup>(listeners);
            }
            for (EventGroup eventGroup : groups) {
                if (eventGroup.getEventId() != eventId) {
                    continue;
                }

                List<WeakReference<EventListener>> groupListeners;
                synchronized (listeners) {
                    groupListeners = new ArrayList<WeakReference<EventListener>>(eventGroup.getListeners());
                }
                for (WeakReference<EventListener> weakReference : groupListeners) {
                    if (weakReference == null) {
                        continue;
                    }
                    // Per-listener catch so one failing listener does not stop delivery to the
                    // rest.
                    try {
                        EventListener eventListener = weakReference.get();
                        // Null once the listener has been garbage collected; its cleared reference
                        // stays in the group and is skipped here.
                        if (eventListener != null) {
                            eventListener.onEvent(eventId, args);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 只处理第一个匹配的事件集
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件集
     */
    private final class EventGroup {
        /** 事件ID */
        private int eventId;
        /** 弱引用 */
        private List<WeakReference<EventListener>> listeners;

        /**
         * Groups are never removed from the dispatcher, even after their last listener is gone.
         */
        public EventGroup(int eventId) {
            super();

            this.eventId = eventId;
            this.listeners = new ArrayList<WeakReference<EventListener>>();
        }

        public final int getEventId() {
            return eventId;
        }

        public final List<WeakReference<EventListener>> getListeners() {
            return listeners;
        }

        public final void addListener(EventListener listener) {
            listeners.add(new WeakReference<EventListener>(listener));
        }

        public final void removeListener(EventListener listener) {
            listeners.remove(new WeakReference<EventListener>(listener));
        }
    }
}
