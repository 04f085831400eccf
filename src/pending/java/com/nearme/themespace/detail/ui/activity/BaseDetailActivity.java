/*
 * Hosts a product detail page and prepares what its group fragment needs. onCreate refreshes VIP
 * state and the network config, sets up the window, and then reads the product and request
 * parameters from saved state or the launch Intent. If reading fails it finishes; otherwise it
 * registers a connectivity receiver that reports network availability to networkListener. The
 * subclasses here call super.onCreate first and then hand productInfo and requestParams to
 * groupFragment as arguments. onSaveInstanceState stores the product of the group fragment's
 * current page, and onDestroy unregisters the receiver and drops the listener.
 */
package com.nearme.themespace.detail.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.nearme.player.ui.manager.VideoPlayerManager;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.detail.ui.fragment.BaseDetailGroupFragment;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.resourcemanager.theme.ThemeResourceUtils;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.unlock.UnlockChecker;
import com.nearme.themespace.util.ApplyHelper;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础详情页, 用于承载 主题/字体 详情页
 */
public class BaseDetailActivity extends BaseActivity {
    /**
     * Comes from saved state first, then from the Intent; it can stay null only for a third-party
     * preview launch.
     */
    protected ProductDetailsInfo productInfo;

    /**
     * Built once in initParams; it stays null when initParams fails before reaching the builder.
     */
    protected RequestDetailParamsWrapper requestParams;

    /**
     * Assigned by subclasses; while it is null, onSaveInstanceState saves no product.
     */
    protected BaseDetailGroupFragment groupFragment;

    /**
     * Receives every connectivity broadcast while set; it is cleared in onDestroy.
     */
    protected NetworkChangeListener networkListener;

    /**
     * 网络状态监听
     */
    private BroadcastReceiver connectivityReceiver;

    /**
     * Expects an object with a "tag" array whose elements each have an int "id" and a string
     * "name". For example, {"tag":[{"id":3,"name":"a"}]} yields one TagDto with id 3 and name a.
     * An empty array yields an empty list. A missing key or a wrong type throws JSONException, and
     * an element that is not an object fails the cast.
     */
    public static List<TagDto> parseTagList(final String response) throws JSONException {
        List<TagDto> tagList = new ArrayList<>();
        JSONObject jsonObj = new JSONObject(response);

        JSONArray jArray = jsonObj.getJSONArray("tag");
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jObj = (JSONObject) jArray.get(i);
            if (null != jObj) {
                int id = jObj.getInt("id");
                String name = jObj.getString("name");
                TagDto tag = new TagDto();
                tag.setId(id);
                tag.setName(name);
                tagList.add(tag);
            }
        }

        return tagList;
    }

    public final void setNetworkListener(NetworkChangeListener listener) {
        this.networkListener = listener;
    }

    @Override
    protected void initStateContext(StatContext sc) {
        // The copy becomes this page's stat context; initParams passes it on inside requestParams.
        mPageStatContext = new StatContext(sc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VipUserManager.refreshVipIfExpired();
        // When the cache check fails, a config request is started, tagged with this activity's
        // string form.
        if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
            NetConfig.getInstance().requestConfig(this.toString(), null);
        }

        ScreenUtil.setupWindow(this);

        // Returning here means the receiver is never created or registered, so
        // connectivityReceiver stays null and onDestroy skips unregistering.
        if (!initParams(savedInstanceState)) {
            LogUtil2.warn("BaseDetailActivity", "onCreate, fail to obtainDataFromIntent, finish");
            finish();
            return;
        }

        setTitle("");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is created once per instance and reused if this code runs again.
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    // With no listener set, the broadcast is ignored. Availability is read from
                    // the application context rather than from the Intent extras.
                    // CONNECTIVITY_ACTION is a sticky broadcast, so a callback with the current
                    // state can arrive soon after registration, once a subclass has set the
                    // listener.
                    if (networkListener != null) {
                        boolean connected = NetworkUtil2.isNetworkAvailable(ThemeApp.instance);
                        networkListener.onNetworkChanged(connected);
                    }
                }
            };
        }

        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * 从 savedInstanceState 或 Intent 中获取关键参数
     *  1. productInfo
     *  2. RequestDetailParams
     * @return 参数是否获取成功
     */
    private boolean initParams(final Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            // The activity finishes here and also in onCreate when false is returned.
            finish();
            return false;
        }

        try {
            // Saved state wins, so a recreated page reopens on the product that
            // onSaveInstanceState stored, not on the one it was first launched with.
            if (savedInstanceState != null) {
                productInfo = savedInstanceState.getParcelable("product_info");
            }
            if (productInfo == null) {
                productInfo = intent.getParcelableExtra("product_info");
            }
            // Either preview action marks a third-party launch, which is the only kind allowed to
            // proceed without productInfo.
            boolean fromThirdPart = "oppo.intent.action.OPPO_PREVIEW_THEME".equals(intent.getAction())
                || "android.intent.action.OPPO_PREVIEW_THEME".equals(intent.getAction());

            if (productInfo == null && !fromThirdPart) {
                return false;
            }

            boolean isFromOnline = intent.getBooleanExtra("is_from_online", false);

            // isSystemRes is set when there is no product or when the check paired with the
            // product's appType passes; each of the values 4, 0, 2 and 1 has its own check, and
            // any other appType leaves it false.
            boolean isSystemRes = false;
            if (productInfo == null) {
                isSystemRes = true;
            } else if(productInfo.appType == 4 && FontDataLoadService.isSystemFont(ThemeApp.instance, productInfo.packageName)) {
                isSystemRes = true;
            } else if (productInfo.appType == 0
                    && ThemeResourceUtils.isSystemTheme(productInfo.localPath)) {
                isSystemRes = true;
            } else if (productInfo.appType == 2
                    && UnlockChecker.isSystemUnlock(productInfo.packageName)) {
                isSystemRes = true;
            } else if (productInfo.appType == 1
                    && ApplyHelper.isSystemResource(productInfo.localPath)) {
                isSystemRes = true;
            }

            boolean isFromOAPS = intent.getBooleanExtra("is_from_oaps", false);
            String sceneForOpenOfDetail = intent.getStringExtra("key_scene_open_detail");
            // The trial-dialog flag counts only on a fresh launch and is ignored when restoring
            // from saved state.
            boolean fromTrialDialog = savedInstanceState == null
                    && intent.getBooleanExtra("from_trial_dialog", false);
            // Recommendations default to on but are always off for a third-party preview.
            boolean requestRecommendsEnabled = intent.getBooleanExtra("request_recommends_enabled", true)
                    && !fromThirdPart;

            // The module id falls back to an empty string when there is no product.
            requestParams = new RequestDetailParamsWrapper()
                    .setIsFromThirdPart(fromThirdPart)
                    .setIsFromOnline(isFromOnline)
                    .setIsSystemRes(isSystemRes)
                    .setIsFromOAPS(isFromOAPS)
                    .setSceneOpenDetail(sceneForOpenOfDetail)
                    .setRequestRecommendsEnabled(requestRecommendsEnabled)
                    .setIsFromTrialDialog(fromTrialDialog)
                    .setStatContext(mPageStatContext)
                    .setModuleId(productInfo != null ? productInfo.getModuleId() : "");
            // The zip path is read only for third-party previews.
            if (fromThirdPart) {
                requestParams.setThemeZipPath(intent.getStringExtra("oppo_preview_theme_path"));
            }
        } catch (Throwable e) {
            // Any throwable, including one from reading a parcel, counts as a failed read, so
            // onCreate finishes the activity.
            e.printStackTrace();
            LogUtil2.warn("BaseDetailActivity", "initParams", e);
            return false;
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a group fragment nothing is saved, and recreation falls back to the Intent's
        // product.
        if (groupFragment != null) {
            Bundle currentProductBundle = groupFragment.getCurrentProductBundle();
            ProductDetailsInfo detailsInfo = currentProductBundle.getParcelable("product_info");
            if (detailsInfo != null) {
                LogUtil2.debug("BaseDetailActivity", "onSaveInstanceState, detailsInfo = " + detailsInfo);
                outState.putParcelable("product_info", detailsInfo);
            } else {
                LogUtil2.warn("BaseDetailActivity", "onSaveInstanceState, productDetailsInfo of currentSelectedChildData null");
            }
        }
    }

    /**
     * 详情页 状态栏反色
     */
    @Override
    public void invertStatusBarColor(Context context) {
        if (!ThemeApp.isImmersiveStatusBar) {
            return;
        }
        final Window window = getWindow();
        //设置状态栏透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The layout flags let content draw under the status and navigation bars, which are then
        // made transparent.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        window.setNavigationBarColor(Color.TRANSPARENT);
        setStatusTextColor(context, true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The shared video player is paused whenever this page leaves the foreground.
        VideoPlayerManager.getInstance(this).pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsRestored = false;

        // The null check covers an onCreate that returned before the receiver was registered.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // Dropping the listener stops the activity from keeping the group fragment referenced
        // after it is destroyed.
        networkListener = null;
    }

    /**
     * 发生网络状态发生变化时的网络监听器
     */
    public interface NetworkChangeListener {

        /**
         * 网络状态变化回调
         * @param connected 是否已连接
         */
        void onNetworkChanged(boolean connected);
    }
}
