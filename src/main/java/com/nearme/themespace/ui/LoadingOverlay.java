/*
 * Shows a full-screen loading view in its own window above other content, then removes it on
 * request. show() inflates the layout once and adds it through the WindowManager; dismiss()
 * removes that view and clears the field. Exceptions in either call are caught and logged or
 * printed, never thrown.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.nearme.themespace.R;
import com.nearme.themespace.util.ThemeLog;

/**
 * 在最上层显示读取进度。
 */
public final class LoadingOverlay {
	
	// 用applicationContext代替参数context的成员
	private Context appContext;
	/**
	 * Set by show() and reset to null by dismiss() once the view is removed.
	 */
	private View loadingView = null;
	
	public LoadingOverlay(Context context) {
		appContext = context.getApplicationContext();
	}

	public final void show() {
        try {
	        if(loadingView == null){
	        	LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				loadingView = inflater.inflate(R.layout.msg_navigation_loading, null);
	        }
	        
	        // windowManager参数
	        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	        // A system alert window sits above application windows; without the needed permission
	        // addView throws, and the catch below only logs it.
	        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	        windowParams.format = PixelFormat.RGBA_8888;
	        // 设置透明度
	        windowParams.alpha = 1.0f;
	        windowParams.gravity = Gravity.CENTER;
	        windowParams.x = 0;
	        windowParams.y = 0;
	        // Full size in both directions with zero offsets covers the whole screen.
	        windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
	        windowParams.height = WindowManager.LayoutParams.FILL_PARENT;
	        // 把loadingView添加到windowManager中
	        final WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
	        windowManager.addView(loadingView, windowParams);
        } catch (Exception e) {
        	ThemeLog.logWarn("WaitingDialog", "show, e=" + e);
        }
    }

    public final void dismiss() {
    	try {
    		if(loadingView != null){
    			final WindowManager windowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    			windowManager.removeView(loadingView);
    			// Clearing the field makes the next show() inflate a new view.
    			loadingView = null;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

}
