/*
 * Shows a monthly sign-in calendar with the user's credit score, lets the user sign in for today,
 * and reports the outcome to the caller through the activity result. onCreate binds the views and
 * builds an unmarked calendar for the device's current month. If the user is logged in, it fills
 * the screen from cached sign info; otherwise it shows a logged-out state. In both cases it then
 * posts a sign-info request, whose callback object is held in a field. handleSignInfo turns a
 * sign-info result into the score, the status texts and a rebuilt calendar, using updateSignStatus
 * and buildCalendar. doSign posts the sign request, or asks the account SDK for a token when none
 * is available. curDate holds the server's current time once a result arrives, and both request
 * methods and the calendar depend on it.
 */
package com.heytap.uccreditlib.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privevik.AnimationEndListener;
import com.privevik.CalendarAdapter;
import com.privevik.CancelListener;
import com.privevik.HandlerCallback;
import com.privevik.InitRunnable;
import com.privevik.ReSigninCallback;
import com.privevik.RuleAdapter;
import com.privevik.ScrollListener;
import com.privevik.SignInfoCallback;
import com.privevik.ShortcutBadgeHelper;
import com.privevik.StatHelper;
import com.privevik.TokenCallback;
import com.privevik.UserSignCallback;
import com.heytap.nearx.theme1.color.support.v7.app.a_2;
import com.heytap.nearx.theme1.com.color.support.dialog.b_2;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.helper.CreditConstants;
import com.heytap.uccreditlib.helper.CreditsHelper;
import com.heytap.uccreditlib.helper.SPreferenceCommonHelper;
import com.heytap.uccreditlib.parser.GetSignInfoProtocol;
import com.heytap.uccreditlib.parser.UserSignProtocol;
import com.heytap.uccreditlib.widget.CustomGridView;
import com.heytap.uccreditlib.widget.ErrorLoadingView;
import com.heytap.uccreditlib.widget.HeadZoomScrollView;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;
import com.platform.usercenter.common.helper.NetInfoHelper;
import com.platform.usercenter.common.helper.WeakHandlerHelper;
import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.platform.usercenter.common.lib.utils.Utilities;
import com.platform.usercenter.common.lib.utils.Version;
import com.platform.usercenter.common.lib.utils.WeakHandler;
import com.platform.usercenter.sdk.captcha.CaptchaPageResponse;
import com.platform.usercenter.sdk.captcha.UCVerifyCaptcha;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * onCreate assigns every view field, so the methods below that touch views can only be used after
 * it has run.
 */
public class CreditSignMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One cell of the calendar grid: a weekday header, a blank padding cell before the first day,
     * or a numbered day of the month.
     */
    public static class DayItem {

        /**
         * Shown in the cell; blank padding cells get an empty string.
         */
        public String text = "";

        /**
         * 1 marks a day found in the signed-day list passed to buildCalendar; every other cell
         * keeps 0.
         */
        public int signed = 0;

        public void setSigned(int signed) {
            this.signed = signed;
        }
    }

    /**
     * 日历adapter
     */
    public CalendarAdapter calendarAdapter = null;
    /**
     * 日历GridView
     */
    public GridView calendarGrid = null;
    /**
     * calendar items
     */
    public List<DayItem> dayItems = new ArrayList<DayItem>();
    /**
     * 签到按钮
     */
    public Button signButton = null;
    /**
     * 当前月份
     */
    public TextView monthText = null;
    /**
     * scrollView
     */
    public HeadZoomScrollView contentScroll = null;
    /**
     * loading dialog
     */
    public b_2 loadingDialog;
    /**
     * menu item
     */
    public MenuItem historyMenuItem;
    /**
     * 当前时间
     */
    public Date curDate;
    /**
     * 当前天数
     */
    public int currentDay;
    /**
     * 积分
     */
    public TextView scoreText;
    /**
     * next round credit
     */
    public int nextRoundCredit = 0;
    /**
     * sign result
     */
    public int signResult = 0;
    /**
     * add anim text
     */
    public TextView addAnimText;

    /**
     * 总分
     */
    public long totalCredit;
    /**
     * 规则gridview
     */
    public CustomGridView guideGrid;
    /**
     * 签到状态
     */
    public TextView signStatusText;
    /**
     * 签到状态提示
     */
    public TextView signStatusTipsText;
    /**
     * error view
     */
    public ErrorLoadingView errorView;
    /**
     * 获取签到信息
     */
    public UCRequestCallBack<GetSignInfoProtocol.GetSignInfoResult> signInfoCallback
            = new SignInfoCallback(this);
    /**
     * 用户签到回调
     */
    public UCRequestCallBack<UserSignProtocol.UserSignResult> userSignCallback = new UserSignCallback(this);
    /**
     * user name
     */
    public String userName = "";
    /**
     * 请求的token
     */
    public String token = null;
    /**
     * 签到的时间
     */
    public long signTime = 0;
    /**
     * handler for the captcha dialog
     */
    public WeakHandler<CreditSignMainActivity> handler = WeakHandlerHelper.getWeakHandler(this,
            new HandlerCallback(this));

    /**
     * Checks the network before the view id, so no click starts a request while offline; only the
     * sign button leads on to doSign.
     */
    @Override
    public void onClick(View v) {
        if (!NetInfoHelper.isConnectNet(getActivity())) {
            showToast(R.string.dialog_net_error_none_net);
            return;
        }
        if (v.getId() == R.id.activity_credit_main_sign_btn) {
            doSign();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place whenever BaseActivity's
        // onCreate runs.
        translucentBar = true;
        super.onCreate(savedInstanceState);
        UCLogUtil.i("==creditLib sdk==", "CreditSignMainActivity onCreate");
        setContentView(R.layout.activity_credits_sign);
        calendarGrid = (GridView) findViewById(R.id.activity_credit_main_calendar);
        signButton = (Button) findViewById(R.id.activity_credit_main_sign_btn);
        signButton.setOnClickListener(this);
        signStatusTipsText = (TextView) findViewById(R.id.credits_sign_status_tips);
        signStatusText = (TextView) findViewById(R.id.credits_sign_status);
        monthText = (TextView) findViewById(R.id.activity_credit_main_current_month);
        contentScroll = (HeadZoomScrollView) findViewById(R.id.activity_credit_main_content);
        scoreText = (TextView) findViewById(R.id.credits_score);
        addAnimText = (TextView) findViewById(R.id.credites_add_anim);
        guideGrid = (CustomGridView) findViewById(R.id.credits_sign_guide);
        loadingDialog = new b_2(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setTitle(R.string.loading);
        loadingDialog.setOnCancelListener(new CancelListener(this));
        ImageView imageHeader = (ImageView) findViewById(R.id.image_header);
        contentScroll.setZoomView(imageHeader);
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        boolean hasTranclucentStatusBar = false;
        // The status bar counts as translucent when the theme's windowTranslucentStatus attribute
        // is true or a matching window flag is set; when Version.hasM() is false, it stays false.
        if (Version.hasM()) {
            TypedArray a = this.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus
            });
            try {
                hasTranclucentStatusBar = a.getBoolean(0, false);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the attribute
                // throws.
                a.recycle();
            }
            WindowManager.LayoutParams winParams = window.getAttributes();
            // Above API 23 the check looks for FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; on API 23 it
            // looks for FLAG_TRANSLUCENT_STATUS instead.
            int bits = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS : WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                hasTranclucentStatusBar = true;
            }

        }
        Resources resources = getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and statusBarHeight then
        // stays 0.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        // Adds an overlay with the status bar's height to the top of the decor view, coloured
        // black at alpha 0x99 (about 60 percent); it starts GONE.
        if (hasTranclucentStatusBar) {
            View statusBarView = new View(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            lp.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(lp);
            statusBarView.setBackgroundColor(0x99000000);
            statusBarView.setVisibility(View.GONE);
            decorView.addView(statusBarView);
        }
        Window window1 = getWindow();
        contentScroll.setOnScrollListener(new ScrollListener(this, window1));
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        initTitleBar(true, container, container);
        toolbar.setTitle(getString(R.string.activity_credit_label));
        toolbar.setTitleTextColor(getResources().getColor(R.color.color_actionbar_back_title_text_selector));
        getSupportActionBar().a(R.drawable.color_back_arrow_inverse_selector);

        errorView = (ErrorLoadingView) findViewById(R.id.credits_error_loading_view);

        // Sets a default result, so leaving before any sign-in returns RESULT_OK with SIGN_RESULT
        // 0 and SIGN_CREDIT 0.
        finishWithResult(0);
        // Must run before the adapter is created: it fills dayItems for the device's current month
        // with nothing signed and sets currentDay, which the adapter receives on the next line.
        buildCalendar(null, null);
        calendarAdapter = new CalendarAdapter(this, dayItems, currentDay);
        calendarGrid.setAdapter(calendarAdapter);
        calendarGrid.setFocusable(false);
        contentScroll.post(new InitRunnable(this));

        boolean isLogin = AccountAgent.isLogin(this, CreditConstants.APP_CODE);
        // When logged in, the cached sign-info result for this user name is shown straight away,
        // before the network request below returns.
        if (isLogin) {
            userName = AccountAgent.getUserName(this, CreditConstants.APP_CODE);
            GetSignInfoProtocol.GetSignInfoResult signInfoResult
                    = SPreferenceCommonHelper.getSignInfoResult(this, userName); // 从本地缓存获取数据
            if (signInfoResult != null) {
                handleSignInfo(signInfoResult);
            }

        } else {
            // In the logged-out state the score shows "--", the signed image is visible, and only
            // the cached rules, if any, are filled in.
            scoreText.setText("--");
            signStatusText.setText(null);
            signStatusTipsText.setText(R.string.credits_sign_tips_unlogin);
            findViewById(R.id.credits_signed_img).setVisibility(View.VISIBLE);
            // 显示规则栏
            GetSignInfoProtocol.GetSignInfoResult result = SPreferenceCommonHelper.getOldSignGuide(this);
            if (result != null) {
                setupRuleGrid(result.getData());
            }
        }
        // Runs whether or not the user is logged in; when logged out, userName is still empty and
        // the token comes from CreditsHelper as it stands.
        requestSignInfo();
        StatHelper.report("53101", getActivity());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_credits_sign, menu);
        // Kept in a field; onOptionsItemSelected matches items by id rather than through this
        // reference.
        historyMenuItem = menu.findItem(R.id.credits_history_menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Both callbacks were built with this activity as an argument; the activity drops its
        // references to them when it is destroyed.
        userSignCallback = null;
        signInfoCallback = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The history item opens SignRuleActivity, and the home arrow finishes this screen; both
        // return false instead of passing on to the base class.
        if (R.id.credits_history_menu == id) {
            Intent intent = new Intent();
            intent.setClass(this, SignRuleActivity.class);
            startActivity(intent);
            return false;
        }
        if (android.R.id.home == id) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 进行签到操作
     */
    @SuppressLint("HandlerLeak")
    public final void doSign() {
        // reqTime stays 0 until a sign-info result has set curDate. The same value is sent as
        // mCurTime and stored in signTime, and handleUserSign caches the sign only when signTime
        // is not 0.
        long reqTime = 0;
        if (AccountAgent.isLogin(this, CreditConstants.APP_CODE)) {

            // This local token is the account token and shadows the token field; the param
            // receives both, and the field starts as null.
            String token = CreditsHelper.getToken(this, CreditConstants.APP_CODE);

            if (!TextUtils.isEmpty(token)) {

                if (!TextUtils.isEmpty(token)) {
                    if (curDate != null) {
                        reqTime = curDate.getTime();
                    }
                    UserSignProtocol.UserSignParam param = new UserSignProtocol.UserSignParam(this, token, this.token);
                    param.mCurTime = reqTime;
                    param.mUserName = userName;

                    // Only the dialog's title is changed here; this method does not show the
                    // dialog.
                    loadingDialog.setTitle(R.string.activity_credit_sign_in_loading);

                    signTime = reqTime;

                    // The JSON-encoded param is posted to the URL from ShortcutBadgeHelper, and
                    // the response goes to userSignCallback.
                    UCDispatcherManager.getInstance().post(getActivity(), ShortcutBadgeHelper.getUrl(
                            90000001), UserSignProtocol.UserSignParam.toJson(param),
                            userSignCallback);
                }

                return;
            }
        }

        // Reached when the user is not logged in or the token is empty: the account SDK is asked
        // for a token, with TokenCallback as the receiver.
        AccountAgent.reqToken(getActivity(), new TokenCallback(this),
                CreditConstants.APP_CODE);
    }

    /**
     * 通过网络请求获取签到信息
     */
    public final void requestSignInfo() {
        // When offline, a toast is shown and nothing is sent, so a launch without a network keeps
        // only the cached data that onCreate showed.
        if (!NetInfoHelper.isConnectNet(this)) {
            Toast.makeText(this, R.string.dialog_net_error_none_net, Toast.LENGTH_SHORT).show();
            return;
        }
        long reqTime = 0;
        if (curDate != null) {
            reqTime = curDate.getTime();
        }
        // Unlike doSign, the request is sent even when the token or userName is empty.
        String token = CreditsHelper.getToken(this, CreditConstants.APP_CODE);
        GetSignInfoProtocol.GetSignInfoParam param = new GetSignInfoProtocol.GetSignInfoParam(this, token);
        param.mCurTime = reqTime;
        param.mUserName = userName;
        UCDispatcherManager.getInstance().post(getActivity(), ShortcutBadgeHelper.getUrl(
                90000000), GetSignInfoProtocol.GetSignInfoParam.toJson(param), signInfoCallback);
    }

    /**
     * Fades in addAnimText, whose "+N" text updateSignStatus sets; AnimationEndListener receives
     * the animation's events.
     */
    public final void playAnimation() {
        Animation transAnim = AnimationUtils.loadAnimation(this, R.anim.heytap_fade_in_fast);
        addAnimText.startAnimation(transAnim);
        transAnim.setAnimationListener(new AnimationEndListener(this));
    }

    public final void showAbnormalBehaviorDialog(String content) {
        // Nothing is built for empty content, and the dialog is shown only while isActivityAlive()
        // holds.
        if (!TextUtils.isEmpty(content)) {
            a_2 dialog = new a_2.a_3(getActivity()).a(
                    R.string.abnormal_behavior).b(content).a(R.string.get_it, null)
                    .a();
            if (isActivityAlive()) {
                dialog.show();
            }
        }
    }

    /**
     * sets the activity result
     *
     * @param result sign result
     */
    public final void finishWithResult(int result) {
        // Each call replaces the earlier result. For example, result 2 with nextRoundCredit 5
        // gives SIGN_RESULT 2 and SIGN_CREDIT 5, while result 0 gives a SIGN_CREDIT of 0 whatever
        // nextRoundCredit is.
        signResult = result;
        Intent intent = new Intent();
        intent.putExtra("SIGN_RESULT", signResult);
        intent.putExtra("SIGN_CREDIT", result == 0 ? 0 : nextRoundCredit);
        setResult(RESULT_OK, intent);
    }

    /**
     * 保存签到信息到本地缓存
     *
     * @param result      获取签到信息接口返回结果
     * @param usersignKey result json
     * @param context     context
     */
    public final void saveSignInfo(GetSignInfoProtocol.GetSignInfoResult result, String usersignKey, Context context) {
        // Only a result with code 10000, non-null data and a known userName is cached; usersignKey
        // is the raw JSON that is stored, keyed by user and the server's current time.
        if (result != null && result.getResult() == 10000
                && result.getData() != null && !TextUtils.isEmpty(userName) && result.getData() != null) {
            // When today's status is 1, the day is also recorded as signed, separately from the
            // cached result.
            if (result.getData().getTodayStatus() == 1) {
                // 已经签到
                SPreferenceCommonHelper.setCurDateUserSignedStatus(context, result.getData()
                        .getCurrentTime(), userName);
            }
            SPreferenceCommonHelper.setSignInfoResult(context, usersignKey, userName, result.getData()
                    .getCurrentTime()); // 将接口返回结果写入本地缓存
        }
    }

    public final void handleUserSign(UserSignProtocol.UserSignResult userSignResult, Context context) {
        // Acts only on a result with code 10000, data and a known userName; it updates the cache
        // and does not touch the views.
        if (userSignResult != null && userSignResult.getResult() == 10000
                && userSignResult.getData() != null && !TextUtils.isEmpty(userName)) {
            // A signTime of 0 means doSign had no curDate, so there is no day to record and
            // nothing is cached.
            if (signTime != 0) {
                try {
                    SPreferenceCommonHelper.setCurDateUserSignedStatus(context, signTime, userName);

                    GetSignInfoProtocol.GetSignInfoResult getResult
                            = SPreferenceCommonHelper.getSignInfoResult(context, userName);
                    if (getResult != null && getResult.getData() != null) {
                        // Patches the cached sign-info so that a later cached display shows today
                        // as signed: today's status becomes 1, and the cached current time is
                        // added to the signed-day list.
                        getResult.getData().setTodayStatus(1);
                        getResult.getData().getContinuousDate().add(getResult.getData().getCurrentTime());
                        SPreferenceCommonHelper.setSignInfoResult(context,
                                GetSignInfoProtocol.GetSignInfoResult.toJson(getResult), userName, signTime);
                    }
                } catch (Exception e) {
                    // Any failure while patching the cache is printed and ignored, so the sign
                    // response itself is not affected.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 开始验证图形验证码
     *
     * @param captchaPageResp 验证码页面
     */
    public final void showCaptchaDialog(CaptchaPageResponse captchaPageResp) {
        // Returns without action when there is no page or its html is empty; otherwise the captcha
        // result comes back through the weak handler to HandlerCallback.
        if (captchaPageResp == null || TextUtils.isEmpty(captchaPageResp.html)) {
            return;
        }
        UCVerifyCaptcha.getVerifyCaptcha().startCaptchaDialogActivity(this, handler,
                captchaPageResp.dialogSize, captchaPageResp.html, true);
    }

    /**
     * 处理getsiginfo返回的结果
     *
     * @param siginResult 返回的签到结果
     */
    public final void handleSignInfo(GetSignInfoProtocol.GetSignInfoResult siginResult) {
        if (siginResult == null) {
            return;
        }
        GetSignInfoProtocol.SignInfoResultData dataresult = siginResult.getData();
        if (dataresult != null) {
            // When the data has no rule entries, setupRuleGrid returns true and the method returns
            // before the score, status or calendar are updated.
            if (setupRuleGrid(dataresult)) {
                return;
            }
            /* 设置积分 **/
            totalCredit = dataresult.getAmount() + dataresult.getNextRoundCredit();
            scoreText.setText(String.valueOf(dataresult.getAmount()));
            nextRoundCredit = dataresult.getNextRoundCredit();
            // Result 2 is set only while signResult is still 0, so a result already set by an
            // earlier call is not overwritten.
            if (dataresult.getTodayStatus() == 1 && signResult == 0) {
                finishWithResult(2);
            }
            /* 更新日历的数据，当月已签到状态 **/
            curDate = new Date(siginResult.getData().getCurrentTime());
            updateSignStatus(dataresult.getTodayStatus(), dataresult.getContinuousTimes(), dataresult.getNextRoundCredit());
            UCLogUtil.i("cur date :" + curDate.toString());
            // Each timestamp becomes a day of the month in the device calendar. Only timestamps in
            // the same year and month as curDate are kept, and only their day number is used.
            List<Long> timeList = siginResult.getData().getContinuousDate();
            // A null or empty list skips the rebuild, so the calendar keeps the month and marks it
            // last had.
            if (timeList != null && timeList.size() > 0) {
                Date temMinDate = new Date(timeList.get(0));
                Calendar c = Calendar.getInstance();
                Calendar cur = Calendar.getInstance();
                cur.setTime(curDate);
                List<Integer> days = new ArrayList<Integer>();
                for (int i = 0; i < timeList.size(); i++) {
                    // One Date object is reused for every timestamp. For example, timestamps on
                    // days 3 and 4 of curDate's month plus one from the previous month give days
                    // [3, 4].
                    Date temDate = temMinDate;
                    temDate.setTime(timeList.get(i));
                    c.setTime(temDate);
                    if (c.get(Calendar.YEAR) == cur.get(Calendar.YEAR)
                            && c.get(Calendar.MONTH) == cur.get(Calendar.MONTH)) {
                        days.add(c.get(Calendar.DAY_OF_MONTH));
                    }
                }
                buildCalendar(curDate, days);
                // The adapter receives the rebuilt list and redraws it; the currentDay it was
                // given in onCreate is not passed again.
                if (dayItems.size() > 0) {
                    calendarAdapter.items = dayItems;
                    calendarAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // setup rule
    public final boolean setupRuleGrid(GetSignInfoProtocol.SignInfoResultData info) {
        // Returns true, leaving the grid as it was, when the rule list is null or empty. Otherwise
        // it uses one column per rule, so 4 rules fill a single row of 4. info must not be null.
        List<GetSignInfoProtocol.RuleEntity> entities = info.getRuleEntities();
        if (Utilities.isNullOrEmpty(entities)) {
            return true;
        }
        guideGrid.setNumColumns(entities.size());
        RuleAdapter ruleAdapter = new RuleAdapter(this, entities);
        guideGrid.setAdapter(ruleAdapter);
        return false;
    }

    public final void updateSignStatus(int todayStatus, int czSignDayInOneRound, int nextRoundCredit) {
        // When signed, the tip shows nextRoundCredit through HTML, the signed image is visible,
        // the "+N" text for playAnimation is set, and the button is disabled; otherwise the credit
        // is shown as the status, the image is hidden and the button is enabled.
        if (todayStatus == 1) {
            String text = getString(R.string.credits_sign_status_tip_signed, nextRoundCredit);
            signStatusTipsText.setText(Html.fromHtml(text));
            signStatusText.setText(null);
            findViewById(R.id.credits_signed_img).setVisibility(View.VISIBLE);
            addAnimText.setText("+" + String.valueOf(nextRoundCredit));
            signButton.setText(R.string.activity_credit_signed_in_text);
            signButton.setEnabled(false);
        } else {
            signStatusTipsText.setText(R.string.credits_sign_status_tip_unsign);
            signStatusText.setText(String.valueOf(nextRoundCredit));
            findViewById(R.id.credits_signed_img).setVisibility(View.INVISIBLE);
            signButton.setText(R.string.activity_credit_sign_in_text);
            signButton.setEnabled(true);
        }
    }

    public void handleSignError(int resultCode, String msgError) {
        // Result codes 3031, 3040 and 10202 start a re-sign-in through the account SDK, handled by
        // ReSigninCallback; any other code shows msgError.
        if (resultCode == 3031 || resultCode == 3040 ||
                resultCode == 10202) {
            AccountAgent.reqReSignin(this, new ReSigninCallback(this), CreditConstants.APP_CODE);
        } else {
            showErrorMessage(msgError);
        }
    }

    /**
     * build calendar
     *
     * @param curDate       当前时间
     * @param dayItemStatus 签到数据
     */
    public final void buildCalendar(Date curDate, List<Integer> dayItemStatus) {
        // Builds the grid as a header row of weekday labels, then DAY_OF_WEEK minus 1 blank cells,
        // then one cell per day. For example, a 30-day month starting on a Wednesday (DAY_OF_WEEK
        // 4, with Sunday as 1) gives 3 blanks and 7 + 3 + 30 = 40 items.
        dayItems.clear();
        Calendar calendar = Calendar.getInstance();
        // A null curDate leaves the calendar at the device's current time.
        if (curDate != null) {
            calendar.setTime(curDate);
        }

        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // currentDay and the month label are read before the calendar is moved to day 1; after the
        // move, only the weekday of the first day is read.
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        monthText.setText(formatter.format(calendar.getTime()));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        UCLogUtil.i("dayOfWeek = " + dayOfWeek + ", month = " + (calendar.get(Calendar.MONTH) + 1) + " . days = "
                + days + ". mCurDay = " + currentDay);
        String[] weeks = getResources().getStringArray(R.array.week_simple);
        for (int i = 0; i < weeks.length; i++) {
            DayItem dayItem = new DayItem();
            dayItem.text = weeks[i];
            dayItems.add(dayItem);
        }
        for (int i = 1; i < dayOfWeek; i++) {
            DayItem dayItem = new DayItem();
            dayItem.text = "";
            dayItems.add(dayItem);

        }
        for (int i = 1; i <= days; i++) {
            DayItem dayItem = new DayItem();
            dayItem.text = String.valueOf(i);
            if (dayItemStatus != null) {
                // A day is marked signed if it appears anywhere in the list; duplicates only set
                // the same flag again, and days outside 1..days are never matched.
                for (int j = 0; j < dayItemStatus.size(); j++) {
                    if (dayItemStatus.get(j) == i) {
                        dayItem.setSigned(1);
                    }
                }
            }
            dayItems.add(dayItem);

        }
    }
}
