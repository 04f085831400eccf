package com.oppo.oaps.host.privilege;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.oaps.host.util.SignatureDigest;

/**
 * Finds the privilege entry of a calling app: by its enter id and, unless the sign type is "1",
 * the md5 of the caller's signature; first among the entries kept in the prefs, then among those
 * bundled in the assets (which are then kept in the prefs too).
 */
public final class EntryManager {
	private static volatile EntryManager instance;

	private final Context context;
	private final PrivilegeStore store;
	private final PrivilegeCache bundled;

	private EntryManager(Context context) {
		this.context = context.getApplicationContext();
		this.store = new PrivilegeStore(this.context);
		this.bundled = new PrivilegeCache(this.context);
	}

	public static EntryManager get(Context context) {
		if (instance == null) {
			synchronized (EntryManager.class) {
				if (instance == null) {
					instance = new EntryManager(context);
				}
			}
		}
		return instance;
	}

	public final PrivilegeEntry find(long callingPid, String callingPackage, String enterId, String signType) {
		if (TextUtils.isEmpty(enterId)) {
			return null;
		}
		String signature = null;
		if (!"1".equals(signType)) {
			if (TextUtils.isEmpty(callingPackage)) {
				return null;
			}
			signature = SignatureDigest.getSignatureMd5(context, callingPackage);
		}
		String key = PrivilegeJson.buildKey(enterId, signature, signType);
		PrivilegeEntry entry = store.get(key);
		if (entry == null) {
			entry = bundled.get(key);
			if (entry != null) {
				store.put(key, entry);
			}
		}
		return entry;
	}
}
