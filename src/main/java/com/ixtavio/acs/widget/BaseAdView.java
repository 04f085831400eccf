/*
 * Base class for ad views that reports the lifecycle of one ad: exposure start, exposure end and
 * click. Each report builds common params from the config through buildBaseParams and adds the ad
 * fields plus a dataType taken from config. It sends them through STManager and reports the ad's
 * monitor URLs via MonitorManager. Entities that are not ads skip all reporting and only notify
 * the config's action listener. On a click, the type code decides whether the SDK opens a web
 * page, jumps to another app, or hands the target to the integrator.
 */
package com.ixtavio.acs.widget;

import android.content.Context;
import android.view.View;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.entity.AdEntity;
import com.ixtavio.acs.entity.AdStatEntity;
import com.ixtavio.acs.request.ShowStatReporter;
import com.oppo.acs.st.STManager;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AppJumper;
import com.ixtavio.cmn.biz.monitor.MonitorManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdView {
    private static final String TAG = "a";
    protected View view;
    private long exposeBeginTime;  //曝光开始时间
    protected Context context;
    protected ACSConfig config;

    public BaseAdView(Context context, ACSConfig config) {
        this.context = context;
        this.config = config;
        AcsLogger.debug(TAG, "initSplash BaseAdView");
    }

    /**
     * 构造埋点基础参数
     */
    protected Map<String, String> buildBaseParams() {
        // When config is null the returned map is empty, and callers still add their own keys to
        // it.
        Map<String, String> eventParams = new HashMap<String, String>(8);
        if (null != config) {
            eventParams.put("enterId", config.enterId);
            eventParams.put("categoryId", config.category);
            eventParams.put("channel", config.channel);
            eventParams.put("appId", config.systemId);
            eventParams.put("sdkVersion", "181");
        }
        return eventParams;
    }

    /**
     * 发送检测url
     *
     * @param urls url列表
     */
    protected void sendMonitorUrls(List<String> urls) {
        // A null or empty list sends nothing; otherwise each URL is reported separately, in list
        // order.
        if (null != urls && urls.size() > 0) {
            for (String url : urls) {
                MonitorManager.getInstance().report(context, url, null);
            }
        }
    }

    /**
     * 曝光开始埋点
     *
     * @param pId 广告位置id
     */
    protected void onExposeStart(String pId, AdEntity adModel) {
        AcsLogger.info(TAG, "onExposeStart pId = " + pId);

        // Only entities flagged isAd are reported; any other entity just triggers the listener's
        // onShow.
        if(adModel.isAd) {
            Map<String, String> eventParams = buildBaseParams();
            eventParams.put("dataType", config.exposeDataType);
            eventParams.put("adId", "" + adModel.adId);
            eventParams.put("adposId", adModel.posId);
            // The start event always carries a duration of 0; the measured duration is sent with
            // the end event.
            eventParams.put("exposeDur", String.valueOf(0));
            // A failing statistics call is only logged, so the show record and the monitor URLs
            // below are still sent.
            try {
                STManager.getInstance().onEvent(context, adModel.transparent, eventParams);
            } catch (Exception e) {
                AcsLogger.debug(TAG, "", e);
            }

            // onExposeEnd measures exposeDur from this time, so it must be set on each ad exposure
            // before the matching end; the show record below carries it as its begin time.
            exposeBeginTime = System.currentTimeMillis();
            //记录广告曝光派发
            AdStatEntity.Builder builder = new AdStatEntity.Builder();
            builder.setAdExpirationTime(adModel.adExpirationTime);
            builder.setAdId(adModel.adId);
            builder.setExposeBeginTime(exposeBeginTime);
            builder.setExposeDuration(0);
            builder.setPlanExpirationTime(adModel.planExpirationTime);
            builder.setPlanId(adModel.planId);
            ShowStatReporter.getInstance(context).onShowEvent(builder.build());



            sendMonitorUrls(adModel.exposeBeginUrls);
        } else {
            config.iAdActionListener.onShow(pId);
        }
    }

    /**
     * 曝光结束埋点
     *
     * @param pId 广告位置id
     */
    protected void onExposeEnd(String pId, AdEntity adModel) {
        AcsLogger.info(TAG, "onExposeEnd pId = " + pId);
        if(adModel.isAd) {
            // Milliseconds since the last onExposeStart on this view. For example, a start at
            // 10000 and an end at 13500 give exposeDur "3500". If no start was recorded,
            // exposeBeginTime is 0 and the value is the whole current time.
            long exposeDuration = System.currentTimeMillis() - exposeBeginTime;
            Map<String, String> eventParams = buildBaseParams();
            eventParams.put("dataType", config.exposeEndDataType);
            eventParams.put("adId", "" + adModel.adId);
            eventParams.put("adposId", adModel.posId);
            eventParams.put("exposeDur", String.valueOf(exposeDuration));
            try {
                STManager.getInstance().onEvent(context, adModel.transparent, eventParams);
            } catch (Exception e) {
                AcsLogger.debug(TAG, "", e);
            }
            sendMonitorUrls(adModel.exposeEndUrls);
        } else {
            config.iAdActionListener.onDismiss(pId);
        }
    }

    /**
     * 点击上报
     */
    protected void onClick(String pId,AdEntity adModel) {
        AcsLogger.info(TAG, "onClick pId = " + pId);
        try {
            if(adModel.isAd) {
                Map<String, String> eventParams = buildBaseParams();
                eventParams.put("dataType", config.clickDataType);
                eventParams.put("adId", "" + adModel.adId);
                // Unlike the exposure events, adposId here comes from the pId argument rather than
                // adModel.posId.
                eventParams.put("adposId", pId);
                String transEvents = null;
                // For type "21" the statistics event is sent here only when the integrator shows
                // web pages itself. Otherwise no event is sent here, transEvents stays null, and
                // the params are passed to openWebActivityWithEvents instead.
                if(!"21".equals(adModel.typeCode) || config.showWebSelf) {
                    try {
                        // The string returned by onEvent is forwarded to the listener as
                        // transEvents for types "21" and "24".
                        transEvents = STManager.getInstance().onEvent(context, adModel.transparent, eventParams);
                    } catch (Exception e) {
                        AcsLogger.debug(TAG, "", e);
                    }
                }

                sendMonitorUrls(adModel.clickUrls);

                // Type codes other than "21", "23" and "24" get only the statistics event and the
                // monitor URLs, with no navigation.
                if("21".equals(adModel.typeCode)) {  //跳转网页类型
                    if(config.showWebSelf) {       //需要接入方处理，回调到接入方
                        config.iAdActionListener.onClick(pId,buildTargetUrl(adModel.targetUrl),adModel.typeCode,transEvents);
                    } else {                //不需要接入方处理，由sdk处理,跳转到web页面
                        AdUtils.openWebActivityWithEvents(context, adModel.targetUrl,adModel.transparent,eventParams);
                    }
                } else if("23".equals(adModel.typeCode)) {   //应用间跳转类型，由sdk处理
                    AcsLogger.debug(TAG, "TYPE_CODE_JUMP_PAGE_BETWEEN_APP="+adModel.targetUrl);
                    AppJumper.jump(context, adModel.targetUrl);
                } else if("24".equals(adModel.typeCode)) {   //唤起接入应用的某个页面，回调到接入方
                    AcsLogger.debug(TAG, "TYPE_CODE_JUMP_PAGE_IN_SELF_APP="+adModel.targetUrl);
                    config.iAdActionListener.onClick(pId,buildTargetUrl(adModel.targetUrl),adModel.typeCode,transEvents);
                }

            } else {
                // Non-ad entities use the two-argument onClick, which has no type code and no
                // events.
                config.iAdActionListener.onClick(pId,buildTargetUrl(adModel.targetUrl));
            }
        } catch(Exception e) {
            AcsLogger.debug(TAG, "onAdClick", e);
        }
    }

    /**
     * Passes the target through MonitorManager before it reaches the listener; the SDK's own
     * web-page path uses the raw targetUrl.
     */
    protected String buildTargetUrl(String targetUrl) {
        return MonitorManager.getInstance().buildUrl(context,targetUrl);
    }
}
