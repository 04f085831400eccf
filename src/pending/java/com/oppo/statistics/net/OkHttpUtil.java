/*
 * Builds and sends requests through one shared client set up in the static initializer, and
 * returns the reply body as a string, or null on failure. doPost can gzip a text body and encrypt
 * it with AESUtil using the key from StrategyManager, framing the result with a length and a key
 * id from int2byte. doGet adds query parameters to a URL, and doPostFile uploads a file with
 * optional extra params. All three end in execute, which gunzips the reply when asked.
 */
package com.oppo.statistics.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import b.aa;
import b.i;
import b.q;
import b.r;
import b.t;
import b.u;
import b.v;
import b.y;
import b.z;

import com.oppo.statistics.crypto.AESUtil;
import com.oppo.statistics.upload.StrategyManager;
import com.oppo.statistics.util.GzipUtil;
import com.oppo.statistics.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";

    /**
     * Created once when the class loads and reused by every execute call.
     */
    private static v mOkHttpClient = null;
    static {

        mOkHttpClient = new v.a_2()
                .a(new i(TimeUnit.SECONDS))
                .c();
    }

    public static String doPost(Context ctx,
                                String url,
                                String params,
                                boolean encrypt,
                                boolean needZip,
                                boolean needUnzip) {
        LogUtil.d(TAG, "doPost() begin");
        LogUtil.d(TAG, "doPost() url=" + url  + ", encrypt=" + encrypt +
                ", content=" + params);
        byte[] keyBuf = null;

        y.a_2 requestBuilder = new y.a_2();

        byte[] raw;
        // Compression happens before encryption, so the ciphertext wraps the gzipped bytes rather
        // than the plain text.
        if (needZip) {
            raw = GzipUtil.compress(params);
            requestBuilder.b("Content-Encoding", "gzip");
        } else {
            raw = params.getBytes();
        }
        if (needUnzip) {
            requestBuilder.b("Accept-Encoding", "gzip");
        }

        if (encrypt) {
            String key = StrategyManager.getInstance(ctx).getSecretKey();
            // With an empty secret key nothing is sent and null is returned, which callers of
            // askForResult see as a failed request.
            if (TextUtils.isEmpty(key)) {
                LogUtil.d(TAG, "key is empty, return null");
                return null;
            }
            AESUtil aesUtil = new AESUtil(key);
            keyBuf = aesUtil.encrypt(raw);
            // The frame is laid out as a 4-byte length, then a 4-byte key id, then the ciphertext.
            // The length counts the whole frame, so 32 bytes of ciphertext give a prefix of 40 and
            // a 40-byte encrBody.
            byte[] secretLength = int2byte(keyBuf.length + 8);
            byte[] secretKeyID = int2byte(StrategyManager.getInstance(ctx).getSecretKeyID());
            byte[] encrBody = new byte[secretLength.length + secretKeyID.length + keyBuf.length];
            LogUtil.e(TAG, "arraycopy begin");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                System.arraycopy(secretLength, 0, encrBody, 0, secretLength.length);
                System.arraycopy(secretKeyID, 0, encrBody, secretLength.length,
                        secretKeyID.length);
                System.arraycopy(keyBuf, 0, encrBody, secretLength.length +
                        secretKeyID.length, keyBuf.length);
            }else {
                System.arraycopy(secretLength, 0, encrBody, 0, secretLength.length);
                System.arraycopy(secretKeyID, 0, encrBody, secretLength.length,
                        secretKeyID.length);
                System.arraycopy(keyBuf, 0, encrBody, secretLength.length +
                        secretKeyID.length, keyBuf.length);
            }
            LogUtil.e(TAG, "body:" + new String(encrBody));

            keyBuf = encrBody;
        } else {
            keyBuf = raw;
        }

        // At this point keyBuf holds either the framed ciphertext or the plain or gzipped bytes,
        // depending on encrypt and needZip.
        z requestBody = z.a(null, keyBuf);
        requestBuilder.b("Content-Type", "text/json; charset=UTF-8");
        return execute(requestBuilder.a(url).a(requestBody).b(), needUnzip);
    }

    /**
     * Writes the int least significant byte first, so 300 (0x12C) becomes {0x2C, 0x01, 0x00,
     * 0x00}. Negative values keep their two's-complement bytes, so -1 gives four 0xFF bytes.
     */
    public static byte[] int2byte(int res) {
        byte[] targets = new byte[4];
        targets[0] = (byte) (res & 0xff);
        targets[1] = (byte) ((res >> 8) & 0xff);
        targets[2] = (byte) ((res >> 16) & 0xff);
        targets[3] = (byte) (res >>> 24);
        return targets;
    }

    public static String doGet(String url, Map<String, String> params) {
        LogUtil.d(TAG, "doPost() begin, url=" + url);
        LogUtil.d(TAG, "doPost() params=" + params);

        r.a_2 httpBuilder = r.e(url).n();
        // A null map leaves the URL without added query parameters; otherwise each entry is added
        // in the map's iteration order.
        if (params != null) {
            for (String key : params.keySet()) {
                httpBuilder.a(key, params.get(key));
            }
        }
        y.a_2 requestBuilder = new y.a_2();
        requestBuilder.b("Content-Type", "application/json");
        // GET replies are never gunzipped.
        return execute(requestBuilder.a(httpBuilder.toString()).a().b(), false);
    }

    public static String doPostFile(Map<String, String> params,
                                    String url,
                                    File file,
                                    String fileFormName) {
        LogUtil.d(TAG, "doPostFile() begin, url=" + url);
        LogUtil.d(TAG, "doPostFile() file=" + file);

        // Returns null without any network call when the URL is empty or the file is null or
        // absent.
        if (TextUtils.isEmpty(url) || file == null || !file.exists()) {
            LogUtil.d(TAG, "doPostFile()-- params error, return");
            return null;
        }

        z requestFile =
                z.a(t.a("application/octet-stream"), file);

        u.a_2 builder = new u.a_2()
                .a(u.e)
                .a(u.b_2.a(fileFormName,file.getName(), requestFile));
        u multipartBody = builder.a();

        y request;
        // Extra params are attached only when a map is given; otherwise the request carries just
        // the file.
        if (params == null) {
            request = new y.a_2()
                    .a(url)
                    .a(multipartBody)
                    .b();
        } else {
            request = new y.a_2()
                    .a(q.a(params))
                    .a(url)
                    .a(multipartBody)
                    .b();
        }
        return execute(request, false);
    }

    /**
     * Only IOException is caught, and it yields null. When needUnzip is set, GzipUtil.uncompress
     * is applied to the reply without checking it, so the flag must match whether a gzipped reply
     * was requested.
     */
    private static String execute(y request, boolean needUnzip) {
        String responseData = null;
        try {
            aa response = mOkHttpClient.a(request).c();
            if (needUnzip) {
                responseData = GzipUtil.uncompress(response.e().e());
            } else {
                responseData = response.e().f();
            }
            LogUtil.d(TAG, "execute() end result: " + responseData);
        } catch (IOException e) {
            LogUtil.e(TAG, "doPostFile()--IOException: " + e);
        }
        return responseData;
    }

}
