/*
 * Records uncaught exceptions: once installed as the process-wide default handler, it writes the
 * stack trace and the last 200 logcat lines to the appender as two crash_info records, closes the
 * appender, then passes the crash to the handler that was in place before install.
 */
package com.nearme.log.collect.auto;

import com.nearme.log.appender.LogAppender;
import com.nearme.log.collect.LogRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private LogAppender logWriter;

	public CrashHandler(LogAppender logWriter) {
		this.logWriter = logWriter;
	}

	/**
	 * 设置日志写入器
	 * 
	 * @param logWriter
	 */
	public final void setLogWriter(LogAppender logWriter) {
		this.logWriter = logWriter;
	}

	/**
	 * 安装本类为当前程序默认的异常处理类
	 */
	public final void install() {
		// The previous handler is saved before replacement so crashes still reach it afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		String logcatMsg = readLogcat();
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String msg = stringWriter.toString();
		LogRecord rec = new LogRecord("crash_info", msg, (byte) 22,
				null, null);
		LogRecord rec2 = new LogRecord("crash_info", logcatMsg,
				(byte) 8, null, null);
		// Both records are written directly and the appender closed before delegating, so they are
		// out before the prior handler runs.
		logWriter.appendDirect(rec);
		logWriter.appendDirect(rec2);
		logWriter.close();
		// Without a prior handler, handling ends after logging.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 读取当前的logcat的信息
	 */
	private static String readLogcat() {
		Process mLogcatProc = null;
		BufferedReader reader = null;
		try {
			String cmd = "logcat -t 200 -v threadtime";

			mLogcatProc = Runtime.getRuntime().exec(cmd);

			reader = new BufferedReader(new InputStreamReader(
					mLogcatProc.getInputStream()));

			String line;
			StringBuilder log = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				log.append(line).append("\n");
			}
			return log.toString();
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (mLogcatProc != null) {
				mLogcatProc.destroy();
			}
		}
		return null;
	}
}
