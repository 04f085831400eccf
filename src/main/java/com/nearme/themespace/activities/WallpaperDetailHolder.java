/*
 * Drives one page of a wallpaper detail pager. It shows the wallpaper image in a
 * SlidingWallpaperView, gathers display data from the product cache and database, and fetches the
 * product detail from the server. load() is the entry point: it reuses a response already attached
 * to the product, or builds a LoadState, shows the image, calls Listener.onStart and may start a
 * request. requestDetail sends the request through a LoadCallback, whose result reaches
 * onDetailLoaded, which fills the ProductDetailsInfo through applyProduct and redraws. Every write
 * to loadStatus happens inside a block synchronized on the holder.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.host.Tagged;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.SlidingWallpaperView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.WallpaperUtil;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WallpaperDetailHolder {

    /**
     * Values of loadStatus. load, resume and refresh start a request only from INIT or FAILED, so
     * LOADING and SUCCESS stop a repeat request from those entry points.
     */
    private static final int LOAD_STATUS_INIT = 0;
    private static final int LOAD_STATUS_LOADING = 1;
    private static final int LOAD_STATUS_SUCCESS = 2;
    private static final int LOAD_STATUS_FAILED = 3;

    private final SlidingWallpaperView wallpaperView;
    private final Tagged requestSource;
    private final boolean isLocal;
    private final int position;
    private final Map<String, String> extraInfo;

    private StatParams primaryCard;
    private StatParams secondaryCard;
    private int loadStatus = LOAD_STATUS_INIT;
    private LoadState pageState;
    private BlankButtonPage.OnBlankPageClickListener blankClickListener;
    private Listener listener;
    /**
     * Set when load() starts an automatic request, so resume() retries only for a page that wanted
     * one.
     */
    private boolean pendingLoad;
    private final ProductDetailsInfo productInfo;
    private ProductDetailResponseDto detailResponse;

    /**
     * The gray callback reads listener when it fires, so a listener set after construction still
     * gets onGrayChanged. Taking detailResponse from productInfo lets load() skip the network when
     * the product already carries a response.
     */
    public WallpaperDetailHolder(Tagged requester, int position,
                                 SlidingWallpaperView wallpaperView, ProductDetailsInfo productInfo,
                                 int loadStatus, boolean isLocalFile) {

        this.requestSource = requester;
        this.position = position;
        this.wallpaperView = wallpaperView;
        this.wallpaperView.setImageGrayComputeCallback(new SlidingWallpaperView.GrayComputeCallback() {
            @Override
            public void onGrayComputed() {
                if (listener != null) {
                    listener.onGrayChanged(WallpaperDetailHolder.this);
                }
            }
        });
        this.productInfo = productInfo;
        this.detailResponse = productInfo.detailResponse;
        this.extraInfo = new HashMap<>();
        this.isLocal = isLocalFile;
    }

    public void setDetailCards(StatParams primaryCard, StatParams secondaryCard) {
        this.primaryCard = primaryCard;
        this.secondaryCard = secondaryCard;
    }

    /**
     * Delegates to the view's onFling with the horizontal offset and returns its result.
     */
    public float computeGray(float xOffset) {
        return wallpaperView.onFling(xOffset);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        // An attached response is applied at once: loadStatus becomes SUCCESS, the product fields
        // are filled, and listeners get onLoaded without onStart.
        if (detailResponse != null) {
            onDetailLoaded(detailResponse);
            return;
        }
        boolean autoLoadDetail = true;
        // Local-file holders skip the cache and database lookups and request the detail with the
        // loading view shown.
        if (isLocal) {
            requestDetail(false, true);
            return;
        }

        // Reset pending status
        pendingLoad = false;

        // LoadState is built only once, and only with a package name; otherwise autoLoadDetail is
        // cleared in the else branch and no request starts.
        if (pageState == null && StringUtil.isNotEmpty(productInfo.packageName)) {
            pageState = new LoadState();

            Context context = wallpaperView.getContext();

            LocalProductInfo localInfo = ProductCache.getInstance().getProduct(productInfo.packageName);
            // A file under the system wallpapers marks the page as local only and suppresses the
            // automatic detail request.
            if (localInfo != null && WallpaperUtil.isWallpaperPath(localInfo.localPath)) {
                autoLoadDetail = false;
                pageState.isLocalOnly = true;
            }

            boolean useLocalInfo = true;
            // 结束下载后资源文件被删除，则删除掉数据库信息避免用户无法重新下载
            if (localInfo != null && localInfo.downloadStatus >= 8) {
                boolean productResFileIsExist = localInfo.localPath != null
                        && new File(localInfo.localPath).exists();
                if (!productResFileIsExist) {
                    // The entry is removed by master id, although it was found by package name.
                    ProductCache.getInstance().remove(String.valueOf(productInfo.masterId));
                    DataLoadServiceHelper.sendProductMessage(context,
                            localInfo.appType, localInfo);
                    TSpaceLog.logToFile("WallpaperDetailHolder",
                            "onResume, file not exist, need delete it from datebase. mProductInfo = "
                                    + productInfo);
                    useLocalInfo = false;
                }
            }
            // Local data counts only when the cache reports a local resource for the master id and
            // that entry needs no update.
            if (useLocalInfo) {
                LocalProductInfo cachedInfo = ProductCache.getInstance().get(String.valueOf(productInfo.masterId));
                useLocalInfo = ProductCache.getInstance().hasLocalResource(productInfo.masterId)
                        && !cachedInfo.needsUpdate();
            }
            String pic = null;
            // A saved detail supplies the size (in KB, so extraInfo is true), the date, the
            // download span, the labels and the first preview URL.
            ProductDetail pd = ProductInfoDao.queryProduct(context,
                    productInfo.packageName, productInfo.masterId);
            if (pd != null) {
                pageState.releaseTime = pd.getPublishTime();
                pageState.fileSize = pd.getFileSize();
                pageState.extraInfo = true;
                pageState.downSpan = pd.getDownSpan();
                pageState.labelsJson = pd.getLabels();
                if (pd.getPreviewUrls() != null && pd.getPreviewUrls().size() > 0) {
                    pic = pd.getPreviewUrls().get(0);
                }
            }
            // The database preview wins unless it is missing or remote. Then a finished download's
            // file replaces it.
            if ((pic == null || pic.startsWith("http")) && useLocalInfo) {
                LocalProductInfo info = ProductCache.getInstance().get(String.valueOf(productInfo.masterId));
                if (info != null) {
                    if (pd == null) {
                        // Without a database record, the size is the local file's, in bytes;
                        // extraInfo tells readers which unit it is.
                        pageState.fileSize = info.fileSize;
                        pageState.extraInfo = false;
                    }
                    if (info.downloadStatus >= 8
                            && !TextUtils.isEmpty(info.localPath)) {
                        pic = info.localPath;
                    }
                    if (WallpaperUtil.isWallpaperPath(info.localPath)) {
                        autoLoadDetail = false;
                    }
                }
            }
            // sharePicUrl ends as the database preview, a finished download's path, or null when
            // neither exists.
            pageState.sharePicUrl = pic;
        } else {
            autoLoadDetail = false;
        }
        // The image is shown before any request, from a local file or the preview URLs known so
        // far.
        showWallpaper(wallpaperView);
        wallpaperView.hideLoading();
        if (listener != null) {
            listener.onStart(this);
        }
        // Neither a master id of zero or less nor a system wallpaper page gets a server request.
        if (productInfo.masterId <= 0 || !autoLoadDetail) {
            return;
        }
        boolean needLoad = false;
        synchronized (this) {
            if (loadStatus == LOAD_STATUS_INIT || loadStatus == LOAD_STATUS_FAILED) {
                needLoad = true;
            }
        }
        if (needLoad) {
            pendingLoad = true;
            requestDetail(true, false);
        }
    }

    public double getImageGray() {
        return wallpaperView.getImageGray();
    }

    /** The page of the pager this holder shows. */
    public int getPosition() {
        return position;
    }

    public LoadState getPageState() {
        return pageState;
    }

    public ProductDetailResponseDto getDetailResponse() {
        return detailResponse;
    }

    public ProductDetailsInfo getProductInfo() {
        return productInfo;
    }

    /**
     * Retries only a request that load() chose to make and that is not running or done, in preview
     * mode with no loading view.
     */
    public void resume() {
        if (!pendingLoad || productInfo.masterId <= 0) {
            return;
        }
        boolean needLoad = false;
        synchronized (this) {
            if (loadStatus == LOAD_STATUS_INIT || loadStatus == LOAD_STATUS_FAILED) {
                needLoad = true;
            }
        }
        if (needLoad) {
            requestDetail(true, false);
        }
    }

    /**
     * Only local-file holders refresh. They retry a failed or never-started request with the
     * loading view shown, and errors show the error page.
     */
    public void refresh() {
        if (!isLocal) {
            return;
        }
        // request detail
        boolean needLoad = false;
        synchronized (this) {
            if (loadStatus == LOAD_STATUS_INIT || loadStatus == LOAD_STATUS_FAILED) {
                needLoad = true;
            }
        }
        if (needLoad) {
            requestDetail(false, true);
        }
    }

    /**
     * With preview true, a failed or empty response only marks FAILED; with preview false, it
     * shows the error page and calls onFailed. With showLoading true, the view's showContent() is
     * called before the request.
     */
    private void requestDetail(boolean preview, boolean showLoading) {
        // A response already present counts as success and sends no request.
        if (detailResponse != null) {
            synchronized (this) {
                loadStatus = LOAD_STATUS_SUCCESS;
            }
            return;
        }

        synchronized (this) {
            loadStatus = LOAD_STATUS_LOADING;
        }
        // If this check fails, the status becomes FAILED with no request and no error page, so a
        // later resume or refresh may try again.
        if (!StatisticsUtil2.isCtaCheckPassed()) {
            synchronized (this) {
                loadStatus = LOAD_STATUS_FAILED;
            }
            return;
        }
        if (showLoading) {
            wallpaperView.showContent();
        }
        // The callback holds the holder weakly, so a holder that is collected before the reply
        // arrives gets no result.
        new HttpRequestHelper(wallpaperView.getContext()).fetchProductDetail(requestSource,
                productInfo.masterId, AccountUtils.getToken(wallpaperView.getContext()),
                productInfo.description, productInfo.position, 1,
                new LoadCallback(this, preview));
    }

    /**
     * A null response shows the error page and calls onFailed. A response is applied, and the
     * image is shown again so that the new preview URLs take effect, then onLoaded is called.
     */
    private void onDetailLoaded(ProductDetailResponseDto detailResponse) {
        this.detailResponse = detailResponse;
        if (detailResponse == null) {
            synchronized (this) {
                loadStatus = LOAD_STATUS_FAILED;
            }
            // One retry listener is created and reused, and LoadCallback.onError shares it.
            // Tapping the page requests again with the loading view and error page on.
            if (blankClickListener == null) {
                blankClickListener = new BlankButtonPage.OnBlankPageClickListener() {
                    @Override
                    public void onPageClick() {
                        requestDetail(false, true);
                    }

                    @Override
                    public void onButtonClick() {
                        // do nothing now
                    }
                };
            }
            wallpaperView.showError(blankClickListener, BlankButtonPage.ImageType.LOAD_FAIL);
            if (listener != null) {
                listener.onFailed(this);
            }
        } else {
            synchronized (this) {
                loadStatus = LOAD_STATUS_SUCCESS;
            }
            wallpaperView.hideLoading();
            applyProduct(this.detailResponse);
            showWallpaper(wallpaperView);
            if (listener != null) {
                listener.onLoaded(this);
            }
        }
    }

    /**
     * Copies the server product into the shared ProductDetailsInfo, so every holder of that object
     * sees the new name, price, engine, version and preview URLs.
     */
    private void applyProduct(ProductDetailResponseDto detailDto) {
        PublishProductItemDto product = detailDto.getProduct();

        productInfo.detailResponse = detailDto;
        productInfo.name = product.getName();
        productInfo.enginePackageName = product.getEnginePackageName();
        productInfo.engineVerCode = product.getEngineverCode();
        productInfo.themeType = product.getThemeType();
        productInfo.price = product.getPrice();
        productInfo.coinUnitName = PayUtils.getCoinUnitName(product);
        // A product is global only when the server flag equals 1.
        productInfo.global = product.getIsGlobal() == 1;
        productInfo.editVersion = String.valueOf(product.getEditVerion());
        productInfo.appType = product.getAppType();
        productInfo.favoriteStatus = product.getFavoriteStatus();
        productInfo.apkVersion = product.getApkVers();
        // limitedFree is set only for free products, from NetworkUtil2.isInWindow over the start
        // and end times. A paid product keeps its previous value.
        if (product.getPrice() <= 0) {
            productInfo.limitedFree =
                    NetworkUtil2.isInWindow(product.getStartTime(), product.getEndTime());
        }
        // A package name that is already known is kept, and only an empty one is filled from the
        // server.
        if (StringUtil.isEmpty(productInfo.packageName)) {
            productInfo.packageName = product.getPackageName();
        }

        List<String> picUrls = product.getPicUrl();
        if (picUrls != null && picUrls.size() > 0) {
            // The first picture URL becomes the thumbnail, and showWallpaper passes it as the
            // second argument to loadImage.
            productInfo.thumbnailUrl = UrlUtil.normalizeUrl(picUrls.get(0));
        }

        List<String> detailPreviews = pickPreviewUrls(product);

        productInfo.localPath = UrlUtil.normalizeUrl(product.getFilePath());
        productInfo.setHdPicUrls(detailPreviews);

        // Cards must be set through setDetailCards before the response arrives to receive the
        // request id.
        if (primaryCard != null) {
            primaryCard.pageInfo.reqId = product.getStatReqId();
        }

        if (secondaryCard != null) {
            secondaryCard.pageInfo.reqId = product.getStatReqId();
        }
        // Records the price, the author and, only inside the same start and end window, the new
        // price.
        extraInfo.put("price", String.valueOf(product.getPrice()));
        if (NetworkUtil2.isInWindow(product.getStartTime(), product.getEndTime())) {
            extraInfo.put("new_price", String.valueOf(product.getNewPrice()));
        }
        extraInfo.put("author", product.getAuthor());
    }

    private void showWallpaper(SlidingWallpaperView wallpaperView) {
        // A downloaded file wins. If the cache claims a resource but the file is gone, the
        // entry is dropped and the remote preview is used.
        if (ProductCache.getInstance().hasLocalResource(productInfo.masterId)) {
            LocalProductInfo localInfo = ProductCache.getInstance().get(String.valueOf(productInfo.masterId));
            if (localInfo != null && !TextUtils.isEmpty(localInfo.localPath)
                    && (new File(localInfo.localPath)).exists()) {
                wallpaperView.setLocalPicPath(localInfo.localPath);
                return;
            }
            ProductCache.getInstance().remove(String.valueOf(productInfo.masterId));
        }
        String url;
        // With no HD preview URLs, for example before any detail response, the URL comes from
        // ThemePaths.getPreviewPath for the master id. Otherwise the first HD URL is used,
        // normalized only for local holders.
        if (productInfo.hdPicUrls == null || productInfo.hdPicUrls.isEmpty()) {
            url = ThemePaths.getPreviewPath(productInfo.masterId, 0, 1);
        } else {
            url = productInfo.hdPicUrls.get(0);
            if (isLocal) {
                url = UrlUtil.normalizeUrl(url);
            }
        }
        wallpaperView.loadImage(url, productInfo.thumbnailUrl);
    }

    /**
     * Tells the view to reset its loaded state, so a reused page loads its image again.
     */
    public void recycle() {
        if (wallpaperView != null) {
            wallpaperView.resetLoaded();
        }
    }

    /**
     * The second picture URL is preferred over the HD list. With picUrl [a, b, c] the result is
     * [b]; with picUrl [a] and HD [x, y] it is [x, y]; with neither it is an empty list.
     */
    private static List<String> pickPreviewUrls(PublishProductItemDto product) {
        List<String> detailPreviews = new ArrayList<>();
        List<String> picUrls = product.getPicUrl();
        if (picUrls != null && picUrls.size() >= 2) {
            detailPreviews.add(picUrls.get(1));
        } else if (product.getHdPicUrl() != null) {
            detailPreviews.addAll(product.getHdPicUrl());
        }
        return detailPreviews;
    }

    /**
     * Callbacks about the page's load progress and image gray, each passed the holder so a pager
     * can tell its pages apart.
     */
    public interface Listener {

        void onLoaded(WallpaperDetailHolder holder);

        void onFailed(WallpaperDetailHolder holder);

        void onStart(WallpaperDetailHolder holder);

        void onGrayChanged(WallpaperDetailHolder holder);
    }

    /**
     * Turns a server reply into a holder update. The weak reference keeps a pending request from
     * holding the holder alive.
     */
    static final class LoadCallback implements ResponseListener {

        boolean preview;
        WeakReference<WallpaperDetailHolder> holder;

        LoadCallback(WallpaperDetailHolder holder, boolean preview) {
            this.holder = new WeakReference<>(holder);
            this.preview = preview;
        }

        /**
         * Only a DTO that has a product counts as a detail. Anything else becomes null: a preview
         * request just marks FAILED, and a request without preview goes to onDetailLoaded and
         * shows the error page.
         */
        @Override
        public void onSuccess(Object data) {
            ProductDetailResponseDto detail = null;
            if (data instanceof ProductDetailResponseDto &&
                    ((ProductDetailResponseDto) data).getProduct() != null) {
                detail = (ProductDetailResponseDto) data;
            }
            WallpaperDetailHolder h = holder.get();
            if (preview && detail == null) {
                if (h != null) {
                    synchronized (h) {
                        h.loadStatus = LOAD_STATUS_FAILED;
                    }
                }
                return;
            }
            if (h != null) {
                h.onDetailLoaded(detail);
            }
        }

        /**
         * Every error marks FAILED. A preview request stops there, while one without preview calls
         * onFailed and shows the error page with the shared retry listener.
         */
        @Override
        public void onError(int errorCode) {
            WallpaperDetailHolder h = holder.get();
            if (h == null) {
                return;
            }
            synchronized (h) {
                h.loadStatus = LOAD_STATUS_FAILED;
            }
            if (preview) {
                return;
            }
            if (h.listener != null) {
                h.listener.onFailed(h);
            }
            if (h.blankClickListener == null) {
                h.blankClickListener = new BlankButtonPage.OnBlankPageClickListener() {
                    @Override
                    public void onPageClick() {
                        h.requestDetail(false, true);
                    }

                    @Override
                    public void onButtonClick() {
                    }
                };
            }
            h.wallpaperView.showError(h.blankClickListener,
                    BlankButtonPage.ImageType.LOAD_FAIL);
        }
    }

    /**
     * Display data gathered by load() for a page shown without a server response: the saved
     * detail's date, size, downloads and labels, or only the local file's size. extraInfo is true
     * when the size comes from the saved detail (in KB) and false for a local file size in bytes.
     */
    public static final class LoadState {
        /**
         * The image to share: the database's first preview URL or, failing that, the path of a
         * finished download.
         */
        public String sharePicUrl;
        public String releaseTime;
        public long fileSize;
        /**
         * Download span and labels JSON are copied as they are from the saved detail, and they
         * stay null without one.
         */
        public String downSpan;
        public String labelsJson;
        public boolean extraInfo;
        /** The page shows a wallpaper already on the phone; it has no name or share. */
        public boolean isLocalOnly;
    }
}
