/*
 * Holds one image quality per network type; the constructor takes them from slowest to fastest
 * network, with 2G first and Wi-Fi last.
 */
package com.nearme.imageloader.util;

/**
 * 图片质量控制
 * 
 */
final class QualityConfig {
	int qualityWifi;
	int quality4G;
	int quality3G;
	int quality2G;

	QualityConfig(int quality2G, int quality3G, int quality4G,
			int qualityWifi) {
		super();
		this.quality2G = quality2G;
		this.quality3G = quality3G;
		this.quality4G = quality4G;
		this.qualityWifi = qualityWifi;
	}

	private QualityConfig() {
		super();
	}

}
