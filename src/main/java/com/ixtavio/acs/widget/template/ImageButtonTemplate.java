/*
 * An image button that adds an icon file and a clickToAd flag to the base template. The flag can
 * come from the layout or the data, and the data's src can replace the layout's.
 */
package com.ixtavio.acs.widget.template;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class ImageButtonTemplate extends BaseTemplate {
	public String iconSrc;
	public boolean clickToAd;

	@Override
	@SneakyThrows
	public void parseJson(JSONObject jsonObj) {
		super.parseJson(jsonObj);
		// The base method also returns on null, but this method checks again because it reads keys
		// of its own afterwards.
		if (jsonObj == null) {
			return;
		}

		if (jsonObj.has("iconSrc") && !jsonObj.isNull("iconSrc")) {
			iconSrc = jsonObj.getString("iconSrc");
		}

		if (jsonObj.has("clickToAd") && !jsonObj.isNull("clickToAd")){
			clickToAd = jsonObj.getBoolean("clickToAd");
		}
	}

	@Override
	@SneakyThrows
	public void parseData(JSONObject jsonObj) {
		super.parseData(jsonObj);
		if (jsonObj == null) {
			return;
		}
		// Unlike the base parseData, this lets the data object replace the layout's src.
		if (jsonObj.has("src") && !jsonObj.isNull("src")) {
			src = jsonObj.getString("src");
		}
		if (jsonObj.has("clickToAd") && !jsonObj.isNull("clickToAd")){
			clickToAd = jsonObj.getBoolean("clickToAd");
		}
	}
	
	@Override
	public String toString() {
		return super.toString()+",clickToAd="+clickToAd+",src="+src+",iconSrc="+iconSrc;
	}
}
