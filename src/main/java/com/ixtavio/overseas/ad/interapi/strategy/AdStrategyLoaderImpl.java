/*
 * Builds a device and app profile, asks for a fresh ad strategy when a local check says one is
 * needed, and answers placement questions from the strategy the obtain task returns. The
 * synchronous lookups all pass through obtainStrategy(), which may first fire a request built by
 * getStrategyRequestData() on the request task and then reads the current strategy from the obtain
 * task. Channel and creative picks use cumulative percent weights drawn against one shared Random.
 * A pick is returned as a three-slot int array {status code, channel id, creative id}, and
 * isValidChannelAndCreative() checks that shape. The callback variants hand their result to the
 * caller's listener instead of returning it.
 */
package com.ixtavio.overseas.ad.interapi.strategy;

import com.ixtavio.cmn.biz.ext.RegionHelper;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.util.pkg.PackageHelper;
import com.ixtavio.cmn.base.info.telephony.OperatorHelper;
import com.ixtavio.cmn.base.thread.ThreadPoolTool;
import com.ixtavio.cmn.biz.ext.BrandTool;
import com.ixtavio.cmn.biz.ststrategy.IdentifierHelper;
import com.ixtavio.cmn.third.id.IdUtils;
import com.ixtavio.overseas.ad.biz.strategy.data.StrategyReportData;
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
import com.ixtavio.overseas.ad.biz.strategy.data.response.ChannelAppInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.ChannelPosInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.CreativeInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.PosIdInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.StrategyResponseData;
import com.ixtavio.overseas.ad.biz.strategy.listener.StrategyCallback;
import com.ixtavio.overseas.ad.biz.strategy.tasks.IObtainStrategyTask;
import com.ixtavio.overseas.ad.biz.strategy.tasks.IReqStrategyTask;
import com.ixtavio.overseas.ad.biz.strategy.tasks.ObtainStrategyTask;
import com.ixtavio.overseas.ad.biz.strategy.tasks.ReqStrategyTask;
import com.ixtavio.overseas.ad.biz.strategy.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AdStrategyLoaderImpl implements IAdStrategyLoader {
    private static final String TAG = "AdStrategyLoaderImpl";

    private Context mContext;

    private String mAppId;

    /**
     * The request task is created new for each loader, while the obtain task comes from
     * ObtainStrategyTask.getInstance(), so any state it holds may be shared with other loaders
     * built on the same context.
     */
    private final IReqStrategyTask mIReqStrategyTask;
    private final IObtainStrategyTask mIObtainStrategyTask;

    /**
     * One Random per loader feeds every weighted pick for channels and creatives.
     */
    private Random mRandom;

    /**
     * Stores the context and app id used in each later request body; both tasks are built here, so
     * the final task fields are never null after construction.
     */
    public AdStrategyLoaderImpl(Context context, String appId) {
        mContext = context;
        mAppId = appId;
        mIReqStrategyTask = new ReqStrategyTask(mContext);
        mIObtainStrategyTask = ObtainStrategyTask.getInstance(mContext);
        mRandom = new Random();
    }

    /**
     * Only triggers the refresh-and-read path of obtainStrategy() for its side effect and discards
     * the returned strategy; the logged time covers that whole call.
     */
    @Override
    public void reqStrategy() {
        long startReqStrategyTime = System.currentTimeMillis();
        obtainStrategy();
        Logger.debug(TAG, "reqStrategy...cost time:" + (System.currentTimeMillis() - startReqStrategyTime));
    }

    @Override
    public StrategyResponseData obtainStrategy() {
        // The update check runs first so a stale strategy starts a request, with false as the
        // second argument, before the current data is read; the logged cost covers only the check
        // and request step, not doObtain().
        long startObtainStrategyDataTime = System.currentTimeMillis();
        if (Utils.needUpdateStrategy(mContext)) {
            Logger.debug(TAG, "obtainStrategy...needUpdateStrategy to request strategy online!");
            mIReqStrategyTask.doRequest(getStrategyRequestData(), false);
        }
        Logger.debug(TAG, "obtainStrategy...to request strategy cost time:" + (System.currentTimeMillis() - startObtainStrategyDataTime));
        StrategyResponseData responseData = mIObtainStrategyTask.doObtain();
        return responseData;
    }

    /**
     * Same refresh check as the synchronous version, but the strategy is delivered through the
     * callback by the obtain task rather than returned, so any waiting depends on that task.
     */
    @Override
    public void obtainStrategy(StrategyCallback.StrategyRspCallback callback) {
        if (Utils.needUpdateStrategy(mContext)) {
            Logger.debug(TAG, "obtainStrategy...needUpdateStrategy to request strategy online!");
            mIReqStrategyTask.doRequest(getStrategyRequestData(), false);
        }
        mIObtainStrategyTask.doObtain(callback);
    }

    /**
     * Returns null for an empty posId or when getPosIdInfoData() finds no valid entry; otherwise
     * copies the position's media flag, ad position id, strategy id and transparent field into a
     * new report object.
     */
    @Override
    public StrategyReportData getStrategyReportData(String posId) {
        if (TextUtils.isEmpty(posId)) {
            Logger.debug(TAG, "posId is null!");
            return null;
        }
        final PosIdInfoData posIdInfoData = getPosIdInfoData(posId);
        if (posIdInfoData == null) {
            Logger.debug(TAG, "posIdInfoData is null!");
            return null;
        }

        StrategyReportData strategyReportData = new StrategyReportData();
        strategyReportData.setMediaPosId(posIdInfoData.getMediaPosFlag());
        strategyReportData.setAdPosId(posIdInfoData.getAdPosId());
        strategyReportData.setStrategyId(posIdInfoData.getStrategyId());
        strategyReportData.setTransparent(posIdInfoData.getTransparent());
        // The last update time is stored as text, so a value of 0 becomes the string "0".
        strategyReportData.setLastUpdateTime("" + Utils.getStrategyLastUpdateTime(mContext));
        return strategyReportData;
    }

    /**
     * Defaults to allowing the package: true comes back when the strategy or its scanner data is
     * missing, the channel list is empty, the channel is listed, the list URL is empty, the
     * package set is empty, or anything throws. The only false result is a non-empty package set
     * that lacks pkgName.
     */
    @Override
    public boolean isApkInWhiteList(String channel, String pkgName) {
        boolean havePermission = true;
        try {
            Logger.debug(TAG, "channel>>" + channel + " pkgName>>" + pkgName);
            StrategyResponseData strategyData = obtainStrategy();
            if (strategyData != null && strategyData.getSafeScanerData() != null) {
                //检测渠道是否在白名单中
                if (strategyData.getSafeScanerData().getWhitelistChannel() != null && strategyData.getSafeScanerData().getWhitelistChannel().size() != 0) {
                    // An unlisted channel falls through to the per-package check, which needs the
                    // package list URL to be set.
                    if (!strategyData.getSafeScanerData().getWhitelistChannel().contains(channel)) {
                        if (TextUtils.isEmpty(strategyData.getSafeScanerData().getWhitelistUrl())) {
                            Logger.debug(TAG, "Whitelist url is null");
                            return true;
                        }

                        Logger.debug(TAG, "app is in the channel" + strategyData.getSafeScanerData().getWhitelistChannel().toString());
                        Set<String> pkgs = mIObtainStrategyTask.getWhitelistPkg();
                        // A non-empty cached package set decides the result directly by membership
                        // of pkgName.
                        if (pkgs != null && pkgs.size() != 0) {
                            Logger.debug(TAG, " whitelist:" + pkgs.toString());
                            return pkgs.contains(pkgName);
                        } else {
                            Logger.debug(TAG, "whitelistPkg is null");
                            // With no cached package set, a background fetch of the list is
                            // started and this call still answers true, so packages are only
                            // filtered once the set has been loaded.
                            doReqWhitelistPkg(strategyData.getSafeScanerData().getWhitelistUrl());
                            return true;
                        }
                    } else {
                        Logger.debug(TAG, "app is in the channel" + strategyData.getSafeScanerData().getWhitelistChannel().toString());
                    }
                } else {
                    Logger.debug(TAG, "WhitelistChannel is null");
                }
            } else {
                Logger.debug(TAG, "StrategyResponseData or SafeScanerData is null");
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return havePermission;
    }

    /**
     * Runs the package-list request on the ThreadPoolTool pool, so the caller returns without
     * waiting; failures are only logged and leave the cached set as it was.
     */
    private void doReqWhitelistPkg(final String url) {
        if (mIReqStrategyTask != null && !TextUtils.isEmpty(url)) {
            ThreadPoolTool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.debug(TAG, "doReqWhitelistPkg");
                        mIReqStrategyTask.doReqWhitelistPkg(url);
                    } catch (Exception e) {
                        Logger.error(TAG, "", e);
                    }
                }
            });

        }
    }

    /**
     * Assembles the strategy request from app, SDK, locale, device id, OS, screen, network and
     * selected third-party package data. The object is created before any helper call, so an
     * exception part way through still returns a partly filled request rather than null.
     */
    private StrategyRequestData getStrategyRequestData() {
        StrategyRequestData strategyRequestData = null;
        try {
            strategyRequestData = new StrategyRequestData();
            strategyRequestData.setApiVer(100);
            AppInfoData appInfoData = new AppInfoData();
            appInfoData.setAppId(mAppId);
            PkgInfoData appPkgInfoData = new PkgInfoData();
            appPkgInfoData.setPkgName(mContext.getPackageName());
            appPkgInfoData.setVerCode(PackageHelper.getVersionCode(mContext, mContext.getPackageName()));
            appPkgInfoData.setVerName(PackageHelper.getVersionName(mContext, mContext.getPackageName()));
            appInfoData.setPkgInfoData(appPkgInfoData);
            strategyRequestData.setAppInfoData(appInfoData);

            SdkInfoData sdkInfoData = new SdkInfoData();
            // SDK version code and name are fixed constants in the request rather than values read
            // at runtime.
            sdkInfoData.setVerCode(1586);
            sdkInfoData.setVerName("overseas-ad-strategy-1.5.8.6");
            strategyRequestData.setSdkInfoData(sdkInfoData);

            LocalInfoData localInfoData = new LocalInfoData();
            localInfoData.setCountry(AdUtils.getCountry2());
            localInfoData.setLanguage(AdUtils.getLanguage2());
            String reg = RegionHelper.getRegion(mContext);
            localInfoData.setRegion(reg);
            strategyRequestData.setLocalInfoData(localInfoData);

            DevIdData devIdData = new DevIdData();
            devIdData.setImei(IdentifierHelper.getInstance(mContext).getImei());
            devIdData.setAnId(IdentifierHelper.getInstance(mContext).getAndroidId(mContext));
            devIdData.setMac(IdentifierHelper.getInstance(mContext).getMac(mContext));
            devIdData.setUa(Utils.getUserAgent());

            // The four id lookups are timed together so their total cost appears in the debug log.
            long start = System.currentTimeMillis();
            String ouId = IdUtils.getOuId(mContext);
            String duId = IdUtils.getDuId(mContext);
            String guId = IdUtils.getGuId(mContext);
            String gaId = IdUtils.getGaId(mContext);
            devIdData.setOuId(ouId);
            devIdData.setDuId(duId);
            devIdData.setGuId(guId);
            Logger.debug(TAG, "openId:ouId=" + ouId + " duId="+duId+" guId="+guId+",gaId"+gaId + ",costTime>>" + (System.currentTimeMillis() - start));

            devIdData.setGaId(gaId);

            DevOsData devOsData = new DevOsData();
            devOsData.setAnVer(AdUtils.getAndroidOsVersion());
            devOsData.setOsVer(AdUtils.getBuildDisplayId());
            devOsData.setRomVer(AdUtils.getRomVersion());

            DevScreenData devScreenData = new DevScreenData();
            devScreenData.setWidth(AdUtils.getScreenWidth(mContext));
            devScreenData.setHeight(AdUtils.getScreenHeight(mContext));
            devScreenData.setDensity(mContext.getResources().getDisplayMetrics().density);

            DevStatusData devStatusData = new DevStatusData();
            devStatusData.setOperator(OperatorHelper.getOperator(mContext));
            devStatusData.setNetType(Utils.getNetType(mContext));

            DevInfoData devInfoData = new DevInfoData();
            devInfoData.setDevIdData(devIdData);
            devInfoData.setDevOsData(devOsData);
            devInfoData.setDevScreenData(devScreenData);
            devInfoData.setDevStatusData(devStatusData);
            devInfoData.setModel(AdUtils.getModel());
            // Build.MANUFACTURER is replaced by an empty string when null so the maker field is
            // always set.
            devInfoData.setMaker(Build.MANUFACTURER != null ? Build.MANUFACTURER : "");
            devInfoData.setBrand(BrandTool.getBrand(mContext));
            strategyRequestData.setDevInfoData(devInfoData);

            // Two fixed package names are reported with the version name and code that
            // PackageHelper gives for each, in the order they are added below.
            final List<PkgInfoData> thirdPkgInfoDatas = new LinkedList<PkgInfoData>();
            PkgInfoData facebookPkgInfoData = new PkgInfoData();
            facebookPkgInfoData.setPkgName("com.facebook.katana");
            facebookPkgInfoData.setVerName(PackageHelper.getVersionName(mContext, "com.facebook.katana"));
            facebookPkgInfoData.setVerCode(PackageHelper.getVersionCode(mContext, "com.facebook.katana"));

            PkgInfoData googlePlayPkgInfoData = new PkgInfoData();
            googlePlayPkgInfoData.setPkgName("com.android.vending");
            googlePlayPkgInfoData.setVerName(PackageHelper.getVersionName(mContext, "com.android.vending"));
            googlePlayPkgInfoData.setVerCode(PackageHelper.getVersionCode(mContext, "com.android.vending"));
            thirdPkgInfoDatas.add(facebookPkgInfoData);
            thirdPkgInfoDatas.add(googlePlayPkgInfoData);
            strategyRequestData.setThirdPkgInfoData(thirdPkgInfoDatas);
            strategyRequestData.setExt("");
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }

        Logger.debug(TAG, "getStrategyRequestData=" + (strategyRequestData != null ? strategyRequestData.toString() : "null"));
        return strategyRequestData;
    }

    /**
     * Gives null rather than an empty map when the strategy is missing, its channel app map is
     * null or has no entries, or the lookup throws.
     */
    @Override
    public Map<Integer, ChannelAppInfoData> getChannelAppInfoDataMap() {
        Map<Integer, ChannelAppInfoData> channelAppInfoDataMap = null;
        try {
            StrategyResponseData strategyData = obtainStrategy();
            if (strategyData != null && strategyData.getChannelAppInfoDataMap() != null && strategyData.getChannelAppInfoDataMap().size() > 0) {
                channelAppInfoDataMap = strategyData.getChannelAppInfoDataMap();
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        Logger.debug(TAG, "getChannelAppInfoDataMap.size="+(channelAppInfoDataMap != null ? channelAppInfoDataMap.size() : "null"));
        return channelAppInfoDataMap;
    }

    @Override
    public void getChannelAppInfoDataMap(final StrategyCallback.ChannelAppInfoCallback callback) {
        if (mIObtainStrategyTask != null && callback != null) {
            mIObtainStrategyTask.doObtain(new StrategyCallback.StrategyRspCallback() {
                @Override
                public void strategyRspCallback(StrategyResponseData strategyData) {
                    Map<Integer, ChannelAppInfoData> channelAppInfoDataMap = null;
                    if (strategyData != null && strategyData.getChannelAppInfoDataMap() != null && strategyData.getChannelAppInfoDataMap().size() > 0) {
                        channelAppInfoDataMap = strategyData.getChannelAppInfoDataMap();
                    }
                    callback.channelAppInfoCallback(channelAppInfoDataMap);
                    Logger.debug(TAG, "getChannelAppInfoDataMap.size="+(channelAppInfoDataMap != null ? channelAppInfoDataMap.size() : "null"));
                }
            });
        }
    }

    /**
     * 按策略为广告位选出渠道和创意，返回 {错误码, 渠道id, 创意id}
     */
    @Override
    public int[] getChannelAndCreative(String posId, int channelId) {
        // Slot 0 starts at 10001 and stays so only if an exception is thrown before any branch
        // sets it. The branches set 10002 when there is no strategy, 10003 when posId has no
        // entry, 10004 when status is not 1 or the entry is invalid, 10005 when it has no
        // channels, and 10000 otherwise.
        int[] channelAndCreative = new int[3];
        channelAndCreative[0] = 10001;
        channelAndCreative[1] = 0;//媒体id(穿山甲/facebook...)
        channelAndCreative[2] = 0;//广告id

        try {
            StrategyResponseData strategyData = obtainStrategy();
            if (strategyData != null) {
                if (strategyData.getPosIdInfoDataMap() != null && strategyData.getPosIdInfoDataMap().containsKey(posId) && strategyData.getPosIdInfoDataMap().get(posId) != null) {
                    PosIdInfoData posIdInfoData = strategyData.getPosIdInfoDataMap().get(posId);
                    Logger.debug(TAG, posIdInfoData.toString());
                    if (posIdInfoData.getStatus() == 1 && posIdInfoData.isValid()) {
                        if (posIdInfoData.getChannelPosInfoDataMap() != null && posIdInfoData.getChannelPosInfoDataMap().size() > 0) {
                            // 10000 is set before the channel is drawn, so a draw that picks
                            // nothing still reports 10000 with channel 0, and
                            // isValidChannelAndCreative() then rejects it.
                            channelAndCreative[0] = 10000;
                            // 只有一个渠道
                            if (posIdInfoData.getChannelPosInfoDataMap().size() == 1) {
                                // A single channel is taken as is, without looking at its percent
                                // or at channelId.
                                channelAndCreative[1] = posIdInfoData.getChannelPosInfoDataMap().keySet().iterator().next();
                            } else {
                                int random = 0;
                                int index = 0;
                                int totalPercent = 0;
                                int channels[] = null;
                                int percents[] = null;
                                channels = new int[posIdInfoData.getChannelPosInfoDataMap().size()];
                                percents = new int[posIdInfoData.getChannelPosInfoDataMap().size()];

                                Iterator iterator = posIdInfoData.getChannelPosInfoDataMap().entrySet().iterator();
                                // channelId limits the draw to one channel key only when it is 1
                                // to 10; 0 and any out-of-range value mean every channel takes
                                // part.
                                if (channelId >= 0 && channelId <= 10) {
                                    //do nothing
                                } else {
                                    channelId = 0;
                                }
                                while (iterator.hasNext()) {
                                    Map.Entry<Integer, ChannelPosInfoData> entry = (Map.Entry<Integer, ChannelPosInfoData>) iterator.next();
                                    // With a filter, only the matching entry fills the arrays; the
                                    // other slots stay 0. For channelId 3 over {3:40, 5:60}, only
                                    // channels[0]=3 and percents[0]=40 are set, so every draw
                                    // below 40 picks 3.
                                    if (0 != channelId && channelId != entry.getKey()) {
                                        continue;
                                    }
                                    channels[index] = entry.getKey();
                                    // percents holds running totals, so each slot marks the upper
                                    // edge of its channel's band. For {A:30, B:70} the arrays
                                    // become channels [A, B] and percents [30, 100].
                                    totalPercent += entry.getValue().getPercent();
                                    percents[index] = totalPercent;
                                    Logger.debug(TAG, "channels[" + index + "]=" + channels[index] + ",percents[" + index + "]=" + percents[index]);
                                    index++;
                                }

                                // A zero total, from zero percents or a filter that matched
                                // nothing, skips the draw and leaves channel 0; it also keeps
                                // getRandom() from being called with a bound of 0.
                                if (totalPercent > 0) {
                                    // [0, totalPercent)
                                    random = getRandom(totalPercent);
                                    Logger.debug(TAG, "random=" + random);
                                    // The draw lands in the band whose edges bracket it: with
                                    // percents [30, 100], values 0 to 29 pick A and 30 to 99 pick
                                    // B.
                                    if (random < percents[0]) {
                                        channelAndCreative[1] = channels[0];
                                    } else {
                                        for (int i = 1; i < percents.length; i++) {
                                            if (percents[i - 1] <= random && random < percents[i]) {
                                                channelAndCreative[1] = channels[i];
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // The creative is only chosen when the picked channel is a key of the
                            // map; channel 0 from an empty draw usually is not, leaving creative
                            // 0.
                            if (posIdInfoData.getChannelPosInfoDataMap().containsKey(channelAndCreative[1])) {
                                channelAndCreative[2] = getCreative(posIdInfoData.getChannelPosInfoDataMap().get(channelAndCreative[1]));
                            }

                        } else {
                            channelAndCreative[0] = 10005;
                        }
                    } else {
                        channelAndCreative[0] = 10004;
                    }
                } else {
                    channelAndCreative[0] = 10003;
                }
            } else {
                channelAndCreative[0] = 10002;
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        Logger.debug(TAG, "getChannelAndCreative errCode=" + channelAndCreative[0] + ",channel=" + channelAndCreative[1] + ",creative=" + channelAndCreative[2]);
        return channelAndCreative;
    }

    /**
     * Returns the entry only when it exists and isValid() holds; every other case, including a
     * missing map, a missing strategy or an exception, returns null.
     */
    @Override
    public PosIdInfoData getPosIdInfoData(String posId) {
        try {
            Logger.debug(TAG, "getPosIdInfoData...posId is " + posId);
            StrategyResponseData strategyResponseData = obtainStrategy();
            if (strategyResponseData != null) {
                if (strategyResponseData.getPosIdInfoDataMap() != null) {
                    PosIdInfoData posIdInfoData = strategyResponseData.getPosIdInfoDataMap().get(posId);
                    if (posIdInfoData != null) {
                        Logger.debug(TAG, "getPosIdInfoData...posId=" + posId + ",invalidTime=" + posIdInfoData.getInvalidTime());
                        if (posIdInfoData.isValid()) {
                            Logger.debug(TAG, "getPosIdInfoData...strategy is valid, return posIdInfoData!");
                            return posIdInfoData;
                        } else {
                            Logger.debug(TAG, "getPosIdInfoData...strategy is invalid, force doRequest new strategy, return null!");
                            // An invalid entry triggers a new request with true as the second
                            // argument, while a missing entry below uses false; both paths still
                            // return null for this call.
                            mIReqStrategyTask.doRequest(getStrategyRequestData(), true);
                        }
                    } else {
                        Logger.debug(TAG, "getPosIdInfoData...strategy is invalid and posIdInfoData is null, doRequest new strategy, return null!");
                        mIReqStrategyTask.doRequest(getStrategyRequestData(), false);
                    }
                } else {
                    Logger.debug(TAG, "getPosIdInfoData...posIdInfoDataMap is null!");
                }
            } else {
                Logger.debug(TAG, "getPosIdInfoData...strategyResponseData is null!");
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return null;
    }

    /**
     * Returns an empty string unless a valid entry for posId has a channel entry for channelId.
     */
    @Override
    public String getThirdPosIdByChannel(String posId, int channelId, int creativeId) {
        String thirdPosId = "";
        try {
            PosIdInfoData posIdInfoData = getPosIdInfoData(posId);
            if (posIdInfoData != null && posIdInfoData.isValid()) {
                // posIdInfoData.getChannelPosInfoDataMap()有可能为null
                if (posIdInfoData.getChannelPosInfoDataMap() != null && posIdInfoData.getChannelPosInfoDataMap().get(channelId) != null) {
                    // Channel 5 reads the position id stored on the channel entry and ignores
                    // creativeId; every other channel reads it from the matching creative.
                    if (channelId == 5) {
                        thirdPosId = posIdInfoData.getChannelPosInfoDataMap().get(channelId).getPosId();
                    } else {
                        Map<Integer, CreativeInfoData> creativeInfoDataMap = posIdInfoData.getChannelPosInfoDataMap().get(channelId).getCreativeInfoDataMap();
                        if (creativeInfoDataMap != null && creativeInfoDataMap.size() > 0) {
                            CreativeInfoData creativeInfoData = creativeInfoDataMap.get(creativeId);
                            if (creativeInfoData != null) {
                                thirdPosId = creativeInfoData.getCreativePosId();
                                if (!TextUtils.isEmpty(thirdPosId)) {
                                    // All spaces are removed from the creative's position id, so
                                    // "12 34" becomes "1234".
                                    thirdPosId = thirdPosId.replaceAll(" ", "");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return thirdPosId;
    }

    // 生成 bound 以内的随机整数
    private int getRandom(int bound) {
        // Random.nextInt() throws for a bound of 0 or less; each caller here checks totalPercent >
        // 0 before calling.
        return mRandom.nextInt(bound);
    }

    /**
     * Uses the same running-total draw as the channel pick, over every creative with no filter.
     * Returns 0 when the map is null or empty, when percents sum to 0, or on an exception; a
     * single creative is returned without a draw.
     */
    private int getCreative(ChannelPosInfoData channelPosInfo) {
        int creative = 0;
        try {
            if (channelPosInfo != null && channelPosInfo.getCreativeInfoDataMap() != null && channelPosInfo.getCreativeInfoDataMap().size() > 0) {
                if (channelPosInfo.getCreativeInfoDataMap().size() == 1) {
                    creative = channelPosInfo.getCreativeInfoDataMap().keySet().iterator().next();
                } else {

                    int random = 0;
                    int index = 0;
                    int totalPercent = 0;
                    int creatives[] = null;
                    int percents[] = null;
                    creatives = new int[channelPosInfo.getCreativeInfoDataMap().size()];
                    percents = new int[channelPosInfo.getCreativeInfoDataMap().size()];

                    Iterator iterator = channelPosInfo.getCreativeInfoDataMap().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, CreativeInfoData> entry = (Map.Entry<Integer, CreativeInfoData>) iterator.next();
                        creatives[index] = entry.getKey();
                        totalPercent += entry.getValue().getPercent();
                        percents[index] = totalPercent;
                        Logger.debug(TAG, "creatives[" + index + "]=" + creatives[index] + ",percents[" + index + "]=" + percents[index]);
                        index++;
                    }
                    // For creatives {7:1, 9:3} the running totals are [1, 4], so a draw of 0 picks
                    // 7 and draws of 1 to 3 pick 9.
                    if (totalPercent > 0) {
                        random = getRandom(totalPercent);
                        Logger.debug(TAG, "random=" + random);
                        if (random < percents[0]) {
                            creative = creatives[0];
                        } else {
                            for (int i = 1; i < percents.length; i++) {
                                if (percents[i - 1] <= random && random < percents[i]) {
                                    creative = creatives[i];
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        Logger.debug(TAG, "getCreative=" + creative);
        return creative;
    }

    @Override
    public boolean isValidChannelAndCreative(int[] channelAndCreative) {
        boolean isValid = true;
        if (channelAndCreative == null || channelAndCreative.length != 3 ||
                10000 != channelAndCreative[0] ||
                channelAndCreative[1] == 0 || channelAndCreative[2] == 0) {
            isValid = false;
        }
        Logger.debug(TAG, "channelAndCreative.length=" + (channelAndCreative != null ? channelAndCreative.length : null) + " isValidChannelAndCreative=" + isValid);
        return isValid;
    }

    @Override
    public Map<Integer, Integer> getAllChannelPercentsByPosId(String posId) {
        Map<Integer, Integer> channelMap = new HashMap<Integer, Integer>(3);
        try {
            PosIdInfoData posIdInfoData = getPosIdInfoData(posId);
            if (posIdInfoData != null && posIdInfoData.getStatus() == 1 && posIdInfoData.isValid()) {
                Logger.debug(TAG, posIdInfoData.toString());
                if (posIdInfoData.getChannelPosInfoDataMap() != null && posIdInfoData.getChannelPosInfoDataMap().size() > 0) {
                    // The one-channel branch and the loop store the same channel-to-percent pairs;
                    // either way the map mirrors the position's channel map.
                    if (posIdInfoData.getChannelPosInfoDataMap().size() == 1) {
                        Integer channel = posIdInfoData.getChannelPosInfoDataMap().keySet().iterator().next();
                        Integer percent = posIdInfoData.getChannelPosInfoDataMap().values().iterator().next().getPercent();
                        channelMap.put(channel, percent);
                    } else {
                        for (Map.Entry<Integer, ChannelPosInfoData> entry: posIdInfoData.getChannelPosInfoDataMap().entrySet()) {
                            channelMap.put(entry.getKey(), entry.getValue().getPercent());
                        }
                    }
                    Logger.debug(TAG, "getAllChannelPercentsByPosId posId=" + posId + ",channelMap=" + channelMap.keySet().toString());
                } else {
                    Logger.debug(TAG, "getAllChannelPercentsByPosId ...channelPosInfoDataMap is null!");
                }
            } else {
                Logger.debug(TAG, "getAllChannelPercentsByPosId ...posIdInfoData is null!");
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return channelMap;
    }

    @Override
    public int[] getChannelAndCreativeByChannelPercents(String posId, Map<Integer, Integer> channelMap) {
        int[] channelAndCreative = new int[3];
        channelAndCreative[0] = 10001;
        channelAndCreative[1] = 0;//媒体id(穿山甲/facebook...)
        channelAndCreative[2] = 0;//广告id

        try {
            StrategyResponseData strategyData = obtainStrategy();
            if (strategyData != null) {
                if (strategyData.getPosIdInfoDataMap() != null && strategyData.getPosIdInfoDataMap().get(posId) != null) {
                    PosIdInfoData posIdInfoData = strategyData.getPosIdInfoDataMap().get(posId);
                    Logger.debug(TAG, posIdInfoData.toString());
                    if (posIdInfoData.getStatus() == 1 && posIdInfoData.isValid()) {
                        // Unlike getChannelAndCreative(), there is no channelId filter: every
                        // entry in channelMap takes part, and weights of 0 give bands of zero
                        // width that are never picked.
                        if (channelMap != null && channelMap.size() > 0) {
                            channelAndCreative[0] = 10000;
                            // 只有一个渠道
                            if (channelMap.size() == 1) {
                                channelAndCreative[1] = channelMap.keySet().iterator().next();
                            } else {
                                int random = 0;
                                int index = 0;
                                int totalPercent = 0;
                                int channels[] = null;
                                int percents[] = null;
                                channels = new int[channelMap.size()];
                                percents = new int[channelMap.size()];

                                Iterator<Map.Entry<Integer, Integer>> iterator = channelMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<Integer, Integer> entry = iterator.next();
                                    channels[index] = entry.getKey();
                                    // Weights come from the caller's map, for example one built by
                                    // getAllChannelPercentsByPosId(); with {1:50, 2:50} the totals
                                    // are [50, 100].
                                    totalPercent += entry.getValue();
                                    percents[index] = totalPercent;
                                    Logger.debug(TAG, "channels[" + index + "]=" + channels[index] + ",percents[" + index + "]=" + percents[index]);
                                    index++;
                                }

                                if (totalPercent > 0) {
                                    // [0, totalPercent)
                                    random = getRandom(totalPercent);
                                    Logger.debug(TAG, "random=" + random);
                                    if (random < percents[0]) {
                                        channelAndCreative[1] = channels[0];
                                    } else {
                                        for (int i = 1; i < percents.length; i++) {
                                            if (percents[i - 1] <= random && random < percents[i]) {
                                                channelAndCreative[1] = channels[i];
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // A channel the caller weighted but the strategy lacks keeps code
                            // 10000 with creative 0, which isValidChannelAndCreative() rejects.
                            if (posIdInfoData.getChannelPosInfoDataMap().containsKey(channelAndCreative[1])) {
                                channelAndCreative[2] = getCreative(posIdInfoData.getChannelPosInfoDataMap().get(channelAndCreative[1]));
                            }

                        } else {
                            channelAndCreative[0] = 10005;
                        }
                    } else {
                        channelAndCreative[0] = 10004;
                    }
                } else {
                    channelAndCreative[0] = 10003;
                }
            } else {
                channelAndCreative[0] = 10002;
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        Logger.debug(TAG, "getChannelAndCreativeByChannelPercents errCode=" + channelAndCreative[0] + ",channel=" + channelAndCreative[1] + ",creative=" + channelAndCreative[2]);
        return channelAndCreative;
    }
}
