/*
 * Feeds a ViewPager2 with video detail pages. Each page is a VideoPageHolder fragment that a
 * subclass builds from a Bundle pairing a product with its detail request parameters. The
 * constructor builds bundles for the given products and registers a page-change callback. When
 * scrolling stops on the last recommended page, the callback fetches the next batch of
 * recommendations for the first product and appends bundles at the next free indices. Holders are
 * tracked weakly by position, so pause, resume, comment and purchase results reach a page only
 * while its fragment is alive. release() frees the single video player.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.nearme.common.util.AppUtil;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.ring.RingPageCallback;
import com.nearme.themespace.ring.VideoPageHolder;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.VideoPageView;
import com.nearme.themespace.ui.player.LocalVideoPlayer;
import com.nearme.themespace.ui.player.MediaVideoPlayer;
import com.nearme.themespace.ui.player.VideoPlayer;
import com.nearme.themespace.util.DeviceUtil;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.PlayerUtils;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.card.theme.dto.ItemListDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class VideoPagerAdapter extends FragmentStateAdapter {

    private static final String TAG = "VideoPagerAdapter";

    /**
     * Cap on requestRecommends: another batch of 10 is requested only while requestedSize + 10
     * stays within it. With 31 and full batches, requests go out at requestedSize 0, 10 and 20 (20
     * + 10 = 30); the next check, 30 + 10 = 40, stops loading.
     */
    private static final int maxRequestCount = DeviceUtil.isLimitedDevice(ThemeApp.instance) ? 21 : 31;

    protected TransactionTag transaction;
    protected Context context;
    protected ViewPager2 viewPager;
    protected VideoPlayer videoPlayer;

    /**
     * Position last handled by onPageSelected. It is -1 until the first selection, and
     * getPageHolder returns null for it.
     */
    protected int currentIndex = -1;
    /**
     * Stored through setPlayIndex for subclasses to use when binding a page; this class only keeps
     * it.
     */
    protected int playIndex = -1;
    /**
     * Cleared when the server reports the end or the request cap is hit. While false, no further
     * batches are requested and getPosFlag reports the last page as BOTTOM.
     */
    protected boolean hasNextPage = true;
    protected boolean fromOnline;
    /**
     * Product whose recommendations are fetched; without it requestRecommends returns at once.
     */
    private ProductDetailsInfo firstInfo;
    protected String sceneOpenDetail;
    protected boolean isFromTrialDialog;
    private StatContext statContext;

    /**
     * Page bundles keyed by position. Keys are filled contiguously from 0, so size() is both the
     * item count and the next free index when a batch is appended.
     */
    private SparseArray<Bundle> pageData;

    /**
     * Weak references to the holders made by createFragment, so the adapter never keeps alive a
     * fragment that the pager has dropped. A missing or cleared entry reads as null.
     */
    private SparseArray<WeakReference<VideoPageHolder>> pageHolders;

    private PageSelectedListener pageSelectedListener;

    protected boolean jumpHomeIfRequestFailed;

    /**
     * True while a recommendation request is in flight. Only the scroll callback checks it; a
     * direct call to requestRecommends does not.
     */
    private volatile boolean isRequesting = false;

    /**
     * Count of recommended items actually received, not counting the initial products. It is
     * compared with currentIndex to decide when to load and with maxRequestCount to decide when to
     * stop.
     */
    private int requestedSize;
    /**
     * Start offset for the next request; it advances by 10 per non-empty batch even if fewer items
     * arrive.
     */
    private int requestStart;

    protected boolean autoLoadEnabled = true;

    public VideoPagerAdapter(final FragmentActivity fa, StatContext statContext, TransactionTag transaction, ViewPager2 viewPager,
                             List<ProductDetailsInfo> infos, boolean fromOnline, boolean jumpHomeIfRequestFailed,
                             boolean isFromTrialDialog, String sceneOpenDetail) {
        super(fa);
        this.context = fa;
        this.statContext = statContext;
        this.transaction = transaction;
        this.fromOnline = fromOnline;
        this.sceneOpenDetail = sceneOpenDetail;
        this.viewPager = viewPager;
        this.jumpHomeIfRequestFailed = jumpHomeIfRequestFailed;
        pageData = new SparseArray<>();
        pageHolders = new SparseArray<>();

        List<Long> ids = new ArrayList<>();
        // Copying the list keeps later changes to the caller's list out of the pager; a null list
        // gives an empty pager.
        List<ProductDetailsInfo> newInfos = infos != null ? new ArrayList<>(infos) : new ArrayList<>();
        if (infos != null && !infos.isEmpty()) {
            firstInfo = infos.get(0);
        }

        // The trial-dialog flag is kept only for a single local product. With several products or
        // online entry it is forced false for every page, including recommended pages appended
        // later.
        if (newInfos.size() == 1 && !fromOnline) {
            this.isFromTrialDialog = isFromTrialDialog;
        } else {
            this.isFromTrialDialog = false;
        }

        // One copy of the caller's StatContext is shared by the detail parameters of every initial
        // page.
        StatContext context = new StatContext(this.statContext);

        // Initial pages are marked as not coming from algorithm recommendation and have
        // recommendation requests disabled; appended pages get the opposite settings.
        for (int i = 0; i < newInfos.size(); i++) {
            RequestDetailParamsWrapper paramsWrapper = new RequestDetailParamsWrapper()
                    .setIndex(i)
                    .setSceneOpenDetail(sceneOpenDetail)
                    .setIsFromOnline(fromOnline)
                    .setIsFromTrialDialog(this.isFromTrialDialog)
                    .setStatContext(context)
                    .setIsJumpHomeIfRequestServerFailed(jumpHomeIfRequestFailed)
                    .setIsFromAlgorithmRecommend(false)
                    .setRequestRecommendsEnabled(false);

            Bundle bundle = new Bundle();
            bundle.putBundle("key_detail_params", paramsWrapper.getBundle());
            bundle.putParcelable("product_info", newInfos.get(i));
            pageData.put(i, bundle);
        }

        // Registered here and removed in release(); the callback drives holder selection and
        // auto-loading.
        this.viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // A single player for the whole pager, held for subclasses to bind to the selected page.
        boolean canUseNewEngine = PlayerUtils.canUseNewEngine();
        if (canUseNewEngine) {
            videoPlayer = new LocalVideoPlayer(this.context);
        } else {
            videoPlayer = new MediaVideoPlayer(this.context);
        }
        LogUtil2.info(TAG, "create videoPlayer ins = " + videoPlayer);
    }

    /**
     * Fetches up to 10 recommendations for firstInfo starting at requestStart and appends them as
     * pages. It returns early when there is no first product, when the end was already reported,
     * or when another batch would pass maxRequestCount. In that last case it also marks the end
     * and refreshes the last page's position flag.
     */
    public final void requestRecommends() {
        if (firstInfo == null) {
            LogUtil2.warn(TAG, "requestRecommends, exit for mFirstInfo null");
            return;
        }

        if (!hasNextPage) {
            LogUtil2.warn(TAG, "requestRecommends, exit for mHasNextPage = " + hasNextPage);
            return;
        }

        if (requestedSize + 10 > maxRequestCount) {
            LogUtil2.warn(TAG, "requestRecommends, exit for reach request limit,  mHasRequestedSize = " + requestedSize);
            hasNextPage = false;
            // Re-flags the last page, which getPosFlag now reports as BOTTOM (or ONLY_ONE for a
            // single page) because hasNextPage is false. A page whose holder is gone is skipped.
            if (pageData != null) {
                int lastIndex = pageData.size() - 1;
                if (lastIndex >= 0) {
                    VideoPageHolder holder = getPageHolder(lastIndex);
                    if (holder != null) {
                        holder.setPosFlag(getPosFlag(lastIndex));
                    }
                }
            }
            return;
        }

        LogUtil2.info(TAG, "requestRecommends, name = " + firstInfo.name + ", mRequestStart = "
                + requestStart + ", mCurrentIndex = " + currentIndex);

        isRequesting = true;

        NetRequest.requestRecommends(null, firstInfo.getMasterId(), firstInfo.appType, requestStart, 10, new NetCallback() {
            @Override
            public void onSuccess(Object o) {
                isRequesting = false;

                ItemListDto itemListDto = (ItemListDto) o;
                if (itemListDto == null) {
                    LogUtil2.warn(TAG, "requestRecommends, finish, parameter null, return");
                    return;
                }

                // The end marker is read before the items are checked. A final response with no
                // items therefore still stops further loading and re-flags the last page.
                hasNextPage = itemListDto.getIsEnd() != 1;
                if (!hasNextPage) {
                    if (pageData != null) {
                        int lastIndex = pageData.size() - 1;
                        if (lastIndex >= 0) {
                            VideoPageHolder holder = getPageHolder(lastIndex);
                            if (holder != null) {
                                holder.setPosFlag(getPosFlag(lastIndex));
                            }
                        }
                    }
                }

                List<PublishProductItemDto> items = itemListDto.getItems();
                if (items == null || items.isEmpty()) {
                    LogUtil2.warn(TAG, "requestRecommends, finish, items null or empty, return");
                    return;
                }

                int itemSize = items.size();
                // requestStart moves by the fixed page size, while requestedSize grows by the real
                // count. For example, a batch of 7 moves start from 10 to 20 and size from 10 to
                // 17.
                requestStart += 10;
                requestedSize += itemSize;
                List<ProductDetailsInfo> newItems = new ArrayList<>(itemSize);
                for (int i = 0; i < itemSize; i++) {
                    ProductDetailsInfo info = ProductDetailsInfo.fromPublishItem(items.get(i));
                    newItems.add(info);
                }

                // One card id per response, attached to every page of this batch for statistics.
                String cardId = String.valueOf(ExtUtil.getStatCardId(itemListDto.getStat()));

                if (newItems == null || newItems.isEmpty()) {
                    LogUtil2.warn(TAG, "addNewItemsAndNotify, infos null or empty");
                    return;
                }

                // Appended pages continue from the current count. With 1 initial product and one
                // earlier batch of 10, offset is 11, and a new batch of 10 takes keys 11 to 20.
                int offset = pageData.size();

                if (AppUtil.isDebuggable(ThemeApp.instance)) {
                    List<String> ids = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    for (ProductDetailsInfo info : newItems) {
                        ids.add(String.valueOf(info.getMasterId()));
                        names.add(String.valueOf(info.name));
                    }
                    LogUtil2.info(TAG, "addNewItemsAndNotify, names = " + names);
                    LogUtil2.info(TAG, "addNewItemsAndNotify, ids = " + ids);
                }

                LogUtil2.info(TAG, "addNewItemsAndNotify, newItems.size = " + newItems.size() + ", offset = " + offset);

                // A single StatContext copy serves the whole batch. Its current-page algorithm key
                // is overwritten with each item's sourceKey just before that item's parameters are
                // built.
                StatContext context = new StatContext(statContext);
                for (int i = 0; i < newItems.size(); i++) {
                    context.mCurPage.recommendedAlgorithm = newItems.get(i).sourceKey;
                    RequestDetailParamsWrapper paramsWrapper = new RequestDetailParamsWrapper()
                            .setIndex(i + offset)
                            .setSceneOpenDetail(sceneOpenDetail)
                            .setIsFromOnline(fromOnline)
                            .setIsFromTrialDialog(isFromTrialDialog)
                            .setStatContext(context)
                            .setIsJumpHomeIfRequestServerFailed(jumpHomeIfRequestFailed)
                            .setRequestRecommendsEnabled(true)
                            .setAlgorithmRecommendStatCardId(cardId)
                            .setIsFromAlgorithmRecommend(true);

                    Bundle bundle = new Bundle();
                    bundle.putBundle("key_detail_params", paramsWrapper.getBundle());
                    bundle.putParcelable("product_info", newItems.get(i));
                    pageData.put(i + offset, bundle);
                }

                LogUtil2.info(TAG, "addNewItemsAndNotify---finish, mPageData.size = " + pageData.size());

                // The notified range starts at offset and spans the batch size, covering exactly
                // the keys just added.
                notifyItemRangeChanged(offset, newItems.size());
            }

            @Override
            public void onFailed(int netState) {
                // A failure only clears the flag; hasNextPage stays true, so the next idle scroll
                // on the last page can try again.
                isRequesting = false;
                LogUtil2.warn(TAG, "requestRecommends, netState = " + netState);
            }
        });
    }

    /**
     * Called for the newly selected position after the previous page's holder has been told it is
     * unselected.
     */
    protected abstract void onItemSelected(int position);

    /**
     * Tracks selection to switch the active holder, and starts loading when scrolling stops at the
     * end of the loaded recommendations.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public final void onPageSelected(final int position) {
            super.onPageSelected(position);
            LogUtil2.info(TAG, "onPageSelected, position = " + position + ", lastPosition = " + currentIndex);
            // Repeated callbacks for the same position are ignored, so a page is not selected
            // twice.
            if (position == currentIndex) {
                LogUtil2.warn(TAG, "onPageSelected, repeatedly, position = " + position + ", return");
                return;
            }

            // currentIndex is updated before the listener and the holders run, so they all see the
            // new position.
            final int lastPosition = currentIndex;
            currentIndex = position;
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected2(position);
            }
            // Every selection after the first runs unselect and select immediately.
            if (lastPosition >= 0) {
                if (lastPosition >= 0) {
                    VideoPageHolder holder = getPageHolder(lastPosition);
                    if (holder != null) {
                        holder.onUnSelected();
                    }
                } else {
                    LogUtil2.warn(TAG, "onUnSelected, invalid lastPosition = " + lastPosition);
                }

                if (position >= 0) {
                    onItemSelected(position);
                } else {
                    LogUtil2.warn(TAG, "onSelected, invalid position = " + position);
                }
            } else {
                // First selection: handle it once the pager has processed the post
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // On this first pass lastPosition is always -1, so only the warning branch
                        // of the unselect step runs before onItemSelected.
                        if (lastPosition >= 0) {
                            VideoPageHolder holder = getPageHolder(lastPosition);
                            if (holder != null) {
                                holder.onUnSelected();
                            }
                        } else {
                            LogUtil2.warn(TAG, "onUnSelected, invalid lastPosition = " + lastPosition);
                        }

                        if (position >= 0) {
                            onItemSelected(position);
                        } else {
                            LogUtil2.warn(TAG, "onSelected, invalid position = " + position);
                        }
                    }
                });
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            // Acts only when the scroll has come to rest (state 0 is idle), auto-loading is on,
            // more pages may exist, no request is running and a page has been selected.
            if (autoLoadEnabled && state == 0 && hasNextPage && !isRequesting && currentIndex != -1) {
                // requestedSize counts only recommended items, so this reaches zero on the last
                // page. With 1 initial product and 10 recommended items, pages run 0 to 10 and
                // loading starts on page 10; with no recommendations yet, it fires on page 0.
                int indexLimit = requestedSize - currentIndex;
                if (indexLimit <= 0) {
                    requestRecommends();
                }
            }
        }
    };

    /**
     * Notified of each new selection before the holders are updated; only one listener is kept.
     */
    public interface PageSelectedListener {
        void onPageSelected2(int position);
    }

    /**
     * Picks a page's position flag. A single page gets ONLY_ONE, position 0 gets TOP, and the last
     * page gets BOTTOM once no more pages can load; anything else is MIDDLE, and positions out of
     * range give null. With 5 pages and hasNextPage true, position 4 is MIDDLE, and it becomes
     * BOTTOM after the end is reported.
     */
    protected final VideoPageView.POS_FLAG getPosFlag(int position) {
        if (pageData == null || position < 0 || position >= pageData.size()) {
            return null;
        }

        if (1 == pageData.size()) {
            return VideoPageView.POS_FLAG.ONLY_ONE;
        }

        if (position == 0) {
            return VideoPageView.POS_FLAG.TOP;
        }

        if (position == pageData.size() - 1 && !hasNextPage) {
            return VideoPageView.POS_FLAG.BOTTOM;
        }

        return VideoPageView.POS_FLAG.MIDDLE;
    }

    /**
     * Builds the fragment for one page from its bundle; the adapter records it for later lookup.
     */
    protected abstract VideoPageHolder createPageHolder(Bundle bundle);

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        LogUtil2.info(TAG, "createFragment, position = " + position);
        // The holder is recorded on every creation, replacing any earlier one at the same position
        // when the pager recreates a page.
        VideoPageHolder holder = createPageHolder(pageData.get(position));
        pageHolders.put(position, new WeakReference<>(holder));
        return holder;
    }

    @Override
    public int getItemCount() {
        return pageData != null ? pageData.size() : 0;
    }

    public final void setPlayIndex(int index) {
        this.playIndex = index;
    }

    /**
     * Uses the pager's current item rather than currentIndex. If that page's holder is gone, only
     * a warning is logged.
     */
    public final void notifyJoinVipSuccess() {
        int currentItem = -1;
        if (viewPager != null) {
            currentItem = viewPager.getCurrentItem();
        }
        VideoPageHolder holder = getPageHolder(currentItem);
        if (holder != null) {
            holder.onJoinVipSuccess();
        } else {
            LogUtil2.warn(TAG, "onJoinVipSuccess, pageHolder null, currentPage = " + currentItem);
        }
    }

    /**
     * Frees the shared player, drops the holder references and unregisters the page callback;
     * after this, page changes no longer reach the adapter.
     */
    public final void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        pageHolders.clear();
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Routes a payment result to the first page, in position order, whose product matches it, then
     * stops. Results without an order number are ignored.
     */
    public final void handlePurchaseFinish(PayResponse payResponse) {
        LogUtil2.warn(TAG, "has involked doPurchaseFinishAction");
        if (null == payResponse || TextUtils.isEmpty(payResponse.mOder)) {
            LogUtil2.warn(TAG, "doPurchaseFinishAction,nearMePayResult is null or nearMePayResult.mOder is null or empty ");
            return;
        }

        for (int i = 0; i < pageData.size(); i++) {
            VideoPageHolder pageHolder = getPageHolder(i);
            if (pageHolder != null && pageHolder.getProductInfo() != null && pageHolder.getRingPresenter() != null) {
                ProductDetailsInfo infoUpdate = pageHolder.getProductInfo();
                RingPageCallback holderTmp = pageHolder.getRingPresenter();

                boolean isSameProductOrOrder = false;
                boolean isNoAccountPay = false;
                PayInfo.Ciphertext ciphertext = null;
                // Checks run in priority order. When no-account payment is supported and the
                // product has a pay info file, only the ciphertext order match is tried, even if
                // it fails. Otherwise a match on the last paid package name counts, and failing
                // that, a match on the presenter's order number.
                try {
                    if (PayUtils.isNoAccountPaySupported(ThemeApp.instance)
                            && ResourceUtil.isPayInfoFileExist(infoUpdate.packageName, infoUpdate.appType)) {
                        ciphertext = ResourceUtil.getPayInfoCiphertext(ThemeApp.instance,
                                infoUpdate.packageName, infoUpdate.appType);
                        if (ciphertext != null && ciphertext.isOrderNoAccountPay(payResponse.mOder)) {
                            LogUtil2.warn(TAG, "doPurchaseFinishAction,no account pay,"
                                    + "get ciphertext,and pay type is no account pay");
                            isSameProductOrOrder = true;
                            isNoAccountPay = true;
                        } else {
                            LogUtil2.warn(TAG, "doPurchaseFinishAction ,no account pay,failed "
                                    + ",because is not same orderNum and productId");
                        }
                    } else if (!TextUtils.isEmpty(infoUpdate.packageName)
                            && !TextUtils.isEmpty(PayUtil.lastPayPackage)
                            && PayUtil.lastPayPackage.equals(infoUpdate.packageName)) {
                        LogUtil2.warn(TAG, "doPurchaseFinishAction,account pay,is them same package name ");
                        isSameProductOrOrder = true;
                    } else if (!TextUtils.isEmpty(holderTmp.getOrderNum())
                            && holderTmp.getOrderNum().equals(payResponse.mOder)) {
                        LogUtil2.warn(TAG, "doPurchaseFinishAction,account pay,is them same order num ");
                        isSameProductOrOrder = true;
                    }
                } catch (Exception e) {
                    LogUtil2.error(TAG, "doPurchaseFinishAction failed ,exception is " + e.toString());
                    isSameProductOrOrder = false;
                }
                if (isSameProductOrOrder) {
                    holderTmp.onPurchaseFinished(payResponse, isNoAccountPay, ciphertext, infoUpdate.appType);
                    if (payResponse != null && payResponse.mErrorCode == 1001) {
                        infoUpdate.purchaseStatus = 2;
                    }
                    // Only the first matching page is handled; later pages are not checked.
                    return;
                }
            }
        }
        LogUtil2.warn(TAG, "doPurchaseFinishAction,can not find the same product");

    }

    /**
     * Forwards a comment result to the page at currentIndex. It is dropped with a warning if that
     * holder is gone or nothing is selected yet.
     */
    public final void onCommentResult(int resultCode, Intent data) {
        VideoPageHolder pageHolder = getPageHolder(currentIndex);
        if (pageHolder != null) {
            pageHolder.onCommentResult(resultCode, data);
        } else {
            LogUtil2.warn(TAG, "dealCommitComment, pageHolder null, mCurrentIndex = " + currentIndex);
        }
    }

    /**
     * Pause and resume act only on the selected page's holder, if it is still alive.
     */
    public final void onPause() {
        VideoPageHolder pageHolder = getPageHolder(currentIndex);
        if (pageHolder != null) {
            pageHolder.pausePlay();
        } else {
            LogUtil2.warn(TAG, "onPause, pageHolder null, mCurrentIndex = " + currentIndex);
        }
    }

    public final void setVolumeIfNeed() {
        VideoPageHolder pageHolder = getPageHolder(currentIndex);
        if (pageHolder != null) {
            pageHolder.setVolumeIfNeed();
        } else {
            LogUtil2.warn(TAG, "setVolumeIfNeed, pageHolder null, mCurrentIndex = " + currentIndex);
        }
    }

    public final void setPageSelectedListener(PageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    /**
     * Looks up a live holder. It returns null for negative positions, for positions never created,
     * and for holders already collected or cleared by release().
     */
    public final VideoPageHolder getPageHolder(int position) {
        if (position < 0) {
            return null;
        }

        WeakReference<VideoPageHolder> weakReference = pageHolders.get(position);
        if (weakReference == null) {
            return null;
        }

        return weakReference.get();
    }

    public final void onResume() {
        VideoPageHolder pageHolder = getPageHolder(currentIndex);
        if (pageHolder != null) {
            pageHolder.resumePlay();
        } else {
            LogUtil2.warn(TAG, "onResume, pageHolder null, mCurrentIndex = " + currentIndex);
        }
    }

    /**
     * Returns the bundle for the selected page. An out-of-range index is logged but still looked
     * up, and SparseArray.get yields null for a key with no entry.
     */
    public final Bundle getCurrentDetailData() {
        if (pageData == null || pageData.size() <= 0) {
            LogUtil2.warn(TAG, "getCurrentDetailData, fail for mPageData null or empty");
            return null;
        }

        if (currentIndex < 0 || currentIndex >= pageData.size()) {
            LogUtil2.warn(TAG, "getCurrentDetailData, invalid mCurrentIndex = " + currentIndex);
        }
        return pageData.get(currentIndex);
    }
}
