/*
 * Holds the layer, position, size, colors, click settings and source file of one element of a
 * splash-ad layout; it is filled from JSON in two passes and then fitted to the screen. parseJson
 * reads the layout keys, and parseData then replaces only clickType, clickUrl and bgImageUrl from
 * the element's data object, so it must run second for those values to win. A key that is missing
 * or JSON null leaves its field unchanged. The static xZoom and yZoom are shared by every instance
 * and subclass, so they must be set before any scale call.
 */
package com.ixtavio.acs.widget.template;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * 开机广告的模板数据
 */
public class BaseTemplate {
	public String templateId;// 元素Id
	public int index;// 图层
	public int x;// 横坐标
	public int y;// 纵坐标
	public int width;// 宽
	public int height;// 高
	public String bgColor;// 背景颜色
	public int viewType;
	public int clickType;// 点击方式
	public String clickUrl;// 点击链接
	public String bgImageUrl;// 背景图片链接
	public int actionType;// 点击后的动作（21 网页，23 应用跳转，24 应用内页面）
	public String src;// 模板包内的图片或视频文件
	/**
	 * Set from the AdView element's size in SplashViewHelper.parseTemplates and kept between calls
	 * because it is static; the default of 1.0 makes scale leave values unchanged.
	 */
	public static double xZoom = 1.0;
	public static double yZoom = 1.0;

	@SneakyThrows
	public void parseJson(JSONObject jsonObj) {
		if (jsonObj == null) {
			return;
		}
		if (jsonObj.has("id") && !jsonObj.isNull("id")) {
			templateId = jsonObj.getString("id");
		}
		if (jsonObj.has("index") && !jsonObj.isNull("index")) {
			index = jsonObj.getInt("index");
		}
		if (jsonObj.has("x") && !jsonObj.isNull("x")) {
			x = jsonObj.getInt("x");
		}
		if (jsonObj.has("y") && !jsonObj.isNull("y")) {
			y = jsonObj.getInt("y");
		}
		if (jsonObj.has("width") && !jsonObj.isNull("width")) {
			width = jsonObj.getInt("width");
		}
		if (jsonObj.has("height") && !jsonObj.isNull("height")) {
			height = jsonObj.getInt("height");
		}
		if (jsonObj.has("bgColor") && !jsonObj.isNull("bgColor")) {
			bgColor = jsonObj.getString("bgColor");
		}
		if (jsonObj.has("viewType") && !jsonObj.isNull("viewType")) {
			viewType = jsonObj.getInt("viewType");
		}
		if (jsonObj.has("clickUrl") && !jsonObj.isNull("clickUrl")) {
			clickUrl = jsonObj.getString("clickUrl");
		}
		if (jsonObj.has("bgImageUrl") && !jsonObj.isNull("bgImageUrl")) {
			bgImageUrl = jsonObj.getString("bgImageUrl");
		}
		if (jsonObj.has("clickType") && !jsonObj.isNull("clickType")) {
			clickType = jsonObj.getInt("clickType");
		}
		if (jsonObj.has("actionType") && !jsonObj.isNull("actionType")) {
			actionType = jsonObj.getInt("actionType");
		}
		if (jsonObj.has("src") && !jsonObj.isNull("src")) {
			src = jsonObj.getString("src");
		}
	}

	/**
	 * Reads the per-element data object, which may be null when the data has no entry for this id;
	 * in that case nothing changes.
	 */
	@SneakyThrows
	public void parseData(JSONObject jsonObj) {
		if (jsonObj == null) {
			return;
		}
		if (jsonObj.has("clickType") && !jsonObj.isNull("clickType")) {
			clickType = jsonObj.getInt("clickType");
		}
		if (jsonObj.has("clickUrl") && !jsonObj.isNull("clickUrl")) {
			clickUrl = jsonObj.getString("clickUrl");
		}
		if (jsonObj.has("bgImageUrl") && !jsonObj.isNull("bgImageUrl")) {
			bgImageUrl = jsonObj.getString("bgImageUrl");
		}
	}

	/**
	 * 按缩放比例调整坐标和尺寸
	 */
	public void scale() {
		// Each cast truncates toward zero. For example, x=100 with xZoom=1.5 gives 150, and x=101
		// with xZoom=0.5 gives 50. Horizontal values use xZoom and vertical values use yZoom.
		x = (int) (x * xZoom);
		y = (int) (y * yZoom);
		width = (int) (width * xZoom);
		height = (int) (height * yZoom);
	}
	
	/**
	 * Leaves out bgColor, clickType, actionType and src.
	 */
	public String toString() {
		return "x=" + x 
		+ ",y=" + y
		+ ",id=" + templateId 
		+ ",index=" + index
		+ ",width=" + width 
		+ ",height=" + height 
		+ ",clickUrl=" + clickUrl 
		+ ",bgImageUrl=" + bgImageUrl 
		+ ",viewType=" + viewType;
	}

}
