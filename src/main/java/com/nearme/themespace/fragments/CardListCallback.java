/*
 * Callback contract for showing, hiding and toggling a card list.
 */
package com.nearme.themespace.fragments;

public interface CardListCallback {
    void onShow();

    void onHide();

    void onToggle(boolean z);
}
