/*
 * Declares one call that turns a JSON message string into a string reply.
 */
package com.nearme.webplus.jsbridge;

/**
 * JS消息处理
 *
 */
public interface JsMessageHandler {
    String handleMessage(String messageString);
}
