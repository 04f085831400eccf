/*
 * Holds one ad returned by the ad service and runs what the ad does after it is shown: it reports
 * exposure, click, download, install and close events, and it carries out a click by opening a
 * deeplink, a web page, the app's home screen, Google Play or the app's own store. Each report
 * goes two ways: report() fills in the event's track URLs and sends them through MonitorManager,
 * and STEventUtils records a matching stats event. When an IMixAdListener is set, the host takes
 * over browser opening and store downloads, and the result comes back through an IResultCallback.
 * register() must run with pkg already set. It listens for install and uninstall broadcasts for
 * that package, and when the app returns to the foreground it sends any status change the host
 * missed. destroy() unregisters these listeners and clears most fields.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.entity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.util.pkg.PackageHelper;
import com.ixtavio.cmn.biz.interaction.AppLauncher;
import com.ixtavio.cmn.biz.monitor.MonitorEvent;
import com.ixtavio.cmn.biz.monitor.MonitorManager;
import com.ixtavio.overseas.ad.biz.mix.interapi.utils.AppFrontBackHelper;
import com.ixtavio.overseas.ad.biz.mix.interapi.utils.STEventUtils;
import com.ixtavio.overseas.ad.biz.strategy.data.StrategyReportData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * @Desc 公共广告数据结构
 */
public class AdData {

    private static final String TAG = "AdData";

    /*** 下载状态   **/
    public static final int DOWNLOAD_STATE_NONE = 0; //未知状态
    /**
     * Codes for the CTA download state. onAdActionClick changes NONE, PAUSE, DOWNLOADING and
     * CANCLE on each tap, and the install receiver sets INSTALLED or NONE when the advertised
     * package is added or removed.
     */
    public static final int DOWNLOAD_STATE_DOWNLOADING = 1; //下载中
    public static final int DOWNLOAD_STATE_PAUSE = 2;// 下载暂停
    public static final int DOWNLOAD_STATE_CANCLE = 3;// 取消下载
    public static final int DOWNLOAD_STATE_FINISH = 4;// 下载完成
    public static final int DOWNLOAD_STATE_FAIL = 5;// 下载失败
    public static final int DOWNLOAD_STATE_INSTALLING = 6;// 安装中
    public static final int DOWNLOAD_STATE_INSTALLED = 7;// 已安装


    /**
     * 应用商店类型-自商店
     */
    public static final int STORE_TYPE_OWN_MARKET = 1;
    /**
     * 应用商店类型-google play
     */
    public static final int STORE_TYPE_GOOGLE_PLAY = 2;

    /**
     * 视频播放进度的默认值
     */
    public static final int DEFAULT_VIDEO_PROGRESS = -1;

    /**
     * UI布局显示 跳转推广文案
     */
    public static final int UI_TYPE_LINK = 1;

    /**
     * UI布局显示 下载推广文案
     */
    public static final int UI_TYPE_DOWNLOAD = 2;

    /**
     * 默认屏幕宽度
     */
    public static final int DEFAULT_SCREEN_WIDTH = 0;
    /**
     * 默认屏幕高度
     */
    public static final int DEFAULT_SCREEN_HEIGHT = 0;

    /**
     * 点击区域-标题区域
     */
    public static final String CLICK_AREA_TITLE = "1";
    /**
     * 点击区域-主图区域
     */
    public static final String CLICK_AREA_PIC = "2";
    /**
     * 点击区域-CTA按钮区域
     */
    public static final String CLICK_AREA_CTA_BUTTON = "3";
    /**
     * 点击区域-广告Logo区域
     */
    public static final String CLICK_AREA_AD_LOGO = "4";
    /**
     * 点击区域-广告主区域
     */
    public static final String CLICK_AREA_ADVERTISER = "5";
    /**
     * 点击区域-其他区域
     */
    public static final String CLICK_AREA_OTHER = "6";

    /**
     * 事件类型-下载应用
     */
    public static final String EVENT_TYPE_APP_DOWNLOAD = "1";
    /**
     * 事件类型-调起deeplink
     */
    public static final String EVENT_TYPE_DEEPLINK = "2";
    /**
     * 事件类型-跳转targetLink
     */
    public static final String EVENT_TYPE_TARGET_LINK = "3";
    /**
     * 事件类型-GP下载
     */
    public static final String EVENT_TYPE_GP_DOWNLOAD = "6";

    /**
     * 事件类型-开启应用
     */
    public static final String EVENT_TYPE_OPEN_APP = "4";

    /**
     * 事件类型-其他
     */
    public static final String EVENT_TYPE_OTHER = "5";

    /**
     * 跳转结果-点击失败
     */
    public static final String JUMP_ERR_UNKOWEN = "0";
    /**
     * 跳转结果-调起成功
     */
    public static final String JUMP_SUCC = "1";
    /**
     * 跳转结果-deeplink跳转失败
     */
    public static final String JUMP_ERR_DEEPLINK = "-1";
    /**
     * 跳转结果-targetlink跳转失败
     */
    public static final String JUMP_ERR_TARGETLINK = "-2";
    /**
     * 跳转结果-应用跳转失败
     */
    public static final String JUMP_ERR_APP = "-3";

    /**
     * 素材来源-按钮
     */
    public static final String SOURCE_BTN = "1";
    /**
     * 素材来源-额外
     */
    public static final String SOURCE_EXTRA = "2";

    /**
     * 素材类型-链接
     */
    public static final String TYPE_LINK = "1";
    /**
     * 素材类型-应用
     */
    public static final String TYPE_APP = "2";

    /**
     * TARGET_URL 的 地址打开类型 常规
     */
    public static final int URL_NORMAL = 0;
    /**
     * TARGET_URL 的 地址打开类型 deeplink
     */
    public static final int URL_DEEPLINK = 1;

    /**
     * 默认运营商网络信息
     */
    public static final String DEFAULT_CARRIER = "UNKNOWN";

    /**
     * 默认网络类型信息
     */
    public static final String DEFAULT_NET_TYPE = "UNKNOWN";
    /**
     * 应用内跳转落地页
     */
    public static final String RESULT_DEEP_LINK = "2";

    /**
     * 下载应用落地页
     */
    public static final String RESULT_APP_SHOP = "5";

    /**
     * H5落地页
     */
    public static final String RESULT_WEB_URL = "1";

    public static final String RESULT_QA = "4";

    public static final String RESULT_APP_HOME = "3";

    /**
     * 其他
     */
    public static final String RESULT_OTHER = "0";

    /*** 默认点击索引  ***/
    public static final int DEFAULT_CLICK_INDEX = 1;

    /*** 默认down时点击的x坐标   ***/
    public static final int DEFAULT_DOWN_X = -999;

    /*** 默认down时点击的y坐标   ***/
    public static final int DEFAULT_DOWN_Y = -999;

    /*** 默认up时点击的x坐标   ***/
    public static final int DEFAULT_UP_X = -999;

    /*** 默认up时点击的y坐标   ***/
    public static final int DEFAULT_UP_Y = -999;

    public static final String DEFAULT_VALUE = "";



    /**
     * A non-null value means register() has already run, which stops a second registration;
     * unregister() and destroy() set it back to null.
     */
    private AppInstallReceiver appInstallReceiver;
    /**
     * Weak reference to the application context. The receiver and the foreground helper were
     * registered on it, so unregister() needs the same object to remove them.
     */
    private WeakReference<Context> mContext;
    /**
     * Tells the install receiver whether the app is in the foreground, and calls onFront so a
     * missed status change can be sent again.
     */
    private AppFrontBackHelper appFrontBackHelper;

    /**
     * 标识每次请求广告反馈的唯一值
     */
    private String reqId;

    /**
     * 交互执行回调的接口
     **/
    private IMixAdListener iMixAdListener;

    /*** 状态回调     ***/
    private IStatusListener iStatusListener;

    /**
     * 广告位
     */
    private String posId;

    /**
     * mixPosId is the position id passed to every STEventUtils record and to the own-store and
     * download-detail calls; posId is a separate value that only has a getter and a setter.
     */
    public void setMixPosId(String mixPosId) {
        this.mixPosId = mixPosId;
    }

    /**
     * 混排广告位
     */
    private String mixPosId;

    /**
     * 下载状态，默认未下载
     */
    private int downloadStatus = DOWNLOAD_STATE_NONE;

    /*** 广告id    ***/
    private String id;

    private String extId;

    /**
     * 素材类型
     * 1：链接类
     * 2：应用类
     */
    private String typeCode;

    /*** 样式    ***/
    private String styleCode;

    /*** 标题   **/
    private String title;

    /*** 副标题   **/
    private String subTitle;

    /** 推广链接   ***/
    private String targetUrl;

    /*** 素材分片集合   ***/
    private MatData[] mats;

    /*** 运营自定义的主推按钮的文案：可以是打开、或是书写各地语言的下载等文案 **/
    private String btnText;

    /*** app的TraceId  ***/
    private String traceId;

    /*** 投放渠道号   ***/
    private String channel;

    /**
     * 广告投放应用的包名,用于 APP 下载类广告，InteractionTools.launchAppDownload 所需参数,查询安装信息使用
     */
    private String pkg;

    /**
     * 广告投放应用的的应用大小,下载应用大小展示
     */
    private int appSize;

    /*** 深度链接  ***/
    private String dplUrl;

    /*** 及时下链接   ***/
    private String instantUrl;

    /**
     * AB类广告的信息流广告素材视频
     */
    private String videoUrl;
    /**
     * 广告视频时长
     */
    private int videoDuration;

    /**
     * Ext  广告的实际内容
     */
    private Object ext;

    /*** 事件上报链接组   **/
    private TrackData[] tracks;

    /**
     * Absolute deadline in epoch milliseconds, compared with System.currentTimeMillis() in
     * isAdExpired; it keeps its value after destroy().
     */
    private long expireMilliSeconds;

    /**
     * Passed unchanged to every STEventUtils record this class makes.
     */
    private StrategyReportData strategyReportData;

    /**
     * Chain id passed first after the context in every STEventUtils record.
     */
    private String chainId;

    /**
     * STORE_TYPE_OWN_MARKET or STORE_TYPE_GOOGLE_PLAY. It picks the store for uninstalled app ads,
     * makes getUiType return the link layout for Google Play, and makes the install receiver and
     * onFront ignore Google Play ads.
     */
    private int storeType;

    /**
     * Play Store link opened by jumpGooglePlayDownload; isAdValid requires it for app ads whose
     * storeType is Google Play.
     */
    private String edlUrl;

    /**
     * 标记安装状态变化后是否需在应用回到前台时再通知
     */
    private boolean isFrontNotifyStatus = false;

    /**
     * Label shown as the ad marker; getAdText replaces an empty value with "AD".
     */
    private String adText;

    private long showFlag;

    private int bizType;

    /**
     * Each instance gets its own random UUID as reqId, so every STEventUtils record from one ad
     * shares one request id.
     */
    public AdData() {
        try {
            reqId = UUID.randomUUID().toString();
        } catch (Exception e) {
            Logger.error(TAG, "", e);
            // If UUID generation throws, reqId becomes an empty string instead of staying null.
            reqId = "";
        }
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public MatData[] getMats() {
        return mats;
    }

    public void setMats(MatData[] mats) {
        this.mats = mats;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public long getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(long showFlag) {
        this.showFlag = showFlag;
    }

    public String getDplUrl() {
        return dplUrl;
    }

    public void setDplUrl(String dplUrl) {
        this.dplUrl = dplUrl;
    }

    public String getInstantUrl() {
        return instantUrl;
    }

    public void setInstantUrl(String instantUrl) {
        this.instantUrl = instantUrl;
    }

    public void setExpireMilliSeconds(long expireMilliSeconds) {
        this.expireMilliSeconds = expireMilliSeconds;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }


    public int getAppSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public TrackData[] getTracks() {
        return tracks;
    }

    public void setTracks(TrackData[] tracks) {
        this.tracks = tracks;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReqId() {
        return reqId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }


    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public String getEdlUrl() {
        return edlUrl;
    }

    public void setEdlUrl(String edlUrl) {
        this.edlUrl = edlUrl;
    }

    public void setMixAdListener(IMixAdListener iMixAdListener) {
        this.iMixAdListener = iMixAdListener;
    }

    public void setStatusListener(IStatusListener iStatusListener) {
        this.iStatusListener = iStatusListener;
    }

    /**
     * Stores the new state, then notifies iMixAdListener and then iStatusListener. Since
     * IMixAdListener extends IStatusListener, an object set as both gets two calls.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
        if (iMixAdListener != null) {
            iMixAdListener.onCTAStatusChanged(downloadStatus);
        }
        if (iStatusListener != null) {
            iStatusListener.onCTAStatusChanged(downloadStatus);
        }
        Logger.debug(TAG, "setDownloadStatus downloadStatus " + downloadStatus);
    }

    public String getAdText() {
        // Falls back to the literal "AD" when adText is null or empty.
        return TextUtils.isEmpty(adText) ? "AD" : adText;
    }

    public String getAdvertiser() {
        // Uses subTitle as the advertiser name and turns null into an empty string.
        return TextUtils.isEmpty(this.subTitle) ? "" : this.subTitle;
    }

    public String getIntroduction() {
        // Always returns an empty string; no field holds an introduction.
        return "";
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public Object getExt() {
        return this.ext;
    }

    public void setExt(Object data) {
        this.ext = data;
    }





    public String getMixPosId() {
        return mixPosId;
    }

    public boolean isVideo() {
        // An ad counts as a video ad only when videoUrl is non-empty; the result goes into every
        // stats record as the video flag.
        return !TextUtils.isEmpty(videoUrl);
    }

    /**
     * 广告位id
     */
    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public StrategyReportData getStrategyReportData() {
        return strategyReportData;
    }

    public void setStrategyReportData(StrategyReportData strategyReportData) {
        this.strategyReportData = strategyReportData;
    }

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    /**
     * 上报事件
     *
     * @param eventType 1展示，2点击，3下载完成，4安装，5关闭
     */
    private List<String> getEventUrlList(int eventType) {
        // Returns null when tracks is null or empty. Otherwise it returns a list, possibly empty,
        // of every non-empty URL from each TrackData whose event code matches, in array order. For
        // example, tracks with events {1:[a], 2:[b,""], 1:[c]} and eventType 1 give [a, c].
        List<String> urls = null;
        if (tracks != null && tracks.length != 0) {
            urls = new ArrayList<String>();
            try {
                for (TrackData track : tracks) {
                    int event = track.getEvent();
                    String[] eventUrls = track.getUrls();
                    if (event == eventType) {
                        if (eventUrls != null && eventUrls.length > 0) {
                            for (String url : eventUrls) {
                                if (!TextUtils.isEmpty(url)) {
                                    urls.add(url);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while walking the tracks is logged, and the list built so far is
                // returned.
                Logger.error(TAG, e.getMessage());
            }
        }
        return urls;
    }

    /**
     * 上报展示事件
     */
    private List<String> getExposeEventUrlList() {
        // Event code 1 is exposure, per the code list on getEventUrlList.
        return getEventUrlList(1);
    }

    /**
     * 上报点击事件
     */
    private List<String> getClickEventUrlList() {
        // Event code 2 is click. Download-result reports and every click path send to this list.
        return getEventUrlList(2);
    }

    /**
     * 上报下载事件
     */
    private List<String> getDownloadEventUrlList() {
        // Event code 3, download complete. reportDownload sends to the click list, so this getter
        // is not called in this class.
        return getEventUrlList(3);
    }

    /**
     * 上报安装事件
     */
    private List<String> getInstallEventUrlList() {
        // Event code 4, install; used only by reportInstall.
        return getEventUrlList(4);
    }

    /**
     * 上报关闭事件
     */
    private List<String> getCloseEventUrlList() {
        // Event code 5, close; used only by reportClose.
        return getEventUrlList(5);
    }

    public SplashData getSplashData() {
        if (ext != null) {
            try {
                // Returns ext only when it is a SplashData; any other ext type or a null ext gives
                // null.
                if (ext instanceof SplashData) {
                    return (SplashData) ext;
                }
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
        }
        return null;
    }

    public NegativeGuideData getNegativeGuideData() {
        if (ext != null) {
            try {
                // Same type check as getSplashData, for NegativeGuideData.
                if (ext instanceof NegativeGuideData) {
                    return (NegativeGuideData) ext;
                }
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
        }
        return null;
    }

    public boolean isAdExpired() {
        // True once the current time is past expireMilliSeconds. With the field unset (0) the ad
        // always counts as expired, and any timestamp in the future counts as not expired.
        return (System.currentTimeMillis() - expireMilliSeconds > 0);
    }

    /**
     * 上报广告展示
     *
     * @param context
     */
    public void reportExpose(Context context) {
        // A null context stops the method before anything is reported. The other report methods
        // check the same way.
        if (context == null) {
            Logger.error(TAG, "reportExpose: context == null");
            return;
        }
        // Exposure reports have no area, event type or MonitorEvent, so report() leaves any $area$
        // or $evtType$ placeholders as they are.
        report(context, getExposeEventUrlList(), null, null, null);
        // Unlike the click records, the exposure record also carries the ad id from getId().
        STEventUtils.recordAdExpEvent(context, chainId, mixPosId, reqId, getTraceId(), getId(), typeCode, styleCode, isVideo(), strategyReportData);
    }

    /**
     * 上报广告下载完成
     *
     * @param context
     * @param isSuccess 是否成功
     */
    public void reportDownload(Context context, boolean isSuccess) {
        if (context == null) {
            Logger.error(TAG, "reportDownload: context == null");
            return;
        }

        // Success maps to JUMP_SUCC ("1") and failure to JUMP_ERR_APP ("-3"). The result goes into
        // both the MonitorEvent and the stats record.
        String result = isSuccess ? JUMP_SUCC : JUMP_ERR_APP;
        try {
            MonitorEvent event = new MonitorEvent.Builder().setCategory(MonitorEvent.Category.APP_SHOP).setResult(result).build();
            // The download result goes to the click track URLs, with area CTA_BUTTON and event
            // APP_DOWNLOAD, and with a MonitorEvent in the APP_SHOP category.
            report(context, getClickEventUrlList(), CLICK_AREA_CTA_BUTTON, EVENT_TYPE_APP_DOWNLOAD, event);
            STEventUtils.recordAdClickEvent(context, chainId, mixPosId, reqId, getTraceId(), typeCode, styleCode, CLICK_AREA_CTA_BUTTON, EVENT_TYPE_APP_DOWNLOAD, result, isVideo(), strategyReportData);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    /**
     * 上报广告安装完成
     *
     * @param context
     */
    public void reportInstall(Context context) {
        if (context == null) {
            Logger.error(TAG, "reportInstall: context == null");
            return;
        }
        // Only the install track URLs are sent; no STEventUtils record is made for installs.
        report(context, getInstallEventUrlList(), null, null, null);
    }

    /**
     * 上报广告点击
     *
     * @param context
     * @param clickArea
     * @param action    1应用下载，2deeplink，3targetUrl 4开启应用 5其他
     */
    public void reportClickArea(Context context, String clickArea, String action) {
        // An empty clickArea stops the method as well, although the log message mentions only the
        // context.
        if (context == null || TextUtils.isEmpty(clickArea)) {
            Logger.error(TAG, "reportClickArea: context == null");
            return;
        }
        Logger.debug(TAG, "area=" + clickArea + ",evtType=" + action);
        // No MonitorEvent goes with this click report, and no navigation happens here; the caller
        // must already have handled the click.
        report(context, getClickEventUrlList(), clickArea, action, null);
        // SOURCE_BTN fills the value slot that the other click records use for the jump result.
        STEventUtils.recordAdClickEvent(context, chainId, mixPosId, reqId, getTraceId(), typeCode, styleCode, clickArea, action, SOURCE_BTN, isVideo(), strategyReportData);
    }

    /**
     * 上报 广告关闭
     *
     * @param context
     */
    public void reportClose(Context context) {
        if (context == null) {
            Logger.error(TAG, "reportClose: context == null");
            return;
        }
        report(context, getCloseEventUrlList(), null, null, null);
        // The close record passes an empty string in the slot after the trace id.
        STEventUtils.recordAdCloseEvent(context, chainId, mixPosId, reqId, getTraceId(), "", typeCode, styleCode, isVideo(), strategyReportData);
    }

    /**
     * 广告是否可用
     */
    public boolean isAdValid() {
        Logger.debug(TAG, "isAdValid typeCode=" + typeCode + ",pkg=" + pkg + ",storeType=" + storeType
                + ",edlUrl=" + edlUrl + ",targetUrl=" + targetUrl);
        // App ads need a non-empty pkg. If the store is Google Play they also need edlUrl. For
        // example, typeCode "2", pkg set, storeType 2 and edlUrl empty gives false, and the same
        // ad with storeType 1 gives true.
        if (TYPE_APP.equals(typeCode)) {
            if (!TextUtils.isEmpty(pkg)) {
                if (STORE_TYPE_GOOGLE_PLAY != storeType || !TextUtils.isEmpty(edlUrl)) {
                    return true;
                }
            }
        } else if (TYPE_LINK.equals(typeCode)) {
            // Link ads need only a non-empty targetUrl. A null or unknown typeCode falls through
            // to false.
            if (!TextUtils.isEmpty(targetUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理点击事件
     *
     * @param context
     * @param area
     */
    public void onOtherAreaClick(Context context, String area) {
        // Handles a click on any area other than the CTA button. The outcome is described by
        // evtType, result and category, and is reported once at the end unless a listener path
        // takes over.
        if (context == null) {
            Logger.error(TAG, "reportClickArea: adData == null || mContext == null");
            return;
        }
        try {
            // The click URL list is built twice here, only for the log line.
            Logger.debug(TAG, "onOtherAreaClick urls>>" + (getClickEventUrlList() != null ? getClickEventUrlList().toString() : null));
            String evtType = EVENT_TYPE_OTHER;
            String result = JUMP_ERR_UNKOWEN;
            MonitorEvent.Category category = MonitorEvent.Category.OTHER;
            boolean isInstalled = false;
            // A switch on a String throws NullPointerException when typeCode is null. The try
            // catches it, logs it, and nothing is reported.
            switch (typeCode) {
                case TYPE_APP:
                    // Uninstalled app ads try a store or a web page; installed ones try the
                    // deeplink and then the app's home screen.
                    isInstalled = PackageHelper.isPackageInstalled(context, pkg);
                    if (!isInstalled) {
                        Logger.debug(TAG, "apk no install and downloadStatus == DOWNLOAD_STATE_NONE");
                        if (iMixAdListener != null) { //交由外部监听处理
                            Logger.debug(TAG, "apk no install and has targetUrl, to browser open targetUrl!");
                            if (!TextUtils.isEmpty(targetUrl)) {
                                // onBrowserOpenTargetUrl reports the result itself from the
                                // listener callback, so the method returns here to skip the shared
                                // report below.
                                onBrowserOpenTargetUrl(context, area);
                                return;
                            } else { //targetUrl为空，走自商店下载
                                Logger.debug(TAG, "apk no install and no targetUrl, to browser jumpDownloadDetail!");
                                // Without a targetUrl, the host's download detail page is opened
                                // at once; its boolean result becomes JUMP_SUCC or JUMP_ERR_APP.
                                boolean isSuccess = iMixAdListener.jumpDownloadDetail(getPkg(), getMixPosId(), getChannel(), getTraceId());
                                result = isSuccess ? JUMP_SUCC : JUMP_ERR_APP;
                                evtType = EVENT_TYPE_APP_DOWNLOAD;
                                category = MonitorEvent.Category.APP_SHOP;
                            }
                        } else {
                            //先通过浏览器打开,失败后走GP,再失败走自商店
                            result = openUrlByDefaultBrowser(context);
                            boolean openBrowserSuccess = JUMP_SUCC.equals(result);
                            if (openBrowserSuccess) {
                                Logger.debug(TAG, "apk no install and open targetUrl success!");
                                evtType = EVENT_TYPE_TARGET_LINK;
                                category = MonitorEvent.Category.WEB_URL;
                            } else {
                                if (storeType == STORE_TYPE_GOOGLE_PLAY) {
                                    Logger.debug(TAG, "apk no install and open targetUrl err, execute gp download!");
                                    result = jumpGooglePlayDownload(context) ? JUMP_SUCC : JUMP_ERR_APP;
                                    evtType = EVENT_TYPE_GP_DOWNLOAD;
                                    category = MonitorEvent.Category.APP_SHOP;
                                } else {
                                    Logger.debug(TAG, "apk apk no install and open targetUrl err, exe InteractionTools.executeAppDownload");
                                    result = AppLauncher.launchAppDownload(context, getPkg(), getMixPosId(), getChannel(), getTraceId()) ? JUMP_SUCC : JUMP_ERR_APP;
                                    evtType = EVENT_TYPE_APP_DOWNLOAD;
                                    category = MonitorEvent.Category.APP_SHOP;
                                }
                            }
                        }
                    } else { //已安装
                        if (iMixAdListener != null) { //交由外部走deeplink
                            // The host opens the deeplink, and the callback inside
                            // onBrowserOpenDeepLink does the reporting, so the method returns here
                            // as well.
                            onBrowserOpenDeepLink(context, area);
                            return;
                        } else {
                            // Without a listener, AppLauncher opens dplUrl. If that fails, the
                            // app's home page is launched and reported as OPEN_APP in the APP_HOME
                            // category.
                            if (AppLauncher.launchAppDetailPage(context, dplUrl)) {
                                Logger.debug(TAG, "apk \u5df2\u5b89\u88c5 deepLink \u6253\u5f00\u6210\u529f:" + dplUrl);
                                evtType = EVENT_TYPE_DEEPLINK;
                                result = JUMP_SUCC;
                                category = MonitorEvent.Category.DEEP_LINK;
                            } else { //deepLink打开失败,走AppHome
                                Logger.debug(TAG, "apk \u5df2\u5b89\u88c5 Deeplink\u6253\u5f00\u5931\u8d25");
                                evtType = EVENT_TYPE_OPEN_APP;
                                category = MonitorEvent.Category.APP_HOME;
                                result = AppLauncher.launchAppHomePage(context, pkg) ? JUMP_SUCC : JUMP_ERR_APP;
                            }
                        }
                    }
                    break;
                case TYPE_LINK:
                    // Link ads with a listener also start with the deeplink; onBrowserOpenDeepLink
                    // falls back to targetUrl when dplUrl is empty or fails.
                    if (iMixAdListener != null) { //外部处理
                        onBrowserOpenDeepLink(context, area);
                        return;
                    } else {
                        boolean isOpen = AppLauncher.launchAppDetailPage(context, dplUrl);
                        if (isOpen) {
                            Logger.debug(TAG, "deepLink open success!");
                            evtType = EVENT_TYPE_DEEPLINK;
                            result = JUMP_SUCC;
                            category = MonitorEvent.Category.DEEP_LINK;
                        } else {
                            Logger.warn(TAG, "deeplink open fail, open targetUrl!");
                            // If the deeplink fails, the result is whatever
                            // openUrlByDefaultBrowser returns, so a failed browser start is
                            // reported as JUMP_ERR_TARGETLINK ("-2").
                            result = openUrlByDefaultBrowser(context);
                            evtType = EVENT_TYPE_TARGET_LINK;
                            category = MonitorEvent.Category.WEB_URL;
                        }
                    }
                    break;
                default:
                    // An unknown typeCode still reaches the report below with EVENT_TYPE_OTHER,
                    // JUMP_ERR_UNKOWEN and category OTHER.
                    break;
            }
            // Only branches that did not hand off to a listener reach this point, so each click is
            // reported exactly once.
            MonitorEvent event = new MonitorEvent.Builder().setCategory(category).setResult(result).build();
            // The click area becomes $area$ and the chosen event type becomes $evtType$ in each
            // click track URL.
            report(context, getClickEventUrlList(), area, evtType, event);
            STEventUtils.recordAdClickEvent(context, chainId, mixPosId, reqId, getTraceId(), typeCode, styleCode, area, evtType, result, isVideo(), strategyReportData);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    /**
     * Handles a tap on the CTA button. It works like onOtherAreaClick but always reports the
     * CTA_BUTTON area, and with a listener it toggles the own-store download instead of opening a
     * page. Exceptions are logged at debug level here.
     */
    public void onAdActionClick(Context context) {
        if (context == null) {
            Logger.error(TAG, "onAdActionClick: context == null");
            return;
        }
        try {
            Logger.debug(TAG, "onAdActionClick urls>>" + (getClickEventUrlList() != null ? getClickEventUrlList().toString() : null));
            String evtType = EVENT_TYPE_OTHER;
            String result = JUMP_ERR_UNKOWEN;
            MonitorEvent.Category category = MonitorEvent.Category.OTHER;
            boolean isInstalled = false;
            switch (typeCode) {
                case TYPE_APP:
                    isInstalled = PackageHelper.isPackageInstalled(context, getPkg());
                    if (!isInstalled) {
                        // Google Play app ads go to the Play Store whether or not a listener is
                        // set.
                        if (STORE_TYPE_GOOGLE_PLAY == storeType) {
                            evtType = EVENT_TYPE_GP_DOWNLOAD;
                            category = MonitorEvent.Category.APP_SHOP;
                            result = jumpGooglePlayDownload(context) ? JUMP_SUCC : JUMP_ERR_APP;
                        } else { //自商店
                            if (iMixAdListener != null) { //下载和暂停交由外部监听实现
                                // Each tap toggles the state. NONE or PAUSE becomes DOWNLOADING
                                // and is reported as APP_DOWNLOAD; DOWNLOADING becomes PAUSE and
                                // CANCLE becomes NONE, both reported as EVENT_TYPE_OTHER. For
                                // example, taps starting from NONE give 1, then 2, then 1 again.
                                switch (downloadStatus) {
                                    case DOWNLOAD_STATE_NONE://未知，视为未下载
                                    case DOWNLOAD_STATE_PAUSE://暂停，视为未下载
                                        // The field is set directly instead of through
                                        // setDownloadStatus, so iStatusListener gets no call on a
                                        // tap; only iMixAdListener is told, below.
                                        downloadStatus = DOWNLOAD_STATE_DOWNLOADING;
                                        evtType = EVENT_TYPE_APP_DOWNLOAD;
                                        break;
                                    case DOWNLOAD_STATE_DOWNLOADING://下载中，视为暂停
                                        downloadStatus = DOWNLOAD_STATE_PAUSE;
                                        break;
                                    case DOWNLOAD_STATE_CANCLE://取消下载，视为非安装状态
                                        downloadStatus = DOWNLOAD_STATE_NONE;
                                        break;
                                    default:
                                        break;
                                }
                                // The result is JUMP_SUCC in every state, because the host does
                                // the download work.
                                result = JUMP_SUCC;
                                Logger.debug(TAG, "iMixAdListener != null downloadStatus>>" + downloadStatus);
                                // The new state goes to the host before onDownloadImpl, so the
                                // button can redraw before the download starts or pauses.
                                iMixAdListener.onCTAStatusChanged(downloadStatus);
                                iMixAdListener.onDownloadImpl(getPkg(), getMixPosId(), getChannel(), getTraceId(), getAppSize());
                            } else {
                                Logger.debug(TAG, "iMixAdListener == null");
                                // Without a listener, the own store opens through AppLauncher. If
                                // that fails, the browser is opened.
                                if (AppLauncher.launchAppDownload(context, getPkg(), getMixPosId(), getChannel(), getTraceId())) {
                                    Logger.debug(TAG, "apk no install, open own app store!");
                                    result = JUMP_SUCC;
                                    evtType = EVENT_TYPE_APP_DOWNLOAD;
                                    category = MonitorEvent.Category.APP_SHOP;
                                } else {
                                    Logger.debug(TAG, "apk no install, open own app store fail, open targetUrl!");
                                    // On this fallback the report says JUMP_ERR_APP with a
                                    // TARGET_LINK event, whatever the browser attempt returns.
                                    result = JUMP_ERR_APP;
                                    evtType = EVENT_TYPE_TARGET_LINK;
                                    category = MonitorEvent.Category.WEB_URL;
                                    openUrlByDefaultBrowser(context);
                                }
                            }
                        }
                    } else {
                        if (iMixAdListener != null) {
                            // As in onOtherAreaClick, the callback reports, so the method returns,
                            // passing CTA_BUTTON as the area.
                            onBrowserOpenDeepLink(context, CLICK_AREA_CTA_BUTTON);
                            return;
                        } else {
                            boolean isOpenDeepLink = AppLauncher.launchAppDetailPage(context, dplUrl);
                            if (isOpenDeepLink) {
                                Logger.debug(TAG,"apk open deeplink success.");
                                evtType = EVENT_TYPE_DEEPLINK;
                                result = JUMP_SUCC;
                                category = MonitorEvent.Category.DEEP_LINK;
                            } else {
                                Logger.debug(TAG, "apk open deeplink fail, to open app home.");
                                evtType = EVENT_TYPE_OPEN_APP;
                                category = MonitorEvent.Category.APP_HOME;
                                result = AppLauncher.launchAppHomePage(context, pkg) ? JUMP_SUCC : JUMP_ERR_APP;
                            }
                        }
                    }
                    break;
                case TYPE_LINK:
                    if (iMixAdListener != null) {
                        onBrowserOpenDeepLink(context, CLICK_AREA_CTA_BUTTON);
                        return;
                    } else {
                        boolean isOpen = AppLauncher.launchAppDetailPage(context, dplUrl);
                        if (isOpen) {
                            Logger.debug(TAG, "deepLink open success.");
                            evtType = EVENT_TYPE_DEEPLINK;
                            result = JUMP_SUCC;
                            category = MonitorEvent.Category.DEEP_LINK;
                        } else {
                            Logger.debug(TAG, "Deeplink open fail.");
                            result = openUrlByDefaultBrowser(context);
                            category = MonitorEvent.Category.WEB_URL;
                            evtType = EVENT_TYPE_TARGET_LINK;
                        }
                    }
                    break;
                default:
                    break;
            }
            //上报点击事件
            MonitorEvent event = new MonitorEvent.Builder().setCategory(category).setResult(result).build();
            report(context, getClickEventUrlList(), CLICK_AREA_CTA_BUTTON, evtType, event);
            STEventUtils.recordAdClickEvent(context, chainId, mixPosId, reqId, getTraceId(), typeCode, styleCode, CLICK_AREA_CTA_BUTTON, evtType, result, isVideo(), strategyReportData);
        } catch (Exception e) {
            // Exceptions here, including a null typeCode in the switch, are logged at debug level
            // and leave the click unreported.
            Logger.debug(TAG, "", e);
        }
    }

    /**
     * 上报
     *
     * @param context   Context
     * @param urls      链接
     * @param area      点击区域
     * @param evtType   事件
     * @param extParams 扩展参数
     */
    private void report(Context context, List<String> urls, String area, String evtType, MonitorEvent extParams) {
        // A null or empty list sends nothing, which is the case whenever the ad has no track of
        // the requested event.
        if (urls != null && urls.size() > 0) {
            try {
                String url;
                for (String item : urls) {
                    url = item;
                    if (!TextUtils.isEmpty(url)) {
                        if (!TextUtils.isEmpty(area)) {
                            // String.replace swaps every literal occurrence. For example,
                            // "a=$area$&e=$evtType$" with area "3" and evtType "1" becomes
                            // "a=3&e=1"; an empty area or evtType leaves its placeholder in place.
                            url = url.replace("$area$", area);
                        }
                        if (!TextUtils.isEmpty(evtType)) {
                            url = url.replace("$evtType$", evtType);
                        }
                    }
                    // Every item in the list goes to MonitorManager with the same extParams event,
                    // which may be null.
                    MonitorManager.getInstance().report(context, url, extParams);
                }
            } catch (Exception e) {
                // An exception stops the loop, so URLs after the failing one are not sent.
                Logger.error(TAG, "", e);
            }
        }
    }

    /**
     * 使用默认浏览器
     *
     * @param context
     * @return 跳转结果
     */
    private String openUrlByDefaultBrowser(Context context) {
        Logger.debug(TAG, "openUrlByDefaultBrowser context=" + context + ",url=" + targetUrl);
        // Returns JUMP_ERR_TARGETLINK when targetUrl is empty, when context is null, or when
        // starting the activity throws; otherwise it returns JUMP_SUCC.
        String result = JUMP_ERR_TARGETLINK;
        if (!TextUtils.isEmpty(targetUrl) && context != null) {
            try {
                // If AppLauncher cannot open the page, a plain ACTION_VIEW intent is sent.
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may be an application
                // context and not an activity.
                if (!AppLauncher.launchBrowser(context, targetUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Logger.debug(TAG, "InteractionTools.executeBrowserWeb false use default browser!");
                }
                // Success here means only that no exception was thrown; it does not confirm that a
                // browser showed the page.
                result = JUMP_SUCC;
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
                result = JUMP_ERR_TARGETLINK;
            }
        }
        return result;
    }

    /**
     * Hands dplUrl to the host and reports the outcome from the host's callback. Callers return
     * right after calling it so the click is not reported twice.
     */
    private void onBrowserOpenDeepLink(final Context context, final String area) {
        Logger.debug(TAG, "onBrowserOpenDeepLink...context=" + context + ",iMixAdListener=" + iMixAdListener + ",area=" + area + ",deeplink=" + dplUrl);
        // With no context or no listener, nothing is opened or reported.
        if (context == null || iMixAdListener == null) {
            return;
        }
        // With no deeplink, app ads open their home screen and report OPEN_APP here, link ads go
        // on to targetUrl, and any other typeCode does nothing.
        if (TextUtils.isEmpty(dplUrl)) {
            Logger.debug(TAG, "dplUrl is null, typeCode=" + typeCode);
            if (TYPE_APP.equals(typeCode)) {
                Logger.debug(TAG, "InteractionTools.executeAppHome");
                String result = AppLauncher.launchAppHomePage(context, pkg) ? JUMP_SUCC : JUMP_ERR_APP;
                MonitorEvent event = new MonitorEvent.Builder().setCategory(MonitorEvent.Category.APP_HOME).setResult(result).build();
                report(context, getClickEventUrlList(), area, EVENT_TYPE_OPEN_APP, event);
                STEventUtils.recordAdClickEvent(context, chainId, mixPosId, reqId, getTraceId(), typeCode, styleCode, area, EVENT_TYPE_OPEN_APP, result, isVideo(), strategyReportData);
            } else {
                if (TYPE_LINK.equals(typeCode)) {
                    onBrowserOpenTargetUrl(context, area);
                }
            }
            return;
        }
        iMixAdListener.executeBrowserWeb(dplUrl, URL_DEEPLINK, new IResultCallback() {
            @Override
            public void onResult(int urlType, boolean success) {
                Logger.debug(TAG, "iMixAdListener onResult urlType=" + urlType + ",isSuccess=" + success);
                MonitorEvent.Category category = MonitorEvent.Category.DEEP_LINK;
                String result = null;
                String event = null;
                // A successful deeplink is reported as DEEPLINK. On failure, app ads open their
                // home screen, and link ads go to onBrowserOpenTargetUrl, which reports itself,
                // hence the return.
                if (urlType == URL_DEEPLINK) {
                    if (success) {
                        result = JUMP_SUCC;
                        event = EVENT_TYPE_DEEPLINK;
                    } else {
                        // A failed deeplink with any other typeCode leaves result and event null,
                        // and that is reported in the DEEP_LINK category.
                        Logger.debug(TAG, "typeCode=" + typeCode);
                        if (TYPE_APP.equals(typeCode)) {//应用类，走AppHome
                            Logger.debug(TAG, "InteractionTools.executeAppHome");
                            event = AdData.EVENT_TYPE_OPEN_APP;
                            result = AppLauncher.launchAppHomePage(context, pkg) ? JUMP_SUCC : JUMP_ERR_APP;
                            category = MonitorEvent.Category.APP_HOME;
                        } else if (TYPE_LINK.equals(typeCode)) {//网页类，走TargetUrl
                            onBrowserOpenTargetUrl(context, area);
                            return;
                        }
                    }
                } else if (urlType == URL_NORMAL) {
                    // If the host reports back with URL_NORMAL, the event is TARGET_LINK, and a
                    // failure is recorded as JUMP_ERR_DEEPLINK ("-1").
                    result = success ? JUMP_SUCC : JUMP_ERR_DEEPLINK;
                    event = EVENT_TYPE_TARGET_LINK;
                    category = MonitorEvent.Category.WEB_URL;
                } else {
                    // Any other urlType ends the callback without reporting.
                    return;
                }
                MonitorEvent extParams = new MonitorEvent.Builder().setCategory(category).setResult(result).build();
                report(context, getClickEventUrlList(), area, event, extParams);
                STEventUtils.recordAdClickEvent(context, chainId, mixPosId, reqId, getTraceId(), typeCode, styleCode, area, event, result, isVideo(), strategyReportData);
            }
        });
    }

    /**
     * Hands targetUrl to the host as a normal URL and reports from the callback; with no context
     * or no listener it does nothing.
     */
    private void onBrowserOpenTargetUrl(final Context context, final String area) {
        Logger.debug(TAG, "onBrowserOpenTargetUrl...context=" + context + ",iMixAdListener=" + iMixAdListener + ",area=" + area + ",targetUrl=" + targetUrl);
        if (context == null||iMixAdListener == null) {
            return;
        }
        iMixAdListener.executeBrowserWeb(targetUrl, URL_NORMAL, new IResultCallback() {
            @Override
            public void onResult(int urlType, boolean success) {
                Logger.debug(TAG, "iMixAdListener.executeBrowserWeb...urlType=" + urlType + ",isSuccess=" + success + ",typeCode=" + typeCode);
                // Starts from a TARGET_LINK report in the WEB_URL category, which a failure on an
                // app ad replaces below.
                String result = success ? JUMP_SUCC : JUMP_ERR_TARGETLINK;
                String event = EVENT_TYPE_TARGET_LINK;
                MonitorEvent.Category category = MonitorEvent.Category.WEB_URL;
                // For an app ad whose page failed to open, the host's download detail page is
                // tried and the report switches to APP_DOWNLOAD with the APP_SHOP category.
                if (!success && TYPE_APP.equals(typeCode)) { //应用类，targetUrl打开失败，走自商店下载
                    Logger.debug(TAG, "open targetUrl err and this is app download ad, to jumpDownloadDetail");
                    boolean isSuccess = iMixAdListener.jumpDownloadDetail(getPkg(), getMixPosId(), getChannel(), getTraceId());
                    result = isSuccess ? JUMP_SUCC : JUMP_ERR_APP;
                    event = EVENT_TYPE_APP_DOWNLOAD;
                    category = MonitorEvent.Category.APP_SHOP;
                }
                MonitorEvent extParams = new MonitorEvent.Builder().setCategory(category).setResult(result).build();
                report(context, getClickEventUrlList(), area, event, extParams);
                STEventUtils.recordAdClickEvent(context, chainId, mixPosId, reqId, getTraceId(), typeCode, styleCode, area, event, result, isVideo(), strategyReportData);
            }
        });
    }

    public boolean jumpGooglePlayDownload(Context context) {
        Logger.debug(TAG, "jumpGooglePlayDownload edlUrl>>" + edlUrl);
        boolean result = false;
        // True only when context and edlUrl are present, storeType is Google Play, and
        // startActivity does not throw.
        if (context != null && !TextUtils.isEmpty(edlUrl)) {
            if (STORE_TYPE_GOOGLE_PLAY == storeType) {
                try {
                    Uri uri = Uri.parse(edlUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The intent is limited to the Play Store package. If that app is missing,
                    // startActivity throws ActivityNotFoundException and the method returns false.
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    result = true;
                    Logger.debug(TAG, "jumpGooglePlayDownload success!");
                } catch (Exception e) {
                    Logger.debug(TAG, "jumpGooglePlayDownload failed!");
                    result = false;
                }
            }
        }
        return result;
    }

    public void init(Context applicationContext) {
        Logger.debug(TAG, "init(Context context) context=" + applicationContext);
        // Overload resolution picks init(Context, IMixAdListener) for the null argument, because
        // IMixAdListener is the more specific type. So this clears iMixAdListener, leaves
        // iStatusListener as it is, and registers.
        init(applicationContext, null);
    }

    public void init(Context applicationContext, IStatusListener statusListener) {
        Logger.debug(TAG, "init(context, statusListener) context=" + applicationContext + ",statusListener" + statusListener);
        // Only called when the argument's static type is IStatusListener; it replaces the status
        // listener and registers.
        this.iStatusListener = statusListener;
        register(applicationContext);
    }

    /**
     * 初始化，广告和监听绑定
     *
     * @param iMixAdListener 外部回调接口
     */
    public void init(Context context, IMixAdListener iMixAdListener) {
        // The listener is stored before register(), so a broadcast or onFront that arrives right
        // after registration already sees it.
        this.iMixAdListener = iMixAdListener;
        Logger.debug(TAG, "init context=" + context + ",pkg=" + pkg + ",iMixAdListener=" + this.iMixAdListener);
        register(context);
    }

    /**
     * Inner class, so it reads pkg, storeType and the listeners of the AdData that registered it.
     */
    public class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts carry the package name as the data URI. Intents without data are
            // ignored.
            if (null == intent || intent.getData() == null) {
                return;
            }
            // Google Play ads do not track install state.
            if (storeType == STORE_TYPE_GOOGLE_PLAY) {
                Logger.debug(TAG, "STORE_TYPE_GOOGLE_PLAY return and Data = " + intent.getData().toString());
                return;
            }
            try {

                Logger.debug(TAG, "AppInstallReceiver Data = " + intent.getData().toString());

                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    // 接受安装广播
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // getSchemeSpecificPart strips the "package:" scheme, leaving only the package
                    // name to compare with pkg.
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(pkg)) {
                        // The flag is set before the listeners are notified. It is cleared again
                        // if the app is in the foreground, so onFront resends the status only when
                        // the change happened in the background.
                        isFrontNotifyStatus = true;
                        setDownloadStatus(DOWNLOAD_STATE_INSTALLED);
                        if (appFrontBackHelper != null && appFrontBackHelper.isFront()) {
                            isFrontNotifyStatus = false;
                        }
                    }
                    Logger.debug(TAG, "AppInstallReceiver ACTION_PACKAGE_ADDED packageName=" + packageName + ",pkg" + pkg);
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(pkg)) {
                        isFrontNotifyStatus = true;
                        // Uninstalling the advertised package sets the state back to NONE, so the
                        // button goes back to its download form.
                        setDownloadStatus(DOWNLOAD_STATE_NONE);
                        if (appFrontBackHelper != null && appFrontBackHelper.isFront()) {
                            isFrontNotifyStatus = false;
                        }
                    }
                    Logger.debug(TAG, "AppInstallReceiver ACTION_PACKAGE_REMOVED packageName=" + packageName);
                }
            } catch (Exception e) {
                Logger.debug(TAG, " ", e);
            }
        }
    }

    public void register(Context context) {
        // Does nothing without a context or a package name, so pkg must be set before any init
        // call.
        if (context == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        if (appInstallReceiver != null) {
            return;
        }
        try {
            // The application context is used so the registration does not hold on to an activity.
            mContext = new WeakReference<>(context.getApplicationContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // The "package" data scheme is needed, or the filter would not match package added and
            // removed broadcasts.
            filter.addDataScheme("package");
            appInstallReceiver = new AppInstallReceiver();
            mContext.get().registerReceiver(appInstallReceiver, filter);
            appFrontBackHelper = new AppFrontBackHelper();

            // The cast expects getApplicationContext() to return the Application; a failed cast is
            // caught and logged after the receiver is already registered.
            appFrontBackHelper.register((Application) mContext.get(), new AppFrontBackHelper.OnAppStatusListener() {
                @Override
                public void onFront() { // 应用回到前台时补发安装状态变化
                    Logger.debug(TAG, "onFront isFrontNotifyStatus=" + isFrontNotifyStatus + ",downloadStatus=" + downloadStatus + ",iMixAdListener=" + iMixAdListener);
                    // The stored status is resent only once, only for own-store ads with a host
                    // listener, and only when it is NONE or INSTALLED, which are the two values
                    // the receiver sets.
                    if (isFrontNotifyStatus && iMixAdListener != null && storeType != STORE_TYPE_GOOGLE_PLAY) {
                        if (downloadStatus == DOWNLOAD_STATE_NONE || DOWNLOAD_STATE_INSTALLED == downloadStatus) {
                            iMixAdListener.onCTAStatusChanged(downloadStatus);
                            isFrontNotifyStatus = false;
                        }
                    }
                }

                @Override
                public void onBack() {
                }
            });

        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }

    }

    public void unregister() {

        // If the weak reference has been cleared, the method returns and leaves both registrations
        // in place.
        if (mContext == null || mContext.get() == null) {
            return;
        }
        try {
            if (appInstallReceiver != null) {
                // The receiver is removed from the same application context it was registered on,
                // then set to null so register() may run again.
                mContext.get().unregisterReceiver(appInstallReceiver);
                appInstallReceiver = null;
            }
            if (appFrontBackHelper != null) {
                appFrontBackHelper.unRegister((Application) mContext.get());
                appFrontBackHelper = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }

    }

    public int getUiType() {
        // Link ads and Google Play app ads use the link layout. All others, including a null
        // typeCode, use the download layout.
        if (TYPE_LINK.equals(typeCode)) {
            return UI_TYPE_LINK;
        } else if (storeType == STORE_TYPE_GOOGLE_PLAY) {
            return UI_TYPE_LINK;
        }
        return UI_TYPE_DOWNLOAD;

    }

    public void destroy() {
        Logger.debug(TAG, "destroy()");
        // Unregisters first, while mContext is still set, because unregister() needs it.
        unregister();
        mContext = null;
        appInstallReceiver = null;
        appFrontBackHelper = null;
        // reqId, posId, edlUrl, chainId, strategyReportData, expireMilliSeconds, downloadStatus
        // and isFrontNotifyStatus keep their values.
        id = null;
        typeCode = null;
        styleCode = null;
        title = null;
        subTitle = null;
        targetUrl = null;
        mats = null;
        btnText = null;
        dplUrl = null;
        instantUrl = null;
        videoUrl = null;
        videoDuration = 0;
        pkg = null;
        appSize = 0;
        tracks = null;
        traceId = null;
        channel = null;
        extId = null;
        bizType = 0;
        showFlag = 0;
        adText = null;
        ext = null;
        mixPosId = null;
        storeType = 0;
        iMixAdListener = null;
        iStatusListener = null;
    }

    @Override
    public String toString() {
        // The text lists content fields only; reqId, posId, mixPosId, chainId and the listeners
        // are left out.
        return "AdData{" +
                "id='" + id + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", mats=" + Arrays.toString(mats) +
                ", btnText='" + btnText + '\'' +
                ", dplUrl='" + dplUrl + '\'' +
                ", instantUrl='" + instantUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoDuration=" + videoDuration +
                ", pkg='" + pkg + '\'' +
                ", appSize=" + appSize +
                ", tracks=" + Arrays.toString(tracks) +
                ", traceId='" + traceId + '\'' +
                ", channel='" + channel + '\'' +
                ", extId='" + extId + '\'' +
                ", bizType=" + bizType +
                ", showFlag=" + showFlag +
                ", adText='" + adText + '\'' +
                ", ext=" + ext +
                ", storeType=" + storeType +
                ", edlUrl=" + edlUrl +
                '}';
    }

    /**
     * urlType echoes URL_DEEPLINK or URL_NORMAL. The callbacks here ignore any other value, and
     * isSuccess chooses the reported result.
     */
    public interface IResultCallback {
        void onResult(int urlType, boolean isSuccess);
    }

    public interface IStatusListener {
        /**
         * Receives one of the DOWNLOAD_STATE_* codes.
         */
        void onCTAStatusChanged(int newStatus);
    }

    /**
     * Once set, the host opens URLs, runs own-store downloads and shows download detail pages, and
     * results come back through IResultCallback or the boolean return of jumpDownloadDetail.
     */
    public interface IMixAdListener extends IStatusListener {
        void onDownloadImpl(String pkg, String adPosId, String channel, String traceId, int size);

        void executeBrowserWeb(String url, int urlType, IResultCallback callback);

        boolean jumpDownloadDetail(String pkg, String adPosId, String channel, String traceId);
    }
}
