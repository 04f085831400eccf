/*
 * Mutable settings filled in by LogManager.Builder and read by LogManager.init.
 */
package com.nearme.log;

import com.nearme.log.upload.UploadTransport;

public final class LogConfig
{
	public String name;

	public String path;

	/**
	 * Package-private; LogManager.Builder.build sets it to the app's files directory before init.
	 */
	String logDir;
	
	public String subDir;
	
	/* 是否打开 默认为 true */
	boolean enabled;
	
	/* 日志级别 */
	int level;
	
	UploadTransport listener;

	public String getLogDir() {
		return logDir;
	}

	public LogConfig() {
		name = "";
		logDir = "";
		path = "";
		subDir = "";
		enabled = true;
		level = 1;
	}
}
