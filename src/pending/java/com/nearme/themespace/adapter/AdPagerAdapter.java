/*
 * Builds an endless banner carousel: getCount reports Integer.MAX_VALUE and each page position
 * wraps onto the ad list by modulo, so the pager can keep scrolling forward. instantiateItem
 * creates a mirror-gradient banner view for each page, loads its picture through Universal Image
 * Loader via a custom ViewAware, wires a click handler, and records the view by position so
 * destroyItem can remove it. Clicks take one of two paths: ads carrying ACS info go to ACSManager
 * with their own click statistics, while ordinary AdInfo banners go to AdActionHandler.
 * AdActionHandler turns an ad's action type into an activity launch, fills the stat map it is
 * given, and finally reports it.
 */
package com.nearme.themespace.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import color.support.v4.view.PagerAdapter;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.PrefectureActivity;
import com.nearme.themespace.activities.HotLabelActivity;
import com.nearme.themespace.activities.LivepaperOnlineActivity;
import com.nearme.themespace.activities.PrefectureActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.model.ProductSourceWrapper;
import com.nearme.themespace.ui.NewBannerMirrorGradientView;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.AppInstallUtils;
import com.nearme.themespace.util.BitmapUtils2;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.ImageLoaderUtils2;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.oppo.acs.ACSManager;
import com.oppo.cdo.domain.dto.ad.banner.AdInfo;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class AdPagerAdapter extends PagerAdapter {

    /**
     * Keyed by pager position, not list index, so two positions that show the same ad hold
     * separate views; destroyItem reads this map to remove the right child.
     */
    private SparseArray<View> cachedViews = new SparseArray<View>();
    private Map<String, String> statParams = new HashMap<String, String>();
    private List<ProductSourceWrapper> adList;
    /**
     * Built once in the constructor and reused for every banner load.
     */
    private DisplayImageOptions imageOptions;
    private String moduleId;
    private String pageId;
    private Context context;

    public AdPagerAdapter(Context context, List<ProductSourceWrapper> adList,
                          String moduleId, String pageId) {
        this.context = context;
        this.adList = adList;
        this.moduleId = moduleId;
        this.pageId = pageId;
        statParams.put("module_id", this.moduleId);
        statParams.put("page_id", this.pageId);
        this.imageOptions = ImageLoaderUtils2.createDisplayOptions();
    }

    /**
     * Reported as Integer.MAX_VALUE so the pager never reaches an end; instantiateItem maps each
     * position back onto adList.
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With an empty list there is no ad to show, and no view is added or cached.
        if (adList.size() == 0) {
            return null;
        }
        // Wraps the pager position onto the list: with 3 ads, position 7 gives 7 % 3 = 1, the
        // second ad.
        final ProductSourceWrapper wrapper = adList.get(position % adList.size());

        // An ad without AdInfo gets no page, even on the ACS path, which otherwise reads only
        // AcsAdInfo.
        if (wrapper == null || wrapper.getAdInfo() == null) {
            return null;
        }

        NewBannerMirrorGradientView view = new NewBannerMirrorGradientView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);

        // 处理镜像图片
        ViewAware imageAware = new ViewAware(view) {

            // Overrides both delivery paths so the loader hands its result to the banner's
            // setImage, which takes a Bitmap; drawables are first converted using the container's
            // measured height and width.
            @Override
            protected final void setImageDrawableInto(Drawable drawable, View view) {
                // A TransitionDrawable fades between layers, and its top layer, at index
                // getNumberOfLayers() - 1, holds the newly loaded image, so only that layer is
                // converted.
                if (drawable instanceof TransitionDrawable) {
                    TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                    drawable = transitionDrawable.getDrawable(transitionDrawable
                            .getNumberOfLayers() - 1);
                }
                Bitmap bitmap = BitmapUtils2.drawableToBitmap(drawable,
                        container.getMeasuredHeight(), container.getMeasuredWidth());
                // A failed conversion leaves the view's current image untouched.
                if (bitmap != null) {
                    ((NewBannerMirrorGradientView) view).setImage(bitmap);
                    view.invalidate();
                }

            }

            // Bitmaps arrive ready to use and skip the conversion step.
            @Override
            protected final void setImageBitmapInto(Bitmap bitmap, View view) {
                if (bitmap != null) {
                    ((NewBannerMirrorGradientView) view).setImage(bitmap);
                    view.invalidate();
                }
            }
        };

        // ACS ads prefer a locally stored copy: if the file at storeUri exists it is loaded,
        // otherwise the remote picUrl is fetched.
        if (wrapper.isAcsAd() && wrapper.getAcsAdInfo() != null) {
            if (new File(wrapper.getAcsAdInfo().storeUri).exists()) {
                ImageLoader.getInstance().displayImage(wrapper.getAcsAdInfo().storeUri, imageAware, imageOptions, null, null, null);
            } else {
                ImageLoader.getInstance().displayImage(wrapper.getAcsAdInfo().picUrl, imageAware, imageOptions, null, null, null);
            }
        } else {
            // Regular ads pass their image URL through ImageLoaderUtils2.getImageUrl before
            // loading.
            ImageLoader.getInstance().displayImage(
                    ImageLoaderUtils2.getImageUrl(wrapper.getAdInfo().getImageUrl()), imageAware, imageOptions,
                    null, null, null);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Tests the same condition as the image branch, so an ad's click path matches how
                // its picture was chosen.
                if (wrapper.isAcsAd() && wrapper.getAcsAdInfo() != null) {
                    // The click goes to ACSManager with the ad's type code and target URL, then is
                    // counted by AcsUtils; monitor links are triggered only when clickUrls is set.
                    ACSManager.getInstance(context).triggerClickAction(wrapper.getAcsAdInfo().typeCode, wrapper.getAcsAdInfo().targetUrl);
                    AcsUtils.statisticAdClick(context, wrapper.getAcsAdInfo());
                    if (wrapper.getAcsAdInfo().clickUrls != null) {
                        ACSManager.getInstance(context).triggerMonitorLinkUrl(wrapper.getAcsAdInfo().clickUrls);
                    } else {
                        ThemeLog.logWarn("AdPagerAdapter", "cannot reponse the action : " + wrapper.getAcsAdInfo());
                    }
                } else {
                    // A fresh stat map is built on each click, so keys that AdActionHandler adds
                    // never carry over to the next click; banner_type is fixed at "1" here.
                    StatUtils.onEventWithName(context, "advertisement_click",
                        String.valueOf(wrapper.getAdInfo().getId()));
                    Map<String, String> statMap = new HashMap<String, String>();
                    statMap.put("module_id", moduleId);
                    statMap.put("page_id", pageId);
                    statMap.put("banner_type", "1");
                    // The theme tab title becomes the back_title extra for whichever activity the
                    // handler launches.
                    AdActionHandler.performAdAction(context, wrapper.getAdInfo(), statMap, context.getString(R.string.tab_theme));
                }
            }
        });

        // The view is added and cached under the same position, so destroyItem can later find and
        // remove this exact view.
        container.addView(view);
        cachedViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes and forgets the view cached under this position; positions where instantiateItem
        // returned null were never cached.
        if (cachedViews != null && cachedViews.size() > 0) {
            container.removeView(cachedViews.get(position));
            cachedViews.remove(position);
        }
    }

    /**
     * Static dispatcher usable without an adapter instance; it maps an AdInfo action type to a
     * screen and reports one stat event for each non-null ad.
     */
    public static final class AdActionHandler {

        public static void performAdAction(Context context, AdInfo adItem,
                                           Map<String, String> statMap, String title) {
            // A null ad ends the call before any stat is recorded.
            if (adItem == null) {
                ThemeLog.logWarn("AdPagerAdapter", "doAdAction, adItem is null.");
                return;
            }
            // Written before the dispatch so every case, including those that launch nothing,
            // reports banner_id and ad_type; the caller's map is changed in place and keeps these
            // keys afterwards.
            statMap.put("banner_id", String.valueOf(adItem.getId()));
            statMap.put("ad_type", String.valueOf(adItem.getActionType()));
            switch (adItem.getActionType()) {
                // Opens a product detail page; a non-numeric actionParam such as "abc" makes
                // parseLong throw, and the case breaks without launching, though the final stat
                // call still runs.
                case 1:
                    // 跳转到产品详情
                    ProductDetailsInfo productInfo = new ProductDetailsInfo();
                    try {
                        productInfo.masterId = Long.parseLong(adItem.getActionParam());
                        productInfo.name = "";
                    } catch (Exception e) {
                        break;
                    }
                    // The detail info carries the module and page ids in its author and productKey
                    // fields.
                    productInfo.author = statMap.get("module_id");
                    productInfo.productKey = statMap.get("page_id");
                    // Maps the ad's resource type to a resource category: 1 to 0, 2 to 2, 3 to 1,
                    // 5 to 4 and 6 to 6; any other type leaves the category as ProductDetailsInfo
                    // initialized it.
                    switch (adItem.getResourceType()) {
                        case 1:
                            productInfo.resourceCategory = 0;
                            break;
                        case 2:
                            productInfo.resourceCategory = 2;
                            break;
                        case 3:
                            productInfo.resourceCategory = 1;
                            break;
                        case 5:
                            productInfo.resourceCategory = 4;
                            break;
                        case 6:
                            productInfo.resourceCategory = 6;
                            break;
                        default:
                            break;
                    }
                    // The detail activity class is chosen from that category, so the mapping above
                    // decides which screen opens.
                    Intent intent = new Intent(context,
                            AbstractDetailActivity.getDetailClass(productInfo.resourceCategory));
                    intent.putExtra("resource_type", productInfo.resourceCategory);
                    intent.putExtra("thumb_url", productInfo.iconUrl);
                    intent.putExtra("product_info", productInfo);
                    intent.putExtra("is_from_online", true);
                    intent.putExtra("back_title", title);
                    // r_from is added to the map here, before the map is attached to the intent
                    // and reported.
                    statMap.put("r_from", String.valueOf(2));
                    intent.putExtra("stat_map", (Serializable) statMap);
                    context.startActivity(intent);
                    StatUtils.onStatWithProduct(ThemeApp.appContext,
                            "10003",
                            "7001",
                            statMap, productInfo, 1);
                    break;
                // A URL ad first goes to AppInstallUtils.handleUrl; the URL is opened in
                // WebViewActivity only when that returns false.
                case 3:
                    // url
                    if (!AppInstallUtils.handleUrl(context, adItem.getActionParam())) {
                        Intent webIntent = new Intent(context, WebViewActivity.class);
                        webIntent.putExtra("url", adItem.getActionParam());
                        webIntent.putExtra("back_title", title);
                        statMap.put("banner_id", String.valueOf(adItem.getId()));
                        statMap.put("url", adItem.getActionParam());
                        webIntent.putExtra("stat_map", (Serializable) statMap);
                        context.startActivity(webIntent);
                    }
                    break;
                // Hot-word ads open HotLabelActivity with the action parameter as the keyword and
                // a label master id of 0.
                case 7:
                    // 热词
                    Intent hotLabelIntent = new Intent(context, HotLabelActivity.class);
                    hotLabelIntent.putExtra("label_key_word", adItem.getActionParam());
                    hotLabelIntent.putExtra("label_master_id", 0);
                    hotLabelIntent.putExtra("back_title", title);
                    statMap.put("label", adItem.getActionParam());
                    hotLabelIntent.putExtra("stat_map", (Serializable) statMap);
                    context.startActivity(hotLabelIntent);
                    break;
                // Topic ads need a numeric id; a parse failure breaks out with no launch, and the
                // final stat call still runs.
                case 8:
                    // 专题
                    int prefectureId;
                    try {
                        prefectureId = Integer.parseInt(adItem.getActionParam());
                    } catch (Exception e) {
                        break;
                    }
                    Intent adIntent = new Intent(context, PrefectureActivity.class);
                    adIntent.putExtra("prefecture_id", prefectureId);
                    adIntent.putExtra("back_title", title);
                    statMap.put("banner_id", String.valueOf(adItem.getId()));
                    statMap.put("topic_id", adItem.getActionParam());
                    adIntent.putExtra("stat_map", (Serializable) statMap);
                    context.startActivity(adIntent);
                    break;
                // Opens the same PrefectureActivity as case 8 from a numeric id, but does not put
                // banner_id again.
                case 10:
                    int topicPrefectureId;
                    try {
                        topicPrefectureId = Integer.parseInt(adItem.getActionParam());
                    } catch (Exception e) {
                        break;
                    }
                    Intent topicIntent = new Intent(context, PrefectureActivity.class);
                    topicIntent.putExtra("stat_map", (Serializable) statMap);
                    topicIntent.putExtra("prefecture_id", topicPrefectureId);
                    statMap.put("topic_id", adItem.getActionParam());
                    topicIntent.putExtra("back_title", title);
                    context.startActivity(topicIntent);
                    break;
                // Launches nothing on devices where isExpVersion is true; the break still leads to
                // the final stat call.
                case 6:
                    if (DeviceFeatures.getInstance().isExpVersion(context)) {
                        break;
                    }
                    // 跳转到本地页面或动态壁纸页面
                    if (adItem.getActionParam() != null) {
                        Intent onlineOrLocalIntent = null;
                        // Parameter "1" opens ThemeMainActivity with page_type 2 and "3" opens
                        // LivepaperOnlineActivity; "2" and any other value launch nothing and add
                        // no value key.
                        if (adItem.getActionParam().equals("1")) {
                            onlineOrLocalIntent = new Intent(context, ThemeMainActivity.class);
                            onlineOrLocalIntent.putExtra("page_type", 2);
                        } else if (adItem.getActionParam().equals("2")) {
                            // 值为2时不跳转
                        } else if (adItem.getActionParam().equals("3")) {
                            onlineOrLocalIntent = new Intent(context,
                                    LivepaperOnlineActivity.class);
                        }
                        if (onlineOrLocalIntent != null) {
                            statMap.put("value", adItem.getActionParam());
                            onlineOrLocalIntent.putExtra("back_title", title);
                            onlineOrLocalIntent.putExtra("stat_map",
                                    (Serializable) statMap);
                            context.startActivity(onlineOrLocalIntent);
                        }
                    }
                    break;
                // Unknown action types launch nothing but are still reported below.
                default:
                    break;
            }

            // Runs after every switch outcome, including parse failures and skipped launches, so
            // each non-null ad produces one report with whatever keys its case added.
            StatUtils.onStat(context, "2024", "426", statMap, 2);

        }

    }
}
