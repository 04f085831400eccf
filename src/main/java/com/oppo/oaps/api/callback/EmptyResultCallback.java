/*
 * Concrete callback that throws away every result, for callers that ignore replies.
 */
package com.oppo.oaps.api.callback;

/**
 * 空结果返回，用于咱不关心返回结果的场景
 */
public final class EmptyResultCallback extends CursorResultCallback {

    @Override
    public final void onResult(ResultData result) {
        // 不实现
    }
}
