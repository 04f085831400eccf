/*
 * Keeps an int content length and puts it in the message, so -1 gives "content length error : -1".
 */
package com.heytap.upgrade.exception;

/**
 * 文件长度错误
 */
public class ContentLengthException extends UpgradeException {

    private int contentLength;

    public ContentLengthException(int contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public String getMessage() {
        return "content length error : " + contentLength;
    }
}
