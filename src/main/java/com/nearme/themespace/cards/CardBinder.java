/*
 * Binds typed data into a view by position, and exposes a card key and RecyclerView.
 */
package com.nearme.themespace.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface CardBinder<T> {
    void bindItem(View view, T data, int position);
    
    String getCardKey();

    RecyclerView getRecyclerView();
}
