/*
 * Shows a product's comments in a full-screen dialog built around a sliding ScrollFrameLayout,
 * loading them in pages of 30, with a button that leads to the comment submission screen.
 * onCreateView builds the list, adapter and footer, then requests the first page; the load-more
 * and no-network refresh listeners later request further pages or reload from offset 0. The
 * comments list, totalCount and the loading flag are shared by these paths: the flag blocks
 * overlapping requests and totalCount decides when the footer shows no more. A tap on the button
 * runs a login check, then a chain of network, cache, trial and VIP checks before starting
 * CommentSubmitActivity. Closing the panel, tapping outside it or pressing back dismisses the
 * dialog.
 */
package com.nearme.themespace.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.CommentSubmitActivity;
import com.nearme.themespace.adapter.CommentAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.CommentInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.BaseLoadCallback;
import com.nearme.themespace.net.NetManager;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.artplus.ScrollFrameLayout;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.theme.domain.dto.request.CommentItemDto;
import com.oppo.cdo.theme.domain.dto.response.CommentListDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoCommentDialog extends DialogFragment implements
        DialogInterface.OnKeyListener, View.OnClickListener,
        NetManager.NetCallback, ScrollFrameLayout.OnOpenStateChangeListener, ScrollFrameLayout.OnOutSideClickListener {

    private ScrollFrameLayout scrollLayout;
    private RecycleContentView commentList;
    private ColorButton commentButton;

    private AutoLoadFooter loadFooter;

    /**
     * Read only in onCreateView to tint the button, so setThemeColor must be called before the
     * view is created.
     */
    private int themeColor;
    private final List<CommentInfo> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Starts at Integer.MAX_VALUE so load-more is not blocked before any page arrives. After each
     * page it becomes the server's total, or the current size when a page comes back empty.
     */
    private int totalCount = Integer.MAX_VALUE;
    /**
     * Set just before a request and cleared in the response callbacks and by reload. While it is
     * set, loadComments returns without sending anything.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Must be set before onCreateView; while it is null, loadComments sends no request.
     */
    ProductDetailsInfo productInfo;
    String userName;
    private TransactionTag transaction;
    /**
     * Starts non-null, and setStatContext keeps it that way.
     */
    StatContext statContext = new StatContext();

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setProductInfo(ProductDetailsInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setTransaction(TransactionTag transaction) {
        this.transaction = transaction;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content view is installed, which
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        scrollLayout = (ScrollFrameLayout)LayoutInflater.from(getActivity())
                .inflate(R.layout.video_comment_dialog_layout,null);
        commentList = (RecycleContentView)scrollLayout.findViewById(R.id.comment_list);
        commentButton = (ColorButton)scrollLayout.findViewById(R.id.comment_btn);
        commentButton.setOnClickListener(this);
        commentButton.setDrawableColor(themeColor);
        scrollLayout.setTopOffset(DensityUtil2.dpToPx(72.0));
        scrollLayout.setOpenStateChangeListener(this);
        scrollLayout.setOutSideClickListener(this);
        scrollLayout.setSource(1);
        // The panel opens as soon as the view is built; its later close event comes back through
        // onClosed and dismisses the dialog.
        scrollLayout.open();
        loadFooter = (AutoLoadFooter)inflater.
                inflate(R.layout.auto_load_foot_layout, null);
        // The inner list and the blank page get their backgrounds cleared; the list also gets a
        // vertical linear layout. Both views are optional, so each is null-checked.
        CustomRecyclerView recyclerView = (CustomRecyclerView)commentList.findViewById(R.id.oppo_gridview);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtil.getAppContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setBackgroundResource(0);
        }
        BlankButtonPage page = (BlankButtonPage) commentList.findViewById(R.id.content_list_blank_page);
        if (page != null) {
            page.setBackgroundResource(0);
        }
        commentAdapter = new CommentAdapter(getActivity(), comments);
        commentAdapter.setFooterView(loadFooter);
        commentList.setAdapter(commentAdapter);
        commentList.setLoadMoreCallback(loadMoreListener, null);
        commentList.setNoNetRefreshListener(noNetRefreshListener);

        // The comment button is revealed here only if the network is already available; otherwise
        // onAvailable reveals it later.
        if (NetManager.getInstance().isAvailable()) {
            showCommentButton();
        }
        // Registers for network callbacks only when isValid(180000), that is 3 * 60 * 1000 ms,
        // returns false. The callback is keyed by this.toString() and held through a
        // WeakReference.
        if (!NetManager.getInstance().isValid(3 * 60 * 1000)) {
            NetManager.getInstance().register(this.toString(), new WeakReference<NetManager.NetCallback>(this));
        }
        loadComments(0);
        return scrollLayout;
    }

    private void showCommentButton() {
        if (commentButton != null && commentButton.getVisibility() != View.VISIBLE) {
            commentButton.setVisibility(View.VISIBLE);
        }
    }

    	@Override
    public final void onAvailable() {
        if (NetManager.getInstance().isAvailable()) {
            showCommentButton();
        }
    }

    @Override
    public final void onUnavailable() {}

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.setWindowAnimations(R.style.dialog_animation);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.dimAmount = 0.4f;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onStop() {
        // Makes the decor view visible again if it was hidden, returning early when there is no
        // window or no decor view.
        super.onStop();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            if (decorView == null) {
                return;
            }
            if (decorView.getVisibility() != View.VISIBLE) {
                decorView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setStatContext(StatContext statContext) {
        // A null argument keeps the current context instead of clearing it.
        this.statContext= statContext == null ? this.statContext : statContext;
    }

    @Override
    @Click
    public void onClick(View v) {
        handleCommentClick(this, v);
    }

    /**
     * Only the comment button reacts. The login result is passed to doCommentAction, and a stat
     * event carrying the product's master id as res_id is sent afterwards, whatever that action
     * decided.
     */
    private static void handleCommentClick(VideoCommentDialog dialog, View v) {
        if (v.getId() == R.id.comment_btn) {
            AccountManager accountManager = AccountManager.getInstance();
            accountManager.checkLogin(dialog, new AccountManager.LoginCheckCallback() {
                @Override
                public final void onResult(boolean isLogin) {
                    doCommentAction(dialog, isLogin);
                    Map<String, String> map = dialog.statContext.map();
                    map.put("res_id", String.valueOf(dialog.productInfo.masterId));
                    StatUtil.onEvent("10011", "5516", map);
                }
            });
        }
    }


    /**
     * Requests up to 30 comments starting at offset. The full-list loading view appears only when
     * the adapter has no items, and the footer is reset to its network-ok state before each
     * request.
     */
    private void loadComments(final int offset) {
        if (loading.get() || productInfo == null) {
            return;
        }
        if (commentAdapter.getItemCount() == 0) {
            commentList.showLoading();
        }
        loading.set(true);
        loadFooter.setNetState(true);
        NetRequest request = new NetRequest(ThemeApp.instance);
        // The hosting activity is handed to BaseLoadCallback only if it implements
        // ActivityCallback; otherwise null is passed.
        BaseLoadCallback.ActivityCallback activityCallback = getActivity() instanceof  BaseLoadCallback.ActivityCallback ? (BaseLoadCallback.ActivityCallback)getActivity() : null;
        request.getCommentList(transaction, productInfo.getMasterId(), offset, 30, new BaseLoadCallback(activityCallback) {

            @Override
            public final void onSuccess(Object data) {
                // A response that arrives after the activity is destroyed or finishing is dropped
                // before any view is touched.
                if(getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                loading.set(false);
                commentList.showContent();
                // With null data, an empty list shows the no-comments blank page. A non-empty list
                // shows "no more" on the footer, but only if the adapter has the footer attached.
                if(data == null) {
                    LogUtil2.d("VideoCommentDialog", "getCommentList, param = null");
                    if (comments.isEmpty()) {
                        commentList.showBlankPage(false, R.string.no_comments, BlankButtonPage.ImageType.NO_CONTENT);
                    } else {
                        if (commentAdapter.getFooterCount() > 0 && loadFooter != null) {
                            loadFooter.showNoMore();
                        }
                    }
                    return;
                }
                CommentListDto commentListDto = (CommentListDto)data;
                // Offset 0 means a first load or a reload, so earlier comments are cleared before
                // the new page is appended.
                if(offset == 0) {
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();
                }
                List<CommentItemDto> list = commentListDto.getComment();
                // An empty page sets totalCount to the current size, which stops load-more. For
                // example, if 30 are loaded and the next page is empty, totalCount becomes 30 and
                // the footer shows no more.
                if (list != null && !list.isEmpty()) {
                    totalCount = commentListDto.getTotal();
                    comments.addAll(toCommentInfos(list));
                    commentAdapter.notifyDataSetChanged();
                } else {
                    totalCount = comments.size();
                }
                // With a server total of 45, the first page leaves 30 < 45 and the footer stays
                // active. The second page brings the size to 45, which meets the total, so
                // showNoMore is called.
                if(comments.size() <= 0) {
                    commentList.showBlankPage(false, R.string.no_comments, BlankButtonPage.ImageType.NO_CONTENT);
                } else if (comments.size() >= totalCount) {
                    loadFooter.showNoMore();
                }
            }

            @Override
            public final void onFailed(int code) {
                loading.set(false);
                if(comments.size() <= 0) {
                    commentList.showBlankPageError(code);
                    ToastUtil2.show(ThemeApp.instance.getString(R.string.get_comment_list_failed));
                } else {
                    commentList.showContent();
                    loadFooter.setNetState(false);
                }
            }
        });
    }

    /**
     * Runs these checks in order, and each failing check shows a toast and stops: network, product
     * info present, product in ProductCache, login, trial rule, then VIP rule. A logged-out user
     * is also sent to login. The name used is getUserName(1), falling back to getUserName(2), and
     * if both are empty a failure toast is shown.
     */
    private static void doCommentAction(VideoCommentDialog dialog, boolean isLogin) {
        if (!NetworkUtil2.isNetworkAvailable(ThemeApp.instance)) {
            ToastUtil2.show(R.string.has_no_network);
            return;
        }
        if (dialog.productInfo == null) {
            LogUtil2.w("VideoCommentDialog", "doCommentAction, mProductInfo == null");
            return;
        }

        // ProductCache is looked up by the master id as a string; products not found there cannot
        // be commented on.
        boolean isContainLocalProduct = ProductCache.getInstance().contains(String.valueOf(dialog.productInfo.masterId));
        if (!isContainLocalProduct) {
            ToastUtil2.show(R.string.realme_refuse_comment);
            return;
        }

        if (!isLogin) {
            ToastUtil2.show(R.string.realme_refuse_comment_login);
            AccountManager.getInstance().login(dialog.getContext(), "4");
            return;
        }

        boolean isProductTrial = LocalThemeTableHelper.isTrial(dialog.getContext(), dialog.productInfo.packageName);
        // A trial install may comment only when the product is a VIP product; a trial of a non-VIP
        // product is refused.
        boolean isRefuseTrialComment = isProductTrial && !ResourceUtil.isVipProduct(dialog.productInfo);
        if (isRefuseTrialComment) {
            ToastUtil2.show(ThemeApp.instance.getString(R.string.comment_is_trial_tips));
            return;
        }

        // 不允许非VIP用户评论VIP主题
        boolean isInValidUserComment = ResourceUtil.isVipProduct(dialog.productInfo) && AccountManager.VipUserStatus.valid != AccountManager.getInstance().getVipStatus();
        if (isInValidUserComment) {
            ToastUtil2.show(ThemeApp.instance.getString(R.string.refuse_comment_join_vip));
            return;
        }

        if (dialog.productInfo == null) {
            LogUtil2.w("VideoCommentDialog", "getUserName, mProductInfo == null");
            return;
        }
        // Only this first name is stored in userName; the fallback name from getUserName(2) is
        // passed on without being stored.
        dialog.userName = AccountManager.getInstance().getUserName(1);
        if (!TextUtils.isEmpty(dialog.userName)) {
            dialog.startCommentSubmit(dialog.productInfo.getMasterId(), AccountManager.getInstance().getUserToken(), dialog.userName);
            return;
        }

        String nickName = AccountManager.getInstance().getUserName(2);
        if (!TextUtils.isEmpty(nickName)) {
            dialog.startCommentSubmit(dialog.productInfo.getMasterId(), AccountManager.getInstance().getUserToken(), nickName);
            return;
        }
        ToastUtil2.show(ThemeApp.instance.getString(R.string.send_comment_failed));
    }



    /**
     * Launches CommentSubmitActivity as single-top, passing the user name, master id, token,
     * product type when productInfo exists, and the stat context. It is started from the hosting
     * activity with request code 10, so the result is delivered to that activity rather than to
     * this fragment.
     */
    final void startCommentSubmit(long masterId, String userToken, String userName) {
            Intent intent = new Intent(getActivity(),CommentSubmitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("userName",userName);
            intent.putExtra("masterId",masterId);
            intent.putExtra("userToken",userToken);
            if (productInfo != null) {
                intent.putExtra("type",productInfo.appType);
            }
            if (statContext != null) {
                // Forwards the current "index" entry to the next page's stat data before the
                // context is attached to the intent.
                statContext.sendToNextPage("index",statContext.map().get("index"));
                intent.putExtra("page_stat_context",statContext);
            }
            getActivity().startActivityForResult(intent,10);
    }



    /**
     * The loading flag is cleared first so that a reload goes ahead even while an earlier request
     * is still pending; the reload then fetches from offset 0.
     */
    public final void reload() {
        loading.set(false);
        loadComments(0);
    }

    /**
     * Maps each DTO to a CommentInfo, marking it top when its orderIndex is 1. A null input yields
     * an empty list.
     */
    private static List toCommentInfos(List<CommentItemDto> list) {
        List commentInfos = new ArrayList();
        if (list != null) {
            for (CommentItemDto dto : list) {
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.setUserName(dto.getUserNickName());
                commentInfo.setCreateTime(dto.getCreateTime());
                commentInfo.setWord(dto.getWord());
                commentInfo.setImei(dto.getImei());
                commentInfo.setReply(dto.getReply());
                commentInfo.setMobileName(dto.getMobileName());
                commentInfo.setTop(dto.getOrderIndex() == 1);
                commentInfos.add(commentInfo);
            }
        }
        return commentInfos;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int dikCode = keyCode;
            if (dikCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dismissAllowingStateLoss();
            }
        }
        return false;
    }

    @Override
    public final void onClosed() {
        dismissAllowingStateLoss();
    }

    @Override
    public final void onOpened() {
    }

    @Override
    public final void onOutSideClick() {
        dismissAllowingStateLoss();
    }

    /**
     * After a no-network page, a refresh starts again from offset 0.
     */
    private final RecycleContentView.NoNetRefreshListener noNetRefreshListener =
            new RecycleContentView.NoNetRefreshListener() {
        @Override
        public final void onRefresh() {
            loadComments(0);
        }
    };

    /**
     * The next page starts at the current size. For example, with 30 loaded and a total of 45, it
     * calls loadComments(30); once the size reaches the total, the footer shows no more instead.
     */
    private final RecycleContentView.LoadMoreCallback loadMoreListener =
            new RecycleContentView.LoadMoreCallback() {
        @Override
        public final void onLoadMore() {
            if(totalCount > comments.size()) {
                loadComments(comments.size());
            } else {
                loadFooter.showNoMore();
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (scrollLayout != null) {
            scrollLayout.release();
        }
    }
}
