package com.nearme.webplus.event;

import com.nearme.common.INoProGuard;

import org.json.JSONObject;

/**
 * 事件监听
 *
 */
public interface EventListener extends INoProGuard {
    /**
     * 处理事件
     * @param eventId 事件ID
     * @param args 事件参数
     */
    void onEvent(int eventId, JSONObject args);
}
