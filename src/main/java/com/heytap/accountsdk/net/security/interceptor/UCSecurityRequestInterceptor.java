/*
 * Encrypts each outgoing request body with a temporary key set from SecurityProtocolManager and
 * decrypts the response. If the server cannot decrypt, it retries once with new keys and then
 * falls back to a plain JSON request. In intercept, encryptRequest adds the security headers and
 * replaces the body with ciphertext. decryptResponse then turns a successful body into plaintext,
 * or maps a decryption failure to internal code 5222, and success decides whether to continue.
 * Keys that decrypt a response are stored back in the manager for later requests. intercept is
 * synchronized because the log queue, TAG_SUFFIX and both signature fields are shared instance
 * state.
 */
package com.heytap.accountsdk.net.security.interceptor;

import android.text.TextUtils;

import com.heytap.accountsdk.net.security.request.HeaderConstant;
import com.platform.usercenter.common.lib.BaseApp;
import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.platform.usercenter.common.security.DeviceSecurityHeader;
import com.platform.usercenter.common.security.SecurityProtocolManager;
import com.platform.usercenter.common.security.SecurityProtocolManager.SecurityKeys;
import com.platform.usercenter.common.security.UCHeaderHelperV2;
import com.nearme.common.util.MD5Util;
import com.platform.usercenter.tools.RsaCoder;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedList;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * @description: Encrypt request, and decrypt response;
 */
public class UCSecurityRequestInterceptor implements Interceptor {

    private static final String KEY_SECURITY_ACCEPT = "application/encrypted-json";
    private static final String FORMAT_CONTENT_TYPE = "%s; charset=%s";
    public static final String HEADER_PROTOCOL_VERSION = "1.0";
    public static final String HEADER_X_PROTOCOL_VERSION = "X-Protocol-Version";
    // Signtrue header
    public static final String HEADER_X_SIGNTRUE = "X-Signature";


    private static final String HEADER_X_SESSION_TICKET = "X-Session-Ticket";
    /**
     * Internal code rather than a server status. decryptResponse returns it to tell intercept that
     * a retry is needed; it lies outside 200–299, so success() rejects it.
     */
    private static final int DECRYPT_FAIL_CODE = 5222;
    /**
     * Status the server sends when it could not decrypt the request.
     */
    private static final int STATUS_CODE_DECRYPT_FAIL = 222;
    private static final String HEADER_SECURITY_CONTENT_TYPE = "application/encrypted-json";
    /**
     * Rebuilt for each request with its path; for example, path /v1/user gives
     * "SecurityRequest:/v1/user".
     */
    private String TAG_SUFFIX = "SecurityRequest";
    /**
     * Set by encryptRequest. decryptResponse hashes this and mHeaderSigntrueV2 to verify the
     * server's X-Signature.
     */
    private String mHeaderSigntrueV1;
    private String mHeaderSigntrueV2;
    private static final String TAG = "SecurityRequest";
    /**
     * Filled during one intercept call and drained by printLog at its end.
     */
    private final LogQueue mLogs = new LogQueue();

    /**
     * Only passes offer through to LinkedList.
     */
    private static final class LogQueue extends LinkedList<String> {
        @Override
        public final boolean offer(final String e) {
            return super.offer(e);
        }
    }

    @Override
    public synchronized Response intercept(Interceptor.Chain chain) throws IOException {
        Request srcRequest = chain.request();

        TAG_SUFFIX = TAG + ":" + srcRequest.url().encodedPath();
        // 1.get the temp private key
        SecurityKeys mSecurityKeys = SecurityProtocolManager.getInstance().getSecurityKeys();

        // Missing or unavailable keys are replaced by a new SecurityKeys instance.
        if (mSecurityKeys == null || !mSecurityKeys.available()) {
            mLogs.offer("mSecurityKeys unAvailable and reset securitykeys");
            mSecurityKeys = new SecurityKeys();
        } else {
            mLogs.offer("has a Available securitykeys");
        }

        mLogs.offer(" RSA KEY =  " + mSecurityKeys.mRSA);
        // 2.Encrypt encryptHeaders and encryptBody for default Seucrity Protocol
        Headers originHeaders = srcRequest.headers();
        // Computed once and reused as both the V1 and V2 source, for the first attempt and the
        // retry.
        final String encryptHeader = DeviceSecurityHeader.getDeviceSecurityHeader(BaseApp.mContext);
        final String xSecurity = encryptHeader;
        // The original body is kept, so each attempt re-reads and encrypts the same plaintext.
        RequestBody encryptBody = srcRequest.body();

        mLogs.offer("=================request first time");

        Request encryptRequest = this.encryptRequest(srcRequest, encryptBody, originHeaders, encryptHeader, xSecurity, mSecurityKeys);
        //execute
        Response srcResponse = chain.proceed(encryptRequest);
        //decrypt
        Response response = decryptResponse(srcResponse, mSecurityKeys, encryptHeader, xSecurity);
        //judge try the second time or not
        if (!success(response)) {
            // Only 5222 triggers a retry. Any other failure returns the first raw response.
            int statusCode = response.code();

            //if decrypt fail try the second time
            if (statusCode == DECRYPT_FAIL_CODE) {

                mLogs.offer("=================request second time");
                // The first response is closed before the retry.
                srcResponse.close();

                // first time fail,and clear the security keys;
                SecurityProtocolManager.getInstance().clearSecurityKeys();
                // reset mSecurityKeys and encrypt base on the new keys
                mSecurityKeys = new SecurityKeys();

                mLogs.offer("retry RSA KEY =  " + mSecurityKeys.mRSA);
                // Re-encrypts the original plaintext with the new keys. decryptResponse stores
                // them in the manager only if the response decrypts.
                encryptRequest = this.encryptRequest(srcRequest, encryptBody, originHeaders, encryptHeader, xSecurity, mSecurityKeys);
                Response retryResponse = chain.proceed(encryptRequest);
                // decrypt
                response = decryptResponse(retryResponse, mSecurityKeys, encryptHeader, xSecurity);
                //the second time decrypt fail then downgrade,
                if (!success(response)) {
                    statusCode = response.code();

                    if (statusCode == DECRYPT_FAIL_CODE) {

                        mLogs.offer("=================request downgrade time");
                        retryResponse.close();

                        // Cleared again, so the next request does not start from the keys that
                        // just failed.
                        SecurityProtocolManager.getInstance().clearSecurityKeys();
                        // The downgrade sends the original plaintext as application/json, with
                        // Accept set to application/json. It carries only the caller's headers,
                        // without any security headers. post() makes the request a POST.
                        srcRequest = srcRequest.newBuilder()
                                .header(HeaderConstant.HEAD_KEY_ACCEPT, "application/json")
                                .post(
                                        RequestBody.create(
                                                MediaType.parse(formatContentType(false)),
                                                bodyToString(encryptBody)
                                        )
                                )
                                .build();
                        // This plain response is returned without decryption.
                        response = chain.proceed(srcRequest);
                    }
                    // otherwise the retry's raw response, as decryptResponse returned it, stays
                }
            } else {
                // Reached for a failure other than 5222, such as an HTTP 500 or an unverified 222.
                response = srcResponse;
            }
        }
        // Flushes the collected log lines once per intercept call.
        printLog();
        return response;
    }

    private Request encryptRequest(Request srcRequest, RequestBody encryptBody, Headers originHeaders,
            String encryptHeader, String xSecurity, SecurityKeys mSecurityKeys) throws IOException {
        // With an empty device header, no security headers are added and only the body is
        // encrypted. The signature fields then keep their earlier values.
        if (!TextUtils.isEmpty(encryptHeader)) {
            //encrypt Security with the private key
            String encryptXSecurity = mSecurityKeys.encrypt(encryptHeader);
            mHeaderSigntrueV1 = encryptXSecurity;

            // The same header text is encrypted again and URL-encoded so the V2 value can sit in a
            // header.
            String encryptXSecurityV2 = URLEncoder.encode(
                    mSecurityKeys.encrypt(xSecurity),
                    HeaderConstant.FORMAT_UTF_8
            );
            mHeaderSigntrueV2 = encryptXSecurityV2;
            mLogs.offer("X-Security encryptHeader encrypt  = " + encryptXSecurity);
            mLogs.offer("X-Safty encryptXSecurityV2 encrypt  = " + encryptXSecurityV2);
            // Accept = application/encrypted-json asks for an encrypted response
            Headers.Builder securityHeaderBuilder =
                    originHeaders.newBuilder()
                            .set(HeaderConstant.HEAD_KEY_ACCEPT, HEADER_SECURITY_CONTENT_TYPE);
            // v1
            checkAndSetProtocolV1(securityHeaderBuilder, encryptXSecurity, mSecurityKeys);
            // v2
            checkAndSetProtocolV2(securityHeaderBuilder, encryptXSecurityV2, mSecurityKeys);
            Headers securityHeaders = securityHeaderBuilder.build();

            // headers() replaces the whole header set with the original headers plus the security
            // ones.
            srcRequest = srcRequest.newBuilder().headers(securityHeaders).build();
        }
        //encrypt the body
        String encryptBodyStr = mSecurityKeys.encrypt(bodyToString(encryptBody));

        mLogs.offer("encryptBody encrypt = " + encryptBodyStr);

        // post() is used, so the rebuilt request is a POST whatever its original method.
        srcRequest = srcRequest.newBuilder().post(
                RequestBody.create(
                        MediaType.parse(formatContentType(true)),
                        encryptBodyStr
                )
        ).build();

        return srcRequest;
    }

    private void checkAndSetProtocolV2(final Headers.Builder securityHeaderBuilder,
            final String encryptXSecurityV2, final SecurityKeys mSecurityKeys) {
        // X-Safety and X-Protocol are set only when HeaderConstant.checkNameAndValue accepts them.
        // X-Protocol-Ver is always set to "1.0".
        if (checkNameAndValue("X-Safety", encryptXSecurityV2)) {
            securityHeaderBuilder.set("X-Safety", encryptXSecurityV2);
        }
        // X-Protocol is built from the key set's mRSA and its session ticket.
        final String protocolHeader =
                UCHeaderHelperV2.HeaderXProtocol.buildHeader(
                        BaseApp.mContext,
                        mSecurityKeys.mRSA,
                        mSecurityKeys.mSecurityTicket
                );
        if (checkNameAndValue("X-Protocol", protocolHeader)) {
            securityHeaderBuilder.set("X-Protocol", protocolHeader);
        }
        // 确定接口协议版本
        securityHeaderBuilder.set("X-Protocol-Ver", HEADER_PROTOCOL_VERSION);
    }

    private void checkAndSetProtocolV1(final Headers.Builder securityHeaderBuilder,
            final String encryptXSecurity, final SecurityKeys mSecurityKeys) {
        // EncrytXsecurity
        if (checkNameAndValue("X-Security", encryptXSecurity)) {
            securityHeaderBuilder.set("X-Security", encryptXSecurity);
        }

        // tempPublicKey
        if (checkNameAndValue("X-Key", mSecurityKeys.mRSA)) {
            securityHeaderBuilder.set("X-Key", mSecurityKeys.mRSA);
        }

        // x-session-ticket
        if (checkNameAndValue(HEADER_X_SESSION_TICKET, mSecurityKeys.mSecurityTicket)) {
            securityHeaderBuilder.set(HEADER_X_SESSION_TICKET, mSecurityKeys.mSecurityTicket);
        }
        securityHeaderBuilder.set(HEADER_X_PROTOCOL_VERSION, HEADER_PROTOCOL_VERSION);
    }

    /**
     * decrypt the response
     *
     * @param srcResponse response
     * @return response
     */
    private Response decryptResponse(Response srcResponse, SecurityKeys mSecurityKeys, String encryptHeader, String xSecurity) {
        Headers srcResponseHeaders = srcResponse.headers();
        ResponseBody body = srcResponse.body();

        // Any 2xx response except 222 is treated as an encrypted body.
        if (success(srcResponse)) {
            String source = null;

            try {
                // string() consumes the body. On success, a new body holding the plaintext
                // replaces it.
                source = srcResponse.body().string();
            } catch (IOException e) {
                mLogs.offer("decryptResponse srcResponse.body().string() IOException = ");
                e.printStackTrace();
            }

            mLogs.offer("decryptResponse source = " + source);
            // after request ; if receive x-session-ticket ;if not also not break
            if (srcResponseHeaders != null && !TextUtils.isEmpty(srcResponseHeaders.get(HEADER_X_SESSION_TICKET))) {
                mLogs.offer("decryptResponse parserSecurityTicketHeader");
                mSecurityKeys.mSecurityTicket = srcResponseHeaders.get(HEADER_X_SESSION_TICKET);
            }
            //decrypt the source
            String decryptStr = mSecurityKeys.decrypt(source);
            // An empty result means these keys could not decrypt the body. Returning 5222 makes
            // intercept retry.
            if (TextUtils.isEmpty(decryptStr)) {
                mLogs.offer("decryptResponse decrypt fail and throw SecurityDecryptError");
                return srcResponse.newBuilder().code(DECRYPT_FAIL_CODE).build();
            }
            //decryt the source success
            SecurityProtocolManager.getInstance().setSecurityKeys(mSecurityKeys);
            return srcResponse.newBuilder()
                    .body(ResponseBody.create(body.contentType(), decryptStr))
                    .build();

        }
        // A 222 carrying X-Signature is checked against the MD5 hex of the V1 and then the V2
        // signature header, using the embedded public key. Either match turns it into 5222, so
        // intercept retries.
        if ((srcResponse.code() == STATUS_CODE_DECRYPT_FAIL) && srcResponseHeaders != null &&
                !TextUtils.isEmpty(srcResponseHeaders.get(HEADER_X_SIGNTRUE))) {
            final String signtrue = srcResponseHeaders.get(HEADER_X_SIGNTRUE);

            String decryptSignture = MD5Util.md5Hex(mHeaderSigntrueV1);
            String decryptSigntureV2 = MD5Util.md5Hex(mHeaderSigntrueV2);
            if (RsaCoder.doCheck(decryptSignture, signtrue,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB") ||
                    RsaCoder.doCheck(decryptSigntureV2, signtrue,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB")) {
                mLogs.offer("parseNetworkResponse receive statuscode 222 and verify signture success , throw SecurityDecryptError");
                return srcResponse.newBuilder().code(DECRYPT_FAIL_CODE).build();
            } else {
                // On a mismatch, the 222 response is returned unchanged, and intercept returns it
                // without retrying.
                mLogs.offer("decryptResponse receive statuscode 222 signture = " + signtrue);
                mLogs.offer("decryptResponse receive statuscode 222 mEncryptHeader  = " + encryptHeader);
                mLogs.offer("decryptResponse receive statuscode 222 mEncryptHeader md5  = " + decryptSignture);
                mLogs.offer("decryptResponse receive statuscode 222 and verify signture fail");
            }
        }
        // Non-2xx responses, and a 222 without a signature header, pass through unchanged.
        return srcResponse;
    }

    private boolean success(Response response) {
        // isSuccessful accepts 222 because it lies in 200–299, so it is excluded here explicitly.
        return null != response && response.isSuccessful() && response.code() != STATUS_CODE_DECRYPT_FAIL;
    }

    public boolean checkNameAndValue(String name, String value) {
        return HeaderConstant.checkNameAndValue(name, value);
    }


    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8 text. Returns null if writing
     * throws an IOException.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String formatContentType(boolean encryptRequest) {

        // For example, true gives "application/encrypted-json; charset=" followed by the
        // FORMAT_UTF_8 value.
        return String.format(FORMAT_CONTENT_TYPE,
                (encryptRequest ? HEADER_SECURITY_CONTENT_TYPE : "application/json"),
                HeaderConstant.FORMAT_UTF_8);
    }

    protected void printLog() {
        try {
            // The size is taken once, so exactly the entries queued so far are polled and logged
            // under the current TAG_SUFFIX. Exceptions are ignored, so logging cannot fail the
            // request.
            int size = mLogs.size();
            for (int count = 0; count < size; ++count) {
                UCLogUtil.i(TAG_SUFFIX, "" + mLogs.poll());
            }
        } catch (Exception e) {
            // ignore
        }
    }

}
