/*
 * Drives the bottom tab bar. It inflates a menu sized to the tab list, maps menu selections back
 * to MainTab keys, and switches between a dark art theme for key "711" and a light theme for the
 * other tabs. The bar slides in and out through a four-value state. Its state is saved when "711"
 * is left and replayed when "711" is entered again. Rocket mode swaps the home icon for
 * back-to-top, and gestureEnabled gates every tab switch.
 */
package com.nearme.themespace.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.PathInterpolator;

import com.heytap.nearx.theme1.com.color.support.widget.navigation.NearNavigationView;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.model2.MainTab;
import com.nearme.themespace.ui.artplus.ArtCoverView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部标签栏的视图
 */

public final class NavigationBarController {
    /**
     * Negative values mean hiding or hidden and positive values mean showing or shown;
     * visibilityState takes the in-progress value when an animation starts and the final value
     * when it ends.
     */
    private final int hidingState = -1;//hiding
    private final int hiddenState = -2;//hidden
    private final int showingState = 1;//showing
    private final int shownState = 2; //fully shown
    private int visibilityState = shownState;
    /**
     * True while the first menu item shows the back-to-top rocket; it also chooses the home icon
     * in the art and light themes.
     */
    private boolean rocketMode;
    /**
     * Bar state saved on leaving "711" and replayed on entering it; it starts at 0, which matches
     * neither branch, so the first entry leaves the bar as it is.
     */
    private int pendingState;
    private NearNavigationView navView;
    private ArtCoverView artCover;
    private ViewStub artStub;
    /**
     * Key of the tab on screen; "70" is the initial value and the fallback when a selected
     * position has no tab.
     */
    private String currentTab = "70";
    /**
     * While true, the art cover appears only the first time per the stored preference; when false
     * it appears on every entry to the art theme.
     */
    private boolean artEnabled = true;
    private boolean gestureEnabled = true;

    public NavigationBarController(final NearNavigationView navigationView,
                                   ViewStub artStrub) {
        navView = navigationView;
        // A null tint list keeps each icon drawable's own colours.
        navView.setItemIconTintList(null);
        DeviceFeatures.getInstance();
        navigationView.getContext();
        if (DeviceFeatures.isOversea()) {
            navView.inflateMenu(R.menu.navegation_tab_exp);
        } else {
            navView.inflateMenu(R.menu.navegation_tab);
        }
        this.artStub = artStrub;
    }

    /**
     * 设置底部导航栏上的每一个tab
     */
    public void setTabs(final List<MainTab> tabs, final NearNavigationView.OnNavigationItemSelectedListener listener) {
        // A null or empty list does nothing, so no selection listener is installed either.
        if (tabs != null && tabs.size() > 0) {
            // R.menu中间底部标签数量和资源id一一对应，因此可以根据标签的数目决定加载的id
            switch (tabs.size()) {
                case 1:
                    navView.inflateMenu(R.menu.navegation_tab_1);
                    break;
                case 2:
                    navView.inflateMenu(R.menu.navegation_tab_2);
                    break;
                case 3:
                    navView.inflateMenu(R.menu.navegation_tab_3);
                    break;
                case 4:
                    navView.inflateMenu(R.menu.navegation_tab_4);
                    break;
                case 5:
                    navView.inflateMenu(R.menu.navegation_tab_5);
                    break;
                default:
                    break;
            }

            // Binds at most five tabs; the menu index of the tab keyed "50" is stored as the
            // view's tag for highlightTab and unhighlightTab.
            int size = Math.min(5, tabs.size());
            for (int i = 0; i < size; i++) {
                final MainTab mainTab = tabs.get(i);
                final MenuItem menuItem = navView.getMenu().getItem(i);
                menuItem.setIcon(mainTab.iconResId);
                menuItem.setTitle(mainTab.titleResId);
                if (mainTab.key.equals("50")) {
                    navView.setTag(i);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                navView.setNeedTextAnim(true);
            }

            navView.setOnNavigationItemSelectedListener(new NearNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(final MenuItem item) {
                    // While an art detail opens or closes, tab switches are refused.
                    if (!gestureEnabled) {
                        return false;
                    }
                    // The caller's listener runs before the reselection check, so it also sees
                    // taps on the current tab.
                    if (listener != null) {
                        listener.onNavigationItemSelected(item);
                    }
                    // Maps menu ids back to list positions; any other id, such as the first
                    // item's, gives position 0.
                    int tabPosition = 0;
                    switch (item.getItemId()) {
                        case R.id.tab_2:
                            tabPosition = 1;
                            break;
                        case R.id.tab_3:
                            tabPosition = 2;
                            break;
                        case R.id.tab_4:
                            tabPosition = 3;
                            break;
                        case R.id.tab_5:
                            tabPosition = 4;
                            break;
                        default:
                            break;
                    }

                    final MainTab tab = tabPosition < tabs.size() ? tabs.get(tabPosition) : null;
                    final String toType = tab != null ? tab.key : "70";

                    // Reselecting the shown tab returns true without changing the theme or the
                    // bar.
                    if (currentTab.equals(toType)) {
                        return true;
                    }

                    // Entering "711" replays the saved bar state and applies the dark theme.
                    // Leaving it saves the bar state, shows the bar if it is hidden or hiding, and
                    // applies the light theme.
                    if ("711".equals(tab.key)) {
                        if (pendingState == shownState || pendingState == showingState) {
                            showBar(true);
                        } else if (pendingState == hidingState|| pendingState == hiddenState) {
                            hideBar();
                        }
                        applyArtTheme(tabs);
                    } else if ("711".equals(currentTab)) {
                        pendingState = visibilityState;
                        showBar(true);
                        applyLightTheme(tabs, tab.key);
                    } else {
                        applyLightTheme(tabs, tab.key);
                    }
                    currentTab = tab.key;

                    return true;
                }
            });
        }
    }

    /**
     * 根据当前选中的标签激活底部导航栏
     */
    public void selectTab(final List<MainTab> tabs, final int position) {
        // Checks the item and applies the theme for position without going through the selection
        // listener, so the bar's visibility and pendingState stay as they are.
        final Menu menu = navView.getMenu();
        final MenuItem item = menu != null ? menu.getItem(position) : null;
        if (item != null) {
            item.setChecked(true);
        }

        if (position >= 0 && tabs != null && tabs.size() > 0 && position < tabs.size()) {
            final MainTab tab = tabs.get(position);
            if ((tab != null) && "711".equals(tab.key)) {
                applyArtTheme(tabs);
            } else {
                applyLightTheme(tabs, tab.key);
            }
            currentTab = tab.key;
        }
    }

    /**
     * Uses the index that setTabs stored for the "50" tab; does nothing if setTabs found no such
     * tab.
     */
    public void highlightTab() {
        if (navView != null && navView.getTag() instanceof Integer) {
            navView.setItemState((Integer) navView.getTag(), NearNavigationView.ITEM_STATE_HIGHLIGHT);
        }
    }

    public void unhighlightTab() {
        if (navView != null && navView.getTag() instanceof Integer) {
            navView.setItemState((Integer) navView.getTag(), NearNavigationView.ITEM_STATE_NORMAL);
        }
    }

    /**
     * Inflates the cover stub once and keeps the view, then paints the window and bar dark and
     * swaps the icons.
     */
    private void applyArtTheme(final List<MainTab> tabs) {
        if (!PreferenceUtil.hasShownArtPlusCover(ThemeApp.appContext) || !artEnabled) {
            PreferenceUtil.markArtPlusCoverShown(ThemeApp.appContext);
            if (artCover == null) {
                artCover = (ArtCoverView) artStub.inflate();
            }
            artCover.show();
        }

        if (navView.getContext() instanceof Activity) {
            ((Activity) navView.getContext()).getWindow().setBackgroundDrawableResource(R.color.art_module_window_color);
        }

        // Color
        navView.setBackgroundColor(Color.BLACK);

        // Icon
        applyArtIcons(tabs);
    }

    private void applyArtIcons(final List<MainTab> tabs) {
        // Returns when the tab list and menu sizes differ. Only keys "70", "50" and "710" get art
        // icons and white HTML titles; other items keep their icon and title.
        final int size = navView.getMenu().size();
        if (tabs == null || tabs.size() != size) {
            return;
        }

        for (int i = 0; i < size;i++) {
            final MainTab tab = tabs.get(i);
            final MenuItem item = navView.getMenu().getItem(i);
            String titleHtml = "<font color='#ffffff'>" + ThemeApp.appContext.getString(tab.titleResId) + "</font>";
            switch (tab.key) {
                case "70":
                    if (rocketMode) {
                        item.setIcon(R.drawable.ic_rocket_art_plus_animated_selector);
                    }

                    else {
                        item.setIcon(R.drawable.ic_home_art_plus_animated_selector);
                    }

                    item.setTitle(Html.fromHtml(titleHtml));

                    break;

                case "50":
                    item.setIcon(R.drawable.ic_me_art_animated_selector);
                    item.setTitle(Html.fromHtml(titleHtml));
                    break;

                case "710":
                    item.setIcon(R.drawable.ic_class_art_animated_selector);
                    item.setTitle(Html.fromHtml(titleHtml));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * In rocket mode the home item shows the rocket when moving to home. When moving elsewhere, it
     * gets the white-to-black icon only if home is not the current tab, and otherwise keeps its
     * icon. Other cases restore the tab's own icon. Every title is reset to its plain resource,
     * which drops the white art-theme colour.
     */
    private void applyTabIcons(final List<MainTab> tabs, final String toType) {
        final int size = navView.getMenu().size();
        if (tabs == null || tabs.size() != size) {
            return;
        }

        for (int i = 0; i < size; i++) {
            final MenuItem menuItem = navView.getMenu().getItem(i);
            final MainTab mainTab = tabs.get(i);
            if ("70".equals(mainTab.key)) {
                if (rocketMode) {
                    if (toType.equals("70")) {
                        menuItem.setIcon(R.drawable.ic_home_rocket_animated_selector);
                    } else if (!currentTab.equals("70")) {
                        menuItem.setIcon(R.drawable.ic_home_normal_white_to_black_animated_selector);
                    }
                } else {
                    menuItem.setIcon(mainTab.iconResId);
                }
            } else {
                menuItem.setIcon(mainTab.iconResId);
            }

            menuItem.setTitle(mainTab.titleResId);
        }
    }

    /**
     * Hides the art cover if it is visible, sets the light window and white bar, then restores the
     * icons.
     */
    private void applyLightTheme(final List<MainTab> tabs, final String toType) {
        if (artCover != null && artCover.getVisibility() == View.VISIBLE) {
            artCover.hide();
        }

        if (navView.getContext() instanceof Activity) {
            ((Activity) navView.getContext()).getWindow().setBackgroundDrawableResource(R.color.other_module_window_color);
        }

        // Color
        navView.setBackgroundColor(Color.WHITE);

        // Icon
        applyTabIcons(tabs, toType);
    }

    /**
     * 显示底部导航栏
     * @param onlyIfHidden 为 true 时，若已显示或正在显示则直接返回
     */
    public void showBar(boolean onlyIfHidden) {
        // With onlyIfHidden false, the slide-in restarts even from the shown state. The bar moves
        // up 60 dp over 230 ms, with the curve set only above Lollipop; the state becomes shown
        // only when the animation ends, and a cancel leaves it at showing.
        if (onlyIfHidden && (visibilityState == shownState || visibilityState == showingState)) {
            return;
        }

        visibilityState = showingState;

        ObjectAnimator animator = ObjectAnimator.ofFloat(navView, "translationY", DensityUtil.dpToPx(60), 0);
        animator.setDuration(230);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            animator.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                visibilityState = shownState;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 隐藏底部导航栏
     */
    public void hideBar() {
        // Ignored while hidden or hiding; a call during a show animation starts at once. The bar
        // moves down 60 dp over 500 ms, and the state becomes hidden only when the animation ends.
        if (visibilityState == hiddenState || visibilityState == hidingState) {
            return;
        }

        visibilityState = hidingState;

        ObjectAnimator animator = ObjectAnimator.ofFloat(navView, "translationY", 0, DensityUtil.dpToPx(60));
        animator.setDuration(500);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            animator.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                visibilityState = hiddenState;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 将主页图标变为可以返回顶部跳动的小火箭
     */
    public void showBackToTop() {
        // Only the first call after entering rocket mode swaps item 0's icon and sends the stat
        // event; repeat calls do nothing.
        if (!rocketMode) {
            rocketMode = true;

            navView.getMenu().getItem(0).setIcon(R.drawable.ic_home_rocket_animated_selector);

            Map<String, String> statMap = new HashMap<String, String>();
            statMap.put("back_to_top_type", "0");
            StatisticsUtil2.sendStat(ThemeApp.appContext, "10005",
                    "1170", statMap, 2);
        }
    }

    /**
     * 取消返回顶部状态下的小火箭
     */
    public void hideBackToTop() {
        // Item 0 gets a rocket-to-home icon, not the tab's own icon, until a theme change sets
        // icons again.
        if (rocketMode) {
            rocketMode = false;
            navView.getMenu().getItem(0).setIcon(R.drawable.ic_rocket_home_animated_selector);
        }
    }

    /**
     * 暂停切换标签，直到 setGestureEnabled(true)
     */
    public void disableGesture() {
        gestureEnabled = false;
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    /**
     * Returns true when a visible art cover was asked to exit, so the caller can treat the event
     * as handled.
     */
    public boolean dismissArtCover() {
        if (artCover != null && artCover.getVisibility() == View.VISIBLE) {
            artCover.exit();
            return true;
        }

        return false;
    }
}
