/*
 * Gives log appenders a shared config holder plus no-op append, appendDirect and close methods for
 * subclasses to override; getConfig creates a default LogConfig on first call when setConfig was
 * never called.
 */
package com.nearme.log.appender;

import com.nearme.log.LogConfig;
import com.nearme.log.collect.LogRecord;

/**
 * 基础日志记录器
 * 
 */
public class BaseAppender implements LogAppender {

    private LogConfig config;

    /**
     * 获取配置信息
     * 
     * @return
     */
    public final LogConfig getConfig() {
        if (config == null) {
            config = new LogConfig();
        }
        return config;
    }

    public final void setConfig(LogConfig config) {
        this.config = config;
    }

    /**
     * 释放资源
     */
    @Override
    public void close() {
    }

    /**
     * 记录日志
     * 
     * @param record
     *            日志
     */
    @Override
    public void append(LogRecord record) {
    }

    @Override
    public void appendDirect(LogRecord record) {
    }
}
