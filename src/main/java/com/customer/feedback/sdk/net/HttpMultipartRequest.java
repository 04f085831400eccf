/*
 * Builds a multipart/form-data POST by hand and sends it to one URL. setParams stores the text
 * fields and the optional file. sendFilePost writes each field as a part, then the file as the
 * last part streamed from disk, then the closing boundary, and returns the whole response body
 * when the status is 200. Without setParams, only the closing boundary is sent.
 */
package com.customer.feedback.sdk.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data POST: text fields and at most one file.
 */
public class HttpMultipartRequest {
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private final String url;
    private List<String[]> fields;
    private String[] file;

    public HttpMultipartRequest(Context context, String url) {
        this.url = url;
    }

    /**
     * @param fields each {name, value}
     * @param file {field name, file name, content type, path}, or null
     */
    public void setParams(List<String[]> fields, String[] file) {
        this.fields = fields;
        this.file = file;
    }

    /**
     * @return the body of the server's answer
     */
    public byte[] sendFilePost(Map<String, String> headers) throws IOException {
        // A random UUID per request serves as the boundary that separates the parts.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            // This is set before the caller's headers, so a Content-Type entry in headers replaces
            // it, boundary included.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Entries with a null name or value are skipped.
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (fields != null) {
                for (String[] field : fields) {
                    // Each part starts with "--" and the boundary on its own line, then the
                    // disposition header, a blank line, the value and a line end.
                    out.write((PREFIX + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + field[0] + "\"" + LINE_END + LINE_END
                            + field[1] + LINE_END).getBytes("UTF-8"));
                }
            }
            if (file != null) {
                out.write((PREFIX + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + file[0] + "\"; filename=\"" + file[1] + "\"" + LINE_END
                        + "Content-Type: " + file[2] + LINE_END + LINE_END).getBytes("UTF-8"));
                // file[3] is the path; the content is copied in 8 KB chunks, so the file is never
                // held in memory whole.
                InputStream in = new FileInputStream(new File(file[3]));
                try {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    in.close();
                }
                // Ends the file part so that the closing boundary starts on its own line.
                out.write(LINE_END.getBytes("UTF-8"));
            }
            // "--boundary--" marks the end of the body.
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();
            // Any status but 200 throws IOException, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("response code " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    body.write(buffer, 0, length);
                }
                return body.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            // Runs both on success and on any exception.
            connection.disconnect();
        }
    }
}
