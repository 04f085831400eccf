/*
 * No-argument hook listeners implement to be told to refresh.
 */
package com.nearme.themespace.download.callback;

/**
 * 刷新UI回调
 */
public interface RefreshCallback {

    void refresh();

}
