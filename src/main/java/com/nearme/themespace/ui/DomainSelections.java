/*
 * Lets the user choose the HTTP request domain. It lists the release, test and dev base URLs from
 * ServerConfig, shows the current HttpRequestHelper.baseUrl, and marks the matching entry red.
 * Taps on the three entries, and the confirm button once it has text, all report to the listener
 * set through setSwitchDomainListener. A toggle, started from the stored stat-print preference,
 * forwards its changes to the same listener.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.ToastUtil2;

import java.util.HashMap;

/**
 * 切换HTTP 请求域名
 */
public class DomainSelections extends LinearLayout {

    private EditText defineDomainEdit;
    private TextView releaseDomainView;
    private String releaseDomain;
    private TextView testDomainView;
    private String testDomain;
    private TextView devDomainView;
    private String devDomain;
    private TextView currentDomainView;
    private SwitchDomainDialog.SwitchDomainListener switchDomainListener;
    private Button sureButton;
    private ToggleButton toggleButton;

    public DomainSelections(Context context) {
        this(context, null);
    }

    public DomainSelections(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DomainSelections(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.domain_selections_view, this);
        LinearLayout layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.VERTICAL);

        defineDomainEdit = view.findViewById(R.id.define_domain_ed);
        releaseDomainView = view.findViewById(R.id.release_domain_tv);
        devDomainView = view.findViewById(R.id.dev_domain_tv);
        testDomainView = view.findViewById(R.id.test_domain_tv);
        currentDomainView = view.findViewById(R.id.cur_domain_tv);
        sureButton = view.findViewById(R.id.sure);
        toggleButton = view.findViewById(R.id.toggle);

        // Each label only gets text when its URL is non-empty, so a missing key leaves that label
        // as the layout defines it.
        HashMap<String, String> domains = ServerConfig.getAllUrls();
        releaseDomain = domains.get("release");
        if (StringUtil.isNotEmpty(releaseDomain)) {
            releaseDomainView.setText(new StringBuilder("正式环境：").append(releaseDomain).toString());
        }
        testDomain = domains.get("test");
        if (StringUtil.isNotEmpty(testDomain)) {
            testDomainView.setText(new StringBuilder("测试环境：").append(testDomain).toString());
        }
        devDomain = domains.get("dev");
        if (StringUtil.isNotEmpty(devDomain)) {
            devDomainView.setText(new StringBuilder("开发环境：").append(devDomain).toString());
        }
        String baseUrl = HttpRequestHelper.baseUrl;
        if (StringUtil.isNotEmpty(baseUrl)) {
            currentDomainView.setText(new StringBuilder("当前域名:").append(baseUrl).toString());
        }
        // All three labels are reset to black first, so at most one ends up red: the first of
        // release, dev and test whose URL equals the current base URL exactly.
        releaseDomainView.setTextColor(Color.BLACK);
        devDomainView.setTextColor(Color.BLACK);
        testDomainView.setTextColor(Color.BLACK);
        if (StringUtil.isNotEmpty(baseUrl)) {
            if (baseUrl.equals(releaseDomain)) {
                releaseDomainView.setTextColor(Color.RED);
            } else if (baseUrl.equals(devDomain)) {
                devDomainView.setTextColor(Color.RED);
            } else if (baseUrl.equals(testDomain)) {
                testDomainView.setTextColor(Color.RED);
            }
        }

        // The listener must be set before a label or the confirm button is tapped, because these
        // handlers call it without a check.
        releaseDomainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDomainListener.onSwitchSuccess();
            }
        });
        devDomainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDomainListener.onSwitchSuccess();
            }
        });
        testDomainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchDomainListener.onSwitchSuccess();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast and returns; only non-empty text reaches the
                // listener.
                String url = defineDomainEdit.getText().toString();
                if (!StringUtil.isNotEmpty(url)) {
                    ToastUtil2.showToast("请输入url");
                    return;
                }
                switchDomainListener.onSwitchSuccess();
            }
        });
        // The toggle is set from the stored preference before its listener is attached, so that
        // first setChecked call is not reported.
        toggleButton.setChecked(PreferenceUtil.isPrintStat());
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the click handlers, this one checks for a missing listener and then does
                // nothing.
                if(switchDomainListener != null) {
                    switchDomainListener.onStatPrintChanged(isChecked);
                }
            }
        });
    }

    public void setSwitchDomainListener(SwitchDomainDialog.SwitchDomainListener switchDomainListener) {
        this.switchDomainListener = switchDomainListener;
    }

}
