package com.nearme.themespace.cards;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells a list row when it becomes active: when its list comes to rest or resumes with the row
 * wholly on screen. Dragging the list, pausing the page or resting with the row cut off make it
 * inactive. The listener hears only the changes.
 */
public final class CardSelectionHelper implements BizManager.CardLifecycleListener {

    public interface SelectionListener {
        void onActive();

        void onInactive();
    }

    private final View rootView;
    private final SelectionListener listener;
    private final Rect visibleRect = new Rect();
    private boolean active;

    public CardSelectionHelper(View rootView, SelectionListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    /** Shows a view of the row in its selected state. */
    public static void activate(View view) {
        if (view != null) {
            view.setSelected(true);
        }
    }

    /** Shows a view of the row in its normal state. */
    public static void deactivate(View view) {
        if (view != null) {
            view.setSelected(false);
        }
    }

    @Override
    public void onPause() {
        setActive(false);
    }

    @Override
    public void onResume() {
        setActive(isWhollyShown());
    }

    @Override
    public void onScrollIdle() {
        setActive(isWhollyShown());
    }

    @Override
    public void onScrollDragging() {
        setActive(false);
    }

    private boolean isWhollyShown() {
        return rootView.isShown() && rootView.getGlobalVisibleRect(visibleRect)
                && visibleRect.height() >= rootView.getHeight();
    }

    private void setActive(boolean active) {
        if (this.active == active || listener == null) {
            return;
        }
        this.active = active;
        if (active) {
            listener.onActive();
        } else {
            listener.onInactive();
        }
    }
}
