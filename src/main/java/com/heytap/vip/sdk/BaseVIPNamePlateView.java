/*
 * A FrameLayout card that shows the user's VIP account state. After inflation it binds its child
 * views and sets up a flipper of reminder items for logged-out users; refresh, and clicks on the
 * header, avatar or name, fetch account data through VIPAgent callbacks. The account callback sets
 * mIsLogin and switches the header between its logged-in and logged-out layouts. The operation
 * callback decides which of the reminder flipper, the default text and the bottom entrance view
 * are shown. mIsLogin, mHasUnLoginRemindData and mData are shared by these callbacks and the click
 * handlers, so each one's visibility choices depend on what the others stored before it.
 */
package com.heytap.vip.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.usercenter.accountsdk.imageload.ImageLoadManager;
import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.view.callback.VipAccountResultCallback;
import com.heytap.vip.model.VIPCardOperationResult.OperationInfo.RemindItem;
import com.heytap.vip.widget.CircleImageView;
import com.heytap.vip.widget.bottomview.PlateBottomView;
import com.heytap.vip.widget.multiicon.MultiIconView;
import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.synerel.SecurityUtil;
import com.synerel.UnloginRemindAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 顽主SDK的名片控件
 */
public class BaseVIPNamePlateView extends FrameLayout implements View.OnClickListener {

    /**
     * Set only in init from SecurityUtil.MARK, and passed to the account settings page on
     * clicks; it stays null until init runs.
     */
    public String mAppCode;

    /**
     * initView binds this to btn_sign_in, and init may rebind it to nearx_btn_sign_in; only the
     * button bound in init gets the click listener.
     */
    public Button mBtnSignin;
    public TextView mUserName;
    public ImageView mUserAvatarStyle;
    public ImageView mHeyTapIcon;
    public ImageView mArrow;
    public MultiIconView mMultiIconView;
    public AdapterViewFlipper mVfUmloginRemind;
    public LinearLayout mHayTapPlateAndIcon;
    public TextView mUnLoginDefaultText;
    public LinearLayout mHeaderArea;
    public CircleImageView mUserAvatar;
    public PlateBottomView mBottomView;
    /**
     * destory cancels this task when it is running and then clears the field.
     */
    public AsyncTask<Context, Void, String> mRefreshTask;
    /**
     * False until an account result arrives; it drives the header layout, the click targets and
     * the bottom view's login mode.
     */
    public boolean mIsLogin = false;
    /**
     * The same list instance backs mAdapter for the view's lifetime, so setUnLoginRemindContent
     * refills it in place and then calls notifyDataSetChanged rather than replacing it.
     */
    public List<RemindItem> mData = new ArrayList<>();
    public UnloginRemindAdapter mAdapter;
    /**
     * Lets addAnimation run once, on the first layout change of the flipper.
     */
    public boolean mIsAnimationAdd = false;

    /**
     * Time of the last ad_upper view event sent from the layout listener, used to drop repeat
     * events that come within 500 ms.
     */
    public long mLastStatTime;
    public View mLine;
    /**
     * Set by setSignInBtn; the button is shown only when this is true and the user is logged in.
     */
    public boolean mIsShowCusTomSignInBtn = false;
    /**
     * Chosen in init; it decides which button view is bound and whether setSignInBtn may change
     * the button's background and text colour.
     */
    public boolean mIsCustomSignInBtn = true;//是否自定义登录按钮
    /**
     * Set true when an operation result carries reminders and false when the result is null;
     * setUnLoginUI uses it to choose between the flipper and the default text.
     */
    public boolean mHasUnLoginRemindData;

    /**
     * Receives the raw results, null included, before this view acts on them; destory clears it.
     */
    public RefreshResultCallback mRefreshResultCallback;

    public BaseVIPNamePlateView(Context context) {
        super(context);
    }

    public BaseVIPNamePlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so every field bound in initView stays null
        // until this runs.
        initView();
    }

    private void addAnimation() {
        mVfUmloginRemind.setInAnimation(getContext(), R.animator.vf_in);
        mVfUmloginRemind.setOutAnimation(getContext(), R.animator.vf_out);
        mIsAnimationAdd = true;
    }

    /**
     * Registers this view as the click listener for the header, VIP icon, avatar and name, and
     * backs the flipper with an adapter over mData.
     */
    private void initView() {
        mBtnSignin = findViewById(R.id.btn_sign_in);
        mUserName = findViewById(R.id.tv_user_name);
        mHeyTapIcon = findViewById(R.id.iv_heytap_icon);
        mArrow = findViewById(R.id.iv_arrow);
        mMultiIconView = findViewById(R.id.multiIconView);
        mVfUmloginRemind = findViewById(R.id.vf_un_login_remind);
        mHayTapPlateAndIcon = findViewById(R.id.heytap_plate_and_icon);
        mUnLoginDefaultText = findViewById(R.id.tv_un_login_default_text);
        mHeaderArea = findViewById(R.id.header_layout);
        mUserAvatar = findViewById(R.id.user_avatar_img);
        mUserAvatarStyle = findViewById(R.id.user_avatar_img_style);
        mLine = findViewById(R.id.line);
        mBottomView = findViewById(R.id.bottom_view);
        mHeaderArea.setOnClickListener(this);
        mHeyTapIcon.setOnClickListener(this);
        mUserAvatar.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mAdapter = new UnloginRemindAdapter(getContext(), mData);
        mVfUmloginRemind.setAdapter(mAdapter);

        mVfUmloginRemind.setFlipInterval(4000);
        // Runs on each layout change of the flipper. With two or more items it reports the
        // displayed item's ad as viewed, subject to the 500 ms debounce.
        mVfUmloginRemind.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int displayedChild = mVfUmloginRemind.getDisplayedChild();
                // A single item is reported once in setUnLoginRemindContent, so only lists of two
                // or more are reported here.
                if (null != mData && mData.size() > 1) {
                    /** 这里要处理防抖动的逻辑，轮播的消息是4秒一次，这个参数的设置就是要给0.5 秒的缓冲时间，缓冲这个时间段内多个布局发生变化的情况*/
                    if ((System.currentTimeMillis() - mLastStatTime) > 500 && displayedChild < mData.size()) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("log_tag", "sdk_page");
                        params.put("type", "view");
                        params.put("ad_id", mData.get(displayedChild).adId + "");
                        params.put("reqpkg", getContext().getPackageName());
                        UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page",
                                "ad_upper", params);
                        mLastStatTime = System.currentTimeMillis();
                    }
                }
                // The in and out animations are attached on the first layout, and the flag stops
                // them from being set again.
                if (!mIsAnimationAdd) {
                    addAnimation();
                }
            }
        });
    }

    private void refreshVipAccountTask() {
        // Asks for account data with forceRequest set to true; the two callbacks below update the
        // header and the lower sections separately.
        VIPAgent.getVipAccount(getContext(), true, new VipAccountResultCallback() {
            @Override
            public void onVipAccountResult(VIPAccount vVipAccount) {
                // The caller's callback runs first, so it sees the result even when it is null.
                if (mRefreshResultCallback != null) {
                    mRefreshResultCallback.onVipAccountResultCallback(vVipAccount);
                }

                // A null account counts as logged out.
                if (null == vVipAccount) {
                    mIsLogin = false;
                } else {
                    mIsLogin = vVipAccount.isLogin;
                }
                // The bottom view learns the login state before the header is rebuilt from the
                // same flag.
                mBottomView.setIsLogin(mIsLogin);
                refreshVipAccountUI(vVipAccount);
            }

            @Override
            public void onVipOperationResult(VIPCardOperationResult result) {
                if (mRefreshResultCallback != null) {
                    mRefreshResultCallback.onVIPCardOperationResultCallback(result);
                }

                // A null operation result hides the bottom view, the divider and the flipper and
                // clears the reminder flag; the default text appears only when logged out.
                if (result == null) {
                    mHasUnLoginRemindData = false;
                    mBottomView.setVisibility(GONE);
                    mLine.setVisibility(GONE);
                    mVfUmloginRemind.setVisibility(GONE);
                    if (!mIsLogin) {
                        mUnLoginDefaultText.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // When logged in, the reminder area stays hidden whatever the result holds; when
                // logged out, a non-empty reminder list replaces the default text.
                if (mIsLogin) {
                    mVfUmloginRemind.setVisibility(GONE);
                    mUnLoginDefaultText.setVisibility(GONE);
                } else if (result.info != null && result.info.loginRemindList != null && result.info.loginRemindList.size() != 0) {
                    mHasUnLoginRemindData = true;
                    mUnLoginDefaultText.setVisibility(GONE);
                    mVfUmloginRemind.setVisibility(VISIBLE);
                    setUnLoginRemindContent(result.info.loginRemindList);
                } else {
                    mUnLoginDefaultText.setVisibility(View.VISIBLE);
                    mVfUmloginRemind.setVisibility(GONE);
                }
                // The entrance list is shown whenever it is non-empty, in either login state, and
                // mIsLogin is passed along so the bottom view can adapt.
                if (result.info != null && null != result.info.vipEntranceList && result.info.vipEntranceList.size() != 0) {
                    mBottomView.setVisibility(VISIBLE);
                    mLine.setVisibility(VISIBLE);
                    mBottomView.setData(result.info.vipEntranceList, mIsLogin);
                } else {
                    mBottomView.setVisibility(GONE);
                    mLine.setVisibility(GONE);
                }

                // A failed result still drives the visibility above; the error code is only
                // logged.
                if (!result.isSuccess) {
                    UCLogUtil.d("mysdk 获取卡片信息后台返回错误码:" + result.code
                            + ",result.msg:" + result.msg);
                }
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("log_tag", "sdk_page");
        params.put("type", "view");
        // Reports mIsLogin as it stands when this line runs, which may be before the callback
        // above updates it.
        params.put("login_status", mIsLogin + "");
        params.put("reqpkg", getContext().getPackageName());
        UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page",
                "page", params);
    }

    private void refreshVipAccountUI(VIPAccount vVipAccount) {
        // The first clause is covered by the second, so the choice rests on mIsLogin alone: logged
        // out gives setUnLoginUI and logged in gives setLoginUI.
        if ((vVipAccount == null && !mIsLogin) || !mIsLogin) {
            setUnLoginUI();
        } else {
            setLoginUI(vVipAccount);
        }
    }

    /**
     * Expects a non-null account. Both callers reach it only after a non-null account has set
     * mIsLogin to true.
     */
    private void setLoginUI(VIPAccount vVipAccount) {
        switchSignButton();
        mVfUmloginRemind.setVisibility(GONE);
        mUnLoginDefaultText.setVisibility(GONE);
        if (vVipAccount.vipInfo != null) {
            // Uses the Activity context only while the activity is alive, and otherwise the
            // application context, so a load is not tied to a finishing or destroyed activity.
            if (getContext() instanceof Activity && !isDestroy(((Activity) getContext()))) {
                ImageLoadManager.getInstance().loadView(getContext(), vVipAccount.vipInfo.avatar, R.drawable.ic_vip_head_default_new, mUserAvatar);
            } else {
                ImageLoadManager.getInstance().loadView(getContext().getApplicationContext(), vVipAccount.vipInfo.avatar, R.drawable.ic_vip_head_default_new, mUserAvatar);
            }
            // The avatar frame shows only for a VIP with a non-empty style URL; 0 means no
            // placeholder image.
            if (vVipAccount.vipInfo.isVip) {
                mUserAvatarStyle.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(vVipAccount.vipInfo.avatarStyle)) {
                    if (getContext() instanceof Activity && !isDestroy(((Activity) getContext()))) {
                        ImageLoadManager.getInstance().loadView(getContext(), vVipAccount.vipInfo.avatarStyle, 0, mUserAvatarStyle);
                    } else {
                        ImageLoadManager.getInstance().loadView(getContext().getApplicationContext(), vVipAccount.vipInfo.avatarStyle, 0, mUserAvatarStyle);
                    }
                } else {
                    mUserAvatarStyle.setVisibility(GONE);
                }
            } else {
                mUserAvatarStyle.setVisibility(GONE);
            }
            // An empty icon URL hides only the icon, and leaves the icon container and the
            // multi-icon view as they were.
            if (!TextUtils.isEmpty(vVipAccount.vipInfo.vipIcon)) {
                mHeyTapIcon.setVisibility(VISIBLE);
                mHayTapPlateAndIcon.setVisibility(VISIBLE);
                mMultiIconView.setVisibility(VISIBLE);
                if (getContext() instanceof Activity && !isDestroy(((Activity) getContext()))) {
                    ImageLoadManager.getInstance().loadView(getContext(), vVipAccount.vipInfo.vipIcon, 0, mHeyTapIcon);
                } else {
                    ImageLoadManager.getInstance().loadView(getContext().getApplicationContext(), vVipAccount.vipInfo.vipIcon, 0, mHeyTapIcon);
                }
            } else {
                mHeyTapIcon.setVisibility(GONE);
            }
            // The name changes only when vipInfo exists; otherwise the previous text stays.
            mUserName.setText(vVipAccount.vipInfo.userName);
        }
        // switchSignButton already hides the arrow when logged in; this hides it again after the
        // account views are set.
        mArrow.setVisibility(GONE);
    }


    private void setUnLoginRemindContent(List<RemindItem> loginRemindList) {
        mData.clear();
        // An empty or null list empties the adapter and stops the rotation, so no stale item keeps
        // flipping.
        if (loginRemindList == null || loginRemindList.size() == 0) {
            mAdapter.notifyDataSetChanged();
            if (mVfUmloginRemind.isFlipping()) {
                mVfUmloginRemind.stopFlipping();
            }
            return;
        } else {
            mData.addAll(loginRemindList);
            mAdapter.notifyDataSetChanged();
            // mData is non-empty on this branch, so flipping starts unless it is already running.
            if (mData.size() > 0 && !mVfUmloginRemind.isFlipping()) {
                mVfUmloginRemind.startFlipping();
            }
            // The layout listener reports only lists of two or more, so a single item is reported
            // here, once per call.
            if (mData.size() == 1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("log_tag", "sdk_page");
                params.put("type", "view");
                params.put("ad_id", mData.get(0).adId + "");
                params.put("reqpkg", getContext().getPackageName());
                UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page",
                        "ad_upper", params);
            }
        }
    }


    /**
     * Resets the header to its default avatar and login prompt, and removes any icons added
     * through addVipIcon.
     */
    private void setUnLoginUI() {
        mUserAvatar.setImageResource(R.drawable.ic_vip_head_default_new);
        mUserAvatarStyle.setVisibility(GONE);
        mUserName.setText(R.string.login_account);
        switchSignButton();
        mHayTapPlateAndIcon.setVisibility(GONE);
        mMultiIconView.removeAllViews();
        mMultiIconView.setVisibility(GONE);
        mHeyTapIcon.setVisibility(GONE);
        if (mHasUnLoginRemindData) {
            mVfUmloginRemind.setVisibility(VISIBLE);
            mUnLoginDefaultText.setVisibility(GONE);
        } else {
            mVfUmloginRemind.setVisibility(GONE);
            mUnLoginDefaultText.setVisibility(View.VISIBLE);
        }
        mArrow.setVisibility(VISIBLE);
    }

    /**
     * When logged out, it hides the button and shows the arrow. When logged in, it hides the arrow
     * and shows the button only if setSignInBtn enabled it; it never hides the button itself.
     */
    private void switchSignButton() {
        if (mIsLogin) {
            mArrow.setVisibility(GONE);
            if (mIsShowCusTomSignInBtn) {
                mBtnSignin.setVisibility(VISIBLE);
            }
        } else {
            mBtnSignin.setVisibility(GONE);
            mArrow.setVisibility(VISIBLE);
        }
    }

    /**
     * The icon is handed to the multi-icon view at once, but the view becomes visible here only
     * when logged in; setUnLoginUI clears it.
     */
    public void addVipIcon(ImageView imageView) {
        mMultiIconView.setImageResources(imageView);

        if (mIsLogin) {
            mHayTapPlateAndIcon.setVisibility(VISIBLE);
            mMultiIconView.setVisibility(VISIBLE);
        }
    }

    private boolean isDestroy(Activity activity) {
        // A null activity counts as destroyed, so the caller falls back to the application
        // context.
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }

    public void destory() {
        // Clearing the callback first keeps later results from reaching the caller; a running task
        // is cancelled with interruption allowed.
        mRefreshResultCallback = null;
        if (mRefreshTask != null && mRefreshTask.getStatus() == AsyncTask.Status.RUNNING) {
            mRefreshTask.cancel(true);
        }
        mRefreshTask = null;
    }

    /**
     * 初始化顽主SDK
     */
    public void init(boolean isCustomSignInBtn, OnClickListener listener, RefreshResultCallback refreshResultCallback) {
        this.mIsCustomSignInBtn = isCustomSignInBtn;
        mAppCode = SecurityUtil.MARK;
        this.mRefreshResultCallback = refreshResultCallback;
        // false selects the nearx button. setSignInBtn then leaves that button's background and
        // colour alone, because mIsCustomSignInBtn is false.
        if (!isCustomSignInBtn) {
            mBtnSignin = findViewById(R.id.nearx_btn_sign_in);
        } else {
            mBtnSignin = findViewById(R.id.btn_sign_in);
        }

        mBtnSignin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click sends sign_btn first, then hands off to the caller's listener; a
                // null listener means the click is only logged.
                HashMap<String, String> params = new HashMap<>();
                params.put("log_tag", "sdk_page");
                params.put("type", "click");
                params.put("reqpkg", getContext().getPackageName());
                UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page",
                        "sign_btn", params);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Header, avatar and name share one rule: logged in opens account settings with mAppCode,
        // logged out starts sign-in through reqVipAccountTask.
        if (v.getId() == R.id.header_layout) {
            if (mIsLogin) {
                AccountAgent.startAccountSettingActivity(getContext(), mAppCode);
            } else {
                reqVipAccountTask();
            }
        } else if (v.getId() == R.id.iv_heytap_icon) {
            // The main page opens only when logged in, but the click is logged in both states.
            if (mIsLogin) {
                VIPAgent.startVipMainPage(getContext());
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("log_tag", "sdk_page");
            params.put("type", "click");
            params.put("reqpkg", getContext().getPackageName());
            UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page",
                    "heytap_logo", params);
        } else if (v.getId() == R.id.user_avatar_img) {
            // The avatar click is logged before the branch, while the name click is logged only
            // when logged in; a logged-out click is counted as log_btn inside reqVipAccountTask.
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "click");
            params.put("log_tag", "sdk_page");
            params.put("reqpkg", getContext().getPackageName());
            UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page",
                    "avatar", params);
            if (mIsLogin) {
                AccountAgent.startAccountSettingActivity(getContext(), mAppCode);
            } else {
                reqVipAccountTask();
            }
        } else if (v.getId() == R.id.tv_user_name) {
            if (mIsLogin) {
                HashMap<String, String> params = new HashMap<>();
                params.put("log_tag", "sdk_page");
                params.put("type", "click");
                params.put("reqpkg", getContext().getPackageName());
                UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page",
                        "username", params);
                AccountAgent.startAccountSettingActivity(getContext(), mAppCode);
            } else {
                reqVipAccountTask();
            }
        }
    }

    /**
     * 刷新名片控件。外部触发刷新接口
     */
    @SuppressLint("StaticFieldLeak")
    public void refresh() {
        refreshVipAccountTask();
    }

    /**
     * 外部触发登录
     */
    public void reqVipAccountTask() {
        // The header changes only when the result says logged in. A logged-in result sets
        // mIsLogin before refreshVipAccountUI chooses the view from it.
        VIPAgent.reqSignInVipAccount(getContext(), true, new VipAccountResultCallback() {
            @Override
            public void onVipAccountResult(VIPAccount vVipAccount) {
                UCLogUtil.d("mysdk reqVipAccountTask 登录入口，回调：" + vVipAccount);

                if (mRefreshResultCallback != null) {
                    mRefreshResultCallback.onVipAccountResultCallback(vVipAccount);
                }
                // A null or logged-out result leaves mIsLogin and the header unchanged.
                if (vVipAccount != null && vVipAccount.isLogin) {
                    mIsLogin = true;
                    mBottomView.setIsLogin(mIsLogin);
                    refreshVipAccountUI(vVipAccount);
                }
            }

            @Override
            public void onVipOperationResult(VIPCardOperationResult result) {
                // The operation result is only forwarded here; the reminder and bottom views are
                // not updated on this path.
                if (mRefreshResultCallback != null) {
                    mRefreshResultCallback.onVIPCardOperationResultCallback(result);
                }
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "click");
        params.put("log_tag", "sdk_page");
        params.put("reqpkg", getContext().getPackageName());
        // log_btn is sent on every call, before and regardless of the sign-in outcome.
        UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "log_btn", params);
    }

    /**
     * 登录按钮是否展示
     */
    public void setSignInBtn(boolean isShowCustomSignInBtn, String text) {
        // A null text keeps the current label; visibility is re-applied at once from the current
        // login state.
        mIsShowCusTomSignInBtn = isShowCustomSignInBtn;
        if (text != null) {
            mBtnSignin.setText(text);
        }
        switchSignButton();
    }

    /**
     * 配置登录按钮样式
     */
    public void setSignInBtn(boolean isShowCustomSignInBtn, int bgId, int textColor, String text) {
        // The background and text colour apply only in custom-button mode; otherwise only
        // visibility and text change.
        if (mIsCustomSignInBtn) {
            mBtnSignin.setBackgroundResource(bgId);
            mBtnSignin.setTextColor(textColor);
        }
        setSignInBtn(isShowCustomSignInBtn, text);
    }

    /**
     * Both refresh and reqVipAccountTask forward their raw results here, null included, before the
     * view reacts.
     */
    public interface RefreshResultCallback {
        void onVipAccountResultCallback(VIPAccount vVipAccount);

        void onVIPCardOperationResultCallback(VIPCardOperationResult result);
    }
}
