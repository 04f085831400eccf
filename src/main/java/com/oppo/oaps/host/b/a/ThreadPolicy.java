package com.oppo.oaps.host.b.a;

import android.content.Intent;

/**
 * Handles the intent of a deep link that opened the bridge.
 */
public interface ThreadPolicy {

	void handle(Intent intent);
}
