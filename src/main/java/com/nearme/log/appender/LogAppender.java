package com.nearme.log.appender;

import com.nearme.log.collect.LogRecord;

/**
 * Log 记录器
 * 
 * 
 */
public interface LogAppender {

    /**
     * 记录日志
     * 
     * 
     * @param record
     */
    void append(LogRecord record);

    /**
     * 释放资源
     */
    void close();

    /**
     * 记录日志
     * 
     * @param record
     */
    void appendDirect(LogRecord record);

}
