/*
 * Turns a strategy request description into an encoded protobuf payload, posts it to the strategy
 * endpoint, and applies the server's answer. doRequest hands the work to a pool thread, where
 * prepareReqData builds the bytes and reqOnlineStrategy sends them with up to three attempts. A
 * code-0 reply is pushed into ObtainStrategyTask, persisted, and stamped with update times and
 * region. After that, a whitelist JSON is fetched through requestWhitelist and parsed by
 * parseWhiteListPkgResp. When the send cannot finish, the raw payload is kept in mRequestData and
 * a connectivity receiver is registered to resend it once the device is back online. A success
 * unregisters that receiver again.
 */
package com.ixtavio.overseas.ad.biz.strategy.tasks;

import com.ixtavio.cmn.biz.ext.RegionHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ixtavio.acs.core.engine.NetEngine2;
import com.ixtavio.acs.core.params.NetReqParams2;
import com.ixtavio.acs.core.params.NetResponse2;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.SslSocketFactories;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.thread.ThreadPoolTool;
import com.ixtavio.cmn.biz.ext.RouteDataUtils;
import com.ixtavio.overseas.ad.biz.strategy.data.request.AppInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevIdData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevOsData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevScreenData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevStatusData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.LocalInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.PkgInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.SdkInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.StrategyRequestData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.StrategyResponseData;
import com.ixtavio.overseas.ad.biz.strategy.proto.AppInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.DevId;
import com.ixtavio.overseas.ad.biz.strategy.proto.DevInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.DevOs;
import com.ixtavio.overseas.ad.biz.strategy.proto.DevScreen;
import com.ixtavio.overseas.ad.biz.strategy.proto.DevStatus;
import com.ixtavio.overseas.ad.biz.strategy.proto.LocalInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.PkgInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.SdkInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.StrategyRequest;
import com.ixtavio.overseas.ad.biz.strategy.proto.StrategyResponse;
import com.ixtavio.overseas.ad.biz.strategy.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps per-instance retry state, the pending payload and the receiver, while the static LOCK is
 * shared by every instance so that strategy exchanges run one at a time.
 */
public class ReqStrategyTask implements IReqStrategyTask {
    private static final String TAG = "ReqStrategyTask";
    /**
     * Application context only, so that the receiver registration and network engine calls are not
     * tied to a shorter-lived caller context.
     */
    private Context mContext;
    /**
     * Last payload whose send did not succeed, stored uncompressed; the connectivity receiver
     * reads it when the network returns. It is written and read on pool threads.
     */
    private byte[] mRequestData;
    /**
     * Shared ObtainStrategyTask obtained from getInstance; it receives parsed strategy and
     * whitelist data and persists the raw bytes.
     */
    private IObtainStrategyTask mObtainStrategyTask;
    /**
     * Zero-length array used purely as a monitor; being static, it serializes reqOnlineStrategy
     * across all instances of this class.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Null while no receiver is registered; register and unregister both test it, so one instance
     * never registers twice and can register again after unregistering.
     */
    private NetworkChangedReceiver networkChangedReceiver;


    /**
     * The context argument must not be null, because getApplicationContext is called on it
     * directly.
     */
    public ReqStrategyTask(Context context) {
        mContext = context.getApplicationContext();
        mObtainStrategyTask =  ObtainStrategyTask.getInstance(mContext);
    }


    /**
     * A null request is ignored without scheduling anything. Otherwise encoding and sending both
     * happen on a ThreadPoolTool thread, so the caller never waits on the network.
     */
    @Override
    public void doRequest(final StrategyRequestData strategyRequestData, final boolean isPosIdInvalid) {
        Logger.debug(TAG, "doRequest strategyRequestData =" + (strategyRequestData != null ? strategyRequestData.toString() : "null"));
        if (null != strategyRequestData) {
            ThreadPoolTool.execute(new Runnable() {
                @Override
                public void run() {

                    long startTime = System.currentTimeMillis();
                    // May return null if building or encoding fails; reqOnlineStrategy then logs
                    // and sends nothing.
                    byte[] request = prepareReqData(strategyRequestData);
                    Logger.debug(TAG, "prepareReqData cost Time " + (System.currentTimeMillis() - startTime));
                    // isPosIdInvalid is passed through so that an invalid ad position forces a
                    // request even when the update schedule says it is not yet due.
                    reqOnlineStrategy(request, isPosIdInvalid);

                }
            });
        }

    }

    /**
     * An empty or null URL returns at once; otherwise the blocking GET runs on a pool thread and
     * its only effect is what parseWhiteListPkgResp stores.
     */
    @Override
    public void doReqWhitelistPkg(final String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger.debug(TAG, "doReqWhitelistPkg url>>" + url);
        ThreadPoolTool.execute(new Runnable() {
            @Override
            public void run() {
                requestWhitelist(url);
            }
        });

    }


    /**
     * Performs a synchronous GET on the calling thread, so callers must already be off the main
     * thread; reqOnlineStrategy calls it while still holding LOCK.
     */
    private void requestWhitelist(String url) {

        if (TextUtils.isEmpty(url)) {
            return ;
        }

        NetReqParams2.Builder request_builder = new NetReqParams2.Builder().setUrl(url).setHttpMethod("GET");
        // For HTTPS URLs a custom socket factory is attached; if creating it throws, the error is
        // logged and the request goes ahead without it.
        if (Utils.isHttps(url)) {
            SSLSocketFactory factory = null;
            try {
                factory = SslSocketFactories.createSslSocketFactory(mContext);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
            if (factory != null) {
                request_builder.setSslSocketFactory(factory);
            }
        }

        // Starts at 0 so that the finally block has a value to cancel even if build or
        // nextTaskCode throws before a real key is taken.
        long requestKey = 0;

        try {

            NetReqParams2 request = request_builder.build();

            // A fresh task code per request identifies it to the engine; the same code is
            // cancelled in finally after success or failure.
            requestKey = NetEngine2.getInstance(mContext).nextTaskCode();

            NetResponse2 response = NetEngine2.getInstance(mContext).execute(requestKey, request);

            Logger.debug(TAG, "netResponse=" + (response != null ? response.toString() : "null"));
            if (null != response) {
                int httpCode = response.code;
                // Only status 200 leads to parsing; any other status is logged with its message
                // and the stored whitelist is left unchanged.
                if (200 == httpCode) {

                    Map<String, String> headerFieldsMap = response.headers;
                    boolean needUnCompress = false;
                    if (headerFieldsMap != null && headerFieldsMap.size() > 0) {
                        // The body is gunzipped only when the response labels it gzip; otherwise
                        // the raw bytes are parsed as they are.
                        needUnCompress = "gzip".equalsIgnoreCase(headerFieldsMap.get("Content-Encoding"));
                    }
                    byte[] bytes = null;
                    if (null != response.inputStream) {
                        bytes = AdUtils.readStreamToBytes(response.inputStream);
                        Logger.debug(TAG, "needUnCompress=" + needUnCompress);
                        if (needUnCompress) {
                            bytes = AdUtils.gzipDecompress(bytes);
                        }

                        // A null or empty body after reading or decompressing is skipped, so an
                        // empty 200 reply does not overwrite the current whitelist.
                        if (null != bytes && bytes.length > 0) {

                            parseWhiteListPkgResp(bytes);

                        }
                    }
                } else {
                    String str_msg = (null != response.message) ? response.message : "null";
                    Logger.error(TAG, "resp code=" + httpCode + ",msg=" + str_msg);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "", e);
        } finally {
            // Runs on every path, including success, so the engine can release the task whether or
            // not the body was read.
            NetEngine2.getInstance(mContext).cancel(requestKey);
        }

    }

    /**
     * 整理请求参数
     */
    private byte[] prepareReqData(StrategyRequestData data) {
        byte[] result = null;


        try {
            // The package part is built first because AppInfo below embeds it.
            PkgInfoData pkgInfoData = data.getAppInfoData().getPkgInfoData();
            PkgInfo pkgInfo = new PkgInfo.Builder()
                    .pkgName(pkgInfoData.getPkgName())
                    .verCode(pkgInfoData.getVerCode())
                    .verName(pkgInfoData.getVerName())
                    .build();

            AppInfoData appInfoData = data.getAppInfoData();
            AppInfo appInfo = new AppInfo.Builder().appId(appInfoData.getAppId()).pkgInfo(pkgInfo).build();

            SdkInfoData sdkInfoData = data.getSdkInfoData();
            SdkInfo sdkInfo = new SdkInfo.Builder().verCode(sdkInfoData.getVerCode()).verName(sdkInfoData.getVerName()).build();

            LocalInfoData localInfoData = data.getLocalInfoData();
            LocalInfo localInfo = new LocalInfo.Builder().country(localInfoData.getCountry()).language(localInfoData.getLanguage()).region(localInfoData.getRegion()).build();

            DevIdData devIdData = data.getDevInfoData().getDevIdData();
            // Device identifiers are copied field by field, with no checks or defaults applied
            // here.
            DevId devId = new DevId.Builder().imei(devIdData.getImei()).anId(devIdData.getAnId()).mac(devIdData.getMac())
                    .ouId(devIdData.getOuId()).duId(devIdData.getDuId()).guId(devIdData.getGuId()).ua(devIdData.getUa())
                    .gaId(devIdData.getGaId()).build();

            DevOsData devOsData = data.getDevInfoData().getDevOsData();
            DevOs devOs = new DevOs.Builder().osVer(devOsData.getOsVer()).anVer(devOsData.getAnVer()).romVer(devOsData.getRomVer()).build();

            DevScreenData devScreenData = data.getDevInfoData().getDevScreenData();
            DevScreen devScreen = new DevScreen.Builder().density(devScreenData.getDensity()).height(devScreenData.getHeight()).width(devScreenData.getWidth()).build();

            DevStatusData devStatusData = data.getDevInfoData().getDevStatusData();
            // The stored integer network type is translated to the protobuf enum through
            // getNetType before being set.
            DevStatus devStatus = new DevStatus.Builder().netType(getNetType(devStatusData.getNetType())).operator(devStatusData.getOperator()).build();

            DevInfoData devInfoData = data.getDevInfoData();
            DevInfo devInfo = new DevInfo.Builder().devId(devId).devOs(devOs).devScreen(devScreen).devStatus(devStatus)
                    .model(devInfoData.getModel()).maker(devInfoData.getMaker()).brand(devInfoData.getBrand()).build();


            // A null or empty third-party list still yields an empty list rather than null, and
            // null entries inside the list are skipped. For example, entries [a, null, b] produce
            // two PkgInfo items.
            List<PkgInfo> thirdPkgInfoList = new LinkedList<PkgInfo>();
            List<PkgInfoData> thirdPkgInfoDataList = data.getThirdPkgInfoData();
            if (thirdPkgInfoDataList != null && thirdPkgInfoDataList.size() > 0) {
                for (int i = 0; i < thirdPkgInfoDataList.size(); i++) {
                    PkgInfoData thirdPkgInfoData = thirdPkgInfoDataList.get(i);
                    if (thirdPkgInfoData != null) {
                        PkgInfo thirdPkgInfo = new PkgInfo.Builder().pkgName(thirdPkgInfoData.getPkgName()).verCode(thirdPkgInfoData.getVerCode()).verName(thirdPkgInfoData.getVerName()).build();
                        thirdPkgInfoList.add(thirdPkgInfo);
                    }

                }

            }

            StrategyRequest strategyRequest = new StrategyRequest.Builder().apiVer(data.getApiVer()).appInfo(appInfo)
                    .sdkInfo(sdkInfo).localInfo(localInfo).devInfo(devInfo).thirdOprEnvList(thirdPkgInfoList).ext(data.getExt()).build();
            Logger.debug(TAG, "StrategyRequest=" + strategyRequest.toString());
            // Serialized with the message's generated ADAPTER; this byte array is what
            // reqOnlineStrategy sends and what gets stored for resending.
            result = StrategyRequest.ADAPTER.encode(strategyRequest);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }

        Logger.debug(TAG, "prepareReqData=" + (null != result ? result.length : "null"));
        return result;
    }


    /**
     * Maps the stored integer to the wire enum: 1 gives CELL_2G, 2 CELL_3G, 3 CELL_4G, 4 WIFI and
     * 5 NEW_TYPE. Any other value, such as 0, 6 or a negative number, gives CONNECTION_UNKNOWN.
     * For example, a stored 4 is sent as WIFI.
     */
    private DevStatus.ConnectionType getNetType(int type) {
        DevStatus.ConnectionType netType = DevStatus.ConnectionType.CONNECTION_UNKNOWN;
        switch (type) {
            case 1:
                netType = DevStatus.ConnectionType.CELL_2G;
                break;
            case 2:
                netType = DevStatus.ConnectionType.CELL_3G;
                break;
            case 3:
                netType = DevStatus.ConnectionType.CELL_4G;
                break;
            case 4:
                netType = DevStatus.ConnectionType.WIFI;
                break;
            case 5:
                netType = DevStatus.ConnectionType.NEW_TYPE;
                break;
            default:
                netType = DevStatus.ConnectionType.CONNECTION_UNKNOWN;
                break;
        }

        return netType;
    }

    /**
     * 解析白名单数据
     */
    private void parseWhiteListPkgResp(byte[] bytes) {

        try {
            String json = new String(bytes);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // The JSON is keyed by region. Only the array under the current region from
            // RegionHelper is read, and other regions' entries are ignored.
            JSONObject jsonObject = new JSONObject(json);
            //白名单列表
            JSONArray jsonArray = jsonObject.optJSONArray(RegionHelper.getRegion(mContext));
            if (jsonArray != null && jsonArray.length() > 0) {
                // A Set drops repeated names, so an array ["a","a","b"] is stored as two entries.
                Set<String> whitelistPkgList = new HashSet<String>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    whitelistPkgList.add(jsonArray.getString(j));
                }
                // The set is applied in memory first and the original bytes are then persisted, so
                // the file holds the full multi-region JSON rather than only the filtered set.
                if (whitelistPkgList.size() > 0) {
                    mObtainStrategyTask.setWhitelistPkg(whitelistPkgList);
                    Logger.debug(TAG, "whitelistPkg Info>>" + whitelistPkgList.toString());
                    //持久化白名单配置
                    mObtainStrategyTask.saveWhitelistPkgDataToFile(bytes);
                }

            } else {
                // A missing or empty array for the current region leaves both the in-memory and
                // the persisted whitelist untouched.
                Logger.debug(TAG, "whitelistPkg jsonArray== null");
            }

        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }


    }


    /**
     * Inner, non-static receiver, so it can read mRequestData and call reqOnlineStrategy on the
     * enclosing instance. Its resend passes false for isPosIdInvalid, so it only sends when
     * Utils.needUpdateStrategy reports an update is due.
     */
    public class NetworkChangedReceiver extends BroadcastReceiver {
        public NetworkChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Other actions are ignored; the filter in registerNetworkChanged subscribes only
                // to this one.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    if (context != null) {
                        // Connectivity broadcasts also arrive when the network goes down, so the
                        // device's current state is checked and only a connected state triggers a
                        // resend.
                        final boolean isNetworkAvailable = AdUtils.isNetworkConnected(context);
                        if (isNetworkAvailable) {
                            Logger.debug(TAG, "NetworkChanged and Network isAvailable, request strategy!");
                            // onReceive runs on the main thread, so the blocking request is moved
                            // to the pool.
                            ThreadPoolTool.execute(new Runnable() {
                                @Override
                                public void run() {

                                    // mRequestData is read when the task runs, not when the
                                    // broadcast arrives, so a newer failed payload stored in
                                    // between is the one sent.
                                    reqOnlineStrategy(mRequestData, false);

                                }
                            });
                        }
                    }

                }

            }
        }
    }

    /**
     * Registers at most one receiver per instance on the application context. The null check on
     * the field stops repeated failures from stacking up duplicate registrations.
     */
    private void registerNetworkChanged(Context context) {

        if (context != null && networkChangedReceiver == null) {
            Logger.debug(TAG, "registerNetworkChanged...");
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkChangedReceiver = new NetworkChangedReceiver();
            context.getApplicationContext().registerReceiver(networkChangedReceiver, filter);
        }

    }

    /**
     * Clearing the field after unregistering is what allows a later failure to register a new
     * receiver.
     */
    private void unregisterNetworkChanged(Context context) {
        if (context != null && networkChangedReceiver != null) {
            Logger.debug(TAG, "unregisterNetworkChanged...");
            context.getApplicationContext().unregisterReceiver(networkChangedReceiver);
            networkChangedReceiver = null;
        }
    }

    /**
     * Sends the encoded request only if the position is invalid or Utils.needUpdateStrategy says
     * an update is due. It tries up to three times while online, applies a code-0 or reset reply,
     * and then either defers to the connectivity receiver or fetches the whitelist.
     */
    private void reqOnlineStrategy(byte[] reqData, boolean isPosIdInvalid) {

        Logger.debug(TAG, "reqOnlineStrategy...isPosIdInvalid=" + isPosIdInvalid);

        //广告ID失效与配置更新周期到时，都需要准实时更新
        if (isPosIdInvalid || Utils.needUpdateStrategy(mContext)) {

            // A null or empty payload, which is what a failed prepareReqData leaves, is logged and
            // nothing is sent. The receiver and mRequestData are left as they were.
            if (mContext == null || mObtainStrategyTask == null || reqData == null || reqData.length <= 0) {
                Logger.debug(TAG, "reqOnlineStrategy mContext = null or mObtainStrategyTask = null or requestData = null or requestData.length > 0");
            } else {

                StrategyResponseData strategyResponseData = null;

                // LOCK is held across all attempts and the whitelist fetch, so a second caller
                // waits for the whole exchange to finish.
                synchronized (LOCK) {

                    try {

                        // The capacity covers the five headers this method can add: three fixed
                        // headers, an optional Content-Encoding and Route-Data.
                        Map<String, String> headerFieldsMap = new HashMap<>(5);
                        headerFieldsMap.put("Content-Type", "application/x-protobuf");
                        headerFieldsMap.put("Accept-Encoding", "gzip");
                        headerFieldsMap.put("Accept", "application/x-protobuf");


                        //如果发送数据大于等于1KB,则要进行gzip压缩
                        byte[] sendData = reqData;
                        // The threshold is inclusive: a 1024-byte payload is gzipped and labelled,
                        // while a 1023-byte one is sent raw with no Content-Encoding header.
                        if (1024 <= reqData.length) {
                            Logger.debug(TAG, "data.length >= 1024 ,need gzip compress.");
                            sendData = AdUtils.gzipCompress(reqData);
                            headerFieldsMap.put("Content-Encoding", "gzip");
                        }

                        headerFieldsMap.put("Route-Data", RouteDataUtils.getRouteDataValue(mContext));


                        NetReqParams2.Builder request_builder = new NetReqParams2.Builder().setHttpMethod("POST")
                                .setUrl(Utils.getFetchStrategyUrl(mContext)).setData(sendData).setHeaderMap(headerFieldsMap);

                        // In the dev environment no custom socket factory is attached. Otherwise a
                        // factory that fails to build is logged and the request is still sent
                        // without it.
                        boolean isDevUrl= Utils.isFetchStrategyDevEnv(mContext);
                        if (!isDevUrl){

                            SSLSocketFactory factory = null;

                            try {
                                factory = SslSocketFactories.createSslSocketFactory(mContext);
                            } catch (Exception e) {
                                Logger.error(TAG, e.getMessage());
                            }

                            if (factory != null) {
                                request_builder.setSslSocketFactory(factory);
                            }
                        }

                        // One built request is reused for every attempt; only the task code
                        // changes per attempt.
                        NetReqParams2 request = request_builder.build();

                        //网络可用时最多请求3次，HTTP失败或异常时重试
                        int mRetryCount = 0;
                        long requestKey = 0;
                        // Connectivity is checked once before the loop. When offline, needRetry
                        // starts true and the loop is skipped, so the payload goes straight to the
                        // deferred-resend path.
                        boolean isNetworkAvailable = AdUtils.isNetworkConnected(mContext);
                        boolean needRetry = !isNetworkAvailable;
                        // Runs with mRetryCount at 0, 1 and 2, which gives at most three attempts;
                        // a break on success or on a final reply ends it early.
                        while (isNetworkAvailable && mRetryCount < 3) {

                            Logger.debug(TAG, "mRetryCount=" + mRetryCount);

                            requestKey = NetEngine2.getInstance(mContext).nextTaskCode();

                            try {

                                NetResponse2 response = NetEngine2.getInstance(mContext).execute(requestKey, request);

                                Logger.debug(TAG, "netResponse=" + (response != null ? response.toString() : "null"));
                                if (null != response) {
                                    int httpCode = response.code;
                                    // A 200 marks the exchange done even if the body turns out
                                    // empty, the reply is null, or its code is neither 0 nor one
                                    // of the reset codes. Only an exception thrown later in this
                                    // attempt turns retrying back on.
                                    if (200 == httpCode) {

                                        needRetry = false;

                                        Map<String, String> headerFieldsMap1 = response.headers;
                                        boolean needUnCompress = false;
                                        if (headerFieldsMap1 != null && headerFieldsMap1.size() > 0) {
                                            needUnCompress = "gzip".equalsIgnoreCase(headerFieldsMap1.get("Content-Encoding"));
                                        }
                                        byte[] bytes = null;
                                        if (null != response.inputStream) {
                                            bytes = AdUtils.readStreamToBytes(response.inputStream);

                                            Logger.debug(TAG, "needUnCompress=" + needUnCompress);
                                            if (needUnCompress) {
                                                bytes = AdUtils.gzipDecompress(bytes);
                                            }

                                            if (null != bytes && bytes.length > 0) {

                                                // A decode failure throws into the catch below,
                                                // which sets needRetry to true again despite the 200
                                                // status.
                                                StrategyResponse strategyResponse = StrategyResponse.ADAPTER.decode(bytes);
                                                Logger.debug(TAG, "strategyResponse=" + (strategyResponse != null ? strategyResponse.toString() : "null"));
                                                if (strategyResponse != null) {

                                                    // Code 0 updates the in-memory strategy, persists
                                                    // the decompressed bytes and stamps the last update
                                                    // time, the server's next time and the current
                                                    // region. Then the loop is left.
                                                    if (strategyResponse.code == 0) {

                                                        strategyResponseData = new StrategyResponseData(strategyResponse);

                                                        mObtainStrategyTask.doUpdate(strategyResponseData);
                                                        //持久化策略配置
                                                        mObtainStrategyTask.saveStrategyResponseDataToFile(bytes);

                                                        Utils.putStrategyLastUpdateTime(mContext, System.currentTimeMillis());
                                                        Utils.putStrategyNextUpdateTime(mContext, strategyResponseData.getNextTime());
                                                        Utils.putLastRegion(mContext, RegionHelper.getRegion(mContext));
                                                        Logger.debug(TAG, "ReqStrategyRunnable currentTimeMillis=" + System.currentTimeMillis() + ",StrategyNextUpdateTime>>" + strategyResponseData.getNextTime());

                                                        break;

                                                    } else if ((strategyResponse.code == 1003) || (strategyResponse.code == 1004)) {
                                                        //清空已有的策略配置
                                                        mObtainStrategyTask.doUpdate(null);
                                                        //将策略数据置空并持久化策略配置
                                                        mObtainStrategyTask.saveStrategyResponseDataToFile(null);
                                                        // For these two codes the strategy has just been
                                                        // cleared in memory and on disk. The times are still
                                                        // stamped so that the schedule advances, and a
                                                        // missing nextTime is stored as 0L.
                                                        Utils.putStrategyLastUpdateTime(mContext, System.currentTimeMillis());
                                                        Utils.putStrategyNextUpdateTime(mContext, null != strategyResponse.nextTime ? strategyResponse.nextTime : 0L);
                                                        Utils.putLastRegion(mContext, RegionHelper.getRegion(mContext));
                                                        break;
                                                    } else {
                                                        // Other codes are just logged, and the 200
                                                        // status has already stopped retries.
                                                        Logger.debug(TAG, "other strategyResponse=" + strategyResponse);
                                                    }
                                                } else {
                                                    Logger.debug(TAG, "other strategyResponse = null");
                                                }

                                            }
                                        }

                                    } else {
                                        // Any non-200 status counts as a failed attempt and leads
                                        // to another try while attempts remain.
                                        needRetry = true;
                                        String errStr = response.message;
                                        errStr = (null != errStr) ? errStr : "null";
                                        String str = "ReqStrategyRunnable http code=" + httpCode + ",msg=" + errStr;
                                        Logger.error(TAG, str);
                                    }
                                } else {
                                    // A null response from the engine is treated the same as a
                                    // failed status.
                                    needRetry = true;
                                }

                            } catch (Exception e) {
                                // This also catches errors from decoding or persisting after a 200
                                // reply, so those attempts are retried too.
                                needRetry = true;
                                Logger.error(TAG, "", e);
                            } finally {
                                // Each attempt's task code is cancelled before the next one takes
                                // a new code.
                                NetEngine2.getInstance(mContext).cancel(requestKey);
                            }

                            if (!needRetry) {
                                break;
                            }

                            mRetryCount++;

                        }

                        // Reached after three failed attempts or when offline at the start. The
                        // uncompressed payload is kept, so the receiver's resend re-runs this
                        // method and compresses it again.
                        if (needRetry) {
                            mRequestData = reqData;
                            registerNetworkChanged(mContext);
                        } else {
                            // On completion the receiver is dropped. The whitelist is fetched only
                            // when a code-0 reply supplied a non-empty whitelist URL, and that
                            // fetch runs synchronously here while LOCK is still held.
                            unregisterNetworkChanged(mContext);
                            Logger.debug(TAG, "reqOnlineStrategy doReqWhitelistPkg...");
                            if (strategyResponseData != null && strategyResponseData.getSafeScanerData() != null && !TextUtils.isEmpty(strategyResponseData.getSafeScanerData().getWhitelistUrl())) {
                                requestWhitelist(strategyResponseData.getSafeScanerData().getWhitelistUrl());
                            }
                        }

                    } catch (Exception e) {
                        Logger.error(TAG, "", e);
                    }

                }
            }

        }

        Logger.debug(TAG, "reqOnlineStrategy end...");
    }


    /**
     * Performs the same exchange as reqOnlineStrategy for a payload given at construction. It is
     * gated only by the stored next-update time, with no position-invalid override, and it does
     * not synchronize on LOCK.
     */
    public class ReqStrategyRunnable implements Runnable {

        /**
         * Uncompressed encoded payload; it is compressed per run into a separate variable and
         * saved to mRequestData on failure.
         */
        private byte[] request;


        /**
         * The array is stored as given.
         */
        public ReqStrategyRunnable(byte[] data) {

            Logger.debug(TAG, "ReqStrategyRunnable(byte[] data)");

            request = data;
        }


        @Override
        public void run() {

            Logger.debug(TAG, "ReqStrategyRunnable run...");

            boolean isReqStrategy = false;

            //广告ID失效与配置更新周期到时，都需要准实时更新
            if (mContext != null && mObtainStrategyTask != null && request != null && request.length > 0) {

                isReqStrategy = true;
                // Sends only once the current time has reached the stored next-update time. For
                // example, with a stored 5000 the request is skipped at 4999 and sent at 5000. A
                // null context, null task or empty payload also skips it.
                if (!(System.currentTimeMillis() >= Utils.getStrategyNextUpdateTime(mContext))) {
                    isReqStrategy = false;
                }
            }

            if (isReqStrategy) {

                Logger.debug(TAG, "ReqStrategyRunnable isReqStrategy=true");

                try {

                    //请求头
                    Map<String, String> headerFieldsMap = new HashMap<String, String>(5);
                    headerFieldsMap.put("Content-Type", "application/x-protobuf");
                    headerFieldsMap.put("Accept-Encoding", "gzip");
                    headerFieldsMap.put("Accept", "application/x-protobuf");

                    //如果发送数据大于等于1KB,则要进行gzip压缩
                    byte[] sendData = request;
                    if (1024 <= request.length) {
                        Logger.debug(TAG, "data.length >= 1024 ,need gzip compress.");
                        // The compressed form is kept apart, so the request field and the later
                        // retry path keep the uncompressed payload.
                        sendData = AdUtils.gzipCompress(request);
                        headerFieldsMap.put("Content-Encoding", "gzip");
                    }

                    headerFieldsMap.put("Route-Data", RouteDataUtils.getRouteDataValue(mContext));


                    NetReqParams2.Builder request_builder = new NetReqParams2.Builder().setHttpMethod("POST")
                            .setUrl(Utils.getFetchStrategyUrl(mContext)).setData(sendData).setHeaderMap(headerFieldsMap);

                    // As in reqOnlineStrategy, the dev environment skips the custom socket
                    // factory, and a factory that fails to build is logged without stopping the
                    // request.
                    boolean isDevUrl= Utils.isFetchStrategyDevEnv(mContext);
                    if (!isDevUrl){

                        SSLSocketFactory factory = null;

                        try {
                            factory = SslSocketFactories.createSslSocketFactory(mContext);
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage());
                        }

                        if (factory != null) {
                            request_builder.setSslSocketFactory(factory);
                        }
                    }

                    NetReqParams2 req = request_builder.build();
                    StrategyResponseData strategyResponseData = null;
                    //判断网络是否可用
                    boolean isNetworkAvailable = AdUtils.isNetworkConnected(mContext);
                    // Offline at the start means the loop below never runs and the failure path
                    // registers the receiver at once.
                    boolean needRetry = !isNetworkAvailable;

                    //网络可用时最多请求3次，HTTP失败或异常时重试
                    long requestKey = 0;

                    int mRetryCount = 0;
                    // At most three attempts, counted by mRetryCount from 0 to 2.
                    while (isNetworkAvailable && mRetryCount < 3) {

                        Logger.debug(TAG, "mRetryCount=" + mRetryCount);

                        requestKey = NetEngine2.getInstance(mContext).nextTaskCode();

                        try {

                            NetResponse2 netResponse = NetEngine2.getInstance(mContext).execute(requestKey, req);
                            Logger.debug(TAG, "netResponse=" + (netResponse != null ? netResponse.toString() : "null"));
                            if (null != netResponse) {
                                int httpCode = netResponse.code;
                                // Status 200 clears needRetry before the body is examined, so an
                                // empty or unrecognized reply is not retried unless an exception
                                // follows.
                                if (200 == httpCode) {

                                    needRetry = false;

                                    Map<String, String> headerFieldsMap1 = netResponse.headers;
                                    boolean needUnCompress = false;
                                    if (headerFieldsMap1 != null && headerFieldsMap1.size() > 0) {
                                        needUnCompress = "gzip".equalsIgnoreCase(headerFieldsMap1.get("Content-Encoding"));
                                    }
                                    byte[] bytes = null;
                                    if (null != netResponse.inputStream) {
                                        bytes = AdUtils.readStreamToBytes(netResponse.inputStream);

                                        Logger.debug(TAG, "needUnCompress=" + needUnCompress);
                                        if (needUnCompress) {
                                            bytes = AdUtils.gzipDecompress(bytes);
                                        }

                                        if (null != bytes && bytes.length > 0) {

                                            // A malformed body throws here; the catch below then
                                            // marks the attempt as failed.
                                            StrategyResponse strategyResponse = StrategyResponse.ADAPTER.decode(bytes);
                                            Logger.debug(TAG, "strategyResponse=" + (strategyResponse != null ? strategyResponse.toString() : "null"));
                                            if (strategyResponse != null) {

                                                // Success applies and persists the strategy, then
                                                // stamps both update times and the region before
                                                // leaving the loop.
                                                if (strategyResponse.code == 0) {

                                                    strategyResponseData = new StrategyResponseData(strategyResponse);

                                                    mObtainStrategyTask.doUpdate(strategyResponseData);
                                                    //持久化策略配置
                                                    mObtainStrategyTask.saveStrategyResponseDataToFile(bytes);

                                                    Utils.putStrategyLastUpdateTime(mContext, System.currentTimeMillis());
                                                    Utils.putStrategyNextUpdateTime(mContext, strategyResponseData.getNextTime());
                                                    Utils.putLastRegion(mContext, RegionHelper.getRegion(mContext));

                                                    Logger.debug(TAG, "ReqStrategyRunnable currentTimeMillis=" + System.currentTimeMillis() + ",StrategyNextUpdateTime>>" + strategyResponseData.getNextTime());

                                                    break;

                                                } else if ((strategyResponse.code == 1003) || (strategyResponse.code == 1004)) {
                                                    //清空已有的策略配置
                                                    mObtainStrategyTask.doUpdate(null);
                                                    //将策略数据置空并持久化策略配置
                                                    mObtainStrategyTask.saveStrategyResponseDataToFile(null);
                                                    // The two reset codes leave the strategy cleared;
                                                    // the schedule is still stamped, and 0L is stored
                                                    // when the reply has no nextTime.
                                                    Utils.putStrategyLastUpdateTime(mContext, System.currentTimeMillis());
                                                    Utils.putStrategyNextUpdateTime(mContext, null != strategyResponse.nextTime ? strategyResponse.nextTime : 0L);
                                                    Utils.putLastRegion(mContext, RegionHelper.getRegion(mContext));
                                                    break;
                                                } else {
                                                    Logger.debug(TAG, "other strategyResponse=" + strategyResponse);
                                                }
                                            } else {
                                                Logger.debug(TAG, "other strategyResponse = null");
                                            }

                                        }
                                    }

                                } else {
                                    // Non-200 statuses are logged with their message and lead to
                                    // another try while attempts remain.
                                    needRetry = true;
                                    String errStr = netResponse.message;
                                    errStr = (null != errStr) ? errStr : "null";
                                    String str = "ReqStrategyRunnable http code=" + httpCode + ",msg=" + errStr;
                                    Logger.error(TAG, str);
                                }
                            } else {
                                // A null response is counted as a failed attempt.
                                needRetry = true;
                            }

                        } catch (Exception e) {
                            // This covers exceptions from the network call as well as from
                            // decoding or persisting after a 200.
                            needRetry = true;
                            Logger.error(TAG, "", e);
                        } finally {
                            // The task code of each attempt is cancelled here, whether the attempt
                            // succeeded or failed.
                            NetEngine2.getInstance(mContext).cancel(requestKey);
                        }

                        if (!needRetry) {
                            break;
                        }

                        mRetryCount++;
                    }

                    if (needRetry) {
                        // Saves the uncompressed payload for the receiver's
                        // resend.
                        mRequestData = request;
                        // The receiver resends through reqOnlineStrategy, not through this
                        // runnable, so the resend is gated by Utils.needUpdateStrategy and runs
                        // under LOCK.
                        registerNetworkChanged(mContext);
                    } else {
                        // A finished exchange removes any pending receiver. The whitelist is then
                        // fetched synchronously only when a code-0 reply carried a non-empty
                        // whitelist URL.
                        unregisterNetworkChanged(mContext);
                        Logger.debug(TAG, "ReqStrategyRunnable doReqWhitelistPkg...");
                        if (strategyResponseData != null && strategyResponseData.getSafeScanerData() != null && !TextUtils.isEmpty(strategyResponseData.getSafeScanerData().getWhitelistUrl())) {
                            requestWhitelist(strategyResponseData.getSafeScanerData().getWhitelistUrl());
                        }
                    }


                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                }


            }

            Logger.debug(TAG, "ReqStrategyRunnable end...");

        }
    }

}
