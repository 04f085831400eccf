/*
 * A pull-to-refresh header driven by the refresh container's callbacks. It swaps the hint between
 * pull and release prompts, shows a progress indicator while refreshing, and shows a result once
 * finishRefresh reports. All fades go through animateVisibility. refreshEnabled gates most
 * callbacks, and the refreshing flag links refreshing() to finishRefresh so that a result is shown
 * only once per refresh.
 */
package com.nearme.themespace.ui.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.util.LogUtil2;

public class CdoRefreshView extends RelativeLayout implements RefreshStateCallback {

    /**
     * The Light text and progress colors are applied on dark backgrounds and the Dark ones on
     * light backgrounds, in setBgColor.
     */
    private int textColorLight;

    private int progressColorLight;

    private int textColorDark;

    private int progressColorDark;

    /**
     * When set, {@link #setBgColor(int)} leaves background and text colors unchanged.
     */
    private boolean colorLocked;

    protected NearCircleProgressBar loadingView;

    protected TextView hintText;

    /**
     * Shown in place of hintText when a refresh finishes with new resources.
     */
    protected TextView okHintText;
    protected ImageView advancedIcon;

    protected ViewGroup contentContainer;


    /**
     * These are shared by every view that animateVisibility touches.
     */
    private Animation alphaInAnimation;
    private Animation alphaOutAnimation;

    private boolean hasLoaded;

    private String pullDownHint;
    private String releaseHint;
    /**
     * True from refreshing() until finishRefresh or reset.
     */
    private boolean refreshing;

    /**
     * Starts false; until setRefreshEnable(true), refreshing, refreshComplete, pullToRefresh,
     * releaseToRefresh and finishRefresh all return at once.
     */
    private boolean refreshEnabled;

    public CdoRefreshView(Context context) {
        this(context, null);
    }

    public CdoRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CdoRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textColorLight = Color.parseColor("#CCFFFFFF");
        progressColorLight = Color.parseColor("#33FFFFFF");

        textColorDark = Color.parseColor("#80000000");
        progressColorDark = Color.parseColor("#26000000");

        alphaInAnimation = AnimationUtils.loadAnimation(AppUtil.getAppContext(), R.anim.alpha_in);
        alphaOutAnimation = AnimationUtils.loadAnimation(AppUtil.getAppContext(), R.anim.alpha_out);

        hasLoaded = false;
        refreshing = false;
        // Inflates into this RelativeLayout, so the lookups below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout
                .layout_cdo_refrsh, this);
        loadingView = findViewById(R.id.loading_view);
        // The current drawable is cast to a library type, configured with 6.0 and set back;
        // applyProgressStyle later reconfigures the same drawable.
        if (loadingView != null) {
            if (loadingView.isIndeterminate()) {
                com.heytap.nearx.uikit.internal.widget.c.a indeterminateDrawable = (com.heytap.nearx.uikit.internal.widget.c.a) loadingView.getIndeterminateDrawable();
                indeterminateDrawable.a(6.0f);
                loadingView.setIndeterminateDrawable(indeterminateDrawable);
            } else {
                com.heytap.nearx.uikit.internal.widget.c.a progressDrawable = (com.heytap.nearx.uikit.internal.widget.c.a) loadingView.getProgressDrawable();
                progressDrawable.a(6.0f);
                loadingView.setProgressDrawable(progressDrawable);
            }
        }
        hintText = findViewById(R.id.tv_refresh_hint);
        okHintText = findViewById(R.id.tv_refresh_ok_hint);
        advancedIcon = findViewById(R.id.iv_advanced);
        contentContainer = findViewById(R.id.rl_content_container);

        com.heytap.nearx.uikit.utils.a.a(this, true);
        // loadingView is used here without a null check, so the layout must contain it. The
        // indicator and both hints start invisible.
        loadingView.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        okHintText.setVisibility(View.INVISIBLE);

        // Both prompts are read once, while the offline message is read each time it is needed.
        pullDownHint = getResources().getText(R.string.pull_down_to_refresh_resources).toString();
        releaseHint = getResources().getText(R.string.release_to_refresh_resources).toString();
    }


    /**
     * On a light color this uses the dark text color for the text and the progress indicator over
     * the dark track; otherwise it uses light text and a white indicator over the light track.
     */
    public void setBgColor(int color) {
        if (!colorLocked) {
            setBackgroundColor(color);

            if (ColorUtils.isLightColor(color)) {
                hintText.setTextColor(textColorDark);
                okHintText.setTextColor(textColorDark);
                applyProgressStyle(textColorDark, progressColorDark);
            } else {
                hintText.setTextColor(textColorLight);
                okHintText.setTextColor(textColorLight);
                applyProgressStyle(Color.WHITE, progressColorLight);
            }
        }
    }

    /**
     * Acts on whichever drawable the bar currently uses, indeterminate or determinate, passing it
     * the track color, the main color and 7.0 before setting it back.
     */
    private void applyProgressStyle(int color, int trackColor) {
        if (loadingView != null) {
            if (loadingView.isIndeterminate()) {
                com.heytap.nearx.uikit.internal.widget.c.a indeterminateDrawable = (com.heytap.nearx.uikit.internal.widget.c.a) loadingView.getIndeterminateDrawable();
                indeterminateDrawable.a(trackColor);
                indeterminateDrawable.b(color);
                indeterminateDrawable.a(7.0f);
                loadingView.setIndeterminateDrawable(indeterminateDrawable);
            } else {
                com.heytap.nearx.uikit.internal.widget.c.a progressDrawable = (com.heytap.nearx.uikit.internal.widget.c.a) loadingView.getProgressDrawable();
                progressDrawable.a(trackColor);
                progressDrawable.b(color);
                progressDrawable.a(7.0f);
                loadingView.setProgressDrawable(progressDrawable);
            }
        }
    }

    public void setContentVisibility(int visibility) {
        contentContainer.setVisibility(visibility);
    }

    /**
     * Returns to idle even while refresh is disabled: it clears refreshing, hides the indicator
     * and hint, takes okHintText out of layout with GONE, and restores the pull prompt.
     */
    @Override
    public final void reset() {
        refreshing = false;
        contentContainer.setVisibility(View.VISIBLE);
        LogUtil2.log("CdoRefreshView", "reset");
        animateVisibility(View.INVISIBLE, loadingView, hintText);
        animateVisibility(View.GONE, okHintText);
        hintText.setText(pullDownHint);
    }

    /**
     * Shows only the indicator, blanks the hint, and sets refreshing so that finishRefresh will
     * act.
     */
    @Override
    public final void refreshing() {
        if (!refreshEnabled) {
            return;
        }
        LogUtil2.log("CdoRefreshView", "refreshing");
        animateVisibility(View.VISIBLE, loadingView);
        hintText.setText("");
        refreshing = true;
    }

    /**
     * Hides the indicator but leaves the hint and the refreshing flag alone, so a later
     * finishRefresh can still show the outcome.
     */
    @Override
    public final void refreshComplete() {
        if (!refreshEnabled) {
            return;
        }
        LogUtil2.log("CdoRefreshView", "refreshComplete");
        contentContainer.setVisibility(View.VISIBLE);
        animateVisibility(View.INVISIBLE, loadingView);
    }

    /**
     * Online, shows the pull prompt; offline, shows the network message instead. Both the
     * indicator and the hint end up visible, and animateVisibility skips views that are already
     * visible.
     */
    @Override
    public final void pullToRefresh() {
        if (!refreshEnabled) {
            return;
        }
        LogUtil2.log("CdoRefreshView", "pullToRefresh");

        contentContainer.setVisibility(View.VISIBLE);

        if (NetworkUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            hintText.setText(pullDownHint);
            animateVisibility(View.VISIBLE, loadingView);
        } else {
            hintText.setText(getResources().getText(R.string.page_view_network_unauto_connect));
        }
        animateVisibility(View.VISIBLE, hintText, loadingView);
    }

    /**
     * Works like pullToRefresh, with the release prompt in place of the pull prompt.
     */
    @Override
    public final void releaseToRefresh() {
        if (!refreshEnabled) {
            return;
        }
        LogUtil2.log("CdoRefreshView", "releaseToRefresh");

        contentContainer.setVisibility(View.VISIBLE);

        if (NetworkUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            hintText.setText(releaseHint);
            animateVisibility(View.VISIBLE, loadingView);
        } else {
            hintText.setText(getResources().getText(R.string.page_view_network_unauto_connect));
        }


        animateVisibility(View.VISIBLE, loadingView, hintText);
    }

    /**
     * Does nothing unless refreshing() ran since the last finish or reset. With new resources, the
     * indicator and hint fade out and okHintText fades in; otherwise the hint shows the
     * no-more-resources message. Clearing the flag makes a second call do nothing.
     */
    public final void finishRefresh(boolean hasMoreResource) {
        if (!refreshEnabled) {
            return;
        }
        if (refreshing) {
            if (hasMoreResource) {
                animateVisibility(View.INVISIBLE, loadingView, hintText);
                animateVisibility(View.VISIBLE, okHintText);
            } else {
                animateVisibility(View.VISIBLE, hintText);
                hintText.setText(getResources().getText(R.string.has_no_more_refresh_resources));
            }
            refreshing = false;
        }
    }

    @Override
    public final boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(AppUtil.getAppContext());
    }

    /**
     * Acts only while refresh is disabled and colors are locked: a pull below
     * ColorUtils.REFRESH_THRESHOLD fades the hint out.
     */
    @Override
    public final void onPullProgress(float percent) {
        if (!refreshEnabled) {
            if (colorLocked) {
                if (percent < ColorUtils.REFRESH_THRESHOLD) {
                    animateVisibility(View.INVISIBLE, hintText);
                }
            }
        }
    }

    @Override
    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnabled = refreshEnable;
    }

    /**
     * Skips null views and views already at the target visibility, so repeated calls don't restart
     * a fade. VISIBLE fades in, INVISIBLE or GONE is set and then fades out, and any other value
     * is ignored.
     */
    private void animateVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                if (visibility == View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    view.clearAnimation();
                    view.startAnimation(alphaInAnimation);
                } else if (visibility == View.INVISIBLE || visibility == GONE) {
                    view.setVisibility(visibility);
                    view.clearAnimation();
                    view.startAnimation(alphaOutAnimation);
                }
            }
        }
    }

}
