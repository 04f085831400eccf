/*
 * Holds the detail data for one theme as a mutable bean: author, download count, points value,
 * labels, cloud id, package size and name, descriptions, publish time, version and preview
 * addresses. Fields stay at the Java defaults of null or 0 until set. No setter checks or converts
 * its argument, so whatever the caller parsed is what later readers get.
 */
package com.nearme.themespace.model;

import java.util.List;

/**
 * 主题详情模型
 */
public class ThemeDetailInfo {

	private String author; // 作者
	/**
	 * Kept as a String rather than a number, so a caller that needs to compare or add download
	 * counts must parse the text itself and handle null.
	 */
	private String downloadTimes; // 下载次数
	private int integral; // 积分值
	private String labels; // 标签词
	private long masterId; // 云端数据编码
	private long size; // 主题包大小
	private String packageName; // 主题包名称
	private String productDesc; // 产品描述信息
	/**
	 * Also a String; this class applies no date parsing or format to it.
	 */
	private String publishTime; // 发布时间
	private String updateDesc; // 更新描述
	private int version; // 版本号
	private String versionName; // 版本名称
	/**
	 * The list reference is stored and returned as is, with no copy made here. A change made to
	 * the list by the setter's caller or by a getter's caller is therefore visible through this
	 * object, and a null list stays null.
	 */
	private List<String> mPreviewUrls;

	public String getAuthor() {
		return author;
	}

	public String getDownloadTimes() {
		return downloadTimes;
	}

	public int getIntegral() {
		return integral;
	}

	public String getLabels() {
		return labels;
	}

	public long getMasterId() {
		return masterId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public long getSize() {
		return size;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public int getVersion() {
		return version;
	}

	public String getVersionName() {
		return versionName;
	}
	
	public List<String> getmPreviewUrls() {
		return mPreviewUrls;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDownloadTimes(String downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public void setmPreviewUrls(List<String> mPreviewUrls) {
		this.mPreviewUrls = mPreviewUrls;
	}
}
