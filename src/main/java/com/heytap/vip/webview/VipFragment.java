/*
 * Hosts a web page in a custom layout whose toolbar, status bar, text zoom and background are set
 * from fragment arguments, URL query parameters and calls from page script. onCreateView inflates
 * the layout and hands the root, web view and status layer to the framework. It then reads the
 * arguments and installs a scroll listener that switches the app bar between a transparent style
 * and a white style. The script calls setTitle and setPrevData reshape the toolbar and pass JSON
 * to the target fragment, which reacts in onActivityResult through the two negative request codes.
 * Status bar styling is reapplied on resume, on configuration change and when a page targeting
 * this one exits. onDestroy notifies the target fragment and may send a broadcast described by
 * jsonArguments.
 */
package com.heytap.vip.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.nearx.theme1.com.color.support.util.TintUtil;
import com.heytap.vip.sdk.R;
import com.heytap.webview.extension.activity.BaseStyleFragment;
import com.heytap.webview.extension.activity.Style;
import com.heytap.webview.extension.activity.WebExtActivity;
import com.heytap.webview.extension.fragment.IStateViewAdapter;
import com.heytap.webview.extension.fragment.ViewReceiver;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.annotation.Keep;
import com.platform.usercenter.common.lib.utils.Version;
import com.platform.usercenter.common.util.UCDeviceInfoUtil;
import com.synerel.SecurityUtil;
import com.synerel.StateViewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP 样式页面，支持状态栏自定义状态
 */
@Keep
@Style(name = "vip")
public class VipFragment extends BaseStyleFragment {


    /**
     * 用于接收上个页面的数据，设置上个数据用 setPrevData
     */
    public static final int CODE_SET_BACK_DATA = -9;

    /**
     * 上一个页面退出时或者是当前页面退出时通知上个界面，并执行 prevExit
     */
    public static final int CODE_EXIT_FRAGMENT = -10;

    /**
     * These views are looked up in onCreateView and initView and stay null before that; the scroll
     * listener reads mColorAppBarLayout only when a scroll happens.
     */
    public FadingWebView mWebView;
    public Toolbar mToolbar;
    public View mSpace;
    public NearAppBarLayout mColorAppBarLayout;
    /**
     * 是否为深色状态栏模式
     */
    public boolean mIsLightStatusModel;
    /**
     * 是否隐藏Toolbar
     */
    public boolean mIsHideToolbar = false;
    /**
     * 是否为渐变色Toolbar
     */
    public boolean mIsGradualBar = false;
    /**
     * 是否用大字体
     */
    public boolean mIsbigfont = false; // 部分界面已经做适配处理了。 不通过webview的textZoom设置来适配


    /**
     * Set in onAttach by a cast, so a host that is not a WebExtActivity throws ClassCastException
     * there; onDestroy reads it to check whether the host is finishing.
     */
    public WebExtActivity mActivity;
    /**
     * The toolbar's default navigation icon, captured in initView before anything replaces it;
     * setScrollToolbar(true) and setTitle restore it.
     */
    public Drawable originBackArrow;

    /**
     * Created on the first setTitle call and reused by later calls.
     */
    public MenuItem mMenuItemNext;
    public View mRootView;
    /**
     * Raw JSON from the "jsonArguments" argument; it is parsed only in onDestroy to decide on a
     * broadcast.
     */
    public String mJsonArguments;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (WebExtActivity) context;
    }

    @Override
    public IStateViewAdapter onCreateStateViewAdapter() {
        return new StateViewAdapter(this);
    }

    @Override
    public void onCreateView(ViewGroup container, Bundle savedInstanceState, ViewReceiver receiver) {

        // Inflated without a parent, because the root is handed to the framework through the
        // receiver instead of being attached here.
        mRootView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_vip_style_layout, null);
        mWebView = mRootView.findViewById(R.id.webext_webview);
        ViewGroup statusLayer = mRootView.findViewById(R.id.default_status_Layer);

        receiver
                .receiveRoot(mRootView)
                .receiveWebView(mWebView) //返回装有WebView的容器通知框架，这里为自定义的样式
                .receiveStatusLayer(statusLayer); //覆写状态图层

        //处理自己的事务
        initView(mRootView);
        initListener();
    }


    private void initListener() {
        mWebView.setScrollListener(new FadingWebView.ScrollListener() {

            @Override
            public void onScrolled(int y) {
                //设置toolbar是否需要渐变效果
                if (mIsHideToolbar) {
                    return;
                }

                if (!mIsGradualBar) {
                    return;
                }


                // Scroll progress is clamped to the app bar height. For a height of 120: y = 110
                // gives 110/120 ≈ 0.92, so the white style is used; y = -20 clamps to 0
                // (transparent); y = 300 clamps to 120 (ratio 1.0). A zero height gives 0/0 = NaN,
                // which fails the test, so the transparent branch runs.
                int toolBarHeight = mColorAppBarLayout.getMeasuredHeight();
                final float scrollHeight = (float) Math.min(Math.max(y, 0), toolBarHeight);
                final float scrollRatio = scrollHeight / toolBarHeight;

                if (scrollRatio > 0.9) {
                    //设置成黑色字体状态栏
                    if (mIsLightStatusModel) {
                        // Dark status bar text is forced only when the light model was requested;
                        // the else branch restores the requested model once the bar becomes
                        // transparent again.
                        setVipStatusBarModel(false);
                    }
                    //设置toolbar背景色和icon
                    setScrollToolbar(true);
                } else {
                    setScrollToolbar(false);
                    setVipStatusBarModel(mIsLightStatusModel);
                }
            }

        });

    }

    private void initView(View root) {
        mColorAppBarLayout = root.findViewById(R.id.appBarLayout);
        mToolbar = root.findViewById(R.id.default_style_toolbar);
        // The toolbar must be installed as the support action bar first so that the
        // getSupportActionBar calls below act on it.
        getWebExtActivity().setSupportActionBar(mToolbar);
        getWebExtActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getArguments().getString("DefaultStyle.title");
        getWebExtActivity().getSupportActionBar().setTitle(title);
        // Captured before dealArguments or setTitle can swap the icon, so that later calls can put
        // the default icon back.
        originBackArrow = mToolbar.getNavigationIcon();
        mToolbar.setTitleTextSize(16);
        mSpace = root.findViewById(R.id.space);
        //去掉滚动条  重要
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // Runs last because it needs mToolbar, mSpace, mWebView and mRootView to be set.
        dealArguments();
    }

    /**
     * lightMode true is the scrolled state, with the default arrow on white. False is the top
     * state, with the inverse arrow over a transparent bar.
     */
    private void setScrollToolbar(boolean lightMode) {
        if (lightMode) {
            //亮色: 默认返回icon 白色背景色
            getWebExtActivity().getSupportActionBar().setHomeAsUpIndicator(originBackArrow);
            mColorAppBarLayout.setBackgroundColor(getResources().getColor(R.color.vip_color_white));

        } else {
            //暗色: 反色返回icon 透明背景色
            getWebExtActivity().getSupportActionBar().setHomeAsUpIndicator(R.drawable.color_back_arrow_inverse_selector);
            mColorAppBarLayout.setBackgroundColor(getResources().getColor(R.color.vip_color_transparent));
        }
    }


    //处理setArguments传入的参数
    private void dealArguments() {
        // Each setting takes the explicit argument first and falls back to the URI query parameter
        // only when the argument is empty. Only a case-insensitive "true" turns a flag on. Any
        // exception aborts the remaining settings, leaving them at their defaults.
        try {
            Uri uri = getArguments().getParcelable("webext_fragment_uri");
            String isHideToolbar = getArguments().getString("isHideToolbar");
            if (TextUtils.isEmpty(isHideToolbar) && uri != null) {
                isHideToolbar = uri.getQueryParameter("isHideToolbar");
            }
            mIsHideToolbar = "true".equalsIgnoreCase(isHideToolbar);
            if (mIsHideToolbar) {
                // A hidden toolbar also makes the scroll listener return early, so no fading
                // happens.
                mToolbar.setVisibility(View.GONE);
            }

            String isGradualToolbar = getArguments().getString("isGradualToolbar");
            if (TextUtils.isEmpty(isGradualToolbar) && uri != null) {
                isGradualToolbar = uri.getQueryParameter("isGradualToolbar");
            }
            mIsGradualBar = "true".equalsIgnoreCase(isGradualToolbar);
            if (mIsGradualBar) {
                // With a gradual toolbar the spacer is removed so the page starts under the bar,
                // and the bar begins in its transparent state.
                mSpace.setVisibility(View.GONE);
                setScrollToolbar(false);
            }

            String isbigfont = getArguments().getString("isbigfont");
            if (TextUtils.isEmpty(isbigfont) && uri != null) {
                isbigfont = uri.getQueryParameter("isbigfont");
            }
            mIsbigfont = "true".equalsIgnoreCase(isbigfont);
            // 仅在中文环境下允许大字体，否则固定文字缩放
            if ((!mIsbigfont || !"zh-CN".equalsIgnoreCase(UCDeviceInfoUtil.getLanguageTag())) && mWebView != null) {
                mWebView.getSettings().setTextZoom(100);
            }
            //支持自定义页面背景色

            String backColor = getArguments().getString("setBackColor");
            if (TextUtils.isEmpty(backColor) && uri != null) {
                backColor = uri.getQueryParameter("setBackColor");
            }

            if (!TextUtils.isEmpty(backColor)) {
                // A value such as "ffffff" becomes "#ffffff" before parsing. A string that
                // Color.parseColor rejects is logged, and the background is left unchanged.
                if (!backColor.startsWith("#")) {
                    backColor = "#" + backColor;
                }
                try {
                    int setBackColor = Color.parseColor(backColor);
                    if (mRootView != null) {
                        mRootView.setBackgroundColor(setBackColor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike the flags above, this value has no query parameter fallback.
            mJsonArguments = getArguments().getString("jsonArguments");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, since another page may have changed the shared window's
        // system UI flags.
        setVipStatusBarModel(mIsLightStatusModel);
        if (isTop()) {
            // The page's "onResume" handler is called only when isTop() holds.
            callJsFunction("onResume", null);
        }
    }


    @JsApi(method = "setPrevData", product = "vip")
    public void setPrevData(final JsApiObject params, IJsApiCallback callback) {
        // The whole parameter object is serialized and delivered to the target fragment at once
        // with CODE_SET_BACK_DATA. The callback reports success even when there is no target.
        String json = params.toString();
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("json", json);
            getTargetFragment().onActivityResult(CODE_SET_BACK_DATA, 0, intent);
        }
        VipExecutorResponse.invokeSuccess(callback);
    }

    @JsApi(method = "setTitle", product = "vip")
    public void vipTitle(final JsApiObject params, IJsApiCallback callback) {

        // Toolbar changes must run on the UI thread. The callback below reports success right
        // after posting, before the runnable runs and regardless of any parse failures inside it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //设置toolbar
                boolean isCloseIcon = params.getBoolean("isCloseIcon", false);
                if (isCloseIcon) {
                    mToolbar.setNavigationIcon(R.drawable.ic_back_close);
                } else {
                    mToolbar.setNavigationIcon(originBackArrow);
                }

                String backColor = params.getString("backColor", "");
                if (!TextUtils.isEmpty(backColor)) {
                    // A leading "#" is added when missing. An unparsable color is logged and the
                    // icon is left untinted.
                    if (!backColor.startsWith("#")) {
                        backColor = "#" + backColor;
                    }
                    try {
                        int backColorInt = Color.parseColor(backColor);
                        TintUtil.tintDrawable(mToolbar.getNavigationIcon(), backColorInt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String title = params.getString("title", "");
                String titleColor = params.getString("titleColor", "");
                String titleSize = params.getString("titleSize", "");
                // The title is always set, so a call without "title" clears it to an empty string.
                mToolbar.setTitle(title);

                if (!TextUtils.isEmpty(titleColor)) {
                    if (!titleColor.startsWith("#")) {
                        titleColor = "#" + titleColor;
                    }
                    try {
                        int titleColorInt = Color.parseColor(titleColor);
                        mToolbar.setTitleTextColor(titleColorInt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only a plain integer string is applied as the title size; any other value is
                // logged and ignored.
                if (!TextUtils.isEmpty(titleSize)) {
                    // titleSize should be a plain integer string. The value is passed straight to
                    // setTitleTextSize; any other value is logged and ignored.
                    try {
                        int titleSizeInt = Integer.parseInt(titleSize);
                        mToolbar.setTitleTextSize(titleSizeInt);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                String nextText = params.getString("nextText", "");
                String nextTextColor = params.getString("nextTextColor", "");
                String rightIconId = params.getString("rightIconID", "");


                // Only the exact strings "light" and "dark" change the stored model; anything else
                // keeps the previous value. The status bar is reapplied either way.
                String statusBarModel = params.getString("statusBarModel", "");
                if (!TextUtils.isEmpty(statusBarModel)) {
                    if (TextUtils.equals("light", statusBarModel)) {
                        mIsLightStatusModel = true;
                    } else if (TextUtils.equals("dark", statusBarModel)) {
                        mIsLightStatusModel = false;
                    }
                }

                setVipStatusBarModel(mIsLightStatusModel);

                // The menu is cleared and inflated only once; later calls reuse the same item.
                if (mMenuItemNext == null) {
                    mToolbar.getMenu().clear();
                    mToolbar.inflateMenu(R.menu.menu_vip_fragement_toolbar);
                    mMenuItemNext = mToolbar.getMenu().findItem(R.id.action_next);
                }

                // The next item is hidden only when both its text and its icon are empty.
                if (TextUtils.isEmpty(nextText) && TextUtils.isEmpty(rightIconId)) {
                    mMenuItemNext.setVisible(false);
                } else {
                    mMenuItemNext.setVisible(true);

                    if (!TextUtils.isEmpty(rightIconId)) {
                        int resId = JsHelp.getRigitIconResId(rightIconId);
                        mMenuItemNext.setIcon(resId);
                    } else {
                        mMenuItemNext.setIcon(null);
                    }

                    if (!TextUtils.isEmpty(nextText)) {
                        if (TextUtils.isEmpty(nextTextColor)) {
                            mMenuItemNext.setTitle(nextText);
                        } else {
                            if (!nextTextColor.startsWith("#")) {
                                nextTextColor = "#" + nextTextColor;
                            }
                            try {
                                int nextTextColorInt = Color.parseColor(nextTextColor);
                                SpannableString spannableString = new SpannableString(nextText);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(nextTextColorInt);
                                spannableString.setSpan(colorSpan, 0, spannableString.length(), 0);
                                mMenuItemNext.setTitle(spannableString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        mMenuItemNext.setTitle("");
                    }

                    // The listener is reinstalled on each call. A click calls the page's "next"
                    // function, and returning false leaves normal menu handling to continue.
                    mMenuItemNext.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            callJsFunction("next",null);
                            return false;
                        }
                    });
                }
            }
        });
        VipExecutorResponse.invokeSuccess(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A page that targeted this one has been destroyed. The page is told through "prevExit",
        // and the status bar is restored because that page may have changed the window flags.
        if (requestCode == CODE_EXIT_FRAGMENT) {
            callJsFunction("prevExit", null);
            setVipStatusBarModel(mIsLightStatusModel);
        } else if (requestCode == CODE_SET_BACK_DATA && data != null) {
            String json = data.getStringExtra("json");
            try {
                JSONObject jsonObject = new JSONObject(json);
                callJsFunction("receivedPrevData", jsonObject);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    private void setVipStatusBarModel(boolean isLightStatusModel) {
        // Night mode is read from the uiMode bits. After the negation on the next line,
        // isDarkModel is true for any night setting other than UI_MODE_NIGHT_NO, including an
        // undefined one.
        boolean isDarkModel = (getActivity().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
        isDarkModel = !isDarkModel;

        Window window = getWebExtActivity().getWindow();

        // In night mode, or when the light model is requested, the window is made immersive.
        // Otherwise the light status bar flag is added on M and later so that the status bar icons
        // are drawn dark.
        if (isDarkModel) {
            SecurityUtil.applyImmersiveWindow(window);
        } else if (isLightStatusModel) {
            SecurityUtil.applyImmersiveWindow(window);
        } else {
            if (Version.hasM()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The night mode may have changed with the configuration, so the status bar style is
        // recomputed.
        setVipStatusBarModel(mIsLightStatusModel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The target is told of the exit only when the host activity is not finishing, meaning
        // this fragment alone is being removed.
        if (!mActivity.isFinishing() && getTargetFragment() != null) {
            //退出页面时通知上个页面当前页已退出
            getTargetFragment().onActivityResult(CODE_EXIT_FRAGMENT, 0, null);
        }

        //退出界面，发送广播
        if (!TextUtils.isEmpty(mJsonArguments)) {
            try {
                // jsonArguments may carry "action", "localBroadcast" and "packageName"; nothing is
                // sent without a non-empty action. optBoolean defaults to false, so a missing flag
                // sends a system broadcast.
                JSONObject jsonObject = new JSONObject(mJsonArguments);
                String action = jsonObject.optString("action");
                if (!TextUtils.isEmpty(action)) {
                    boolean isLocalBroadcast = jsonObject.optBoolean("localBroadcast");
                    String packageName = jsonObject.optString("packageName");
                    Intent intent = new Intent(action);
                    intent.setPackage(packageName);

                    // A local broadcast reaches only receivers registered with
                    // LocalBroadcastManager in this process; the else branch sends a regular
                    // system broadcast.
                    if (isLocalBroadcast) {
                        //本地广播
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    } else {
                        getActivity().sendBroadcast(intent);
                    }
                }
            } catch (JSONException e) {
                // Malformed jsonArguments is logged and no broadcast is sent.
                e.printStackTrace();
            }
        }
    }

}
