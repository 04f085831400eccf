/*
 * One-time SDK setup. init applies the environment and log mode, then checks the initialized and
 * initializing flags held by BaseSdkAgent before doing any work. It runs library, executor and
 * statistics setup, registers activity lifecycle callbacks and initializes BaseSdkAgent with a
 * core delegate and a processor. The two shorter overloads use the release environment with debug
 * mode off.
 */
package com.heytap.msp.sdk;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.bun.miitmdid.core.JLibrary;
import com.heytap.msp.sdk.base.BaseSdkAgent;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.EnvEnum;
import com.heytap.msp.sdk.common.statics.StatisticsUtil;
import com.heytap.msp.sdk.common.utils.ActivityLifeCallBack;
import com.heytap.msp.sdk.common.utils.Reflector;
import com.heytap.msp.sdk.common.utils.SdkUtil;
import com.heytap.msp.sdk.core.CoreSdkDelegate;
import com.heytap.msp.sdk.core.CoreSdkProcessor;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK 初始化代理
 */
public class SdkAgent {

    private static final String TAG = "SdkAgent";

    public static void init(Context context) {
        init(context, EnvEnum.ENV_RELEASE, false);
    }

    public static void init(Context context, EnvEnum env) {
        init(context, env, false);
    }


    public static void init(Context context, EnvEnum env, boolean isDebugMode) {
        MspLog.i_ignore(TAG, "SdkAgent init 1.4.1_edf89d4_200331");
        MspLog.i_ignore(TAG, "env:"+env.value+" isDebug:"+isDebugMode);
        // Debug mode is applied before the early returns, so every call changes the log level even
        // when setup is skipped.
        MspLog.setDebug(isDebugMode);

        // The flags live in BaseSdkAgent, so a repeated call, or a call made while setup is
        // running, returns early.
        AtomicBoolean isInit = BaseSdkAgent.initialized();
        AtomicBoolean isIniting = BaseSdkAgent.initializing();

        if (isInit.get()) {
            MspLog.d(TAG, "SdkAgent initialized");
            return;
        }

        if (isIniting.get()) {
            MspLog.d(TAG, "SdkAgent initializing");
            return;
        }

        // The null check comes after the flag checks and leaves both flags unset, so a later call
        // with a context can still initialize.
        if (context == null) {
            MspLog.e(TAG, "context is null");
            return;
        }

        isIniting.set(true);
        SdkUtil.setEnv(env.value);
        //避免获取内存泄漏，获取ApplicationContext.
        Context applicationContext = context.getApplicationContext();
        // A failure in any of these three steps is only logged; init still registers the lifecycle
        // callbacks and initializes BaseSdkAgent.
        try {
            JLibrary.InitEntry(applicationContext);
            //将 AsyncTask 默认执行器设为线程池
            Reflector.on(AsyncTask.class).method("setDefaultExecutor", Executor.class).call(AsyncTask.THREAD_POOL_EXECUTOR);
            //初始化统计上报数据
            StatisticsUtil.initStatistics(applicationContext);
        } catch (Exception e) {
            MspLog.e(TAG, e);
        }

        //注册ActivityLifecycleCallbacks
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(ActivityLifeCallBack.getInstance());
        } else {
            ((Application) applicationContext.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityLifeCallBack.getInstance());
        }

        //对sdk初始化
        MspLog.d(TAG, "BaseSdkAgent init");
        // The delegate and the processor are both built on the same application context that was
        // resolved above.
        BaseSdkAgent.getInstance().init(applicationContext,
                new CoreSdkDelegate(applicationContext),
                new CoreSdkProcessor(applicationContext));

        isIniting.set(false);
        // Setting initialized last means later calls skip setup only after BaseSdkAgent init has
        // returned.
        isInit.set(true);
    }
}
