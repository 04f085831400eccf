package com.platform.oms.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * What the server answered to an OMSHttpRequest: status, headers and body (read once from the
 * connection's stream into data).
 */
public class OMSHttpResponse {

    public int statusCode;
    public boolean notModified;
    public HashMap<String, String> headers = new HashMap<>();
    public InputStream inputStream;
    public byte[] data;
    private long costTimeMills;

    /**
     * Reads the body from the stream the first time (closing it), and returns it as text in the
     * charset of the response's Content-Type; an empty string when there is no body.
     */
    public String readData() throws IOException {
        if (data == null) {
            if (inputStream == null) {
                data = new byte[0];
            } else {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    data = out.toByteArray();
                } finally {
                    inputStream.close();
                    inputStream = null;
                }
            }
        }
        return new String(data, OMSHttpRequest.Headers.parseCharset(headers));
    }

    public void requestCostTimeMills(long mills) {
        this.costTimeMills = mills;
    }

    public long getCostTimeMills() {
        return costTimeMills;
    }

    public interface ResponseListener<T> {
        void onSuccess(T response);

        void onError(OMSHttpError error);
    }

    /**
     * A request that got no answer: the connection or the reading failed.
     */
    public static class OMSHttpError extends Exception {

        public OMSHttpError(Throwable cause) {
            super(cause);
        }
    }
}
