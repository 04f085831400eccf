/*
 * Search bar row that inflates a search field (ColorSearchView) beside a tappable text label, and
 * animates between a full-width field and a narrower field with the label slid in. onMeasure sizes
 * the field from the measured width, textWidth and the margin dimensions, but pauses while an
 * expand or action-bar animation runs so animated widths are not overwritten. expandSearch moves
 * state from 0 to 2 and starts a 200 ms set whose end listener sets state 1. setActionBar hands
 * the open and close listeners to an action bar, and those listeners update animState, expanded
 * and focus-related flags on this view.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.ResultReceiver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.support.v4.view.AccessibilityDelegateCompat;
import color.support.v4.view.ViewCompat;
import color.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import color.support.v7.app.a_2;
import color.support.v7.appcompat.R;
import color.support.v7.internal.widget.p;

import com.calvofen.support.util.FontScaleUtil;

import java.lang.reflect.Method;

public class ColorSearchViewAnim extends LinearLayout implements View.OnClickListener {
    /**
     * One reflector shared by every instance; its method lookups run once, when the class is
     * initialised.
     */
    private static final ImeReflector imeReflector = new ImeReflector();
    /**
     * Starts at 1001; the open and close listeners act only when it is 1002 and on finishing store
     * 1000 or 1001, and onMeasure skips resizing while it is 1002.
     */
    int animState = 1001;
    private com.calvofen.support.internal.actionbar.ActionBarSupport.SearchAnimHost actionBar = null;
    AnimatorSet animatorSet = null;
    OnAnimationListener animationListener = null;
    int cancelBtnMargin = 0;
    private OnClickTextListener onClickTextListener = null;
    private boolean attached = true;
    /**
     * Pixel width of the label text, measured once in the constructor; onMeasure and expandSearch
     * subtract it from totalWidth.
     */
    private int textWidth = 0;
    View foreground = null;
    private boolean searchActive = false;
    /**
     * Together with animState 1002 this gates the open and close listeners;
     * restoreBackgroundRunnable sets it true and either listener clears it when it ends.
     */
    boolean expanded = false;
    /**
     * Width last handed to onMeasure outside animations; expandSearch computes its start and end
     * positions from it, so it is 0 until a measure pass has run.
     */
    private int totalWidth = 0;
    private boolean pendingClose = true;
    private final Runnable showImeRunnable;
    /**
     * 0 lets expandSearch start, which sets 2; the animator set's end listener turns 2 into 1, and
     * onMeasure skips resizing while it is 2.
     */
    int state = 0;
    private boolean actionBarAnimating = false;
    public interface OnAnimationListener {
    }

    public interface OnClickTextListener {
        void onClickText();
    }

    public ColorSearchViewAnim(Context context) {
        this(context, null);
    }

    public ColorSearchViewAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Posted rather than run directly, and removed before each post in setImeVisibility, so at
        // most one pending request to show the keyboard exists.
        showImeRunnable = new Runnable() {
            @Override
            public final void run() {
                InputMethodManager imm = (InputMethodManager) ColorSearchViewAnim.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    ColorSearchViewAnim.imeReflector.showSoftInput(imm, ColorSearchViewAnim.this);
                }
            }
        };
        setBackgroundColor(context.getResources().getColor(R.color.color_search_view_bg));
        LayoutInflater.from(context).inflate(R.layout.color_search_view_animation, this, true);
        this.searchMarginRight = context.getResources().getDimensionPixelSize(R.dimen.color_search_view_margin_right);
        this.cancelBtnMargin = context.getResources().getDimensionPixelSize(R.dimen.color_search_view_cancel_btn_margin);
        this.limitPaddingRight = context.getResources().getDimensionPixelSize(R.dimen.color_search_view_limit_padding_right);
        this.searchBox = (ViewGroup) findViewById(R.id.oppo_search);
        this.searchText = (TextView) findViewById(R.id.search_text);
        // The size is already in pixels after scaling by the system font scale, so it must not be
        // scaled again.
        this.searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) FontScaleUtil.scaleTextSize(getResources().getDimensionPixelSize(R.dimen.TD08), getResources().getConfiguration().fontScale, 2));
        this.searchView = (ColorSearchView) findViewById(R.id.search_vew);
        this.searchView.initView();
        this.searchView.clearFocus();
        this.searchText.setOnClickListener(this);
        int rightMargin = this.searchMarginRight;
        if (this.searchView != null) {
            // setMarginEnd exists only from API 17, so older versions fall back to a plain right
            // margin.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                lp.setMarginEnd(rightMargin);
            } else {
                lp.setMargins(0, 0, rightMargin, 0);
            }
            this.searchView.setLayoutParams(lp);
        }
        if (this.searchText != null) {
            // Measured once here, so textWidth does not follow later changes to the label text.
            this.textWidth = (int) this.searchText.getPaint().measureText((String) this.searchText.getText());
        }
        this.searchIcon = (ImageButton) findViewById(R.id.search_src_icon);
        this.searchContainer = (LinearLayout) findViewById(R.id.search_src);
        this.searchAutoComplete = this.searchView.getSearchAutoComplete();
        // Reports the label to accessibility services as a Button, since it acts as one through
        // onClick.
        ViewCompat.setAccessibilityDelegate(this.searchText, new AccessibilityDelegateCompat() {
            @Override
            public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before any touch is dispatched, focus moves to the search view; until expandSearch sets
        // searchActive, the inner auto-complete field is kept non-focusable so the touch cannot
        // put focus in it.
        if (this.searchView != null) {
            this.searchView.setFocusable(true);
            this.searchView.setFocusableInTouchMode(true);
            this.searchView.requestFocus();
        }
        if (!(this.searchAutoComplete == null || this.searchActive)) {
            this.searchAutoComplete.setFocusable(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_text && this.onClickTextListener != null) {
            this.onClickTextListener.onClickText();
        }
    }

    /**
     * Removing the pending runnable first means a hide issued right after a show cancels the show
     * that has not run yet; the background is swapped only when no action bar is set.
     */
    public void setImeVisibility(boolean visible) {
        removeCallbacks(this.showImeRunnable);
        if (visible) {
            post(this.showImeRunnable);
            if (this.actionBar == null) {
                setBackgroundResource(R.drawable.oppo_activity_title_bar);
            }
        } else {
            if (this.actionBar == null) {
                setBackgroundColor(getResources().getColor(R.color.color_search_view_bg));
            }
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Outside animations the field gets an exact width of totalWidth minus 2 *
        // searchMarginRight, or, once searchActive, totalWidth minus textWidth, searchMarginRight
        // and 2 * cancelBtnMargin, with the label fixed at textWidth; with 1080, 16, 100 and 24
        // these are 1048 and 916.
        if (!(1002 == this.animState || this.state == 2 || this.searchView == null || this.searchText == null)) {
            this.totalWidth = width;
            if (this.searchActive) {
                this.searchView.measure(MeasureSpec.makeMeasureSpec(((this.totalWidth - this.textWidth) - this.searchMarginRight) - (this.cancelBtnMargin * 2), MeasureSpec.EXACTLY), heightMeasureSpec);
                this.searchText.measure(MeasureSpec.makeMeasureSpec(this.textWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                return;
            }
            this.searchView.measure(MeasureSpec.makeMeasureSpec(this.totalWidth - (this.searchMarginRight * 2), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public ColorSearchView getSearchView() {
        return this.searchView;
    }

    public void setOnClickTextButtonListener(OnClickTextListener listener) {
        this.onClickTextListener = listener;
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Sets expanded and calls g on the action bar when one is set, then restores the plain
     * background colour; the open listener removes it from the queue when it ends.
     */
    final Runnable restoreBackgroundRunnable = new Runnable() {
        @Override
        public final void run() {
            if (ColorSearchViewAnim.this.actionBar != null) {
                ColorSearchViewAnim.this.expanded = true;
                ((a_2) ColorSearchViewAnim.this.actionBar).g();
            }
            ColorSearchViewAnim.this.setBackgroundColor(ColorSearchViewAnim.this.getResources().getColor(R.color.color_search_view_bg));
        }
    };
    private final Animator.AnimatorListener animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animation) {
            ColorSearchViewAnim.this.animatorSet = null;
        }
    };
    /**
     * Created once per view, so every setActionBar call registers the same two listener instances.
     */
    private final Animator.AnimatorListener closeAnimListener = new ColorSearchViewAnim$5(this);
    private final Animator.AnimatorListener openAnimListener = new ColorSearchViewAnim$6(this);
    final int searchMarginRight;
    private ImageButton searchIcon = null;
    LinearLayout searchContainer = null;
    private int iconLeft = 0;
    private int iconWidth = 0;
    int limitPaddingRight = 0;
    private final ViewGroup searchBox;
    final TextView searchText;
    final ColorSearchView searchView;
    AutoCompleteTextView searchAutoComplete = null;

    /**
     * Flag set on cancel and cleared on end; because Animator calls onAnimationEnd after
     * onAnimationCancel, a subclass has to read isCancelled before calling the end method of its
     * base.
     */
    private abstract class CancelTrackingListener extends AnimatorListenerAdapter {
        private boolean cancelled;

        private CancelTrackingListener() {
            this.cancelled = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            this.cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            this.cancelled = false;
        }

        boolean isCancelled() {
            return this.cancelled;
        }
    }

    /**
     * Keeps its own cancelled2 flag with the same set-on-cancel, clear-on-end rule, and its
     * overrides never call the base versions, so isCancelled reports only cancelled2.
     */
    class ConditionalAnimListener extends CancelTrackingListener {
        private boolean cancelled2;
        final private boolean leftAligned;

        public ConditionalAnimListener(boolean whether) {
            super();
            this.leftAligned = whether;
            this.cancelled2 = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            this.cancelled2 = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            this.cancelled2 = false;
        }

        @Override
        final boolean isCancelled() {
            return this.cancelled2;
        }
    }

    // Hidden framework methods looked up by reflection; any that cannot be found stay null.
    private static final class ImeReflector {
        private Method doAfterTextChangedMethod;
        private Method doBeforeTextChangedMethod;
        private Method ensureImeVisibleMethod;
        private Method showSoftInputUncheckedMethod;

        /**
         * Each lookup sits in its own try so a missing method leaves only that field null;
         * getDeclaredMethod also finds non-public methods declared on AutoCompleteTextView, while
         * getMethod finds only public ones, inherited included.
         */
        ImeReflector() {
            try {
                this.doBeforeTextChangedMethod = AutoCompleteTextView.class.getDeclaredMethod("doBeforeTextChanged", new Class[0]);
                this.doBeforeTextChangedMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
            }
            try {
                this.doAfterTextChangedMethod = AutoCompleteTextView.class.getDeclaredMethod("doAfterTextChanged", new Class[0]);
                this.doAfterTextChangedMethod.setAccessible(true);
            } catch (NoSuchMethodException e2) {
            }
            try {
                this.ensureImeVisibleMethod = AutoCompleteTextView.class.getMethod("ensureImeVisible", new Class[]{Boolean.TYPE});
                this.ensureImeVisibleMethod.setAccessible(true);
            } catch (NoSuchMethodException e3) {
            }
            try {
                this.showSoftInputUncheckedMethod = InputMethodManager.class.getMethod("showSoftInputUnchecked", new Class[]{Integer.TYPE, ResultReceiver.class});
                this.showSoftInputUncheckedMethod.setAccessible(true);
            } catch (NoSuchMethodException e4) {
            }
        }

        /**
         * Tries the unchecked variant with flags 0 and a null ResultReceiver; if it is absent or
         * its call throws, the public showSoftInput on the given view is used.
         */
        final void showSoftInput(InputMethodManager imm, View view) {
            if (this.showSoftInputUncheckedMethod != null) {
                try {
                    this.showSoftInputUncheckedMethod.invoke(imm, new Object[]{Integer.valueOf(0), null});
                    return;
                } catch (Exception e) {
                }
            }
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * The overlay is given the change-animation background colour; expandSearch makes it visible
     * and the open listener hides it again.
     */
    public void setForeground(View viewColor) {
        this.foreground = viewColor;
        if (this.foreground != null) {
            this.foreground.setBackgroundColor(getResources().getColor(R.color.color_searchview_change_anim_bg_color));
        }
    }

    public final void expandSearch() {
        // Runs only from state 0: it focuses the auto-complete field, shows the keyboard and
        // animates the field's width together with the label's X over 200 ms on a linear curve.
        if (this.state == 0) {
            this.pendingClose = true;
            this.state = 2;
            if (this.searchAutoComplete != null) {
                this.searchAutoComplete.setFocusable(true);
                this.searchAutoComplete.setFocusableInTouchMode(true);
                this.searchAutoComplete.requestFocus();
            }
            this.searchActive = true;
            this.searchBox.setBackgroundDrawable(null);
            boolean isRtl = p.a(this);
            setImeVisibility(true);
            if (this.searchIcon != null) {
                this.iconLeft = this.searchIcon.getLeft();
                this.iconWidth = this.searchIcon.getWidth();
                // A view not yet laid out reports width 0, so the icon background's minimum width
                // is used instead.
                if (this.iconWidth == 0) {
                    this.iconWidth = this.searchIcon.getBackground().getMinimumWidth();
                }
            }
            // Same widths onMeasure uses for the inactive and active layouts, e.g. 1048 and 916
            // for totalWidth 1080, searchMarginRight 16, textWidth 100 and cancelBtnMargin 24.
            float priorWidth = this.totalWidth - (this.searchMarginRight * 2);
            float larger = ((this.totalWidth - this.textWidth) - this.searchMarginRight) - (this.cancelBtnMargin * 2);
            ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(this.searchView, "width", priorWidth, larger);
            iconAnimator.addUpdateListener(new ColorSearchViewAnim$7(this));
            float textStartX;
            float textEndX;
            // In RTL the label slides from just off the left edge to searchMarginRight; otherwise
            // from the right edge to totalWidth - textWidth - cancelBtnMargin, e.g. 1080 - 100 -
            // 24 = 956.
            if (isRtl) {
                textStartX = -this.textWidth;
                textEndX = this.searchMarginRight;
            } else {
                textStartX = this.totalWidth;
                textEndX = textStartX - this.textWidth - this.cancelBtnMargin;
            }
            ObjectAnimator pathAnimator = ObjectAnimator.ofFloat(this.searchText, "X", textStartX, textEndX);
            pathAnimator.addUpdateListener(new ColorSearchViewAnim$8(this, isRtl));
            // The overlay appears only when the query is empty and it is not already shown.
            if (this.foreground != null && !this.foreground.isShown() && this.searchView != null && this.searchView.getQuery().toString().isEmpty()) {
                this.foreground.setVisibility(VISIBLE);
            }
            AnimatorSet set = new AnimatorSet();
            set.play(iconAnimator).with(pathAnimator);
            // The end listener turns state 2 into 1 once the set ends.
            set.addListener(new ColorSearchViewAnim$9(this));
            set.setDuration(200);
            set.setInterpolator(new LinearInterpolator());
            set.start();
            setBackgroundResource(R.drawable.oppo_activity_title_bar);
        }
    }

    public void setActionBar(a_2 cActionBar) {
        if (cActionBar != null) {
            // Reads i() from the previously set action bar before it is replaced, so the first
            // call yields false; a null argument changes nothing.
            this.actionBarAnimating = this.actionBar != null ? ((a_2) this.actionBar).i() : false;
            this.actionBar = (com.calvofen.support.internal.actionbar.ActionBarSupport.SearchAnimHost) cActionBar;
            this.actionBar.setCloseAnimListener(this.closeAnimListener);
            this.actionBar.setOpenAnimListener(this.openAnimListener);
            this.actionBar.prepareSearchAnim();
        }
    }

    /**
     * Without an action bar this does nothing.
     */
    public void setActionModeAnim(boolean noActionMode) {
        if (this.actionBar != null) {
            this.actionBar.setActionModeAnim(noActionMode);
        }
    }

    public void setSearchViewBg(int color) {
        setBackgroundColor(color);
    }

    public void setSearchViewBackground(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    /**
     * The int is passed to getDrawable, so it must be a drawable resource id.
     */
    public void setSearchViewBackground(int color) {
        setBackgroundDrawable(getResources().getDrawable(color));
    }
}
