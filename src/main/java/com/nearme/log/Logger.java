/*
 * Public logging facade, marked DoNotProGuard and implemented by LogImpl.
 */
package com.nearme.log;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.log.upload.callback.LogUploadCallback;
import com.nearme.log.upload.callback.LogUploadListener;
import com.log.trace.upload.config.model.UserTraceConfig;

@DoNotProGuard
public abstract interface Logger {
	/**
	 * In LogImpl, this lowers the level threshold to 2 rather than turning logging on.
	 */
	public void enable();

	public void verbose(String tag, String content);

	public void debug(String tag, String content);

	public void info(String tag, String content);

	public void warn(String tag, String content);

	public void error(String tag, String content);

	public void printLog(String tag, String content, boolean printLog);

	/**
	 * In LogImpl, upload and uploadTrace do nothing until the lazy setup has built a manager.
	 */
	public void upload(String userId, LogUploadListener logUploadListener);

	/**
	 * @param userTraceConfigDto
	 *            配置
	 * @param logUploadCallback
	 *            回调
	 */
	void uploadTrace(String tag, String content, UserTraceConfig userTraceConfigDto, LogUploadCallback logUploadCallback);
}
