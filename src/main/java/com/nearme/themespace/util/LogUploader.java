/*
 * Decides whether this device's logs for module "theme_center" should be uploaded, and if so
 * starts the upload through the "log" component obtained from ComponentManager. There are two
 * entry points: checkUpload asks that component, whose listener may deliver a UserTraceConfig,
 * while checkUploadWithPolicy builds one by parsing a JSON string. Both paths pass through
 * isConfigMatched, which compares the config's IMEI or open ID with this device's, and only a
 * match reaches uploadTrace. Outcomes are only logged through TSpaceLog; nothing is returned to
 * callers.
 */
package com.nearme.themespace.util;

import android.text.TextUtils;

import com.log.trace.upload.config.model.UserTraceConfig;
import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.log.Logger;
import com.nearme.log.upload.callback.LogUploadCallback;
import com.nearme.log.upload.callback.LogUploadListener;

import org.json.JSONObject;

/**
 * Log上传工具
 *
 */
public final class LogUploader {

    private static final String MODULE_NAME = "theme_center";
    
    private static final String TAG = "LogUploader";

    /**
     * 启动检查上传日志
     */
    public static void checkUpload() {
        // Without the log component, nothing is uploaded and only an error line is written.
        final Logger logService = (Logger) ComponentManager.getInstance(AppUtil.getAppContext()).getComponent("log");
        if (logService != null) {
            TSpaceLog.logDebug(TAG, "checkUpload start");
            logService.upload(MODULE_NAME, new LogUploadListener() {

                @Override
                public void onNeedUpload(UserTraceConfig userTraceConfigDto) {
                    // A config meant for another device, or a null one, is logged and dropped.
                    if (isConfigMatched(userTraceConfigDto)) {
                        TSpaceLog.logDebug(TAG, "onNeedUpload match: " + userTraceConfigDto);
                        uploadTrace(userTraceConfigDto);
                    } else {
                        TSpaceLog.logDebug(TAG, "onNeedUpload not match, config null ? " + (userTraceConfigDto == null));
                    }
                }

                @Override
                public void onDontNeedUpload(String reason) {
                    TSpaceLog.logToFile(TAG, "onDontNeedUpload: " + reason);
                }
            });
        } else {
            TSpaceLog.logToFile(TAG, "checkUpload, logService is null!");
        }
    }

    private static boolean isConfigMatched(UserTraceConfig config) {
        if (config != null) {
            // The IMEI must match exactly, while the open ID only has to be contained in the
            // device's open ID; for example, config "ab" matches device "xabc". Empty fields never
            // match, so a config with both fields empty is rejected.
            return (!TextUtils.isEmpty(config.getImei()) && TextUtils.equals(DeviceUtil.getIMEI(AppUtil.getAppContext(), null), config.getImei()))
                    || (!TextUtils.isEmpty(config.getOpenId()) && DeviceUtil.getOpenId().contains(config.getOpenId()));
        }
        return false;
    }

    /**
     * 根据定制策略上传日志
     *
     * @param dataStr 返回JSON数据
     */
    public static void checkUploadWithPolicy(String dataStr) {
        // A null or empty string is ignored without any log entry.
        if (!TextUtils.isEmpty(dataStr)) {
            TSpaceLog.logToFile(TAG, "checkUpload: " + dataStr);
            UserTraceConfig userTraceConfig = parsePolicy(dataStr);
            if (isConfigMatched(userTraceConfig)) {
                uploadTrace(userTraceConfig);
            }
        }
    }

    private static void uploadTrace(UserTraceConfig activityRule) {
        // The component is looked up again on each call instead of being kept from checkUpload.
        Logger logService = (Logger) ComponentManager.getInstance(AppUtil.getAppContext()).getComponent("log");
        if (logService != null && activityRule != null) {
            logService.uploadTrace(MODULE_NAME, AppUtil.getAppVersionName(AppUtil.getAppContext()), activityRule, new LogUploadCallback() {
                @Override
                public void onUploaderSuccess() {
                    TSpaceLog.logDebug(TAG, "onUploaderSuccess: ");
                }

                @Override
                public void onUploaderFailed(String error) {
                    TSpaceLog.logToFile(TAG, "onUploaderFailed: " + error);
                }
            });
        } else {
            TSpaceLog.logToFile(TAG, "logService or userTraceConfigDto is null");
        }
    }

    /**
     * All five keys are required: a missing key makes the JSONObject getter throw, which is caught
     * here and yields null. The open ID is never read, so a parsed policy can only match through
     * its IMEI.
     */
    private static UserTraceConfig parsePolicy(String content) {
        if(TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            UserTraceConfig config = new UserTraceConfig();
            JSONObject jsonObject = new JSONObject(content);
            config.setTraceId(jsonObject.getLong("traceId"));
            config.setImei(jsonObject.getString("imei"));
            config.setBeginTime(jsonObject.getLong("beginTime"));
            config.setEndTime(jsonObject.getLong("endTime"));
            config.setForce(jsonObject.getInt("force"));
            return config;
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "parse policy error:" + e.toString());
            return null;
        }
    }
}
