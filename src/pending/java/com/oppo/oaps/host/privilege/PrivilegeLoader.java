/*
 * Builds a lookup table of privilege records once, at construction. It reads the asset "priv.txt",
 * decodes it with Base64Codec and parses the text as a JSON array of PrivilegeJson objects. Each
 * record is keyed by PrivilegeJson.buildKey of its app id, signature and sign type, and
 * getPrivilege only reads from that table.
 */
package com.oppo.oaps.host.privilege;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.oaps.host.deeplink.codec.Base64Codec;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class PrivilegeLoader {
    /**
     * Filled only in the constructor. Unknown keys return null, and a null key throws because
     * ConcurrentHashMap rejects it.
     */
    private Map<String, PrivilegeDto> privileges = new ConcurrentHashMap<>();

    public PrivilegeLoader(Context context) {
        String content = readAssetFile(context.getApplicationContext(), "priv.txt");
        // A missing or unreadable asset gives null content and leaves the table empty. The decoded
        // bytes become a String in the platform default charset.
        Map<String, PrivilegeDto> localPrivileges = content == null ? null : parsePrivileges(new String(Base64Codec.decode(content.getBytes())));
        if (localPrivileges != null && localPrivileges.size() > 0) {
            privileges.putAll(localPrivileges);
        }
    }

    protected final PrivilegeDto getPrivilege(String key) {
        return privileges.get(key);
    }

    /**
     * Reads the asset with a single read into a buffer sized by available(). Any Throwable yields
     * null, and the stream is closed in finally either way.
     */
    private static String readAssetFile(Context context, String file) {
        InputStream inputStream = null;
        String data;
        try {
            inputStream = context.getAssets().open(file);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer, 0, buffer.length);
            data = new String(buffer);
        } catch (Throwable e) {
            e.printStackTrace();
            data = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Returns null for empty text, an empty array, or text that is not a JSON array. Entries that
     * parse to null or have an empty app id are skipped, and a duplicate key keeps the later
     * entry. A JSONException partway through the array still returns the entries gathered before
     * it.
     */
    private static Map<String, PrivilegeDto> parsePrivileges(String data) {
        Map<String, PrivilegeDto> localPrivileges = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jsArrayLocal = new JSONArray(data);
                if (jsArrayLocal.length() > 0) {
                    localPrivileges = new HashMap<>();
                    for (int i = 0; i < jsArrayLocal.length(); i++) {
                        PrivilegeDto dto = PrivilegeJson.fromJson(jsArrayLocal.getJSONObject(i));
                        if (!(dto == null || TextUtils.isEmpty(dto.getAppId()))) {
                            localPrivileges.put(PrivilegeJson.buildKey(dto.getAppId(), dto.getSignature(), dto.getSignType()), dto);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return localPrivileges;
    }
}
