/*
 * Activity that shows the user's credit total, a monthly sign-in calendar, a row of sign reward
 * rules and a sign button. onCreate runs initView and then initData; initData first shows cached
 * sign info (or a logged-out placeholder) and then calls reqSignInfo. Every request goes through
 * DispatcherManager with mRequestCallBack, which shows the loading dialog and hands the response
 * to a ParserTask. mOnParserCallback then branches on the op id: 90000000 (sign info) or 90000001
 * (sign). mCreditList is shared with mDateAdapter and rebuilt in place. mCurDate, mCurSignCredit
 * and mSignResult carry server state into later requests and into the result returned to the
 * caller.
 */
package com.oppo.uccreditlib.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.calvofen.support.dialog.app.RotatingProgressDialog;
import com.nearme.aidl.UserEntity;
import com.oppo.uccreditlib.DispatcherManager;
import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.CreditConstants;
import com.oppo.uccreditlib.helper.CreditsHelper;
import com.oppo.uccreditlib.helper.ErrorStringProvider;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.NetInfoHelper;
import com.oppo.uccreditlib.helper.SPreferenceCommonHelper;
import com.oppo.uccreditlib.helper.TranslucentBarUtil;
import com.oppo.uccreditlib.helper.Utilities;
import com.oppo.uccreditlib.http.CustomHttpResult;
import com.oppo.uccreditlib.http.ParserTask;
import com.oppo.uccreditlib.http.UrlHelper;
import com.oppo.uccreditlib.http.onParserCallback;
import com.oppo.uccreditlib.http.onRequestCallBack;
import com.oppo.uccreditlib.parser.GetSignInfoProtocol;
import com.oppo.uccreditlib.parser.UserSignProtocol;
import com.heytap.uccreditlib.widget.CustomGridView;
import com.heytap.uccreditlib.widget.HeadZoomScrollView;
import com.oppo.uccreditlib.widget.SystemBarTintManager;
import com.oppo.usercenter.sdk.AccountAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks only for the sign button; the scroll listener built in initView recolours the
 * action bar and status bar as the header scrolls away.
 */
public class CreditSignMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Grid cells in display order: weekday labels, then blank padding before the 1st, then one
     * cell per day. The same list instance is held by mDateAdapter, so initCalendar clears and
     * refills it rather than replacing it.
     */
    private List<SignEntity> mCreditList = new ArrayList<SignEntity>();
    private GridView mSignGridView;
    private Button mSignBtn;
    private TextView mCurDateTV;
    private TextView mSignTotal;
    private TextView mSignAmin;
    private CustomGridView mCreditsGuideView;
    /**
     * Server time from the last sign-info response; it stays null until one arrives. It is sent as
     * mCurTime in both requests (0 while null) and picks the month the calendar shows.
     */
    private Date mCurDate;
    /**
     * Total shown once the sign animation ends: amount plus next-round credit, e.g. 120 + 5 = 125.
     */
    private long mNextSignTotal;
    private int mCurSignCredit = 0;
    /**
     * 0 = nothing recorded, 1 = signed in this screen, 2 = server already reported today as
     * signed; copied into SIGN_RESULT by setActivityResult.
     */
    private int mSignResult = 0;
    private String mCurUserName = "";
    private HeadZoomScrollView mContent;
    private RotatingProgressDialog mLoadingDialog;
    private MenuItem mRightMenu;
    private SystemBarTintManager mTintManager;
    private CreditMonthAdapter mDateAdapter;
    /**
     * Day of month of the date given to initCalendar; it is passed to the adapter only when the
     * adapter is created.
     */
    private int mCurDay;
    private TextView mSignTipTV;
    private TextView mSignStatus;
    int theme = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The scroll listener in initView tints the bars only while this flag is true.
    	mIsNeedRedrawTranslucentBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_sign);
        // initView must come first because initData writes to the views and grid it looks up.
        initView();
        initData();
        DispatcherManager.getInstance().onEvent("53101", getSelfContext());
    }
    
    private void initData() {
        // Sets a result of SIGN_RESULT 0 and SIGN_CREDIT 0, so the caller still gets extras if the
        // user leaves before any response.
        setActivityResult(0);

        // Builds the grid for the device's current month with nothing marked, and sets mCurDay
        // before the adapter is created from it.
        initCalendar(null, null);

        mDateAdapter = new CreditMonthAdapter(this, mCreditList, mCurDay);
        mSignGridView.setAdapter(mDateAdapter);
        mSignGridView.setFocusable(false);
        // Posted so the scroll to the top runs on a later pass of the UI thread, after the grid
        // has been filled.
        mContent.post(new Runnable() {
            public void run() {
                mContent.fullScroll(View.FOCUS_UP); // 滚动ScrollView至顶部
            }
        });
        
        // Logged in: show the cached sign info for that user name. Logged out: placeholders, the
        // logged-out tip, the signed image, and only the cached reward guide.
        if(AccountAgent.isLogin(this, CreditConstants.APP_CODE)) {
        	mCurUserName = AccountAgent.getUserName(this, CreditConstants.APP_CODE);
        	GetSignInfoProtocol.GetSignInfoResult mSignInfoResult = SPreferenceCommonHelper.getSignInfoResult(this, mCurUserName);
        	if(mSignInfoResult != null) {
        		refreshView(mSignInfoResult);
        	}
        } else {
            mSignTotal.setText("--");
            mSignStatus.setText(null);
            mSignTipTV.setText(R.string.credits_sign_tips_unlogin);
            findViewById(R.id.credits_signed_img).setVisibility(View.VISIBLE);
        	GetSignInfoProtocol.GetSignInfoResult mSignInfoResult = SPreferenceCommonHelper.getOldSignGuide(this);
        	if(mSignInfoResult != null) {
            	refreshGuide(mSignInfoResult.getData());
            }
        }
        // Runs in both branches; reqSignInfo itself returns early when there is no network.
        reqSignInfo();
    }

    private void initView() {
    	mSignGridView = (GridView)findViewById(R.id.activity_credit_main_calendar);
        mSignBtn = (Button)findViewById(R.id.activity_credit_main_sign_btn);
        mSignBtn.setOnClickListener(this);
        mSignTipTV = (TextView)findViewById(R.id.credits_sign_status_tips);
        mSignStatus = (TextView)findViewById(R.id.credits_sign_status);
        mCurDateTV = (TextView)findViewById(R.id.activity_credit_main_current_month);
        mContent = (HeadZoomScrollView)findViewById(R.id.activity_credit_main_content);
        mSignTotal = (TextView)findViewById(R.id.credits_score);
        mSignAmin = (TextView)findViewById(R.id.credites_add_anim);
        mCreditsGuideView = (CustomGridView)findViewById(R.id.credits_sign_guide);

        mLoadingDialog = new RotatingProgressDialog(this);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setTitle(R.string.loading);
        // Cancelling the loading dialog closes the whole screen, not just the request.
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        ImageView headerView = (ImageView)findViewById(R.id.image_header);
        mContent.setZoomView(headerView);
        
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(mActionBarBackgroundDrawable);
        
        mTintManager = new SystemBarTintManager(this);  
        final Window window = getWindow();
        mContent.setOnScrollListener(new HeadZoomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l,int t,int oldl,int oldt) {      
            	if (mIsNeedRedrawTranslucentBar) {
	                int headerHeight = bar.getHeight();
	                // Scroll offset is clamped to the action bar height, e.g. height 150 and t =
	                // 60 gives 0.4, and t = 400 gives 1.0.
	                float ratio = (float)Math.min(Math.max(t, 0), headerHeight) / headerHeight;
                    mTintManager.setStatusBarTintEnabled(true);
                    mTintManager.setStatusBarTintResource(R.color.color_status_bar_color);    
                    mTintManager.setStatusBarAlpha(ratio);
	                // Above 0.9 the bar switches to red icons and a dark status bar; e.g. t = 140
	                // of 150 gives 0.93.
	                if (ratio > 0.9) {// 切换actionbar
	                    bar.setHomeAsUpIndicator(R.drawable.icon_home_red);
	                    setTitleColor(bar, getResources().getColor(R.color.oppo_action_bar_title_text_color));
	                    // mRightMenu stays null until onCreateOptionsMenu has run, so early scroll
	                    // events skip the icon swap.
	                    if (mRightMenu != null) {
	                        mRightMenu.setIcon(R.drawable.uc_icon_right_red);
	                    }
                        TranslucentBarUtil.toStatusbarDark(window);
	                } else {
	                    bar.setHomeAsUpIndicator(R.drawable.color_back_arrow_inverse_selector);
	                    setTitleColor(bar, getResources().getColor(R.color.color_actionbar_back_title_text_selector));
	                    if (mRightMenu != null) {
	                        mRightMenu.setIcon(R.drawable.uc_ic_checked_normal);
	                    }
                        TranslucentBarUtil.toStatusbarLight(window);
	                }

	                // Bar background opacity follows the same ratio, e.g. 0.4 gives alpha 102.
	                int alpha = (int) (255 * ratio);
	                mActionBarBackgroundDrawable.setAlpha(alpha);
            	}
            }
        });
    }

	/**
	 * Updates the total, button, result and calendar from a sign-info result. Nothing beyond the
	 * guide is updated when the reward rule list is empty.
	 */
	private void refreshView(GetSignInfoProtocol.GetSignInfoResult sir) {
		if (sir != null) {
			GetSignInfoProtocol.SignInfoResultData sid = sir.getData();
			// refreshGuide also draws the guide as a side effect, and it returns true when there
			// are no rules.
			if (sid != null && !refreshGuide(sid)) {
				mNextSignTotal = sid.getAmount() + sid.getNextRoundCredit();
				mSignTotal.setText(String.valueOf(sid.getAmount()));
				mCurSignCredit = sid.getNextRoundCredit();
				// Records 2 only when nothing is recorded yet, so a later refresh does not
				// overwrite the 1 set after signing in this screen.
				if (sid.getTodayStatus() == 1 && mSignResult == 0) {
				    setActivityResult(2);
				}
				// The server time, not the device clock, decides which month is drawn and is sent
				// back in later requests.
				mCurDate = new Date(sir.getData().getCurrentTime());
				refreshSignBtnStatus(sid.getTodayStatus(), sid.getContinuousTimes(), sid.getNextRoundCredit());

				LogUtil.i("cur date :" + mCurDate.toString());
		        // Server timestamps in the current month are reduced to day-of-month numbers in the
		        // device's default time zone. The calendar marks cells by those numbers alone.
		        List<Long> days = sir.getData().getContinuousDate();
                // With no sign dates the calendar is not rebuilt and keeps the month it already
                // shows.
                if (days != null && days.size() > 0) {
                    // One Date object is reused for every timestamp in the loop.
                    Date date = new Date(days.get(0));// 起始签到日期
                    Calendar signCal = Calendar.getInstance();
                    Calendar curCal = Calendar.getInstance();
                    curCal.setTime(mCurDate);
                    List<Integer> signDays = new ArrayList<Integer>();
                    for (int i = 0; i < days.size(); i++) {
                        date.setTime(days.get(i));
                        signCal.setTime(date);
                        if (signCal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)
                                && signCal.get(Calendar.MONTH) == curCal.get(Calendar.MONTH)) {
                            // For example, dates on the 30th of last month and the 2nd and 3rd of
                            // this month give [2, 3].
                            signDays.add(signCal.get(Calendar.DAY_OF_MONTH));
                        }
                    }
                    // Rebuilds mCreditList in place for the server's month; the adapter then
                    // receives the same list together with the signed days.
                    initCalendar(mCurDate, signDays);
                    if (mCreditList.size() > 0) {
                        mDateAdapter.updateAll(mCreditList, signDays);
                    }
                }
			}
		}
	}

	/**
	 * Expects a non-null data object. When the rule list is null or empty, the guide view keeps
	 * whatever adapter it had before.
	 */
	private boolean refreshGuide(GetSignInfoProtocol.SignInfoResultData sid) {
	    boolean guideDataEmpty = false;
        List<GetSignInfoProtocol.RuleEntity> guids = sid.getRuleEntities();
        if (Utilities.isNullOrEmpty(guids)) {
            guideDataEmpty = true;
        } else {
            // One column per rule keeps every rule in a single row.
            mCreditsGuideView.setNumColumns(guids.size());
            mCreditsGuideView.setAdapter(new CreditsSignGuideAdapter(this, guids));
        }
	    return guideDataEmpty;
	}

    /**
     * Status 1 means signed today: an HTML tip formatted with nextCredits, the signed image, "+N"
     * text ready for the animation and a disabled button. Any other status shows the credits on
     * offer and enables the button.
     */
    private void refreshSignBtnStatus(int status, int count, int nextCredits) {
        if (status == 1) {
            String str = getString(R.string.credits_sign_status_tip_signed, nextCredits);
            mSignTipTV.setText(Html.fromHtml(str));
            mSignStatus.setText(null);
            findViewById(R.id.credits_signed_img).setVisibility(View.VISIBLE);
            mSignAmin.setText("+" + nextCredits);
            mSignBtn.setText(R.string.activity_credit_signed_in_text);
            mSignBtn.setEnabled(false);
        } else {
            mSignTipTV.setText(R.string.credits_sign_status_tip_unsign);
            mSignStatus.setText(String.valueOf(nextCredits));
            findViewById(R.id.credits_signed_img).setVisibility(View.INVISIBLE);
            mSignBtn.setText(R.string.activity_credit_sign_in_text);
            mSignBtn.setEnabled(true);
        }
    }

    /**
     * 处理指定的网络错误
     * 
     * @param v
     *            错误码
     * @param msg
     *            错误描述
     */
    protected void dealNetError(int v, String msg) {
        // These three codes start a re-login. Only a result of 30001001 with a non-empty token
        // then reloads the sign info; any other code is shown as a toast.
        switch (v) {
            // 需要重新登录的错误码
            case 3031:
            case 3040:
            case 10202:
                // The Handler is created on the UI thread here, so its callback can touch views
                // directly.
                AccountAgent.reqReSignin(this, new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        UserEntity mEntity = (UserEntity) msg.obj;
                        if (mEntity != null) {
                            LogUtil.i("entity = " + mEntity.toString());
                            if (30001001 == mEntity.getResult()
                                    && !TextUtils.isEmpty(mEntity.getAuthToken())) {
                                reqSignInfo(); // 获取用户账户积分信息
                            }
                        }
                    }
                }, CreditConstants.APP_CODE);
                break;
            default:
                showToast(ErrorStringProvider.getErrorMsg(this, v, msg));
                break;
        }
    }

    /**
     * Shared by both requests. Start shows the loading dialog, and finish passes the raw result to
     * a ParserTask, whose outcome arrives in mOnParserCallback.
     */
    private onRequestCallBack mRequestCallBack = new onRequestCallBack() {
        @Override
        public void onReqStart() {
            mLoadingDialog.show();
        }

        @Override
        public void onReqLoading() {

        }

        @Override
        public void onReqFinish(CustomHttpResult params, String serverUrl) {
            LogUtil.i("op id = " + params.mOpId);
            // serverUrl is passed as the task's execute argument.
            new ParserTask(getSelfContext(), params, mOnParserCallback).execute(serverUrl);            
        }
    };

    private onParserCallback mOnParserCallback = new onParserCallback() {
        @Override
        public void onParserFinish(CustomHttpResult httpResult, Object result) {
        	// The content is made visible on every parsed response, whatever its outcome.
        	mContent.setVisibility(View.VISIBLE);
            if (httpResult.mOpId == 90000000) {
                GetSignInfoProtocol.GetSignInfoResult sir = (GetSignInfoProtocol.GetSignInfoResult) result;
                // Only result 10000 with data updates the screen; any other sign-info outcome just
                // closes the dialog.
                if (sir != null && sir.getResult() == 10000 && sir.getData() != null) {
                	refreshView(sir);
                }
            } else if (httpResult.mOpId == 90000001) { 
                UserSignProtocol.UserSignResult usr = (UserSignProtocol.UserSignResult) result;
                if (usr != null) {
                    if (usr.getResult() == 10000 && usr.getData() != null) {
                        // Order matters: setActivityResult reports mCurSignCredit from the last
                        // refresh, and the button then shows the reward returned by the sign call.
                        startAnim();
                        setActivityResult(1);
                        mDateAdapter.signed();
                        refreshSignBtnStatus(1, usr.getData().getContinuousTimes(), usr.getData().getNextRoundCredit());
                        DispatcherManager.getInstance().onEvent("53102", getSelfContext());
                    } else if (usr.getResult() == 10102) {
                        reqSignInfo();
                        return;
                    } else {
                        dealNetError(usr.getResult(), usr.getResultMsg());
                    }
                } else {
                    showNetErrorToast();
                }
            }
            mLoadingDialog.dismiss();
        }
    };

    private void reqSignInfo() {
        // Without a network connection only a toast is shown, so mCurDate and the cached view stay
        // as they are.
        if (!NetInfoHelper.isConnectNet(this)) {
            Toast.makeText(this, R.string.dialog_net_error_none_net, Toast.LENGTH_SHORT).show();
            return;
        }
        long curTime = 0;
        if (mCurDate != null) {
            curTime = mCurDate.getTime();
        }
        // Op id 90000000 selects the URL here and the sign-info branch in mOnParserCallback.
        CustomHttpResult httpResult = new CustomHttpResult(90000000);
        String token = CreditsHelper.getToken(this, CreditConstants.APP_CODE);
        GetSignInfoProtocol.GetSignInfoParam param = new GetSignInfoProtocol.GetSignInfoParam(this, token);
        param.mCurTime = curTime;
        param.mUserName = mCurUserName;
        httpResult.param = param;
        DispatcherManager.getInstance().post(getSelfContext(), UrlHelper.getUrl(httpResult.mOpId), GetSignInfoProtocol.GetSignInfoParam.toJson(param),
                mRequestCallBack, httpResult);
    }

    @SuppressLint("HandlerLeak")
    private void reqSign() {
        // With a login and a non-empty token the sign request is sent at once.
        if(AccountAgent.isLogin(this, CreditConstants.APP_CODE)){
            String token = CreditsHelper.getToken(this, CreditConstants.APP_CODE);
            if(!TextUtils.isEmpty(token)){
                sign(token);
                return;
            }
        }
        // Otherwise a token is requested. On success this only stores the user name and reloads
        // sign info, so the user must tap again to sign.
        AccountAgent.reqToken(getSelfContext(), new Handler(){
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                UserEntity mEntity = (UserEntity) msg.obj;
                if (mEntity != null) {
                	LogUtil.i("entity = " + mEntity.toString());
        	        if (30001001 == mEntity.getResult()
        	                && !TextUtils.isEmpty(mEntity.getAuthToken())) {
        	            mCurUserName = mEntity.getUsername();
        	            reqSignInfo(); // 获取用户账户积分信息
        	        } 
                }
            }
        }, CreditConstants.APP_CODE);
    }
    
    /**
     * Sends nothing for an empty token.
     */
    private void sign(String token) {
        if(!TextUtils.isEmpty(token)){
            long curTime = 0;
            if(mCurDate != null){
                curTime = mCurDate.getTime();
            }
            CustomHttpResult httpResult = new CustomHttpResult(90000001);
            UserSignProtocol.UserSignParam param = new UserSignProtocol.UserSignParam(this, token);
            param.mCurTime = curTime;
            param.mUserName = mCurUserName;
            httpResult.param = param;
            // The dialog title is not reset afterwards, so later loading dialogs keep the sign-in
            // text.
            mLoadingDialog.setTitle(R.string.activity_credit_sign_in_loading);
            DispatcherManager.getInstance().post(getSelfContext(), UrlHelper.getUrl(httpResult.mOpId),
                    UserSignProtocol.UserSignParam.toJson(param), mRequestCallBack, httpResult);
        }
    }

    /**
     * A null date means the device's current time. Signed days are matched by day number only, so
     * duplicates just mark the same cell again.
     */
    private void initCalendar(Date date, List<Integer> signDays) {
    	mCreditList.clear();
    	
        Calendar calendar = Calendar.getInstance();
        if(date != null){
            calendar.setTime(date);
        }
        // 最大天数
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 当前日期
        mCurDay = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        mCurDateTV.setText(sdf.format(calendar.getTime()));
        
        // 1日是星期几
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so a month starting on Wednesday (4) gets 3 blank cells after the
        // weekday labels.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        
        LogUtil.i("dayOfWeek = " + dayOfWeek
                + ", month = " + (calendar.get(Calendar.MONTH) + 1) + " . days = " + days
                + ". mCurDay = " + mCurDay);

        String[] weekArrays = getResources().getStringArray(R.array.week_simple);
        // One label cell per entry of the week_simple array heads the grid.
        for (int i = 0; i < weekArrays.length; i++) {
            SignEntity se = new SignEntity();
            se.setDate(weekArrays[i]);
            mCreditList.add(se);
        }
        
        // 1号前补上空白
        for (int i = 1; i < dayOfWeek; i++) {
            SignEntity se = new SignEntity();
            se.setDate("");
            mCreditList.add(se);
        }
        // For example, a 30-day month starting on Wednesday adds 3 blanks and 30 day cells after
        // the labels.
        for (int i = 1; i <= days; i++) {
            SignEntity se = new SignEntity();
            se.setDate(String.valueOf(i));
            if(signDays != null){
                for (int s = 0; s < signDays.size(); s++) {
                    if (signDays.get(s) == i) {
                        se.setIsSigned(1);
                    }
                }
            }
            mCreditList.add(se);
        }
    }
    
    /**
     * One grid cell: the label is a weekday name, "" for padding, or a day number, and isSigned is
     * 1 for a marked day.
     */
    public static class SignEntity {
        private String date = "";
        private int isSigned = 0;
        
        public void setDate(String d) {
            date = d;
        }
        
        public String getDate() {
            return date;
        }
        
        public void setIsSigned(int s) {
            isSigned = s;
        }
        
        public int getIsSigned() {
            return isSigned;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_credits_history, menu);
        // Kept so the scroll listener can swap this item's icon.
        mRightMenu = menu.findItem(R.id.credits_history_menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mHandled = false;
        int menuItem = item.getItemId();
        // The history item opens CreditRuleActivity, and Home closes this screen.
        if (R.id.credits_history_menu == menuItem) {
            startIntegralDetailActivity();
        } else if (android.R.id.home == menuItem) {
            finish();
        } else {
            mHandled = super.onOptionsItemSelected(item);
        }
        return mHandled;
    }
    
    private void startIntegralDetailActivity() {
        Intent intent = new Intent();
        intent.setClass(this, CreditRuleActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
        // The network check comes before any check of which view was clicked.
        if (!NetInfoHelper.isConnectNet(getSelfContext())) {
            showToast(R.string.dialog_net_error_none_net);
            return;
        }
        int vid = v.getId();
        if(vid == R.id.activity_credit_main_sign_btn) {
            reqSign();
        }
    }

	/**
	 * Fades in the "+N" text prepared by refreshSignBtnStatus. When the fade ends the text is
	 * hidden and the total is replaced by mNextSignTotal.
	 */
	private void startAnim() {
        Animation myAnimation_Alpha = AnimationUtils.loadAnimation(this,
                R.anim.oppo_fade_in_fast);
        mSignAmin.startAnimation(myAnimation_Alpha);
        myAnimation_Alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mSignAmin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSignAmin.setVisibility(View.INVISIBLE);
                mSignTotal.setText(String.valueOf(mNextSignTotal));
            }
        });
	}
	
	/**
	 * Each call replaces the whole result, so the last call wins. For example, signing here with a
	 * next-round credit of 5 gives SIGN_RESULT 1 and SIGN_CREDIT 5, and SIGN_RESULT 0 always gives
	 * SIGN_CREDIT 0.
	 */
	private void setActivityResult(int signResult) {
	    mSignResult = signResult;
	    Intent intent = new Intent();
	    intent.putExtra("SIGN_RESULT", signResult);
	    intent.putExtra("SIGN_CREDIT", signResult == 0 ? 0 : mCurSignCredit);
	    setResult(Activity.RESULT_OK, intent);
	}

	@Override
	protected void onDestroy() {
		mRequestCallBack = null;
		mOnParserCallback = null;
		super.onDestroy();
	}

	/**
	 * Shows the action bar's title in the given colour.
	 */
	private static void setTitleColor(ActionBar bar, int color) {
		CharSequence title = bar.getTitle();
		// A bar with no title is left unchanged.
		if (title == null) {
			return;
		}
		// Built from the plain string, so any earlier spans on the title are dropped and one
		// colour span covers all of it.
		SpannableString colored = new SpannableString(title.toString());
		colored.setSpan(new ForegroundColorSpan(color), 0, colored.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		bar.setTitle(colored);
	}
}
