/*
 * A tip element with a title and content text, each with its own size and color, plus the spacing
 * between them. parseJson reads all of these after the base keys, parseData lets the data replace
 * only the two texts, and scale resizes both text sizes by the horizontal zoom on top of the base
 * geometry.
 */
package com.ixtavio.acs.widget.template;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class TipTemplate extends BaseTemplate {
	public String titleText;
	public String contentText;
	public int titleTextSize;
	public int contentTextSize;
	public String titleTextColor;
	public String contentTextColor;
	/**
	 * Read from the layout but not changed by scale, so it keeps its unscaled value.
	 */
	public int titleMarginContent;

	@Override
	@SneakyThrows
	public void parseJson(JSONObject jsonObj) {
		super.parseJson(jsonObj);
		if (jsonObj == null) {
			return;
		}
		if (jsonObj.has("titleTextSize") && !jsonObj.isNull("titleTextSize")) {
			titleTextSize = jsonObj.getInt("titleTextSize");
		}
		if (jsonObj.has("contentTextSize") && !jsonObj.isNull("contentTextSize")) {
			contentTextSize = jsonObj.getInt("contentTextSize");
		}
		if (jsonObj.has("titleTextColor") && !jsonObj.isNull("titleTextColor")) {
			titleTextColor = jsonObj.getString("titleTextColor");
		}
		if (jsonObj.has("contentTextColor") && !jsonObj.isNull("contentTextColor")) {
			contentTextColor = jsonObj.getString("contentTextColor");
		}
		if (jsonObj.has("titleMarginContent") && !jsonObj.isNull("titleMarginContent")) {
			titleMarginContent = jsonObj.getInt("titleMarginContent");
		}
		if (jsonObj.has("titleText") && !jsonObj.isNull("titleText")) {
			titleText = jsonObj.getString("titleText");
		}
		if (jsonObj.has("contentText") && !jsonObj.isNull("contentText")) {
			contentText = jsonObj.getString("contentText");
		}
	}

	/**
	 * Only titleText and contentText can come from the data; sizes, colors and spacing stay as
	 * read from the layout.
	 */
	@Override
	@SneakyThrows
	public void parseData(JSONObject jsonObj) {
		super.parseData(jsonObj);
		if (jsonObj == null) {
			return;
		}
		if (jsonObj.has("titleText") && !jsonObj.isNull("titleText")) {
			titleText = jsonObj.getString("titleText");
		}
		if (jsonObj.has("contentText") && !jsonObj.isNull("contentText")) {
			contentText = jsonObj.getString("contentText");
		}
	}

	@Override
	public void scale() {
		super.scale();
		// Both sizes use xZoom and truncate. For example, 20 at zoom 1.5 becomes 30, and 15
		// becomes 22.
		titleTextSize = (int) (titleTextSize * xZoom);
		contentTextSize = (int) (contentTextSize * xZoom);
	}
	
	@Override
	public String toString() {
		return super.toString() + ",titleText=" + titleText 
        + ",contentText=" + contentText 
        + ",titleTextSize=" + titleTextSize 
        + ",contentTextSize=" + contentTextSize 
        + ",titleTextColor=" + titleTextColor 
        + ",contentTextColor=" + contentTextColor 
        + ",titleMarginContent=" + titleMarginContent;
	}
}
