package com.ixtavio.overseas.ad.entry.nv.interapi;

/**
 * 监听广告结果的回调
 */
public interface INativeEntryAdListener {
    /**
     * 广告数据返回回调
     *@param data
     */
    void onSuccess(NativeEntryData data);

    /**
     * 广告数据获取异常返回回调
     * @param errorCode
     * @param pkgName
     * @param errorMsg
     */
    void onError(int errorCode, String pkgName, String errorMsg);
}
