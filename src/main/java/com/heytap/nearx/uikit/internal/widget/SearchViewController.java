/*
 * Drives a search view between collapsed and expanded states. initView has to run first, because
 * every other method uses the views it looks up and creates. The current state is kept in an
 * AtomicInteger that callers can reach through getStateHolder. Both state changes swap that value
 * first and stop if it was already there. The immediate path applies the final layout at once. The
 * animated path fades one view in and the other out, then settles the layout with applyState when
 * the fade-out ends. In both cases the state listener is told of the new state.
 */
package com.heytap.nearx.uikit.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.widget.NearSearchView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a NearSearchView: collapsed (state 0) it shows a tappable hint; expanded (state 1) the
 * search field, focused with the keyboard up, and a cancel button. Changes of state cross-fade
 * the two over the animation duration and are reported to the state listener. In the toolbar
 * style (1) the field's back arrow takes the cancel button's place.
 */
public class SearchViewController {
    private static final long ANIMATION_DURATION = 250L;
    private static final int STATE_COLLAPSED = 0;
    private static final int STATE_EXPANDED = 1;

    /**
     * getAndSet records the new state before any view changes, so a repeat request for the same
     * state, even mid-animation, does nothing.
     */
    private final AtomicInteger stateHolder = new AtomicInteger(STATE_COLLAPSED);
    private InnerSearchView searchView;
    private TextView hintView;
    private TextView cancelButton;
    /**
     * Defaults to 0; showCancel treats 1 as the toolbar style. A change only shows at the next
     * state change.
     */
    private int style;
    private NearSearchView.OnAnimationListener animationListener;
    private NearSearchView.OnStateChangedListener stateChangedListener;

    /** Builds the hint, the search field and the cancel button inside parent. */
    public void initView(Context context, AttributeSet attrs, int defStyleAttr, NearSearchView parent) {
        LayoutInflater.from(context).inflate(R.layout.nx_search_view_content, parent, true);
        hintView = parent.findViewById(R.id.animated_hint);
        cancelButton = parent.findViewById(R.id.animated_cancel_button);
        FrameLayout frame = parent.findViewById(R.id.nx_search_frame);
        // The themed wrapper styles only the inner search view, not the inflated hint and cancel
        // button.
        searchView = new InnerSearchView(new ContextThemeWrapper(context, R.style.NXInnerSearchViewTheme));
        // Keeps the field open instead of folding into a search icon.
        searchView.setIconifiedByDefault(false);
        frame.addView(searchView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Matches the holder's initial collapsed value, so the first expand is seen as a real
        // change.
        applyState(STATE_COLLAPSED);
    }

    /**
     * One listener covers all three views; the caller must tell them apart by the clicked view.
     */
    public void setClickListener(View.OnClickListener listener) {
        hintView.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        searchView.getNavButton().setOnClickListener(listener);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public InnerSearchView getSearchView() {
        return searchView;
    }

    public void setEnabled(boolean enabled) {
        hintView.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
        searchView.setEnabled(enabled);
        searchView.getSearchAutoComplete().setEnabled(enabled);
    }

    public AtomicInteger getStateHolder() {
        return stateHolder;
    }

    public void setQueryHint(CharSequence queryHint) {
        hintView.setText(queryHint);
        searchView.setQueryHint(queryHint);
    }

    /** Colour of the collapsed hint. */
    public void setTextHintColor(int color) {
        hintView.setTextColor(color);
    }

    /** Colour of the search field's hint. */
    public void setEditHintColor(int color) {
        searchView.getSearchAutoComplete().setHintTextColor(color);
    }

    public void setCancelButtonColor(int color) {
        cancelButton.setTextColor(color);
    }

    public void setOnAnimationListener(NearSearchView.OnAnimationListener listener) {
        animationListener = listener;
    }

    public void setOnStateChangedListener(NearSearchView.OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    public long getAnimationDuration() {
        return ANIMATION_DURATION;
    }

    /** Back in the toolbar, the search starts again from an empty query. */
    public void onAttachedToToolbar() {
        // Passing false clears the text without submitting it.
        searchView.setQuery("", false);
    }

    public void changeStateImmediately(int state) {
        // Cancelling the fades also drops their pending end actions, so a late applyState cannot
        // undo this one.
        if (stateHolder.getAndSet(state) != state) {
            hintView.animate().cancel();
            searchView.animate().cancel();
            applyState(state);
            notifyStateChanged(state);
        }
    }

    public void changeStateWithAnimation(final int state) {
        if (stateHolder.getAndSet(state) == state) {
            return;
        }
        final View shown = state == STATE_EXPANDED ? searchView : hintView;
        final View hidden = state == STATE_EXPANDED ? hintView : searchView;
        // Alpha goes to 0 before the view becomes visible, so it never flashes at full opacity.
        shown.setAlpha(0f);
        shown.setVisibility(View.VISIBLE);
        shown.animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
        // The end action hides the faded view and restores both alphas to 1, so neither is left at
        // 0 for the next change.
        hidden.animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                applyState(state);
            }
        }).start();
        // The cancel button switches at once rather than fading.
        showCancel(state == STATE_EXPANDED);
        updateKeyboard(state);
        // The listener hears of the change as the fade starts, not when it ends.
        notifyStateChanged(state);
    }

    private void applyState(int state) {
        boolean expanded = state == STATE_EXPANDED;
        hintView.setAlpha(1f);
        searchView.setAlpha(1f);
        hintView.setVisibility(expanded ? View.GONE : View.VISIBLE);
        searchView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        showCancel(expanded);
    }

    private void showCancel(boolean expanded) {
        // Expanded shows exactly one of the cancel button and the back arrow, chosen by style;
        // collapsed shows neither.
        boolean toolbarStyle = style == 1;
        cancelButton.setVisibility(expanded && !toolbarStyle ? View.VISIBLE : View.GONE);
        searchView.getNavButton().setVisibility(expanded && toolbarStyle ? View.VISIBLE : View.GONE);
    }

    private void updateKeyboard(int state) {
        View input = searchView.getSearchAutoComplete();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (state == STATE_EXPANDED) {
            // The field is focused first because the input method shows the keyboard for a focused
            // view.
            input.requestFocus();
            if (imm != null) {
                imm.showSoftInput(input, 0);
            }
        } else {
            input.clearFocus();
            if (imm != null) {
                // Hiding works through the field's window token, so it also closes a keyboard
                // opened for the window.
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
    }

    private void notifyStateChanged(int state) {
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(state);
        }
    }
}
