/*
 * Public view type for showing a NativeAd, an InterBannerAd or an empty layout made in code or
 * from XML. Every constructor only calls the matching InterThirdAdLayout constructor. The channel
 * and creative constants repeat the values in NativeAd, without the smart banner code 9.
 */
package com.ixtavio.overseas.ad.api.nt.params;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtavio.overseas.ad.interapi.nt.params.InterBannerAd;
import com.ixtavio.overseas.ad.interapi.nt.params.InterThirdAdLayout;

public class ThirdAdLayout extends InterThirdAdLayout {
    /**
     * Banner creative codes 3 to 8; the values 1 and 2 are used by both the channel and native
     * image constants below, so read them with the field they belong to.
     */
    public static final int CREATIVE_STANDARD_BANNER = 3;
    public static final int CREATIVE_LARGE_BANNER = 4;
    public static final int CREATIVE_MEDIUM_RECT_BANNER = 5;
    public static final int CREATIVE_FULL_BANNER = 6;
    public static final int CREATIVE_LEADER_BOARD_BANNER = 7;
    public static final int CREATIVE_NATIVE_BANNER = 8;
    public static final int CHANNEL_GOOGLE = 1; //谷歌广告
    public static final int CHANNEL_FACEBOOK = 2; //FB网络广告
    public static final int NATIVE_CREATIVE_SMALL_IMAGE = 1;    //图片类小图
    public static final int NATIVE_CREATIVE_LARGE_IMAGE = 2;    //图片类大图

    public ThirdAdLayout(Context context) {
        super(context);
    }

    public ThirdAdLayout(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    public ThirdAdLayout(Context context, InterBannerAd bannerAd) {
        super(context, bannerAd);
    }

    public ThirdAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
