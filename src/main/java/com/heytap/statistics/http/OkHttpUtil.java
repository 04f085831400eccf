/*
 * Sends statistics payloads over HTTP through one shared OkHttp client and returns the response
 * body as a string. doPost2 builds the body in stages: it optionally gzips the JSON, optionally
 * encrypts it with AES using the key from StrategyManager, and then frames it as length, key id
 * and ciphertext. execute runs the call synchronously and can un-gzip the reply. doGet2 adds query
 * parameters and headers to a URL and goes through the same execute. Failed calls return null from
 * execute, while doGet2 turns its own failures into an empty string.
 */
package com.heytap.statistics.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.statistics.net.NetworkPolicy;
import com.heytap.statistics.upload.StrategyManager;
import com.heytap.statistics.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ConnectionPool;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    public static OkHttpClient httpClient;

    static {
        // The pool keeps at most 5 idle connections and evicts each one after 5 seconds idle.
        httpClient = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.SECONDS))
                .build();
    }


    /**
     * do http post
     */
    public static String doPost2(Context context, String url, String jsonString, boolean encrypt, boolean gzip, boolean isNeedServerZip) {
        // Returns the response body. It returns null when encryption is requested but
        // StrategyManager has no key, when encryption throws, or when execute fails.
        LogUtil.d(TAG, "doPost() begin");
        LogUtil.d(TAG, "doPost() url=%s, encrypt=%s, content=%s", url, encrypt, jsonString);

        byte[] bytes;
        Request.Builder requestBuilder = new Request.Builder();
        // Null or empty input is not compressed, although the gzip header is still set below.
        if (gzip) {
            if (jsonString == null || jsonString.length() == 0) {
                bytes = "".getBytes();
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ByteArrayInputStream in = new ByteArrayInputStream(jsonString.getBytes());
                GZIPOutputStream gzipOut = null;
                try {
                    gzipOut = new GZIPOutputStream(baos);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        gzipOut.write(buffer, 0, len);
                        gzipOut.flush();
                    }
                } catch (IOException e) {
                    LogUtil.e(e);
                } finally {
                    try {
                        in.close();
                        gzipOut.close();
                        baos.close();
                    } catch (IOException e) {
                    }
                }

                // The bytes are read only after finally has closed gzipOut, because closing writes
                // the gzip trailer that the receiver needs.
                bytes = baos.toByteArray();
            }

            requestBuilder.header("Content-Encoding", "gzip");
        } else {
            bytes = jsonString.getBytes();
        }

        // Asks the server to gzip its reply. The same flag tells execute to un-gzip it, so the two
        // always match.
        if (isNeedServerZip) {
            requestBuilder.header("Accept-Encoding", "gzip");
        }

        // Encryption is applied to the body after any gzip, so the receiver must decrypt before it
        // decompresses.
        if (encrypt) {
            String secretKey = StrategyManager.getInstance(context).getSecretKey();
            if (TextUtils.isEmpty(secretKey)) {
                LogUtil.d(TAG, "key is empty, return null");
                return null;
            }

            // Up to the first 16 bytes of the key string fill a single array that serves as both
            // the AES key and the IV. For example, a 10-byte key fills iv[0..9] and leaves
            // iv[10..15] at zero, and a longer key is cut off at 16 bytes.
            byte[] key = secretKey.getBytes();
            byte[] iv = new byte[16];
            int i = 0;
            while (i < key.length && i < 16) {
                iv[i] = key[i];
                i++;
            }

            SecretKeySpec secretKeySpec = new SecretKeySpec(iv, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            byte[] data = null;
            try {
                // "算法/模式/补码方式"
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                data = cipher.doFinal(bytes);
            } catch (Exception e) {
                LogUtil.e("AESUtil", "encrypt()--Exception:" + e);
                return null;
            }

            // The length field counts itself (4 bytes), the key id (4 bytes) and the ciphertext,
            // so it equals dataAll.length; for example, 32 bytes of ciphertext give 40.
            int datalen = data.length + 8;

            // The frame layout is [length][key id][ciphertext], with both ints written
            // little-endian by intToBytes.
            byte[] lens = intToBytes(datalen);
            byte[] ids = intToBytes(StrategyManager.getInstance(context).getSecretKeyID());
            byte[] dataAll = new byte[lens.length + ids.length + data.length];

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                System.arraycopy(lens, 0, dataAll, 0, lens.length);
                System.arraycopy(ids, 0, dataAll, lens.length, ids.length);
                System.arraycopy(data, 0, dataAll, lens.length + ids.length, data.length);
            } else {
                System.arraycopy(lens, 0, dataAll, 0, lens.length);
                System.arraycopy(ids, 0, dataAll, lens.length, ids.length);
                System.arraycopy(data, 0, dataAll, lens.length + ids.length, data.length);
            }

            bytes = dataAll;
        }


        // No media type is passed here because Content-Type is set as a header just below.
        RequestBody requestBody = RequestBody.create(null, bytes);

        requestBuilder.header("Content-Type", "text/json; charset=UTF-8");
        return execute(requestBuilder.url(url).post(requestBody).build(), isNeedServerZip);
    }

    /**
     * Writes the int little-endian: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) (value & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[3] = (byte) ((value >>> 24) & 0xFF);

        return src;
    }

    /**
     * do http get
     */
    public static String doGet2(String url, Map<String, String> query, Map<String, String> header) {
        LogUtil.d(TAG, "doGet() begin, url=%s", url);
        LogUtil.d(TAG, "doGet() params=%s", query);
        LogUtil.d(TAG, "doGet() header=%s", header);

        try {
            // HttpUrl.parse returns null for a malformed or non-http(s) URL, and no request is
            // made in that case.
            HttpUrl fixedUrl = HttpUrl.parse(url);
            if (fixedUrl == null) {
                return "";
            }

            HttpUrl.Builder urlBuilder = fixedUrl.newBuilder();

            if (query != null && !query.isEmpty()) {
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    // addQueryParameter percent-encodes both the name and the value.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            Request.Builder requestBuilder = new Request.Builder();
            if (header != null) {
                // A null name or value in the map makes Headers.of throw. The catch below then
                // turns that into an empty result.
                requestBuilder.headers(Headers.of(header));
            }
            // header() replaces any Content-Type that came from the caller's map.
            requestBuilder.header("Content-Type", "application/json");

            return execute(requestBuilder
                    .url(urlBuilder.build())
                    .get()
                    .build(), false);
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception: " + e);
        }
        return "";
    }

    /**
     * perform http request
     */
    public static String execute(Request request, boolean unzip) {
        String resultJson = null;
        try {
            // The call is synchronous and blocks the calling thread until the response arrives, so
            // on Android it must run off the main thread.
            Response response = httpClient.newCall(request).execute();

            // doPost2 passes isNeedServerZip here, and doGet2 always passes false.
            if (unzip) {
                resultJson = NetworkPolicy.unGzip(response.body().bytes());
            } else {
                resultJson = response.body().string();
            }
            LogUtil.d(TAG, "recordExecute() end result: %s", resultJson);
        } catch (IOException e) {
            LogUtil.e(TAG, "doPostFile()--IOException: " + e);
        }
        return resultJson;
    }
}
