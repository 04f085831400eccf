/*
 * Both methods return nothing, so the host can only react and cannot stop the dialog.
 */
package com.nearme.themespace.ui.artplus;

/**
 * 承载作品详情弹框的页面：弹框展示与关闭时得到通知
 */
public interface DetailHost {
    void onDetailShown();

    void onDetailClosing();
}
