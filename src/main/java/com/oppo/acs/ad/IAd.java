package com.oppo.acs.ad;

/**
 * 广告单元实例抽象类: what every ad unit (splash, inline banner, carousel) is.
 */
public interface IAd {
}
