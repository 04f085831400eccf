/*
 * Shows the signed-in user's credits balance and an optional link that opens a dialog of reset
 * tips. onCreate asks the subclass for the layout and binds the two header views. initData then
 * checks the stored token: with none the screen closes; otherwise it shows the amount passed in
 * the intent, paints any cached result from shared preferences and asks the subclass to fetch
 * fresh data. onResume reloads when the logged-in account changed and starts re-sign-in when
 * nobody is logged in. Subclasses render the rest of the screen through refreshOtherView, and
 * refreshHeaderView is the shared entry point for painting a result.
 */
package com.oppo.uccreditlib.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nearme.aidl.UserEntity;
import com.oppo.uccreditlib.DispatcherManager;
import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.CreditConstants;
import com.oppo.uccreditlib.helper.CreditsHelper;
import com.oppo.uccreditlib.helper.ErrorStringProvider;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.SPreferenceCommonHelper;
import com.oppo.uccreditlib.helper.Utilities;
import com.oppo.uccreditlib.http.CustomHttpResult;
import com.oppo.uccreditlib.http.UrlHelper;
import com.oppo.uccreditlib.http.onRequestCallBack;
import com.oppo.uccreditlib.parser.CreditsCenterProtocol;
import com.oppo.usercenter.sdk.AccountAgent;

import java.util.List;

public abstract class AbsCreditsCenterActivity extends BaseActivity {
    /**
     * Intent extra holding the balance as a string; it is shown before any cached or fetched data
     * replaces it.
     */
    public static final String EXTRA_KEY_CREDITS_AMOUNT = "extra_key_credits_amount";

    private TextView mBalanceTv;
    private TextView mResetTv;
    /**
     * User name the shown data belongs to; onResume compares it with the account's current name to
     * detect a switch.
     */
    protected String mCurUserName;
    protected onRequestCallBack mRequestCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must be set and bound before initData, which writes into mBalanceTv.
        View contentView = getContentView();
        setContentView(contentView);
        initView(contentView);
        initData();
    }

    protected void initData() {
        String token = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
        // No token means there is no session to load for, so the screen closes.
        if (TextUtils.isEmpty(token)) {
            finish();
        } else {
            mCurUserName = AccountAgent.getUserName(getApplicationContext(), CreditConstants.APP_CODE);
            if(!TextUtils.isEmpty(mCurUserName)) {
                // Display order is intent amount, then cached result, then network fetch, each
                // later source overwriting the earlier one.
                final String balanceAmount = getIntent().getStringExtra(EXTRA_KEY_CREDITS_AMOUNT);
                mBalanceTv.setText(balanceAmount);
                loadLocalData();
                getCreditCenterInfo(token);
            } else {
                // A token with no user name goes through re-sign-in, whose handler fetches the
                // data on success.
                reqReSignin();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userName = AccountAgent.getUserName(this, CreditConstants.APP_CODE);
        // This also runs right after onCreate, where the name set by initData normally matches, so
        // no second fetch starts.
        if (!AccountAgent.isLogin(getSelfContext(), CreditConstants.APP_CODE)) {
            reqReSignin();
        } else if (!userName.equals(mCurUserName)) {
            String token = CreditsHelper.getToken(getSelfContext(), CreditConstants.APP_CODE);
            if (!TextUtils.isEmpty(token)) {
                mCurUserName = userName;
                getCreditCenterInfo(token);
            } else {
                finish();
            }
        }
    }

    protected void initView(View contentView) {
        mResetTv = (TextView) contentView.findViewById(R.id.user_credits_reset_instructions);
        mBalanceTv = (TextView) contentView.findViewById(R.id.user_credits_balance_detail);

        mResetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DispatcherManager.getInstance().onEvent("53302", getSelfContext());
                showResetDialog();
            }
        });
    }

    protected void loadLocalData() {
        CreditsCenterProtocol.CreditsCenterResult result = SPreferenceCommonHelper
                .getCreditsDetailResult(getApplicationContext());
        // Cached data is drawn only when present and accepted by dataAvail(); otherwise the header
        // keeps the intent amount.
        if (null != result && result.dataAvail()) {
            refreshHeaderView(result);
        }
    }

    protected abstract View getContentView();
    protected abstract void handlerServerMsg(CustomHttpResult result, Object obj);

    protected void reqCreditCenterInfo(final String token) {
        CreditsCenterProtocol.CreditsCenterParam param = CreditsCenterProtocol.CreditsCenterParam.buildParam(this, token);
        // The op id given to CustomHttpResult also selects the request URL through
        // UrlHelper.getUrl.
        CustomHttpResult result = new CustomHttpResult(90000003);
        DispatcherManager.getInstance().post(getSelfContext(),
                UrlHelper.getUrl(result.mOpId),
                CreditsCenterProtocol.CreditsCenterParam.toJson(param), mRequestCallBack, result);
    }

    protected abstract void getCreditCenterInfo(final String token);

    protected void refreshHeaderView(CreditsCenterProtocol.CreditsCenterResult centerResult) {
        int balance_amount = centerResult.getAmount();
        List<String> popTips = centerResult.getClearTips();
        String popButtonText = centerResult.getPopButtonText();
        mBalanceTv.setText(String.valueOf(balance_amount));
        // The reset link needs a non-zero balance, at least one tip and a button label. For
        // example, amount 120 with two tips and a label shows it, while amount 0 hides it.
        // INVISIBLE keeps its layout space.
        if (balance_amount == 0 || Utilities.isNullOrEmpty(popTips) || TextUtils.isEmpty(popButtonText)) {
            mResetTv.setVisibility(View.INVISIBLE);
        } else {
            mResetTv.setVisibility(View.VISIBLE);
            mResetTv.setText(popButtonText);
            // The tips are stored on the view's tag so the click handler can build the dialog from
            // them later.
            mResetTv.setTag(popTips);
        }

        refreshOtherView(centerResult);
    }

    protected abstract void refreshOtherView(CreditsCenterProtocol.CreditsCenterResult centerResult);

    private void showResetDialog() {
        // Reads the tips stored by refreshHeaderView; nothing happens if none were stored or the
        // activity is finishing.
        List<String> list = (List<String>) mResetTv.getTag();
        if (Utilities.isNullOrEmpty(list)) {
            return;
        }
        if(isFinishing()) {
            return;
        }
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        int dm25 = getResources().getDimensionPixelSize(R.dimen.uc_27_dp);
        int dm15 = getResources().getDimensionPixelSize(R.dimen.uc_18_dp);
        int dm10 = getResources().getDimensionPixelOffset(R.dimen.uc_15_dp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each tip gets the same bottom margin dm10 as the gap between tips.
        params.setMargins(0, 0, 0, dm10);
        for (int i = 0; i < list.size(); i++) {
            TextView tip = new TextView(this);
            tip.setTextColor(getResources().getColor(R.color.usercenter_dark_text_color));
            tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.TF08));
            tip.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.uc_4_dp), 1.0f);
            tip.setPadding(dm15, 0, dm15, 0);
            tip.setText(list.get(i));
            parent.addView(tip, params);
        }
        // Finishing is checked again right before the dialog is shown.
        if(!isFinishing()) {
            // The bottom padding subtracts dm10 to cancel the last tip's margin, so the content
            // has dm25 of space both above and below.
            parent.setPadding(0, dm25, 0, dm25 - dm10);
            new AlertDialog.Builder(this).setView(parent)
                    .setPositiveButton(R.string.activity_login_more_error_sure, null).show();
        }
    }

    protected void reqReSignin() {
        // The handler receives the re-sign-in outcome as a UserEntity in msg.obj.
        AccountAgent.reqReSignin(this, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                UserEntity entity = (UserEntity) msg.obj;
                if (entity != null) {
                    LogUtil.i("entity = " + entity.toString());
                    // Only this result code with a non-empty token counts as success: the new user
                    // is adopted and data is fetched. Any other non-null result leaves the screen
                    // as it is.
                    if (30001001 == entity.getResult()
                            && !TextUtils.isEmpty(entity.getAuthToken())) {
                        mCurUserName = entity.getUsername();
                        getCreditCenterInfo(entity.getAuthToken());
                    }
                } else {
                    // A null entity closes the screen.
                    finish();
                }
            }
        }, CreditConstants.APP_CODE);
    }

    protected void dealNetError(int code, String extra) {
        switch (code) {
        // These three codes start re-sign-in instead of showing an error.
        case 3031:
        case 3040:
        case 10202:
            reqReSignin();
            break;
        default:
            // Other codes show a toast whose text ErrorStringProvider looks up from the code and
            // extra.
            showToast(ErrorStringProvider.getErrorMsg(this, code, extra));
            break;
        }
    }
}
