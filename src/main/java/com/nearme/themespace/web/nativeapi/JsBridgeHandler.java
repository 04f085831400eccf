/*
 * Routes each message from the web page's JavaScript bridge, chosen by its "type" string, to one
 * of four helpers built from the same Activity: account queries, page navigation, statistics and
 * control of the hosting web view. Query types return a string to the page. Action types start
 * screens, send stats or change the view, and return null. Changes to views are posted to the main
 * thread instead of being made where handleJsCall runs.
 */
package com.nearme.themespace.web.nativeapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.web.WebPageView;
import com.nearme.themespace.web.WebViewConfig;
import com.nearme.webplus.util.WebPlusUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class JsBridgeHandler {

    /**
     * The four helpers are created together in the constructor and live as long as this handler.
     */
    private AccountInfo accountInfo;
    private PageNavigator pageNavigator;
    private WebViewController webViewController;
    private StatisticHandler statHandler;

    public JsBridgeHandler(final Activity activity, final WebPageView webViewHost,
                           final WebViewConfig webViewConfig, final boolean isAccountLoginEnabled,
                           final boolean isFromOaps) {
        accountInfo = new AccountInfo(activity, isAccountLoginEnabled);
        pageNavigator = new PageNavigator(activity, isFromOaps);
        webViewController = new WebViewController(activity, webViewHost, webViewConfig);
        statHandler = new StatisticHandler(activity);
    }

    public final WebViewController getWebViewController() {
        return webViewController;
    }

    /**
     * Returns null for an empty or missing "type", for any type not listed and for every action
     * type. Only the query branches set result.
     */
    public final String handleJsCall(final JSONObject jsonObject) {

        String type = JsonParams.getType(jsonObject);
        String result = null;

        if (TextUtils.isEmpty(type)) {
            return null;
        }

        if ("account_get_userid".equals(type)) {
            result = accountInfo.getUserId();
        } else if ("account_get_userinfo".equals(type)) {
            result = accountInfo.getUserInfo();
        } else if ("account_islogin".equals(type)) {
            // Reuses AccountInfo's application context, so no Activity is needed to check login
            // state.
            result = String.valueOf(AccountUtils.isLogin(accountInfo.context));
        } else if ("account_start_login".equals(type)) {
            // The login flow is started with no callback, so its outcome never comes back through
            // this method. The page gets null.
            AccountUtils.requestLogin(accountInfo.context, (AccountUtils.LoginCallback) null, true, "6");
        } else if ("reLoginAccount".equals(type)) {
            AccountUtils.requestResignin(accountInfo.context, (AccountUtils.LoginCallback) null);
        } else if ("jump_web".equals(type)) {
            pageNavigator.openWebView(jsonObject);
        } else if ("jump_mainpage".equals(type)) {
            pageNavigator.openMainPage();
        } else if ("jump_scoremarket".equals(type)) {
            pageNavigator.openScoreMarket();
        } else if ("jump_by_url".equals(type)) {
            pageNavigator.openByUrl(jsonObject);
        } else if ("jump_dial".equals(type)) {
            try {
                // The phone number travels in the message's "id" field. ACTION_DIAL only fills in
                // the dialer and places no call. Catching Throwable keeps a bad number or a
                // missing dialer from reaching the bridge call.
                String phoneNumber = JsonParams.getId(jsonObject);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    // NEW_TASK is needed because the dial intent is started from the application
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pageNavigator.appContext.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if ("tool_play_video".equals(type)) {
            String videoUrl = JsonParams.getUrl(jsonObject);
            if (!TextUtils.isEmpty(videoUrl)) {
                // The still-living Activity is preferred. If it has been collected, the
                // application context is used, which is why NEW_TASK is added below for
                // non-Activity contexts.
                Context context = statHandler.activityRef.get();
                if (context == null) {
                    context = statHandler.appContext;
                }
                try {
                    Uri uri = Uri.parse(videoUrl);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("tool_statistic".equals(type)) {
            // Static call. All of its parsing and the checks on required fields happen inside
            // StatisticHandler.
            StatisticHandler.sendStatistic(jsonObject);
        } else if ("tool_stat_h5_exception".equals(type)) {
            // The page's "id" becomes the remark and its "name" becomes opt_obj. If either one is
            // empty, nothing is sent.
            String remark = JsonParams.getId(jsonObject);
            String optObj = JsonParams.getName(jsonObject);

            if (!TextUtils.isEmpty(remark) && !TextUtils.isEmpty(optObj)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("remark", remark);
                map.put("opt_obj", optObj);
                StatisticsUtil2.sendStat(ThemeApp.appContext, "1003",
                        "303", map,
                        2);
            }

        } else {
            // The dispatch continues in this nested chain. The translucent-status-bar query always
            // answers "false".
            if ("support_statusbar_translucent".equals(type)) {
                // 半透明状态栏
                result = "false";
            } else if ("get_channel_id".equals(type)) {
                // Concatenating with "" turns the region version into the string sent back to the
                // page.
                result = ServerConfig.getRegionVersion() + "";
            } else if ("close_page".equals(type)) {
                webViewController.finish();
            } else if ("dismiss_progerss".equals(type)) {
                // Each UI change is posted to the main thread, so views are touched there
                // whichever thread delivered the bridge call.
                final WebViewController controller = webViewController;
                WebPlusUtils.postToMainThread(new Runnable() {

                    @Override
                    public final void run() {
                        // Mode 1 swaps the loading view for the content, mode 2 fills the progress
                        // bar to 100, and any other mode does nothing.
                        switch (controller.webConfig.modeValue) {
                        case 1:
                            controller.webViewHost.showContentView();
                            break;
                        case 2:
                            controller.webViewHost.setLoadingProgress(100);
                            break;
                        default:
                            break;
                        }
                    }
                });
            } else if ("progress_changed".equals(type)) {
                // The progress value, title and error details are read from the message by
                // WebViewController itself.
                webViewController.updateProgress(jsonObject);
            } else if ("receive_title".equals(type)) {
                webViewController.setTitle(jsonObject);
            } else if ("show_loading".equals(type)) {
                final WebViewController controller = webViewController;
                WebPlusUtils.postToMainThread(new Runnable() {

                    @Override
                    public final void run() {
                        controller.webViewHost.showLoading();
                    }
                });
            } else if ("hide_loading".equals(type)) {
                final WebViewController controller = webViewController;
                WebPlusUtils.postToMainThread(new Runnable() {

                    @Override
                    public final void run() {
                        controller.webViewHost.showContentView();
                    }
                });
            } else if ("page_error".equals(type)) {
                webViewController.showError(jsonObject);
            } else if ("start_shake".equals(type)) {
                // Shake detection only forwards shakes to the page's JSBridge.onShake() until
                // stop_shake arrives.
                webViewController.startShake();
            } else if ("stop_shake".equals(type)) {
                webViewController.stopShake();
            } else if ("open_filechooser".equals(type)) {
                webViewController.openFileChooser(jsonObject);
            } else if ("get_channel_id".equals(type)) {
                result = ServerConfig.getRegionVersion() + "";
            } else if ("getLocale".equals(type)) {
                // The result is language and country from the default Locale, plus the app region
                // when there is one. For example, en/US with region "IN" gives "en-US;IN", and
                // with an empty region it gives "en-US".
                String region = AppUtil.getRegion();
                Locale locale = Locale.getDefault();
                result = locale.getLanguage() + "-" + locale.getCountry();
                if (!TextUtils.isEmpty(region)) {
                    result += ";" + region;
                }
            } else if ("isNightMode".equals(type)) {
                // String.valueOf turns the night-mode flag into the text "true" or "false".
                result = String.valueOf(ThemeApp.isNightMode());
            }
        }

        return result;
    }

}
