/*
 * Shows the sign-in rule text in a scrolling page. onCreate sets up the title bar and the views,
 * and routes clicks on the error view to ErrorRetryListener. It then calls requestRule, which
 * sends the OS IMEI value from UCDeviceInfoUtil along with a RuleRequestCallback built with this
 * activity.
 */
package com.heytap.uccreditlib.internal;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.f.r;

import com.privevik.ErrorRetryListener;
import com.privevik.RuleRequestCallback;
import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.parser.GetSignRuleProtocol;
import com.heytap.uccreditlib.widget.ErrorLoadingView;
import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.platform.usercenter.common.util.UCDeviceInfoUtil;

public class SignRuleActivity extends BaseActivity {

    /**
     * Public, so that the callback and retry listener built with this activity can reach it.
     */
    public ErrorLoadingView errorView;
    /**
     * rule view
     */
    public TextView ruleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UCLogUtil.i("==creditLib sdk==", "SignRuleActivity onCreate");
        setContentView(R.layout.layout_sign_rule);
        ScrollView sv = (ScrollView) findViewById(R.id.scrollview);
        initTitleBar(false, sv);
        r.x(findViewById(R.id.scrollview));
        getSupportActionBar().a(R.drawable.color_actionbar_back_normal);
        toolbar.setTitle(getString(R.string.activity_credit_rule));
        ruleText = (TextView) findViewById(R.id.rule);
        errorView = (ErrorLoadingView) findViewById(R.id.error_view);
        errorView.setOnClickListener(new ErrorRetryListener(this));
        // The rule is requested on every creation; this class keeps no cached copy.
        requestRule();
    }

    /**
     * Each call sends a fresh request with a new callback bound to this activity, so calling it
     * again repeats the whole fetch.
     */
    public final void requestRule() {
        GetSignRuleProtocol.request(this, UCDeviceInfoUtil.getOSIMEI(this), new RuleRequestCallback(this));
    }

}
