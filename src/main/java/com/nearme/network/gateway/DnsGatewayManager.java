/*
 * Tracks DNS avoidance commands that the gateway sends in response headers, and caches the IDC
 * name each host reports. A command and its version are persisted in SharedPreferences. init
 * reloads them and replays the stored command, and handleGatewayCommand applies only a newer
 * version taken from a response. Commands are reduced to their low three bits and forwarded to
 * HttpDnsManager.performGslbCmd. init must run before handleGatewayCommand, because it opens the
 * preferences that saving relies on.
 */
package com.nearme.network.gateway;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nearme.common.util.Singleton;
import com.nearme.network.httpdns.HttpDnsManager;
import com.nearme.network.util2.NetLog;
import com.nearme.network.util2.NetworkEnv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.internal.Util;

public final class DnsGatewayManager {

    // 采用单例模式的实现
    public static DnsGatewayManager getInstance() {
        // The singleton ignores its context argument, so null is passed.
        return singleton.getInstance(null);
    }

    private static Singleton<DnsGatewayManager, Context> singleton = new Singleton<DnsGatewayManager, Context>() {
        @Override
        protected DnsGatewayManager create(Context ctx) {
            return new DnsGatewayManager();
        }
    };

    // 私有构造函数
    private DnsGatewayManager() {
    }

    // 有效的DNS网关命令
    public static int[] validCommands = {0, 1, 2, 3};

    private Context context;

    private SharedPreferences prefs;

    /**
     * -1 marks a command not yet loaded from preferences; init replaces it with the stored value
     * or 0.
     */
    private int gatewayCommand = -1;

    private long gatewayVersion = -1;

    /**
     * 初始化DnsGatewayCommand从Preference
     */
    public void init() {
        this.context = NetworkEnv.getContext();
        prefs = this.context.getSharedPreferences("gateway_command", Context.MODE_PRIVATE);
        this.gatewayCommand = prefs.getInt("DnsGatewayCmd", 0);
        this.gatewayVersion = prefs.getLong("DnsGatewayVersion", 0);
        NetLog.info("httpdns", "initGatewayCommand [" + gatewayCommand + "," + gatewayVersion + "]");
        // With isInit true, performGslbCmd only sets the forbidden flag and does not clear caches
        // or start a query.
        dispatchCommand(gatewayCommand, true, false);
    }

    /**
     * Maps host name to the last non-empty "ols" header value; ConcurrentHashMap lets cacheIdc and
     * getIdc run on different threads without locking, and the empty-domain check keeps null keys
     * out.
     */
    private Map<String, String> idcCache = new ConcurrentHashMap<String, String>();

    public String getIdc(String domain) {
        return idcCache.get(domain);
    }

    public void cacheIdc(Response response) {
        if (!TextUtils.isEmpty(response.header("ols"))) {
            // The Host request header is preferred; otherwise the URL host is used, but an IP
            // literal yields no entry.
            String domain = response.request().header("host");

            if (TextUtils.isEmpty(domain)) {
                domain = response.request().url().host();
                if (Util.verifyAsIpAddress(domain))
                    domain = null;
            }

            if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(response.header("ols"))) {
                String idc = response.header("ols");
                NetLog.debug("network", "cacheIdc : " + domain + "#" + idc);
                idcCache.put(domain, idc);
            }
        }
    }

    /**
     * 处理网关通过ocd以及ogv这两个反馈头发出的DNS规避命令
     */
    public synchronized void handleGatewayCommand(Response res) {
        if (res == null)
            return;

        try {
            // A missing header gives parseInt(null), which throws NumberFormatException and is
            // silently ignored below.
            int svrCmd = Integer.parseInt(res.header("ocd"));
            long svrVer = Long.parseLong(res.header("ogv"));

            // 版本号不合法，不处理
            if (svrVer <= 0 || svrCmd < 0)
                return;

            // 读取本地配置
            if (-1 == gatewayCommand) {
                gatewayCommand = prefs.getInt("DnsGatewayCmd", 0);
                gatewayVersion = prefs.getInt("DnsGatewayVersion", 0);
            }

            // Example: stored version 0 and a response with ogv=5, ocd=1 saves [1,5] and
            // dispatches with isFirst true, so caches are cleared but no query is forced; a later
            // ogv=5 is ignored, and ogv=6 dispatches with isFirst false.
            if (gatewayVersion <= 0) {
                // 本地版本号不存在，保存服务器的版本号
                NetLog.warn("httpdns",
                        "handleGatewayCommand first recv#local([" + this.gatewayCommand + "," + this.gatewayVersion
                                + "], svr[" + svrCmd + "," + svrVer + "]");
                saveGatewayCommand(svrCmd, svrVer);
                dispatchCommand(svrCmd, false, true);
            } else if (svrVer > gatewayVersion) {
                NetLog.warn("httpdns", "handleGatewayCommand new version#local([" + this.gatewayCommand + ","
                        + this.gatewayVersion + "], svr[" + svrCmd + "," + svrVer + "]");
                saveGatewayCommand(svrCmd, svrVer);
                dispatchCommand(svrCmd, false, false);
            }

        } catch (NumberFormatException e) {
            // 服务器下发的命令结构错误，不做任何处理
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates memory first, then persists both values so init can replay the command after a
     * restart.
     */
    private synchronized void saveGatewayCommand(int gw_cmd, long gw_ver) {
        this.gatewayCommand = gw_cmd;
        this.gatewayVersion = gw_ver;

        prefs.edit().putInt("DnsGatewayCmd", this.gatewayCommand).apply();
        prefs.edit().putLong("DnsGatewayVersion", gw_ver).apply();
    }

    private static void dispatchCommand(int gatewayCommand, boolean isInit, boolean isFirst) {
        // 命令分解
        int cmdCode = gatewayCommand & 7;
        // Example: command 9 gives 9 & 7 = 1; results 4 to 7 are dropped by performGslbCmd because
        // they are not in validCommands.
        HttpDnsManager.getInstance().performGslbCmd(cmdCode, isInit, isFirst);
    }
}
