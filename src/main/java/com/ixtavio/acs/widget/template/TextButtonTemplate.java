/*
 * A text button element that adds text, text size and text color to the base template. The data
 * object can replace only the text, while size and color come from the layout.
 */
package com.ixtavio.acs.widget.template;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class TextButtonTemplate extends BaseTemplate {
	public String text;
	public int textSize;
	public String textColor;

	@Override
	@SneakyThrows
	public void parseJson(JSONObject jsonObj) {
		super.parseJson(jsonObj);
		if (jsonObj == null) {
			return;
		}
		if (jsonObj.has("textSize") && !jsonObj.isNull("textSize")) {
			textSize = jsonObj.getInt("textSize");
		}
		if (jsonObj.has("textColor") && !jsonObj.isNull("textColor")) {
			textColor = jsonObj.getString("textColor");
		}
		if (jsonObj.has("text") && !jsonObj.isNull("text")) {
			text = jsonObj.getString("text");
		}
	}

	@Override
	@SneakyThrows
	public void parseData(JSONObject jsonObj) {
		super.parseData(jsonObj);
		if (jsonObj == null) {
			return;
		}
		// Only the text can be replaced here; textSize and textColor keep their layout values.
		if (jsonObj.has("text") && !jsonObj.isNull("text")) {
			text = jsonObj.getString("text");
		}
	}

	/**
	 * textSize scales by the horizontal factor only. For example, 24 with xZoom 1.5 becomes 36,
	 * whatever yZoom is.
	 */
	@Override
	public void scale() {
		super.scale();
		textSize = (int) (textSize * xZoom);
	}
	
	@Override
	public String toString() {
		return super.toString()+",text="+text+",textSize="+textSize+",textColor="+textColor;
	}
}
