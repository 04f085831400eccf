/*
 * Keeps a list of observers for each event id and delivers broadcasts to them. registerObserver
 * creates each list on first use under a lock and adds an observer only once. broadcast looks up
 * the list and delivers at once when already on the main thread or when init has not yet set the
 * handler; otherwise it posts the delivery to the main Looper.
 */
package com.nearme.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.Component;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The "event" component: observers register for an event id and are told, on the main thread,
 * each time that event is broadcast.
 */
public final class EventManager implements Component {

    public interface EventObserver {
        void onEventReceived(int eventId, Object data);
    }

    /**
     * The lists are copy-on-write, so delivery can iterate while observers register or unregister;
     * a list stays in the map after it empties.
     */
    private final Map<Integer, List<EventObserver>> observers = new ConcurrentHashMap<Integer, List<EventObserver>>();

    private Handler mainHandler;

    @Override
    public void init(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return "event";
    }

    public void registerObserver(EventObserver observer, int eventId) {
        if (observer == null) {
            return;
        }
        List<EventObserver> list;
        // The lock makes lookup and creation one step, so two first registrations for the same id
        // cannot install separate lists and lose an observer.
        synchronized (observers) {
            list = observers.get(eventId);
            if (list == null) {
                list = new CopyOnWriteArrayList<EventObserver>();
                observers.put(eventId, list);
            }
        }
        // Registering the same observer again for the same id does nothing, so it is told once per
        // broadcast.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void unregisterObserver(EventObserver observer, int eventId) {
        List<EventObserver> list = observers.get(eventId);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void broadcast(final int eventId, final Object data) {
        final List<EventObserver> list = observers.get(eventId);
        if (list == null || list.isEmpty()) {
            return;
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (EventObserver observer : list) {
                    observer.onEventReceived(eventId, data);
                }
            }
        };
        if (mainHandler == null || Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            // A posted delivery walks the list when it runs, so observers registered or removed
            // before then are included or skipped.
            mainHandler.post(notify);
        }
    }
}
