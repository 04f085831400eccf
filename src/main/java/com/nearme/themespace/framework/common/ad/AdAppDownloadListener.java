/*
 * Single-method callback receiving a success flag, handed in through AdRequestListener.onJump.
 */
package com.nearme.themespace.framework.common.ad;

public interface AdAppDownloadListener {

    void downloadResult(boolean isSuccess);
}
