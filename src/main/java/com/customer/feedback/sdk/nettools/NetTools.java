/*
 * Runs shell network and system diagnostics and appends each command's standard output to one log
 * file under the app cache's logs directory. The constructor fixes the file path once, named by
 * the current time. Every later call on the same instance appends to that same file, with each
 * output wrapped in start and end banner lines. execAll runs the six commands one after another on
 * the calling thread, and each must finish before the next begins. Failures are printed and
 * swallowed, so a failing command does not stop the ones after it.
 */
package com.customer.feedback.sdk.nettools;

import android.content.Context;

import com.customer.feedback.sdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class NetTools {

	private String logPath;
	private String cacheDir;
	private Context mContext;
	
	public NetTools(android.content.Context context) {
		mContext = context;
        // The trailing slash lets logPath be formed by plain concatenation below.
        cacheDir = mContext.getCacheDir().getAbsolutePath() + "/logs/";
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            // mkdir creates only this last level, which is enough because the cache directory
            // itself already exists.
            boolean result = dir.mkdir();
            LogUtil.i("feedback", "make cache dir " + result);
        }
        // The name is fixed here, so all output from this instance goes into one file; two
        // instances made within the same second get the same name and share the file through
        // append mode.
        logPath = cacheDir + getTime();
	}

	/**
	 * Builds a fourteen-digit local timestamp: a four-digit year, then two digits each for month,
	 * day, 24-hour hour, minute and second. Month gets 1 added because Calendar.MONTH counts from
	 * zero.
	 */
	public static String getTime() {
    	Calendar calendar = Calendar.getInstance();
    	StringBuilder buffer = new StringBuilder();
    	String year = String.valueOf(calendar.get(Calendar.YEAR));
    	String month = addZero(1 + calendar.get(Calendar.MONTH));
    	String date = addZero(calendar.get(Calendar.DATE));
    	String hour = addZero(calendar.get(Calendar.HOUR_OF_DAY));
    	String min = addZero(calendar.get(Calendar.MINUTE));
    	String sec = addZero(calendar.get(Calendar.SECOND));
    	return buffer.append(year).append(month).append(date).append(hour).append(min).append(sec).toString();
    }
    
    /**
     * Pads to two digits, so 7 becomes "07" while 12 stays "12".
     */
    public static String addZero(int value) {
    	String str;
    	if (value < 10) {
    		str = "0" + String.valueOf(value);
    	} else {
    		str = String.valueOf(value);
    	}
    	return str;
    }
	
    private void exec(String name, String command) {
    	BufferedReader bf = null;
    	FileWriter writer = null;
    	try {
	        File file = new File(logPath);
	        // Runtime.exec splits the string on whitespace and runs it without a shell, so a
	        // domain containing spaces becomes extra arguments. Only standard output is read
	        // below; standard error is not collected.
	        Process process = Runtime.getRuntime().exec(command);
	        InputStream is = process.getInputStream();
	        InputStreamReader isr = new InputStreamReader(is);
	        bf = new BufferedReader(isr);
	        char[] buffer = new char[4096];
	    	StringBuffer results = new StringBuffer();
	        int count = 0;
	        // The loop ends only when the process closes its output, which blocks the caller until
	        // the command exits.
	        while ((count = bf.read(buffer)) > 0) {
	            results.append(buffer, 0, count);
	        }
	        bf.close();
	        // true opens the file in append mode, so each command adds to earlier output instead
	        // of replacing it.
	        writer = new FileWriter(file, true);
	        writer.write(">>>>>>>>>>>>>   " + name + " start  >>>>>>>>>>>>>\n");
	        writer.write("\n");
	        writer.write(results.toString());
	        writer.write("\n");
	        writer.write(">>>>>>>>>>>>>   " + name + " end   >>>>>>>>>>>>>>\n");
	        writer.write("\n");
	        writer.write("\n");
	        writer.flush();
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		try {
    			if (bf != null) {
    				bf.close();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		try {
    			if (writer != null) {
    				writer.close();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    public void ping(String domain) {
    	// -c 6 makes ping stop after six requests; without a count it would never exit and the
    	// read loop would never end.
    	exec("ping", "ping -c 6 " + domain);
    }
    
    public void netStat() {
    	exec("netstat -an", "netstat -an");
    }
    
    public void traceroute(String domain) {
    	exec("traceroute", "traceroute " + domain);
    }
    
    public void nslookup(String domain) {
    	exec("nslookup", "nslookup " + domain);
    }
    
    public void getProp() {
    	exec("getprop", "getprop");
    }
    
    public void ifconfig() {
    	exec("ifconfig", "ifconfig");
    }
    
    /**
     * Blocks until all six commands complete; traceroute and ping can each take several seconds.
     */
    public void execAll(String domain) {
    	ping(domain);
    	netStat();
    	traceroute(domain);
    	nslookup(domain);
    	getProp();
    	ifconfig();
    }
}
