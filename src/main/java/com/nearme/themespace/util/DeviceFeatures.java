/*
 * Answers device and region questions by asking the package manager for named system features,
 * reading system properties, or probing the file system and a platform class. Instance methods
 * share one lazily created object and cache each answer in a pair of fields: a checked flag plus
 * the stored result. After the first completed lookup, later calls return the stored value and
 * ignore the Context they are given. The static isOversea and isColorOs are recomputed on every
 * call, and isDomesticRegion combines the oversea check with the cached Europe feature.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.os.SystemProperties;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ServerConfig;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 功能支持性判断类
 */
public final class DeviceFeatures {

    private boolean flagOne = false;
    
    private boolean flagTwo = false;
    
    private boolean flagThree = false;
    
    private boolean flagFour = false;
    
    private boolean flagFive = false;
    
    private boolean flagSix = false;
    
    private boolean flagSeven = false;
    
    private boolean flagEight = false;
    
    private boolean mtkGeminiChecked = false;
    private boolean mtkGeminiSupported = false;
    private boolean qualcommGeminiChecked = false;
    private boolean qualcommGeminiSupported = false;
    
    private boolean flagNine = false;
    
    private boolean flagTen = false;
    
    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked first test also sees a
     * fully constructed object.
     */
    private static volatile DeviceFeatures instance;

    private boolean expChecked = false;
    private boolean expSupported = false;
    private boolean europeChecked = false;
    private boolean europeSupported = false;
    private boolean europeHideChecked = false;
    private boolean europeHideSupported = false;
    private static final Object instanceLock = new Object();
	
	/**
	 * Double-checked locking: the outer test skips the lock once the object exists, and the inner
	 * test under instanceLock stops two threads that both saw null from each creating an object.
	 */
	public static DeviceFeatures getInstance() {
        if (instance == null) {
        	synchronized (instanceLock) {
        		if (instance == null) {
        			instance = new DeviceFeatures();
        		}
  		}
   	}
        return instance;
    }
    
    private String operator;
    private String regionMark;
    
    private boolean operatorChecked = false;
    private boolean regionMarkChecked = false;
    
    public final boolean isQualcommGeminiSupported(final Context context) {
        // The checked flag, not the value, records that the lookup ran, because false is a valid
        // cached answer and could not be told apart from the field's default.
        if (!qualcommGeminiChecked) {
        	qualcommGeminiSupported = context.getPackageManager().hasSystemFeature("oppo.qualcomm.gemini.support");
        	qualcommGeminiChecked = true;
        }
    	return qualcommGeminiSupported;
    }
    
    public final boolean isMtkGeminiSupported(final Context context) {
        if (!mtkGeminiChecked) {
        	mtkGeminiSupported = context.getPackageManager().hasSystemFeature("mtk.gemini.support");
        	mtkGeminiChecked = true;
        }
    	return mtkGeminiSupported;
    }
    
    public static boolean isOversea() {
        return AppUtil.isOversea();
    }
    
    /**
     * Whether this is the export (overseas) build of the system; checked once, like the others.
     */
    public final boolean isExpVersion(final Context context) {
        if (!expChecked) {
            expSupported = context.getPackageManager().hasSystemFeature("oppo.version.exp");
            expChecked = true;
        }
        return expSupported;
    }

    public final boolean isEuropeFeature(final Context context) {
        if (!europeChecked) {
    	    europeSupported = context.getPackageManager().hasSystemFeature("oppo.themespace.europe");
    	    europeChecked = true;
        }
    	return europeSupported;
    }
    
    /**
     * 检查系统环境。
     *
     * @return ServerConfig.isOppo() 或 ServerConfig.isRealme() 成立时返回false；
     * 不存在 /data/theme 时返回true；否则能通过反射调用 ColorBuild.getColorOSVERSION 时返回false，调用失败时返回true。
     */
    public static boolean isColorOs() {
        if (ServerConfig.isOppo() || ServerConfig.isRealme()) {
            return false;
        }
        
        // 不存在 /data/theme 目录时返回true
        if (!new File("/data/theme").exists()) {
            return true;
        }
        
        // 尝试通过反射调用 ColorBuild.getColorOSVERSION
        try {
            Class<?> cls = Class.forName("com.calvofen.os.ColorBuild");
            Method getColorOSVERSIONMethod = cls.getMethod("getColorOSVERSION");
            // invoke(null) works only for a static method. A missing class, a missing method or an
            // exception thrown inside the call all reach the catch below and yield true, and the
            // returned value itself is ignored.
            getColorOSVERSIONMethod.invoke(null);
            return false;
        } catch (Exception e) {
            // 反射调用失败时返回true
            return true;
        }
    }
    
    public final boolean isEuropeHidden(final Context context) {
        if (!europeHideChecked) {
    	    europeHideSupported = context.getPackageManager().hasSystemFeature("oppo.themespace.europe.hide");
    	    europeHideChecked = true;
        }
    	return europeHideSupported;
    }
    
    public static boolean isDomesticRegion(final Context context) {
        // Short-circuits: the Europe feature, and with it the singleton's cached lookup, is
        // queried only when the device is not oversea, and the result is true only when both
        // checks are false.
        return !DeviceFeatures.isOversea() && !DeviceFeatures.getInstance().isEuropeFeature(context);
    }
    
    public final String getOperator() {
        if (!operatorChecked) {
        	// Read once, like the feature checks, so a property changed later at runtime is not
        	// seen through this object.
        	operator = SystemProperties.get("ro.oppo.operator");
        	operatorChecked = true;
        }
        return operator;
    }
    
    public final String getRegionMark() {
        if (!regionMarkChecked) {
        	regionMark = SystemProperties.get("ro.oppo.regionmark");
        	regionMarkChecked = true;
        }
        return regionMark;
    }
     
}
