/*
 * Base for ad units: holds the context and load config and calls the subclass init hook during
 * construction.
 */
package com.oppo.acs.ad;

import android.content.Context;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.util.Logger;

/**
 * 广告单元统一抽象类
 */
public abstract class BaseAd {
    private static final String logTag = "a";

    // 上下文
    protected Context context;
    // 加载广告时的配置
    protected ACSConfig config;

    /**
     * 功能：广告对象构造器<br>
     *
     * @param context   上下文
     * @param acsConfig 广告加载配置
     */
    public BaseAd(Context context, ACSConfig acsConfig) {
        this.context = context;
        this.config = acsConfig;
        // init() runs inside this constructor, before any subclass constructor assigns its own
        // fields such as pId, so init must not read them.
        init();

        Logger.info(logTag, "init BaseAd");
    }

    /**
     * 功能：初始化广告展示View<br>
     */
    protected abstract void init();
}
