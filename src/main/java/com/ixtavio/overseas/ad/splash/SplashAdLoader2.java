/*
 * Declares the splash-ad loader contract: one-time setup, exit with a callback, a view builder,
 * and several ways to fetch ad data. The fetch methods differ in where data comes from: the cache
 * only, the cache plus a realtime update, or the cache plus an online pull under a time-out when
 * the cached ad has expired. Each can return the entity directly or hand it to an
 * ISplashDataListener. Each can also take an ISplashEntityFiler to pick specific ads.
 */
package com.ixtavio.overseas.ad.splash;

import com.ixtavio.overseas.ad.api.splash.params.ISplashAd;
import com.ixtavio.overseas.ad.api.splash.params.ISplashDataListener;
import com.ixtavio.overseas.ad.api.splash.params.ISplashEntityFiler;
import com.ixtavio.overseas.ad.api.splash.params.ISplashExitListener;
import com.ixtavio.overseas.ad.api.splash.params.SplashAdEntity;

/**
 * SplashAdLoaderImpl implements every method here by forwarding to ACSManager with its slot id and
 * wrapping the results in SplashAdEntity.
 */
public interface SplashAdLoader2 {

  /**
   * 初始化开屏广告。
   */
  void initSplash();

  /**
   * 退出splash开屏广告
   */
  void exitSplash(ISplashExitListener exitListener);


  /**
   * 获取ISplashAd对象
   */
  ISplashAd obtainSplashAd();

  /**
   * 获取开屏广告数据
   */

  SplashAdEntity obtainAdData();


  /**
   * 获取SplashAdEntity数据
   * @param filter 过滤具体的广告
   */

  SplashAdEntity obtainAdData(ISplashEntityFiler filter);



  /**
   * 获取缓存，并进行实时更新
   */

  SplashAdEntity obtainAdDataRealtime();

  /**
   * 获取缓存，并进行实时更新 ，以及过滤
   */

  SplashAdEntity obtainAdDataRealtime(ISplashEntityFiler filter);

  /**
   * 获取缓存，并进行实时更新，结果通过listener返回。
   */
  void obtainAdDataRealtime(ISplashDataListener listener);

  /**
   * 获取缓存，并进行实时更新，结果通过listener返回，以及过滤
   */
  void obtainAdDataRealtime(ISplashDataListener listener, ISplashEntityFiler filter);

  /**
   * 获取operation的配置
   */
  SplashAdEntity obtainOperationData();

  /**
   * 获取缓存。如果广告已过期。则在线拉取广告
   */
  SplashAdEntity obtainAdDataOnline(long timeOut);


  /**
   * 获取缓存。如果广告已过期。则在线拉取广告，结果通过listener返回
   */
  void obtainAdDataOnline(long timeOut, ISplashDataListener listener);



  /**
   * 获取缓存。如果广告已过期。则在线拉取广告，以及过滤
   */
  SplashAdEntity obtainAdDataOnline(long timeOut, ISplashEntityFiler filter);

  /**
   * 获取缓存。如果广告已过期。则在线拉取广告，结果通过listener返回，以及过滤
   */
  void obtainAdDataOnline(long timeOut, ISplashDataListener listener, ISplashEntityFiler filter);

}
