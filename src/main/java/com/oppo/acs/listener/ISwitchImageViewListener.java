/*
 * Single callback that receives a boolean named isOriginal when a switch happens.
 */
package com.oppo.acs.listener;

/**
 * 图片视图切换监听接口
 */
public interface ISwitchImageViewListener {
    void onSwitch(boolean isOriginal);
}
