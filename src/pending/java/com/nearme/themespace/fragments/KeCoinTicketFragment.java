/*
 * Shows the user's vouchers in a paged list, with a tip header, a history entry and a blank page
 * for the logged-out, empty and error cases. When the view is created it checks login through $1.
 * A logged-in user gets the first page through loadVouchers, and the $2 callback fills the list
 * and installs the $2$1 scroll listener. That listener requests later pages and hands the results
 * to $3. These helpers read and write the fragment's package-private views and paging flags
 * directly, so all of them rely on the same state. Login state changes and onResume decide whether
 * the tip header shows, and its update button opens an update dialog.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nearme.common.util.AppUtil;
import com.nearme.platform.opensdk.pay.PayRequest;
import com.nearme.platform.opensdk.pay.PayTask;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.adapter.VoucherAdapter;
import com.nearme.themespace.helper.AppVersionHelper;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.FooterLoadingView;
import com.nearme.themespace.util.DeviceUtil3;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.nearme.transaction.TransactionTag;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * Ke coin ticket fragment.
 */

public class KeCoinTicketFragment extends Fragment implements View.OnClickListener, AccountManager.LoginCallback,
        VoucherAdapter.Listener {
    /**
     * Static part describing the fragment's onClick. It is built once per class load and combined
     * with each click's view into a join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ON_CLICK_STATIC_PART;
    ListView listView;
    BlankButtonPage blankPage;
    ColorLoadingTextView loadingView;
    TextView historyView;
    VoucherAdapter adapter;
    FooterLoadingView footerView;
    /**
     * Set by the scroll listener before a page request and cleared by $3 on success or failure. It
     * keeps page requests from overlapping.
     */
    boolean loadingMore;
    /**
     * True once the adapter count reaches the server total or a page comes back empty. It stops
     * page requests and makes the footer show no-more.
     */
    boolean noMoreData;
    private RelativeLayout tipLayout;
    private RelativeLayout keCodeTipLayout;
    private Button updateButton;
    /**
     * Last login state received in onStateChanged, reused by onResume to refresh the tip. It stays
     * false until the first state change arrives.
     */
    private boolean loggedIn = false;

    /**
     * Number of extra pages requested. The offset sent is 20 times this value, raised before each
     * request and lowered again when a request fails.
     */
    int pageIndex = 0;
    /**
     * Wired to the blank page after an empty, null or failed first load. A tap on the page repeats
     * the first-page load, and the button does nothing.
     */
    BlankButtonPage.OnBlankPageClickListener retryListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            showLoadingState();
            loadVouchers(getActivity());
        }

        @Override
        public final void onButtonClick() {
        }
    };

    /**
     * Wired to the blank page in the logged-out state. A tap starts login with the fragment as
     * callback, so loginSuccess then loads the vouchers.
     */
    BlankButtonPage.OnBlankPageClickListener loginListener = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public final void onPageClick() {
            AccountManager.getInstance().login(KeCoinTicketFragment.this,
                    "17", KeCoinTicketFragment.this);
        }

        @Override
        public final void onButtonClick() {
        }
    };
    /**
     * Runs on the main looper because it touches views. Message 1 is queued by $2 200 ms after the
     * first page is shown.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && listView != null) {
                // The footer is hidden only when it is among the attached rows while the list is
                // scrolled to the top, meaning every row fits on screen. Example: three vouchers
                // on a tall screen hide it, while a list that needs scrolling shows it.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View v = listView.getChildAt(i);
                    if (v == footerView && listView.getFirstVisiblePosition() == 0) {
                        footerView.setVisible(false);
                        return;
                    }
                }
                footerView.setVisible(true);
            }
        }
    };

    static {
        // Runs once when the class loads and prepares the static part that onClick uses for every
        // click.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("KeCoinTicketFragment.java", KeCoinTicketFragment.class);
        ON_CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.nearme.themespace.fragments.KeCoinTicketFragment", "android.view.View", "v",
                        "", "void"), 348);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ke_coin_ticket_fragment, container, false);
        FragmentActivity activity = getActivity();
        listView = (ListView) v.findViewById(R.id.lv);
        loadingView = (ColorLoadingTextView) v.findViewById(R.id.list_content_view_progress_view);
        blankPage = (BlankButtonPage) v.findViewById(R.id.content_list_blank_page);
        blankPage.setVisibility(View.GONE);
        // The tip layout is inflated without a parent and added as the list header, so it scrolls
        // with the vouchers. It holds the tip block and the update button.
        tipLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ke_coin_tip_layout, null);
        keCodeTipLayout = (RelativeLayout) tipLayout.findViewById(R.id.lv_ke_code_tip);
        updateButton = (Button) tipLayout.findViewById(R.id.bt_update);
        updateButton.setOnClickListener(this);
        footerView = new FooterLoadingView(activity);
        listView.addHeaderView(tipLayout);
        // Passed as non-selectable and kept hidden until the handler check or paging shows it.
        listView.addFooterView(footerView, null, false);
        footerView.setVisible(false);
        adapter = new VoucherAdapter(activity, 1);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        historyView = (TextView) v.findViewById(R.id.ticket_history);
        if (AppUtil.isOversea()) {
            historyView.setText(getResources().getString(R.string.coupon_history_cat));
        } else {
            historyView.setText(getResources().getString(R.string.kebi_quan_history_cat));
        }
        // An extra footer with a minimum height of 198 px keeps empty space below the loading
        // footer at the end of the list.
        View tmp = new View(activity);
        tmp.setMinimumHeight(198);
        listView.addFooterView(tmp);
        //view history
        historyView.setOnClickListener(new KeCoinTicketFragment$4(this));
        // The login check decides the first content shown. $1 either loads vouchers or shows the
        // logged-out blank page and starts a login.
        AccountManager.getInstance().checkLogin(this, new KeCoinTicketFragment$1(this, activity));
        // From Lollipop the list's own method is used. Older versions go through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeObservers2(this);
    }

    /**
     * Always requests the first page, offset 0 with 20 items, and sends the result to $2. The
     * activity is passed as the transaction tag only when it implements TransactionTag, otherwise
     * null is passed.
     */
    void loadVouchers(Activity activity) {
        new NetRequest(activity).getKebiVouchers(activity instanceof TransactionTag ? (TransactionTag) activity : null,
                AccountManager.getInstance().getUserToken(), 0, 20, new KeCoinTicketFragment$2(this), 1, 1);
    }

    /**
     * Hides the list, the history entry and the blank page behind the loading view. It runs before
     * each first-page load so that old content is not shown during the request.
     */
    final void showLoadingState() {
        historyView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        blankPage.setVisibility(View.GONE);
    }

    /**
     * Stores the new state so onResume can reuse it, and refreshes the tip without recording a
     * statistics event.
     */
    @Override
    public final void onStateChanged(boolean result) {
        loggedIn = result;
        updateTipVisibility(result, false);
    }

    /**
     * Does nothing on devices DeviceUtil3 does not support. If logged out, the tip is hidden. If
     * logged in, the tip shows only while the app version code is at or below the scaled
     * threshold. Only a call from onResume that hides the tip records the statistics event.
     */
    private void updateTipVisibility(boolean loggedIn, boolean isResume) {
        DeviceUtil3.getInstance();
        if (!DeviceUtil3.isSupported()) {
            return;
        }

        if (loggedIn) {
            int versionCode = AppVersionHelper.getVersionCode(AppUtil.getAppContext());
            // scale the threshold to the number of digits of the version code
            int threshold = 203;
            String versionText = Integer.toString(versionCode);
            // Example: the version code 20300 has five digits, so 203 is multiplied by ten twice
            // to give 20300. That code keeps the tip visible and 20301 hides it. Codes of three
            // digits or fewer are compared with 203 directly.
            if (versionText.length() > 3) {
                threshold = 203;
                for (int i = 0; i < versionText.length() - 3; i++) {
                    threshold *= 10;
                }
            }
            if (versionCode > threshold) {
                keCodeTipLayout.setVisibility(View.GONE);
                if (isResume) {
                    reportTipClick("10003", "1232");
                }
            } else {
                keCodeTipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            keCodeTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the update button in the tip. It runs the same repeat-click filter as the history
     * listener and calls showUpdateDialog when the click passes. Any exception caught here also
     * leads to showUpdateDialog, even when that method has already run.
     */
    @Override
    public void onClick(View view) {
        // double-click filter woven around the click handler
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ON_CLICK_STATIC_PART, this, this, view);
        ClickHelper.aspectOf();
        org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
        LogUtil2.log(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        try {
            org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.log(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            if (methodSignature == null) {
                showUpdateDialog(this);
                return;
            }
            LogUtil2.log(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                showUpdateDialog(this);
                return;
            }
            View clickedView = ClickHelper.findView(proceedingJoinPoint.getArgs());
            if (clickedView == null) {
                LogUtil2.log(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                showUpdateDialog(this);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
            if (declaredAnnotations.length != 0) {
                Click click = null;
                for (Annotation annotation : declaredAnnotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    if (ClickFilter.isDoubleClick(clickedView)) {
                        ClickHelper.onClickFiltered(clickedView);
                        LogUtil2.log(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.log(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                    if (!click.except() && ClickFilter.isClickedWithin(clickedView, click.delay())) {
                        ClickHelper.onClickFiltered(clickedView);
                        LogUtil2.log(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.log(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(clickedView)) {
                    ClickHelper.onClickFiltered(clickedView);
                    LogUtil2.log(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.log(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
            showUpdateDialog(this);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + e.getMessage());
            showUpdateDialog(this);
        }
    }

    /**
     * Builds a pay request from the upper-cased region, user token, package name and version name.
     * It asks PayTask to show the optional update dialog, with $8 reporting a cancel. Every
     * Exception is caught and printed, so a failure here never reaches onClick.
     */
    private static final void showUpdateDialog(KeCoinTicketFragment fragment) {
        try {
            PayRequest request = new PayRequest();
            request.mCountryCode = AppUtil.getRegion().toUpperCase();
            request.mToken = AccountManager.getInstance().getUserToken();
            request.mPackageName = ThemeApp.instance.getPackageName();
            request.mAppVersion = ScreenUtil.getVersionName(ThemeApp.instance);
            PayTask task = new PayTask(fragment.getActivity(), request, 1002);
            task.showOptionalUpdateDialog(fragment.getActivity(), "com.nearme.atlas",
                    new KeCoinTicketFragment$8(fragment), fragment.getString(R.string.ke_code_update_title),
                    fragment.getString(R.string.ke_code_bt_cancle),
                    fragment.getString(R.string.ke_code_bt_sure), PayTask.UpdateDialogType.DISCOUNT_COUPON);
            // This event is recorded only when the dialog call returns without throwing.
            Map<String, String> map = new HashMap<String, String>();
            map.put("page_id", "5010");
            map.put("module_id", "50");
            map.put("horn_opt", "2");
            StatUtil.onEvent("10005", "1230", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a statistics event tagged with the fixed page and module ids. It is public and
     * static so that $8 can call it without holding a view.
     */
    public static void reportTipClick(String eventId, String eventCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_id", "5010");
        map.put("module_id", "50");
        StatUtil.onEvent(eventId, eventCode, map);
    }

    /**
     * Re-evaluates the tip with the last stored login state. Passing true lets a hidden tip record
     * its statistics event on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTipVisibility(loggedIn, true);
    }

    /**
     * Called after a login started from this fragment succeeds. It returns without loading when
     * the fragment is no longer attached to an activity.
     */
    @Override
    public void loginSuccess() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        } else {
            showLoadingState();
            loadVouchers(activity);
        }
    }

    /**
     * Nothing is done here, so the logged-out blank page stays until the user taps it again.
     */
    @Override
    public void loginFail() {

    }
}
