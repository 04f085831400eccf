/*
 * Shows the summary row of a product detail page: the title, the formatted size, the download
 * count, the comment count, a favorite toggle and a price area that starts hidden. A per-page
 * FontDetailColorManager, found through the hosting activity's page tag, pushes colors through
 * onColorsChanged. In dark mode the view also registers with the page's AnimationManager.
 * bindParams supplies the product, stat context and login callback that the favorite click reads.
 * setFavoriteStatus records the favorite state, recolors the icon and rebinds the click handler. A
 * favorite request reports its outcome by toast, statistics, a broadcast and a fresh call to
 * setFavoriteStatus.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.host.Tagged;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.activities.CommentActivity;
import com.nearme.themespace.fragments.BaseRecommendFragment;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.AnimationManager;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.OperationResponseDto;

import java.util.HashMap;
import java.util.Map;

public class DetailInfoView extends RelativeLayout implements FontDetailColorManager.ColorChangeListener, AnimationManager.AnimationListener {

    /**
     * Assigned only in bindParams, which also makes pageStatContext non-null, so whenever this is
     * non-null the stat context can be used.
     */
    ProductDetailsInfo productInfo;
    StatParams pageStatContext;
    AccountUtils.LoginCallback favoriteCallback;
    /**
     * Favorite state as last set by setFavoriteStatus. A tap sends its negation as the requested
     * new state, and onError picks its message from it.
     */
    boolean isFavorite;

    private FontAdapterTextView detailTitle;
    private TextView commentSize, downloadTimes, resSize;
    private ImageView favoriteIcon, freePriceIcon;
    private TextView favoriteText, freePriceText;
    private LinearLayout favoriteLayout, freePriceLayout;
    private View divider1;
    private View divider2;

    /**
     * Favorite icon and text colors for the selected and plain states; they are assigned only in
     * onColorsChanged.
     */
    private int selectedColor;
    private int unselectedColor;
    private AnimationManager maskHelper;
    private FontDetailColorManager themeConfig;

    /**
     * Set through setCanFavorite; when false, a signed-in favorite tap only shows the
     * not-supported toast.
     */
    private boolean canFavorite = true;


    public DetailInfoView(Context context) {
        this(context, null);
    }

    public DetailInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.detail_info_view, this, true);

        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        commentSize = (TextView) findViewById(R.id.comment_size);
        downloadTimes = (TextView) findViewById(R.id.download_times);
        resSize = (TextView) findViewById(R.id.res_size);
        favoriteIcon = (ImageView) findViewById(R.id.favorite_icon);
        favoriteText = (TextView) findViewById(R.id.favorite);
        freePriceIcon = (ImageView) findViewById(R.id.free_price_icon);
        freePriceText = (TextView) findViewById(R.id.free_price);
        detailTitle = (FontAdapterTextView) findViewById(R.id.detail_title);
        favoriteLayout = (LinearLayout) findViewById(R.id.favorite_layout);
        freePriceLayout = (LinearLayout) findViewById(R.id.free_price_layout);
        // INVISIBLE keeps the price area's space in the layout; updateTitleWidth shows it and
        // narrows the title to match.
        freePriceLayout.setVisibility(View.INVISIBLE);
        String pageTag = "";
        // Views on the same detail page reach one color manager through the activity's page tag; a
        // null manager means this view gets no color callbacks.
        if (this.getContext() instanceof AbsDetailActivity) {
            pageTag = ((AbsDetailActivity)this.getContext()).getPageTag();
        }
        themeConfig = FontDetailColorManager.getInstance(pageTag);
        if (themeConfig != null) {
            themeConfig.addChangeListener(this);
        }
        // The title limit is the screen width less both side margins and 48 dp. For example, a
        // 1080 px screen with two 48 px margins, and dp2px giving 144 px, leaves 1080 - 96 - 144 =
        // 840 px.
        int titleMaxWidth = PhoneParamsUtils.screenWidth
                - getResources().getDimensionPixelSize(R.dimen.theme_font_detail_common_margin_start)
                - getResources().getDimensionPixelSize(R.dimen.theme_font_detail_common_margin_end)
                - DensityUtil.dp2px(48.0);
        detailTitle.setMaxWidth(titleMaxWidth);
    }


    /**
     * Shows the price area and reserves 101.7 dp instead of 48 dp beside the title, so with the
     * sizes above the limit drops from 840 px to about 1080 - 96 - 305 = 679 px.
     */
    public final void updateTitleWidth() {
        freePriceLayout.setVisibility(View.VISIBLE);
        int titleMaxWidth = PhoneParamsUtils.screenWidth
                - getResources().getDimensionPixelSize(R.dimen.theme_font_detail_common_margin_start)
                - getResources().getDimensionPixelSize(R.dimen.theme_font_detail_common_margin_end)
                - DensityUtil.dp2px(101.7);
        detailTitle.setMaxWidth(titleMaxWidth);
    }


    public void setCanFavorite(boolean hasHashTitleMap) {
        canFavorite = hasHashTitleMap;
    }

    /**
     * Codes 1 and 2 match the success results of the favorite request; -1 and any other value take
     * the unfavorited branch. The click handler is rebound each time because its choice depends on
     * the local-resource check made at that moment.
     */
    public void setFavoriteStatus(int status) {
        switch (status) {
            case 1:
                isFavorite = true;
                setFavoriteIconSelected(true);
                break;
            case 2:
                isFavorite = false;
                setFavoriteIconSelected(false);

                break;
            case -1:
            default:
                isFavorite = false;
                setFavoriteIconSelected(false);
                break;

        }
        bindFavoriteClick();
    }

    private void bindFavoriteClick() {
        OnClickListener favoriteClickListener = getFavoriteClickListener();
        favoriteLayout.setOnClickListener(favoriteClickListener);
    }

    /**
     * Picks a handler when it is bound. A product that ProductCache reports as having a local
     * resource only gets the not-supported toast, and any other product gets the full request
     * path. The choice is refreshed only when setFavoriteStatus or onColorsChanged rebinds.
     */
    private OnClickListener getFavoriteClickListener() {
        if (productInfo != null && ProductCache.getInstance().hasLocalResource(productInfo.masterId)) {
            return new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (ClickUtils.isDoubleClick(v, 500)) {
                        return;
                    }
                    ToastUtil2.showToastResource(R.string.favorite_resource_not_support);
                }
            };
        } else {
            return new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Taps that ClickUtils.isDoubleClick flags with the 500 argument are dropped
                    // before any other step runs.
                    if (ClickUtils.isDoubleClick(v, 500)) {
                        return;
                    }

                    // bindParams has not supplied a product yet. pageStatContext is used only
                    // after this check, when it is sure to be non-null.
                    if (productInfo == null) {
                        ToastUtil2.showToastResource(R.string.load_fail);
                        return;
                    }
                    final Context context = getContext();
                    // The tap is reported before the network and sign-in checks, so it is counted
                    // even when no request is sent.
                    StatisticsUtil2.reportProductDetailStatDefault(context,
                            "10011", "5525",
                            pageStatContext.toParamsWith("r_from", "1"),
                            productInfo);
                    if (!NetworkUtil2.isNetworkAvailable(context)) {
                        ToastUtil2.showToastResource(R.string.has_no_network);
                        return;
                    }

                    // Without a sign-in, the login flow is started with favoriteCallback and this
                    // tap ends; this method does not retry the request.
                    if (!AccountUtils.isLogin(context)) {
                        AccountUtils.requestLogin(getContext(),
                                favoriteCallback, true, "11");
                        return;
                    }
                    final long resourceId = productInfo.masterId;
                    // The id is sent as an int, so only 0 to Integer.MAX_VALUE is accepted. For
                    // example, masterId 3000000000 gets the same toast as canFavorite being false.
                    if (resourceId < 0 || resourceId > Integer.MAX_VALUE
                            || !canFavorite) {
                        ToastUtil2.showToastResource(R.string.favorite_resource_not_support);
                        return;
                    }
                    // The context is passed to the request as its Tagged owner when it implements
                    // Tagged; otherwise null is passed.
                    Tagged coord = null;
                    if (context instanceof Tagged) {
                        coord = (Tagged) context;
                    }
                    HttpRequestHelper helper = new HttpRequestHelper(context
                            .getApplicationContext());
                    // Requests the opposite of the current state, so isFavorite true sends false,
                    // which is a removal.
                    HttpRequestHelper.setFavorite(coord, !isFavorite,
                            AccountUtils.getToken(context), (int) resourceId,
                            ThemePaths.toServerResType(productInfo.appType),
                            new ResponseListener() {
                                @Override
                                public void onSuccess(Object obj) {
                                    // Result 1 means added, 2 removed, 3 over the limit, 4 sign-in
                                    // needed again. Each is reported with "value" equal to the
                                    // code. Only 1 and 2 set BaseRecommendFragment.pendingRefresh.
                                    if (obj != null) {
                                        final int result = ((OperationResponseDto) obj)
                                                .getResult();
                                        Map<String, String> statMap = pageStatContext.toParamsWith("r_from", "1");
                                        switch (result) {
                                            case 1:
                                                BaseRecommendFragment.pendingRefresh = true;
                                                ToastUtil2.showToastResource(R.string.favorite_success);
                                                statMap.put("value", "1");
                                                StatisticsUtil2.reportProductDetailStatDefault(context,
                                                        "10011", "5526", statMap, productInfo);
                                                break;
                                            case 2:
                                                BaseRecommendFragment.pendingRefresh = true;
                                                ToastUtil2.showToastResource(R.string.favorite_cancel_success);
                                                statMap.put("value", "2");
                                                StatisticsUtil2.reportProductDetailStatDefault(context,
                                                        "10011", "5526", statMap, productInfo);
                                                break;
                                            case 3:
                                                ToastUtil2.showToastResource(R.string.favorite_over_limit);
                                                statMap.put("value", "3");
                                                StatisticsUtil2.reportProductDetailStatDefault(context,
                                                        "10011", "5526", statMap, productInfo);
                                                break;
                                            case 4:
                                                AccountUtils.requestResignin(context, favoriteCallback);
                                                statMap.put("value", "4");
                                                StatisticsUtil2.reportProductDetailStatDefault(context,
                                                        "10011", "5526", statMap, productInfo);
                                            default:
                                                break;
                                        }
                                        // Result 4 leaves the state untouched while re-sign-in
                                        // runs. Any other result is broadcast with the code as an
                                        // extra and passed to setFavoriteStatus, so 3 or an
                                        // unknown code takes its default branch and shows the item
                                        // as not favorited.
                                        if (result != 4) {
                                            if (context != null) {
                                                Intent intent = new Intent(
                                                        "com.com.nearme.themespace.art.favoritb");
                                                intent.putExtra(
                                                        "art_favoritb_br_data",
                                                        result);
                                                context.sendBroadcast(intent);
                                            }
                                            setFavoriteStatus(result);
                                        }
                                    }
                                }

                                @Override
                                public void onError(int paramInt) {
                                    // isFavorite still holds the state from before the request.
                                    // True means a removal failed and reports -4; false means an
                                    // add failed and reports -3.
                                    Map<String, String> statMap = pageStatContext.toParamsWith("r_from", "1");
                                    if (isFavorite) {
                                        ToastUtil2.showToastResource(R.string.cancel_favorite_failed);
                                        statMap.put("value", "-4");
                                        StatisticsUtil2.reportProductDetailStatDefault(context,
                                                "10011", "5526", statMap, productInfo);
                                    } else {
                                        ToastUtil2.showToastResource(R.string.favorite_failed);
                                        statMap.put("value", "-3");
                                        StatisticsUtil2.reportProductDetailStatDefault(context,
                                                "10011", "5526", statMap, productInfo);


                                    }
                                }
                            });

                }
            };
        }
    }


    /**
     * Must run before a favorite tap can reach the request. A null stat context is replaced with
     * an empty StatParams so that later toParamsWith calls have a receiver.
     */
    public final void bindParams(final StatParams statMap, final ProductDetailsInfo productInfo,
                                 final AccountUtils.LoginCallback loginCallback) {
        this.pageStatContext = statMap == null ? new StatParams() : statMap;
        this.productInfo = productInfo;
        this.favoriteCallback = loginCallback;
    }

    /**
     * Only recolors the icon and text; it does not change isFavorite.
     */
    private void setFavoriteIconSelected(boolean isFavorite) {
        if (isFavorite) {
            favoriteIcon.setColorFilter(selectedColor);
            favoriteText.setTextColor(selectedColor);
        } else {
            favoriteIcon.setColorFilter(unselectedColor);
            favoriteText.setTextColor(unselectedColor);
        }
    }

    /**
     * The title is set even when detail is null, but the size and download count then keep their
     * old text; setupMask runs in both cases.
     */
    public final void bindDetailInfo(final ProductDetail detail, String title,
                                     boolean shouldDownload) {
        detailTitle.setText(title);
        if (detail != null) {
            // getResSize is multiplied by 1024 before formatting, so 2048 becomes 2097152. The
            // long literal makes the product a long, so it cannot overflow an int.
            final String sizeStr = StringUtil.formatSize(getContext(),
                    detail.getResSize() * 1024L);
            resSize.setText(sizeStr);

            if (shouldDownload) {
                final String downloadTimesStr = detail.getDownloadTimes();
                // times only chooses the plural form; the text that is shown is formatted
                // separately from the cleaned string.
                float times = 0.0f;
                String showDownloadStr;
                if (TextUtils.isEmpty(downloadTimesStr)) {
                    showDownloadStr = "0";
                } else {
                    showDownloadStr = downloadTimesStr.replace(" ", "");
                    // Text containing 万 is scaled by 10000 for the plural count, so "1.2万" gives
                    // 12000, and it is passed to formatWanCount; plain numbers go to formatCount.
                    // A parse failure only logs and leaves times at 0.
                    if (showDownloadStr.contains("万")) {
                        try {
                            times = Float.parseFloat(showDownloadStr.replace("万", "")) * 10000;
                        } catch (final Exception ex) {
                            TSpaceLog.logDebug(DetailInfoView.class.getSimpleName(), "download times:" + times);
                        }
                        showDownloadStr = StringUtil.formatWanCount(showDownloadStr);
                    } else {
                        try {
                            times = Float.parseFloat(showDownloadStr);
                        } catch (final Exception ex) {
                            TSpaceLog.logDebug(DetailInfoView.class.getSimpleName(), "download times:" + times);
                        }
                        showDownloadStr = StringUtil.formatCount(showDownloadStr);
                    }
                }

                // The float is truncated for the plural choice, so 1.5 picks the form for 1.
                String desc = getResources().getQuantityString(R.plurals.download_times, (int) times, showDownloadStr);
                downloadTimes.setText(desc);
                // The download count and its divider are shown only when shouldDownload is true
                // and are GONE otherwise. Visibility is set only when it differs from the current
                // value.
                if (downloadTimes.getVisibility() != VISIBLE) {
                    downloadTimes.setVisibility(VISIBLE);
                }
                if (divider1.getVisibility() != VISIBLE) {
                    divider1.setVisibility(VISIBLE);
                }
            } else {
                if (downloadTimes.getVisibility() != GONE) {
                    downloadTimes.setVisibility(GONE);
                }
                if (divider1.getVisibility() != GONE) {
                    divider1.setVisibility(GONE);
                }
            }
        }
        setupMask();
    }

    /**
     * Fills the view from a locally stored product, using name and fileSize directly and hiding
     * the download count. A null info leaves the view unchanged and skips setupMask.
     */
    public void setProductInfo(final LocalProductInfo info) {
        if (info == null) {
            return;
        }
        detailTitle.setText(info.name);
        final String sizeStr = StringUtil.formatSize(getContext(), info.fileSize);
        resSize.setText(sizeStr);
        if (downloadTimes.getVisibility() != GONE) {
            downloadTimes.setVisibility(GONE);
        }
        if (divider1.getVisibility() != GONE) {
            divider1.setVisibility(GONE);
        }
        setupMask();
    }

    /**
     * Runs only in dark mode. It lifts the view by 27 dp and subscribes to event 1 of the page's
     * AnimationManager; onEvent drops the subscription when that event arrives. Each bind call
     * that reaches here registers again.
     */
    private void setupMask() {
        if (themeConfig != null && themeConfig.mode == FontDetailColorManager.ColorMode.MODE_DARK) {
            String pageTag = "";
            if (this.getContext() instanceof AbsDetailActivity) {
                pageTag = ((AbsDetailActivity)this.getContext()).getPageTag();
            }
            maskHelper = AnimationManager.getInstance(pageTag);
            if (maskHelper != null) {
                setTranslationY(-DensityUtil.dp2px(27.0));
                maskHelper.addListener(this, 1);
            }
        }
    }

    /**
     * Shows or hides the comment count together with its divider.
     */
    public void setCommentItemVisible(boolean visible) {
        divider2.setVisibility(visible ? View.VISIBLE : View.GONE);
        commentSize.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when info is null. A negative count leaves the text as it was, but the click
     * handler is still installed.
     */
    public final void bindCommentCount(final ProductDetailsInfo info,
                                       final int productStatus,
                                       final StatParams statMap) {
        if (commentSize == null) {
            return;
        }
        if (info == null) {
            return;
        }
        final int commentCount = info.getCommentCount();
        if (commentCount >= 0) {
            // The count both selects the plural form and fills the string, so a count of 1 and a
            // count of 5 use different forms.
            String result = getResources().getQuantityString(R.plurals.comment_counts, commentCount, commentCount);
            commentSize.setText(result);
        }
        commentSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a negative masterId, then productStatus 2, then
                // productStatus 3. CommentActivity opens only when all three pass.
                if (info.masterId < 0) {
                    ToastUtil2.showToastResource(R.string.disable_content);
                    return;
                }
                if (productStatus == 2) {
                    ToastUtil2.showToastResource(R.string.off_shelf_repairing);
                    return;
                }
                if (productStatus == 3) {
                    ToastUtil2.showToastResource(R.string.resource_not_support_current_system);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), CommentActivity.class);
                intent.putExtra("product_info", info);
                intent.putExtra("type", info.appType);
                intent.putExtra("page_stat_context", new StatParams(statMap));
                Map<String, String> map = statMap != null ? statMap.toParams() : new HashMap<>();
                ((Activity) getContext()).startActivityForResult(intent, 1);
                StatisticsUtil2.sendStat(getContext(),
                        "10011", "5502",
                        map, 2);
            }
        });
    }

    /**
     * Acts only on event 1, and only after setupMask has set maskHelper. It unsubscribes, so the
     * view receives that event once per registration.
     */
    @Override
    public final void onEvent(int eventId, Object bean) {
        if (maskHelper != null) {
            if (eventId == 1 && maskHelper != null) {
                maskHelper.removeListener(this);
            }
        }
    }

    /**
     * Reapplies every themed color. The favorite colors are reloaded before
     * setFavoriteIconSelected, so the current state is redrawn in the new palette, and the click
     * handler is rebound. The dividers are recolored only in dark mode.
     */
    @Override
    public final void onColorsChanged() {
        if (themeConfig != null) {
            freePriceIcon.setColorFilter(themeConfig.colorIconSecondary);
            freePriceText.setTextColor(themeConfig.colorIconSecondary);
            selectedColor = themeConfig.colorIconAlt;
            unselectedColor = themeConfig.colorBorder;
            setFavoriteIconSelected(isFavorite);
            bindFavoriteClick();
            commentSize.setTextColor(themeConfig.colorIcon);
            detailTitle.setTextColor(themeConfig.colorTextSecondary);
            resSize.setTextColor(themeConfig.colorMask);
            downloadTimes.setTextColor(themeConfig.colorMask);
            if (themeConfig.mode == FontDetailColorManager.ColorMode.MODE_DARK) {
                divider2.setBackgroundColor(themeConfig.colorMask);
                divider1.setBackgroundColor(themeConfig.colorMask);
            }
        }
    }
}
