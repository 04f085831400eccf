/*
 * Defines a two-level logging contract in which i and d are short aliases that forward to info and
 * debug. AndroidLogger sends both levels to android.util.Log.
 */
package com.oppo.oaps.host.b.a;

import android.util.Log;

public interface Logger {

	void info(String tag,String str);
	void debug(String tag,String str);

	default void i(String tag, String str) {
		info(tag, str);
	}

	default void d(String tag, String str) {
		debug(tag, str);
	}
	
	final class AndroidLogger implements Logger{

		@Override
		public void info(String tag, String str) {
			Log.i(tag, str);
		}

		@Override
		public void debug(String tag, String str) {
			Log.d(tag, str);
		}
		
	}
	
	
}
