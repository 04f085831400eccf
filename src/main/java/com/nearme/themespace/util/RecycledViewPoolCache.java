/*
 * Lets cards of the same kind on one screen share a RecyclerView view pool. Pools are grouped by
 * the hash code of the RecyclerView's context and keyed inside a group by card key.
 * bindRecycledViewPool creates or reuses the pool and attaches it to the card's RecyclerView.
 * releaseRecycledViewPool clears every pool in that context's group and drops the group; until
 * then the pools stay in the static map.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.cards.CardBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class RecycledViewPoolCache {
    private static SparseArray<HashMap<String, RecyclerView.RecycledViewPool>> poolsByContext = new SparseArray();

    public static void bindRecycledViewPool(CardBinder cardBinder) {
        String cardKey = cardBinder.getCardKey();
        RecyclerView recyclerView = cardBinder.getRecyclerView();
        // A context is identified only by its hashCode, so release must be given the same context
        // object the RecyclerView was created with.
        int hashCode = recyclerView.getContext().hashCode();
        HashMap<String, RecyclerView.RecycledViewPool> pools = poolsByContext.get(hashCode);
        if (pools == null) {
            pools = new HashMap();
            poolsByContext.put(hashCode, pools);
        }
        RecyclerView.RecycledViewPool pool = pools.get(cardKey);
        if (pool == null) {
            pool = new RecyclerView.RecycledViewPool();
            pools.put(cardKey, pool);
        }
        recyclerView.setRecycledViewPool(pool);
    }

    public static void releaseRecycledViewPool(Context context) {
        if (context != null) {
            int hashCode = context.hashCode();
            HashMap<String, RecyclerView.RecycledViewPool> pools = poolsByContext.get(hashCode);
            if (pools != null) {
                Set<Map.Entry<String, RecyclerView.RecycledViewPool>> entrys = pools.entrySet();
                Iterator iterator = entrys.iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    RecyclerView.RecycledViewPool pool = (RecyclerView.RecycledViewPool) entry.getValue();
                    if (pool != null) {
                        pool.clear();
                    }
                }
            }
            // Runs even when no group exists, which makes a repeated release harmless.
            poolsByContext.remove(hashCode);
        }
    }
}
