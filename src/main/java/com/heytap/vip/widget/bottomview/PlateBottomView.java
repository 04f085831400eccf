/*
 * Shows a strip of ad entries in an AdapterViewFlipper that rotates between them, opens the shown
 * entry's link when the strip is tapped, and reports click and view events through
 * UCDispatcherManager. initView must run before setData, because it finds the flipper and creates
 * the adapter that setData uses. mData is one list used by the click handler, the layout listener
 * and the adapter. setData clears and refills it, starts or stops flipping, and reports the view
 * for a single entry, while the layout listener reports views when there are two or more.
 */
package com.heytap.vip.widget.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.router.LinkInfo;
import com.heytap.vip.router.LinkInfoHelp;
import com.heytap.vip.sdk.R;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BottomFlipperAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class PlateBottomView extends FrameLayout {

    /**
     * setData clears and refills this instance rather than replacing it, so the list handed to the
     * adapter in initView stays the one being shown.
     */
    public List<VIPCardOperationResult.OperationInfo.AdInfo> mData = new ArrayList<>();

    public AdapterViewFlipper scrollingView;
    public BottomFlipperAdapter mAdapter;
    /**
     * Set once the in and out animations are attached, so setAnimation runs only on the first
     * layout change after initView.
     */
    public boolean mIsAninationSet = false;
    /**
     * Time of the last view report from the layout listener; a layout change within 500 ms of it
     * is not reported, e.g. a report at 1000 ms skips a change at 1300 ms but not one at 1600 ms.
     */
    public long mLastStatTime;
    public boolean mIsLogin = false;

    public static final int PLATE_BOTTOM_VIEW_STYLE_1 = 1;
    public static final int PLATE_BOTTOM_VIEW_STYLE_2 = 2;

    public PlateBottomView(Context context) {
        this(context, null, 0);
    }

    public PlateBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain the flipper that initView looks up by id.
        inflate(getContext(), R.layout.view_nameplate_bottom, this);
    }


    private void setAnimation() {
        scrollingView.setInAnimation(getContext(), R.animator.vf_in);
        scrollingView.setOutAnimation(getContext(), R.animator.vf_out);
        mIsAninationSet = true;
    }


    public void initView(int style) {
        scrollingView = findViewById(R.id.vf_scrolling_bottom);
        // A tap anywhere in this view acts on whichever entry the flipper is showing at that
        // moment.
        setOnClickListener(v -> {
            if (mData == null || mData.size() <= 0) {
                return;
            }
            int pos = scrollingView.getDisplayedChild();
            // The displayed child can lie beyond the current data, for example child 2 when only
            // entries 0 and 1 remain, so such taps are dropped before any report.
            if (pos >= mData.size()) {
                return;
            }
            VIPCardOperationResult.OperationInfo.AdInfo bean = mData.get(pos);
            int ad_id = bean.adId;
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("log_tag", "sdk_page");
            eventParams.put("type", "click");
            eventParams.put("ad_id", "" + ad_id);
            eventParams.put("login_status", "" + mIsLogin);
            eventParams.put("reqpkg", getContext().getPackageName());
            UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "ad_lower", eventParams);

            // The link is opened only when it resolves to a LinkInfo; otherwise the click is still
            // reported but nothing opens.
            LinkInfo linkInfo = LinkInfoHelp.getLinkInfoFromAccount(getContext(), bean.link);
            if (linkInfo != null) {
                linkInfo.open(getContext());
            }
        });
        mAdapter = new BottomFlipperAdapter(getContext(), mData, style);
        scrollingView.setAdapter(mAdapter);
        // Each entry stays for 4 * 1000 = 4000 ms before the next flip.
        scrollingView.setFlipInterval(4 * 1000);
        scrollingView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int pos = scrollingView.getDisplayedChild();
            // Views are reported here only for two or more entries, because a single entry is
            // reported once in setData instead.
            if (mData != null && mData.size() > 1 && System.currentTimeMillis() - mLastStatTime > 500 && pos < mData.size()) {
                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("log_tag", "sdk_page");
                eventParams.put("type", "view");
                eventParams.put("ad_id", "" + mData.get(pos).adId);
                eventParams.put("login_status", "" + mIsLogin);
                eventParams.put("reqpkg", getContext().getPackageName());
                UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "ad_lower", eventParams);
                mLastStatTime = System.currentTimeMillis();
            }
            if (!mIsAninationSet) {
                setAnimation();
            }
        });
    }

    public void setData(List<VIPCardOperationResult.OperationInfo.AdInfo> list, boolean isLogin) {
        mIsLogin = isLogin;
        // Clearing comes before the null check, so a null or empty list leaves the strip with no
        // entries and flipping stopped.
        mData.clear();
        if (list == null || list.size() == 0) {
            mAdapter.notifyDataSetChanged();
            if (scrollingView.isFlipping()) {
                scrollingView.stopFlipping();
            }
            return;
        }

        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Flipping is started only when it is not already running, so repeated setData calls don't
        // restart the rotation.
        if (mData.size() > 0 && !scrollingView.isFlipping()) {
            scrollingView.startFlipping();
        }

        if (mData.size() == 1) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("log_tag", "sdk_page");
            eventParams.put("type", "view");
            eventParams.put("ad_id", "" + mData.get(0).adId);
            eventParams.put("login_status", "" + mIsLogin);
            eventParams.put("reqpkg", getContext().getPackageName());
            UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "ad_lower", eventParams);
        }
    }

    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }
}
