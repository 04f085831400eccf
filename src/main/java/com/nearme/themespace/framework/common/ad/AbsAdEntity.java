/*
 * Defines the abstract data holder for one third-party ad: public, mutable fields that a loader or
 * subclass fills, plus code constants that give the allowed values of several of those fields.
 * Nothing here validates input or keeps fields consistent with each other, and every field starts
 * at its Java default (null, 0 or false) until assigned. Other code reads the fields directly. The
 * only behaviour is toString, which renders most fields into one log line. Because the class is
 * abstract, instances come from subclasses.
 */
package com.nearme.themespace.framework.common.ad;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 第三方接入广告的数据实体
 */
public abstract class AbsAdEntity {
    /**
     * Allowed values of visibleTrack; since an unset int is 0, an entity nobody assigned counts as
     * not monitored.
     */
    public static final int VISIBLE_TRACK_TRUE = 1;//需要监控
    public static final int VISIBLE_TRACK_FLASE = 0;//不需要监控


    /**
     * 广告是否显示Logo
     */
    public static final int TYPE_NOT_SHOW_LOGO = 1;
    /**
     * The two showLogo values; 0 means the logo is shown, so an unset showLogo falls on
     * TYPE_SHOW_LOGO.
     */
    public static final int TYPE_SHOW_LOGO = 0;

    /**
     * String codes for typeCode, matching its field comment; typeCode is a String, so compare with
     * equals, not ==.
     */
    public static final String TYPE_CODE_WEB = "21";
    public static final String TYPE_CODE_JUMP_PAGE_BETWEEN_APP = "23";
    public static final String TYPE_CODE_JUMP_PAGE_IN_SELF_APP = "24";
    public static final String TYPE_CODE_OPEN_INSTANT = "25";

    //销售订单
    public static final int ORDER_TYPE_SALES_ORDER = 1;
    //补量订单
    public static final int ORDER_TYPE_SUPPLEMENT_ORDER = 2;
    //测试订单
    public static final int ORDER_TYPE_TEST_ORDER = 3;
    //运营订单
    public static final int ORDER_TYPE_OPERATION_ORDER = 4;

    //视频监播切片
    public static final String TRACK_TYPE_VIDEO_START = "101";//视频开始
    /**
     * Together with 101 above, these give progress checkpoints at a quarter, half, three quarters
     * and the end; 109 marks an effective play, whose threshold after start is carried in
     * playValidTime.
     */
    public static final String TRACK_TYPE_VIDEO_PROGRESS_25 = "102";//播放进度达到25%
    public static final String TRACK_TYPE_VIDEO_PROGRESS_50 = "103";//播放进度达到50%
    public static final String TRACK_TYPE_VIDEO_PROGRESS_75 = "104";//播放进度达到75%
    public static final String TRACK_TYPE_VIDEO_END = "105";//播放进度达到100%
    public static final String TRACK_TYPE_VIDEO_EFFECTIVE = "109";//有效播放

    /**
     * h5OpenMethod values; an unset field is 0 and so selects the WebView.
     */
    public static final int H5_OPEN_METHOD_WEBVIEW = 0;
    public static final int H5_OPEN_METHOD_BROWSER = 1;

    /**
     * 允许4G下缓存视频素材
     */
    public static final int VIDEO_LTE_CAN_CACHE = 1;
    /**
     * videoLteCacheable values; left at 0, video material is not cached on 4G.
     */
    public static final int VIDEO_LTE_CANOT_CACHE = 0;


    /**
     * Placement id, kept as a String while adId and planId below are longs.
     */
    public String posId;
    /**
     * 广告Id
     */
    public long adId;
    /**
     * 广告计划id
     */
    public long planId;
    /**
     * 广告类型code
     * 21：跳转网页
     * 23：跳转第三方app页面
     * 24：打开本app页面
     * 25：打开快应用
     */
    public String typeCode;
    /**
     * 创意类型
     */
    public String creativeCode;
    /**
     * 标题
     */
    public String title;
    /**
     * 描述
     */
    public String desc;
    /**
     * 落地页地址。
     * 广告指向点击后的webView地址
     */
    public String targetUrl;
    /**
     * 图片URL地址
     */
    public String picUrl;
    /**
     * 商店的URL地址。
     * 商店地址，指向某个应用
     */
    public String storeUri;
    /**
     * 透传字段
     */
    public String transparent;
    /**
     * 渲染自定义视图模板Html文件地址
     */
    public String templateUrl;
    /**
     * 渲染自定义视图模板Html文件md5校验
     */
    public String templateMd5;
    /**
     * 渲染自定义视图模板Html成功后前端构建的数据
     */
    public String templateData;
    /**
     * 渲染自定义视图模板Html落地页地址
     */
    public String templateStoreUri;
    /**
     * 广告曝光开始上报监播地址列表
     */
    public List<String> exposeBeginUrls;
    /**
     * 广告曝光结束上报监播地址列表
     */
    public List<String> exposeEndUrls;
    /**
     * 广告曝光点击上报监播地址
     */
    public List<String> clickUrls;

    /**
     * 展现时长
     */
    public int showTime;

    /**
     * 广告过期时间（时间戳格式）
     */
    public long adExpirationTime;

    /**
     * 计划过期时间（时间戳格式）
     */
    public long planExpirationTime;

    /**
     * 广告表现形式
     * 0: 显示Logo
     * 1：不显示Logo
     */
    public int showLogo;

    /**
     * 订单形式
     * 1: 销售订单
     * 2：补量订单
     * 3：测试订单
     * 4：运营订单
     */
    public int orderType;

    /**
     * 展示控件可用的颜色表现形式
     */
    public int colorType;

    /**
     * 额外字符串，透传用
     */
    public String ext;

    /**
     * 最低版本要求：渲染广告模板
     * 例如：5.x
     */
    public String minSdkVersion;

    /**
     * 应用包名
     * 例如：com.xxx.xxx
     */
    public String targetPkgName;
    /**
     * 最小的目标APP版本要求
     * Integer
     */
    public int targetMinAppVer;
    /**
     * 最大的目标APP版本要求
     * Integer
     */
    public int targetMaxAppVer;
    /**
     * 展示素材的md5校验
     */
    public String picMd5;

    /**
     * 广告图片id
     */
    public int picId;

    /**
     * 广告创意id
     */
    public long creativeId;

    public boolean isAd;

    public int h5OpenMethod;

    //视频是否允许4G下缓存
    public int videoLteCacheable;

    /**
     * Free-form attachment typed as Object; toString prints it through its own toString, so a null
     * shows as null.
     */
    public Object extra;

    /**
     * 深度链接
     */
    public String deeplinkUrl;

    /**
     * 跳过文本
     */
    public String skipText;

    /**
     * 广告文本
     */
    public String adText;

    public String instantAppUrl;

    /**
     * 广告来源名称显示
     */
    public String dspShowName;

    public String clickText;

    public boolean isSkyFallAd;

    /**
     * Cover image address and its md5, a pair like picUrl and picMd5.
     */
    public String coverPicUrl;
    public String coverPicMd5;

    /**
     * Start point and width and height of the playback area, kept separate from videoWidth and
     * videoHeight below.
     */
    public int videoPlayStartX;
    public int videoPlayStartY;
    public int videoPlayWidth;
    public int videoPlayHeight;

    public int videoWidth;
    public int videoHeight;

    public String skyFullTransparent;

    //视频监播
    public int visibleTrack;
    //视频可见性监播
    public List<String> videoViewabilityExposeUrl;
    //开启播放多久后是有效播放
    public int playValidTime;
    //视频播放时长
    public int videoDuration;

    /**
     * Image held by reference in memory; toString leaves it out, as it does the four template
     * fields.
     */
    public Bitmap picBitmap;

    @Override
    public String toString() {
        // The label is always AdEntity{ whatever the subclass; null fields print as null and lists
        // through List.toString, e.g. [u1, u2].
        StringBuilder str = new StringBuilder("AdEntity{");
        str.append("posId='").append(posId).append('\'');
        str.append(", adId=").append(adId);
        str.append(", planId=").append(planId);
        str.append(", typeCode='").append(typeCode).append('\'');
        str.append(", creativeCode='").append(creativeCode).append('\'');
        str.append(", title='").append(title).append('\'');
        str.append(", desc='").append(desc).append('\'');
        str.append(", targetUrl='").append(targetUrl).append('\'');
        str.append(", picUrl='").append(picUrl).append('\'');
        str.append(", storeUri='").append(storeUri).append('\'');
        str.append(", exposeBeginUrls=").append(exposeBeginUrls);
        str.append(", exposeEndUrls=").append(exposeEndUrls);
        str.append(", clickUrls=").append(clickUrls);
        str.append(", transparent='").append(transparent).append('\'');
        str.append(", showTime=").append(showTime);
        str.append(", adExpirationTime=").append(adExpirationTime);
        str.append(", planExpirationTime=").append(planExpirationTime);
        str.append(", showLogo=").append(showLogo);
        str.append(", orderType=").append(orderType);
        str.append(", colorType=").append(colorType);
        str.append(", ext='").append(ext).append('\'');
        str.append(", minSdkVersion='").append(minSdkVersion).append('\'');
        str.append(", targetPkgName='").append(targetPkgName).append('\'');
        str.append(", targetMinAppVer=").append(targetMinAppVer);
        str.append(", targetMaxAppVer=").append(targetMaxAppVer);
        str.append(", picMd5='").append(picMd5).append('\'');
        // From here on most values are wrapped in quotes even when numeric, so picId 7 prints as
        // picId='7'.
        str.append(", picId='").append(picId).append('\'');
        str.append(", creativeId='").append(creativeId).append('\'');
        str.append(", isAd=").append(isAd);
        str.append(", extra=").append(extra);
        str.append(", deeplinkUrl='").append(deeplinkUrl).append('\'');
        str.append(", skipText='").append(skipText).append('\'');
        str.append(", adText='").append(adText).append('\'');
        str.append(", instantAppUrl='").append(instantAppUrl).append('\'');
        str.append(", h5OpenMethod='").append(h5OpenMethod).append('\'');
        str.append(", videoLteCacheable='").append(videoLteCacheable).append('\'');
        str.append(", visibleTrack='").append(visibleTrack).append('\'');
        str.append(", videoViewabilityExposeUrl='").append(videoViewabilityExposeUrl).append('\'');
        str.append(", clickText='").append(clickText).append('\'');
        str.append(", dspShowName='").append(dspShowName).append('\'');
        str.append(", isSkyFallAd='").append(isSkyFallAd).append('\'');
        str.append(", coverPicUrl='").append(coverPicUrl).append('\'');
        str.append(", coverPicMd5='").append(coverPicMd5).append('\'');
        str.append(", videoPlayStartX='").append(videoPlayStartX).append('\'');
        str.append(", videoPlayStartY='").append(videoPlayStartY).append('\'');
        str.append(", videoPlayWidth='").append(videoPlayWidth).append('\'');
        str.append(", videoPlayHeight='").append(videoPlayHeight).append('\'');
        str.append(", videoWidth='").append(videoWidth).append('\'');
        str.append(", videoHeight='").append(videoHeight).append('\'');
        str.append(", videoDuration='").append(videoDuration).append('\'');
        str.append(", playValidTime='").append(playValidTime).append('\'');

        // The last entry closes both its quote and the outer brace in one append.
        str.append(", skyFullTransparent='").append(skyFullTransparent).append("'}");
        return str.toString();
    }
}
