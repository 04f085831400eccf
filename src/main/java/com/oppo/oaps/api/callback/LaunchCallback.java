/*
 * Wraps another ResultHandler and decides, for each reply, whether to pass it on or to launch the
 * target through CompatLauncher instead. handleResult takes the launch route when the reply code
 * is -9, or when the authority is "mk", the checked package's installed version code is below 5320
 * and the raw flag is "1". Otherwise it forwards the copied params and the original cursor to
 * next. launch builds its own reply cursor and hands it to next: code 1 on success, or -8 on
 * failure or exception.
 */
package com.oppo.oaps.api.callback;

import android.content.Context;
import android.database.Cursor;

import com.oppo.oaps.SchemeInfo;
import com.oppo.oaps.internal.base.util.CompatLauncher;
import com.oppo.oaps.internal.base.util.PackageUtil;
import com.oppo.oaps.api.ResponseConverter;
import com.oppo.oaps.params.BaseParams;
import com.oppo.oaps.params.ResultParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 兼容性启动回调适配
 */
public final class LaunchCallback implements ResultHandler {
    Context context;
    ResultHandler next;

    public LaunchCallback(Context conext, ResultHandler next) {
        this.context = conext;
        this.next = next;
    }

    @Override
    public final void handleResult(Map<String, Object> params, Cursor result) {
        Map<String, Object> newParams = ResponseConverter.copyMap(params);
        // A null result ends here, and neither launch nor next runs.
        if (null != result) {
            // The code is read through copyCursor. The original result cursor is the one closed
            // below or forwarded to next.
            if (-9 == ResultParams.of(ResponseConverter.toMap(
                    ResponseConverter.copyCursor(result))).getCode()) {
                // The cursor is closed because it is not forwarded on this route; any error from
                // close is swallowed.
                if (null != result && !result.isClosed()) {
                    try {
                        result.close();
                    } catch (Throwable e) {
                    }
                }
                launch(newParams);
                return;
            }
            Context context = this.context;
            boolean returnResult = true;
            if ("mk".equals(SchemeInfo.of(params).getAuthority())) {
                // The launch route applies only when PackageUtil reports a version code below
                // 5320.
                if (PackageUtil.getVersionCode(context, "com.oppo.market") < 5320) {
                    if ("1".equals(BaseParams.of(params).getRaw())) {
                        returnResult = false;
                    }
                }
            }
            if (!returnResult) {
                launch(newParams);
                return;
            }
            // If next is null, the reply is dropped.
            if (null != next) {
                next.handleResult(newParams, result);
            }
        }
    }

    /**
     * The path rewrite below is made through BaseParams on the same map that is later passed to
     * next, so next sees the rewritten path.
     */
    private void launch(Map<String, Object> params) {
        try {
            boolean success = false;
            // These three paths go through launchPreloaded; every other path goes through
            // CompatLauncher.launch.
            if ("/deskdown".equals(BaseParams.of(params).getPath()) ||
                    "/boot".equals(BaseParams.of(params).getPath()) ||
                    "/predown".equals(BaseParams.of(params).getPath())) {
                success = CompatLauncher.launchPreloaded(context, params);
            } else {
                // Two paths are mapped before launch: "/dtd" becomes "/dt" and "/searchd" becomes
                // "/search". Any other path is left as it is.
                if ("/dtd".equals(BaseParams.of(params).getPath())) {
                    BaseParams.of(params).setPath("/dt");
                } else if ("/searchd".equals(BaseParams.of(params).getPath())) {
                    BaseParams.of(params).setPath("/search");
                }
                success = CompatLauncher.launch(context, params);
            }
            // next receives a cursor built from a new map holding code 1 with "call success", or
            // code -8 with a failure message.
            if (null != next) {
                Map<String, Object> map = new HashMap<String, Object>();
                if (success) {
                    ResultParams.of(map).setCode(1).setContent("call success");
                } else {
                    ResultParams.of(map).setCode(-8).setContent("fail: fail to launch by compatibility way");
                }
                next.handleResult(params, ResponseConverter.toCursor(map));
            }
        } catch (Exception e) {
            if (null != next) {
                Map<String, Object> map = new HashMap<String, Object>();
                ResultParams.of(map).setCode(-8).setContent("error: " + e.getMessage());
                next.handleResult(params, ResponseConverter.toCursor(map));
            } else {
                e.printStackTrace();
            }
        }
    }
}
