package com.oppo.oaps.host.b.a;

import android.content.Context;

import java.util.Map;

/**
 * Opens what an oaps request asks for (its path and params) and answers with the result: a
 * Boolean, a Bundle, a Cursor, bytes or any other value.
 */
public interface LaunchHandler {

	Object handle(Context context, Map map);
}
