/*
 * Footer for paged lists that shows one of three rows inflated from footer_loading: a loading
 * spinner, a "more" message row, or a no-more row. Each show method makes one row VISIBLE and
 * hides the other two with GONE. The visible flag set by setVisible turns any later request for
 * VISIBLE into INVISIBLE, so a hidden footer keeps its space but draws nothing. showLoading and
 * showMoreText bypass that flag through super.setVisibility, while showNoMore goes through the
 * override and so respects it.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.common.util.NetworkUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.settings2.SettingsHelper;
import com.brivozo.widget.NearCircleProgressBar;

public class FooterLoadingView extends RelativeLayout {

    private ViewGroup rootView;
    private ViewGroup loadingRoot;
    private ViewGroup moreRoot;
    private ViewGroup noMoreRoot;
    private TextView moreText;

    private NearCircleProgressBar progressBar;

    /**
     * When false, the setVisibility override turns VISIBLE into INVISIBLE.
     */
    private boolean visible = true;

    public FooterLoadingView(Context context) {
        this(context, null);
    }

    public FooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this view itself, so rootView is the footer, not
        // the inflated child.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.footer_loading, this, true);
        loadingRoot = (ViewGroup) rootView.findViewById(R.id.loading_root);
        moreRoot = (ViewGroup) rootView.findViewById(R.id.more_root);
        moreText = (TextView) rootView.findViewById(R.id.more_text);
        noMoreRoot = (ViewGroup) rootView.findViewById(R.id.no_more_root);
        progressBar = (NearCircleProgressBar) findViewById(R.id.footer_loading_progress);
        setTag(R.id.tag_footer, "NO_MORE_FOOTER");
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE is intercepted; GONE and INVISIBLE pass through, so setVisible(false)
        // followed by setVisibility(VISIBLE) gives INVISIBLE.
        if (visibility == VISIBLE) {
            super.setVisibility(visible ? VISIBLE : INVISIBLE);
        } else {
            super.setVisibility(visibility);
        }
    }

    public final void showLoading() {
        // super is used so the spinner shows even after setVisible(false).
        super.setVisibility(VISIBLE);
        rootView.setVisibility(VISIBLE);
        loadingRoot.setVisibility(VISIBLE);
        moreRoot.setVisibility(GONE);
        noMoreRoot.setVisibility(GONE);
    }

    public final void showMoreText() {
        // With no network, the message explains why; with a network, the text is the plain "no
        // data" prompt.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            moreText.setText(getNetworkUnconnectedDes());
        } else {
            moreText.setText(getContext().getString(R.string.footer_view_warning_get_product_nodata_up));
        }
        super.setVisibility(VISIBLE);
        rootView.setVisibility(VISIBLE);
        loadingRoot.setVisibility(GONE);
        noMoreRoot.setVisibility(GONE);
        moreRoot.setVisibility(VISIBLE);
    }

    /**
     * Airplane mode is checked first, then an absent SIM, otherwise the generic message; for
     * example, airplane mode with a SIM inserted gives the flight-mode text.
     */
    private String getNetworkUnconnectedDes() {
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        int simState = manager.getSimState();
        boolean isAllow = SettingsHelper.isAirplaneModeOn(getContext());
        if (isAllow) {
            return getContext().getString(R.string.page_view_flight_mode);
        }
        if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            return getContext().getString(R.string.page_view_no_network);
        }
        return getContext().getString(R.string.page_view_network_unauto_connect);
    }

    public final void showNoMore() {
        // This call goes through the override, so after setVisible(false) the no-more state stays
        // INVISIBLE.
        setVisibility(VISIBLE);
        rootView.setVisibility(VISIBLE);
        loadingRoot.setVisibility(GONE);
        moreRoot.setVisibility(GONE);
        noMoreRoot.setVisibility(VISIBLE);
        // The tag hides only the no-more row, using INVISIBLE rather than GONE so the footer keeps
        // its height.
        if (getTag(R.id.tag_no_more_invisible) instanceof String && ((String) getTag(R.id.tag_no_more_invisible)).equals("NO_MORE_FOOTER_INVISIBLE")) {
            noMoreRoot.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Clickability is forwarded only to the "more" row; the footer itself is not changed by
        // this call.
        moreRoot.setClickable(clickable);
    }
}
