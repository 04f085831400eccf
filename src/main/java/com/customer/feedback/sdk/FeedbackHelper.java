/*
 * Gives a host app its entry points into feedback: static methods build Intents that open
 * FeedbackActivity, and an instance binds QueryService to learn about new replies. The constructor
 * resolves the app code from manifest meta-data, sets the shared log path and starts binding.
 * mConn then keeps the IQueryService, registers the reply callback and enables notification there.
 * getNewReplyCount works only after that connection, and disableNotify unbinds it. Static fields
 * hold process-wide settings (log path, app version, account name and ID, network listener) behind
 * static getters and setters.
 */
package com.customer.feedback.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.aidl.IGetReplyCallback;
import com.customer.feedback.sdk.aidl.IQueryService;
import com.customer.feedback.sdk.log.FbLog;
import com.customer.feedback.sdk.service.NetLogService;
import com.customer.feedback.sdk.service.QueryService;
import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.customer.feedback.sdk.util.HeaderInterface;
import com.customer.feedback.sdk.util.LogUtil;
import com.customer.feedback.sdk.util.NotificationHelper;
import com.customer.feedback.sdk.util.UploadListener;
import com.customer.feedback.sdk.util.Utils;

public class FeedbackHelper {

    private static String TAG = "FeedbackHelper";

    /**
     * Extra and preference keys; REDIRECT_TO_FEEDBAC is put on every launch Intent built here to
     * say whether to jump straight into the feedback page.
     */
    public static final String FEEDBACK_INTENT_DETAIL = "intent_detail";
    public static final String INTENT_APP_VERSION = "intent_app_version";
    public static final String REDIRECT_TO_FEEDBAC = "redirect_to_feedback";

    /**
     * Name of the private SharedPreferences file that holds the notify-direct flag.
     */
    private static final String FEEDBACK_SHARED_PREFERENCES = "feedback_sp_name";
    public static boolean sNotificationDiract;
    private static String path = "/Acme/Feedback/FbLog/";

    /**
     * Resolved once in the constructor by getAppCode and passed on every QueryService call, so all
     * of them refer to the same product.
     */
    private String mAppCode = "";
    /**
     * Null until onServiceConnected runs and again after a disconnect or disableNotify; every use
     * checks it first.
     */
    private IQueryService mIQueryService = null;
    private Context mContext = null;
    private boolean mIsBound = false;
    /**
     * Static, so every FeedbackHelper constructed overwrites it and the most recent one decides
     * the log_path extra for all later launches.
     */
    private static String mFeedbackLogPath = "";
    /**
     * Stays null unless setNewReplyCallback is called; whatever value it holds when the service
     * connects is the one registered.
     */
    private IGetReplyCallback.Stub mCallBack = null;
    private static String appVersion = "";
    private static NetworkStatusListener mNetworkStatusListener;
    public static String mUserAccountName = "";
    public static String mUserAccountID = "";


    /**
     * The application context is kept rather than the caller's, so the binding held by this object
     * does not keep an Activity alive.
     */
    public FeedbackHelper(Context mContext) {
        this.mContext = mContext.getApplicationContext();
        this.mAppCode = getAppCode(this.mContext);

        // Android Q(29)
        String logDir;
        // SDK_INT above P means API 29 or later, where the app-specific documents directory is
        // used instead of the external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            logDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + path;
        }else {
            logDir = Environment.getExternalStorageDirectory() + path;
        }
        // The app code is appended as the last folder, so an app whose code is "003" logs under a
        // folder ending in FbLog/003.
        setLogPath(logDir + this.mAppCode);
        // The reply query service: mConn registers the reply callback and reads the count through it.
        this.mIsBound = this.mContext.bindService(new Intent(this.mContext, QueryService.class), mConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 用户 网络提醒协议是否同意
     */
    public void setNetworkUserAgree(boolean network_user_agree){
        // Stores the user's consent; both enableNotify variants read this same key and query
        // nothing while it is false.
        Utils.setBySP(this.mContext,"network_user_agree", network_user_agree);
    }

    public void FbLogI(String args) {
        FbLog.i(args);
    }

    public void FbLogV(String args) {
        FbLog.v(args);
    }

    public void FbLogE(String args) {
        FbLog.e(args);
    }

    @Deprecated
    public static void openFeedbackWithCode(Context context, String AppCode) {
        openFeedbackRedirectPri(context, false, AppCode);
    }

    public static void openFeedbackWithCode(Activity activity, String AppCode) {
        openFeedbackRedirect(activity, false, AppCode);
    }

    /**
     * 打开反馈首页
     *
     * @param context for startActivity
     */
    @Deprecated
    public static void openFeedback(Context context) {
        openFeedbackRedirectPri(context, false, null);
    }

    public static void openFeedback(Activity activity) {
        openFeedbackRedirect(activity, false, null);
    }

    /**
     * 打开反馈首页,SDK 会通知开发者的应用去准备上传日志
     *
     * @param context for startActivity
     */
    @Deprecated
    public static void openFeedBackUpLog(Context context, UploadListener mUploadListener) {
        // With a null first argument and false last, this resolves to the FeedBackBundle overload,
        // so no AppCode or log_path extras are added. The listener is handed to HeaderInterface
        // after the launch request.
        openFeedbackRedirectPri(context, null, false);
        HeaderInterface.setUploadListener(mUploadListener);
    }

    public static void openFeedBackUpLog(Activity activity, UploadListener mUploadListener) {
        openFeedbackRedirect(activity, null, false);
        HeaderInterface.setUploadListener(mUploadListener);
    }

    /**
     * 设置上传日志的监听
     *
     * @param mUploadListener 用户实现的上传日志接口
     */
    public static void setUploadListener(UploadListener mUploadListener) {
        HeaderInterface.setUploadListener(mUploadListener);
    }

    /**
     * 打开反馈首页
     *
     * @param context
     * @param needGoNext 是否直接跳转反馈页面
     */
    @Deprecated
    public static void openFeedbackRedirect(Context context, boolean needGoNext, String AppCode) {
        openFeedbackRedirectPri(context, needGoNext, AppCode);
    }

    public static void openFeedbackRedirect(Activity activity, boolean needGoNext, String AppCode) {
        openFeedbackRedirectPri(activity, needGoNext, AppCode);
    }

    /**
     * Builds an Intent addressed by component name inside the host app's own package, with the
     * START action, the AppCode extra, the redirect flag and the app version from
     * HeaderInfoHelper.
     */
    private static void openFeedbackRedirectPri(Context context, boolean needGoNext, String AppCode) {
        // A null code falls back to the manifest meta-data lookup, the same code the constructor
        // uses.
        if (AppCode == null) AppCode = getAppCode(context.getApplicationContext());
        Intent mIntent = new Intent();
        ComponentName cn = new ComponentName(context.getApplicationContext().getPackageName(),
                "com.customer.feedback.sdk.activity.FeedbackActivity");
        mIntent.setComponent(cn);
        mIntent.setAction("com.customer.feedback.START");
        mIntent.putExtra("AppCode", AppCode);
        // log_path is sent only once some FeedbackHelper instance has set mFeedbackLogPath; before
        // that the extra is absent.
        if (!TextUtils.isEmpty(mFeedbackLogPath)) {
            mIntent.putExtra("log_path", mFeedbackLogPath);
        }
        mIntent.putExtra(REDIRECT_TO_FEEDBAC, needGoNext);
        mIntent.putExtra(INTENT_APP_VERSION, HeaderInfoHelper.getAppVersion(context.getApplicationContext()));
        context.startActivity(mIntent);

    }

    /**
     * 打开反馈首页,并带入一些参数, Extras参数携带见FeedBackBundle
     *
     * @param context
     */
    @Deprecated
    public static void openFeedback(Context context, FeedBackBundle bd) {
        openFeedbackRedirectPri(context, bd, false);
    }

    public static void openFeedback(Activity activity, FeedBackBundle bd) {
        openFeedbackRedirect(activity, bd, false);
    }

    /**
     * 打开反馈首页,并带入一些参数, Extras参数携带见FeedBackBundle
     *
     * @param context
     */
    @Deprecated
    public static void openFeedbackRedirect(Context context, FeedBackBundle bd, boolean needGoNext) {
        openFeedbackRedirectPri(context, bd, needGoNext);
    }

    public static void openFeedbackRedirect(Activity activity, FeedBackBundle bd, boolean needGoNext) {
        openFeedbackRedirectPri(activity, bd, needGoNext);
    }

    /**
     * Unlike the String overload, this path sends neither AppCode, log_path nor app version; only
     * the caller's bundle extras and the redirect flag go into the Intent.
     */
    private static void openFeedbackRedirectPri(Context context, FeedBackBundle bd, boolean needGoNext) {
        // remove notification
        NotificationHelper notificationHelper = new NotificationHelper(context);
        // Any pending new-reply notification is cleared before the screen opens, since opening it
        // answers that notification.
        notificationHelper.hideNotification();
        Intent intent = new Intent(context, FeedbackActivity.class);
        // putExtras copies the uid and uname entries, so the activity reads them under the
        // FeedBackBundle keys.
        if (bd != null && bd.getBundle() != null) {
            intent.putExtras(bd.getBundle());
        }
        intent.putExtra(REDIRECT_TO_FEEDBAC, needGoNext);
        context.startActivity(intent);

    }

    @Deprecated
    public static void openFeedback(Context context, int defaultPage, boolean needReturn) {
        openFeedbackPri(context, defaultPage, needReturn, null);
    }

    public static void openFeedback(Activity activity, int defaultPage, boolean needReturn) {
        openFeedback(activity, defaultPage, needReturn, null);
    }

    @Deprecated
    public static void openFeedback(Context context, int defaultPage, boolean needReturn, FeedBackBundle bd) {
        openFeedbackPri(context, defaultPage, needReturn, bd);
    }

    public static void openFeedback(Activity activity, int defaultPage, boolean needReturn, FeedBackBundle bd) {
        openFeedbackPri(activity, defaultPage, needReturn, bd);
    }

    /**
     * 打开反馈首页,并且带上几个参数
     *
     * @param bd          Extras参数携带见FeedBackBundle
     */
    private static void openFeedbackPri(Context context, int defaultPage, boolean needReturn, FeedBackBundle bd) {
        // remove notification
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.hideNotification();
        Intent intent = new Intent(context, FeedbackActivity.class);
        // The page index and the return flag travel as "bright" and "isOpen", and bundle extras
        // are added after them, so a bundle entry under either key would replace them.
        intent.putExtra("bright", defaultPage);
        intent.putExtra("isOpen", needReturn);
        if (bd != null && bd.getBundle() != null) {
            intent.putExtras(bd.getBundle());
        }
        context.startActivity(intent);

    }

    /**
     * 监听是否有新批复,用于判断在使用代码调用方式可以判断是否需要使用反馈的时候做一个显眼的提醒，让用户知道有新的回复
     */
    @Deprecated
    public void enableNotify() {
        // The query runs only after setNetworkUserAgree(true) has been stored, and it uses the app
        // code from HeaderInfoHelper rather than mAppCode.
        if(Utils.getBySP(mContext,"network_user_agree")){
            NotificationHelper notificationHelper = new NotificationHelper(mContext);
            notificationHelper.query(HeaderInfoHelper.getAppCode(mContext));
        }
    }

    public void enableNotify(Activity activity) {
        if(Utils.getBySP(mContext,"network_user_agree")){
            NotificationHelper notificationHelper = new NotificationHelper(activity);
            notificationHelper.query(HeaderInfoHelper.getAppCode(activity.getApplicationContext()));
        }

    }

    /**
     * The flag is written before enableNotify runs, so the query it starts sees the new value in
     * preferences.
     */
    public void enableNotify(boolean IntentDetailNotificationDirect) {
        setIntentNotifyDirect(mContext, IntentDetailNotificationDirect);
        enableNotify();
    }

    public void setIntentNotifyDirect(Context context, boolean IntentDetailNotificationDirect) {
        // Written with commit, which saves synchronously, so getIntentNotifyDirect reads the new
        // value right after this returns.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(FEEDBACK_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FEEDBACK_INTENT_DETAIL, IntentDetailNotificationDirect);
        editor.commit();
    }

    /**
     * Static so callers without a helper instance can read the flag; a null context or a value
     * never written both give false.
     */
    public static boolean getIntentNotifyDirect(Context context) {
        if (context == null) return false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(FEEDBACK_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(FEEDBACK_INTENT_DETAIL, false);
    }


    /**
     * Starts NetLogService with the address as its only extra; no result comes back through this
     * method.
     */
    public static void netDiag(Context context, String address) {
        Intent intent = new Intent(context, NetLogService.class);
        intent.putExtra("address", address);
        context.startService(intent);
    }

    /**
     * 获取新的反馈的个数
     */
    public int getNewReplyCount() {
        // Returns 0 both when the service is not yet connected and when the remote call fails, so
        // 0 does not prove there are no replies.
        int ret = 0;
        if (this.mIQueryService != null) {
            try {
                ret = this.mIQueryService.getNewReplyCount(this.mAppCode);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "QueryService.getNewReplyCount ERROR");
            }
        } else {
            LogUtil.e(TAG, "mIQueryService == null!");
        }
        return ret;
    }

    /**
     * 关闭enableNotify监听
     */
    public void disableNotify() {
        try {
            // mIsBound is set when the service is bound, so this unbinds even before a connection
            // has registered. Errors from unbinding are logged, not thrown.
            if (this.mIsBound) {
                this.mContext.unbindService(this.mConn);
                this.mIQueryService = null;
                this.mIsBound = false;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "disableNotify error " + e);
        }
    }

    /**
     * Reads integer meta-data from the manifest and turns it into a string; returns "" for a null
     * context, a missing package or absent meta-data.
     */
    public static String getAppCode(Context context) {
        String appCode = "";
        if (context == null) return "";
        try {
            ApplicationInfo ai =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {

                String key = "feedback_product_code";
                int data = bundle.getInt(key);
                // Bundle.getInt gives 0 for a missing key, so 0 is taken as unset and
                // upgrade_product_code is tried; if both are missing the code becomes "0".
                if (data == 0) {
                    key = "upgrade_product_code";
                    data = bundle.getInt(key);
                }
                appCode = specCode(data);
            } else {
                // The exception is thrown and caught at once only to print a stack trace naming
                // the missing meta-data; appCode stays "".
                try {
                    throw new Exception("You should set meta-data with upgrade_product_code first ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appCode = "";
        }
        return appCode;
    }

    /**
     * Codes 1 through 4 are padded to three digits and all others are printed as is; for example 3
     * gives "003" and 12 gives "12".
     */
    private static String specCode(int code) {
        switch (code) {
            case 1:
                return "001";
            case 2:
                return "002";
            case 3:
                return "003";
            case 4:
                return "004";
            default:
                return String.valueOf(code);
        }
    }

    /**
     * Sets the static launch path and FbLog's path together, so log writing and the log_path extra
     * point at the same folder.
     */
    private void setLogPath(String path) {
        FeedbackHelper.mFeedbackLogPath = path;
        FbLog.setPath(path);
    }

    /**
     * Must be called before the service connects to be registered, since onServiceConnected reads
     * mCallBack only once per connection.
     */
    public void setNewReplyCallback(IGetReplyCallback.Stub callback) {
        mCallBack = callback;
    }
    private final ServiceConnection mConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {

            // asInterface wraps the binder in a local or remote proxy; the null check that follows
            // guards against a null binder.
            FeedbackHelper.this.mIQueryService = IQueryService.Stub.asInterface(service);
            try {
                if (mIQueryService != null) {
                    // If registration throws, the service stays referenced and mIsBound keeps the
                    // value it got from binding. A failure in enableNotify alone still
                    // marks the helper bound.
                    FeedbackHelper.this.mIQueryService.registerGetReplyCallback(mCallBack, mAppCode);
                    try {
                        mIQueryService.enableNotify(mAppCode);
                    } catch (RemoteException e) {
                        LogUtil.e(TAG, "QueryService.enableNotify ERROR");
                    }
                    // Set only after registration succeeds, which confirms the bound state that
                    // binding in the constructor already recorded.
                    FeedbackHelper.this.mIsBound = true;
                }
            } catch (RemoteException e) {
                // ignore
            }
            LogUtil.d(TAG, "onServiceConnected. mIQueryService = " + mIQueryService);
        }

        // Only the service reference is cleared; mIsBound stays true so disableNotify still
        // unbinds.
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.d(TAG, "onServiceDisconnected.");
            FeedbackHelper.this.mIQueryService = null;
        }
    };

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * Takes a network status flag; the listener is stored statically by setNetworkStatusListener
     * and returned unchanged by getNetworkStatusListener.
     */
    public interface NetworkStatusListener {
        void setNetworkStatus(boolean status);
    }

    public static NetworkStatusListener getNetworkStatusListener() {
        return mNetworkStatusListener;
    }

    public static void setNetworkStatusListener(NetworkStatusListener networkStatusListener) {
        mNetworkStatusListener = networkStatusListener;
    }

    /**
     * Account name and ID are static, so they are shared across every helper instance in the
     * process and start as empty strings.
     */
    public static void setUserAccountName(String userAccountName) {
        mUserAccountName = userAccountName;
    }

    public static String getUserAccountName() {
        return mUserAccountName;
    }

    public static void setUserAccountID(String userAccountID) {
        mUserAccountID = userAccountID;
    }

    public static String getUserAccountID() {
        return mUserAccountID;
    }
}
