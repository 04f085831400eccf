/*
 * Drives the bottom action bar of an art detail pager. bindData copies the pages' product list and
 * builds a parallel list of favorite flags, then setCurrentIndex picks the page whose item every
 * button acts on. Clicks on favorite, info, preview, setting and share each read the current item,
 * send a click statistic, then call the server or open a dialog, an activity, a set-as flow, a
 * detail jump or a share fragment. A favorite reply from the server rewrites both the icon and the
 * stored flag. fadeIn and fadeOut record visibility in animState, and static flags shared by every
 * instance control the icon animations.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nearme.host.Tagged;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.ArtThemeOrFontPreActivity;
import com.nearme.themespace.activities.ArtWallpaperPreActivity;
import com.nearme.themespace.fragments.ArtShareFragment;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.artplus.ArtDetailInfoDialog;
import com.nearme.themespace.ui.artplus.ArtTopicView;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.ProductPicHelper;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.OperationResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtDetailBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * 标识详情页 FavoriteIcon 是否可以播放收藏动画。
     */
    public static boolean sEnableFavoriteAnim = true;
    /**
     * 切换页面时 FavoriteIcon 是否播放动画。
     */
    public static boolean sFavoriteAnimPlayed = false;
    /**
     * Static, so once any bar has played the info icon animation, no later bar in the process
     * plays it again.
     */
    private static boolean sHasShowInfoIconAnim = false;

    /**
     * Visibility phase set by fadeIn, fadeOut and clearAnimation: 0 before any fade, 1 while
     * fading in, 2 once shown, -1 while fading out, -2 once hidden.
     */
    private int animState;

    /**
     * Statistic parameters copied into every click and position event. sendPosStat reads it
     * without a null check, so setStatContext must run before bindData.
     */
    private StatParams statContext;

    private ImageView settingView;
    private ImageView previewView;
    private ImageView shareView;
    private ImageView favoriteView;
    ImageView infoView;
    private FrameLayout previewLayout;

    /**
     * Page that all button actions and statistics use. setCurrentIndex keeps it within
     * productList, or sets it to 0 when the list is empty.
     */
    int currentIndex;
    private List<ArtProductItemDto> productList = new ArrayList<>();
    /**
     * One flag per entry of productList, at the same index, true when that item is favorited.
     * bindData fills it and favorite replies update it.
     */
    List<Boolean> favoriteStates = new ArrayList<>();

    private long topicId;
    private String topicName;
    private String resourceName;

    private FrameLayout favoriteContain;


    public ArtDetailBottomBar(Context context) {
        this(context, null);
    }

    public ArtDetailBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtDetailBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        settingView = (ImageView) findViewById(R.id.setting);
        previewView = (ImageView) findViewById(R.id.preview);
        previewLayout = (FrameLayout) findViewById(R.id.preview_layout);
        shareView = (ImageView) findViewById(R.id.share);
        favoriteView = (ImageView) findViewById(R.id.favorite);
        infoView = (ImageView) findViewById(R.id.info);
        favoriteContain = (FrameLayout) findViewById(R.id.art_detail_bottom_contain);
    }

    /**
     * Passed to the account login and re-sign-in requests, so the host hears the outcome of a
     * login that a favorite click starts.
     */
    AccountUtils.LoginCallback loginListener;

    public void setLoginListener(AccountUtils.LoginCallback loginCallback) {
        this.loginListener = loginCallback;
    }

    /**
     * A null argument is replaced by an empty StatParams, so later calls to toParams have an
     * object to read.
     */
    public void setStatContext(StatParams context) {
        if (context == null) {
            statContext = new StatParams();
        } else {
            statContext = context;
        }
    }

    /**
     * Only status 1 shows the favorited icon. Every other value, including the server's over-limit
     * result 3, shows the unfavorited icon.
     */
    public void setFavoriteStatus(int status) {
        switch (status) {
            case 1:
                updateFavoriteIcon(true, sEnableFavoriteAnim);
                break;
            case 2:
            default:
                updateFavoriteIcon(false, sEnableFavoriteAnim);
                break;
        }
    }


    /**
     * 使 mFavoriteView Icon 更新状态
     *
     * @param status 要更新为的状态，1 表示收藏状态，2 表示取消收藏状态。
     * @param pos 要更新 status 状态的页面位置
     */
    public final void updateFavoriteAt(final int status, final int pos) {
        // Remains false for every status except 1, so the stored flag matches the icon that was
        // just drawn.
        boolean isFavorite = false;
        switch (status) {
            case 1:
                updateFavoriteIcon(true, sEnableFavoriteAnim);
                isFavorite = true;
                break;
            case 2:
            default:
                updateFavoriteIcon(false, sEnableFavoriteAnim);
                break;
        }

        // The bounds test is on currentIndex, while the write goes to pos. List.set throws
        // IndexOutOfBoundsException if pos is outside favoriteStates.
        if (currentIndex >= 0 && currentIndex < favoriteStates.size()) {
            favoriteStates.set(pos, isFavorite);
        }
    }


    /**
     * 使 mFavoriteView Icon 更新状态
     *
     * @param favorite ture 表示更新为以收藏状态，false 表示更新为未收藏状态。
     * @param needAnim 标识图标是否需要动画
     */
    private void updateFavoriteIcon(boolean favorite, boolean needAnim) {
        // With animation, the icon plays the off-to-on or on-to-off vector animation. Without it,
        // the static favorited or unfavorited drawable is set at once.
        if (favorite) {
            if (needAnim) {
                startFavoriteAnim(R.drawable.art_favorite_off_on);
            } else {
                favoriteView.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.art_favorited));
            }
        } else {
            if (needAnim) {
                startFavoriteAnim(R.drawable.art_favorite_on_off);
            } else {
                favoriteView.setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.art_un_favorite));
            }
        }
    }


    /**
     * 开始播放图标改变的动画。
     */
    private void startFavoriteAnim(int resId) {
        // A drawable that is not an AnimatedVectorDrawable is ignored, so the icon keeps its
        // previous image.
        if (favoriteView != null && resId != -1) {
            final Drawable drawable = ThemeApp.appContext.getDrawable(resId);
            if (drawable instanceof AnimatedVectorDrawable) {
                final AnimatedVectorDrawable avd = (AnimatedVectorDrawable) drawable;
                // Posted to this view's queue, so the image swap and start run on the UI thread
                // after the current pass finishes.
                post(new Runnable() {
                    @Override
                    public void run() {
                        favoriteView.setImageDrawable(drawable);
                        avd.start();
                    }
                });
            }
        }
    }


    /**
     *
     * @return 标识 View 是否正在执行渐显或渐隐动画。
     */
    public final boolean isShownState() {
        // True only during a fade, in either direction (state 1 or -1). It is false before any
        // fade and after one ends.
        return (animState == 1 || animState == -1);
    }

    /**
     *
     * @return 标识 View 是否处于显示状态（包括渐显过程中）。
     */
    public final boolean isHiddenState() {
        // True for states 0, 1 and 2: never faded, fading in, or shown. It turns false once
        // fadeOut starts.
        return (animState >= 0);
    }

    /**
     * View 渐显的动画
     */
    public final void fadeIn() {

        // Set before the animation starts, so callers can see a fade-in in progress through the
        // state checks.
        animState = 1;

        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alpha.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
        } else {
            alpha.setInterpolator(new LinearInterpolator());
        }
        // Fill-after keeps the final alpha once the 267 ms animation ends. Without it the bar
        // would snap back to its original opacity.
        alpha.setFillAfter(true);
        alpha.setDuration(267);
        final Animation.AnimationListener l = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set only when the animation runs to its end. clearAnimation also sets 2,
                // whatever fade was running.
                animState = 2;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        };
        alpha.setAnimationListener(l);
        this.startAnimation(alpha);
    }

    /**
     * view 渐隐动画
     */
    public final void fadeOut() {

        // Set before the animation starts, so the state checks see a fade-out in progress at once.
        animState = -1;

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alpha.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
        } else {
            alpha.setInterpolator(new LinearInterpolator());
        }
        alpha.setFillAfter(true);
        alpha.setDuration(267);
        final Animation.AnimationListener l = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Marks the bar as fully faded out. A later fadeIn or clearAnimation replaces this
                // value.
                animState = -2;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        };
        alpha.setAnimationListener(l);
        this.startAnimation(alpha);
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // A click that ClickUtils.isDoubleClick reports inside a 500 ms window is dropped before
        // any statistic or action.
        if (ClickUtils.isDoubleClick(v, 500)) {
            return;
        }

        switch (v.getId()) {
            // Favorite toggle. It shows a toast and stops if there is no context or no network. If
            // the user is not logged in it asks for login. Otherwise it sends the opposite of the
            // stored flag to the server.
            case R.id.favorite:
                // 统计点击事件
                sendClickStat("1155");

                final Context context = getContext();
                // Toasts appear 30 px below the bar's height and near the right edge of the
                // favorite container. For example, x 600, width 120 and 15 dp at density 3 (45 px)
                // give toastX 675.
                final int toastY = getHeight() + 30;
                int toastX = 0;
                if (null != favoriteContain) {
                    // If measuring the position fails, the error is logged and toastX stays 0, so
                    // the toast still shows.
                    try {
                        final float tempX = favoriteContain.getX() + favoriteContain.getWidth() - DensityUtil.dip2px(15.0);
                        toastX = (int) tempX;
                        TSpaceLog.logDebug("smith", "PhoneParamsUtils.sScreenWidth = " + PhoneParamsUtils.screenWidth + " ; mFavoriteContain.getX() = " + favoriteContain.getX() + " ; mFavoriteContain.getWidth() / 2 = " + (favoriteContain.getWidth() / 2) + " ; x = " + toastX);
                    } catch (Exception e) {
                        TSpaceLog.logInfo("ArtDetailBottomBar", "--ArtDetailBottomBar--x = (int) tempX---" + e.getMessage());
                    }
                }

                if (context == null) {
                    ToastUtil2.showToastAtPosition(R.string.favorite_resource_not_support, toastX, toastY);
                    return;
                }

                if (!NetworkUtil2.isNetworkAvailable(context)) {
                    ToastUtil2.showToastAtPosition(R.string.has_no_network, toastX, toastY);
                    return;
                }

                if (!AccountUtils.isLogin(context)) {
                    AccountUtils.requestLogin(getContext(), loginListener, true, "11");
                    return;
                }

                if (currentIndex >= 0 && currentIndex < productList.size() && productList.get(currentIndex) != null) {
                    // Keeps the id within int range, so the later (int) cast passed to setFavorite
                    // cannot overflow.
                    if (productList.get(currentIndex).getMasterId() >= 0 && productList.get(currentIndex).getMasterId() <= Integer.MAX_VALUE) {
                        Tagged taggedHost = null;
                        if (context instanceof Tagged) {
                            taggedHost = (Tagged) context;
                        }

                        final long id = productList.get(currentIndex).getMasterId();
                        // Safe to index because bindData builds favoriteStates with one entry per
                        // product, and currentIndex was just checked against productList.
                        final boolean isFavoritedItemLocal = favoriteStates.get(currentIndex);

                        final int finalToastX = toastX;
                        // Captured because the user may swipe while the request is in flight. The
                        // reply must update the page that was clicked, not whatever page is
                        // current when the reply arrives.
                        final int clickedIndex = currentIndex;
                        new HttpRequestHelper(context);
                        HttpRequestHelper.setFavorite(taggedHost, !isFavoritedItemLocal, AccountUtils.getToken(context),
                                (int) id, ThemePaths.toServerResType(productList.get(currentIndex).getAppType()),
                                new ResponseListener() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        if (o != null) {
                                            OperationResponseDto operationResponse = (OperationResponseDto) o;
                                            int result = operationResponse.getResult();
                                            // Result 1 means favorited, 2 cancelled, 3 over the
                                            // limit. Result 4 asks the user to sign in again and
                                            // leaves icon and state untouched.
                                            switch (result) {
                                                case 1:
                                                    ToastUtil2.showToastAtPosition(R.string.favorite_success, finalToastX, toastY);
                                                    break;
                                                case 2:
                                                    ToastUtil2.showToastAtPosition(R.string.favorite_cancel_success, finalToastX, toastY);
                                                    break;
                                                case 3:
                                                    ToastUtil2.showToastAtPosition(R.string.favorite_over_limit, finalToastX, toastY);
                                                    break;
                                                case 4:
                                                    AccountUtils.requestResignin(context, loginListener);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            if (result != 4) {
                                                // The icon is redrawn only if the clicked page is
                                                // still showing. The stored flag below is updated
                                                // either way, so it is right when the user returns
                                                // to that page.
                                                if (clickedIndex == currentIndex) {
                                                    setFavoriteStatus(result);
                                                }
                                                if (clickedIndex >= 0 && clickedIndex < favoriteStates.size()) {
                                                    // Only result 1 stores true. Results 2 and 3 both
                                                    // store false.
                                                    favoriteStates.set(clickedIndex, result == 1);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                        // The failure message follows the action that was
                                        // attempted: cancelling if the item was stored as
                                        // favorited, adding otherwise.
                                        if (isFavoritedItemLocal) {
                                            ToastUtil2.showToastAtPosition(R.string.cancel_favorite_failed, finalToastX, toastY);
                                        } else {
                                            ToastUtil2.showToastAtPosition(R.string.favorite_failed, finalToastX, toastY);
                                        }
                                    }
                                });
                    } else {
                        ToastUtil2.showToastAtPosition(R.string.favorite_resource_not_support, toastX, toastY);
                    }
                } else {
                    ToastUtil2.showToastAtPosition(R.string.favorite_resource_not_support, toastX, toastY);
                }
                break;
            // Opens the info dialog for the current item. It does this only when the context is an
            // Activity that is neither finishing nor destroyed, because showing a fragment there
            // would fail.
            case R.id.info:
                sendClickStat("1158");
                if (getContext() instanceof Activity) {
                    Activity a = (Activity) getContext();
                    if (!a.isFinishing() && !a.isDestroyed()) {
                        // 详情页信息需要展示时，加载数据
                        if (currentIndex >= 0 && currentIndex < productList.size()
                                && productList.get(currentIndex) != null) {
                            // Each click creates a new dialog, and the field keeps only the most
                            // recent one.
                            infoDialog = new ArtDetailInfoDialog();
                            infoDialog.setData(statContext,
                                    productList.get(currentIndex).getResourceAuthor(),
                                    topicName,
                                    resourceName,
                                    productList.get(currentIndex).getResourceDesc(),
                                    productList.get(currentIndex).getMasterId(),
                                    productList.get(currentIndex).getAppType(),
                                    topicId
                            );
                            infoDialog.show(a.getFragmentManager(), "ArtDetailInfoDialog");
                        }
                    }
                }
                break;

            // Opens the high-definition preview for the current item. Wallpapers (type 1) go to
            // the wallpaper preview; all other types go to the theme/font preview with the full
            // URL list.
            case R.id.preview:
                sendClickStat("1157");
                // 进入对应资源的高清预览页（壁纸、主题、字体）
                if (currentIndex >= 0 && currentIndex < productList.size()
                        && productList.get(currentIndex) != null) {
                    ArtProductItemDto publishProductItemDto = productList.get(currentIndex);
                    ArrayList<String> preUrlList = (ArrayList<String>) ProductPicHelper.getHdPicUrls(publishProductItemDto);
                    // No HD pictures means nothing to preview, so the click ends here after
                    // logging.
                    if (preUrlList.size() == 0) {
                        TSpaceLog.logDebug("ArtDetailBottomBar", "null == preUrlList || preUrlList.size() == 0");
                        return;
                    }

                    TSpaceLog.logDebug("ArtDetailBottomBar", "type = " + publishProductItemDto.getAppType() + " ; pic url size = " + preUrlList.size());

                    // 预览页过渡动画的起始区域
                    final Rect rect = new Rect();
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    rect.left = left;
                    rect.top = top;
                    rect.right = rect.left + v.getWidth();
                    rect.bottom = rect.top + v.getHeight();

                    Intent intent = new Intent();
                    intent.setSourceBounds(rect);
                    final int type = publishProductItemDto.getAppType();
                    if (type == 1) {
                        intent.setClass(getContext(), ArtWallpaperPreActivity.class);
                        String previewUrl;
                        if (ProductPicHelper.getHdPicUrls(publishProductItemDto) != null
                                && !ProductPicHelper.getHdPicUrls(publishProductItemDto).isEmpty()) {
                            previewUrl = ProductPicHelper.getHdPicUrls(publishProductItemDto).get(0);
                        } else {
                            previewUrl = ThemePaths.getPreviewPath(publishProductItemDto.getMasterId(), 0, 1);
                        }
                        String previewStowUrl = null;
                        // The first thumbnail URL is expanded with UrlUtil.getFullUrl. It stays
                        // null when the item has no thumbnails.
                        List<String> smallUrlList = publishProductItemDto.getPicUrl();
                        if (smallUrlList != null && smallUrlList.size() > 0) {
                            previewStowUrl = UrlUtil.getFullUrl(smallUrlList.get(0));
                        }
                        intent.putExtra("pic_url_wallpaper", previewUrl);
                        intent.putExtra("pic_url_thumb", previewStowUrl);
                        intent.putExtra("package_name", publishProductItemDto.getPackageName());
                    } else {
                        intent.setClass(getContext(), ArtThemeOrFontPreActivity.class);
                        intent.putStringArrayListExtra("pic_urls", preUrlList);
                    }

                    intent.putExtra("type", type);
                    intent.putExtra("product_info", ProductDetailsInfo.fromPublishItem(productList.get(currentIndex)));

                    intent.putExtra("page_stat_context", statContext);
                    // The cast assumes an Activity context. Any Throwable, including a failed cast
                    // or an unresolvable activity, is printed and the click does nothing.
                    try {
                        ((Activity) getContext()).startActivity(intent);
                        ((Activity) getContext()).overridePendingTransition(R.anim.activity_anim_enter_up, R.anim.activity_anim_none);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
                break;

            // Applies or buys the current item. A price below 1e-05 counts as free and opens the
            // set-as flow. Otherwise it jumps to the theme detail page, built from the lowercased
            // type name, the master id and the URI-encoded name.
            case R.id.setting:
                sendClickStat("1156");
                if (currentIndex >= 0 && currentIndex < productList.size()
                        && productList.get(currentIndex) != null) {
                    final ProductDetailsInfo productDetailsInfo = ProductDetailsInfo.fromPublishItem(productList.get(currentIndex));
                    Context settingContext = getContext();
                    if (settingContext instanceof Activity) {
                        if (productDetailsInfo.price < 1e-05) {
                            // Free wallpapers (appType 1) use the wallpaper set-as view. Every
                            // other free type uses the floating set-as helper.
                            if (productDetailsInfo.appType == 1) {
                                WallpaperSetAsManager.getInstance().showSetAsView((Activity) settingContext, 1, statContext, productDetailsInfo);
                            } else {
                                ArtSetAsFloatHelper.getInstance().show((Activity) settingContext, statContext, productDetailsInfo);
                            }
                        } else {
                            OapsJumper.jump(settingContext, "oap://theme/detail?rtp=" +
                                            ArtTopicView.getResTypeName(productDetailsInfo.appType).toLowerCase()
                                            + "&id=" + productDetailsInfo.masterId
                                            + "&t=" + Uri.encode(productDetailsInfo.name)
                                    , "", statContext);
                        }
                    }
                }
                break;

            // Shows the share fragment with the share picture URI from the item's ext data, the
            // item's details, source 0, and the center of the share icon in window coordinates.
            case R.id.share:
                sendClickStat("1154");
                if (currentIndex >= 0 && currentIndex < productList.size() && productList.get(currentIndex) != null) {
                    String sharePictureUri = ArtExtUtil.getSharePictureUri(productList.get(currentIndex).getExt());

                    PublishProductItemDto publishProductItemDto = productList.get(currentIndex);
                    final ProductDetailsInfo productDetailsInfo =
                            ProductDetailsInfo.fromPublishItem(publishProductItemDto);
                    ArtShareFragment shareFragment = new ArtShareFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("share_picture_uri", sharePictureUri);
                    bundle.putParcelable("share_resource_info", productDetailsInfo);
                    bundle.putInt("share_source_from", 0);
                    int[] location = new int[2];
                    shareView.getLocationInWindow(location);
                    // Adding half the width and height turns the icon's top-left corner into its
                    // center. For example, (900, 2000) with a 96x96 icon gives (948, 2048).
                    location[0] += shareView.getWidth() / 2;
                    location[1] += shareView.getHeight() / 2;
                    bundle.putIntArray("position", location);
                    shareFragment.setArguments(bundle);
                    try {
                        if (getContext() instanceof Activity) {
                            shareFragment.show(((Activity) getContext()).getFragmentManager(),
                                    "ShareFragment");
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    private ArtDetailInfoDialog infoDialog;


    /**
     * A null list leaves everything unchanged and attaches no click listeners, so the buttons stay
     * inert until a non-null list is bound.
     */
    public final void bindData(List<ArtProductItemDto> productList, int current, String topicName,
            String resourceName, long topicId) {

        if (null != productList) {
            this.productList.clear();
            this.productList.addAll(productList);
            favoriteStates.clear();

            // A null item gets a false flag, so favoriteStates keeps the same length and indexes
            // as productList.
            for (int i = 0; i < this.productList.size(); i++) {
                if (this.productList.get(i) != null) {
                    favoriteStates.add(this.productList.get(i).getFavoriteStatus() == 1);
                } else {
                    favoriteStates.add(false);
                }
            }

            this.topicId = topicId;
            this.resourceName = resourceName;
            this.topicName = topicName;

            // Runs after both lists are rebuilt, so the index is checked against the new data
            // before the favorite icon is redrawn.
            setCurrentIndex(current);
            favoriteView.setOnClickListener(this);
            infoView.setOnClickListener(this);

            doInfoIconAnimIfNeed();

            shareView.setOnClickListener(this);
            previewView.setOnClickListener(this);
            settingView.setOnClickListener(this);

            // Only the first item's type is checked. A font (appType 4) hides the preview button
            // for the whole list.
            if (this.productList.size() > 0) {
                boolean isFont = this.productList.get(0).getAppType() == 4;
                if (isFont) {
                    previewLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * An out-of-range index falls back to 0. For example, 5 with three items selects page 0. Each
     * call also redraws the favorite icon, animated only if sFavoriteAnimPlayed is set, and sends
     * a position statistic.
     */
    public final void setCurrentIndex(int current) {
        if (current >= 0 && current < productList.size()) {
            currentIndex = current;
        } else {
            currentIndex = 0;
        }
        if (currentIndex >= 0 && currentIndex < favoriteStates.size()) {
            updateFavoriteIcon(favoriteStates.get(currentIndex), sFavoriteAnimPlayed);
        }
        if (currentIndex >= 0 && currentIndex < productList.size()) {
            sendPosStat(topicId, currentIndex, productList.get(currentIndex).getId(), productList.get(currentIndex).getAppType());
        }
    }

    private void sendClickStat(String actionId) {
        // Sends the click statistic only for a current, non-null item whose master id fits in an
        // int. The map starts from statContext's parameters when they are present.
        if (currentIndex >= 0 && currentIndex < productList.size()
                && productList.get(currentIndex) != null
                && productList.get(currentIndex).getMasterId() >= 0
                && productList.get(currentIndex).getMasterId() <= Integer.MAX_VALUE) {

            Map<String, String> map;
            if (statContext != null) {
                map = statContext.toParams();
            } else {
                map = new HashMap<String, String>();
            }

            map.put("res_id", String.valueOf(productList.get(currentIndex).getMasterId()));
            map.put("topic_id", String.valueOf(topicId));
            map.put("type", String.valueOf(productList.get(currentIndex).getAppType()));
            StatisticsUtil2.sendStat(ThemeApp.appContext, "2024",
                    actionId, map, 2);
        }
    }


    /**
     * Sends a page position event with topic, position, type and resource id, on top of the
     * statContext parameters.
     */
    private void sendPosStat(long topicId, int pos, long resId, int type) {

        Map<String, String> map;
        map = statContext.toParams();
        map.put("topic_id", String.valueOf(topicId));
        map.put("pos", String.valueOf(pos));
        map.put("type", String.valueOf(type));
        map.put("res_id", String.valueOf(resId));
        StatisticsUtil2.sendStat(ThemeApp.appContext, "1002",
                "301", map, 2);

    }

    private void doInfoIconAnimIfNeed() {
        TSpaceLog.logDebug("ArtDetailBottomBar", "doInfoIconAnimIfNeed(),mHasShowInfoIConAnim=" + sHasShowInfoIconAnim);
        // Runs at most once per process because of the static flag. It also skips when the info
        // view was not inflated.
        if (null == infoView || sHasShowInfoIconAnim) {
            return;
        }
        sHasShowInfoIconAnim = true;

        final Drawable drawable = ThemeApp.appContext.getDrawable(R.drawable.art_detail_info_icon);
        if (drawable instanceof AnimatedVectorDrawable) {
            final AnimatedVectorDrawable avd = (AnimatedVectorDrawable) drawable;

            // The 700 ms delay starts the info icon animation after the page has settled, on this
            // view's message queue.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    TSpaceLog.logDebug("ArtDetailBottomBar", "do info icon anim--1");

                    infoView.setImageDrawable(drawable);
                    avd.start();
                }
            }, 700);
            // On API 23 and above, the callback restarts the animation once when it ends and then
            // unregisters itself. So the animation plays twice in total.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                avd.registerAnimationCallback(new VectorAnimEndCallback(avd));
            }

        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Cancelling any running fade marks the bar as shown (state 2), even if a fade-out was
        // cleared.
        animState = 2;
    }

    /**
     * 动画结束后重新播放
     */
    private static final class VectorAnimEndCallback extends Animatable2.AnimationCallback {

        /**
         * The drawable this callback restarts, and from which it unregisters itself on the first
         * end event.
         */
        private AnimatedVectorDrawable animatedDrawable;

        public VectorAnimEndCallback(AnimatedVectorDrawable animatedDrawable) {
            super();
            this.animatedDrawable = animatedDrawable;
        }

        @Override
        public void onAnimationEnd(Drawable drawable) {
            super.onAnimationEnd(drawable);
            if (null != animatedDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Unregistering before restart means the second run's end does not trigger this
                // callback again, so the animation does not loop.
                animatedDrawable.unregisterAnimationCallback(this);
                animatedDrawable.start();
            }
        }
    }

}
