/*
 * Routes integer message ids to weakly held listeners, with one Subscription per id holding a list
 * of WeakReferences. register and both unregister methods lock the synchronized list, and post
 * delivers on the main thread either directly or through a main-looper Handler. dispatch works on
 * copies of both lists, so listeners may register or unregister while being called, and a
 * collected listener is skipped rather than removed. Because listeners are held weakly, callers
 * must keep their own strong reference for as long as they want messages.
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

public final class MessageDispatcher {

    private final List<Subscription> listeners;
    /**
     * Bound to the main looper so messages posted from other threads reach listeners on the main
     * thread; msg.obj carries the params.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            MessageDispatcher.this.dispatch(msg.what, (JSONObject) msg.obj);
            super.handleMessage(msg);
        }
    };

    /**
     * Creation ignores the Context, and getInstance passes null.
     */
    private static Singleton<MessageDispatcher, Context> instance =
            new Singleton<MessageDispatcher, Context>() {
                @Override
                protected final MessageDispatcher create(Context param) {
                    return new MessageDispatcher();
                }
            };

    private MessageDispatcher() {
        // Wrapped so that the copy taken in dispatch is made under the list's lock; loops over it
        // still lock explicitly, as iteration requires.
        listeners = Collections.synchronizedList(new ArrayList<Subscription>());
    }

    public static MessageDispatcher getInstance() {
        return instance.getInstance(null);
    }

    /**
     * Registers the listener for messages with the given msgId.
     */
    public final void register(MessageListener listener, int msgId) {
        synchronized (listeners) {
            boolean contain = false;
            // At most one Subscription exists per id, which lets dispatch stop at the first match;
            // registering the same listener twice adds a second reference, and it is then called
            // twice.
            for (Subscription sub : listeners) {
                if (sub.getWhat() == msgId) {
                    contain = true;
                    sub.addListener(listener);
                    break;
                }
            }
            if (!contain) {
                Subscription subscription = new Subscription(msgId);
                subscription.addListener(listener);
                listeners.add(subscription);
            }
        }
    }

    /**
     * Cancels the subscription message.
     */
    public final void unregister(MessageListener listener, int msgId) {
        synchronized (listeners) {
            for (Subscription messagesInterceptor : listeners) {
                if (messagesInterceptor.getWhat() == msgId) {
                    if (messagesInterceptor.getListeners() == null) {
                        continue;
                    }
                    WeakReference<MessageListener> targetRef = null;
                    // WeakReference compares by identity, so the matching reference is found by
                    // comparing referents and then removed as that object; if the listener was
                    // added twice, only the last match is removed.
                    for (WeakReference<MessageListener> ref : messagesInterceptor.getListeners()) {
                        if (ref != null) {
                            MessageListener l = ref.get();
                            if (l != null && l.equals(listener)) {
                                targetRef = ref;
                            }
                        }
                    }
                    if (targetRef != null) {
                        messagesInterceptor.getListeners().remove(targetRef);
                    }
                    messagesInterceptor.removeListener(listener);
                }
            }
        }
    }

    /**
     * Same removal as unregister, but across every id's Subscription; emptied Subscriptions stay
     * in the list.
     */
    public final void unregisterAll(MessageListener listener) {
        synchronized (listeners) {
            for (Subscription messagesInterceptor : listeners) {
                if (messagesInterceptor.getListeners() == null) {
                    continue;
                }
                WeakReference<MessageListener> targetRef = null;
                for (WeakReference<MessageListener> ref : messagesInterceptor.getListeners()) {
                    if (ref != null) {
                        MessageListener l = ref.get();
                        if (l != null && l.equals(listener)) {
                            targetRef = ref;
                        }
                    }
                }
                if (targetRef != null) {
                    messagesInterceptor.getListeners().remove(targetRef);
                }
                messagesInterceptor.removeListener(listener);
            }
        }
    }

    /**
     * Delivers the message to its listeners on the main thread.
     */
    public final void post(int msgId) {
        // On the main thread listeners run before post returns; otherwise the message is queued
        // and delivered later.
        if (ThreadUtils.isMainThread()) {
            dispatch(msgId, null);
        } else {
            Message msg = Message.obtain();
            msg.what = msgId;
            // post never sends params, so listeners receive null.
            msg.obj = null;
            handler.sendMessage(msg);
        }
    }

    private void dispatch(int msgId, final JSONObject params) {
        try {
            // The copy lets listeners register or unregister during delivery without a
            // ConcurrentModificationException, and the lock is held only while the references are
            // copied.
            for (Subscription messagesInterceptor : new ArrayList<Subscription>(listeners)) {
                if (messagesInterceptor.getWhat() == msgId) {
                    List<WeakReference<MessageListener>> refs;
                    synchronized (listeners) {
                        refs = new ArrayList<WeakReference<MessageListener>>(messagesInterceptor.getListeners());
                    }
                    for (final WeakReference<MessageListener> ref : refs) {
                        if (ref != null) {
                            try {
                                MessageListener l = ref.get();
                                if (l != null) {
                                    l.onMessage(msgId, params);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Ids are unique across Subscriptions, so nothing later in the list can match.
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class Subscription {
        private int what;
        private List<WeakReference<MessageListener>> listeners;

        public Subscription(int msgId) {
            this.what = msgId;
            this.listeners = new ArrayList();
        }

        public final int getWhat() {
            return what;
        }

        public final List<WeakReference<MessageListener>> getListeners() {
            return listeners;
        }

        public final void addListener(MessageListener listener) {
            listeners.add(new WeakReference(listener));
        }

        public final void removeListener(MessageListener listener) {
            listeners.remove(new WeakReference(listener));
        }
    }
}
