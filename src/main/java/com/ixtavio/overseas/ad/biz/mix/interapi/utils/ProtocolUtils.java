/*
 * Builds the JSON ad request for a single placement and turns the server's JSON reply into ad
 * model objects. parseRequest collects device, app, network and identifier data into a header
 * object, and request details (module, position, sizes, extra map) into a data object. Both are
 * wrapped as {header, data} and returned as UTF-8 bytes. parseResponse reads the reply envelope
 * and walks position, ad, material and track objects in nesting order, passing posId and extType
 * down so each ad records its position and its ext block is parsed into the matching model. Keys
 * read with get* are required and throw JSONException when absent; keys read with opt* fall back
 * to empty strings, 0 or the stated default.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.utils;

import com.ixtavio.cmn.biz.ext.RegionHelper;
import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.sys.net.LinkSpeedHelper;
import com.ixtavio.cmn.base.sys.net.NetworkHelper;
import com.ixtavio.cmn.base.util.pkg.PackageHelper;
import com.ixtavio.cmn.base.info.telephony.OperatorHelper;
import com.ixtavio.cmn.biz.ext.BrandTool;
import com.ixtavio.cmn.nt.crypt.EncryptUtils;
import com.ixtavio.cmn.third.instant.InstantInfo;
import com.ixtavio.cmn.biz.ststrategy.IdentifierHelper;
import com.ixtavio.cmn.third.id.IdUtils;
import com.ixtavio.overseas.ad.biz.mix.MixAdLoaderImpl;
import com.ixtavio.overseas.ad.biz.mix.MixConstants;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdRequest;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdResponse;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.AdData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.AdPosData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MatData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MixAdData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MixParams;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.NegativeGuideData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.SplashData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.TrackData;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper: every member is static and the only shared data are the constant JSON key
 * names and defaults below.
 */
public class ProtocolUtils {
    private static final String TAG = "ProtocolUtils";

    private static final String IMEI = "imei";
    private static final String MAC = "mac";
    private static final String MODEL = "model";
    private static final String MAKE = "make";
    private static final String OS_VERSION = "osVersion";
    private static final String ROM_VERSION = "romVersion";
    private static final String ANDROID_VERSION = "androidVersion";
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    private static final String API_VERSION = "apiVersion";
    private static final String CHANNEL = "channel";
    private static final String CARRIER = "carrier";

    private static final String REGION = "region";
    private static final String SCENES_ID = "scenesId";
    private static final String MODULE_ID = "moduleId";
    private static final String PAR_MODULE_ID = "parModuleId";
    private static final String ENTER_ID = "enterId";
    private static final String CLIENT_TIME = "clientTime";
    private static final String GUID = "guId";
    private static final String DUID = "duId";
    private static final String OUID = "ouId";
    private static final String LANG = "lang";
    private static final String UA = "ua";
    private static final String LON = "lon";
    private static final String LAT = "lat";
    private static final String AD_TEXT = "adText";
    private static final String LOGO_TXT = "adText";
    private static final String REQUEST_INTERNAL = "reqInterval";
    private static final String ACTION_TYPE = "actionType";
    private static final String METERIAL_ID = "meterialId";
    private static final String ICON_FILE = "iconFile";
    private static final String FORCE_JS_INIT = "forceJsInit";
    private static final String INSTALLED_INTERACTION_TYPE = "installedAction";
    private static final String INSTALLED_COMPLECTED_ACTION = "installCompletedAction";
    private static final String GB_CLICK_TOAST = "gbClickToast";
    private static final String SURFING_TYPE = "surfingType";
    private static final String EXTRA_INTERACTION_TYPE = "extraAction";
    private static final String NET = "net";
    private static final String PKG_NAME = "pkgName";


    private static final String LINK_SPEED = "linkSpeed";
    private static final String APPSTORE_VER_CODE = "appStoreVc";
    private static final String APPSTORE_VER_NAME = "appStoreVn";
    private static final String RET = "ret";
    private static final String MSG = "msg";
    private static final String DATA = "data";
    private static final String ID = "id";
    private static final String POS_MAP = "posMap";
    private static final String EXPIRE_SECONDS = "expireSeconds";
    private static final String TITLE = "title";
    private static final String SIZE = "size";
    private static final String EVENT = "event";
    private static final String URLS = "urls";
    private static final String ADS = "ads";
    private static final String TEMPLATE_ID = "templateId";
    private static final String BIZ_TYPE = "bizType";
    private static final String EXT = "ext";
    private static final String MATS = "mats";
    private static final String TRACKS = "tracks";
    private static final String DPL_URL = "dplUrl";
    private static final String VIDEO_URL = "videoUrl";
    private static final String VIDEO_DURATION = "videoDuration";
    private static final String TYPE_CODE = "typeCode";
    private static final String URL = "url";
    private static final String APP_ID = "appId";
    private static final String VN = "vn";
    private static final String TITLE_COLOR = "titleColor";
    private static final String DESC_COLOR = "descColor";
    private static final String BRAND_COLOR = "brandColor";
    private static final String COUNT_DOWN = "countdown";
    private static final String HEADER = "header";

    private static final String POS_ID = "posIds";

    private static final String EXT_ID = "extId";
    private static final String ICON = "icon";
    private static final String MORE_BTN_TEXT = "moreBtnText";
    private static final String MORE_BTN_URL = "moreBtnUrl";

    private static final String TARGET_URL = "targetUrl";

    private static final String PKG = "pkg";

    private static final String APP_SIZE = "appSize";
    private static final String HEIGHT = "h";
    private static final String WIDTH = "w";


    private static final String AD_LOGO = "adLogo";
    private static final String SUB_TITLE = "subTitle";
    private static final String BTN_TEXT = "btnText";
    private static final String POS_SIZE = "posSize";

    /**
     * 即应用url
     */
    private static final String INSTANT_URL = "instantUrl";
    private static final String INSTANT_ORIGIN = "instantIdOrgn";
    private static final String INSTANT_SECRET = "instantIdScrt";

    private static final String ORI = "ori";

    private static final String INSTANT_VERSION = "instantVersion";

    private static final String SSOID = "ssoId";

    private static final String OUT_AD_CACHE = "outAdCache";

    private static final String SHOW_FLAG = "showFlag";

    private static final String SHOW_SKIP_BTN = "showSkipBn";

    private static final String MD5 = "md5";

    /**
     * Prefix on every value returned by encrypt, so a receiver can tell encrypted fields apart
     * even when the plain value was empty.
     */
    private static final String DEFAULT_ENCRYPT_PRE = "1_1_";

    private static final String STORE_TYPE = "storeType";

    private static final String STYLE_CODE = "styleCode";

    private static final String TRACE_ID = "traceId";

    private static final String EDL = "edlUrl";

    /**
     * Stored as the expiry when the reply has no positive expireSeconds; parseResponse writes it
     * as a long.
     */
    private static final int DEFAULT_EXPIRED_TIME = -1;

    private static final String POS_TYPE = "posType";

    private static final String GAID = "gaid";
    private static final String SYSTEM_ID ="systemId";
    private static final String ANID ="anId";
    /**
     * Message given to a successful MixAdResponse, which has no error text.
     */
    private static final String DEFAULT_STRING = "";
    private static final int DEFAULT_INT = -1;

    /**
     * Encrypts a sensitive header value via EncryptUtils and prefixes the result. Empty or null
     * input, or an empty encryption result, yields the bare prefix, so the caller always gets a
     * non-null string.
     */
    private static String encrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return DEFAULT_ENCRYPT_PRE;
        }

        String result = EncryptUtils.executeEncrypt(data);
        if (TextUtils.isEmpty(result)) {
            return DEFAULT_ENCRYPT_PRE;
        }
        return DEFAULT_ENCRYPT_PRE + result;
    }

    /**
     * Serializes one ad request. posId becomes a single-element posIds array; adRequest may be
     * null, in which case location, outAdCache, posSize and ext are all omitted. mixParams must be
     * non-null because its fields are read directly. Throws JSONException from org.json puts.
     */
    public static byte[] parseRequest(Context context, String posId, MixParams mixParams, MixAdRequest adRequest) throws JSONException {
        JSONObject header = new JSONObject();
        // IMEI and Android ID go through encrypt, unlike the other identifiers which are sent as
        // returned by IdUtils.
        header.put(IMEI, encrypt(IdentifierHelper.getInstance(context).getImei()));
        header.put(SSOID, mixParams.ssoId);
        header.put(MODEL, AdUtils.getModel());
        header.put(MAKE, BrandTool.getBrand(context));
        header.put(OS_VERSION, AdUtils.getBuildDisplayId());
        header.put(ROM_VERSION, AdUtils.getRomVersion());
        header.put(ANDROID_VERSION, AdUtils.getAndroidOsVersion());
        header.put(API_VERSION, "2.0");
        header.put(CHANNEL, mixParams.channel);

        header.put(REGION, RegionHelper.getRegion(context));
        header.put(SYSTEM_ID, mixParams.systemId);
        header.put(PKG_NAME, mixParams.pkgName);
        header.put(VERSION_NAME, mixParams.pkgVerName);
        header.put(VERSION_CODE, mixParams.pkgVerCode);
        // The net field holds only WIFI, 2G, 3G, 4G or UNKNOWN, as produced by getNetEnv.
        String netEnv = getNetEnv(context);
        header.put(NET, netEnv);
        header.put(CARRIER, OperatorHelper.getOperator(context));
        header.put(CLIENT_TIME, System.currentTimeMillis());
        header.put(HEIGHT, AdUtils.getScreenHeight(context));
        header.put(WIDTH, AdUtils.getScreenWidth(context));
        // Joins language and country with an underscore, e.g. language en and country US give
        // en_US.
        header.put(LANG, AdUtils.getLanguage2() + "_" + AdUtils.getCountry2());
        // If the system agent property is null, org.json's put with a null value removes the key,
        // so ua is then absent from the header.
        header.put("ua", getUserAgent());

        // Coordinates are sent only when both pass the Utils range checks, and each is encrypted
        // as its decimal string form.
        if (adRequest != null && Utils.isValidLongitude(adRequest.lon)
                && Utils.isValidLatitude(adRequest.lat)) {
            header.put(LON, encrypt(String.valueOf(adRequest.lon)));
            header.put(LAT, encrypt(String.valueOf(adRequest.lat)));
        }

        header.put(INSTANT_VERSION, InstantInfo.getInstantVersion(context));

        String ouId = IdUtils.getOuId(context);
        String duId = IdUtils.getDuId(context);
        String guId = IdUtils.getGuId(context);
        String gaId = IdUtils.getGaId(context);
        header.put(OUID, ouId);
        header.put(DUID, duId);
        header.put(DUID, duId);
        header.put(GUID, guId);
        header.put(GAID, gaId);
        header.put(ANID, encrypt(IdentifierHelper.getInstance(context).getAndroidId(context)));

        // Sends the current Configuration orientation value as a plain int.
        header.put(ORI, context.getResources().getConfiguration().orientation);

        header.put(APPSTORE_VER_NAME, getAppStoreVerName(context));
        header.put(APPSTORE_VER_CODE, getAppStoreVerCode(context));
        header.put(LINK_SPEED, LinkSpeedHelper.getLinkSpeed(context));
        header.put(APP_ID, MixAdLoaderImpl.getAppId());
        header.put(VN, "1.5.8.6");
        header.put(SCENES_ID, mixParams.scenesId);

        // Request body, separate from the device header; root later nests it under data.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MODULE_ID, mixParams.moduleId);
        jsonObject.put(PAR_MODULE_ID, mixParams.parModuleId);
        JSONArray posIdJsonArray = new JSONArray();
        posIdJsonArray.put(posId);
        jsonObject.put(POS_ID, posIdJsonArray);
        jsonObject.put(ENTER_ID, mixParams.enterId);
        // outAdCache carries whether the caller already holds a third-party ad.
        if (adRequest != null) {
            jsonObject.put(OUT_AD_CACHE, adRequest.isHasThirdAd());
        }

        // Copies posSize element by element in order, e.g. {640, 360} becomes [640,360]; a null or
        // empty array leaves posSize out.
        if (adRequest != null && adRequest.posSize != null && adRequest.posSize.length > 0) {
            JSONArray posSizeArray = new JSONArray();
            for (int i = 0; i < adRequest.posSize.length; i++) {
                posSizeArray.put(i, adRequest.posSize[i]);
            }
            jsonObject.put(POS_SIZE, posSizeArray);
        }

        // Each dataMap entry is copied as is into an ext object; a later entry cannot collide
        // because map keys are unique.
        if (adRequest != null && adRequest.dataMap != null && adRequest.dataMap.size() > 0) {
            JSONObject dataJson = new JSONObject();
            Set<String> keySet = adRequest.dataMap.keySet();
            for (String key : keySet) {
                dataJson.put(key, adRequest.dataMap.get(key));
            }
            jsonObject.put(EXT, dataJson);
        }

        JSONObject root = new JSONObject();
        root.put(HEADER, header);
        root.put(DATA, jsonObject);
        Logger.debug(TAG, root.toString());
        // The full JSON is logged at debug level before encoding, and the same string is encoded
        // so the log matches what is sent.
        return root.toString().getBytes(Charset.forName("utf-8"));
    }

    /**
     * Reads the JVM http.agent property; an exception from the lookup is logged and the empty
     * default is returned, while a missing property returns null.
     */
    private static String getUserAgent() {
        String userAgent = "";
        try {
            userAgent = System.getProperty("http.agent");
        } catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }
        return userAgent;
    }

    /**
     * 获取应用市场的版本名
     */
    private static String getAppStoreVerName(Context context) {
        // Version name of the package named by MixConstants.MARKET_PKG_NAME, reported as
        // appStoreVn.
        return PackageHelper.getVersionName(context, MixConstants.MARKET_PKG_NAME);
    }

    /**
     * 获取应用市场的版本号
     */
    private static int getAppStoreVerCode(Context context) {
        // Version code of the same package, reported as appStoreVc.
        return PackageHelper.getVersionCode(context, MixConstants.MARKET_PKG_NAME);
    }

    /**
     * Parses a reply for posId. A non-zero ret returns a response carrying the server msg and no
     * data; ret 0 builds MixAdData. Missing ret, msg, data or data.id throws JSONException.
     */
    public static MixAdResponse parseResponse(String posId, int extType, byte[] respData) throws JSONException {
        // Decodes with the platform default charset, whereas the request side encodes explicitly
        // as UTF-8.
        String json = new String(respData);
        Logger.warn(TAG, "parseResponse json >>" + json);
        JSONObject respJo = new JSONObject(json);
        int ret = respJo.getInt(RET);
        if (ret != 0) {
            String msg = respJo.getString(MSG);
            return new MixAdResponse(ret, msg, null);
        }

        MixAdData data = new MixAdData();
        JSONObject adData = respJo.getJSONObject(DATA);
        data.setId(adData.getString(ID));
        data.setImei(adData.optString(IMEI));
        int expireSeconds = adData.optInt(EXPIRE_SECONDS, DEFAULT_EXPIRED_TIME);
        // Turns a relative lifetime into an absolute deadline, e.g. expireSeconds 300 gives now
        // plus 300000 ms; 0, negative or missing gives -1. The 1000L keeps the multiply in long so
        // a large value such as 3000000 seconds does not overflow int.
        long currentTimeMillis = expireSeconds > 0 ? System.currentTimeMillis() + expireSeconds * 1000L : DEFAULT_EXPIRED_TIME;
        data.setExpireTimeMillis(currentTimeMillis);
        // Only the entry keyed by the requested posId is read; other positions in posMap are
        // ignored, and if it is absent the data has no position data.
        JSONObject posMap = adData.optJSONObject(POS_MAP);
        if (posMap != null) {
            JSONObject adPosData = posMap.optJSONObject(posId);
            if (adPosData != null) {
                data.setPosData(parseAdPosData(posId, extType, adPosData));
            }
        }
        return new MixAdResponse(ret, DEFAULT_STRING, data);
    }

    /**
     * Builds one position: its ads list, template, type and optional more-button, icon and title.
     * ads, templateId and posType are required.
     */
    private static AdPosData parseAdPosData(String posId, int extType, JSONObject adPosData) throws JSONException {
        if (adPosData == null) {
            return null;
        }
        AdPosData posData = new AdPosData();
        // getJSONArray throws when ads is missing; an empty array leaves the ads list unset rather
        // than empty.
        JSONArray adsArr = adPosData.getJSONArray(ADS);
        if (adsArr != null && adsArr.length() > 0) {
            List<AdData> list = new ArrayList<>();
            AdData item;
            for (int i = 0, len = adsArr.length(); i < len; i++) {
                // Ads keep server order, and any element that is not a JSON object makes
                // getJSONObject throw, failing the whole parse.
                item = parseAdData(posId, extType, adsArr.getJSONObject(i));
                list.add(item);
            }
            posData.setAds(list);
        }
        posData.setTemplateId(adPosData.getString(TEMPLATE_ID));
        posData.setPosType(adPosData.getInt(POS_TYPE));
        posData.setMoreBtnText(adPosData.optString(MORE_BTN_TEXT));
        posData.setMoreBtnUrl(adPosData.optString(MORE_BTN_URL));
        posData.setIcon(adPosData.optString(ICON));
        posData.setTitle(adPosData.optString(TITLE));
        return posData;
    }

    /**
     * Maps one ad object. id, typeCode, styleCode, bizType and showFlag are required; the rest are
     * optional. posId is stamped onto the ad so it keeps its position after leaving the response.
     */
    private static AdData parseAdData(String posId, int extType, JSONObject ad) throws JSONException {
        if (ad == null) {
            return null;
        }
        AdData adData = new AdData();
        adData.setId(ad.getString(ID));
        adData.setTypeCode(ad.getString(TYPE_CODE));
        adData.setStyleCode(ad.getString(STYLE_CODE));
        adData.setTitle(ad.optString(TITLE));
        adData.setSubTitle(ad.optString(SUB_TITLE));
        adData.setTargetUrl(ad.optString(TARGET_URL));
        adData.setMixPosId(posId);
        // Materials are optional; when present each element must be an object with a url, and the
        // array keeps server order.
        JSONArray matsArr = ad.optJSONArray(MATS);
        if (matsArr != null && matsArr.length() > 0) {
            int len = matsArr.length();
            MatData[] matsData = new MatData[len];
            for (int i = 0; i < len; i++) {
                matsData[i] = parseMatData(matsArr.getJSONObject(i));
            }
            adData.setMats(matsData);
        }

        adData.setBtnText(ad.optString(BTN_TEXT));
        adData.setDplUrl(ad.optString(DPL_URL));
        adData.setInstantUrl(ad.optString(INSTANT_URL));
        adData.setVideoUrl(ad.optString(VIDEO_URL));
        adData.setVideoDuration(ad.optInt(VIDEO_DURATION));
        adData.setPkg(ad.optString(PKG));

        adData.setAppSize(ad.optInt(APP_SIZE));
        // Tracks are optional; each must carry an event and a urls array or parsing throws.
        JSONArray tracksArr = ad.optJSONArray(TRACKS);
        if (tracksArr != null && tracksArr.length() > 0) {
            int len = tracksArr.length();
            TrackData[] tracksData = new TrackData[len];
            for (int i = 0; i < len; i++) {
                tracksData[i] = parseTrackData(tracksArr.getJSONObject(i));
            }
            adData.setTracks(tracksData);
        }

        adData.setTraceId(ad.optString(TRACE_ID));
        adData.setChannel(ad.optString(CHANNEL));
        adData.setExtId(ad.optString(EXT_ID));
        adData.setBizType(ad.getInt(BIZ_TYPE));
        // showFlag is read as a long, so values wider than an int are kept.
        adData.setShowFlag(ad.getLong(SHOW_FLAG));

        adData.setAdText(ad.optString(AD_TEXT));
        // A missing storeType defaults to 1, not 0 like the other optional ints.
        adData.setStoreType(ad.optInt(STORE_TYPE, 1));
        adData.setEdlUrl(ad.optString(EDL));
        // The ext block is interpreted by the caller's extType, not by anything in the ad itself.
        adData.setExt(parseExtData(extType, ad.optJSONObject(EXT)));
        return adData;
    }

    /**
     * Returns null for a null object, which lets optional nested materials such as adLogo pass
     * straight through. url is required; md5 defaults to empty and size to 0.
     */
    private static MatData parseMatData(JSONObject mat) throws JSONException {
        if (mat == null) {
            return null;
        }
        MatData matData = new MatData();
        matData.setUrl(mat.getString(URL));
        matData.setMd5(mat.optString(MD5));
        matData.setSize(mat.optLong(SIZE));
        return matData;
    }


    /**
     * One tracking event with its URLs; an empty urls array leaves urls unset.
     */
    private static TrackData parseTrackData(JSONObject track) throws JSONException {
        if (track == null) {
            return null;
        }
        TrackData trackData = new TrackData();
        trackData.setEvent(track.getInt(EVENT));
        JSONArray urlsArr = track.getJSONArray(URLS);
        if (urlsArr != null && urlsArr.length() > 0) {
            int len = urlsArr.length();
            String[] urls = new String[len];
            for (int i = 0; i < len; i++) {
                urls[i] = urlsArr.getString(i);
            }
            trackData.setUrls(urls);
        }
        return trackData;
    }



    /**
     * Selects the ext model by extType: 120 parses splash data, 170 parses negative-guide data,
     * and any other value, or a missing ext, yields null.
     */
    private static Object parseExtData(int extType, JSONObject jsonExt) throws JSONException {
        Object ext  = null;
        if (jsonExt == null) {
            return null;
        }
        if (120 == extType) {
            ext = parseSplashData(jsonExt);
        }else if (170 == extType) {
            ext = parseNegativeGuideData(jsonExt);
        }
        return ext;
    }

    //---闪屏json解析
    private static SplashData parseSplashData(JSONObject root) throws JSONException {
        // Splash ext: countdown, showSkipBn, reqInterval, actionType, forceJsInit, surfingType and
        // gbClickToast are required, so a reply missing any of them fails the whole response
        // parse.
        if (root == null) {
            return null;
        }
        SplashData splashData = new SplashData();
        // adLogo and iconFile become null when absent, because parseMatData returns null for a
        // null object.
        splashData.setAdLogo(parseMatData(root.optJSONObject(AD_LOGO)));
        splashData.setAdText(root.optString(AD_TEXT));
        splashData.setCountdown(root.getLong(COUNT_DOWN));
        splashData.setShowSkipBn(root.getBoolean(SHOW_SKIP_BTN));
        splashData.setReqInterval(root.getInt(REQUEST_INTERNAL));
        splashData.setActionType(root.getInt(ACTION_TYPE));
        splashData.setMeterialId(root.optString(METERIAL_ID));
        splashData.setIconFile(parseMatData(root.optJSONObject(ICON_FILE)));
        splashData.setForceJsInit(root.getBoolean(FORCE_JS_INIT));
        // The three action fields default to 0 when missing.
        splashData.setInstalledAction(root.optInt(INSTALLED_INTERACTION_TYPE));
        splashData.setExtraAction(root.optInt(EXTRA_INTERACTION_TYPE));
        splashData.setInstallCompletedAction(root.optInt(INSTALLED_COMPLECTED_ACTION));
        splashData.setSurfingType(root.getInt(SURFING_TYPE));
        splashData.setGbClickToast(root.getBoolean(GB_CLICK_TOAST));
        return splashData;
    }

    /**
     * Negative-guide ext holds three colour strings, each defaulting to empty when missing.
     */
    private static NegativeGuideData parseNegativeGuideData(JSONObject root) throws JSONException {
        if (root == null) {
            return null;
        }
        NegativeGuideData guideData = new NegativeGuideData();
        guideData.setTitleColor(root.optString(TITLE_COLOR));
        guideData.setDescColor(root.optString(DESC_COLOR));
        guideData.setBrandColor(root.optString(BRAND_COLOR));
        return guideData;
    }

    /**
     * Labels for the network field; getNetEnv returns only WIFI, 2G, 3G, 4G and UNKNOWN.
     */
    public static final String NET_TYPE_WIFI = "WIFI";
    public static final String NET_TYPE_5G = "5G";
    public static final String NET_TYPE_4G = "4G";
    public static final String NET_TYPE_3G = "3G";
    public static final String NET_TYPE_2G = "2G";
    public static final String NET_TYPE_NONE = "none";

    public static final String NET_TYPE_UNKNOW = "UNKNOWN";

    /**
     * 获取网络的类型：WIFI、2G、3G、4G，其余为UNKNOWN
     */
    private static String getNetEnv(Context context) {
        // Maps NetworkHelper's type code to a label. A null context, a code outside the lists
        // below, or any exception gives UNKNOWN.
        try {
            if (context != null) {
                int networkType = NetworkHelper.getNetworkType(context);
                // -1 is reported as WIFI and is checked before the switch.
                if (-1 == networkType) {
                    return NET_TYPE_WIFI;
                }
                switch (networkType) {
                    // Codes 1, 2, 4, 7 and 11 map to 2G; 3, 5, 6, 8, 9, 10, 12, 14 and 15 to 3G;
                    // 13 to 4G. For example 13 gives 4G and 20 gives UNKNOWN.
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return NET_TYPE_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return NET_TYPE_3G;
                    case 13:
                        return NET_TYPE_4G;
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            // Failures are logged with an empty message and fall through to UNKNOWN, so the
            // request is still built.
            Logger.warn(TAG, "", e);
        }
        return NET_TYPE_UNKNOW;

    }
}
