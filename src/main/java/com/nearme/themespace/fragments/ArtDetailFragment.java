/*
 * Shows one art topic as three parts kept on the same index: a pager of artworks, a horizontal
 * screenshot strip and a bottom bar. onCreateView wires the views, fills them at once with
 * placeholder colors from the arguments, and calls loadTopic. A successful load fills all three
 * parts; a failure shows a blank page that retries on tap. Page changes, screenshot taps and pager
 * taps keep the parts in step, and a pager tap toggles the info overlay. A favorite broadcast,
 * registered in onCreateView and removed in onDetach, updates the bar. playEntryAnimation and
 * exitWithAnimation run staggered fades for callers.
 */
package com.nearme.themespace.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.adapter.ArtDetailPagerAdapter;
import com.nearme.themespace.cards.SpacingItemDecoration;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.ArtDetailBottomBar;
import com.nearme.themespace.ui.ArtDetailPagerItemView;
import com.nearme.themespace.ui.ArtScreenShotRecycelrView;
import com.nearme.themespace.ui.ArtSetAsFloatHelper;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.OverScrollViewPager;
import com.nearme.themespace.ui.WallpaperSetAsManager;
import com.nearme.themespace.ui.artplus.ArtDetailArea;
import com.nearme.themespace.ui.artplus.ArtScreenshotAdapter;
import com.nearme.themespace.ui.artplus.ItemClickListener;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicDto;

import java.util.ArrayList;
import java.util.Map;

public class ArtDetailFragment extends BaseFragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener, ItemClickListener,
        AccountUtils.LoginCallback {
    /**
     * The pager's current item is the shared index that the screenshot strip and the bottom bar
     * follow.
     */
    OverScrollViewPager pager;
    private ArtDetailPagerAdapter pagerAdapter;
    private BlankButtonPage blankPage;
    private ArtScreenShotRecycelrView screenshotView;
    private ArtScreenshotAdapter screenshotAdapter;

    ArtDetailBottomBar bottomBar;

    /**
     * Replaced by the stat context passed in the arguments when one is present. Empty page and
     * module names then receive defaults before the bar and adapter get the object.
     */
    private StatParams statContext = new StatParams();
    /**
     * Kept so that blank-page retries and a successful login reload the same topic.
     */
    private long topicId;
    /**
     * Distance in pixels, 86 dp converted, that onPageScrolled passes to the title scroll-out and
     * scroll-in animations.
     */
    private int pageWidth;
    /**
     * Created lazily on the main looper by exitWithAnimation to post the caller's callback.
     */
    private Handler handler;
    /**
     * Handed to the pager only inside onSuccess, so a callback set after the topic has loaded
     * reaches the pager only on the next load.
     */
    private OverScrollViewPager.GestureCloseCallback gestureCloseCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.art_detail_fragment_layout, container, false);

        blankPage = (BlankButtonPage) contentView.findViewById(R.id.content_blank_page);
        blankPage.getBlankPage().setTextColor(ThemeApp.appContext.getResources().getColor(R.color.white_30));
        blankPage.enableNightMode();

        pager = (OverScrollViewPager) contentView.findViewById(R.id.art_detail_view_pager);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        screenshotView = (ArtScreenShotRecycelrView) contentView.findViewById(R.id.art_detail_screenshot_layout);
        screenshotView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        bottomBar = (ArtDetailBottomBar) contentView.findViewById(R.id.art_detail_bottom_bar);

        this.pageWidth = DensityUtil.dp2px(86.0);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The stat context arrives under the "BaseFragment.page_stat_context" key. A missing
            // context, or one of another type, keeps the default object or fails the cast.
            StatParams context = (StatParams) bundle.get("BaseFragment.page_stat_context");
            if (context != null) {
                this.statContext = context;
            }
        }
        if (StringUtil.isEmpty(statContext.pageInfo.pageName)) {
            statContext.pageInfo.pageName = "9026";
        }
        if (StringUtil.isEmpty(statContext.pageInfo.moduleName)) {
            statContext.pageInfo.moduleName = "711";
        }
        bottomBar.setStatContext(statContext);
        bottomBar.setLoginListener(this);

        pagerAdapter = new ArtDetailPagerAdapter(getActivity(), statContext);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(pagerAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtil.getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        screenshotView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        screenshotView.setLayoutManager(layoutManager);
        screenshotView.setHasFixedSize(true);
        SpacingItemDecoration dividerItemDecoration =
                new SpacingItemDecoration(DensityUtil.dp2px(6.53));
        screenshotView.addItemDecoration(dividerItemDecoration);
        screenshotAdapter = new ArtScreenshotAdapter(getActivity());
        screenshotAdapter.setClickListener(this, screenshotView);
        screenshotView.setAdapter(screenshotAdapter);

        // Placeholder colors and the cover URL fill the pager and strip at once, before the
        // network result arrives. Without arguments there is no topic id, so the blank page is
        // shown with status 2 and no retry listener is set.
        if (getArguments() != null) {
            ArrayList<String> colorItems = getArguments().getStringArrayList("bundle_key_place_holder_color_list");
            String coverItemUrl = getArguments().getString("bundle_key_cover_bg_url");
            pagerAdapter.setColorItems(colorItems, coverItemUrl);
            screenshotAdapter.setImageUrls(colorItems);
            this.topicId = getArguments().getLong("bundle_key_topic_id");
            loadTopic(topicId);
        } else {
            showBlankState();
            blankPage.setStatus(2);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.com.nearme.themespace.art.favoritb");
        // The receiver is created only once and reused. Each favorite broadcast passes the
        // resource id from its extra (-1 if the extra is absent) together with the current page to
        // the bar.
        if (null == favoriteReceiver) {
            favoriteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int resId = intent.getIntExtra("art_favoritb_br_data", -1);
                    if (bottomBar != null) {
                        bottomBar.updateFavoriteAt(resId, pager.getCurrentItem());
                    }
                }
            };
        }
        // Registered on the activity; onDetach unregisters the same receiver.
        getActivity().registerReceiver(favoriteReceiver, filter);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private BroadcastReceiver favoriteReceiver;

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(favoriteReceiver);
    }

    /**
     * Attached only in onError. Tapping the page retries the stored topic, and tapping the button
     * opens the network check.
     */
    private BlankButtonPage.OnBlankPageClickListener blankPageListener
            = new BlankButtonPage.OnBlankPageClickListener() {
        @Override
        public void onPageClick() {
            loadTopic(topicId);
        }

        @Override
        public void onButtonClick() {
            NetworkUtil2.openNetworkCheck(getActivity());
        }
    };

    /**
     * While the request runs, the pager and strip are shown but the bar and blank page stay
     * hidden. The request carries the current account token, so the topic can reflect the
     * signed-in user.
     */
    private void loadTopic(long topicId) {
        showContentState();

        String token = AccountUtils.getToken(getActivity());
        HttpRequestHelper.fetchArtTopicDetail(tagProvider, topicId, token, new RequestBuilder(this) {
            @Override
            public void onSuccess(Object data) {
                ArtTopicDto topicDto = (ArtTopicDto) data;

                // A null result is treated like a missing topic: the blank page is shown with
                // status 2 and no retry listener.
                if (topicDto == null) {
                    showBlankState();
                    blankPage.setStatus(2);
                    return;
                }

                if (pager.getVisibility() != View.VISIBLE) {
                    pager.setVisibility(View.VISIBLE);
                }
                if (screenshotView.getVisibility() != View.VISIBLE) {
                    screenshotView.setVisibility(View.VISIBLE);
                }
                if (bottomBar.getVisibility() != View.VISIBLE) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                if (blankPage.getVisibility() != View.GONE) {
                    blankPage.setVisibility(View.GONE);
                }

                // The product type is written into the shared stat context, so the bar's and the
                // adapter's later stats carry it.
                statContext.pageInfo.productType = String.valueOf(topicDto.getResType());
                pagerAdapter.setDisplayMode(topicDto.getPeriod());
                pagerAdapter.setArtItems(topicDto.getArtProducts(), topicDto.getName());
                pager.setGestureOnClickListener(ArtDetailFragment.this);
                pager.setGestureCloseCallback(gestureCloseCallback);
                // Setting the offscreen limit to the page count keeps every page's view alive, not
                // only the neighbours. For example, 5 artworks keep all 5 views attached.
                pager.setOffscreenPageLimit(pagerAdapter.getCount());

                screenshotAdapter.setItems(topicDto.getArtProducts());

                // The bar is bound at the pager's current item so that it matches the page already
                // on screen.
                bottomBar.bindData(topicDto.getArtProducts(), pager.getCurrentItem(),
                        topicDto.getName(), topicDto.getDesc(), topicDto.getId());
            }

            @Override
            public void onError(int errorCode) {
                showBlankState();
                blankPage.setLegacyStatus(errorCode);
                blankPage.setOnBlankPageClickListener(blankPageListener);
            }
        });

    }

    private void showBlankState() {
        if (blankPage.getVisibility() != View.VISIBLE) {
            blankPage.setVisibility(View.VISIBLE);
        }
        if (pager.getVisibility() != View.GONE) {
            pager.setVisibility(View.GONE);
        }
        if (screenshotView.getVisibility() != View.GONE) {
            screenshotView.setVisibility(View.GONE);
        }
        if (bottomBar.getVisibility() != View.GONE) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * The bar stays hidden here; only a successful load in loadTopic shows it.
     */
    private void showContentState() {
        if (pager.getVisibility() != View.VISIBLE) {
            pager.setVisibility(View.VISIBLE);
        }
        if (screenshotView.getVisibility() != View.VISIBLE) {
            screenshotView.setVisibility(View.VISIBLE);
        }
        if (bottomBar.getVisibility() != View.GONE) {
            bottomBar.setVisibility(View.GONE);
        }
        if (blankPage.getVisibility() != View.GONE) {
            blankPage.setVisibility(View.GONE);
        }
    }

    @Override
    public void loginSuccess() {
        // Reloads the topic so its data is fetched again with the new account token.
        loadTopic(topicId);
    }

    @Override
    public void loginCancel() {

    }

    @Override
    public void loginFail(int errorCode) {

    }

    @Override
    public void onItemClick(ViewGroup parent, int index) {
        // Only taps from the screenshot strip on a different index move the pager and the bar.
        // onPageSelected then updates the strip's selection.
        if (parent == screenshotView && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
            bottomBar.setCurrentIndex(index);
        }
    }


    @Override
    public void onClick(View v) {
        // A tap on the pager toggles the info overlay. The tap is ignored if another tap came
        // within 500 ms or while the bar reports its shown state. Otherwise a stat is sent with
        // the resource and topic ids.
        if (v == pager && pagerAdapter != null && bottomBar != null) {

            if (ClickUtils.isDoubleClick(v, 500)) {
                return;
            }

            if (bottomBar.isShownState()) {
                return;
            }

            ArtDetailPagerItemView child = pagerAdapter.findItemView(pager, pager.getCurrentItem());
            if (child != null) {
                Map<String, String> map = statContext.toParams();
                map.put("res_id", String.valueOf(child.getResId()));
                map.put("topic_id", String.valueOf(topicId));
                StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "1159", map, 2);

                // When isHiddenState is true, the page info, strip and bar fade out and are
                // disabled; otherwise they fade back in and are enabled again. Both fades take 267
                // ms.
                if (bottomBar.isHiddenState()) {
                    child.fadeOutInfo();

                    AlphaAnimation tabAnimation = new AlphaAnimation(1f, 0f);
                    tabAnimation.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
                    // fillAfter keeps the strip at its final alpha after the fade. setClickable
                    // below stops taps on the strip while it is invisible.
                    tabAnimation.setFillAfter(true);
                    tabAnimation.setDuration(267);
                    screenshotView.startAnimation(tabAnimation);

                    bottomBar.fadeOut();
                    setGroupEnabled(bottomBar, false);
                    screenshotView.setClickable(false);
                } else {
                    child.fadeInInfo();

                    AlphaAnimation tabAnimation = new AlphaAnimation(0f, 1f);
                    tabAnimation.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
                    tabAnimation.setFillAfter(true);
                    tabAnimation.setDuration(267);
                    screenshotView.startAnimation(tabAnimation);

                    bottomBar.fadeIn();
                    setGroupEnabled(bottomBar, true);
                    screenshotView.setClickable(true);
                }
            }
        }
    }

    /**
     * 播放进入动画
     */
    public final void playEntryAnimation() {
        // Fades are staggered by 67 ms. The first page's title starts at once. The strip starts
        // after 67 ms if that title view exists, and the bar 67 ms after the strip if there are
        // screenshots. For example, with both present the bar starts at 134 ms; with neither it
        // starts at 0.
        int delay = 0;

        if (pagerAdapter != null) {
            ArtDetailPagerItemView child = pagerAdapter.findItemView(pager, 0);
            if (child != null) {
                child.fadeInTitle();
                delay += 67;
            }
        }

        if (screenshotView != null && screenshotAdapter != null && screenshotAdapter.getItemCount() > 0) {

            AlphaAnimation tabAnimation = new AlphaAnimation(0f, 1f);
            tabAnimation.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
            tabAnimation.setFillAfter(true);
            tabAnimation.setDuration(500);
            tabAnimation.setStartOffset(delay);
            screenshotView.startAnimation(tabAnimation);
            delay += 67;
        }

        if (bottomBar != null) {
            AlphaAnimation bottomBarAnimation = new AlphaAnimation(0f, 1f);
            bottomBarAnimation.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
            bottomBarAnimation.setFillAfter(true);
            bottomBarAnimation.setDuration(500);
            bottomBarAnimation.setStartOffset(delay);
            bottomBar.startAnimation(bottomBarAnimation);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With a single page there is nothing to scroll to, so titles stay still. Otherwise the
        // current title scrolls out and the next one scrolls in by positionOffset over pageWidth.
        // An offset of 0.5, for example, puts both titles halfway. The identity check keeps one
        // view from being moved both ways.
        if (pagerAdapter.getCount() > 1) {
            ArtDetailPagerItemView curView = pagerAdapter.findItemView(pager, position);
            if (curView != null) {
                curView.scrollOutTitle(pageWidth, positionOffset);
            }
            ArtDetailPagerItemView nextView = pagerAdapter.findItemView(pager, position + 1);
            if (nextView != null && nextView != curView) {
                nextView.scrollInTitle(pageWidth, positionOffset);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Undoes any overlay hidden by onClick. The strip becomes clickable again and the bar is
        // enabled, and clearing the animations drops the alpha held by fillAfter. The current
        // page's info animation is also cleared.
        if (screenshotAdapter != null) {
            screenshotView.setClickable(true);
            screenshotAdapter.setSelectedPosition(position);
            bottomBar.setCurrentIndex(position);
            bottomBar.clearAnimation();
            setGroupEnabled(bottomBar, true);
            screenshotView.clearAnimation();

            ArtDetailPagerItemView curView = pagerAdapter.findItemView(pager, pager.getCurrentItem());
            if (curView != null) {
                curView.clearInfoAnimation();

                // 状态栏为透明的，匹配相应的状态栏颜色
                Bitmap bitmap = BaseActivity.drawableToBitmap(curView.getImageBgDrawable());
                if (getActivity() != null && bitmap != null) {
                    int height = StatusBarUtil.getStatusBarHeight(getActivity());
                    BaseActivity.refreshStatusBarTextColor(getActivity(), bitmap, height);
                }
            }
        }
    }

    /**
     * Walks the tree recursively, setting enabled on each ViewGroup and only clickable on each
     * leaf view, so the enabled state of leaf views is not changed.
     */
    private static void setGroupEnabled(ViewGroup container, boolean enabled) {
        if (container != null) {
            container.setEnabled(enabled);
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof ViewGroup) {
                    setGroupEnabled((ViewGroup) child, enabled);
                } else if (child != null) {
                    child.setClickable(enabled);
                }
            }
        }
    }

    /**
     * The value is stored only; loadTopic hands it to the pager when the topic loads.
     */
    public final void setGestureCloseCallback(OverScrollViewPager.GestureCloseCallback callback) {
        gestureCloseCallback = callback;
    }

    /**
     * 播放退出动画
     */
    public final void exitWithAnimation(Runnable callback, ArtDetailArea.ExitCallback exitCallback) {
        // Closes any set-as view and float view, then fades the current title, the strip and the
        // bar over 300 ms. The caller's callback is posted on the main thread after the same 300
        // ms, so it runs as the fades end.
        WallpaperSetAsManager.getInstance().dismissSetAsView(null);
        ArtSetAsFloatHelper.getInstance().removeFloatView(null);
        // 添加退场动画
        Drawable drawable = null;
        // 标题
        if (pagerAdapter != null && pager != null) {
            ArtDetailPagerItemView child = pagerAdapter.findItemView(pager, pager.getCurrentItem());
            if (child != null) {
                child.fadeOutTitle();
                drawable = child.getImageBgDrawable();
            }
        }
        // 截图
        if (screenshotView != null && screenshotAdapter != null && screenshotAdapter.getItemCount() > 0) {
            AlphaAnimation tabAnimation = new AlphaAnimation(1f, 0f);
            tabAnimation.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
            tabAnimation.setFillAfter(true);
            tabAnimation.setStartOffset(0);
            tabAnimation.setDuration(300);
            screenshotView.startAnimation(tabAnimation);
        }

        // 按钮
        if (bottomBar != null) {
            AlphaAnimation bottomBarAnimation = new AlphaAnimation(1f, 0f);
            bottomBarAnimation.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
            bottomBarAnimation.setFillAfter(true);
            bottomBarAnimation.setStartOffset(0);
            bottomBarAnimation.setDuration(300);
            bottomBar.startAnimation(bottomBarAnimation);
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // animated is true only when the pager is on page 0. On any other page, the current page's
        // background drawable is handed over as the placeholder; it stays null if no item view was
        // found.
        if (exitCallback != null) {
            exitCallback.animated = pager != null && pager.getCurrentItem() == 0;
            if (!exitCallback.animated && pager != null) {
                exitCallback.placeholder = drawable;
            }
        }
        handler.postDelayed(callback, 300);
    }
}
