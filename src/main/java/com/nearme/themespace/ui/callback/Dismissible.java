package com.nearme.themespace.ui.callback;

/**
 * Told through WeakObserverList when the badge counts changed (the main screen redraws its tab badge).
 */
public interface Dismissible {
    void refreshBadge();
}
