package com.ixtavio.cmn.biz.ext;

/**
 * Brand codes the ad SDKs are initialised with (the same codes STManager takes).
 */
public final class BrandConstants {
    public static final String BRAND_O = "O";
    public static final String BRAND_P = "P";
    public static final String BRAND_R = "R";

    private BrandConstants() {
    }
}
