/*
 * Drives the buttons at the bottom of a product detail page. updateButtons picks one of three
 * layouts from the locally cached product and a price type read from the item's ext map, and gives
 * each shown button a click listener. The update, apply and colour-ring listeners each run a
 * repeat-click check, then clear headerContent, record the click on the CardDetail, and start a
 * download, apply the item or open the colour-ring web page. publishItem, applyRequested and
 * colorRingShown are shared between updateButtons, markApplying and later clicks, so markApplying
 * sees the layout of the last updateButtons call.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.detail.CardDetail;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.resourcemanager.ResourceManagerUtil;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * leftButton, rightButton, showSingleButton and showDoubleButtons are not declared here and come
 * from BasePageBottomBar; this class only sets their text, colours and listeners.
 */
public class DetailPageBottomBar extends BasePageBottomBar {

    /**
     * Cleared by each click handler before it acts, and released and nulled on detach; every
     * handler calls clearAll on it without a null check, so setHeaderContent must have run while
     * the buttons can be clicked.
     */
    ThemeFontContent headerContent;
    /**
     * Item from the last updateButtons or markApplying call; ApplyClickListener reads this field
     * when clicked, so replacing it changes what an existing apply button applies.
     */
    PublishProductItemDto publishItem;
    /**
     * Set by markApplying and not cleared anywhere in this class, so once set every later
     * single-button layout shows apply text whatever resType is.
     */
    private boolean applyRequested = false;
    /** True while the right button is the color-ring button. */
    private boolean colorRingShown = false;


    public DetailPageBottomBar(Context context) {
        this(context, null);
    }

    public DetailPageBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPageBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeaderContent(ThemeFontContent headerContent) {
        this.headerContent = headerContent;
    }

    /**
     * Re-lays the buttons on each call; the listeners made here keep cardDetail, resType, status
     * and the cached info as they are now, so call again after any of these change.
     */
    public final void updateButtons(
            final CardDetail cardDetail,
            PublishProductItemDto publishItem,
            AccountManager.VipUserStatus status, final StatContext statContext) {
        // Stored before the branches so the apply listeners made below, which read the field at
        // click time, see this item.
        this.publishItem = publishItem;
        // Reset first because only the colour-ring branch sets it back to true, and markApplying
        // reads it to decide whether to relabel the right button.
        colorRingShown = false;

        // greenDefaultDrawableColor fills the primary buttons; the secondary apply button in the
        // colour-ring layout takes greenTextColor as fill and greenDefaultDrawableColor as text,
        // so the two roles swap there.
        final int greenDefaultDrawableColor = Color.parseColor("#CC4545");
        final int greenTextColor = Color.parseColor("#FFD4D4");
        // A missing or unparsable priceType yields 0, which leads to the colour-ring layout unless
        // an update is pending.
        int priceType = getPriceType(publishItem.getExt());
        final int resType = ResourceManagerUtil.getResourceType(publishItem, status);
        // Null when nothing is cached under this package name, which skips the update layout.
        final LocalProductInfo info = ProductCache.getInstance().getProduct(this.publishItem.getPackageName());
        // A pending update wins over the price type: priceType 5000 with needsUpdate() true still
        // shows update and apply.
        if (info != null && info.needsUpdate()) {
            showDoubleButtons();
            leftButton.setTextColor(Color.WHITE);
            rightButton.setTextColor(Color.WHITE);
            leftButton.setDrawableColor(greenDefaultDrawableColor);
            rightButton.setDrawableColor(greenDefaultDrawableColor);

            leftButton.setText(R.string.update);
            rightButton.setText(R.string.apply);
            leftButton.setOnClickListener(new UpdateClickListener(this, cardDetail, info));
            rightButton.setOnClickListener(new ApplyClickListener(this, cardDetail, resType, status));
        } else {
            // 5000 selects the single-button layout; any other value, including the default 0,
            // shows apply on the left and colour ring on the right.
            if (priceType == 5000) {
                showSingleButton();
                rightButton.setDrawableColor(greenDefaultDrawableColor);
                rightButton.setTextColor(Color.WHITE);
                // Checked in this order and only the first match applies; if resType matches none
                // of the three, the right button keeps whatever text it had before this call.
                if (ResourceManagerUtil.isApplyType(resType)) {
                    rightButton.setText(R.string.apply);
                } else if (ResourceManagerUtil.isBuyType(resType)) {
                    rightButton.setText(R.string.buy);
                } else if (ResourceManagerUtil.isFreeForVipType(resType)) {
                    rightButton.setText(R.string.free_for_vip_list_button);
                }
                // The listener is the same whichever label was chosen; the click passes resType
                // and status through to applyWithStat.
                rightButton.setOnClickListener(new ApplyClickListener(this, cardDetail, resType, status));

                // Overrides the label chosen above: purchaseStatus 2 on the cached product or an
                // earlier markApplying forces apply text, so a buy-type item after markApplying
                // shows apply.
                if ((info != null && info.purchaseStatus == 2) || applyRequested) {
                    rightButton.setText(R.string.apply);
                }
            } else {
                showDoubleButtons();
                leftButton.setDrawableColor(greenTextColor);
                leftButton.setTextColor(greenDefaultDrawableColor);
                leftButton.setText(R.string.apply);
                leftButton.setOnClickListener(new ApplyClickListener(this, cardDetail, resType, status));
                rightButton.setDrawableColor(greenDefaultDrawableColor);
                rightButton.setTextColor(Color.WHITE);
                rightButton.setText(R.string.color_ring);
                // Lets markApplying keep the colour-ring label on the right button.
                colorRingShown = true;
                // This listener keeps the publishItem passed to this call, unlike the apply
                // listener, which reads the field when clicked.
                rightButton.setOnClickListener(new ColorRingClickListener(this, cardDetail, statContext, publishItem));
            }
        }

    }

    /**
     * Changes only the right button's label, not its listener; the flag also carries into later
     * updateButtons calls that take the single-button layout.
     */
    public final void markApplying(PublishProductItemDto productInfo) {
        applyRequested = true;
        // Replacing the field retargets existing apply listeners, since they read it when clicked.
        this.publishItem = productInfo;
        // In the colour-ring layout the right button keeps its colour-ring label; in the update
        // layout it already reads apply.
        if (!colorRingShown) {
            rightButton.setText(R.string.apply);
        }
    }

    public final void openColorRingPage(
            ProductDetailsInfo mProductInfo,
            StatContext statContext
    ) {
        // Without a connection it shows a toast and returns before any stat event or navigation.
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtil2.show(ThemeApp.instance.getString(R.string.has_no_network));
            return;
        }
        StatContext mStatContext = new StatContext(statContext);
        mStatContext.putCurrentPageInfo(0, 0, 0, 0, mProductInfo.getSourceKey());
        Map<String, String> pageStatMap = mStatContext.map();
        pageStatMap.put("res_name", mProductInfo.name);
        pageStatMap.put("res_id", String.valueOf(mProductInfo.getMasterId()));
        pageStatMap.put("p_k", mProductInfo.packageName);
        // The same map goes out as event 439 and as event 10003/308, so both carry identical
        // entries.
        pageStatMap.put("type", "11");
        StatUtil.statEvent("439", pageStatMap);
        StatUtil.statEvent("10003", "308", pageStatMap);

        // The web page gets url, title, h5_business_type and stat_map extras.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // The colour-ring page: the fixed entry as cards.action.ResourceActionHandler.openColorRingPage
        // builds it, with the ring id as the last path segment.
        intent.putExtra("url", "https://tones.example/ring/YOUR_APP_ID" + "/" + mProductInfo.getMasterId());
        String title = getContext().getResources().getString(R.string.set_color_ring);
        intent.putExtra("title", title);
        intent.putExtra("h5_business_type", "ring_set");
        // Copied into a HashMap because putExtra needs a Serializable and the Map interface is not
        // one; the copy holds the entries as they are at this point.
        intent.putExtra("stat_map", new HashMap<>(pageStatMap));
        getContext().startActivity(intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any handler that runs after this throws on the null headerContent; the onClick wrappers
        // catch and log that.
        if (headerContent != null) {
            headerContent.clearAll();
            headerContent = null;
        }

    }

    /**
     * Left-button listener of the update layout; it holds the LocalProductInfo reference found
     * when updateButtons ran, and reads its appType only when clicked.
     */
    static final class UpdateClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart ajc$tjp_0;
        final DetailPageBottomBar this$0;
        final CardDetail val$cardDetail;
        final LocalProductInfo val$info;

        static {
            Factory factory;
            // Built once when the class loads and describes onClick, so the join point made on
            // each click resolves to this onClick and its annotations.
            ajc$tjp_0 = (factory = new Factory("DetailPageBottomBar.java", UpdateClickListener.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.nearme.themespace.ui.DetailPageBottomBar$UpdateClickListener", "android.view.View", "v", "",
                    "void"), 96);
        }

        // Filters repeated clicks before running the handler.
        @Override
        @Click
        public void onClick(View view) {
            // Only a detected repeat click returns without running startDownload. A missing signature,
            // method or view, or an error before it runs, still lets the click through once.
            JoinPoint joinPoint = Factory.makeJP(UpdateClickListener.ajc$tjp_0, this, this, view);
            ClickHelper.init();
            org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
            // proceeded marks that startDownload has been entered, so the catch block never runs
            // it a second time after it throws.
            boolean proceeded = false;
            try {
                org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
                if (methodSignature == null) {
                    proceeded = true;
                    startDownload(this);
                    return;
                }
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
                if (methodSignature.getMethod() == null) {
                    proceeded = true;
                    startDownload(this);
                    return;
                }
                // The repeat-click checks below are made against this view.
                View targetView = ClickHelper.findView(proceedingJoinPoint.getArgs());
                if (targetView == null) {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                    proceeded = true;
                    startDownload(this);
                    return;
                }
                Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
                // With no runtime annotations, or annotations but no Click, the default
                // isDoubleClick interval is used; with Click its delay is used unless except is
                // set.
                if (declaredAnnotations.length != 0) {
                    Click click = null;
                    for (Annotation annotation : declaredAnnotations) {
                        if (annotation.annotationType() == Click.class) {
                            click = (Click) annotation;
                            break;
                        }
                    }
                    if (click == null) {
                        if (ClickFilter.isDoubleClick(targetView)) {
                            ClickHelper.recordDoubleClick(targetView);
                            LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                            return;
                        }
                    } else {
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                        // except set skips the check entirely, so startDownload runs on every tap
                        // whatever the delay.
                        if (!click.except() && ClickFilter.isDoubleClick(targetView, click.delay())) {
                            ClickHelper.recordDoubleClick(targetView);
                            LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                            return;
                        }
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                    if (ClickFilter.isDoubleClick(targetView)) {
                        ClickHelper.recordDoubleClick(targetView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                }
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
                proceeded = true;
                startDownload(this);
                return;
            } catch (Throwable throwable) {
                // A throw from inside startDownload lands here and is only logged, because
                // proceeded is already true.
                throwable.printStackTrace();
                Log.d(ClickHelper.getTag(), "clickProcess " + throwable.getMessage());
                if (!proceeded) {
                    startDownload(this);
                }
                return;
            }
        }

        UpdateClickListener(DetailPageBottomBar bar, CardDetail cardDetail, LocalProductInfo info) {
            this$0 = bar;
            val$cardDetail = cardDetail;
            val$info = info;
        }

        /**
         * The header is cleared and the click recorded before the download starts, and each click
         * gets a fresh stats map with page 5018, module 1001 and r_from 1.
         */
        private static final void startDownload(UpdateClickListener listener) {
            listener.this$0.headerContent.clearAll();
            listener.val$cardDetail.recordClick();
            Map<String, String> statMap = new HashMap<>();
            statMap.put("page_id", "5018");
            statMap.put("module_id", "1001");
            statMap.put("r_from", "1");
            // The download takes the held info and its appType; the fourth argument is passed as
            // null.
            DownloadStarter.startDownload(listener.this$0.getContext(), listener.val$info, listener.val$info.appType, null, statMap);
        }
    }

    /**
     * Listener for the apply buttons (beside update, the single button, and beside color ring).
     * resType and status are the values from the updateButtons call that created it.
     */
    static final class ApplyClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart ajc$tjp_0;
        final DetailPageBottomBar this$0;
        final CardDetail val$cardDetail;
        /**
         * Resolved by ResourceManagerUtil.getResourceType when updateButtons made this listener,
         * and not changed by markApplying.
         */
        final int val$resType;
        final AccountManager.VipUserStatus val$status;

        static {
            Factory factory;
            // One static part per listener class; makeJP pairs it with this listener and the
            // clicked view on each click.
            ajc$tjp_0 = (factory = new Factory("DetailPageBottomBar.java", ApplyClickListener.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.nearme.themespace.ui.DetailPageBottomBar$ApplyClickListener", "android.view.View", "v", "",
                    "void"), 109);
        }

        // Filters repeated clicks before running the handler.
        @Override
        @Click
        public void onClick(View view) {
            // Same repeat-click flow as the update listener, ending in applyProduct instead of
            // startDownload.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            ClickHelper.init();
            org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
            boolean proceeded = false;
            try {
                org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
                // A null signature, a null method or no View among the arguments each run
                // applyProduct at once, with no repeat check.
                if (methodSignature == null) {
                    proceeded = true;
                    applyProduct(this);
                    return;
                }
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
                if (methodSignature.getMethod() == null) {
                    proceeded = true;
                    applyProduct(this);
                    return;
                }
                View targetView = ClickHelper.findView(proceedingJoinPoint.getArgs());
                if (targetView == null) {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                    proceeded = true;
                    applyProduct(this);
                    return;
                }
                Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
                if (declaredAnnotations.length != 0) {
                    Click click = null;
                    for (Annotation annotation : declaredAnnotations) {
                        if (annotation.annotationType() == Click.class) {
                            click = (Click) annotation;
                            break;
                        }
                    }
                    if (click == null) {
                        if (ClickFilter.isDoubleClick(targetView)) {
                            ClickHelper.recordDoubleClick(targetView);
                            LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                            return;
                        }
                    } else {
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                        if (!click.except() && ClickFilter.isDoubleClick(targetView, click.delay())) {
                            ClickHelper.recordDoubleClick(targetView);
                            LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                            return;
                        }
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                    if (ClickFilter.isDoubleClick(targetView)) {
                        ClickHelper.recordDoubleClick(targetView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                }
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
                proceeded = true;
                applyProduct(this);
                return;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Log.d(ClickHelper.getTag(), "clickProcess " + throwable.getMessage());
                // Runs applyProduct outside the try only when the failure came before it; a throw
                // from this call reaches the caller.
                if (!proceeded) {
                    applyProduct(this);
                }
                return;
            }
        }

        ApplyClickListener(DetailPageBottomBar bar, CardDetail cardDetail, int resType,
                AccountManager.VipUserStatus status) {
            this$0 = bar;
            val$cardDetail = cardDetail;
            val$resType = resType;
            val$status = status;
        }

        /**
         * The item applied is the bar's publishItem at click time, as last set by updateButtons or
         * markApplying, while resType and status still come from when the listener was made.
         */
        private static final void applyProduct(ApplyClickListener listener) {
            listener.this$0.headerContent.clearAll();
            listener.val$cardDetail.recordClick();
            // The zeros, "0" and "5018" are fixed here; the other handlers use the same 5018 as
            // page_id.
            listener.val$cardDetail.applyWithStat(listener.this$0.publishItem, 0, 0, 0, 0, "0", "5018",
                    listener.val$resType, listener.val$status);
        }
    }

    /**
     * Right-button listener of the colour-ring layout; it holds the StatContext and the item given
     * to updateButtons.
     */
    static final class ColorRingClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart ajc$tjp_0;
        final DetailPageBottomBar this$0;
        final CardDetail val$cardDetail;
        final StatContext val$statContext;
        final PublishProductItemDto val$publishItem;

        static {
            Factory factory;
            ajc$tjp_0 = (factory = new Factory("DetailPageBottomBar.java", ColorRingClickListener.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.nearme.themespace.ui.DetailPageBottomBar$ColorRingClickListener", "android.view.View", "v", "",
                    "void"), 170);
        }

        // Filters repeated clicks before running the handler.
        @Override
        @Click
        public void onClick(View view) {
            // Only a detected repeat click stops openColorRing. A missing signature, method or view,
            // or an error before it runs, still opens the page once.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            ClickHelper.init();
            org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
            LogUtil2.debug(ClickHelper.getTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
            boolean proceeded = false;
            try {
                org.aspectj.lang.reflect.MethodSignature methodSignature = (org.aspectj.lang.reflect.MethodSignature) proceedingJoinPoint.getSignature();
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
                if (methodSignature == null) {
                    proceeded = true;
                    openColorRing(this);
                    return;
                }
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess method:" + methodSignature.getMethod());
                if (methodSignature.getMethod() == null) {
                    proceeded = true;
                    openColorRing(this);
                    return;
                }
                View targetView = ClickHelper.findView(proceedingJoinPoint.getArgs());
                if (targetView == null) {
                    LogUtil2.debug(ClickHelper.getTag(), "clickProcess unknown type method, so proceed it");
                    proceeded = true;
                    openColorRing(this);
                    return;
                }
                Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
                if (declaredAnnotations.length != 0) {
                    Click click = null;
                    for (Annotation annotation : declaredAnnotations) {
                        if (annotation.annotationType() == Click.class) {
                            click = (Click) annotation;
                            break;
                        }
                    }
                    // Without a Click annotation found, the plain isDoubleClick check with its
                    // default interval applies, as it does when there are no annotations at all.
                    if (click == null) {
                        if (ClickFilter.isDoubleClick(targetView)) {
                            ClickHelper.recordDoubleClick(targetView);
                            LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                            return;
                        }
                    } else {
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess delay: " + click.delay());
                        if (!click.except() && ClickFilter.isDoubleClick(targetView, click.delay())) {
                            ClickHelper.recordDoubleClick(targetView);
                            LogUtil2.debug(ClickHelper.getTag(), "clickProcess return except:" + click.except());
                            return;
                        }
                    }
                } else {
                    LogUtil2.debug(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                    if (ClickFilter.isDoubleClick(targetView)) {
                        ClickHelper.recordDoubleClick(targetView);
                        LogUtil2.debug(ClickHelper.getTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                }
                LogUtil2.debug(ClickHelper.getTag(), "clickProcess joinPoint.proceed()");
                // Set just before openColorRing, so a throw while opening the page is only logged,
                // not retried.
                proceeded = true;
                openColorRing(this);
                return;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Log.d(ClickHelper.getTag(), "clickProcess " + throwable.getMessage());
                if (!proceeded) {
                    openColorRing(this);
                }
                return;
            }
        }

        ColorRingClickListener(DetailPageBottomBar bar, CardDetail cardDetail, StatContext statContext,
                PublishProductItemDto publishItem) {
            this$0 = bar;
            val$cardDetail = cardDetail;
            val$statContext = statContext;
            val$publishItem = publishItem;
        }

        /**
         * The header is cleared and the click recorded before openColorRingPage checks the
         * network, so both happen even when only the no-network toast appears.
         */
        private static final void openColorRing(ColorRingClickListener listener) {
            listener.this$0.headerContent.clearAll();
            listener.val$cardDetail.recordClick();
            // Writes through the StatContext held since updateButtons, the same object its caller
            // passed; openColorRingPage then builds a new StatContext from it.
            listener.val$statContext.map("page_id", "5018");
            listener.val$statContext.map("module_id", "1001");
            // Built from the item held since this listener was made; openColorRingPage reads its
            // name, master id, package name and source key.
            ProductDetailsInfo productDetailsInfo = ProductDetailsInfo.fromPublishItem(listener.val$publishItem);
            listener.this$0.openColorRingPage(productDetailsInfo, listener.val$statContext);
        }
    }

    /**
     * The price type the server puts in the item's ext map ("priceType", 5000 for a ring that
     * has no colour-ring offer); 0 when absent or not a number. util.ExtUtil has no such reader.
     */
    private static int getPriceType(java.util.Map<String, Object> ext) {
        // A null ext map is treated like a missing key.
        Object value = ext == null ? null : ext.get("priceType");
        // Any Number is narrowed with intValue, so a Double 5000.0 gives 5000 and fractions are
        // dropped.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                // Other values are parsed from their trimmed string form: " 5000 " gives 5000,
                // while "5000.0" or "abc" throw and give 0.
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
