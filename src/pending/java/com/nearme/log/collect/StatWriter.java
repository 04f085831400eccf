package com.nearme.log.collect;

import com.nearme.log.NLog;

/**
 * Passes stat messages and flushes to NLog only while enabled, which starts false, and swallows
 * any Throwable.
 */
public final class StatWriter {
	
	boolean enabled = false;
	
	public final void flush(){
		try{
			if (enabled){
				NLog.statAppenderFlush(true);
			}
		}catch(Throwable th){}
	}
	
	public final void write(String message){
		try{
			if (enabled){
				NLog.statWrite(message);
			}
		}catch(Throwable th){}
	}
}
