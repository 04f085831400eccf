/*
 * Fetches a signed-in user's basic profile from the account server and turns it into an
 * AccountResult for the caller's callback. requestTask builds an AccountNameParam, whose
 * constructor stamps the time and signs the fields, and posts it through UCDispatcherManager.
 * onReqStart and onReqLoading forward progress, and onReqLoading also parses the raw bytes into a
 * UCCommonResponse holding BasicUserInfo. onReqFinish maps that response through formatByBasicInfo
 * and then formatByExp. The callback receives null when the request fails with an unlisted code or
 * returns no data.
 */
package com.oppo.usercenter.sdk.helper;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.oppo.usercenter.sdk.AccountResult;
import com.oppo.usercenter.sdk.UCDispatcherManager;
import com.oppo.usercenter.sdk.http.NoSign;
import com.oppo.usercenter.sdk.http.UCBaseRequest;
import com.oppo.usercenter.sdk.http.UCCommonResponse;
import com.oppo.usercenter.sdk.http.UCRequestCallBack;
import com.oppo.usercenter.sdk.http.UCSignHelper;
import com.oppo.usercenter.sdk.utils.OMSDeviceUtils;
import com.oppo.usercenter.sdk.utils.UCUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 请求用户帐号信息的协议
 */
public class AccountNameProtocol {

    /**
     * ucVersion is the installed user-center version and drives the bind-jump and region rules
     * below. callback may be null; the request still runs, but its results are dropped.
     */
    public static void requestTask(final Context context, final int ucVersion, String ucToken, boolean isRelease,
            final AccountNameTask.onReqAccountCallback callback) {
        // The region flag is read once and captured by both the request body, which uses it to
        // choose the URL, and the finish handler, which uses it for the account-name fallback, so
        // both stay consistent.
        final boolean isExp = OMSDeviceUtils.isOPPOExp(context);
        AccountNameParam body = new AccountNameParam(ucToken, isExp, isRelease);

        UCRequestCallBack requestCallback = new UCRequestCallBack<UCCommonResponse<BasicUserInfo>>() {
            @Override
            public final void onReqStart() {
                if (callback != null) {
                    callback.onReqStart();
                }
            }

            @Override
            public final Object onReqLoading(byte[] bytes) {
                if (callback != null) {
                    callback.onReqLoading();
                }
                return new UCCommonResponse<BasicUserInfo>() {
                    @Override
                    protected BasicUserInfo parserData(JSONObject data) {
                        return BasicUserInfo.fromJson(data);
                    }
                }.parseNetworkResponse(bytes);
            }

            @Override
            public final void onReqFinish(UCCommonResponse<BasicUserInfo> ucCommonResponse) {
                AccountResult result = null;
                // 请求成功，则解析帐号信息
                if (ucCommonResponse != null && ucCommonResponse.isSuccess()) {
                    result = formatByBasicInfo(ucCommonResponse.data, ucVersion, isExp);

                } else if (ucCommonResponse
                        != null && ("3040".equalsIgnoreCase(ucCommonResponse.getCode())
                                || "3031".equalsIgnoreCase(ucCommonResponse.getCode())
                                || "3041".equalsIgnoreCase(ucCommonResponse.getCode())
                        || "12423".equalsIgnoreCase(ucCommonResponse.getCode()))) {
                    // Four server codes (3040, 3031, 3041, 12423) all collapse into result code
                    // 30003041 with the server's message. Any other failure, or a null response,
                    // leaves result null.
                    result = new AccountResult();
                    result.setResultCode(30003041);
                    result.setResultMsg(ucCommonResponse.getMessage());
                }

                // 回调请求的结果
                if (callback != null) {
                    callback.onReqFinish(result);
                }
            }
        };
        UCDispatcherManager.getInstance().post(context, body.getUrl(), body.getRequestBody(), requestCallback);
    }

    /**
     * Null data gives null. Otherwise it sets code 30001001 and "success". nameModified is the
     * inverse of userNameNeedModify, and needBind is true when no phone is bound. canJump2Bind
     * needs ucVersion above 330: 331 gives true and 330 gives false.
     */
    private static AccountResult formatByBasicInfo(BasicUserInfo data, int ucVersion, boolean isExp) {
        AccountResult result = null;
        if (data != null) {
            result = new AccountResult();
            result.setResultCode(30001001);
            result.setResultMsg("success");
            // success
            result.setOldUserName(data.userName);
            result.setAccountName(data.accountName);
            result.setNameModified(!data.userNameNeedModify);
            result.setNeedBind(TextUtils.isEmpty(data.boundPhone));
            result.setCanJump2Bind(ucVersion > 330);
            // The region adjustment runs last because it reads the account name set just above.
            formatByExp(isExp, result, data, ucVersion);

        }
        return result;
    }

    /**
     * 国际版的处理
     *
     * @param isExp
     * @param result
     * @param data
     * @param ucVersion
     */
    private static void formatByExp(boolean isExp, AccountResult result,
            BasicUserInfo data, int ucVersion) {
        if (result != null && data != null) {
            // Applies only when the region flag is set and ucVersion is below 500: 499 enters, 500
            // skips. nameModified is then forced true whatever the server said. An empty account
            // name is filled from boundEmail when that is non-empty, otherwise from userName.
            if (isExp && ucVersion < 500) {
                result.setNameModified(true);
                // 需要拿邮箱地址作为帐号
                if (TextUtils.isEmpty(result.getAccountName())) {
                    // 用邮箱
                    if (!TextUtils.isEmpty(data.boundEmail)) {
                        result.setAccountName(data.boundEmail);
                    } else {
                        result.setAccountName(data.userName);
                    }
                }
            }
        }
    }

    /**
     * 协议部分的数据
     */
    private static class AccountNameParam extends UCBaseRequest {

        /**
         * 必须的签名字段
         */
        private String userToken;
        /**
         * Milliseconds at construction and part of the signed fields, so each request needs a
         * fresh AccountNameParam.
         */
        private long timestamp;

        @NoSign
        public String sign;
        @NoSign
        private boolean isExp;
        @NoSign
        private boolean isRelease;

        @NoSign
        private static final String TEST_URL = "http://test.userinfo.example/v5.0/userinfo/basic";
        @NoSign
        private static final String RELEASE_URL = "https://userinfo.example/v5.0/userinfo/basic";
        @NoSign
        private static final String EXP_RELEASE_URL = "https://intl.userinfo.example/v5.0/userinfo/basic";

        private AccountNameParam(String ucToken, boolean isExp, boolean isRelease) {
            this.userToken = ucToken;
            this.isExp = isExp;
            this.isRelease = isRelease;
            this.timestamp = System.currentTimeMillis();
            // Signing must stay last in the constructor: signWithAnnotation receives this object,
            // so any field assigned after it would not be reflected in sign.
            this.sign = UCUtils.md5Hex(UCSignHelper.signWithAnnotation(this));
        }

        @Override
        public String getUrl() {
            // the system property persist.sys.usercenter.server (e.g. http://127.0.0.1:8081), when
            // set, takes the place of the account server's address
            String server = SystemProperties.get("persist.sys.usercenter.server", "");
            // Order of precedence: a non-empty override property wins first. Next, a non-release
            // request uses the test address. Finally, the region flag picks the international or
            // default release address.
            if (!TextUtils.isEmpty(server)) {
                return server + "/v5.0/userinfo/basic";
            }
            if (!isRelease) {
                return TEST_URL;
            } else {
                if (isExp) {
                    return EXP_RELEASE_URL;
                } else {
                    return RELEASE_URL;
                }
            }
        }
    }

    /**
     * 帐号的基本用户信息
     */
    private static class BasicUserInfo {

        String avatarUrl;
        String userName;
        String boundEmail;
        String boundPhone;
        String country;
        String countryCallingCode;
        String status;
        String accountName;
        boolean userNameNeedModify;

        /**
         * Null input gives null. The instance is created before the field reads, so a
         * JSONException partway through returns a partly filled object rather than null.
         */
        static BasicUserInfo fromJson(JSONObject data) {
            BasicUserInfo basicUserInfo = null;
            if (data != null) {
                try {
                    basicUserInfo = new BasicUserInfo();
                    basicUserInfo.accountName = UCUtils.getjsonString(data, "accountName");
                    basicUserInfo.avatarUrl = UCUtils.getjsonString(data, "avatarUrl");
                    basicUserInfo.boundEmail = UCUtils.getjsonString(data, "boundEmail");
                    basicUserInfo.boundPhone = UCUtils.getjsonString(data, "boundPhone");
                    basicUserInfo.country = UCUtils.getjsonString(data, "country");
                    basicUserInfo.countryCallingCode = UCUtils.getjsonString(data, "countryCallingCode");
                    basicUserInfo.status = UCUtils.getjsonString(data, "status");
                    basicUserInfo.userName = UCUtils.getjsonString(data, "userName");
                    basicUserInfo.userNameNeedModify = UCUtils.getjsonBoolean(data, "userNameNeedModify");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return basicUserInfo;
        }
    }
}
