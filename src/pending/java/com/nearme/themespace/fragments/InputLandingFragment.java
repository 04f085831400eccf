/*
 * Styles a landing page from server data and fades the host activity's header as the card list
 * scrolls. bindExtData reads a background image URL, a background color and an action parameter
 * from a ViewLayerWrapDto's ext map. It loads the image into the root view and hands the color and
 * parameter to the activity. onCreateView attaches ScrollProgressListener, which turns scroll
 * distance into an alpha ratio for the same activity. Neither path reaches the activity unless it
 * is an InputLandingActivity that is not destroyed.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.base.ImageLoadListener;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.activities.InputLandingActivity;
import com.nearme.themespace.ui.OnDistanceRecyclerViewScrollListener;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InputLandingFragment extends PathCardsFragment {

    @Override
    protected final void bindExtData(Object data) {
        if (data != null && (data instanceof ViewLayerWrapDto)) {
            Map<String, Object> ext = ((ViewLayerWrapDto) data).getExt();
            if (ext != null) {
                Object picObj;
                String backgroundPic;
                // Each ext value counts only if it is a String; a missing key or a value of
                // another type becomes the empty string.
                if (ext != null && (picObj = ext.get(ExtConstants.BACK_GROUND_PIC)) instanceof String) {
                    LogUtil2.debug("ExtUtil", ExtConstants.BACK_GROUND_PIC + "=" + picObj.toString());
                    backgroundPic = (String) picObj;
                } else {
                    backgroundPic = "";
                }
                Object rgbObj;
                String backgroundRgb;
                if (ext != null && (rgbObj = ext.get(ExtConstants.BACK_GROUND_RGB)) instanceof String) {
                    LogUtil2.debug("ExtUtil", ExtConstants.BACK_GROUND_RGB + "=" + rgbObj.toString());
                    backgroundRgb = (String) rgbObj;
                } else {
                    backgroundRgb = "";
                }
                // The image loads asynchronously, and BackgroundImageListener sets the result as
                // the root view's background when it arrives. Nothing is loaded when the URL is
                // empty or the root view does not exist yet.
                if (!TextUtils.isEmpty(backgroundPic) && getRootView() != null) {
                    ImageOptions.Builder builder = new ImageOptions.Builder().setCacheEnabled(true).setImageListener(new BackgroundImageListener(getRootView()));
                    ImageLoadHelper.loadImage(getRootView().getContext(), backgroundPic, builder.build());
                }
                // Falls back to black when no background color is given
                int backgroundColor = Color.parseColor(TextUtils.isEmpty(backgroundRgb) ? "#000000" : backgroundRgb);
                // Color.parseColor above throws IllegalArgumentException for a non-empty string it
                // cannot read, so such a value stops the method before the color or action
                // parameter is delivered.
                Activity activity = getActivity();
                if (activity != null && !activity.isDestroyed() && activity instanceof InputLandingActivity) {
                    ((InputLandingActivity) activity).setPageBackgroundColor(backgroundColor);
                }
                Object actionObj;
                String actionParam;
                if (ext != null && (actionObj = ext.get(ExtConstants.ACTION_PARAM)) instanceof String) {
                    LogUtil2.debug("ExtUtil", ExtConstants.ACTION_PARAM + "=" + actionObj.toString());
                    actionParam = (String) actionObj;
                } else {
                    actionParam = "";
                }
                // An empty actionParam is still passed on, so a missing key replaces any earlier
                // value with "".
                Activity activity2 = getActivity();
                if (activity2 != null && !activity2.isDestroyed() && activity2 instanceof InputLandingActivity) {
                    ((InputLandingActivity) activity2).setActionParam(actionParam);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Without a card list or a live activity no listener is added, and the header then never
        // fades.
        if (!(cardRecyclerView == null || getActivity() == null || getActivity().isDestroyed())) {
            cardRecyclerView.setMaxOverScrollY(1);
            cardRecyclerView.addOnScrollListener(new ScrollProgressListener(cardRecyclerView, getActivity()));
        }
        return onCreateView;
    }

    /**
     * Keeps only weak references to the list and the activity, so this listener, which is
     * registered on the list, does not keep either of them reachable.
     */
    private static final class ScrollProgressListener extends OnDistanceRecyclerViewScrollListener {
        private BaseCardsFragment.HeaderState scrollState;
        /**
         * Scroll distance at which alpha reaches 1. For example, a distance of 105 gives 0.5, 420
         * gives 1, and a negative distance gives 0.
         */
        private float scrollThresholdPx = 210.0f;
        private WeakReference<Activity> activityRef;
        private WeakReference<RecyclerView> recyclerViewRef;

        public ScrollProgressListener(RecyclerView recyclerView, Activity activity) {
            this.recyclerViewRef = new WeakReference(recyclerView);
            this.activityRef = new WeakReference(activity);
        }

        @Override
        protected final RecyclerView getRecyclerView() {
            // Returns null once the list has been collected, as well as when no reference was set.
            if (this.recyclerViewRef != null) {
                return (RecyclerView) this.recyclerViewRef.get();
            }
            return null;
        }

        @Override
        protected final void onDistanceChanged(int distance, int oldDistance) {
            // One HeaderState is created on first use and then reused, so every update hands the
            // activity the same object.
            if (this.scrollState == null) {
                this.scrollState = new BaseCardsFragment.HeaderState();
            }
            // Scroll progress clamped to [0, 1]
            float progress = ((float) distance) / this.scrollThresholdPx;
            if (progress < 0.0f) {
                this.scrollState.alphaRatio = 0.0f;
            } else if (progress < 1.0f) {
                this.scrollState.alphaRatio = progress;
            } else {
                this.scrollState.alphaRatio = 1.0f;
            }
            // If the activity has been collected, get returns null, the instanceof test fails and
            // this update is dropped.
            Activity activity = (Activity) this.activityRef.get();
            if (activity instanceof InputLandingActivity) {
                ((InputLandingActivity) activity).onAlphaChanged(this.scrollState);
            }
        }
    }

    /**
     * As an inner class it holds a reference to the fragment, as well as the root view captured
     * when the load started.
     */
    private final class BackgroundImageListener implements ImageLoadListener {
        private View backgroundView;

        public BackgroundImageListener(View backgroundView) {
            this.backgroundView = backgroundView;
        }

        @Override
        public final boolean onLoadingComplete(String url, Bitmap bitmap) {
            // A null bitmap or view leaves the current background unchanged.
            if (!(this.backgroundView == null || bitmap == null)) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                this.backgroundView.setBackground(bitmapDrawable);
            }
            return true;
        }

        @Override
        public final void onLoadingStarted(String url) {
        }

        /**
         * A failed load changes nothing, so the view keeps its existing background and the color
         * already sent to the activity still applies.
         */
        @Override
        public final boolean onLoadingFailed(String url, Exception exception) {
            return false;
        }
    }
}
