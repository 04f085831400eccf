/*
 * Error categories for failed network calls, plus classifiers that map a Throwable to one of them
 * by searching its lowercased printed stack trace, causes included, for known phrases. Each
 * classifier returns the matching constant's name, or its group's unknown name when nothing
 * matches, and null for a null error. classifyError runs the connection, SSL, request and response
 * classifiers in that order and returns the first specific result. Otherwise it returns
 * error_unknown, optionally followed by "@" and the stack trace. The constant names are the
 * reported strings, so renaming one changes what reports contain.
 */
package com.nearme.network.monitor2;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Constants are grouped by prefix (connError, sslError, reqError and respError), each group with
 * its own unknown member, plus error_unknown for when no group matches.
 */
public enum NetworkErrorCode {
    
    // 连接(C)错误
    
    /** 未知 */
    connError_unknown,
    
    /** 连接不可达 */
    connError_unreachable,
    
    /** 权限错误 */
    connError_permission,
    
    /** 连接出错（拒绝） */
    connError_refused,
    
    /** 连接出错（重置） */
    connError_reset,
    
    /** 未知host */
    connError_unknownhost,
    
    /** 网络无路由 */
    connError_noroute,
    
    /** 未解析出地址 */
    connError_unresolved,
    
    /** 连接超时 */
    connError_timeout,
    
    /** 操作超时 */
    connError_timeout_oper,
    
    /** 非法参数 */
    connError_illegalargument,
    
    /** 非socket操作 */
    connError_enotsock,
    
    /** 错误的文件描述符 */
    connError_ebadFileNum,
    
    /** 缓冲区不足 */
    connError_enobufs,
    
    /** 无效的参数 */
    connError_invalidArgument,
    
    
    
    // SSL(S)错误
    
    /** SSL 握手超时 */
    sslError_hsto,
    
    /** SSL对端不可信 */
    sslError_peerUnverify,
    
    /** SSL证书异常 */
    sslError_certPath,
    
    /** SSL读写超时 */
    sslError_connTimeout,
    
    /** SSL重置 */
    sslError_reset,
    
    /** SSL对端关闭连接 */
    sslError_closed,
    
    /** SSL握手终止 */
    sslError_abort,
    
    /** SSL证书不可信 */
    sslError_certValid,
    
    /** SSL证书不存在 */
    sslError_rootCertMiss,
    
    /** SSL未知 */
    sslError_unknown,
    
    
    
    // 请求(RQ)错误
    
    /** 发送时SSL Broken Pipe */
    reqError_sslwrite_brokenPipe,
    
    /** 发送时SSL超时 */
    reqError_sslwrite_connTimeout,
    
    /** 发送时SSL重置 */
    reqError_sslwrite_reset,
    
    /** 发送时SSL对端关闭连接 */
    reqError_sslwrite_closed,
    
    /** 发送时被动断开连接 */
    reqError_sslwrite_scca,
    
    /** 发送时SSL异常 */
    reqError_sslwrite,
    
    /** SSL协议异常 */
    reqError_sslproto,
    
    /** 请求发送被打断 */
    reqError_thread_interrupted,
    
    /** 请求发送读超时 */
    reqError_socketTimeout,
    
    /** 请求发送Socket异常 */
    reqError_socketException,
    
    /** 请求发送未知 */
    reqError_unknown,
    
    
    
    // 应答(RP)错误
    
    /** 读取时SSL Broken Pipe */
    respError_sslread_brokenPipe,
    
    /** 读取时SSL超时 */
    respError_sslread_connTimeout,
    
    /** 读取时SSL重置 */
    respError_sslread_reset,
    
    /** 读取时SSL对端关闭连接 */
    respError_sslread_closed,
    
    /** 读取时被动断开连接 */
    respError_sslread_scca,
    
    /** 读取时SSL异常 */
    respError_sslread,
    
    /** SSL协议异常 */
    respError_sslproto,
    
    /** 应答被打断 */
    respError_thread_interrupted,
    
    /** 应答读超时 */
    respError_socketTimeout,
    
    /** 应答Socket异常 */
    respError_socketException,
    
    /** 流意外结束 */
    respError_unexpectedEnd,
    
    /** 应答HTTP的首行错误 */
    respError_UnexpectedStatusLine,
    
    /** 应答未知 */
    respError_unknown,
    
    
    // error_unknown
    
    /** 未知错误类型 */
    error_unknown;

    public static String classifyConnError(Throwable error) {
        if (error == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        sw.flush();
        // The printed trace holds the exception class, message, stack frames and every "Caused by"
        // section. A phrase can therefore match in any cause, or even in class and method names.
        String msg = sw.toString().toLowerCase();
        if (TextUtils.isEmpty(msg)) {
            return connError_unknown.toString();
        }
        NetworkErrorCode ec;
        // Checks run in order and the first match wins, so a trace containing both "unreachable"
        // and "refused" is classed as unreachable. Broad words such as "operation", "illegal" and
        // "invalid" are tested only after all the specific phrases.
        if (msg.contains("unreachable")) {
            ec = connError_unreachable;
        } else if (msg.indexOf("timeoutexception") >= 0
                || msg.indexOf(") after") >= 0) {
            // The ") after" test catches messages ending in text like "(port 443) after 10000ms".
            ec = connError_timeout;
        } else if (msg.contains("refused")) {
            ec = connError_refused;
        } else if (msg.contains("no route to host")) {
            ec = connError_noroute;
        } else if (msg.contains("reset by peer")) {
            ec = connError_reset;
        } else if (msg.contains("unknownhost")
                || msg.contains("unable to resolve host")) {
            ec = connError_unknownhost;
        } else if (msg.contains("permission")) {
            ec = connError_permission;
        } else if (msg.contains("unresolved")) {
            ec = connError_unresolved;
        } else if (msg.indexOf("operation") >= 0) {
            ec = connError_timeout_oper;
        } else if (msg.contains("illegal")) {
            ec = connError_illegalargument;
        } else if (msg.contains("enotsock")) {
            ec = connError_enotsock;
        } else if (msg.contains("ebadf")) {
            ec = connError_ebadFileNum;
        } else if (msg.contains("enobufs")) {
            ec = connError_enobufs;
        } else if (msg.contains("enobufs")) {
            ec = connError_enobufs;
        } else if (msg.contains("invalid")) {
          ec = connError_invalidArgument;
        } else {
            ec = connError_unknown;
        }
        // These six classes are returned bare. Every other class, unknown included, gets "@SCCA"
        // appended when the trace mentions software caused connection abort, giving for example
        // "connError_unknown@SCCA".
        if (ec == connError_unreachable || ec == connError_timeout
                || ec == connError_refused || ec == connError_noroute
                || ec == connError_reset || ec == connError_unknownhost) {
            return ec.toString();
        } else {
            if (msg.contains("software caused connection abort")) {
                return ec.toString() + "@SCCA";
            }
            return ec.toString();
        }
    }

    /**
     * Plain substring tests run in order, and the first match wins. "connection timed out" matches
     * here in any trace that reaches this point, whether or not SSL is involved. The trust-anchor
     * phrase and "root certificate not exist" both give sslError_certPath.
     */
    public static String classifySslError(Throwable error) {
        if (error == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        sw.flush();
        String msg = sw.toString().toLowerCase();
        if (TextUtils.isEmpty(msg)) {
            return sslError_unknown.toString();
        }
        NetworkErrorCode ne;
        if (msg.contains("ssl handshake timed out")) {
            ne = sslError_hsto;
        } else if (msg.contains("sslpeerunverifiedexception")) {
            ne = sslError_peerUnverify;
        } else if (msg.contains("trust anchor for certification path not found")) {
            ne = sslError_certPath;
        } else if (msg.contains("connection timed out")) { // 连接超时
            ne = sslError_connTimeout;
        } else if (msg.contains("connection reset by peer")) {
            ne = sslError_reset;
        } else if (msg.contains("connection closed by peer")) {
            ne = sslError_closed;
        } else if (msg.contains("ssl handshake aborted")) {
            ne = sslError_abort;
        } else if (msg.contains("certificate not validate")) {
            ne = sslError_certValid;
        } else if (msg.contains("root certificate not exist")) {
            ne = sslError_certPath;
        } else {
            ne = sslError_unknown;
        }
        return ne.toString();
    }
    
    /**
     * The five write-error classes need both "sslexception: write error" and a specific cause
     * phrase; any other trace containing "sslexception" becomes reqError_sslwrite.
     * sockettimeoutexception is tested before socketexception, although neither string contains
     * the other.
     */
    public static String classifyRequestError(Throwable error) {
        if (error == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        sw.flush();
        String msg = sw.toString().toLowerCase();
        if (TextUtils.isEmpty(msg)) {
            return reqError_unknown.toString();
        }
        NetworkErrorCode ne;
        if (msg.contains("sslexception: write error")
                && msg.contains("broken pipe")) {
            ne = reqError_sslwrite_brokenPipe;
        } else if (msg.contains("sslexception: write error")
                && msg.contains("connection timed out")) {
            ne = reqError_sslwrite_connTimeout;
        } else if (msg.contains("sslexception: write error")
                && msg.contains("connection reset by peer")) {
            ne = reqError_sslwrite_reset;
        } else if (msg.contains("sslexception: write error")
                && msg.contains("connection closed by peer")) {
            ne = reqError_sslwrite_closed;
        } else if (msg.contains("sslexception: write error")
                && msg.contains("software caused connection abort")) {
            ne = reqError_sslwrite_scca;
        } else if (msg.contains("sslexception")) {
            ne = reqError_sslwrite;
        } else if (msg.contains("sslprotocolexception")) {
            ne = reqError_sslproto;
        } else if (msg.contains("interruptedioexception: thread interrupted")) {
            ne = reqError_thread_interrupted;
        } else if (msg.contains("sockettimeoutexception")) {
            ne = reqError_socketTimeout;
        } else if (msg.contains("socketexception")) { //socket异常
            ne = reqError_socketException;
        } else {
            ne = reqError_unknown;
        }
        return ne.toString();
    }
    
    /**
     * Same shape as classifyRequestError, but with "read error". It also recognises an unexpected
     * HTTP status line and an unexpected end of stream, and tests both before the generic
     * socketexception check.
     */
    public static String classifyResponseError(Throwable error) {
        if (error == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        sw.flush();
        String msg = sw.toString().toLowerCase();
        if (TextUtils.isEmpty(msg)) {
            return respError_unknown.toString();
        }
        NetworkErrorCode ne;
        // Example: a trace with "SSLException: Read error" and "Broken pipe" gives
        // respError_sslread_brokenPipe, because the whole trace is lowercased before the test.
        if (msg.contains("sslexception: read error")
                && msg.contains("broken pipe")) {
            ne = respError_sslread_brokenPipe;
        } else if (msg.contains("sslexception: read error")
                && msg.contains("connection timed out")) {
            ne = respError_sslread_connTimeout;
        } else if (msg.contains("sslexception: read error")
                && msg.contains("connection reset by peer")) {
            ne = respError_sslread_reset;
        } else if (msg.contains("sslexception: read error")
                && msg.contains("connection closed by peer")) {
            ne = respError_sslread_closed;
        } else if (msg.contains("sslexception: read error")
                && msg.contains("software caused connection abort")) {
            ne = respError_sslread_scca;
        } else if (msg.contains("sslexception")) {
            ne = respError_sslread;
        } else if (msg.contains("sslprotocolexception")) {
            ne = respError_sslproto;
        } else if (msg.contains("interruptedioexception: thread interrupted")) {
            ne = respError_thread_interrupted;
        } else if (msg.contains("sockettimeoutexception")) {
            ne = respError_socketTimeout;
        } else if (msg.contains("unexpected status line")) { //HTTP status line
            ne = respError_UnexpectedStatusLine;
        } else if (msg.contains("unexpected end of stream on connection")) {
            ne = respError_unexpectedEnd;
        } else if (msg.contains("socketexception")) { //socket异常
            ne = respError_socketException;
        } else {
            ne = respError_unknown;
        }
        return ne.toString();
    }
    
    public static String classifyError(Throwable error, boolean includeStack) {
        if (error == null) {
            return null;
        }
        String s;
        
        // 连接错误
        s = classifyConnError(error);
        // The test uses startsWith rather than equals, so "connError_unknown@SCCA" also counts as
        // unknown and the next classifier gets a turn.
        if (!TextUtils.isEmpty(s) && !s.startsWith(connError_unknown.toString())) {
            return s;
        }
        // SSL错误
        s = classifySslError(error);
        if (!TextUtils.isEmpty(s) && !s.startsWith(sslError_unknown.toString())) {
            return s;
        }
        // 请求错误
        s = classifyRequestError(error);
        if (!TextUtils.isEmpty(s) && !s.startsWith(reqError_unknown.toString())) {
            return s;
        }
        // 应答错误
        s = classifyResponseError(error);
        // Reached only when classifyRequestError found none of sslexception, sslprotocolexception,
        // the thread-interrupted phrase, sockettimeoutexception or socketexception. Through this
        // method, therefore, the response classifier can only add its unexpected-status-line and
        // unexpected-end-of-stream results.
        if (!TextUtils.isEmpty(s) && !s.startsWith(respError_unknown.toString())) {
            return s;
        }
        // 未知错误
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        sw.flush();
        String msg = sw.toString().toLowerCase();
        // With includeStack the result is "error_unknown@" followed by getStackTraceString, which
        // may be the full trace, an empty string or the text null. Without it the result is just
        // error_unknown.
        if (includeStack) {
            return error_unknown.toString() + "@"
                    + NetMonitorUtil.getStackTraceString(error);
        } else {
            return error_unknown.toString();
        }
    }
}
