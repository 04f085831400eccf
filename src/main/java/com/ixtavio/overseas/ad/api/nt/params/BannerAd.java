/*
 * Public class with no fields, constructors or methods of its own.
 */
package com.ixtavio.overseas.ad.api.nt.params;

public class BannerAd {
}
