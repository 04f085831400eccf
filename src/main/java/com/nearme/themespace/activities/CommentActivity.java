/*
 * Shows a paged list of comments for one product and lets a signed-in user open the
 * comment-writing screen. onCreate reads the product and resource type from the intent, wires up
 * the list, footer and toolbar, and calls loadComments(0). Further pages are requested by the
 * load-more listener, which uses the current list size as the start offset, and the loading flag
 * lets only one request run at a time. NetConfig callbacks reveal the comment button once
 * commenting is enabled. A successful submit reported to onActivityResult reloads from the start,
 * and leaving passes the comment total back through returnResult.
 */
package com.nearme.themespace.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.CommentListAdapter;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.model.CommentInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.ui.MyListView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.theme.domain.dto.request.CommentItemDto;
import com.oppo.cdo.theme.domain.dto.response.CommentListDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * @Description 查看产品评论列表界面
 */
public class CommentActivity extends BaseGoToTopActivity implements View.OnClickListener, NetConfig.ConfigListener {
    /**
     * loadComments returns early while this is true. It is set before each request and cleared
     * when a response or an error is handled.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * This list is shared with the adapter. The first response to a load from offset 0 clears it,
     * and later pages are appended.
     */
    private final List<CommentInfo> comments = new ArrayList<CommentInfo>();
    ProductDetailsInfo productInfo;
    private ListContentView listView;
    private RelativeLayout commentButton;
    private CommentListAdapter adapter;
    /**
     * Starting at Integer.MAX_VALUE lets load-more request a page before any server total is
     * known. After that it takes the response total, or the loaded size when a page comes back
     * empty.
     */
    private int totalCount = Integer.MAX_VALUE;
    private int resourceType;
    private AutoLoadFooter footer;
    private NearAppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Holds the name returned by AccountUtils.getAccountName. The account callback may replace it
     * when the account reports that the user name needs modifying.
     */
    String userName;
    private final ListContentView.OnLoadMoreListener loadMoreListener = new ListContentView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // With a total of 25 and 20 comments loaded, the next request starts at offset 20.
            // With all 25 loaded, the footer shows no more instead.
            if (totalCount > comments.size()) {
                loadComments(comments.size());
            } else {
                footer.showNoMore();
            }
        }
    };
    private final ListContentView.NoNetRetryListener refreshListener = new ListContentView.NoNetRetryListener() {

        @Override
        public void onNoNetRetry() {
            // A retry from the no-network state reloads from offset 0, so a successful response
            // replaces whatever was listed.
            loadComments(0);
        }
    };

    /**
     * Collapses each run of two or more newlines into a single one, so "a\n\n\nb" becomes "a\nb".
     * A null input gives an empty string.
     */
    public static String compressNewlines(String param) {
        if (param != null) {
            return Pattern.compile("\n{2,}").matcher(param).replaceAll("\n");
        } else {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);
        Intent intent = getIntent();
        if (intent != null) {
            productInfo = intent.getParcelableExtra("product_info");
            resourceType = intent.getIntExtra("type", 0);
        }

        // Without product info there is no masterId to fetch comments for, so the activity closes
        // before any view is looked up.
        if (productInfo == null) {
            finish();
            return;
        }

        listView = (ListContentView) findViewById(R.id.comment_list);

        commentButton = (RelativeLayout) findViewById(R.id.comment_btn);
        commentButton.setOnClickListener(this);

        footer = (AutoLoadFooter) LayoutInflater.from(this).inflate(R.layout.auto_load_foot_layout, null);
        listView.addListFooter(footer);
        adapter = new CommentListAdapter(this, comments);
        listView.setAdapter(adapter);
        listView.setAutoLoadListener(loadMoreListener);
        listView.setNoNetRefreshListener(refreshListener);
        MyListView gridView = (MyListView) this.findViewById(R.id.oppo_gridview);
        gridView.setBackgroundResource(0);
        // Adds a 70dp bottom padding here. The top padding is set further down, once the toolbar
        // height is known.
        gridView.setPadding(gridView.getPaddingLeft(), 0, gridView.getPaddingRight(), DensityUtil.dpToPx(70.0));


        appBarLayout = (NearAppBarLayout) findViewById(R.id.abl);
        toolbar = (Toolbar) findViewById(R.id.tb);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list's top padding equals the app bar height: 63dp for the centered-title toolbar
        // style, otherwise 60dp. The status bar height is added when the status bar is
        // transparent, so the first row starts below the bar, and clipToPadding false lets rows
        // scroll beneath it.
        int totalHeight = 0;
        if (toolbar.isTitleCenterStyle()) {
            totalHeight = DensityUtil.dpToPx(63.0);
        } else {
            totalHeight = DensityUtil.dpToPx(60.0);
        }
        if (ThemeApp.sTransparentStatusBar) {
            int statusBarH = StatusBarUtil.getStatusBarHeight(this);
            totalHeight += statusBarH;
            // Pads the app bar by the status bar height so its content sits below the transparent
            // status bar.
            appBarLayout.setPadding(0, statusBarH, 0, 0);
        }
        appBarLayout.setBackgroundColor(Color.WHITE);
        //当sdk大于21的时候，NestedScrollView才会触发滑动监听，当小于21的时候，通过ViewCompat做兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(gridView, true);
        }
        gridView.setPadding(gridView.getPaddingLeft(), totalHeight, gridView
                .getPaddingRight(), gridView.getPaddingBottom());
        gridView.setClipToPadding(false);
        // Uses the cached config straight away; onLoaded or onConfigUpdated can still reveal the
        // button later.
        if (NetConfig.getInstance().isCommentEnabled()) {
            showCommentButton();
        }
        // The config is re-requested only when the cached copy is older than 180000 ms. The
        // activity is registered as listener through a WeakReference.
        if (!NetConfig.getInstance().isCacheValid(180000L)) {
            NetConfig.getInstance().requestConfig(this.toString(), new WeakReference<NetConfig.ConfigListener>(this));
        }
        loadComments(0);
    }

    private void showCommentButton() {
        commentButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoaded() {
        // The null check covers callbacks arriving when onCreate finished early and never looked
        // up the button.
        if (commentButton != null && NetConfig.getInstance().isCommentEnabled()) {
            showCommentButton();
        }
    }

    @Override
    public final void onConfigUpdated() {
        if (commentButton != null && NetConfig.getInstance().isCommentEnabled()) {
            showCommentButton();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On the back key, the result is set before the default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * start is the offset of the first comment to fetch. The full-screen loading view appears only
     * while the adapter is empty; otherwise just the footer is put into its loading network state.
     */
    private void loadComments(final int start) {
        if (loading.get()) {
            return;
        }
        if (adapter.getCount() == 0) {
            listView.showLoading();
        }
        loading.set(true);
        footer.setNetState(true);

        HttpRequestHelper requestHelper = new HttpRequestHelper(this);
        requestHelper.fetchCommentList(this, productInfo.masterId, start, new RequestBuilder(this) {

            @Override
            public final void onSuccess(Object param) {
                // Responses that arrive after destruction are dropped without touching any view.
                if (destroyed) {
                    return;
                }

                // A null response is treated as the end of the data. It shows the no-comments page
                // when nothing is loaded, otherwise the footer's no-more state.
                if (param == null) {
                    TSpaceLog.logDebug("CommentActivity", "getCommentList, param = null");
                    listView.showList();
                    loading.set(false);
                    if (comments.isEmpty()) {
                        listView.showBlankPage(R.string.no_comments, BlankButtonPage.ImageType.NO_CONTENT);
                    } else if (listView.getFooterViewsCount() > 0 && footer != null) {
                        footer.showNoMore();
                    }
                    return;
                }

                CommentListDto dto = (CommentListDto) param;

                // The total is refreshed from every non-null response, later pages included.
                totalCount = dto.getTotal();
                List<CommentItemDto> commentsArray = null;

                // The list is cleared only when the first page's response arrives, so earlier rows
                // stay visible while a reload is pending.
                if (start == 0) {
                    comments.clear();
                }

                commentsArray = dto.getComment();

                if (commentsArray != null && !commentsArray.isEmpty()) {
                    List<CommentInfo> result = new ArrayList<CommentInfo>();
                    for (CommentItemDto commentDto : commentsArray) {
                        CommentInfo info = new CommentInfo();
                        info.setUserNickName(commentDto.getUserNickName());
                        info.setCreateTime(commentDto.getCreateTime());
                        info.setWord(commentDto.getWord());
                        info.setImei(commentDto.getImei());
                        info.setReply(commentDto.getReply());
                        info.setMobileName(commentDto.getMobileName());
                        // An orderIndex of 1 marks the comment as a top comment.
                        info.setTopComment(commentDto.getOrderIndex() == 1);
                        result.add(info);
                    }
                    comments.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page pins the total to the loaded size, so the load-more listener
                    // stops requesting.
                    totalCount = comments.size();
                    footer.showNoMore();
                }

                loading.set(false);
                listView.showList();
                if (comments.size() <= 0) {
                    listView.showBlankPage(R.string.no_comments, BlankButtonPage.ImageType.NO_CONTENT);
                }

            }

            @Override
            public final void onError(int stateCode) {
                // With nothing loaded, the full error state for the status code is shown.
                // Otherwise only the footer switches to its failed network state and the loaded
                // rows stay in place.
                if (comments.size() <= 0) {
                    listView.showBlankState(stateCode);
                } else {
                    footer.setNetState(false);
                }
                loading.set(false);
                ToastUtil2.showToast(getString(R.string.get_comment_list_failed));

            }
        });
    }

    /**
     * Opens the submit screen with request code 10. onActivityResult reacts to it by result code
     * and the isCommentSuccess extra, without checking the request code.
     */
    final void startCommentSubmit(long productId, String auth, String userName) {
        Intent intent = new Intent(this, CommentSubmitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("userName", userName);
        intent.putExtra("masterId", productId);
        intent.putExtra("userToken", auth);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with isCommentSuccess true triggers a reload. Resetting loading first
        // forces loadComments past its early return even if a page request is still pending.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            boolean isCommentSuccess = data.getBooleanExtra("isCommentSuccess", false);
            if (isCommentSuccess) {
                if (NetworkUtil2.isNetworkAvailable(this)) {
                    loading.set(false);
                    loadComments(0);
                } else {
                    ToastUtil2.showToastResource(R.string.has_no_network);
                }

            }
        }

    }

    @Override
    public void onClick(View v) {

        // The checks run in order: network, then a local resource for masterId, then login
        // (requesting it if absent), then the trial and VIP rules. Only when all pass is the
        // submit screen opened.
        if (v.getId() == R.id.comment_btn) {
            if (!NetworkUtil2.isNetworkAvailable(this)) {
                ToastUtil2.showToastResource(R.string.has_no_network);
            } else if (!ProductCache.getInstance().hasLocalResource(productInfo.masterId)) {
                ToastUtil2.showToastResource(R.string.realme_refuse_comment);
            } else if (!AccountUtils.isLogin(this)) {
                ToastUtil2.showToastResource(R.string.realme_refuse_comment_login);
                AccountUtils.requestLogin(this, null, true, "4");
            } else {
                LocalProductInfo localProdInfo = ProductCache.getInstance().
                        getProduct(productInfo.packageName);
                // A usable local product outside resourceCategory 1 gets the trial tip. Category 1
                // products require the current VIP status.
                if ((ProductCache.getInstance().isUsable(localProdInfo)) && (productInfo
                        .resourceCategory != 1)) {
                    ToastUtil2.showToast(getString(R.string.comment_is_trial_tips));
                } else if (productInfo != null && productInfo.resourceCategory ==
                        1 && VipUserManager.VipStatus.VIP != VipUserManager.getCurrentVipState()) {
                    ToastUtil2.showToast(getString(R.string.refuse_comment_join_vip));
                } else {
                    if (NetworkUtil2.isNetworkAvailable(this)) {
                        // The name returned here is used at once when non-empty, falling back to
                        // the account-only name. The callback starts the submit screen only when
                        // the sign-in result code equals "1000".
                        userName = AccountUtils.getAccountName(this, new AccountNameTask.onReqAccountCallback() {

                            @Override
                            public void onReqStart() {

                            }

                            @Override
                            public void onReqFinish(Object param) {

                                SignInAccount signInAccount = (SignInAccount) param;
                                if (signInAccount == null || !"1000".equals(signInAccount.resultCode)) {
                                    ToastUtil2.showToast(getString(R.string.send_comment_failed));
                                } else {
                                    if (signInAccount.userInfo != null &&
                                            signInAccount.userInfo.userNameNeedModify) {
                                        userName = signInAccount.userInfo.userName;
                                    }
                                    long productId = productInfo.masterId;
                                    String token = AccountUtils.getToken(CommentActivity.this);
                                    String name = userName;
                                    PhoneParamsUtils.getAppVersionName(CommentActivity.this);
                                    startCommentSubmit(productId, token, name);
                                }
                            }

                            @Override
                            public void onReqLoading() {

                            }
                        });
                        if (!TextUtils.isEmpty(userName)) {
                            long productId = productInfo.masterId;
                            String token = AccountUtils.getToken(this);
                            String name = userName;
                            PhoneParamsUtils.getAppVersionName(this);
                            startCommentSubmit(productId, token, name);
                        } else {
                            String account = AccountUtils.getAccountNameOnly(this);
                            if (!TextUtils.isEmpty(account)) {
                                long productId = productInfo.masterId;
                                String token = AccountUtils.getToken(this);
                                PhoneParamsUtils.getAppVersionName(this);
                                startCommentSubmit(productId, token, account);
                            }
                        }

                    } else {
                        ToastUtil2.showToast(getString(R.string.has_no_network));
                    }
                }
            }
            // This statistic is sent for every tap on the comment button, whichever branch above
            // ran.
            StatisticsUtil2.sendStat(this, "10011",
                    "5516", mPageStatContext.toParams(), 2);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnResult();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Result code 1 carries the comment total and the resource type in an intent aimed at the
     * detail class for resourceType. The total is still Integer.MAX_VALUE if no response has set
     * it.
     */
    private void returnResult() {
        Intent intent = new Intent(this, AbstractDetailActivity.getDetailClass(resourceType));
        intent.putExtra("total_comment_count", totalCount);
        intent.putExtra("resource_type", resourceType);
        setResult(1, intent);
    }

    @Override
    protected void goToTopPosition() {
        // Delegates the jump to the top to the list view's blank helper; the null check covers an
        // activity that finished before the list view was looked up.
        if (listView != null) {
            listView.startBlankHelper();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void invertStatusBarColor(Context context) {
        //setStatusBarColor api is supported from version 5.0
        if (!ThemeApp.sTransparentStatusBar) {
            // This only applies with a transparent status bar. The window then draws behind the
            // status bar in a transparent color, with the status text color set through
            // setStatusTextColor.
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                .SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        setStatusTextColor(context, true);
    }


}
