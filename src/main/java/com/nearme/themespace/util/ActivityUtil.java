package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.cards.CardBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The cards with a list of their own, by the screen that shows them. When the screen's card list
 * is destroyed their lists let go of their adapters, so nothing holds the screen's views.
 */
public final class ActivityUtil {

    private static final Map<Activity, List<WeakReference<CardBinder>>> BINDERS =
            new WeakHashMap<Activity, List<WeakReference<CardBinder>>>();

    private ActivityUtil() {
    }

    /** A card whose list is not yet in a screen is not kept. */
    public static void register(CardBinder binder) {
        RecyclerView recyclerView = binder == null ? null : binder.getRecyclerView();
        Activity activity = recyclerView == null ? null : findActivity(recyclerView.getContext());
        if (activity == null) {
            return;
        }
        synchronized (BINDERS) {
            List<WeakReference<CardBinder>> binders = BINDERS.get(activity);
            if (binders == null) {
                binders = new ArrayList<WeakReference<CardBinder>>();
                BINDERS.put(activity, binders);
            }
            binders.add(new WeakReference<CardBinder>(binder));
        }
    }

    public static void release(Activity activity) {
        List<WeakReference<CardBinder>> binders;
        synchronized (BINDERS) {
            binders = BINDERS.remove(activity);
        }
        if (binders == null) {
            return;
        }
        for (WeakReference<CardBinder> ref : binders) {
            CardBinder binder = ref.get();
            RecyclerView recyclerView = binder == null ? null : binder.getRecyclerView();
            if (recyclerView != null) {
                recyclerView.setAdapter(null);
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
