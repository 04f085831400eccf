package com.heytap.webview.extension.jsapi;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

/**
 * JsApi提供宿主信息的接口类
 */
public interface IJsApiFragmentInterface {

    /**
     * 获取该fragment的Context
     *
     * @return 宿主活动
     */
    FragmentActivity getActivity();

    /**
     * 拉起宿主拉起执行一个活动的接口
     *
     * @param intent   请求启动的Intent
     * @param code     请求码
     * @param observer 请求结果的监听器
     */
    void startActivityForResult(Intent intent, int code, IWaitForResultObserver observer);

    /**
     * 向宿主提出获取权限的请求
     *
     * @param code        请求码
     * @param permissions 提出的权限
     * @param observer    请求结果的监听器
     */
    void requestPermissions(int code, String[] permissions, IWaitForPermissionObserver observer);

    /**
     * 添加宿主的生命周期监听器
     *
     * @param observer 生命周期的观察者
     */
    void addLifecycleObserver(LifecycleObserver observer);

    /**
     * 删除宿主的生命周期监听器
     *
     * @param observer 生命周期的观察者
     */
    void removeLifecycleObserver(LifecycleObserver observer);

    /**
     * 获取对应子类的WebView
     *
     * @param clazz 要获取的WevView的类型
     */
    <T extends WebView> T getWebView(Class<T> clazz);
}
