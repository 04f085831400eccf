/*
 * Drives one page of a paged video detail screen. It reads the product and request parameters from
 * the fragment arguments, fetches the product detail from the server, binds it to a VideoPageView
 * and a RingPageCallback bottom bar, then resolves a playable URL and starts the shared
 * VideoPlayer the host hands over when the page is selected. Loading runs as a chain of small task
 * objects, and the status field records how far the chain got, so processCommands can resume from
 * the last finished stage when the view is created or the page is selected again. The page owns
 * the player only between onSelected and onUnSelected. onDestroy releases the player, the cache,
 * the listeners and any network work tagged with this holder's transaction tag. Subclasses supply
 * the layout, the page type, the product binding and the start of playback, and can hook in extra
 * bottom-bar work.
 */
package com.nearme.themespace.ring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.heytap.tblplayer.TBLPlayerManager;
import com.heytap.tblplayer.cache.TBLCacheManager;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.HashUtil;
import com.nearme.themeplatform.PlatformFileUtils;
import com.nearme.themespace.AppConfig;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.account.AccountState;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.activities.VideoDetailActivity;
import com.nearme.themespace.db.LocalDbHelper;
import com.nearme.themespace.designer.activity.DesignerDetailActivity;
import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.detail.ui.fragment.BaseXFragment;
import com.nearme.themespace.exposure.StatBuilder;
import com.nearme.themespace.fragments.ShareFragment;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.resource.local.manager.LocalProductManager;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.VideoCommentDialog;
import com.nearme.themespace.ui.VideoPageView;
import com.nearme.themespace.ui.player.LocalVideoPlayer;
import com.nearme.themespace.ui.player.PlayerListener;
import com.nearme.themespace.ui.player.VideoPlayer;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.vip.VipFavoriteGuideVipDialogFragment;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.util.VipUtil;
import com.nearme.transaction.TransactionManager;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.theme.domain.dto.response.AuthDto;
import com.oppo.cdo.theme.domain.dto.response.OperationResponseDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract fragment; a subclass must provide getLayoutId, getPageType, bindProductData and
 * startPlayer. The holder is its own MainHandler callback and also the listener that the page view
 * sends favorite, share, comment and author taps to.
 */
public abstract class VideoPageHolder extends BaseXFragment implements MainHandler.HandlerCallback, VideoActionListener {
    private static final String TAG = "VideoPageHolder";
    /**
     * Number of bytes prefetched for a page that is not selected: 3 × 1024 × 1024 = 3,145,728,
     * passed to startCache as the length from offset 0.
     */
    private static final int CACHE_SIZE = 3 * 1024 * 1024;
    /**
     * Sent as from_page in the statistics map of the direct-download path in SetBottomTask.
     */
    private static final String FROM_DEEPLINK = "2";

    /**
     * True while a detail request is in flight. RequestDataTask ignores further calls while it is
     * set, including their chained next task. onSuccess, onFailed and onDestroy clear it.
     */
    final AtomicBoolean isRequesting = new AtomicBoolean(false);
    protected VideoPageView videoPageView;
    /**
     * Starts as the parcel from the arguments and is replaced by an object built from the server
     * product once a matching response arrives.
     */
    protected ProductDetailsInfo productInfo;
    /**
     * Snapshot of the argument product taken in onCreate and never replaced, so the detail-show
     * statistics in SetBottomTask describe the product as it was passed in.
     */
    protected ProductDetailsInfo copiedProductInfo;
    protected RequestDetailParamsWrapper detailParams;
    protected RingPageCallback ringPresenter;
    protected VideoPlayer videoPlayer;
    /**
     * pageStatContext carries statistics for events raised on this page and detailStatContext
     * those for detail-level events; onCreate rebuilds both from the caller's context.
     */
    protected StatContext pageStatContext = new StatContext();
    protected StatContext detailStatContext = new StatContext();
    protected boolean jumpHomeOnFailed;
    /**
     * Passed to the bottom bar and used to pick the designer tab on author clicks; this class
     * never changes it from NONE, so other values can only come from subclasses.
     */
    protected SWITCH_STATE switchState = SWITCH_STATE.NONE;
    /**
     * Last server detail whose master id matched productInfo. Non-null means data is loaded, and
     * onDestroy, onSelected, observeVipStatus and SetBottomTask branch on that.
     */
    ProductDetailResponseDto responseDto;
    /**
     * Set from the first raw picture URL of the response; onShareClick does nothing while it is
     * empty.
     */
    String shareImageUri;
    /**
     * Pending one-second package-state sync posted by onSelected; whichever path syncs first
     * removes it and sets it to null.
     */
    Runnable delayedRunnable;

    private AccountManager.VipUserStatus vipUserStatus;

    private TBLCacheManager cacheManager;
    private TransactionTag transactionListener;

    /**
     * playUrl is what the player gets, after proxying and possibly rewriting a file path;
     * originalVideoUrl keeps the server file path so that a failed redirect can still play it.
     */
    private String playUrl;
    private String originalVideoUrl;
    private boolean fromOnline;
    private boolean fromTrialDialog;
    private String sceneOpenDetail;

    //是否从H5直接下载的场景打开
    private boolean directDownloadScene;
    /**
     * Created on the first comment tap and reused afterwards, so the color, product and context it
     * got then are not updated by later taps.
     */
    @Nullable
    private VideoCommentDialog commentDialog;
    /**
     * Mirrors the server favorite code through setFavoriteStatus2, where only code 1 makes it
     * true.
     */
    private boolean isFavorite = false;

    /**
     * Bound to the main looper and used only for posted runnables; handleMessage is empty, so
     * plain messages have no effect.
     */
    protected MainHandler mainHandler = new MainHandler(this, Looper.getMainLooper());
    /**
     * Stays -1 until onCreate reads the page index from the request parameters; compared with the
     * activity's current and initial indexes.
     */
    protected int position = -1;
    /**
     * True while this page is the current one; PlayTask and SetBottomTask do their work only when
     * it is set.
     */
    private boolean isSelected = false;
    private boolean isDestroyed = false;
    /**
     * Stage of the load chain reached so far; processCommands reads it to choose where to resume.
     */
    Status status = Status.TO_BE_STARTED;

    /**
     * Acts on account updates only when the default VIP status differs from the last one seen,
     * then re-requests and re-renders so that prices and the bottom bar match the new status.
     * RequestDataTask returns at once when status is exactly REQUEST_SERVER_DATA_FINISHED, so in
     * that stage this refresh does nothing.
     */
    private AccountManager.AccountUpdateListener vipStatusListener = new AccountManager.AccountUpdateListener() {
        @Override
        public void notifyUpdate(AccountState accountState) {
            AccountManager.VipUserStatus status = AccountManager.getInstance().getDefaultVipUserStatus();
            LogUtil2.debug(TAG, "vipUserStatus:" + vipUserStatus + ";status:" + status);
            if (status != vipUserStatus) {
                vipUserStatus = status;
                //根据状态，重新相关拉取UI
                new RequestDataTask().setNext(new RenderUiTask()).execute();
            }

        }
    };

    /**
     * Reads the product and the request parameters from the arguments. If either entry is missing,
     * it finishes the host activity and returns before the statistics, transaction tag and account
     * listener are set up, so detailParams and transactionListener stay null for any later
     * callback.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isInitSuccess = false;
        Bundle args = getArguments();
        if (args != null) {
            Bundle detailBundle = args.getBundle("key_detail_params");
            productInfo = args.getParcelable("product_info");
            if (detailBundle != null && productInfo != null) {
                isInitSuccess = true;
                copiedProductInfo = ProductDetailsInfo.copy(productInfo);
                detailParams = new RequestDetailParamsWrapper(detailBundle);
                jumpHomeOnFailed = detailParams.getIsJumpHomeIfRequestServerFailed();
                fromOnline = detailParams.getIsFromOnline();
                fromTrialDialog = detailParams.getIsFromTrialDialog();
                sceneOpenDetail = detailParams.getSceneOpenDetail();
                // Only this exact scene string turns on the automatic purchase or download that
                // SetBottomTask performs for pages opened from H5.
                directDownloadScene = "scene_h5_directly_download".equals(sceneOpenDetail);
                position = detailParams.getIndex();
            } else {
                LogUtil2.warn(TAG, "onCreate, detailParams == null ? "
                        + (detailBundle == null) + ", mProductDetailInfo == null ? " + (productInfo == null));
            }

        } else {
            LogUtil2.warn(TAG, "onCreate, arguments null, finish");
        }

        if (!isInitSuccess) {
            LogUtil2.warn(TAG, "onCreate, initDetailParams fail, finish");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        if (detailParams != null) {
            StatContext prevStatContext = detailParams.getStatContext();
            // For algorithm-recommended lists, the first page copies the caller's context. Every
            // other page gets a fresh button context carrying the recommend card id and a fixed
            // page id.
            if (detailParams.getIsFromAlgorithmRecommend()) {
                if (detailParams.getIndex() == 0) {
                    detailStatContext = new StatContext(prevStatContext);
                } else {
                    detailStatContext = new StatContext();
                    detailStatContext.initDetailBtnStatContext(prevStatContext);
                    detailStatContext.mCurPage.cardId = detailParams.getAlgorithmRecommendStatCardId();
                    detailStatContext.mCurPage.pageId = "9016";
                }
            } else {
                detailStatContext = new StatContext(prevStatContext);
            }
            if (fromTrialDialog || "scene_trial_dialog_open".equals(sceneOpenDetail)) {
                detailStatContext.mCurPage.enter_scene = "1";//enter_scene = 1 表示试用
            }

            if (productInfo != null) {
                detailStatContext.mCurPage.res_id = String.valueOf(productInfo.masterId);
            }
            detailStatContext.mCurPage.type = String.valueOf(getPageType());
            detailStatContext.mCurPage.index = String.valueOf(detailParams.getIndex());
            detailStatContext.mCurPage.recommendedAlgorithm = prevStatContext.mCurPage.recommendedAlgorithm;
            // Built from the caller context through initFromIntent, then given this page's page
            // id, card id, type, index and algorithm so that page events identify this page.
            pageStatContext = new StatContext();
            pageStatContext.initFromIntent(prevStatContext);
            pageStatContext.mCurPage.pageId = "9016";
            pageStatContext.mCurPage.cardId = prevStatContext.mCurPage.cardId;
            pageStatContext.mCurPage.type = String.valueOf(getPageType());
            pageStatContext.mCurPage.index = String.valueOf(detailParams.getIndex());
            pageStatContext.mCurPage.recommendedAlgorithm = prevStatContext.mCurPage.recommendedAlgorithm;
            if (productInfo != null) {
                pageStatContext.mCurPage.res_id = String.valueOf(productInfo.masterId);
            }
        }

        // Tag shared by every request this holder issues: detail, favorite, redirect and comment
        // dialog. It hashes this fragment's toString, and TransactionManager.cancel in onDestroy
        // uses it to stop this holder's work.
        transactionListener = new TransactionTag() {
            @Override
            public String getTag() {
                return HashUtil.md5Hex(VideoPageHolder.this.toString());
            }
        };

        // Records the current VIP status so the listener below refreshes only on a real change.
        vipUserStatus = AccountManager.getInstance().getDefaultVipUserStatus();
        AccountManager.getInstance().addUpdateListener(this, vipStatusListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil2.debug(TAG, "onViewCreated, self position = " + position);
        // The ring presenter exists only when the layout contains the video page view, so every
        // later use checks it for null.
        videoPageView = view.findViewById(R.id.video_page_view);
        if (videoPageView != null) {
            if (!videoPageView.hasClickListener()) {
                videoPageView.setClickListener(this);
            }
            videoPageView.setStatMap(pageStatContext);
            ringPresenter = new RingPageCallback(this, videoPageView.getBottomBar(), detailStatContext, pageStatContext, position);
        }
        // When the host is the detail activity and its current page is this one, the holder marks
        // itself selected here without waiting for onSelected. Position 0 is excluded: current
        // page 3 with position 3 sets isSelected, but current page 0 never does.
        int currentPosition = getActivity() instanceof VideoDetailActivity ? ((VideoDetailActivity) getActivity()).getCurrentPos() : -1;
        if (position == currentPosition && currentPosition != 0) {
            isSelected = true;
            LogUtil2.warn(TAG, "set mIsSelected true manually, currentPosition = " + currentPosition);
        }
        // Resumes the chain from the stored status, so a holder rolled back by onDestroy with data
        // kept starts at rendering instead of requesting again.
        processCommands();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil2.debug(TAG, "onPause, self position = " + position);
    }

    @Override
    public void onDestroy() {
        LogUtil2.debug(TAG, "onDestroy, self position = " + position);
        // Rolls status back to the last stage that survives teardown. With a response kept, it
        // stays at REQUEST_SERVER_DATA_FINISHED and processCommands later starts at rendering;
        // without one, it starts over with a request.
        isDestroyed = true;
        status = responseDto == null ? Status.TO_BE_STARTED : Status.REQUEST_SERVER_DATA_FINISHED;
        // Clearing the flag lets a later RequestDataTask issue a new request even though the
        // cancelled one may not report back.
        isRequesting.set(false);
        TransactionManager.getInstance().cancel(transactionListener);
        if (videoPageView != null) {
            videoPageView.releasePlayer();
        }
        if (ringPresenter != null) {
            ringPresenter.release();
        }
        if (videoPlayer != null) {
            // Removing the listener before dropping the reference stops player events from
            // reaching this page's view after teardown.
            videoPlayer.setPlayerListener((PlayerListener) null);
            videoPlayer = null;
        }
        // Drops the pending package-state sync and any PlayTask posted by the URL callbacks.
        mainHandler.removeCallbacksAndMessages(null);
        LogUtil2.debug(TAG, "release, self position = " + position);
        // Stops any prefetch that ProduceVideoUrlTask started for this URL. The call is wrapped so
        // that a throwing cache manager does not skip the observer removal and super.onDestroy
        // below.
        if (cacheManager != null && !TextUtils.isEmpty(playUrl)) {
            LogUtil2.debug(TAG, "release, stopCache");
            try {
                cacheManager.stopCache(playUrl);
            } catch (Throwable e) {
                LogUtil2.warn(TAG, "release, stopCache " + e.getMessage());
            }
        }
        AccountManager.getInstance().removeObservers2(this);
        TransactionManager.getInstance().cancel(transactionListener);
        super.onDestroy();
    }

    public final void onActivityResume() {
        LogUtil2.debug(TAG, "onActivityResume, self position = " + position);
        // When the host resumes, a player that is attached but not playing has this page's video
        // view torn down.
        if (videoPlayer != null && !videoPlayer.isPlaying() && videoPageView != null) {
            videoPageView.destroyVideo();
        }
    }

    protected abstract int getLayoutId();

    public final int getPosition() {
        return position;
    }

    /**
     * Called by the host when this page becomes current. It takes over the shared player, routes
     * the player's start, pause and buffer events to the page view, and resumes the load chain.
     * The exposure is reported here only when data is already loaded and the page is not the
     * activity's initial index; otherwise RequestDataTask reports it when the data arrives.
     */
    public void onSelected(VideoPlayer videoPlayer, int position, boolean loop, int videoCount) {
        // Without a view there is nothing to bind the player to, so the call is ignored and
        // isSelected keeps its previous value.
        if (videoPageView == null) {
            LogUtil2.warn(TAG, "onSelected, mView null, return, position = " + this.position);
            return;
        }

        this.videoPlayer = videoPlayer;
        if (this.videoPlayer != null) {
            this.videoPlayer.setPlayerListener(new PlayerListener() {
                @Override
                public void onPlayStart() {
                    if (videoPageView != null) {
                        videoPageView.startVideo();
                    }
                }

                @Override
                public void onPlayPause() {
                    if (videoPageView != null) {
                        videoPageView.showPlayButton(true);
                    }
                }

                @Override
                public void onBuffer() {
                    if (videoPageView != null) {
                        videoPageView.stopVideo();
                        if (AppUtil.isDebuggable(ThemeApp.instance)) {
                            LogUtil2.debug(TAG, "onBuffer, position = " + VideoPageHolder.this.position + ", name = " + (productInfo != null ? productInfo.getName() : ""));
                        }
                    }
                }

                @Override
                public void onPlayEnd() {

                }
            });
        }
        LogUtil2.debug(TAG, "onSelected, position = " + this.position);
        isSelected = true;
        if (responseDto != null) {
            VideoDetailActivity activity = getActivity() instanceof VideoDetailActivity ? (VideoDetailActivity) getActivity() : null;
            if (activity != null && position != activity.getInitialIndex()) {
                reportExposure(responseDto.getProduct(), position);
            }

        }
        // Runs after isSelected is set, because PlayTask and SetBottomTask return early for
        // unselected pages.
        processCommands();
        // With no detail data loaded yet, after 1 second the local package state is synced as
        // false from the argument info. A server response that arrives first cancels this.
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                if (productInfo != null && !TextUtils.isEmpty(productInfo.packageName)) {
                    if (delayedRunnable != null && mainHandler != null) {
                        mainHandler.removeCallbacks(delayedRunnable);
                        delayedRunnable = null;
                    }
                    LocalDbHelper.syncPackageState(productInfo.appType, productInfo.packageName, false);
                }
            }
        };
        // Scheduled only when no response is loaded; with data present, the package state was
        // already synced from the response.
        if (responseDto == null) {
            mainHandler.postDelayed(delayedRunnable, 1000);
        }
    }

    /**
     * Maps status to the first unfinished stage and runs the chain from there; each task then
     * falls through to the next ones. For example, RENDER_UI_FINISHED (2) fails the < 1 and < 2
     * tests and passes < 3, so InitPlayerTask runs and continues through the view, URL and play
     * stages. A value of 5 or more, including PLAY_FINISHED and SET_BOTTOM_FINISHED, runs PlayTask
     * again, which replays the stored URL and rebinds the bottom bar.
     */
    private void processCommands() {
        LogUtil2.debug(TAG, "processCommands, mStatus = " + status + ", mSelfPostion = " + position);
        int index = status.getValue();
        if (index < Status.REQUEST_SERVER_DATA_FINISHED.getValue()) {
            new RequestDataTask().setNext(new RenderUiTask()).execute();
        } else if (index < Status.RENDER_UI_FINISHED.getValue()) {
            new RenderUiTask().execute();
        } else if (index < Status.INIT_PLAYER_FINISHED.getValue()) {
            new InitPlayerTask().execute();
        } else if (index < Status.INIT_VIDEO_VIEW_FINISHED.getValue()) {
            new InitVideoViewTask().execute();
        } else if (index < Status.VIDEO_URL_READY.getValue()) {
            new ProduceVideoUrlTask().setNext(new PlayTask()).execute();
        } else {
            new PlayTask().execute();
        }

    }

    /**
     * Gives up the shared player. The listener is removed before pause so the pause event does not
     * reach this page, and the reference is dropped so only the newly selected page drives the
     * player. With isSelected false, later PlayTask and SetBottomTask runs stop early.
     */
    public void onUnSelected() {
        LogUtil2.debug(TAG, "onUnSelected, self position = " + position);
        if (videoPlayer != null) {
            videoPlayer.setPlayerListener((PlayerListener) null);
            videoPlayer.pause();
        }
        videoPlayer = null;
        isSelected = false;
        if (videoPageView != null) {
            // The surface is cleared because the player, now owned by another page, must no longer
            // render into this view.
            videoPageView.setVideoSurface(null);
            videoPageView.resumeVideo();
            LogUtil2.debug(TAG, "onUnSelected---pause, self position = " + position);
        }
    }

    /**
     * Registers, against the activity lifecycle, a callback that rebinds the VIP price and
     * rebuilds the bottom bar after the VIP status check. It does nothing while no response is
     * loaded or before the view exists.
     */
    public final void observeVipStatus() {
        if (videoPageView != null) {
            AccountManager.getInstance().addVipStatusCallback((LifecycleOwner) getActivity(), new AccountManager.VipStatusCallback() {
                @Override
                public void onChecked() {
                    if (responseDto != null) {
                        PublishProductItemDto product = responseDto.getProduct();
                        videoPageView.bindVipPrice(product);
                        if (ringPresenter != null) {
                            ringPresenter.reset();
                            ringPresenter.bindData(productInfo, getSourceFrom(), product, switchState);
                        }
                        if (ringPresenter != null) {
                            ringPresenter.refreshStatus();
                        }
                    }

                }
            });
        }
    }

    /**
     * Ordered load stages. processCommands compares their values with <, so the numbers must keep
     * increasing in chain order for a resume to pick the right stage.
     */
    private enum Status {
        TO_BE_STARTED(0),
        REQUEST_SERVER_DATA_FINISHED(1),
        RENDER_UI_FINISHED(2),
        INIT_PLAYER_FINISHED(3),
        INIT_VIDEO_VIEW_FINISHED(4),
        VIDEO_URL_READY(5),
        PLAY_FINISHED(6),
        SET_BOTTOM_FINISHED(7);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * Which of video ring and live wallpaper this page offers. The author click maps both
     * video-ring values to designer tab 10 and both live-wallpaper values to tab 12.
     */
    public enum SWITCH_STATE {
        NONE, ONLY_VIDEO_RING, ONLY_LIVE_WP, VIDEO_RING, LIVE_WP
    }

    abstract protected int getPageType();

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * One-step interface implemented by every task and by the terminal EMPTY.
     */
    private interface TaskCallback {
        void execute();
    }

    /**
     * Base of the load chain. A task given an explicit next through setNext runs only runWithNext,
     * which must do its own work and invoke next when ready, possibly later from a callback.
     * Without a next, execute runs runSelf and then always starts nextTask, whatever runSelf
     * decided, so a task that bails out still hands over and the following task checks the state
     * again.
     */
    private abstract static class BaseTask implements TaskCallback {
        private TaskCallback next;
        /**
         * No-op end of the chain, returned by SetBottomTask.
         */
        public static final TaskCallback EMPTY = new TaskCallback() {
            @Override
            public void execute() {
            }
        };

        /**
         * Returns this so that a chain can be built and executed in one expression.
         */
        public final BaseTask setNext(TaskCallback next) {
            this.next = next;
            return this;
        }

        @Override
        public final void execute() {
            if (next != null) {
                runWithNext(next);
            } else {
                runSelf();
                nextTask().execute();
            }
        }

        protected abstract void runSelf();

        /**
         * The default ignores next, so only tasks that override this method do their work when
         * built with setNext.
         */
        protected void runWithNext(TaskCallback next) {
        }

        protected abstract TaskCallback nextTask();
    }

    /**
     * Fetches the product detail. It is always used with a next task, because the request
     * completes asynchronously and next runs from the success callback. The early return matches
     * only REQUEST_SERVER_DATA_FINISHED, so a holder at any later stage fetches again.
     */
    private final class RequestDataTask extends BaseTask {
        @Override
        protected void runSelf() {
        }

        @Override
        protected void runWithNext(TaskCallback next) {
            if (status == Status.REQUEST_SERVER_DATA_FINISHED) {
                return;
            }

            LogUtil2.debug(TAG, "RequestData---runSelf, position = " + position + ", mStatus = " + status);

            // A second call while a request is in flight returns without running its next task;
            // only the first request's callback continues the chain.
            if (!isRequesting.get()) {
                if (videoPageView != null) {
                    videoPageView.showLoading();
                }
                isRequesting.set(true);
                String token = AccountManager.getInstance().getUserToken();
                NetRequest request = new NetRequest(ThemeApp.instance);
                String moduleId = productInfo.getModuleId();
                LogUtil2.debug(TAG, "mProductDetailInfo.getModuleId() = " + moduleId);
                // The request carries transactionListener so that onDestroy can cancel it.
                request.requestProductDetail(transactionListener, productInfo.getMasterId(), token, moduleId, productInfo.getPosition(), getPageType(), new NetCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        isRequesting.set(false);
                        LogUtil2.debug(TAG, "request data finished, self position = " + position);
                        //校验返回的id是不是点击时传入的id
                        if (response instanceof ProductDetailResponseDto && ((ProductDetailResponseDto) response).getProduct() != null && ((ProductDetailResponseDto) response).getProduct().getMasterId() == productInfo.masterId) {
                            LogUtil2.debug(TAG, "request data finished---0, self position = " + position);
                            responseDto = (ProductDetailResponseDto) response;
                            if (responseDto != null && responseDto.getProduct() != null) {
                                PublishProductItemDto product = responseDto.getProduct();
                                //更新
                                productInfo = ProductDetailsInfo.getProductDetailsInfo(product);
                                List<String> urlList = product.getRawPicUrl();
                                if (urlList != null && urlList.size() > 0) {
                                    shareImageUri = UrlUtil.getImageUrl(urlList.get(0));
                                }
                            }

                            if (responseDto != null && responseDto.getProduct() != null) {
                                PublishProductItemDto product = responseDto.getProduct();
                                pageStatContext.mCurPage.price = String.valueOf(product.getPrice());
                                if (productInfo != null) {
                                    pageStatContext.mCurPage.res_vip = String.valueOf(productInfo.mResourceVipType);
                                }
                                // new_price is recorded only while the current time falls between
                                // the product's promotion start and end; otherwise the field keeps
                                // its earlier value.
                                if (NetworkUtil2.isInTimeRange(product.getStartTime(), product.getEndTime())) {
                                    pageStatContext.mCurPage.new_price = String.valueOf(product.getNewPrice());
                                }
                                // vip_price becomes "0" for VIP-free products, the discounted
                                // price for VIP-discount products, and the full price otherwise.
                                if (VipUtil.isVipFree(product)) {
                                    pageStatContext.mCurPage.vip_price = "0";
                                } else if (VipUtil.isVipDiscount(product)) {
                                    pageStatContext.mCurPage.vip_price = String.valueOf(VipUtil.getVipDiscountPrice(product));
                                } else {
                                    pageStatContext.mCurPage.vip_price = String.valueOf(product.getPrice());
                                }
                                pageStatContext.mCurPage.relativePid = String.valueOf(product.getMasterId());

                                // The detail context receives the same price fields, so
                                // detail-level events carry the same prices as page events.
                                detailStatContext.mCurPage.price = pageStatContext.mCurPage.price;
                                detailStatContext.mCurPage.res_vip = pageStatContext.mCurPage.res_vip;
                                detailStatContext.mCurPage.new_price = pageStatContext.mCurPage.new_price;
                                detailStatContext.mCurPage.vip_price = pageStatContext.mCurPage.vip_price;
                            }
                            PublishProductItemDto product = responseDto == null ? null : responseDto.getProduct();

                            // Syncs the local package state, passing whether the server product
                            // status equals 2. It also cancels the delayed sync from onSelected,
                            // so that sync cannot later overwrite this result with false.
                            if (product != null && !TextUtils.isEmpty(product.getPackageName())) {
                                if (delayedRunnable != null && mainHandler != null) {
                                    mainHandler.removeCallbacks(delayedRunnable);
                                    delayedRunnable = null;
                                }
                                LocalDbHelper.syncPackageState(product.getAppType(), product.getPackageName(), product.getStatus() == 2);
                            } else if (productInfo != null && !TextUtils.isEmpty(productInfo.packageName)) {
                                if (delayedRunnable != null && mainHandler != null) {
                                    mainHandler.removeCallbacks(delayedRunnable);
                                    delayedRunnable = null;
                                }
                                LocalDbHelper.syncPackageState(productInfo.appType, productInfo.packageName, false);
                            }

                            // Status is set before next runs, so RenderUiTask sees the data stage
                            // as finished.
                            status = Status.REQUEST_SERVER_DATA_FINISHED;
                            if (responseDto != null) {
                                VideoDetailActivity activity = getActivity() instanceof VideoDetailActivity ? (VideoDetailActivity) getActivity() : null;
                                // Exposure is reported here only when this page is the activity's
                                // current page and not the one opened first; onSelected covers
                                // pages selected after their data arrived.
                                if (activity != null && position == activity.getCurrentPos() && (position != activity.getInitialIndex())) {
                                    reportExposure(responseDto.getProduct(), position);
                                }

                            }
                            // Runs RenderUiTask, which then falls through the remaining stages.
                            next.execute();
                        } else {
                            // Errors are shown only while the view exists; without it, only
                            // isRequesting has been cleared.
                            if (videoPageView != null) {
                                status = Status.TO_BE_STARTED;
                                boolean handled = false;
                                if (response instanceof ProductDetailResponseDto) {
                                    ProductDetailResponseDto temp = (ProductDetailResponseDto) response;
                                    if (temp.getProduct() == null) {
                                        if (videoPageView != null) {
                                            // A missing product with product status 3 or 2 gets
                                            // its own error view, 10 or 11. Any other mismatch
                                            // shows error 4, or leaves for the main tab instead
                                            // when the caller asked for that.
                                            if (temp.getProductStatus() == 3) {
                                                videoPageView.showError(10);
                                                handled = true;
                                            } else if (temp.getProductStatus() == 2) {
                                                videoPageView.showError(11);
                                                handled = true;
                                            }
                                        }
                                    }
                                }

                                if (!handled) {
                                    if (jumpHomeOnFailed && getContext() instanceof VideoDetailActivity) {
                                        jumpToMainTab();
                                        return;
                                    }
                                    videoPageView.showError(4);
                                    return;
                                }

                                // For the two specific errors, the error view is shown first and
                                // the jump to the main tab still follows when requested.
                                if (jumpHomeOnFailed && getContext() instanceof VideoDetailActivity) {
                                    jumpToMainTab();
                                }
                            }

                        }
                    }

                    // Shows a toast, opens the main activity on a fixed module tab with CLEAR_TOP,
                    // and finishes the detail activity.
                    private void jumpToMainTab() {
                        if (getContext() instanceof VideoDetailActivity) {
                            VideoDetailActivity activity = (VideoDetailActivity) getContext();
                            ToastUtil2.showToast(R.string.oaps_jump_error);
                            Intent i = new Intent();
                            i.setClass(activity, ThemeMainActivity.class);
                            i.putExtra("theme_main_activity_module_tab", "70");
                            i.putExtra("SOURCE", "from_oaps");
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(i);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailed(int statusCode) {
                        isRequesting.set(false);
                        LogUtil2.debug(TAG, "request data onFailed, self position = " + position);
                        status = Status.TO_BE_STARTED;
                        if (videoPageView != null) {
                            videoPageView.showError(statusCode);
                        }
                    }
                });
            }

        }

        @Override
        protected TaskCallback nextTask() {
            // Used only when this task runs without a next.
            return new RenderUiTask();
        }
    }

    /**
     * Binds the loaded response to the page. In runWithNext it first refreshes the remembered VIP
     * status, which keeps the account listener from firing again for the same status.
     */
    private final class RenderUiTask extends BaseTask {
        @Override
        protected void runWithNext(TaskCallback next) {
            vipUserStatus = AccountManager.getInstance().getDefaultVipUserStatus();
            runSelf();
            next.execute();
        }

        @Override
        protected void runSelf() {
            if (status == Status.RENDER_UI_FINISHED) {
                return;
            }

            // Without a view or a product, status drops back to REQUEST_SERVER_DATA_FINISHED, so a
            // later processCommands retries rendering without refetching; the chain still
            // continues to the following tasks.
            boolean result = false;
            if (videoPageView != null &&
                    responseDto != null && responseDto.getProduct() != null) {
                // The favorite flag is set before binding so the view receives the server value.
                setFavoriteStatus2(responseDto.getProduct().getFavoriteStatus());
                bindProductData(responseDto.getProduct());
                videoPageView.bindProduct(VideoPageHolder.this, responseDto, isFavorite);
                Activity context = getActivity();
                // Tips are refreshed only on the first page opened in an online, non-trial detail
                // activity that has several pages, and only while that activity is alive.
                if (context != null && !context.isFinishing() && !context.isDestroyed() && context instanceof VideoDetailActivity && fromOnline && !fromTrialDialog) {
                    VideoDetailActivity activity = (VideoDetailActivity) context;
                    if (activity.getInitialIndex() == position && activity.hasMultiplePages()) {
                        videoPageView.refreshTips();
                    }
                }
                result = true;
            }

            if (result) {
                status = Status.RENDER_UI_FINISHED;
            } else {
                status = Status.REQUEST_SERVER_DATA_FINISHED;
            }
            LogUtil2.debug(TAG, "RenderUI---runSelf, success ? " + result + ", position = " + position + ", mStatus = " + status);

        }

        @Override
        protected TaskCallback nextTask() {
            return new InitPlayerTask();
        }
    }

    /**
     * Marks the player stage done without creating a player, because the shared player arrives
     * through onSelected. It also clears isDestroyed.
     */
    private final class InitPlayerTask extends BaseTask {
        @Override
        protected void runSelf() {
            if (status == Status.INIT_PLAYER_FINISHED) {
                return;
            }

            LogUtil2.debug(TAG, "InitPlayer---runSelf, position = " + position + ", status = " + status);
            status = Status.INIT_PLAYER_FINISHED;
            if (isDestroyed) {
                isDestroyed = false;
            }
        }

        @Override
        protected TaskCallback nextTask() {
            return new InitVideoViewTask();
        }
    }

    /**
     * Needs the page view. With it, the stage completes and the view gets this holder as click
     * listener if it has none; without it, status returns to TO_BE_STARTED.
     */
    private final class InitVideoViewTask extends BaseTask {
        @Override
        public void runSelf() {
            if (status == Status.INIT_VIDEO_VIEW_FINISHED) {
                return;
            }

            LogUtil2.debug(TAG, "InitVideoView---runSelf, position = " + position);
            if (videoPageView != null) {
                status = Status.INIT_VIDEO_VIEW_FINISHED;
                if (videoPageView != null && !videoPageView.hasClickListener()) {
                    videoPageView.setClickListener(VideoPageHolder.this);
                }
            } else {
                status = Status.TO_BE_STARTED;
            }
        }

        @Override
        protected TaskCallback nextTask() {
            // The URL task needs an explicit next because it finishes in an asynchronous redirect
            // callback.
            return new ProduceVideoUrlTask().setNext(new PlayTask());
        }
    }

    @Override
    public final void onFavoriteClicked() {
        // Refetches and re-renders the page through the same chain as the VIP listener.
        new RequestDataTask().setNext(new RenderUiTask()).execute();
    }

    /**
     * Toggles the favorite. It reports the tap, then needs network access and a logged-in account
     * before sending the opposite of isFavorite to the server. isFavorite and the view change only
     * after the server answers, not at tap time.
     */
    @Override
    public final void onFavoriteClick() {
        if (productInfo != null && getContext() != null) {
            final Map<String, String> reportMap = pageStatContext.map("r_from", "1");
            reportMap.put("favorite_status", isFavorite ? "1" : "2");
            reportMap.put("res_id", String.valueOf(productInfo.masterId));
            StatUtil.onEvent("10011", "5525", reportMap);

            if (!NetworkUtil2.isNetworkAvailable(ThemeApp.instance)) {
                ToastUtil2.showToast(R.string.has_no_network);
                return;
            }

            AccountManager.getInstance().checkLoginState(VideoPageHolder.this, new AccountManager.LoginCheckCallback() {
                @Override
                public void onLoginResult(boolean login) {
                    if (login) {
                        final long productId = productInfo.masterId;
                        // The favorite request takes an int id, so ids outside
                        // 0..Integer.MAX_VALUE are refused; for example, 3,000,000,000 exceeds
                        // 2,147,483,647 and shows the not-supported toast.
                        if (productId < 0 || productId > Integer.MAX_VALUE) {
                            ToastUtil2.showToast(R.string.favorite_resource_not_support);
                            return;
                        }

                        NetRequest request = new NetRequest(ThemeApp.instance);
                        request.favorite(transactionListener, !isFavorite, AccountManager.getInstance().getUserToken(), (int) productId, AppConfig.getResourceType(productInfo.appType), new NetCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                if (data != null) {
                                    // This local status holds the server result code and shadows
                                    // the holder's Status field inside this callback.
                                    int status = ((OperationResponseDto) data).getResult();
                                    final Map<String, String> reportMap = pageStatContext.map("r_from", "1");
                                    switch (status) {
                                        case 1: {
                                            reportMap.put("value", "1");
                                            String tempGuideTypeStr = "";
                                            PublishProductItemDto product = null;
                                            if (responseDto != null) {
                                                product = responseDto.getProduct();
                                            }
                                            int type = VipFavoriteGuideVipDialogFragment.getGuideType(product != null ? ExtUtil.parseGuideType(product.getExt()) : tempGuideTypeStr);
                                            // On result 1 the VIP guide dialog handles the
                                            // follow-up; its callback shows the success toast only
                                            // when its boolean argument is false.
                                            VipFavoriteGuideVipDialogFragment.showGuide(getContext(), pageStatContext, productInfo,
                                                    productInfo.getHdPicUrls(), type, false, (fromSerial) -> {
                                                        showFavoriteSuccessToast(fromSerial);
                                                    });
                                            break;
                                        }
                                        case 2: {
                                            ToastUtil2.showToast(R.string.favorite_cancel_success);
                                            reportMap.put("value", "2");
                                            break;
                                        }
                                        case 3: {
                                            ToastUtil2.showToast(R.string.favorite_over_limit);
                                            reportMap.put("value", "3");
                                            break;
                                        }
                                        case 4: {
                                            AccountManager.getInstance().loginWithToken(getContext(), null);
                                            reportMap.put("value", "4");
                                            break;
                                        }
                                        default:
                                            break;
                                    }

                                    reportMap.put("favorite_status", isFavorite ? "1" : "2");
                                    reportMap.put("res_id", String.valueOf(productInfo.masterId));
                                    StatUtil.onEvent("10011", "5526", reportMap);

                                    // Result 4 sent the user to log in and leaves the state alone.
                                    // Every other code is broadcast and applied, and
                                    // setFavoriteStatus2 turns only 1 into favorite. The cached
                                    // response is updated too, so a later RenderUiTask run does
                                    // not restore the old flag.
                                    if (status != 4) {
                                        if (getContext() != null) {
                                            Intent intent = new Intent("com.com.nearme.themespace.art.favoritb");
                                            intent.putExtra("art_favoritb_br_data", status);
                                            getContext().sendBroadcast(intent);
                                        }
                                        setFavoriteStatus2(status);
                                        if (responseDto != null && responseDto.getProduct() != null) {
                                            responseDto.getProduct().setFavoriteStatus(status);
                                            LogUtil2.debug(TAG, "refresh cached favoriteStatus of mResponseDto, status = " + status);
                                        }
                                        if (videoPageView != null) {
                                            videoPageView.setFavoriteStatusAfterClick(isFavorite);
                                        }
                                    }
                                } else {
                                    // A null response body is reported as a failure: -4 when a
                                    // removal was attempted, -3 when an add was. onFailed below
                                    // uses the same codes and also shows a toast.
                                    String status = isFavorite ? "-4" : "-3";
                                    reportMap.put("value", status);
                                    reportMap.put("favorite_status", isFavorite ? "1" : "2");
                                    reportMap.put("res_id", String.valueOf(productInfo.masterId));
                                    StatUtil.onEvent("10011", "5526", reportMap);
                                }
                            }

                            @Override
                            public void onFailed(int errCode) {
                                final Map<String, String> reportMap = pageStatContext.map("r_from", "1");
                                if (isFavorite) {
                                    ToastUtil2.showToast(R.string.cancel_favorite_failed);
                                    reportMap.put("value", "-4");
                                } else {
                                    ToastUtil2.showToast(R.string.favorite_failed);
                                    reportMap.put("value", "-3");
                                }
                                reportMap.put("favorite_status", isFavorite ? "1" : "2");
                                reportMap.put("res_id", String.valueOf(productInfo.masterId));
                                StatUtil.onEvent("10011", "5526", reportMap);
                            }
                        });
                    } else {
                        // Not logged in: starts login and leaves the favorite unchanged.
                        AccountManager.getInstance().loginWithToken(getContext(), "11");
                    }
                }
            });
        } else {
            // Without product info or a context, only a load-failure toast is shown.
            ToastUtil2.showToast(R.string.load_fail);
        }
    }

    private void showFavoriteSuccessToast(boolean isFromSerialFavorite) {
        if (!isFromSerialFavorite) {
            ToastUtil2.showToast(R.string.favorite_success);
        }
    }

    /**
     * Maps the server code to the flag: 1 means favorite, and 2 or any other code means not
     * favorite.
     */
    private void setFavoriteStatus2(int status) {
        LogUtil2.debug(TAG, "setFavoriteStatus, position = " + position + ", name = " + (productInfo != null ? productInfo.getName() : "") + ", status = " + status);
        switch (status) {
            case 1: {
                isFavorite = true;
                break;
            }
            case 2: {
                isFavorite = false;
                break;
            }
            default:
                isFavorite = false;
        }
    }

    /**
     * Hook for subclasses, called by SetBottomTask between binding the presenter data and binding
     * the product.
     */
    protected void onBindDetail() {

    }

    /**
     * Opens the share sheet for this product. It needs shareImageUri, so sharing stays unavailable
     * until a response with at least one raw picture has loaded. The video is paused before the
     * sheet opens.
     */
    @Override
    public final void onShareClick(View btn, int bkgColor) {
        if (TextUtils.isEmpty(shareImageUri) || btn == null) {
            return;
        }

        if (videoPageView != null) {
            LogUtil2.debug(TAG, "pause position = " + position);
            videoPageView.setVideo(false);
        }
        final int sourceFrom = getSourceFrom();
        ShareFragment fragment = new ShareFragment();

        Bundle args = new Bundle();
        args.putString("share_picture_uri", shareImageUri);
        args.putParcelable("share_resource_info", productInfo);
        args.putInt("share_source_from", sourceFrom);
        args.putInt("share_btn_bkg_color", bkgColor);

        // Passes the button's center in window coordinates; for example, an 80×60 button at (100,
        // 400) gives (140, 430).
        int[] location = new int[2];
        btn.getLocationInWindow(location);
        //中心点的位置
        location[0] += btn.getWidth() / 2;
        location[1] += btn.getHeight() / 2;
        args.putIntArray("position", location);

        fragment.setArguments(args);
        // The sheet and its statistics event are raised only for a FragmentActivity host that is
        // neither destroyed nor finishing.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                fragment.show(activity.getSupportFragmentManager(), "ShareFragment");
                StatUtil.onEvent("10011", "5524", pageStatContext.map("r_from", "1"));
            }
        }
    }

    @Override
    public final void onCommentClick(final int bkgColor) {
        // Shows the comment dialog for this product when the host activity is alive. Any fragment
        // already registered under the same tag is removed first, so showing the reused dialog
        // does not add a second copy. Failures while showing are logged, not thrown.
        if (getContext() instanceof Activity && !((Activity) getContext()).isDestroyed() && !((Activity) getContext()).isFinishing()) {
            if (productInfo == null) {
                LogUtil2.warn(TAG, "mProductDetailInfo == null");
                return;
            }

            if (commentDialog == null) {
                commentDialog = new VideoCommentDialog();
                commentDialog.setProductInfo(productInfo);
                commentDialog.setThemeColor(bkgColor);
                commentDialog.setTransaction(transactionListener);
                commentDialog.setStatContext(pageStatContext);
            }

            try {
                FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                Fragment dialog = manager.findFragmentByTag("VideoCommentDialog");
                if (dialog != null) {
                    manager.beginTransaction().remove(dialog).commit();
                    LogUtil2.warn(TAG, "processComment, old dialog fragment has existed");
                }
                commentDialog.show(manager, "VideoCommentDialog");
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtil2.error(TAG, "processComment", t);
            }
            final Map<String, String> reportMap = pageStatContext.map("r_from", "1");
            reportMap.put("res_id", String.valueOf(productInfo.masterId));
            StatUtil.onEvent("10011", "5502", reportMap);
        } else {
            LogUtil2.warn(TAG, "activity invalid");
        }
    }

    @Override
    public void onTextClick(TextView view) {

    }

    @Override
    public final void onAuthorClick(View view) {
        // Opens the designer page for the author stored in the tapped view's tag, and picks the
        // designer tab from switchState; NONE passes no tab. The click is then reported through a
        // copy of the page context, so the author id never enters pageStatContext.
        if (getContext() instanceof Activity && !((Activity) getContext()).isDestroyed() && !((Activity) getContext()).isFinishing()) {
            final AuthDto authDto = (AuthDto) view.getTag(R.id.tag_card_dto);
            if (authDto != null) {
                Intent intent = new Intent(getActivity(), DesignerDetailActivity.class);
                Bundle args = new Bundle();
                args.putLong(DesignerDetailActivity.authorIdExtra, authDto.getId());
                if (switchState == SWITCH_STATE.VIDEO_RING) {
                    args.putInt(DesignerDetailActivity.curPositionExtra, 10);
                } else if (switchState == SWITCH_STATE.LIVE_WP) {
                    args.putInt(DesignerDetailActivity.curPositionExtra, 12);
                } else if (switchState == SWITCH_STATE.ONLY_VIDEO_RING) {
                    args.putInt(DesignerDetailActivity.curPositionExtra, 10);
                } else if (switchState == SWITCH_STATE.ONLY_LIVE_WP) {
                    args.putInt(DesignerDetailActivity.curPositionExtra, 12);
                }
                intent.putExtra(DesignerDetailActivity.dataExtra, args);
                intent.putExtra("page_stat_context", new StatContext(pageStatContext));
                getActivity().startActivity(intent);

                StatContext copy = new StatContext(pageStatContext);
                copy.mSrc.author_id = String.valueOf(authDto.getId());
                Map<String, String> eventKeyMap = copy.map();
                // 点击区域
                if (view instanceof ImageView) {
                    eventKeyMap.put("is_frome", "2");
                } else if (view instanceof TextView) {
                    eventKeyMap.put("is_frome", "1");
                }
                eventKeyMap.put("res_id", String.valueOf(productInfo.masterId));
                copy.mCurPage.others = eventKeyMap;
                StatUtil.onEvent("2024", "1334", copy.map());
            }
        } else {
            LogUtil2.warn(TAG, "activity invalid");
        }
    }

    private int getSourceFrom() {
        // 0 when opened from online data, 1 otherwise; passed to the presenter and the share
        // sheet.
        return fromOnline ? 0 : 1;
    }

    public final ProductDetailsInfo getProductInfo() {
        return productInfo;
    }

    public final RingPageCallback getRingPresenter() {
        return ringPresenter;
    }

    public final void onCommentResult(int resultCode, Intent data) {
        // Reloads the comment dialog after a result that is RESULT_OK and carries the success
        // flag, provided the network is up; other results are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean success = data.getBooleanExtra("isCommentSuccess", false);
            if (success && commentDialog != null) {
                if (NetworkUtil2.isNetworkAvailable(ThemeApp.instance)) {
                    commentDialog.reload();
                } else {
                    ToastUtil2.showToast(R.string.has_no_network);
                }
            }
        }
    }

    public final void setPosFlag(VideoPageView.POS_FLAG posFlag) {
        // Forwarded only when the view exists, so calls before onViewCreated are dropped.
        if (videoPageView != null) {
            videoPageView.setPosFlag(posFlag);
        }
    }

    /**
     * Turns the product's file path into the URL the player gets. It redirects the path, routes
     * the result through the app proxy, and for the local player rewrites file URLs into the
     * platform path form and sets permissions on them. It finishes asynchronously and posts next
     * to the main handler.
     */
    private final class ProduceVideoUrlTask extends BaseTask {
        @Override
        protected void runSelf() {
        }

        @Override
        public void runWithNext(TaskCallback next) {
            if (status == Status.VIDEO_URL_READY) {
                return;
            }

            LogUtil2.debug(TAG, "ProduceVideoUrl---runSelf, position = " + position + ", mStatus = " + status);

            PublishProductItemDto product = responseDto == null ? null : responseDto.getProduct();
            // Without a product, status returns to TO_BE_STARTED and next is not run, so the next
            // processCommands starts again with the request.
            if (product == null) {
                status = Status.TO_BE_STARTED;
                return;
            }

            String oriUrl = product.getFilePath();
            if (!TextUtils.isEmpty(oriUrl)) {
                originalVideoUrl = oriUrl;
                // Cleared before the redirect, so a PlayTask that runs meanwhile finds no URL
                // instead of replaying the previous one.
                playUrl = "";
                redirectVideoUrl(oriUrl, new RedirectHelper.RingDownloadCallback() {
                    @Override
                    public void onSuccess(String redirectUrl) {
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            String newUrl = ThemeApp.getProxy(getContext()).getProxyUrl(redirectUrl);

                            // Only the local player with a file URL gets the rewrite; other URLs
                            // pass through as the proxy returned them.
                            if (videoPlayer instanceof LocalVideoPlayer && newUrl.startsWith("file")) {
                                newUrl = AppConfig.getUriPrefix() + ResourceUtil.convertPath(newUrl);
                                LogUtil2.debug(TAG, "redirect success,path=" + newUrl);
                                PlatformFileUtils.setPermissions(newUrl, 511, -1, -1);
                            }

                            playUrl = newUrl;

                            // Status is marked ready before posting, so the posted PlayTask, and
                            // any processCommands in between, treat the URL as produced.
                            status = Status.VIDEO_URL_READY;
                            // Posting runs the next task on the main looper, whatever thread
                            // delivered the redirect result.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    next.execute();
                                }
                            });

                            LogUtil2.debug(TAG, "redirect success,redirectUrl=" + redirectUrl);
                            LogUtil2.debug(TAG, "redirect success,newUrl=" + playUrl);
                            if (cacheManager == null) {
                                cacheManager = TBLPlayerManager.getCacheManager(getContext());
                            }
                            // An unselected page prefetches the first CACHE_SIZE bytes of a remote
                            // URL, while a selected page stops any caching of that URL. Caching is
                            // never started for file URLs.
                            if (!isSelected && !newUrl.startsWith("file")) {
                                LogUtil2.debug(TAG, "redirect, startCache");
                                cacheManager.startCache(playUrl, 0L, CACHE_SIZE);
                            } else if (isSelected) {
                                cacheManager.stopCache(playUrl);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errMessage) {
                        // When the redirect fails, the original server path is played instead,
                        // through the same proxy and rewrite steps but without prefetching. Only
                        // when no original path is known is the error message toasted and the
                        // chain reset.
                        if (TextUtils.isEmpty(originalVideoUrl)) {
                            if (errMessage != null) {
                                ToastUtil2.showToastText(errMessage);
                                status = Status.TO_BE_STARTED;
                            }
                        } else {
                            String newUrl = ThemeApp.getProxy(getContext()).getProxyUrl(originalVideoUrl);
                            if (videoPlayer instanceof LocalVideoPlayer && newUrl.startsWith("file")) {
                                newUrl = AppConfig.getUriPrefix() + ResourceUtil.convertPath(newUrl);
                                LogUtil2.debug(TAG, "redirect success,path=" + newUrl);
                                PlatformFileUtils.setPermissions(newUrl, 511, -1, -1);
                            }
                            LogUtil2.debug(TAG, "redirect fail,mOriUrl=" + originalVideoUrl);
                            LogUtil2.debug(TAG, "redirect fail,newUrl=" + newUrl);

                            playUrl = newUrl;

                            status = Status.VIDEO_URL_READY;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    next.execute();
                                }
                            });
                        }
                    }
                });
            }
        }

        @Override
        protected TaskCallback nextTask() {
            return new PlayTask();
        }
    }

    private void redirectVideoUrl(String url, RedirectHelper.RingDownloadCallback callback) {
        // Redirect requests share the holder's transaction tag, so onDestroy cancels them as well.
        LogUtil2.debug(TAG, "redirectVideoUrl");
        RedirectHelper.redirect(url, transactionListener, callback);
    }

    /**
     * Plays playUrl on the shared player. Each early return leaves a status that points at the
     * stage to redo: no URL restarts from the request, an unselected page stays at VIDEO_URL_READY
     * so selection only needs to play, and a missing player falls back to rendering. SetBottomTask
     * still runs after any of these.
     */
    private final class PlayTask extends BaseTask {
        @Override
        protected void runSelf() {
            LogUtil2.debug(TAG, "Play---runSelf, position = " + position);
            if (TextUtils.isEmpty(playUrl)) {
                LogUtil2.warn(TAG, "play fail for mNewUrl null, self position = " + position);
                status = Status.TO_BE_STARTED;
                return;
            }

            if (!isSelected) {
                LogUtil2.warn(TAG, "play fail for unselected");
                status = Status.VIDEO_URL_READY;
                return;
            }

            if (videoPlayer == null) {
                LogUtil2.warn(TAG, "play fail for mVideoPlayer null, self position = " + position);
                status = Status.REQUEST_SERVER_DATA_FINISHED;
                return;
            }

            LogUtil2.debug(TAG, "play, self position = " + position);

            // The surface is bound before the subclass's startPlayer and the play call.
            if (videoPageView != null) {
                videoPageView.setVideoSurface(videoPlayer);
            }

            startPlayer();
            videoPlayer.play(playUrl);
            status = Status.PLAY_FINISHED;
        }

        @Override
        protected TaskCallback nextTask() {
            return new SetBottomTask();
        }
    }

    /**
     * Final stage for a selected page with data. It rebuilds the bottom bar, runs the subclass
     * hooks, handles trial and H5 direct-download entries, and reports the detail statistics. An
     * unselected page returns without changing status, so a later selection re-runs this stage
     * through PlayTask.
     */
    private final class SetBottomTask extends BaseTask {
        @Override
        protected void runSelf() {
            LogUtil2.debug(TAG, "SetBottom---runSelf, position = " + position);
            if (responseDto == null || responseDto.getProduct() == null) {
                LogUtil2.debug(TAG, "SetBottom fail for server data null---runSelf, position = " + position);
                status = Status.TO_BE_STARTED;
                return;
            }

            if (!isSelected) {
                LogUtil2.debug(TAG, "SetBottom exit for not selected---runSelf, position = " + position);
                return;
            }

            if (ringPresenter != null) {
                // The presenter is reset and given the product, source and switch state before the
                // subclass hook, and is bound to the product afterwards.
                ringPresenter.reset();
                ringPresenter.bindData(productInfo, getSourceFrom(), responseDto.getProduct(), switchState);
            }
            onBindDetail();

            if (ringPresenter != null) {
                ringPresenter.bindProduct(responseDto.getProduct());
            }
            onSetBottomExtra();
            if (fromTrialDialog) {
                dealTrialProduct();
            }

            // An exposure for the first page is reported only for the H5 download, deep link,
            // push, H5 jump and image click scenes, using the detail context's module and page
            // ids.
            if (position == 0) {
                if ("scene_h5_directly_download".equals(sceneOpenDetail) || "scene_deep_link_jump".equals(sceneOpenDetail) || "scene_push_click".equals(sceneOpenDetail)
                        || "scene_h5_oap_jump".equals(sceneOpenDetail) || "scene_image_click".equals(sceneOpenDetail)
                ) {
                    PublishProductItemDto product = responseDto.getProduct();
                    if (null != product && null != detailStatContext) {
                        if (LogUtil2.isDebug) {
                            LogUtil2.debug("exp.VideoDetail", "detailExposure getName:" + product.getName() + ", masterId:" + product.getMasterId()
                                    + ", scene:" + sceneOpenDetail);
                        }
                        String moduleId = detailStatContext.mCurPage.moduleId;
                        String pageId = detailStatContext.mCurPage.pageId;
                        Map<String, String> map = new HashMap<>();
                        if (detailStatContext.mSrc.r_ent_id != null) {
                            map.put("r_ent_id", detailStatContext.mSrc.r_ent_id);
                        }

                        StatUtil.onExposure(StatBuilder.buildExposure(product, moduleId, pageId, 0, 0, 0, 0, null, null, map));
                    }
                }
            }

            PublishProductItemDto product = responseDto.getProduct();
            // Pages opened by the H5 direct-download scene act at once. Non-VIP resources of VIP
            // type 2: a non-VIP user buys when the price exceeds 1e-05, and a VIP user buys unless
            // the product is VIP-free, in which case handleDownload gets 0 if the local download
            // status is not 256. Other non-VIP resources buy when priced unless the pay flag is 3,
            // and otherwise download with 2. VIP resources open the VIP page for non-VIP users and
            // download with 2 for VIP users.
            if (directDownloadScene && ringPresenter != null && productInfo != null) {
                if (null != product) {
                    if (NetworkUtil2.isNetworkAvailable(ThemeApp.instance)) {
                        Map<String, String> map;
                        if (detailStatContext != null) {
                            map = detailStatContext.map();
                        } else {
                            map = new HashMap<>();
                        }
                        map.put("page_id", pageStatContext.mCurPage.pageId);
                        map.put("r_from", "3");
                        map.put("from_page", FROM_DEEPLINK);
                        // A non-empty push_scene in the detail context replaces the page id.
                        if (!TextUtils.isEmpty(map.get("push_scene"))) {
                            map.put("page_id", "9003");
                        }
                        boolean isSelfVip = AccountManager.getInstance().getDefaultVipUserStatus() == AccountManager.VipUserStatus.valid;
                        LocalProductInfo local = LocalProductManager.getInstance().getLocalProduct(Long.toString(productInfo.masterId));
                        boolean isSelfDownload = local != null && local.downloadStatus == 256;
                        boolean vipProduct = VipUtil.isVipFree(product);
                        if (!ResourceUtil.isVipResource(productInfo) && !productInfo.mVipPrevious) {
                            if (productInfo.mResourceVipType == 2) {
                                if (!isSelfVip) {
                                    //非vip用户
                                    if (productInfo.price > 1e-05) {
                                        ringPresenter.handlePurchase(productInfo, map);
                                    } else {
                                        LogUtil2.warn(TAG, "dealProductFromH5Directly---0,  mProductInfo = " + productInfo);
                                    }
                                } else {
                                    //vip用户
                                    if (!vipProduct) {
                                        ringPresenter.handlePurchase(productInfo, map);
                                    } else {
                                        if (!isSelfDownload) {
                                            ringPresenter.handleDownload(productInfo, 0);
                                        }
                                    }
                                }
                            } else {
                                // Price is compared with 1e-05 rather than 0; for example, 0.5
                                // buys, while 0 goes on to download if not already downloaded.
                                if (productInfo.price > 1e-05) {
                                    if (product.getPayFlag() != 3) {
                                        ringPresenter.handlePurchase(productInfo, map);
                                    }
                                } else if (!isSelfDownload) {
                                    ringPresenter.handleDownload(productInfo, 2);
                                } else {
                                    LogUtil2.warn(TAG, "dealProductFromH5Directly---1, mProductInfo = " + productInfo);
                                }
                            }
                        } else {
                            if (!isSelfVip) {
                                VipManager.getInstance().openVip(getContext(), productInfo, map);
                            } else if (!isSelfDownload) {
                                ringPresenter.handleDownload(productInfo, 2);
                            }
                        }
                    } else {
                        ToastUtil2.showToast(R.string.has_no_network);
                    }
                }
            }
            // Detail-show statistics use the argument snapshot, not the server-updated
            // productInfo, and status becomes SET_BOTTOM_FINISHED only after they are sent.
            StatUtil.onDetailShow(pageStatContext.map(), copiedProductInfo, fromOnline);
            StatUtil.onProductEvent("10003", "7001", detailStatContext.map(), copiedProductInfo);
            status = Status.SET_BOTTOM_FINISHED;
        }

        @Override
        protected TaskCallback nextTask() {
            return EMPTY;
        }
    }

    /**
     * Hook for subclasses, called after the product is bound to the presenter and before trial
     * handling.
     */
    protected void onSetBottomExtra() {

    }

    /**
     * Called by RenderUiTask with the server product before the page view binds the response.
     */
    protected abstract void bindProductData(PublishProductItemDto product);

    /**
     * Called by PlayTask after the surface is set and just before the player receives playUrl.
     */
    public abstract void startPlayer();

    /**
     * Stops the player and tears down the video view without touching status, so a later
     * processCommands at PLAY_FINISHED or beyond replays from PlayTask.
     */
    public final void reset() {
        LogUtil2.debug(TAG, "reset, self position = " + position);
        if (videoPlayer != null) {
            videoPlayer.stop();
        }

        if (videoPageView != null) {
            videoPageView.destroyVideo();
        }
    }

    /**
     * For trial-dialog entries, starts the purchase of a non-VIP resource with no statistics map.
     * A VIP resource gets nothing, and without network only a toast is shown.
     */
    public final void dealTrialProduct() {
        if (ringPresenter != null) {
            if (NetworkUtil2.isNetworkAvailable(ThemeApp.instance)) {
                if (!ResourceUtil.isVipResource(productInfo)) {
                    ringPresenter.handlePurchase(productInfo, null);
                }
            } else {
                ToastUtil2.showToast(R.string.trial_net_error_notice);
            }
        }
    }

    /**
     * 上报当前资源的曝光
     */
    private void reportExposure(PublishProductItemDto product, int index) {
        // Reports an exposure from the caller's stat context. The product takes the caller's
        // recommended algorithm when it has none, the page id becomes the fixed value for
        // algorithm-recommended entries, and the pre_* fields come from the caller's current page
        // for those entries or from its previous page otherwise. The page index is added under
        // index.
        if (null != product && detailParams != null) {
            if (LogUtil2.isDebug) {
                LogUtil2.debug("exp.VideoDetail", "detailExposure getName:" + product.getName() + ", masterId:" + product.getMasterId() + ", index " + index);
            }
            StatContext statContext = detailParams.getStatContext();
            if (TextUtils.isEmpty(product.getRecommendedAlgorithm())) {
                if (!TextUtils.isEmpty(statContext.mCurPage.recommendedAlgorithm)) {
                    product.setRecommendedAlgorithm(statContext.mCurPage.recommendedAlgorithm);
                }
            }
            String moduleId = statContext.mCurPage.moduleId;
            String pageId = statContext.mCurPage.pageId;
            if (detailParams.getIsFromAlgorithmRecommend()) {
                pageId = "9016";
            }

            Map<String, String> map = new HashMap<>();
            if (detailParams.getIsFromAlgorithmRecommend()) {
                //如果是算法跳转过来的，则使用当前页的信息
                if (statContext.mCurPage.pageId != null) {
                    StatBuilder.putValue(map, "pre_page_id", statContext.mCurPage.pageId);
                }
                if (statContext.mCurPage.cardId != null) {
                    StatBuilder.putValue(map, "pre_card_id", statContext.mCurPage.cardId);
                }
                if (statContext.mCurPage.cardCode != null) {
                    StatBuilder.putValue(map, "pre_card_code", statContext.mCurPage.cardCode);
                }
                if (statContext.mCurPage.cardPos != null) {
                    StatBuilder.putValue(map, "pre_card_pos", statContext.mCurPage.cardPos);
                }
            } else {
                if (statContext.mPrePage.pageId != null) {
                    StatBuilder.putValue(map, "pre_page_id", statContext.mPrePage.pageId);
                }
                if (statContext.mPrePage.cardId != null) {
                    StatBuilder.putValue(map, "pre_card_id", statContext.mPrePage.cardId);
                }
                if (statContext.mPrePage.cardCode != null) {
                    StatBuilder.putValue(map, "pre_card_code", statContext.mPrePage.cardCode);
                }
                if (statContext.mPrePage.cardPos != null) {
                    StatBuilder.putValue(map, "pre_card_pos", statContext.mPrePage.cardPos);
                }
            }
            if (statContext.mSrc.r_ent_id != null) {
                map.put("r_ent_id", statContext.mSrc.r_ent_id);
            }
            StatBuilder.putValue(map, "index", String.valueOf(index));

            StatUtil.onExposure(StatBuilder.buildExposure(product, moduleId, pageId, 0, 0, 0, 0, null, null, map));
        }
    }

    public final void setViewPager(ViewPager2 viewPager) {
        // Forwarded only when the view exists, so calls before onViewCreated are dropped.
        if (videoPageView != null) {
            videoPageView.setViewPage(viewPager);
        }
    }
}
