/*
 * Test screen for the credit library: each button opens one of UCCreditAgent's screens or checks
 * today's sign-in state, and onActivityResult reads back what the sign-in and market screens
 * return. onCreate loads the layout, sets this activity as the click listener of every button,
 * then calls UCCreditAgent.initLibConfig before any click can reach the agent. Every click first
 * shows a toast with the library version and logs the login state for TESTCODE, and only then
 * branches on the view id.
 */
package com.oppo.uccreditlib.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.UCCreditAgent;
import com.oppo.uccreditlib.helper.CreditConstants;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.internal.BaseActivity;
import com.oppo.usercenter.sdk.AccountAgent;
import com.oppo.usercenter.sdk.AccountResult;

/**
 * 该类是 Lib 库的测试用例 ，主要用于测试 签到、 进入积分商城、进入历史页面、
 * 进入积分规则页、 查询今日签到状态和判断用户是否已经登录。
 */
public class TestMainActivity extends BaseActivity implements View.OnClickListener {

    private Button mSignBtn;

    /**
     * App code passed to AccountAgent.isLogin and to each UCCreditAgent launch here; the
     * sign-status query uses CreditConstants.APP_CODE instead.
     */
    final String TESTCODE = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_main_activity);

        initView();

        UCCreditAgent.initLibConfig(0, true);

    }

    /**
     * 初始View
     */
    private void initView() {
        // The sign button is kept in a field because onActivityResult relabels it when the sign-in
        // result is 1 or 2.
        mSignBtn = (Button) findViewById(R.id.activity_test_main_sign_btn);
        mSignBtn.setOnClickListener(this);
        findViewById(R.id.activity_test_main_credit_market_btn).setOnClickListener(this);
        findViewById(R.id.activity_test_main_credit_market_btn2).setOnClickListener(this);
        findViewById(R.id.activity_test_main_credit_market_btn3).setOnClickListener(this);
        findViewById(R.id.activity_test_main_credit_market_btn4).setOnClickListener(this);
        findViewById(R.id.activity_test_main_credit_detail_btn).setOnClickListener(this);
        findViewById(R.id.activity_test_main_credit_constructions_btn).setOnClickListener(this);
        findViewById(R.id.activity_test_main_query_sige_status_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Shown on every click, whichever button was pressed, before the branch below runs.
        Toast.makeText(this, "当前lib版本： " + CreditConstants.LIB_VERSION + CreditConstants.SERVER_DECISION, Toast.LENGTH_SHORT).show();
        boolean isLogin = AccountAgent.isLogin(this, TESTCODE);
        LogUtil.e("islogin = " + isLogin);
        if (viewId == R.id.activity_test_main_sign_btn) { // 签到
            UCCreditAgent.startCreditSignActivityForResult(this, TESTCODE);
        } else if (viewId == R.id.activity_test_main_credit_market_btn) { // 跳转积分商城
            // The ForResult variants bring control back to onActivityResult, which acts only on
            // request codes 1001 and 1002.
            UCCreditAgent.startCreditMarketActivityForResult(this, TESTCODE, "", 0);
        } else if (viewId == R.id.activity_test_main_credit_market_btn2) { // 跳转 积分商城 到外链目标页
            String targetUrl = "http://www.duiba.com.cn/ScratchCard/index/1548680";
            UCCreditAgent.startCreditMarketActivityForResult(this, TESTCODE, targetUrl, 0);
        } else if (viewId == R.id.activity_test_main_credit_market_btn3) { // 直接启动 积分商城
            // The plain launch is followed by finish(), so this screen closes and gets no result
            // back.
            UCCreditAgent.startCreditMarketActivity(this, TESTCODE, "", 1);
            finish();
        } else if (viewId == R.id.activity_test_main_credit_market_btn4) { // 直接启动 外链目标页
            String targetUrl = "http://www.duiba.com.cn/mobile/appItemDetail?appItemId=295013";
            UCCreditAgent.startCreditMarketActivity(this, TESTCODE, targetUrl, 1);
            finish();
        } else if (viewId == R.id.activity_test_main_credit_detail_btn) { // 跳转 历史记录页面
            UCCreditAgent.startCreditHistoryActivityForResult(this, TESTCODE);
        } else if (viewId == R.id.activity_test_main_credit_constructions_btn) { // 跳转 规则页面
            UCCreditAgent.startCreditInstructionsActivityForResult(this, TESTCODE);
        } else if (R.id.activity_test_main_query_sige_status_btn == viewId) { // 直接查询今日签到状态
            String statusTxt;
            // The account result and the user name must both be present; a null result or an empty
            // name falls through to the login prompt.
            AccountResult result = AccountAgent.getAccountResult(this, CreditConstants.APP_CODE);
            String accountName = AccountAgent.getUserName(this, CreditConstants.APP_CODE);
            if (result != null && !TextUtils.isEmpty(accountName)) {
                boolean isSigned = UCCreditAgent.isUserSignedToday(this, accountName);
                String signStr = isSigned ? " , 今天已签到。" : " , 今天还未签到";
                // The toast shows the name held in AccountResult, while the signed-today check
                // uses the name from getUserName.
                statusTxt = "用户 " + result.getAccountName() + signStr;

                LogUtil.i(statusTxt);
                showToast(statusTxt);
            } else {
                statusTxt = "请先登录帐号";
                showToast(statusTxt);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i("requestCode = " + requestCode + ", resultCode = " + resultCode);


        // Request 1001 is handled as the sign-in screen; SIGN_RESULT defaults to 0 when absent, so
        // a missing extra reads as not signed today.
        if (requestCode == 1001 && data != null) { // 如果是 签到 页面跳转
            int SignResult = data.getIntExtra("SIGN_RESULT", 0);
            if (SignResult == 1) { // 签到成功
                mSignBtn.setText("已签到");
                // SIGN_CREDIT also defaults to 0, so a missing extra still yields a success
                // message reporting 0 points.
                String inform = "签到成功，今天获取到 " + data.getIntExtra("SIGN_CREDIT", 0) + " 积分";
                Toast.makeText(this, inform, Toast.LENGTH_SHORT).show();
            } else if (SignResult == 2) { // 今日已签到
                mSignBtn.setText("已签到");
                Toast.makeText(this, "已签到 ", Toast.LENGTH_SHORT).show();
            } else if (SignResult == 0) { // 今日还未签到
                Toast.makeText(this, "今天还未签到 ", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 1002)  { // 如果是 跳转积分商城
            // The balance comes from UCCreditAgent, not from the intent, so this runs even when
            // data is null; -1 means the balance did not change, e.g. 120 is shown as-is.
            int bal = UCCreditAgent.getCreditsBalance();
            if (bal == -1) {
                Toast.makeText(this, "积分余额无变化 ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "积分余额 " + bal , Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        LogUtil.i("onResume() ");
        super.onResume();
    }
}
