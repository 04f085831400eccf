/*
 * Stores PrivilegeDto records by key in a ConcurrentHashMap backed by a private SharedPreferences
 * file, with each record saved as a JSON string through PrivilegeJson. Reads check memory first
 * and fill it from preferences on a miss, and writes update both.
 */
package com.oppo.oaps.host.privilege;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrefsPrivilegeStore {
    /**
     * ConcurrentHashMap rejects null values, so savePrivilege with a null privilege throws at the
     * put before anything is written to preferences.
     */
    private Map<String, PrivilegeDto> privilegeCache = null;

    private Context context = null;

    public PrefsPrivilegeStore(Context ctx) {
        privilegeCache = new ConcurrentHashMap<String, PrivilegeDto>();
        // Keeping the application context ties the store to the app's lifetime rather than the
        // caller's.
        this.context = ctx.getApplicationContext();
    }

    private SharedPreferences getPrefs() {
        // The file name is the package name plus "_oaps_prefs", opened in private mode.
        String prefsName = context.getPackageName() + "_oaps_prefs";
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public final void savePrivilege(String key, PrivilegeDto privilege) {
        if (!TextUtils.isEmpty(key)) {
            // The cache is updated even when toJson returns null, in which case the record lives
            // only in memory. commit writes synchronously.
            privilegeCache.put(key, privilege);
            SharedPreferences.Editor editor = getPrefs().edit();
            JSONObject json = PrivilegeJson.toJson(privilege);
            if (json != null) {
                editor.putString(key, json.toString());
                editor.commit();
            }
        }
    }

    /**
     * Returns null for an empty key, a missing or empty stored string, or JSON that fails to
     * parse. Only non-null parse results are cached.
     */
    public final PrivilegeDto loadPrivilege(String key) {
        PrivilegeDto privilegeDto = null;
        if (TextUtils.isEmpty(key)) {
            return privilegeDto;
        }
        PrivilegeDto privilege = privilegeCache.get(key);
        if (privilege != null) {
            return privilege;
        }
        String jsonStr = getPrefs().getString(key, null);
        if (TextUtils.isEmpty(jsonStr)) {
            return privilege;
        }
        try {
            privilegeDto = PrivilegeJson.fromJson(new JSONObject(jsonStr));
            if (privilegeDto != null) {
                privilegeCache.put(key, privilegeDto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return privilegeDto;
    }
}
