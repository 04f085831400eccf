/*
 * Installs a process-wide uncaught-exception handler that builds a crash report and then passes
 * the exception on. install first initialises the statistics component. Only when its CTA check
 * passes and nothing has been installed yet does it configure NearMeStatistics and wrap the
 * current default handler. On a crash, uncaughtException joins the stack trace, the names of live
 * activities, the network state and a closing marker with "$$" separators. It reports the result
 * in non-debuggable builds or logs it in debuggable ones, then forwards the exception to the
 * wrapped handler.
 */
package com.nearme.themespace.stat;

import android.app.Activity;
import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 未捕获异常处理，收集崩溃信息并上报
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    /** 之前的异常处理器 */
    private Thread.UncaughtExceptionHandler oldUncaughtExceptionHandler;
    
    /** 安装时传入的异常处理器 */
    private Thread.UncaughtExceptionHandler dispatchUncaughtExceptionHandler;
    
    /**
     * The flag is set before the handler is swapped, so later install calls return without
     * wrapping the handler a second time.
     */
    private static boolean isInstall = false;

    /**
     * 初始化
     * @param context 上下文
     */
    public static void install(Context context) {
        StatisticsUtil2.initStatistics();//先初始化本地化组件
        // When the CTA check fails, nothing is installed and the flag stays false, so a later
        // install call can still succeed.
        if (StatisticsUtil2.isCtaCheckPassed()) {
            if (!isInstall) {
                isInstall = true;
                NearMeStatistics.onError(context);
                NearMeStatistics.onDebug(false);
                // The handler captured here is the one that the new instance forwards each crash
                // to.
                Thread.UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(exceptionHandler));
            }
        }
    }
    
    /**
     * 构造函数
     * @param exceptionHandler 需要转发的异常处理器
     */
    private CrashHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
        // 获取系统默认UncaughtException处理器
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // When called from install, the current default handler is the same object as the argument
        // because it has not been replaced yet. So old stays null and each exception is forwarded
        // once, through the dispatch handler.
        oldUncaughtExceptionHandler = current != exceptionHandler ? current : null;
        dispatchUncaughtExceptionHandler = exceptionHandler;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;
        try {
            // The stack trace is rendered into memory so it can be embedded as text in the report.
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            ex.printStackTrace(printStream);
            byte[] data = baos.toByteArray();
            String errorLog = new String(data, "UTF-8");
            

            // Each live activity adds "Name-->", so two open activities A and B give
            // "ActivityStatck:A-->B-->". Cleared references are skipped.
            StringBuilder actStack = new StringBuilder("ActivityStatck:");
            //获取当前打开的Activity
            ArrayList<WeakReference<Activity>> activityList = ((ThemeApp) AppUtil.getAppContext())
                    .getActivityList();
            if (activityList != null && activityList.size() != 0) {
                for(int i = 0; i < activityList.size(); i++) {
                    WeakReference<Activity> activityWeakReference = activityList.get(i);
                    if (activityWeakReference != null) {
                        Activity act = activityWeakReference.get();
                        if (act != null) {
                        actStack.append(act.getClass().getSimpleName());
                        actStack.append("-->");
                        }
                    }
                }
            }
            
            StringBuilder sbErrorLog = new StringBuilder(AppUtil.getAppVersionCode(AppUtil.getAppContext()));
            // The fields are appended in a fixed order: stack trace, activity trail, network state
            // name, then "Finish", each separated by "$$".
            sbErrorLog.append("$$");
            sbErrorLog.append(errorLog);
            sbErrorLog.append("$$");
            sbErrorLog.append(actStack.toString());
            sbErrorLog.append("$$");
            sbErrorLog.append(NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext()).getName());
            sbErrorLog.append("$$");
            sbErrorLog.append("Finish");
            // Debuggable builds only log the report, so crashes during development are not
            // uploaded.
            if (!AppUtil.isDebuggable(AppUtil.getAppContext())) {
                StatisticsUtil2.reportCrash(sbErrorLog.toString());
            } else {
                TSpaceLog.i("Crash", sbErrorLog.toString());
            }
        } catch (Exception e) {
            // Any failure while building the report is swallowed, so the forwarding below still
            // runs.
            e.printStackTrace();
        } finally {
            // baos is closed only when printStream was created, because a failure before that
            // point leaves nothing else open.
            if (printStream != null) {
                try {
                    printStream.close();
                    if (baos != null) {
                        baos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Forwarding happens after reporting, so the report is sent before the wrapped handler
        // sees the crash.
        if (dispatchUncaughtExceptionHandler != null) {
            dispatchUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
        if (oldUncaughtExceptionHandler != null) {
            oldUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
