/*
 * Holds the points data for a download, a base amount and an extra amount, together with the
 * master id, package name and product name of the item. It is a plain mutable bean: each setter
 * stores its argument unchecked and each getter returns the stored value.
 */
package com.nearme.themespace.model;

/**
 * 获取下载信息的积分模型
 */
public class DownloadIntegralInfo {

	private int baseIntegral;
	private int extralIntegral;
	private long masterId;
	private String packageName;
	private String productName;

	public int getBaseIntegral() {
		return baseIntegral;
	}
	public int getExtralIntegral() {
		return extralIntegral;
	}
	public long getMasterId() {
		return masterId;
	}
	public String getPackageName() {
		return packageName;
	}

	public String getProductName() {
		return productName;
	}
	public void setBaseIntegral(int baseIntegral) {
		this.baseIntegral = baseIntegral;
	}
	public void setExtralIntegral(int extralIntegral) {
		this.extralIntegral = extralIntegral;
	}
	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}
	public void setPackageName(String pkg) {
		this.packageName = pkg;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
}
