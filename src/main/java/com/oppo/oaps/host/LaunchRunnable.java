package com.oppo.oaps.host;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.oppo.oaps.host.a.BridgeQueryHandler;

/**
 * Runs a request that came by insert: its result cursor waits in the provider's cache under the
 * request uri, and the caller is told by a change of that uri, upon which it queries it.
 */
final class LaunchRunnable implements Runnable {
	private final OapsProvider provider;
	private final long callingPid;
	private final String callingPackage;
	private final Uri uri;

	LaunchRunnable(OapsProvider provider, long callingPid, String callingPackage, Uri uri, ContentValues values) {
		this.provider = provider;
		this.callingPid = callingPid;
		this.callingPackage = callingPackage;
		this.uri = uri;
	}

	@Override
	public void run() {
		Cursor cursor = BridgeQueryHandler.query(OapsManager.getInstance().getContext(), callingPid,
				callingPackage, uri);
		if (cursor != null) {
			OapsProvider.cache.put(uri.toString(), cursor);
		}
		provider.getContext().getContentResolver().notifyChange(uri, null);
	}
}
