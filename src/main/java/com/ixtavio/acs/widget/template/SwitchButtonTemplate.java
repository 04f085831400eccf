/*
 * A two-state button element whose on and off images and starting state come from onSrc, offSrc
 * and switchOn. parseJson and parseData both read these three keys after the base class handles
 * its own, so values from the data replace the layout's.
 */
package com.ixtavio.acs.widget.template;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class SwitchButtonTemplate extends BaseTemplate {
	public String onSrc;
	public String offSrc;
	public boolean switchOn;
	@Override
	@SneakyThrows
	public void parseJson(JSONObject jsonObj) {
		super.parseJson(jsonObj);
		// The base method also returns on null, but this check is needed before this class reads
		// its own keys.
		if (jsonObj == null) {
			return;
		}
		if (jsonObj.has("onSrc") && !jsonObj.isNull("onSrc")) {
			onSrc = jsonObj.getString("onSrc");
		}
		if (jsonObj.has("offSrc") && !jsonObj.isNull("offSrc")) {
			offSrc = jsonObj.getString("offSrc");
		}
		if (jsonObj.has("switchOn") && !jsonObj.isNull("switchOn")){
			switchOn = jsonObj.getBoolean("switchOn");
		}
	}
	@Override
	@SneakyThrows
	public void parseData(JSONObject jsonObj) {
		super.parseData(jsonObj);
		if (jsonObj == null) {
			return;
		}
		if (jsonObj.has("onSrc") && !jsonObj.isNull("onSrc")) {
			onSrc = jsonObj.getString("onSrc");
		}
		if (jsonObj.has("offSrc") && !jsonObj.isNull("offSrc")) {
			offSrc = jsonObj.getString("offSrc");
		}
		if (jsonObj.has("switchOn") && !jsonObj.isNull("switchOn")){
			switchOn = jsonObj.getBoolean("switchOn");
		}
	}
	/**
	 * Lists this class's fields first, then the base fields, leaving out actionType and src.
	 */
	@Override
	public String toString() {
		return "AdSwitchButton{" +
				"onSrc='" + onSrc + '\'' +
				", offSrc='" + offSrc + '\'' +
				", switchOn=" + switchOn +
				", id='" + templateId + '\'' +
				", index=" + index +
				", x=" + x +
				", y=" + y +
				", width=" + width +
				", height=" + height +
				", bgColor='" + bgColor + '\'' +
				", viewType=" + viewType +
				", clickType=" + clickType +
				", clickUrl='" + clickUrl + '\'' +
				", bgImageUrl='" + bgImageUrl + '\'' +
				'}';
	}
}
