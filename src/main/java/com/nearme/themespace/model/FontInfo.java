/*
 * Carries the descriptive data for one font resource as a mutable bean: author, description, name,
 * package, size, master id and version. Each setter stores its argument as given and each getter
 * returns the stored value. Nothing is validated, and fields keep the Java defaults of null or 0
 * until set.
 */
package com.nearme.themespace.model;

/**
 * 字体资源的信息模型
 */
public class FontInfo {

	private String author; // 作者
	private String fontDescription; // 字体描述
	private String fontName; // 字体名称
	private String fontPackage; // 字体包名
	/**
	 * Held as a long, so sizes beyond the int range fit; this class fixes no unit for the value.
	 */
	private long fontSize; // 字体大小
	private long masterId;
	private int version; // 字体版本号

	public String getAuthor() {
		return author;
	}

	public String getFontDescription() {
		return fontDescription;
	}

	public String getFontName() {
		return fontName;
	}

	public String getFontPackage() {
		return fontPackage;
	}

	public long getFontSize() {
		return fontSize;
	}

	public long getMasterId() {
		return masterId;
	}

	public int getVersion() {
		return version;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setFontDescription(String fontDescription) {
		this.fontDescription = fontDescription;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontPackage(String fontPackage) {
		this.fontPackage = fontPackage;
	}

	public void setFontSize(long fontSize) {
		this.fontSize = fontSize;
	}

	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
