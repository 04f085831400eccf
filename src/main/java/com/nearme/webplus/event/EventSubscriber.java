package com.nearme.webplus.event;

/**
 * 事件订阅接口
 *
 */
public interface EventSubscriber {
    /**
     * 订阅事件
     * @param eventId 事件ID
     */
    void subscribe(int eventId);

    /**
     * 取消订阅事件
     * @param eventId 事件ID
     */
    void unsubscribe(int eventId);

    /**
     * 取消订阅全部事件
     */
    void unsubscribeAll();

    /**
     * 触发事件
     * @param eventId 事件ID
     */
    void fire(int eventId);

    /**
     * 处理事件
     * @param action 动作：1 添加，2 删除，3 触发
     * @param eventId 事件ID
     */
    void onAction(int action, int eventId);
}
