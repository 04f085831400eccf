/*
 * Logs tagged warnings and errors to the Android log under the tag "mcs", but only while the
 * system property persist.sys.assert.panic reads true. The debug and info entry points produce no
 * output. The two-argument overloads forward to the three-argument ones with a null Throwable. A
 * separate path appends formatted lines to a dump file on external storage, either inline or on a
 * new thread depending on asyncLogging, after ensureLogDir has made the hidden log directory.
 */
package com.nearme.mcs.util;

import android.app.Application;
import android.os.Environment;
import android.os.SystemProperties;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * 日志工具
 */
public abstract class McsLogger {
	private final static String logTag = "com.nearme.mcs.util.l";
	// 日志的级别
	private final static String levelDebug = "D";
	private final static String levelInfo = "I";
	private final static String levelWarn = "W";
	private final static String levelError = "E";
	// dump文件的文件名
	private final static String dumpFileName = "mcs.dump";
	// 日志目录的名字
	private static final String logDirName = "mcs";
	// 日志格式
	private static final String logFormat = "[%tF %tT][%s][%s]%s";
	private static final int flagBit16 = 0x10; // 16
	private static final int flagBit8 = 0x08; // 8
	private static final int flagBit4 = 0x04; // 4
	private static final int flagBit2 = 0x02; // 2

	public static final boolean DEBUG = false;

	// 是否异步写日志文件
	private static boolean asyncLogging;

	private static final boolean fileLogEnabled = false;
	private static final boolean consoleLogEnabled = false;
	private static final boolean remoteLogEnabled = false;

	/**
	 * 获取调用者所在进程的信息
	 */
	private static String getCallerTag() {
		return "(" + Application.getProcessName() + ")";
	}

	/**
	 * 调试信息，当前不输出
	 */
	public static void logDebug(String tag, String message) {
		logDebug(tag, message, null);
	}

	/**
	 * 一般信息，当前不输出
	 */
	public static void logInfo(String tag, String message) {
		logInfo(tag, message, null);
	}

	/**
	 * 打印控制台的警告信息
	 */
	public static void logWarn(String tag, String message) {
		logWarn(tag, message, null);
	}

	/**
	 * 在persist.sys.assert.panic打开时打印控制台的警告信息
	 * 
	 * @param e
	 *            异常信息
	 */
	public static void logWarn(String tag, String message, Throwable e) {
		// The property is read on every call, so changing it takes effect without a restart; when
		// it is false nothing is built or logged.
		boolean isDebug = SystemProperties.getBoolean("persist.sys.assert.panic", false);

		if (isDebug) {
			StringBuilder builder = new StringBuilder();
			builder.append(getCallerTag());
			builder.append(Thread.currentThread().getName());
			builder.append(":").append(tag);
			// For process "p", thread "main", tag "k" and message "m" the logged text is
			// "(p)main:k : m".
			String t = builder.append(" : ").append(message).toString();
			Log.w("mcs", t, e);
		}
	}

	/**
	 * 打印控制台的错误信息
	 */
	public static void logError(String tag, String message) {
		logError(tag, message, null);
	}

	/**
	 * 在persist.sys.assert.panic打开时打印控制台的错误信息
	 * 
	 * @param e
	 *            异常信息
	 */
	public static void logError(String tag, String message, Throwable e) {
		// Same property check and message layout as logWarn, logged at error priority.
		boolean isDebug = SystemProperties.getBoolean("persist.sys.assert.panic", false);

		if (isDebug) {
			StringBuilder builder = new StringBuilder();
			builder.append(getCallerTag());
			builder.append(Thread.currentThread().getName());
			builder.append(":").append(tag);
			String t = builder.append(" : ").append(message).toString();
			Log.e("mcs", t, e);
		}
	}

	/**
	 * 调度类，负责将日志写入外存，异步时在新线程中写入
	 */
	private static void dispatchLog(String tag, String messagePeriod, String message, Throwable e) {
		// Asynchronous mode starts one new thread per entry, so entries written this way can reach
		// the file in a different order than they were logged.
		if (asyncLogging) {
			new Thread(new LogWriteTask(tag, messagePeriod, message, e)).start();
		} else {
			writeLogFile(tag, messagePeriod, message, e);
		}
	}

	static void writeLogFile(String tag, String messagePeriod, String message, Throwable e) {
		// Without a directory the entry is dropped after one error line in the Android log.
		if (!ensureLogDir()) {
			Log.e(logTag, "log file not ready!");
			return;
		}

		// The file is <external root>/.mcs/mcs.dump, inside the same directory ensureLogDir
		// creates.
		File dumpFile = new File(getLogRootDir() + File.separator + "." + logDirName, dumpFileName);
		PrintStream pstream = null;
		try {
			// Opened in append mode with auto-flush, so each call adds to the existing file; the
			// finally block closes it after every entry.
			pstream = new PrintStream(new FileOutputStream(dumpFile, true), true);
			Date d = new Date();
			// The same Date fills both %tF and %tT, giving "[yyyy-mm-dd
			// hh:mm:ss][tag][messagePeriod]message".
			pstream.printf(logFormat, d, d, tag, messagePeriod, message);
			pstream.println();
			if (e != null) {
				e.printStackTrace(pstream);
				pstream.println();
			}
		} catch (FileNotFoundException ee) {
			ee.printStackTrace();
		} finally {
			if (pstream != null) {
				pstream.close();
			}
		}
	}

	public static boolean ensureLogDir() {
		try {
			// Returns true whenever external storage is mounted, and false when it is not or when
			// any exception is thrown while building the directory.
			File logDir, rootDir = getLogRootDir();
			if (rootDir != null) {
				logDir = new File(rootDir + File.separator + "." + logDirName);
				if (!logDir.exists()) {
					logDir.mkdirs();
				}
				return true;
			}
			Log.e(logTag, "sd card not ready!");
		} catch (Exception e) {
			Log.e("mcs", "init log stream failed", e);
		}
		return false;
	}

	/**
	 * 判断外存扩展是否已经被挂载
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获得日志写入的主目录
	 */
	private static File getLogRootDir() {
		// Null here is what makes ensureLogDir report the storage as not ready.
		if (isExternalStorageMounted()) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	public static void logDebug(String tag, String message, Throwable th) {
	}

	public static void logInfo(String tag, String message, Throwable th) {
	}

}
