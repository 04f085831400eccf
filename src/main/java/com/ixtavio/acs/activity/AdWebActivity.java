/*
 * Shows a URL passed in the launching Intent in a full-screen WebView under a custom title bar,
 * with a thin progress bar and an error panel that offers a refresh. onCreate picks Chinese or
 * English strings, builds every view in code, configures the WebView and its clients, then reads
 * the extras and either loads the URL or finishes at once. Page callbacks switch between the web
 * container and the error panel through the shared loadError flag, and each call to loadUrl also
 * reports an event through STManager. Back presses step back through page history or close the
 * screen, and closing clears and destroys the WebView before finishing.
 */
package com.ixtavio.acs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.acs.st.STManager;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.AssetDrawables;
import com.ixtavio.acs.widget.BgTextView;
import com.ixtavio.cmn.biz.requeststatistic.RequestStatistic;
import com.ixtavio.cmn.biz.requeststatistic.RequestStatisticManager;

import java.io.Serializable;
import java.util.Map;

public class AdWebActivity extends Activity
{
    private static final String TAG = AdWebActivity.class.getSimpleName();

    /**
     * View ids used only by RelativeLayout positioning rules. titleBarId anchors the web
     * container, error panel and progress bar below the title bar, so it must stay distinct from
     * the other ids.
     */
    private final int titleBarId = 1;
    private final int nullImageId = 2;
    private final int nullTextId = 3;

    /**
     * Asset file names handed to AssetDrawables.loadDrawable; the two refresh images become the
     * normal and pressed backgrounds of BgTextView.
     */
    private final String titleBarBgImage = "opos_overseas_activity_title_bar.9.png";
    private final String closeButtonImage = "opos_overseas_acs_web_view_close_bn.png";
    private final String loadingImage = "opos_overseas_acs_web_view_loading_img.png";
    private final String nullTagImage = "opos_overseas_acs_web_view_null_tag_img.png";
    private final String refreshNormalImage = "opos_overseas_acs_web_view_null_refresh_normal.png";
    private final String refreshPressImage = "opos_overseas_acs_web_view_null_refresh_press.png";

    private final float nullTextSize = 14;
    private final float refreshTextSize = 12;

    /**
     * Parsed with Color.parseColor, which accepts #RRGGBB or #AARRGGBB, so statusBarColor carries
     * a leading alpha byte.
     */
    private final String nullTextColor = "#ababab";
    private final String refreshTextColor = "#36ae9e";
    private final String progressColor = "#33cc9c";
    private final String progressBackgroundColor = "#cfcfcf";
    private final String backTextColor = "#2ac795";
    private final String statusBarColor = "#F5EEEEEE";

    /**
     * backTextSize is in sp; the other values are passed through AdUtils.dipToPx wherever a pixel
     * size is needed.
     */
    private final float backTextSize = 15;
    private final float refreshTopMargin = 37.67f;
    private final float titleBarHeight = 43.33f;
    private final float closeIconHeight = 24;
    private final float closeIconWidth = 26;
    private final float nullImageWidth = 39.33f;
    private final float nullImageHeight = 40;
    private final float refreshButtonWidth = 52.67f;
    private final float refreshButtonHeight = 23.33f;
    private final float progressBarHeight = 1.33f;
    private final float backTextPadding = 2;
    private final float nullTextMargin = 15;

    /**
     * The Zh strings are used only when isChinese is true; the English ones serve every other
     * locale.
     */
    private final String networkBusyTextZh = "网络繁忙，请刷新";
    private final String refreshTextZh = "刷新";
    private final String returnTextZh = "返回";
    private final String networkBusyText = "The network is busy, please try again later";
    private final String refreshText = "Refresh";
    private final String returnText = "Return";

    private RelativeLayout rootLayout = null;
    /**
     * Set by onReceivedError and cleared by onPageStarted. onPageFinished shows the page only
     * while it is false, so an error raised during a load keeps the error panel visible after that
     * load finishes.
     */
    private boolean loadError = false;
    private RelativeLayout webContainer = null;
    private TextView backText = null;
    private WebView webView = null;
    private RelativeLayout errorLayout = null;
    private BgTextView refreshButton = null;
    private ProgressBar progressBar = null;
    /**
     * Last URL given to loadUrl; the refresh button reloads it.
     */
    private String currentUrl = null;

    /**
     * Both are read from the Intent in handleIntent and sent with every STManager event in
     * loadUrl; either may be null.
     */
    private String transparentParam = null;
    private Map<String,String> eventMap = null;

    /**
     * Must be settled before setupContentView, because the title bar and error panel pick their
     * text from it while they are built.
     */
    boolean isChinese = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which runs later in
        // setupContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupWindow();
        String language = AdUtils.getLanguage2();
        String country = AdUtils.getCountry2();
        // Both parts must match: zh with CN gives Chinese, while zh with TW, or en with CN, falls
        // back to English.
        if ("zh".equals(language) && "CN".equals(country)) {
            isChinese = true;
            AcsLogger.debug(TAG, "onCreate mIsChinese = true");
        }
        AcsLogger.debug(TAG,"language>>"+ language +" country>>"+ country);
        Intent intent = getIntent();
        // Order matters: initWebView needs backText and webView created here, and handleIntent
        // loads through the configured WebView and shows the progress bar.
        setupContentView();
        initWebView();
        handleIntent(intent);
    }

    private void setupWindow() {
        try {
            Window window = this.getWindow();
            // Up to KitKat the status bar is only made translucent; newer versions lay content out
            // under the status bar and paint it with statusBarColor.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {//android4.4以下
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(layoutParams);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(statusBarColor));
            }
            // Any exception from these window calls is logged and ignored, so styling problems
            // never stop the screen from opening.
            setLightStatusBar(true);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    private void setLightStatusBar(boolean isLightMode) {
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            // The flags are read, changed and written back, keeping any bits set earlier in
            // setupWindow. From Marshmallow the platform light-status-bar flag is used, on API 22
            // a raw bit is toggled instead, and below that the value is written back unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isLightMode) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (isLightMode) {
                    ui |= 0x00000010;
                } else {
                    ui &= ~0x00000010;
                }
            }
            decor.setSystemUiVisibility(ui);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    private void setupContentView()
    {
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The window is laid out full screen, so this padding keeps the title bar from sitting
        // under the status bar.
        rootLayout.setFitsSystemWindows(true);
        setContentView(rootLayout);

        // The title bar is added first so its id exists for the BELOW rules. Later children draw
        // on top of earlier ones, so the error panel covers the web container and the progress bar
        // overlays the top edge of both.
        addTitleBar();
        addWebView();
        addErrorView();
        addProgressBar();
    }

    private void addTitleBar()
    {
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setId(titleBarId);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AdUtils.dipToPx(this, titleBarHeight)));
        Drawable bg9 = AssetDrawables.loadDrawable(this, titleBarBgImage);
        titleBar.setBackgroundDrawable(bg9);

        backText = new TextView(this);
        Drawable closeButton = AssetDrawables.loadDrawable(this, closeButtonImage);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to the icon
        // size; without them the icon would not appear.
        closeButton.setBounds(0, 0, AdUtils.dipToPx(this, closeIconWidth), AdUtils.dipToPx(this, closeIconHeight));
        backText.setCompoundDrawables(closeButton, null, null, null);
        backText.setGravity(Gravity.CENTER);
        backText.setTextSize(TypedValue.COMPLEX_UNIT_SP, backTextSize);
        backText.setTextColor(Color.parseColor(backTextColor));
        backText.setCompoundDrawablePadding(AdUtils.dipToPx(this, backTextPadding));
        if (isChinese) {
            backText.setText(returnTextZh);
            AcsLogger.debug(TAG,"back_text>>"+ returnTextZh);
        } else {
            backText.setText(returnText);
            AcsLogger.debug(TAG,"back_text>>"+ returnText);
        }

        // The back control is as wide as its icon and text and exactly as tall as the bar.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AdUtils.dipToPx(this, titleBarHeight));
        titleBar.addView(backText, titleParams);

        rootLayout.addView(titleBar);
    }

    private void addProgressBar()
    {
        progressBar = new ProgressBar(this);

        // The plain ProgressBar constructor builds an indeterminate-only spinner; clearing this
        // flag lets the next line switch it to a determinate bar. FieldReflector searches the
        // class chain up to Object and throws IllegalArgumentException if no class declares the
        // field.
        FieldReflector.setFieldValue(progressBar, "mOnlyIndeterminate", Boolean.FALSE);
        progressBar.setIndeterminate(false);
        // The fill is clipped horizontally from the left by the progress level: with the default
        // maximum of 100, a progress of 40 shows the left 40 percent in progressColor over the
        // grey background.
        ClipDrawable progressDrawable = new ClipDrawable(new ColorDrawable(Color.parseColor(progressColor)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(progressDrawable);

        progressBar.setBackgroundColor(Color.parseColor(progressBackgroundColor));
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AdUtils.dipToPx(this, progressBarHeight));
        progressParams.addRule(RelativeLayout.BELOW, titleBarId);
        rootLayout.addView(progressBar, progressParams);
    }

    private void addWebView()
    {
        webContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webParams.addRule(RelativeLayout.BELOW, titleBarId);
        rootLayout.addView(webContainer, webParams);

        webView = new WebView(this);
        // This handles Back while the WebView has focus, acting on key-up; onKeyDown handles it
        // only when the WebView is null or unfocused, so one press is never handled twice.
        webView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent)
            {
                AcsLogger.debug(TAG,"onKeyDown:keyEvent.getKeyCode()="+keyEvent.getKeyCode());
                if(keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // With the error panel showing, Back closes the screen instead of going back
                    // to a page that failed.
                    if(errorLayout.getVisibility() == View.VISIBLE){
                        closeAndRelease();
                        return true;
                    }
                    if ((webView != null) && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        closeAndRelease();
                        return true;
                    }
                } else {
                    // Returning false lets every other key, and the key-down half of Back, reach
                    // the WebView and the activity as usual.
                    return false;
                }
            }
        });
        webContainer.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void addErrorView()
    {
        errorLayout = new RelativeLayout(this);
        // Starts hidden; only showErrorView and showWebView change its visibility.
        errorLayout.setVisibility(View.GONE);
        errorLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams errorViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        errorViewParams.addRule(RelativeLayout.BELOW, titleBarId);
        rootLayout.addView(errorLayout, errorViewParams);

        ImageView nullImage = new ImageView(this);
        nullImage.setId(nullImageId);
        nullImage.setImageDrawable(AssetDrawables.loadDrawable(this, nullTagImage));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(AdUtils.dipToPx(this, nullImageWidth), AdUtils.dipToPx(this, nullImageHeight));
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        errorLayout.addView(nullImage, imageParams);

        TextView nullText = new TextView(this);
        nullText.setId(nullTextId);
        if (isChinese) {
            nullText.setText(networkBusyTextZh);
        } else {
            nullText.setText(networkBusyText);
        }
        nullText.setTextSize(TypedValue.COMPLEX_UNIT_SP, nullTextSize);
        nullText.setTextColor(Color.parseColor(nullTextColor));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.BELOW, nullImageId);
        textParams.topMargin = AdUtils.dipToPx(this, nullTextMargin);
        errorLayout.addView(nullText, textParams);

        refreshButton = new BgTextView(this,
                refreshNormalImage, refreshPressImage);
        refreshButton.setGravity(Gravity.CENTER);
        if (isChinese) {
            refreshButton.setText(refreshTextZh);
        } else {
            refreshButton.setText(refreshText);
        }
        refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, refreshTextSize);
        refreshButton.setTextColor(Color.parseColor(refreshTextColor));
        RelativeLayout.LayoutParams refreshButtonParams = new RelativeLayout.LayoutParams(AdUtils.dipToPx(this, refreshButtonWidth), AdUtils.dipToPx(this, refreshButtonHeight));
        refreshButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        refreshButtonParams.addRule(RelativeLayout.BELOW, nullTextId);
        refreshButtonParams.topMargin = AdUtils.dipToPx(this, refreshTopMargin);
        refreshButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reloads through loadUrl, so a refresh also reports an event and shows the
                // progress bar again.
                loadUrl(currentUrl);
            }
        });
        errorLayout.addView(refreshButton, refreshButtonParams);
    }

    private void initWebView()
    {
        backText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeAndRelease();
            }
        });

        configureWebSettings();
        setupChromeClient();
        setupWebViewClient();

        // The WebView takes focus so that Back key events reach its key listener.
        webView.requestFocusFromTouch();
        webView.requestFocus();
    }

    private void handleIntent(Intent intent)
    {
        if (intent != null)
        {
            String url = intent.getStringExtra("H5_LOAD_URL");
            transparentParam = intent.getStringExtra("TRANSPARENT");
            // The extra has to be an EventMapHolder for this cast to succeed; when it is absent,
            // eventMap stays null.
            EventMapHolder holder = (EventMapHolder) intent.getSerializableExtra("EVENT_MAP");
            eventMap = (holder == null) ? null : holder.getMap();
            AcsLogger.debug(TAG, "transparent:" + transparentParam);
            AcsLogger.debug(TAG, "eventMap:" + eventMap);
            // A null or blank URL closes the screen at once, as does a null Intent below.
            if (!AdUtils.isBlank(url))
            {
                loadUrl(url);
            }
            else
            {
                closeAndRelease();
            }
        }
        else
        {
            closeAndRelease();
        }
    }

    private void loadUrl(String url)
    {
        // Stored before loading so that the refresh button can repeat this exact URL.
        currentUrl = url;
        webView.loadUrl(url);

        try
        {
            // The event call is wrapped so a failure there is only logged and never blocks the
            // page load.
            STManager.getInstance().onEvent(getApplicationContext(), transparentParam, eventMap);
        }
        catch (Exception e)
        {
            AcsLogger.debug(TAG, "", e);
        }
        showProgress();
    }

    /**
     * showWebView and showErrorView always set the two containers to opposite visibility, so
     * exactly one of them shows below the title bar.
     */
    private void showWebView()
    {
        webContainer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showErrorView()
    {
        webContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void configureWebSettings()
    {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置缩放比例
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        // database
        webSettings.setDatabaseEnabled(true);
        // getDir creates app-private directories on demand; the database and cache paths point
        // into them.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        String cacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(cacheDir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 8388608 bytes, which is 8 MiB of application cache.
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        // Third-party cookies and mixed-content mode exist only from Lollipop, so older versions
        // keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void setupChromeClient()
    {
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage)
            {
                AcsLogger.debug(TAG, "consoleMessage:line=" + consoleMessage.lineNumber() + "sourseId=" + consoleMessage.sourceId() + "message=" + consoleMessage.message());
                // Returning true marks the console message as handled after it is logged here.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                AcsLogger.debug(TAG, "onReceivedTitle=title:" + title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
            {
                AcsLogger.debug(TAG, "onExceededDatabaseQuota=url:" + url);
                // Grants twice the estimated size; for example an estimate of 1,000,000 bytes
                // raises the quota to 2,000,000.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
            {
                AcsLogger.debug(TAG, "onReachedMaxAppCacheSize");
                // Likewise doubles the space requested, so 500,000 bytes needed becomes a
                // 1,000,000-byte quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                AcsLogger.debug(TAG, "onProgressChanged:newProgress=" + newProgress);
                progressBar.setProgress(newProgress);
                // Progress runs from 0 to 100, so the bar disappears once a load completes and
                // reappears on the next loadUrl.
                if (newProgress >= 100)
                {
                    hideProgress();
                }
            }
        });
    }

    private void setupWebViewClient()
    {
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                AcsLogger.debug(TAG, "onPageStarted:url=" + url);
                // Each new load starts optimistic, which lets a successful refresh bring the page
                // back after an earlier error.
                loadError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                AcsLogger.debug(TAG, "onPageFinished:url=" + url);
                // Page finished also fires after a failed load, so this check keeps the error
                // panel in place.
                if (!loadError)
                {
                    showWebView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                AcsLogger.debug(TAG, "onReceivedError");
                loadError = true;
                // Records the failing URL and error code before the error panel is shown.
                RequestStatistic rqst = new RequestStatistic.Builder("605", failingUrl, errorCode, 0L, 0L, "1").build();
                RequestStatisticManager.getInstance().report(rqst);
                showErrorView();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
            {
                AcsLogger.debug(TAG, "onReceivedSslError");
                // The load waits until the user either proceeds past the certificate error or
                // cancels it, which also closes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(AdWebActivity.this);
                if (isChinese) {
                    builder.setMessage("SSL证书验证错误，是否继续？");
                    builder.setPositiveButton("继续", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            handler.proceed();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            handler.cancel();
                            closeAndRelease();
                        }
                    });
                } else {
                    builder.setMessage("SSL cetificate verify failed, continue or not ?");
                    builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            handler.proceed();
                        }
                    });
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            handler.cancel();
                            closeAndRelease();
                        }
                    });
                }
                final AlertDialog dialog = builder.create();
                // The dialog cannot be dismissed without a choice, so the handler always receives
                // either proceed or cancel.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event)
            {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                AcsLogger.debug(TAG, "shouldOverrideUrlLoading:url=" + url);
                // Any scheme not starting with http, such as tel: or market:, is offered to other
                // apps first; http and https links stay inside the WebView.
                if (!url.startsWith("http"))
                {
                    if (tryOpenExternalApp(url))
                    {
                        return true;
                    }
                }
                // Reached when no app took the link; the default result leaves the WebView to load
                // the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Returns true only when an activity resolved and started; a malformed URI, no match or a
     * start failure all return false so the caller can fall back.
     */
    public boolean tryOpenExternalApp(String url)
    {
        Intent intent = null;
        try
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        catch (Exception e)
        {
            AcsLogger.warn(TAG, "Bad URI " + url + ": " + e.getMessage());
            return false;
        }
        // BROWSABLE limits matches to activities that accept links, and clearing the component
        // keeps the intent implicit so it resolves only through intent filters.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        // NEW_TASK starts the target app in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = getPackageManager();
        // Checking first avoids trying to start an intent no activity handles.
        if (intent.resolveActivity(pm) == null)
        {
            AcsLogger.info(TAG, "cannot find activity!");
            return false;
        }
        try
        {
            AcsLogger.info(TAG, "intent: " + intent);
            startActivity(intent);
            AcsLogger.info(TAG, "startActivityIfNeeded success for url: " + url);
            return true;
        }
        catch (Exception e)
        {
            AcsLogger.info(TAG, "startActivityIfNeeded exception for url: " + e);
            return false;
        }
    }

    /**
     * Shared exit for Back, the close button, a failed intent and a cancelled SSL dialog.
     */
    private void closeAndRelease()
    {
        if(webView != null){
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearView();
            webView.destroyDrawingCache();
            // The WebView is detached from the container before destroy, and the field is then
            // nulled so onDestroy does not destroy it a second time.
            webContainer.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Covers ways the activity ends without closeAndRelease, releasing the WebView if it is
        // still held.
        if (webView != null) {
            webContainer.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AcsLogger.debug(TAG, "onKeyDown:keyCode=" + keyCode);
        // Acts only on key-down when the WebView is gone or unfocused; the WebView's key listener
        // covers the focused case. It uses the same order: close on error, otherwise go back in
        // history, otherwise close.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && (webView == null || !webView.hasFocus())) {
            if(errorLayout.getVisibility() == View.VISIBLE){
                closeAndRelease();
                return true;
            }
            if ((webView != null) && webView.canGoBack())
            {
                webView.goBack();
                return true;
            }
            else
            {
                closeAndRelease();
                return true;
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("NewApi")
    private void showProgress()
    {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress()
    {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the event map so it can travel as one Serializable extra under EVENT_MAP; the map
     * itself must also be serializable for the Intent to carry it.
     */
    public static class EventMapHolder implements Serializable
    {
        public Map<String, String> map;

        public Map<String,String> getMap() {
            return this.map;
        }

        public void setMap(Map<String, String> map) {
            this.map = map;
        }
    }
}
