/*
 * Shared base for ad views: it assembles statistics parameters from the config and reports
 * exposure start, exposure end and clicks through STManager. Clicks on real ads are routed by type
 * code to a web page, another app, the host app's listener, or an instant-app deeplink with a web
 * fallback. Entries that are not ads skip reporting and only notify acsConfig.iAdActionListener.
 * Subclasses set rootView and must pair onExposeStart with onExposeEnd for the same ad, because a
 * single exposeStartTime field is shared between them.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.view.View;

import com.nearme.instant.router.callback.Callback;
import com.oppo.acs.ACSConfig;
import com.oppo.acs.adtask.ShowStatReporter;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.st.STManager;
import com.oppo.acs.util.AcsUtils;
import com.ixtavio.acs.util.AppJumper;
import com.oppo.acs.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAdView {
    private static final String TAG = "a";
    protected Context context;
    protected ACSConfig acsConfig;
    protected View rootView;

    /**
     * Entry identifiers that overwrite the config's enterId once the click path is known: web
     * page, jump to another app, or instant app opened.
     */
    private static final String ENTER_ID_WEB = "1";
    private static final String ENTER_ID_JUMP_APP = "7";
    private static final String ENTER_ID_INSTANT = "9";

    public BaseAdView(Context context, ACSConfig acsConfig) {
        this.context = context;
        this.acsConfig=acsConfig;
        Logger.debug(TAG, "init BaseAdView");
    }

    /**
     * Parses the ad's transparent JSON into a map and returns its traceId. An empty input, a map
     * without that key, or a parse failure yields the empty string, and parse errors are logged
     * rather than thrown.
     */
    private String getTraceId(String transparent) {
        String traceId = "";
        try {
            if (!AcsUtils.isEmpty(transparent)) {
                Map<String, String> map = AcsUtils.parseJsonToMap(transparent.trim());
                if (map != null && map.containsKey("traceId")) {
                    traceId = map.get("traceId");
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
        Logger.debug(TAG, "getTraceId="+traceId);
        return traceId;
    }

    protected String replaceMacros(String source) {
        return STManager.getInstance().macroReplaceUrl(context, source);
    }

    /**
     * Returns a fresh map on each call, so each event can add its own dataType, adId and other
     * keys without affecting any other event. If acsConfig is null, the map starts empty.
     */
    protected Map<String, String> buildStatParams() {
        Map<String, String> params = new HashMap<String, String>();
        if(acsConfig != null) {
            params.put("enterId", acsConfig.enterId);
            params.put("categoryId", acsConfig.category);
            params.put("channel", acsConfig.channel);
            params.put("appId", acsConfig.systemId);
            params.put("sdkVersion", "152");
        }
        return params;
    }

    /**
     * Start time of the current exposure. There is one value per view, so a later onExposeStart
     * replaces it before the earlier exposure is ended.
     */
    private long exposeStartTime;

    /**
     * For ads, sends the expose-begin event with exposeDur 0, records the start time, files a show
     * record through ShowStatReporter and fires the begin monitor URLs. Other entries only trigger
     * onShow. The ad branch reads acsConfig fields directly, so acsConfig must be set.
     */
    protected void onExposeStart(final String pId, AdEntity ad) {
        Logger.info(TAG, "onExposeStart pId = " + pId);
        if (ad.isAd) {
            Map<String, String> params = buildStatParams();
            params.put("dataType", acsConfig.exposeDataType);
            params.put("adId", "" + ad.adId);
            params.put("adposId", ad.posId);
            params.put("exposeDur", "0");
            STManager.getInstance().onEvent(context, ad.transparent, params);
            // onExposeEnd measures exposeDur from this value, in milliseconds; the show record
            // below carries it as its begin time.
            exposeStartTime = System.currentTimeMillis();
            AdStatEntity.Builder statBuilder=new AdStatEntity.Builder();
            statBuilder.setAdExpirationTime(ad.adExpirationTime);
            statBuilder.setAdId(ad.adId);
            statBuilder.setExposeBeginTime(exposeStartTime);
            statBuilder.setExposeDuration(0);
            statBuilder.setPlanExpirationTime(ad.planExpirationTime);
            statBuilder.setPlanId(ad.planId);
            ShowStatReporter.getInstance(context).reportShow(statBuilder.build());
            triggerMonitorUrls(ad.exposeBeginUrls);
        } else {
            acsConfig.iAdActionListener.onShow(pId);
        }
    }

    /**
     * 打开快应用
     */
    protected void handleDeeplink(final String pId, final AdEntity adEntity, final Map<String, String> params) {
        // The instant-app path needs deeplinkUrl, origin and secret all to be non-empty. The
        // result arrives later in the callback, which writes enterId into the caller's params map
        // and reports from there. Without all three values, the web fallback runs at once. A null
        // adEntity or params does nothing, and exceptions thrown before the callback runs are
        // logged.
        if (adEntity     != null && params != null) {
            try {
                Logger.debug(TAG, "acsConfig=" + acsConfig.toString());
                if (!AcsUtils.isEmpty(adEntity.deeplinkUrl) && !AcsUtils.isEmpty(acsConfig.origin) && !AcsUtils.isEmpty(acsConfig.secret)) {
                    Callback callback = new Callback() {
                        @Override
                        public void onResponse(Callback.Response response) {
                            // A null response ends here, with no event and no web fallback.
                            if (response != null) {
                                Logger.debug(TAG, "launchInstant onResponse code = " + response.getCode() + ",msg = " + (response.getMsg() != null ? response.getMsg() : "null"));
                                // Any code other than 1 falls back to opening targetUrl, reported
                                // with the web enterId.
                                if (1 == response.getCode()) {//跳转快应用成功
                                    params.put("enterId", ENTER_ID_INSTANT);
                                    STManager.getInstance().onEvent(context, adEntity.transparent, params);
                                    Logger.debug(TAG, "launchInstant open instant success.");
                                } else {
                                    params.put("enterId", ENTER_ID_WEB);
                                    // With showWebSelf, the host app opens the page: the event is
                                    // reported here, and its returned string is passed to onClick
                                    // along with the macro-expanded targetUrl. Otherwise the SDK's
                                    // own web activity is started and given params to report with.
                                    if (acsConfig.showWebSelf) {
                                        String _url = STManager.getInstance().onEvent(context, adEntity.transparent, params);
                                        acsConfig.iAdActionListener.onClick(pId, replaceMacros(adEntity.targetUrl), adEntity.typeCode, _url);
                                    } else {
                                        AcsUtils.openAdWebActivityWithEvents(context, adEntity.targetUrl, adEntity.transparent, params);
                                    }
                                    Logger.debug(TAG, "launchInstant open instant fail.open web");
                                }
                            }
                        }
                    };
                    AcsUtils.requestMacroUrl(context, acsConfig.origin, acsConfig.secret, adEntity.deeplinkUrl, callback, getTraceId(adEntity.transparent));
                } else {
                    params.put("enterId", ENTER_ID_WEB);
                    if (acsConfig.showWebSelf) {
                        String _url = STManager.getInstance().onEvent(context, adEntity.transparent, params);
                        acsConfig.iAdActionListener.onClick(pId, replaceMacros(adEntity.targetUrl), adEntity.typeCode, _url);
                    } else {
                        AcsUtils.openAdWebActivityWithEvents(context, adEntity.targetUrl, adEntity.transparent, params);
                    }
                    Logger.debug(TAG, "launchInstant open instant fail.open web");
                }
            } catch (Exception e) {
                Logger.warn(TAG, "", e);
            }
        }
    }

    /**
     * Skips null or empty lists, so callers can pass ad fields that may be absent.
     */
    protected void triggerMonitorUrls(final List<String> urls) {
        if (urls != null && urls.size() > 0) {
            STManager.getInstance().triggerMonitorLinkUrls(context, "1", urls);
        }
    }

    /**
     * The duration is the current time minus the start stored by onExposeStart; for example, a
     * start at 10000 ms and an end at 13500 ms reports exposeDur "3500". Other entries only
     * trigger onDismiss.
     */
    protected void onExposeEnd(String pId, AdEntity ad) {
        Logger.info(TAG, "onExposeEnd pId = " + pId);
        if (ad.isAd) {
            long exposeDuration = System.currentTimeMillis() - exposeStartTime;
            Map<String, String> params = buildStatParams();
            params.put("dataType", acsConfig.exposeEndDataType);
            params.put("adId", "" + ad.adId);
            params.put("adposId", ad.posId);
            params.put("exposeDur", String.valueOf(exposeDuration));
            STManager.getInstance().onEvent(context, ad.transparent, params);
            triggerMonitorUrls(ad.exposeEndUrls);
        } else {
            acsConfig.iAdActionListener.onDismiss(pId);
        }
    }

    /**
     * Click monitor URLs fire for every ad before routing, so a type code other than 21, 23, 24 or
     * 25 fires them but sends no click event. Unlike exposure events, adposId here is the pId. Any
     * exception is logged at debug level.
     */
    protected void onClick2(String pId, AdEntity ad) {
        Logger.info(TAG, "onClick pId = " + pId);
        try {
            if (ad.isAd) {
                Map<String, String> params = buildStatParams();
                params.put("dataType", acsConfig.clickDataType);
                params.put("adId", "" + ad.adId);
                params.put("adposId", pId);
                triggerMonitorUrls(ad.clickUrls);

                if ("21".equals(ad.typeCode)) {
                    params.put("enterId", ENTER_ID_WEB);
                    if (acsConfig.showWebSelf) {
                        String _url = STManager.getInstance().onEvent(context, ad.transparent, params);
                        acsConfig.iAdActionListener.onClick(pId, replaceMacros(ad.targetUrl), ad.typeCode, _url);
                    } else {
                        AcsUtils.openAdWebActivityWithEvents(context, ad.targetUrl, ad.transparent, params);
                    }
                } else if ("23".equals(ad.typeCode)) {
                    Logger.debug(TAG, "TYPE_CODE_JUMP_PAGE_BETWEEN_APP=" + ad.targetUrl);
                    params.put("enterId", ENTER_ID_JUMP_APP);
                    STManager.getInstance().onEvent(context, ad.transparent, params);
                    AppJumper.jump(context, ad.targetUrl);
                } else if ("24".equals(ad.typeCode)) {
                    Logger.debug(TAG, "TYPE_CODE_JUMP_PAGE_IN_SELF_APP=" + ad.targetUrl);
                    String _url = STManager.getInstance().onEvent(context, ad.transparent, params);
                    acsConfig.iAdActionListener.onClick(pId, replaceMacros(ad.targetUrl), ad.typeCode, _url);
                } else if ("25".equals(ad.typeCode)) {
                    // The click event for this type is reported later by handleDeeplink, once the
                    // instant-app result or the fallback is known.
                    handleDeeplink(pId, ad, params);
                }
            } else {
                // Non-ads get the two-argument onClick, and no statistics are sent.
                acsConfig.iAdActionListener.onClick(pId, replaceMacros(ad.targetUrl));
            }
        } catch (Exception e) {
            Logger.debug(TAG, "onAdClick", e);
        }
    }
}
