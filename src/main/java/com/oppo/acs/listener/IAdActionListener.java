/*
 * Defines four callbacks for an ad position's show, click, dismiss and load-failure events, each
 * keyed by a position id string, with extra arguments passed as varargs on all but the failure
 * callback. The constant LOGGING_LISTENER implements all four by writing a debug log line through
 * Logger under the shared TAG, so a caller can pass it where a listener is required but no
 * handling is needed.
 */
package com.oppo.acs.listener;

import com.oppo.acs.util.Logger;

/**
 * @Description 广告动作监听
 */
public interface IAdActionListener {
    /**
     * Interface fields are implicitly public static final, so this tag is also visible to every
     * implementor.
     */
    static final String TAG = "IAdActionListener";

    /**
     * 广告显示监听
     */
    void onShow(String posId, Object... paramObjects);

    /**
     * 广告点击监听
     */
    void onClick(String posId, Object... paramObjects);

    /**
     * 广告关闭监听
     */
    void onDismiss(String posId, Object... paramObjects);

    /**
     * 广告加载失败监听
     */
    void onLoadFailed(String posId);

    /**
     * 默认的监听实现，只打印日志
     */
    public static final IAdActionListener LOGGING_LISTENER = new IAdActionListener() {

        @Override
        public final void onShow(String posId, Object... paramObjects) {
            Logger.debug(TAG, "onShow:pid=" + posId + "objects=" + paramObjects);
        }

        @Override
        public final void onClick(String posId, Object... paramObjects) {
            Logger.debug(TAG, "onClick:pid=" + posId + "objects=" + paramObjects);
        }

        @Override
        public final void onDismiss(String posId, Object... paramObjects) {
            Logger.debug(TAG, "onDismiss:pid=" + posId + "objects=" + paramObjects);
        }

        @Override
        public final void onLoadFailed(String posId) {
            Logger.debug(TAG, "onLoadFailed:pid=" + posId);
        }

    };
}
