/*
 * Requests an ad for one position id and, when a load result arrives, either keeps a rewarded ad
 * in a static field or renders a card into the host ViewGroup. requestAd builds a
 * NativeEntryAdLoader wired to nativeAdListener. Its onSuccess callback picks showMixAd for a
 * self-operated ad (AdData) or showNativeAd and showNativeAdView for a third-party NativeAd. Every
 * statistic event reads the shared reportParams map, which each step fills further. The visible
 * and exposed flags make the exposure event fire once the ad is both rendered and visible. Clicks
 * on self-operated views go through clickListener, which picks a deeplink, browser, app launch or
 * store download and reports the click area and action type.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.ixtavio.overseas.ad.api.AdLoaderManager;
import com.ixtavio.overseas.ad.api.nt.params.AdChoicesView;
import com.ixtavio.overseas.ad.api.nt.params.AdMediaView;
import com.ixtavio.overseas.ad.api.nt.params.IOnAdViewClick;
import com.ixtavio.overseas.ad.api.nt.params.NativeAd;
import com.ixtavio.overseas.ad.api.nt.params.NativeAdLayout;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdResponse;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.AdData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.AdPosData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MatData;
import com.ixtavio.overseas.ad.entry.nv.api.NativeEntryAdLoader;
import com.ixtavio.overseas.ad.entry.nv.api.params.NativeEntryParams;
import com.ixtavio.overseas.ad.entry.nv.api.params.ReqNativeAdParams;
import com.ixtavio.overseas.ad.entry.nv.interapi.INativeEntryAdListener;
import com.ixtavio.overseas.ad.entry.nv.interapi.NativeEntryData;
import com.ixtavio.overseas.ad.interapi.nt.params.IAdListener;
import com.ixtavio.overseas.ad.interapi.nt.params.IRewardedAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NativeAdController {

  /**
   * Set only in onSuccess when the position is TASK_AD_ID. It is static, so any caller can check
   * isRewardedAdLoaded without holding the instance that made the request.
   */
  private static IRewardedAd sRewardedAd;

  private NativeEntryAdLoader adLoader;//oppo广告请求对象
  /**
   * Built only while it is still null, so the first controller creates it and every later loader
   * reuses the same parameters, including the token read at that moment.
   */
  private static NativeEntryParams sEntryParams;
  private NativeAdLayout nativeAdLayout;//界面布局
  private NativeAd nativeAd;//广告对象
  //自身广告对象
  private AdData adData;

  // 是否预加载
  private boolean preLoad = false;
  /**
   * Stays empty when only the private constructor runs, and requestAd then returns without
   * loading.
   */
  private String posId = "";
  // 是否已上报曝光
  private boolean exposed = false;
  // 是否可以显示
  private boolean visible = false;

  /**
   * Resolved once when the class loads. If neither the isOppo nor the isRealme check matches, the
   * value falls through to BRAND_OF_P.
   */
  public static final String brand = ServerConfig.isOppo() ? AdLoaderManager.BRAND_OF_O
          : ServerConfig.isRealme() ? AdLoaderManager.BRAND_OF_R
          : AdLoaderManager.BRAND_OF_P;

  // 激励视频广告位
  public static final String TASK_AD_ID = "111156";

  // 原生广告位
  public static final String NATIVE_CARD_HOST_AD_ID = "89520";

  /**
   * Host container that rendered ads are added to. It is null for preload-only instances, and the
   * show methods rely on preLoad to avoid touching it then.
   */
  private ViewGroup root;
  /**
   * Assigned only by the style-code 5 layout. When the ad has a package, that package is stored as
   * the tag, and refreshInstallState reads it back.
   */
  private Button actionButton;

  Context context;

  /**
   * Consulted by showMixAd when an ad has no target URL and store type 1. If none of these
   * packages is installed, the ad is not rendered.
   */
  private static final String[] marketPackages = new String[] {
    "com.oppo.market",
    "com.heytap.market"
  };

  /**
   * Base constructor that the public constructors chain to. It binds the application context and
   * lazily creates the shared entry parameters.
   */
  private NativeAdController() {
    this.preLoad = true;
    this.context = AppUtil.getAppContext();

    if(sEntryParams == null) {
      sEntryParams = new NativeEntryParams.Builder()
              .setIds(AccountUtils.getToken(context),
                      brand,//品牌ID
                      "10",
                      50,
                      "01",
                      "100",
                      "1")
              .setPkgInfo(context.getPackageName(), //包名
                      PhoneParamsUtils.getAppVersionCode(context),//应用版本code
                      PhoneParamsUtils.getAppVersionName(context)) // 应用版本名称
              .setAdChoicesPlacement(1)// 图标的位置
              .setImageOrientation(1)
              .build();
    }
  }

  /**
   * this(id) sets preLoad to true first, and this line then overrides it. A non-null root gives a
   * display instance (preLoad false), and a null root keeps the instance in preload mode.
   */
  public NativeAdController(ViewGroup root, String id) {
    this(id);
    this.root = root;
    this.preLoad = root == null;
  }

  /**
   * Seeds reportParams with pos_id, so every statistic event sent by this instance carries the
   * position id.
   */
  public NativeAdController(String id) {
    this();
    this.preLoad = true;
    posId = id;
    reportParams.put("pos_id", posId);
  }

  /**
   * Shared by every sendStat call of this instance. Later steps add source_type, type and
   * chain_id, and values from an earlier render stay in the map until overwritten.
   */
  Map<String, String> reportParams = new HashMap<>();
  /**
   * Validates the position and environment, builds a loader and starts a load. The result arrives
   * later through nativeAdListener, not as a return value.
   */
  public void requestAd() {

    if(TextUtils.isEmpty(posId)) {
      // Debug builds fail loudly on a missing position id. Release builds only log it to file and
      // return.
      if(TSpaceLog.DEBUG)
        throw new IllegalArgumentException("mPosId must not be null");
      else
        TSpaceLog.logToFile("INative" , "reqNativeAd, mPosId = " + posId);
      return;
    }

    // Outside oversea builds no loader is created, so no callback ever fires.
    if(!AppUtil.isOversea()) {
      TSpaceLog.logToFile("INative" , "reqNativeAd, only oversea is allowed");
      return;
    }

    // 激励视频在移动网络下需判断是否可以继续请求
    if(TASK_AD_ID.equals(posId) && !PreferenceUtil.isRewardVideoCacheEnabled()
            && NetworkUtil.isMobileNetWork(AppUtil.getAppContext())) {
      TSpaceLog.logToFile("INative" , "reqNativeAd abandon for mobile network and video cache switch off ");
      return;
    }
    // A new loader is built on every call. If the builder throws, the request is dropped and no
    // callback will fire.
    try {
      adLoader = new NativeEntryAdLoader.Builder(context, posId, nativeAdListener)
              .withNativeEntryParams(sEntryParams)
              .build();
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    ReqNativeAdParams.Builder builder;
    // Both branches read from cache, and only the rewarded position also asks for a rewarded ad.
    if (TASK_AD_ID.equals(posId)) {
      builder = new ReqNativeAdParams.Builder()
              .setUseCache(true)
              .setReqRewardAd(true);
    } else {
      builder = new ReqNativeAdParams.Builder()
              .setUseCache(true);
    }

    // The test device list is attached only when the local debug flag is on. Release requests go
    // without it.
    if (TSpaceLog.LOCAL_DEBUG_OPEN) {
      List<String> adxId = new ArrayList<>();
      adxId.add("798FFE69756754FABF57E2C9B127A72F");
      adxId.add("D5F209B41F4733E040A31BE01DF31D86");
      adxId.add("A1F937CD50B09A9815CCAE8AB0931103");
      adxId.add("6ADA99BCF5A3B6DA3129D1CAD54E6FD8");
      adxId.add("70FE0047F57DC2B0602DF065B60DA585");
      builder.setTestDeviceList(adxId);
    }
    ReqNativeAdParams params = builder.build();

    // Starts the asynchronous load. onSuccess or onError of nativeAdListener receives the outcome.
    adLoader.loadAd(params);

    // The request event is sent only by display instances. Preload requests are not counted.
    if(!preLoad) {
      StatisticsUtil2.sendStat(context, "10011", "1012", reportParams, 2);
    }
  }

  public static IRewardedAd getRewardedAd() {
    return sRewardedAd;
  }

  /**
   * Returns false both when no rewarded ad has been stored yet and when the stored one reports it
   * is not loaded.
   */
  public static boolean isRewardedAdLoaded() {
    return sRewardedAd != null && sRewardedAd.isLoaded();
  }

  /**
   * Stays null until showMixAd has taken the first entry of a non-empty ad list.
   */
  public AdData getAdData() {
    return adData;
  }

  /**
   * Sends the exposure event only on a change to visible while exposed is still false. Example: an
   * ad rendered while hidden resets exposed to false, then refreshVisibility(true) sends the event
   * and sets exposed, so a second refreshVisibility(true) sends nothing.
   */
  public void refreshVisibility(boolean visible) {
    this.visible = visible;
    TSpaceLog.logDebug("INative" , "refreshVisibility == " + visible);
    if(this.visible && !exposed) {
      exposed = true;
      StatisticsUtil2.sendStat(context, "10011", "1011", reportParams, 2);
    }
  }

  /**
   * Assigned only in showNativeAdView, so self-operated ads never change its colors.
   */
  ColorButton nativeBtn;
  boolean highlighted;

  /**
   * Always records the state. The colors are applied only when a native call-to-action button
   * exists: solid red with white text when highlighted, pale fill with red text otherwise.
   */
  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
    if (nativeBtn != null) {
      TSpaceLog.logDebug("INative" , "mNativeBtn " + nativeBtn.toString());
      if (this.highlighted) {
        nativeBtn.setDrawableColor(Color.parseColor("#EA3447"));
        nativeBtn.setTextColor(Color.parseColor("#FFFFFF"));
      } else {
        nativeBtn.setDrawableColor(Color.parseColor("#FCE1E4"));
        nativeBtn.setTextColor(Color.parseColor("#EA3447"));
      }
    } else {
      TSpaceLog.logDebug("INative" , "mNativeBtn == null");
    }
  }

  /**
   * Relabels the button as open or install, depending on whether the package stored as its tag is
   * currently installed. The install report below runs whenever a self-operated ad is held,
   * whether or not the label changed.
   */
  public void refreshInstallState() {
    if (actionButton != null && actionButton.getTag() != null
            && actionButton.getTag() instanceof String
            && !TextUtils.isEmpty((String) actionButton.getTag())) {
      if (AppUtil.appExistByPkgName(context, (String) actionButton.getTag())) {
        actionButton.setText(context.getResources().getString(R.string.detail_inner_banner_app_download_open));
      } else {
        actionButton.setText(context.getResources().getString(R.string.use_button_state_install_text));
      }
    }

    if(adData != null)
      adData.reportInstall(context);
  }

  /**
   * Renders a self-operated ad. Any missing level of the response (response, mix data, position
   * data, ad list) ends the method silently, while a non-zero ret shows the server message as a
   * toast.
   */
  private void showMixAd(MixAdResponse mixAdResponse) {

    if(preLoad || mixAdResponse == null)
      return;

    if (mixAdResponse.getRet() != 0) {
      Toast.makeText(context, mixAdResponse.getMsg(), Toast.LENGTH_LONG).show();
      return;
    }

    if(mixAdResponse.getMixAdData() == null)
      return;

    AdPosData adPosData = mixAdResponse.getMixAdData().getPosData();
    if(adPosData == null)
      return;

    List<AdData> ads = adPosData.getAds();
    if(ads == null || ads.size() <= 0)
      return;

    // Only the first ad in the list is used.
    adData = ads.get(0);
    //如果跳转商店，判断是否安装商店
    if(TextUtils.isEmpty(adData.getTargetUrl()) && adData.getStoreType() == 1) {
      // Stops at the first installed store package. When none is found the method returns before
      // inflating anything, although adData has already been assigned.
      boolean marketInstalled = false;
      for (String pkg : marketPackages) {
        if(ApkUtil.hasInstalled(ThemeApp.appContext, pkg)) {
          marketInstalled = true;
          break;
        }
      }
      if(!marketInstalled)
        return;
    }
    //judge the style code
    String code = adData.getStyleCode();

    // Stays true for style 5 even when it has no image. The banner styles reset it and count as
    // shown only when a material image exists.
    boolean isSuccess = true;
    // Marks the render as a self-operated ad, while showNativeAd writes 0.
    reportParams.put("source_type", "1");
    if ("5".equals(code)) {

      // Inflating with attachToRoot set adds the icon layout to root and returns root, so the
      // lookups below search root. Existing children are not removed here, unlike in the native
      // path.
      ViewGroup contentContainer = (ViewGroup) LayoutInflater.from(root.getContext()).inflate(R.layout.mix_ad_icon_layout, root, true);
      TextView mTitle = contentContainer.findViewById(R.id.title_tv);
      TextView mAdvertiser = contentContainer.findViewById(R.id.advertiser_tv);
      TextView mAdvertiserLogo = contentContainer.findViewById(R.id.ad_logo_tv);
      actionButton = contentContainer.findViewById(R.id.action_bn);
      ImageView mediaView = (ImageView) contentContainer.findViewById(R.id.ad_icon);

      reportParams.put("type", "1");
      // Every clickable view shares one listener, which tells the views apart by id to pick the
      // reported click area.
      actionButton.setOnClickListener(clickListener);
      if(adData.getPkg() != null) {
        actionButton.setTag(adData.getPkg());
      }
      mTitle.setOnClickListener(clickListener);
      mAdvertiser.setOnClickListener(clickListener);
      mAdvertiserLogo.setOnClickListener(clickListener);
      mediaView.setOnClickListener(clickListener);

      mTitle.setText(adData.getTitle());
      // Only the first material is loaded, at its original URL.
      if(adData.getMats() != null && adData.getMats().length > 0) {
        MatData mat = adData.getMats()[0];
        ImageLoaderHelper.loadAndShowImage(mat.getUrl(), mediaView, new LoadImageOptions.LoadImageOptionsBuilder().setUrlOriginal(true).build());
        TSpaceLog.logDebug("INative", "url>>" + mat.getUrl());
      }
      // INVISIBLE rather than GONE keeps the layout space when the text is empty.
      if(TextUtils.isEmpty(adData.getAdText())) {
        mAdvertiserLogo.setVisibility(View.INVISIBLE);
      } else {
        mAdvertiserLogo.setVisibility(View.VISIBLE);
        mAdvertiserLogo.setText(adData.getAdText());
      }
      if(TextUtils.isEmpty(adData.getSubTitle())) {
        mAdvertiser.setVisibility(View.INVISIBLE);
      } else {
        mAdvertiser.setVisibility(View.VISIBLE);
        mAdvertiser.setText(adData.getSubTitle());
      }
      actionButton.setText(adData.getBtnText());
    } else if ("11".equals(code) || "12".equals(code) || "13".equals(code)) {

      // Styles 11, 12 and 13 map to types 2, 3 and 4, the same type values that showNativeAd
      // writes for creatives 3, 4 and 5.
      if ("11".equals(code)) {
        reportParams.put("type", "2");
      } else if ("12".equals(code)) {
        reportParams.put("type", "3");
      } else {
        reportParams.put("type", "4");
      }
      ViewGroup contentContainer = (ViewGroup) LayoutInflater.from(root.getContext()).inflate(R.layout.mix_ad_banner_layout, root, true);
      ImageView mediaView = contentContainer.findViewById(R.id.ad_banner);
      mediaView.setOnClickListener(clickListener);
      isSuccess = false;
      if(adData.getMats() != null && adData.getMats().length > 0) {
        MatData mat = adData.getMats()[0];
        isSuccess = true;
        ImageLoaderHelper.loadAndShowImage(mat.getUrl(), mediaView, new LoadImageOptions.LoadImageOptionsBuilder().setUrlOriginal(true).build());
        TSpaceLog.logDebug("INative", "url>>" + mat.getUrl());
      }

    } else {
      // Any other style code returns here, so no view is added and no exposure or statistic is
      // reported.
      return;
    }

    /**********上报自营广告曝光状态**********/
    if (isSuccess) {
      // The ad's own exposure report is sent only when isSuccess is true, so a banner without an
      // image is not reported as exposed.
      adData.reportExpose(context);
    }
    TSpaceLog.logDebug("INative" , "上报自营广告曝光 mAdData = " + adData);
    /**********上报自营广告曝光状态**********/
    String chainId = adData.getChainId();
    // chain_id is added before the render event so that event carries the full map.
    reportParams.put("chain_id", chainId);
    StatisticsUtil2.sendStat(context, "10011", "1013", reportParams, 2);

    // If the host is already visible, the exposure event goes out now. Otherwise exposed is reset
    // so the next refreshVisibility(true) sends it.
    if(visible) {
      exposed = true;
      StatisticsUtil2.sendStat(context, "10011", "1011", reportParams, 2);
    } else {
      exposed = false;
    }

  }

  /**
   * Renders a third-party ad into root. It exits early for preload instances, a null ad or an
   * invalid ad, and the invalid case shows a toast.
   */
  private void showNativeAd() {
    if(preLoad)
      return;
    try {
      if(nativeAd == null) {
        TSpaceLog.logDebug("INative", "null == mNativeAd");
        return;
      }

      if(!nativeAd.isAdValid()) {
        Toast.makeText(context, "Native Ad invalid!", Toast.LENGTH_SHORT).show();
        return;
      }
      LayoutInflater inflater = LayoutInflater.from(root.getContext());
      // A fresh layout is created on every call, and root is emptied before it is added.
      nativeAdLayout = new NativeAdLayout(context);
      TSpaceLog.logDebug("INative", "mNativeAd.getCreative() " + nativeAd.getCreative());

      reportParams.put("source_type", "0");
      // Creatives 3 to 5 are bound entirely by NativeAdLayout. Example: creative 4 writes type
      // "3", replaces root's children and notifies the impression. The early return skips
      // showNativeAdView, so no chain_id, render event or exposure event is sent for these
      // creatives.
      if(nativeAd.getCreative() >= 3 && nativeAd.getCreative() <= 5) {

        if(nativeAd.getCreative() == 3)
          reportParams.put("type", "2");
        else if(nativeAd.getCreative() == 4)
          reportParams.put("type", "3");
        else
          reportParams.put("type", "4");

        nativeAdLayout.setNativeAd(nativeAd);
        root.removeAllViews();
        root.addView(nativeAdLayout);
        adLoader.notifyOnAdImpress(nativeAd);
        return;
      }  else if(8 == nativeAd.getCreative()) {
        // Creative 8 inflates the icon layout without a parent. It becomes the layout's ad view,
        // and showNativeAdView then fills it.
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad_icon_layout, null);
        nativeAdLayout.setAdView(adView);

        nativeAdLayout.setNativeAd(nativeAd);
        reportParams.put("type", "1");
      } else {
        // 其他类型的广告不显示
        return;
      }

      // Only creative 8 reaches this point, since every other creative has already returned.
      String chainId = nativeAd.getChainId();
      reportParams.put("chain_id", chainId);
      showNativeAdView(nativeAd, nativeAdLayout);

      // Clearing root first keeps a single ad layout inside the host.
      root.removeAllViews();
      root.addView(nativeAdLayout);

    } catch (Exception e) {
      // Any failure during rendering is logged, and root may be left in the state reached before
      // the exception.
      e.printStackTrace();
      TSpaceLog.logError("INative", "showNativeAd", e);
    }
  }

  /**
   * Fills the creative-8 layout: ad choices, media, button, texts and click registration, then the
   * render and exposure events, in that order.
   */
  private void showNativeAdView(NativeAd nativeAd, NativeAdLayout adLayout) {
    TSpaceLog.logDebug("INative", "showNativeAdView");
    if(preLoad)
      return;
    // Drops any earlier click registration before the views are registered again at the end of
    // this method.
    nativeAd.unregisterClickView();

    // Both containers come from the inflated icon layout, so that layout must provide the
    // ad_choices_rl and ad_media ids.
    final ViewGroup mAdChoicesRL = (ViewGroup) adLayout.findViewById(R.id.ad_choices_rl);
    AdChoicesView mAdChoicesView = new AdChoicesView(root.getContext(), nativeAd);
    mAdChoicesRL.addView(mAdChoicesView);
    adLayout.setAdChoicesView(mAdChoicesView);

    final ViewGroup mediaView = (ViewGroup) adLayout.findViewById(R.id.ad_media);
    AdMediaView adMediaView = new AdMediaView(root.getContext(), nativeAd);
    mediaView.addView(adMediaView);

    adLayout.setMediaView(adMediaView);

    // Assigning nativeBtn before setHighlighted(false) makes the unhighlighted colors take effect
    // right away.
    nativeBtn = (ColorButton) adLayout.findViewById(R.id.action_bn);
    setHighlighted(false);
    nativeBtn.setAnimColorEnable(false);
    adLayout.setCallToActionView(nativeBtn);
    adLayout.setAdvertiserView(adLayout.findViewById(R.id.advertiser_tv));

    adLayout.setHeadlineView(adLayout.findViewById(R.id.title_tv));

    //***设置广告监听回调***
    nativeAd.setAdListener(new IAdListener() {
      @Override
      public void onAdClick(int x, int y) {
        // An SDK-reported ad click always returns the button to its unhighlighted colors.
        TSpaceLog.logDebug("INative", "native ad onAdClick click");
        if (nativeBtn != null) {
          setHighlighted(false);
        }
      }
    });

    // Each tap on the layout sends the click event and flips the highlight, for example from false
    // to true and back on the next tap.
    adLayout.setOnAdViewClick(new IOnAdViewClick() {
      @Override
      public void onAdViewClick() {
        StatisticsUtil2.sendStat(context,
                "2024", "1010", reportParams,
                2);
        setHighlighted(!highlighted);
      }
    });

    TextView title = (TextView) adLayout.findViewById(R.id.title_tv);
    TextView adTranslation = (TextView) adLayout.findViewById(R.id.ad_logo_tv);
    TextView adVertiser = (TextView) adLayout.findViewById(R.id.advertiser_tv);

    title.setText(nativeAd.getHeadline());
    adTranslation.setText(nativeAd.getAdTranslation());
    adVertiser.setText(nativeAd.getAdVertiser());

    nativeBtn.setText(nativeAd.getAdCallToAction());

    // Only null values hide the views (as INVISIBLE). Empty strings stay visible.
    if(nativeAd.getHeadline() == null) {
      adLayout.findViewById(R.id.title_tv).setVisibility(View.INVISIBLE);
    }
    if(nativeAd.getAdTranslation() == null) {
      adLayout.findViewById(R.id.ad_logo_tv).setVisibility(View.INVISIBLE);
    }
    if(nativeAd.getAdVertiser() == null) {
      adLayout.findViewById(R.id.advertiser_tv).setVisibility(View.INVISIBLE);
    }

    // The button is the only entry in the click list, beside the layout and media view passed
    // separately.
    List<View> clickViewList = new ArrayList<View>();
    clickViewList.add(nativeBtn);

    // 注册可点击的view
    nativeAd.registerClickView(adLayout, adMediaView, clickViewList);
    // The same render-then-exposure pattern as in showMixAd, now with source_type 0 and the native
    // chain id.
    StatisticsUtil2.sendStat(context, "10011", "1013", reportParams, 2);
    if(visible) {
      exposed = true;
      StatisticsUtil2.sendStat(context, "10011", "1011", reportParams, 2);
    } else {
      exposed = false;
    }

  }

  /**
   * Does nothing for an empty URL. Failures, such as no activity to handle the intent, are caught
   * and logged.
   */
  private void openUrlByDefaultBrowser(String url) {

    if(!TextUtils.isEmpty(url)) {
      try {
        Uri uri =  Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The application context set in the constructor is not an Activity, so the new-task flag
        // is needed to start the browser from it.
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The first installed package from the fixed list is targeted with a fixed activity class.
        // When none is installed, the implicit VIEW intent is left for the system to resolve.
        String curBrowerPkg = "";
        if (AppUtil.appExistByPkgName(context, "com.heytap.browser")) {
          curBrowerPkg = "com.heytap.browser";
        } else  if (AppUtil.appExistByPkgName(context, "com.coloros.browser")) {
          curBrowerPkg = "com.coloros.browser";
        } else if (AppUtil.appExistByPkgName(context, "com.nearme.browser")) {
          curBrowerPkg = "com.nearme.browser";
        } else if (AppUtil.appExistByPkgName(context, "com.android.browser")) {
          curBrowerPkg = "com.android.browser";
        }
        if (!TextUtils.isEmpty(curBrowerPkg)){
          intent.setClassName(curBrowerPkg, "com.android.browser.BrowserActivity");
        }

        context.startActivity(intent);
      } catch (Exception e) {
        TSpaceLog.logError("INative" , "openUrlByDefaultBrowser, url = " + url, e);
      }
    }
  }

  /**
   * 广告加载回调
   */
  private INativeEntryAdListener nativeAdListener = new INativeEntryAdListener() {
    @Override
    public void onSuccess(NativeEntryData nativeEntryData) {
      TSpaceLog.logDebug("INative", "onSuccess, nativeEntryData = " + nativeEntryData + ", mPosId = " + posId);

      if(nativeEntryData == null)
        return;

      if(TASK_AD_ID.equals(posId)) {
        sRewardedAd = nativeEntryData.getOpRewardAd();
        TSpaceLog.logDebug("INative", "sIRewardedAd = " + sRewardedAd + ", isLoaded = " + sRewardedAd.isLoaded());
      } else if(NATIVE_CARD_HOST_AD_ID.equals(posId) || "147211".equals(posId)) {

        // Preload instances and a root that is GONE drop the result. An INVISIBLE root still
        // renders.
        if(root == null || preLoad || root.getVisibility() == View.GONE) {
          TSpaceLog.logDebug("INative", "onSuccess, return directly;mRoot == null:" + (root == null)
                  + ";mIsPreLoad:" + preLoad
                  + ";mRoot.getVisibility() != View.VISIBLE:" + (root != null && root.getVisibility() == View.GONE));
          return;
        }

        if (nativeEntryData.getAdType() == 1) {
          TSpaceLog.logDebug("INative", "获得自营广告 onMixAdLoad " + nativeEntryData.getMixAdResponse().toString());
          showMixAd(nativeEntryData.getMixAdResponse());
        } else if (nativeEntryData.getAdType() == 0) {
          NativeAd nativeAd = nativeEntryData.getNativeAd();
          TSpaceLog.logDebug("INative",
                  "获得第三方缓存 onAdLoaded="+(nativeAd != null ? nativeAd.toString() : "null"));
          if (nativeAd == null) {
            TSpaceLog.logDebug("INative", "onAdLoaded:nativeAd == null");
            return;
          }

          //保存广告
          NativeAdController.this.nativeAd = nativeAd;
          //显示广告
          showNativeAd();
        }
      }
    }
    @Override
    public void onError(int errCode, String errMsg, String posId) {
      TSpaceLog.logToFile("INative", "onError:errCode=" + errCode + ",errMsg=" + ((errMsg == null) ? "" : errMsg) + ", mPosId = " + NativeAdController.this.posId + ", chainId = " + posId);
    }
  };

  /**
   * Attached only to self-operated ad views, and it does nothing until adData is set.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if(adData != null) {
        StatisticsUtil2.sendStat(context, "2024", "1010", reportParams, 2);

        /**-----------上报自营广告点击状态--------------*/
        TSpaceLog.logDebug("INative", "上报自营广告点击 mAdData = " + adData);
        String clickArea = "6"; //点击区域，1标题，2广告图标/广告图（拼接图不上报），3按钮，4：logo，5：副标题，6：其他
        String actionType = "5"; //0：拒绝，1：下载，2：deeplink，3：跳转url，4：拉起app，5：跳转商店，6：跳google play
        // Views whose id is not listed keep area "6".
        switch (view.getId()) {
          case R.id.ad_icon:
          case R.id.ad_banner:
            clickArea = "2";
            break;
          case R.id.title_tv:
            clickArea = "1";
            break;
          case R.id.ad_logo_tv:
            clickArea = "4";
            break;
          case R.id.advertiser_tv:
            clickArea = "5";
            break;
          case R.id.action_bn:
            clickArea = "3";
            break;
        }

        // Type code "1" tries the deeplink and falls back to the browser. Type code "2" handles
        // install state. Any other code keeps action "5" and only reports. Example: type "2", app
        // missing, button tap, store type 1 and a successful jump give area "3" with action "1".
        switch (adData.getTypeCode()) {
          case "1":
            //deeplink
            if(!TextUtils.isEmpty(adData.getDplUrl())
                    && AcsUtils.openUrl(context, adData.getDplUrl())) {
              actionType = "2";
              TSpaceLog.logDebug("INative", "deeplink success:" + adData.getDplUrl());
            } else {
              TSpaceLog.logDebug("INative", "deeplink为空或打开失败, 打开targetUrl");
              openUrlByDefaultBrowser(adData.getTargetUrl());
              actionType = "3";
            }
            break;
          case "2":
            //app已安装
            if(AppUtil.appExistByPkgName(context, adData.getPkg())) {
              if (!TextUtils.isEmpty(adData.getDplUrl())
                      && AcsUtils.openUrl(context, adData.getDplUrl())) {
                actionType = "2";
              } else {
                ApkUtil.launchApp(context, adData.getPkg());
                actionType = "4";
              }
            } else {
              //如果是点下载按钮
              if("3".equals(clickArea)) {
                // Store type 2 goes to the ad's own store download. Any other store type uses the
                // URI below, and a failed jump falls back to the target URL.
                if (adData.getStoreType() == 2) {
                  TSpaceLog.logDebug("INative", "google play download pkgName: " + adData.getPkg());
                  actionType = "6";
                  adData.jumpGooglePlayDownload(context);
                } else {
                  // oaps下载
                  String uriStr = "oaps://mk/dtd?pkg=" + adData.getPkg() + "&goback=1&atd=true";
                  boolean result = OapsJumper.jump(context, uriStr, new StatParams());
                  if (result) {
                    actionType = "1";
                    TSpaceLog.logDebug("INative", "download success, pkgName: " + adData.getPkg());
                  } else {
                    TSpaceLog.logDebug("INative", "download failed open targetUrl, pkgName: " + adData.getPkg());
                    openUrlByDefaultBrowser(adData.getTargetUrl());
                    actionType = "3";
                  }
                }
              } else {
                //非点下载按钮
                if(!TextUtils.isEmpty(adData.getTargetUrl())) {
                  TSpaceLog.logDebug("INative", "download failed, pkgName: " + adData.getPkg());
                  openUrlByDefaultBrowser(adData.getTargetUrl());
                  actionType = "3";
                } else {
                  if (adData.getStoreType() == 2) {
                    //跳转谷歌商场
                    TSpaceLog.logDebug("INative", "google play download pkgName: " + adData.getPkg());
                    actionType = "6";
                    adData.jumpGooglePlayDownload(context);
                  } else {
                    //默认走oaps下载
                    String uri = "oaps://mk/dtd?pkg=" + adData.getPkg() + "&goback=1&atd=true";
                    boolean result = OapsJumper.jump(context, uri, new StatParams());
                    if (result) {
                      actionType = "1";
                      TSpaceLog.logDebug("INative", "download success, pkgName: " + adData.getPkg());
                    } else {
                      // A failed jump leaves action "5" and opens nothing else.
                      TSpaceLog.logDebug("INative", "download error, pkgName: " + adData.getPkg());
                    }
                  }
                }
              }

            }
            break;
        }

        // Reported exactly once per click, after whichever branch ran, with the area and action
        // worked out above.
        adData.reportClickArea(context, clickArea, actionType);
        /**-----------上报自营广告点击状态--------------*/
      }
    }
  };
}
