/*
 * Turns the raw cursor reply into a simpler callback. handleResult converts the cursor to a map,
 * reads the result code and body through ResultParams, and passes them to onResult as a
 * ResultData.
 */
package com.oppo.oaps.api.callback;

import android.database.Cursor;

import com.oppo.oaps.api.ResponseConverter;
import com.oppo.oaps.params.ResultParams;

import java.util.Map;

/**
 * cursor形式返回数据
 */
public abstract class CursorResultCallback implements ResultHandler {

    public final static class ResultData {
        int status;
        byte[] body;

        public final int getStatus() {
            return status;
        }
    }

    @Override
    public final void handleResult(Map<String, Object> params, Cursor result) {
        ResultData rs = new ResultData();
        Map<String, Object> map = ResponseConverter.toMap(result);
        rs.status = ResultParams.of(map).getCode();
        rs.body = ResultParams.of(map).getBody();
        onResult(rs);
    }

    public abstract void onResult(ResultData result);
}
