/*
 * Decides after each failure whether the caller may retry: returning true allows another attempt,
 * throwing ends it. retryCount grows on every call and nothing resets it, so the fourth call on
 * one instance rethrows whatever it receives. A PackageNotFoundException is rethrown at once, and
 * when the network is unavailable the exception is wrapped in a CauseException and thrown.
 */
package com.heytap.upgrade.download;

import com.heytap.upgrade.exception.CauseException;
import com.heytap.upgrade.exception.PackageNotFoundException;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.log.UpgradeLog;
import com.heytap.upgrade.util.HttpUtils;
import com.heytap.upgrade.util.Utils2;

public final class RetryErrorHandler implements ErrorHandler {
    private int retryCount = 0;
    @Override
    public boolean handle(UpgradeException exception) throws UpgradeException {
        retryCount++;
        UpgradeLog.debug("upgrade_check_retry", "handle : " + exception + " retry count : " + retryCount);
        //超过限定的重试次数 则终止操作
        if(retryCount > 3){
            UpgradeLog.warn("upgrade_check_retry", "retry reach max count !");
            throw exception;
        }
        //如果报的异常 是包名不存在 也跳出来
        if(exception instanceof PackageNotFoundException){
            throw exception;
        }
        if(HttpUtils.isNetworkAvailable(Utils2.getNetworkType())){
            return true;
        }

        //网络不可用时不再重试
        throw new CauseException(exception);
    }
}
