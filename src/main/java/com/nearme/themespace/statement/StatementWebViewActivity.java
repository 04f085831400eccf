/*
 * Shows one statement document in a HybridWebView. onCreate sets up the toolbar and padding and
 * reads the statement type and jump-from extras. It then either loads at once or, on a boot launch
 * with the network prompt still enabled and not oversea, asks for network permission first.
 * loadContent checks connectivity and starts StatementPresenter, whose onSuccess or onError
 * switches between the progress bar, the web view and the blank page. Calls from the page reach
 * handle, which updates the title and progress, and onDestroy cancels pending requests and
 * destroys the web view.
 */
package com.nearme.themespace.statement;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.nearx.theme1.com.color.support.widget.SecurityAlertDialog;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.host.TaskManager;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ProgressView;
import com.nearme.themespace.util.ColorDialogUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.web.H5CallRegistry;
import com.nearme.themespace.web.WebCacheManager;
import com.nearme.themespace.web.WebResourceInterceptor;
import com.nearme.themespace.web.nativeapi.JsonParams;
import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.net.NetCallback;
import com.nearme.webplus.webview.HybridWebView;
import com.brivozo.theme.NearPermissionDialog;

import org.json.JSONObject;

public class StatementWebViewActivity extends BaseActivity implements StatementPresenter.PresenterCallback, JsHandler {

    /**
     * Static, so it counts layout inflation failures across all instances in the process, and each
     * attempt reports the running total.
     */
    private static int crashCount = 0;
    private HybridWebView webView;
    private ProgressView progressView;
    private BlankButtonPage blankPage;
    private Toolbar toolbar;
    private NearAppBarLayout appBarLayout;

    private int statementType;
    private String currentUrl = null;

    private ViewGroup contentView;
    private int contentTopPadding;

    private Animator progressAnimator;

    private H5CallRegistry webEventHandler;
    private StatementPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageStatContext.pageInfo.pageName = "9027";

        // Inflating the layout can throw. The failure is then counted and reported, and the
        // activity finishes before any view is looked up.
        try {
            setContentView(R.layout.statement_webview);
            StatisticsUtil2.reportValueStat("statement", "success", crashCount);
        } catch (Throwable e) {
            e.printStackTrace();
            crashCount++;
            StatisticsUtil2.reportValueStat("statement", e.getMessage(), crashCount);
            finish();
            return;
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentView = (ViewGroup) findViewById(R.id.main_content);
        // Content sits below the toolbar, which is 47 dp tall plus the status bar height when the
        // status bar is transparent. In that case the app bar is also padded down by the status
        // bar height.
        int toolbarHeight = DensityUtil.dpToPx(47.0);

        appBarLayout = findViewById(R.id.abl);
        if (ThemeApp.sTransparentStatusBar) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            toolbarHeight += statusBarHeight;
            appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        contentTopPadding = toolbarHeight;
        contentView.setPadding(0, contentTopPadding, 0, 0);

        webView = findViewById(R.id.wb_webview);
        webView.setBackgroundColor(0);

        blankPage = findViewById(R.id.web_view_blank_page);
        progressView = findViewById(R.id.progress_bar);
        // Tapping the page retries the whole load, and the button opens the network check.
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public void onPageClick() {
                loadContent();
            }

            @Override
            public void onButtonClick() {
                NetworkUtil2.openNetworkCheck(StatementWebViewActivity.this);
            }
        });

        // A missing extra defaults to the user protocol.
        statementType = getIntent().getIntExtra(StatementHelper.INTENT_EXTRA_STATEMENT_TYPE,
                StatementHelper.STATEMENT_USER_PROTOCOL);
        setTitle(StatementHelper.getInstance(this).getTitle(statementType));

        webEventHandler = new H5CallRegistry();
        webView.setupClients(this, WebCacheManager.getInstance(this),
                new WebResourceInterceptor());
        int jumpFrom = getIntent().getIntExtra(StatementHelper.INTENT_EXTRA_JUMP_FROM, StatementHelper.NORMAL_FROM);
        // The permission dialog appears only when all three hold: the launch is BOOT_FROM, the
        // "pref.show.net.dialog" preference is still true, and AppUtil.isOversea is false. Every
        // other case loads directly.
        if (StatementHelper.BOOT_FROM == jumpFrom
                && PreferenceManager.getDefaultSharedPreferences(
                PreferenceUtil.getProtectedContext(this)).getBoolean("pref.show.net.dialog", true)
                && !AppUtil.isOversea()) {

            final Runnable loadTask = new Runnable() {
                @Override
                public void run() {
                    loadContent();
                }
            };

            final NearPermissionDialog.NearPermissionDialogBuilder builder = new NearPermissionDialog.NearPermissionDialogBuilder(this);
            SecurityAlertDialog alertDialog = builder
                    .setTitle(R.string.new_net_notice)
                    .setShowCheckBox(false)
                    .setAllowText(R.string.btn_text_allow)
                    .setRejectText(R.string.btn_text_refuse)
                    .setResultListener(new SecurityAlertDialog.OnResultListener() {
                        @Override
                        public void onResult(int buttonType, boolean isChecked) {
                            // Button type -1 stores false so the prompt is skipped on later
                            // launches, then dismisses the dialog and loads. Button type -2
                            // dismisses the dialog and finishes the screen.
                            if (buttonType == -1) {

                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                        PreferenceUtil.getProtectedContext(ThemeApp.appContext)).edit();
                                editor.putBoolean("pref.show.net.dialog", false);
                                editor.apply();
                                Dialog dialog = builder.getDialog();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (loadTask != null) {
                                    loadTask.run();
                                }

                            } else if (buttonType == -2) {
                                Dialog dialog = builder.getDialog();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (StatementWebViewActivity.this instanceof Activity) {
                                    ((Activity) StatementWebViewActivity.this).finish();
                                }
                            }
                        }
                    }).create();
            // The builder's dialog gets its status bar window attributes before it is shown.
            Dialog dialog = builder.getDialog();
            if (dialog != null) {
                ColorDialogUtils.setDialogWindowStatusBarAttribute(dialog.getWindow(), 1);
            }

            alertDialog.show();
        } else {
            loadContent();
        }
    }

    @Override
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(context, true);
        }
    }

    /**
     * Without a network, only the blank page is shown and no request starts, so retries come
     * through the blank page click. Otherwise the web view stays invisible until onSuccess.
     */
    void loadContent() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            blankPage.setVisibility(View.VISIBLE);
            blankPage.configure(true,
                    R.string.page_view_no_network,
                    BlankButtonPage.ImageType.NO_NETWORK);
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        blankPage.setVisibility(View.GONE);

        // A single presenter is kept so that retries share the tag that onDestroy cancels by.
        if (presenter == null) {
            presenter = new StatementPresenter();
        }
        setProgressVisible(true);

        presenter.load(this, statementType);
    }

    /**
     * Adds the statement type as source_type to the page-enter report.
     */
    @Override
    protected void doStatistic() {
        super.doStatistic();
        StatisticsUtil2.reportPageEnter(this,
                mPageStatContext.toParamsWith("source_type", String.valueOf(statementType)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onSuccess(String url) {
        // A null or empty URL shows the no-data page instead of loading anything.
        if (TextUtils.isEmpty(url)) {
            progressView.setVisibility(View.GONE);
            webView.setVisibility(View.INVISIBLE);
            blankPage.setVisibility(View.VISIBLE);
            blankPage.configure(true,
                    R.string.page_view_no_data,
                    BlankButtonPage.ImageType.NO_CONTENT);
        } else {
            // The progress view stays visible here, and progress events arriving in handle drive
            // it.
            progressView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);

            currentUrl = url;
            TSpaceLog.logDebug("StatementWebViewActivity", "onSuccess, url=" +url);
            webView.loadSafeUrl(currentUrl, true);
        }
    }

    @Override
    public void onError() {
        progressView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.configure(true,
                R.string.page_view_error,
                BlankButtonPage.ImageType.LOAD_FAIL);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter's tasks are cancelled in TaskManager before the web view is torn down.
            TaskManager.getInstance().cancelByTag(presenter);
        }

        // The web view is removed from its parent and then destroyed, and both steps run before
        // super.onDestroy.
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back navigates the web history first. The activity closes only when there is no earlier
        // page to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void request(String url, NetCallback<String> netCallback) {
        // Network requests from the page are delegated to H5CallRegistry with this activity as
        // context.
        webEventHandler.request(this, url, netCallback);
    }

    /**
     * Hiding also cancels any running progress animation and resets the progress to 0, so the next
     * show starts empty.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);

            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            progressView.setProgress(0);
        }
    }

    /**
     * Dispatches page calls by type. receive_title sets the title from the id field, show_loading
     * and hide_loading toggle the progress view, and progress_changed animates it. Empty or
     * unknown types do nothing, and the return value is always null.
     */
    @Override
    public String handle(JSONObject argsJson) {
        TSpaceLog.logDebug("StatementWebViewActivity", "callNativeApi : " + argsJson.toString());
        String type = JsonParams.getType(argsJson);
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if ("receive_title".equals(type)) {
            String title = JsonParams.getId(argsJson);
            if (title != null) {
                setTitle(title);
            }
        } else if ("show_loading".equals(type)) {
            setProgressVisible(true);
        } else if ("hide_loading".equals(type)) {
            setProgressVisible(false);
        } else if ("progress_changed".equals(type)) {
            // The page sends a percentage, which is scaled by 100, e.g. 45 animates from the
            // current value to 4500 over 100 ms. A new value first cancels the running animation,
            // and updates are ignored while the bar is hidden.
            int progress = JsonParams.getIntId(argsJson);
            if (progressView.getVisibility() == View.VISIBLE) {
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    progressAnimator.cancel();
                }
                int start = progressView.getProgress();
                progressAnimator = ObjectAnimator.ofInt(progressView, "progress", start,
                        (int) ((progress / 100f) * 10000f));
                ((ObjectAnimator) progressAnimator).setInterpolator(new AccelerateInterpolator());
                progressAnimator.setDuration(100);
                progressAnimator.start();
            }
        }
        return null;
    }
}
