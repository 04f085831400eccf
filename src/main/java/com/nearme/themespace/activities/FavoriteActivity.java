/*
 * Hosts the user's favorites as three tabs of FavoriteFragment, one per page type (1 theme, 5
 * font, 8 wallpaper), plus an edit mode for removing favorites in bulk. The current tab's fragment
 * and its FavoriteListAdapter are looked up through currentPosition. The adapter reports selection
 * changes back through onSelectionChanged, which refreshes the toolbar title, the select-all
 * toggle and the delete button. The Edit menu item swaps in the edit menu, shows the delete bar
 * and locks tab switching, and exitEditMode undoes all of that. Deleting asks for confirmation,
 * sends the selected ids in one batch request and reports the outcome with toasts and statistics.
 */
package com.nearme.themespace.activities;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.nearme.common.util.NetworkUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.FavoriteFragment;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.receiver.NotificationHelper2;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.LoadingDialog;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.OverseasUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.brivozo.theme.NearAlertDialog;
import com.oppo.cdo.theme.domain.dto.response.OperationResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 主题收藏.
 */

public class FavoriteActivity extends BaseTabToolBarActivity implements Toolbar.OnMenuItemClickListener, FavoriteListAdapter.SelectionCallback {

    /**
     * Time of the last accepted Edit tap, used to ignore repeats within 500 ms.
     */
    private long lastClickTime = 0;
    /**
     * Language code captured when edit mode starts; it picks the title format in
     * updateSelectionTitle and is null until the first Edit tap.
     */
    private String language;
    /**
     * Delete bar, shown in edit mode and hidden with INVISIBLE, so it keeps its layout space.
     */
    private View editBarView;
    private ColorButton deleteButton;
    /**
     * These three flags are only read by createFavoriteFragment, which writes each one into its
     * fragment's arguments.
     */
    private boolean showThemeTab = true;
    private boolean showFontTab = true;
    private boolean showWallpaperTab = true;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.favorite_activity_layout);
    }

    @Override
    protected void onTabsReady() {
        setTitle(R.string.my_favorite);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Keys are page types as strings (1 theme, 5 font, 8 wallpaper), matching
            // onSaveInstanceState. Each holds that fragment's collapsed flag (isCollapsed) and defaults to
            // true when absent; createFavoriteFragment passes the values on to the fragments.
            showThemeTab = savedInstanceState.getBoolean("" + 1, true);
            showFontTab = savedInstanceState.getBoolean("" + 5, true);
            showWallpaperTab = savedInstanceState.getBoolean("" + 8, true);
        }
        // This is an index into tabItems rather than a page type, read before super.onCreate; the
        // default 0 opens the first tab. Because loadTabs orders tabs by region, fav_type 1 opens
        // the font tab overseas and the wallpaper tab elsewhere.
        currentPosition = getIntent().getIntExtra("fav_type", 0);
        super.onCreate(savedInstanceState);
        initMenu();
        // Module and page codes carried by the statistics this screen builds from
        // mPageStatContext.
        mPageStatContext.pageInfo.moduleName = "50";
        mPageStatContext.pageInfo.pageName = "5003";
        // Edit settings.
        View bar = (findViewById(R.id.delete_menu_fav_layout));
        ColorButton deleteBtn = (ColorButton) findViewById(R.id.delete_menu_btn);
        editBarView = bar;
        deleteButton = deleteBtn;
        deleteButton.setEnabled(false);

        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without a current adapter or selection map.
                    if (getCurrentSelection() == null || getCurrentSelection().getSelectedItems() == null) {
                        return;
                    }
                    String message = "";
                    // Ids are copied out now because the confirm handler calls exitEditMode, which
                    // clears the selection before the request is built. Each key must be a decimal
                    // integer string, or parseInt throws.
                    final List<Integer> favoriteIds = new ArrayList<>();
                    Map<String, PublishProductItemDto> tempSelectItems = getCurrentSelection().getSelectedItems();
                    for (Map.Entry<String, PublishProductItemDto> entry : tempSelectItems.entrySet()) {
                        favoriteIds.add(Integer.parseInt(entry.getKey()));
                    }
                    int selCount = getCurrentSelection().getSelectedCount();
                    // With nothing selected, the toast names the current type, for example the
                    // wallpaper label for page type 8, and no dialog opens.
                    if (selCount <= 0) {
                        ToastUtil2.showToast(getString(R.string.delete_select_none_tips,
                                reportPageSelected(getCurrentSelection().getDisplayType())));
                        return;
                    }

                    // The dialog text depends on type and count: two selected themes give the
                    // plural theme string with "2", one gives the singular string, and unknown
                    // types get a generic message.
                    switch (getCurrentSelection().getDisplayType()) {
                        case 1:
                            Resources resources = getResources();
                            //主题
                            if (selCount > 1) {
                                message = resources.getString(R.string.delete_multi_theme,
                                        String.valueOf(selCount));
                            } else {
                                message = resources.getString(R.string.delete_theme);
                            }
                            break;
                        case 8:
                            //壁纸
                            resources = getResources();
                            if (selCount > 1) {
                                message = resources.getString(R.string.delete_multi_wallpaper,
                                        String.valueOf(selCount));
                            } else {
                                message = resources.getString(R.string.delete_wallpaper);
                            }
                            break;
                        case 5:
                            //字体
                            resources = getResources();
                            if (selCount > 1) {
                                message = resources.getString(R.string.delete_multi_font,
                                        String.valueOf(selCount));
                            } else {
                                message = resources.getString(R.string.delete_font);
                            }
                            break;
                        default:
                            message = getResources().getString(R.string.delete_selected_resource);
                            break;
                    }

                    // The confirming action is the neutral button, whose label is the message
                    // itself; the negative button just closes the dialog.
                    NearAlertDialog dialog = (NearAlertDialog) new NearAlertDialog.NearAlertDialogBuilder(FavoriteActivity.this)
                            .setLayoutResId(2).setNeutralButton(message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Without a network connection the action stops before edit
                                    // mode is left, so the selection survives.
                                    if (!NetworkUtil.isNetworkAvailable(FavoriteActivity.this)) {
                                        ToastUtil2.showToastResource(R.string.page_view_no_network);
                                        return;
                                    }
                                    final LoadingDialog loadingDialog = new LoadingDialog(FavoriteActivity.this);

                                    // Start loading dialog.
                                    loadingDialog.show();

                                    // Edit mode is left as soon as the request starts, whatever
                                    // its outcome.
                                    exitEditMode();
                                    new HttpRequestHelper(FavoriteActivity.this);
                                    String token = AccountUtils.getToken(FavoriteActivity.this.getApplicationContext());

                                    HttpRequestHelper.batchCancelFavorites(FavoriteActivity.this,
                                            token,
                                            favoriteIds,
                                            getCurrentSelection().getDisplayType(), new RequestBuilder(FavoriteActivity.this) {
                                                @Override
                                                public void onError(int code) {
                                                    loadingDialog.dismiss();
                                                    // Close loading dialog before toast showed.
                                                    ToastUtil2.showToastResource(R.string.cancel_favorite_failed);
                                                }

                                                @Override
                                                public void onSuccess(Object t) {
                                                    loadingDialog.dismiss();

                                                    // A null response is treated as a failure.
                                                    if (t != null) {
                                                        OperationResponseDto responseDto = (OperationResponseDto) t;
                                                        // Result 2 means the favorites were removed; result
                                                        // 4 asks the account layer to sign in again without
                                                        // a toast; any other result shows nothing.
                                                        if (responseDto.getResult() == 2) {
                                                            ToastUtil2.showToastResource(R.string.favorite_cancel_success);
                                                            String userType = "";
                                                            // Maps page type to the statistic's type code: 1 to
                                                            // "0", 5 to "4", 8 to "1"; any other type sends no
                                                            // type entry.
                                                            switch (getCurrentSelection().getDisplayType()) {
                                                                case 1:
                                                                    userType = "0";
                                                                    break;
                                                                case 5:
                                                                    userType = "4";
                                                                    break;
                                                                case 8:
                                                                    userType = "1";
                                                                    break;
                                                            }
                                                            Map<String, String> map = mPageStatContext.toParams();
                                                            if (!TextUtils.isEmpty(userType)) {
                                                                map.put("type", userType);
                                                            }
                                                            StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "884", map, 2);
                                                            // After a successful removal, the current tab's list
                                                            // scrolls back to its top.
                                                            getEditFragment().scrollToTop();
                                                        } else if (responseDto.getResult() == 4) {
                                                            AccountUtils.requestResignin(FavoriteActivity.this.getApplicationContext(), null);
                                                        }
                                                    } else {
                                                        ToastUtil2.showToastResource(R.string.cancel_favorite_failed);
                                                    }
                                                }

                                            });
                                }
                            }).setNegativeButton(R.string.cancel, null).create();
                    dialog.show();
                }
            });
        }
        // Opening this screen marks the favorite notice as no longer needed and cancels the
        // untagged notification with id 1.
        PreferenceUtil.setNeedShowFavoriteNotice(ThemeApp.appContext, false);
        NotificationManager mNotificationManager = NotificationHelper2.getNotificationManager(this);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(null, 1);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //Bundle数据保存
        super.onSaveInstanceState(outState);
        // Saves each favorite tab's collapsed flag under its page type string, which are the
        // keys onCreate reads back.
        if (tabItems != null && !tabItems.isEmpty()) {
            // Only FavoriteFragment tabs are saved, each keyed by its page type as a string, e.g.
            // "8" for wallpaper.
            for (TabFragmentPagerAdapter.TabEntry item : tabItems) {
                if (item.getFragment() instanceof FavoriteFragment) {
                    FavoriteFragment favoriteFragment = (FavoriteFragment) item.getFragment();
                    outState.putBoolean("" + favoriteFragment.getPageType(), favoriteFragment.isCollapsed());
                }
            }
        }
    }

    @Override
    protected void loadTabs() {
        int toolBarTabHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height_now);
        OverseasUtil.getInstance();
        // Both branches add the same three tabs; only the order of font and wallpaper differs,
        // which changes what each currentPosition index means.
        if (OverseasUtil.isOversea()) {
            tabItems.add(new TabFragmentPagerAdapter.TabEntry(createFavoriteFragment(1, toolBarTabHeight),
                    this.getString(R.string.tab_theme), new StatParams(this.mPageStatContext)));
            tabItems.add(new TabFragmentPagerAdapter.TabEntry(createFavoriteFragment(5, toolBarTabHeight),
                    this.getString(R.string.font), new StatParams(this.mPageStatContext)));
            tabItems.add(new TabFragmentPagerAdapter.TabEntry(createFavoriteFragment(8, toolBarTabHeight),
                    this.getString(R.string.tab_wallpaper), new StatParams(this.mPageStatContext)));
        } else {
            tabItems.add(new TabFragmentPagerAdapter.TabEntry(createFavoriteFragment(1, toolBarTabHeight),
                    this.getString(R.string.tab_theme), new StatParams(this.mPageStatContext)));
            tabItems.add(new TabFragmentPagerAdapter.TabEntry(createFavoriteFragment(8, toolBarTabHeight),
                    this.getString(R.string.tab_wallpaper), new StatParams(this.mPageStatContext)));
            tabItems.add(new TabFragmentPagerAdapter.TabEntry(createFavoriteFragment(5, toolBarTabHeight),
                    this.getString(R.string.font), new StatParams(this.mPageStatContext)));
        }
    }

    @Override
    protected void onTabSelected(int position) {
    }

    @Override
    protected void doStatistic() {
        Map<String, String> map = mPageStatContext.pageInfo.fillMap(null, false);

        // When the page was opened with a push scene, the enter statistic also carries that scene
        // and page id "9003".
        if (!TextUtils.isEmpty(mPageStatContext.adInfo.pushScene)) {
            map.put("push_scene", mPageStatContext.adInfo.pushScene);
            map.put("page_id", "9003");
        }
        StatisticsUtil2.reportPageEnter(this.getApplicationContext(), map);
        super.doStatistic();
    }


    /**
     * Builds the tab fragment for a page type. Its arguments carry the type, a load-on-create flag
     * that is true only for types 1, 5 and 8, the saved collapsed flag under the type as a string
     * key, and the top padding so content clears the toolbar and tab bar. Any other type is logged
     * and gets no collapsed flag.
     */
    private FavoriteFragment createFavoriteFragment(int type, int toolBarTabHeight) {
        FavoriteFragment fragment = new FavoriteFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("rec_page_type", type);
        bundle.putBoolean("extra_boolean_load_data_view_oncraete", type == 1
                || type == 5 || type == 8);
        if (1 == type) {
            bundle.putBoolean("" + type, showThemeTab);
        } else if (5 == type) {
            bundle.putBoolean("" + type, showFontTab);
        } else if (8 == type) {
            bundle.putBoolean("" + type, showWallpaperTab);
        } else {
            TSpaceLog.logToFile("FavoriteActivity", "generateFragment, type = " + type + " is invalid!!!");
        }
        BaseFragment.setPaddingTop(bundle, toolBarTabHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores the normal screen: hides the delete bar, re-enables tab switching and paging, ends
     * the fragment's loading state, rebuilds the normal menu and clears the selection. It runs
     * after a confirmed delete as well as on Cancel and Back.
     */
    final void exitEditMode() {
        if (editBarView != null) {
            editBarView.setVisibility(View.INVISIBLE);
        }
        tabLayout.setEnabled(true);
        // Re-enable touch events of the ViewPager.
        viewPager.setDisableTouchEvent(false);
        getEditFragment().setLoadingState(false);
        if (toolbar != null) {
            initMenu();
        }
        if (getCurrentSelection() != null) {
            getCurrentSelection().clearSelection();
        }
    }

    /**
     * Shows the selected count in the toolbar, formatted for the default locale (1234 becomes
     * "1,234" in English). English shows only the count phrase; other languages append the type
     * label. At zero the prompt title returns and delete is disabled.
     */
    private void updateSelectionTitle(FavoriteListAdapter adapter) {
        if (adapter == null) return;
        int count = adapter.getSelectedCount();

        if (count > 0) {
            if ("en".equalsIgnoreCase(language)) {
                String number = NumberFormat.getInstance().format(count);
                String str = getResources().getString(R.string.has_selected, number);
                toolbar.setTitle(str);
            } else {
                String number = NumberFormat.getInstance().format(count);
                String str = getResources().getString(R.string.has_selected, number) + " " + reportPageSelected(adapter.getDisplayType());
                toolbar.setTitle(str);
            }
            setDeleteEnabled(true);
        } else {
            toolbar.setTitle(getResources().getString(R.string.select_deleted_resource));
            setDeleteEnabled(false);
        }
    }

    /**
     * Maps page type to the label used in titles and in the empty-selection toast; unknown types
     * get the generic label.
     */
    final String reportPageSelected(int pageType) {
        int id;

        switch (pageType) {
            case 1:
                //主题
                id = R.string.select_deleted_theme;
                break;
            case 8:
                //壁纸
                id = R.string.select_deleted_wallpaper;
                break;
            case 5:
                //字体
                id = R.string.select_deleted_font;
                break;
            default:
                id = R.string.select_deleted_resource;
                break;
        }

        return getResources().getString(id);
    }

    /**
     * Posted to the toolbar's queue, so the normal menu, back icon and title are applied after the
     * current call returns, not immediately.
     */
    private void initMenu() {

        toolbar.post(new Runnable() {
            @Override
            public void run() {
                setToolbarStyle(false, true);
                toolbar.inflateMenu(R.menu.local_resource_activity_menu);
                setTitle(R.string.my_favorite);
            }
        });
    }

    private void setToolbarStyle(boolean isCenterTitle, boolean needBackIcon) {
        // Clearing first keeps inflateMenu from adding to items already shown, and resetting the
        // listener keeps menu clicks routed to onMenuItemClick.
        toolbar.getMenu().clear();
        toolbar.setIsTitleCenterStyle(isCenterTitle);
        toolbar.setOnMenuItemClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(needBackIcon);
    }

    @Override
    public void onSelectionChanged(FavoriteListAdapter adapter) {
        if (adapter == null) return;
        // This acts only while the adapter is in edit mode, the same check onKeyDown uses
        // before leaving edit mode.
        if (adapter.isEditMode()) {
            updateSelectionTitle(adapter);

            // The select toggle is addressed by position 1 here and in the select case, so it must
            // stay the second item of the edit menu.
            if (adapter.isAllSelected()) {
                // All selected, then change the title to "deselect all".
                toolbar.getMenu().getItem(1).setTitle(R.string.select_none);
            } else {
                // Some selected, revert to original setting.
                toolbar.getMenu().getItem(1).setTitle(R.string.select_all);
            }

            if (adapter.getSelectedCount() > 0) {
                setDeleteEnabled(true);
            } else {
                setDeleteEnabled(false);
            }
        }
    }

    private void setDeleteEnabled(boolean isEnabled) {
        if (deleteButton != null) {
            deleteButton.setEnabled(isEnabled);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cancel:
                exitEditMode();
                return true;
            case R.id.edit:
                // Edit is ignored while the page is not idle, and a second tap within 500 ms of
                // the last accepted one is swallowed; for example, a tap at 300 ms does nothing.
                if (!pageIdle) {
                    return false;
                }
                if ((System.currentTimeMillis() - lastClickTime) < 500L) {
                    return true;
                }
                lastClickTime = System.currentTimeMillis();

                // Disable delete btn after click edit.
                setDeleteEnabled(false);

                language = Locale.getDefault().getLanguage();

                if (editBarView != null) {
                    editBarView.setVisibility(View.VISIBLE);
                }
                // Edit mode uses a centered title without the back icon.
                setToolbarStyle(true, false);
                toolbar.inflateMenu(R.menu.local_resource_activity_edit_menu);
                Menu menuT = toolbar.getMenu();
                MenuItem cancel = menuT.findItem(R.id.cancel);
                if (cancel != null) {
                    cancel.setTitle(R.string.cancel);
                }
                // Set item "select all".
                MenuItem selAll = menuT.findItem(R.id.select);
                if (selAll != null) {
                    selAll.setTitle(R.string.select_all);
                }
                // Set the delete button state for the current selection.
                FavoriteListAdapter tempAdapter = getCurrentSelection();
                if (tempAdapter != null) {
                    if (tempAdapter.getSelectedCount() > 0) {
                        setDeleteEnabled(true);
                    } else {
                        setDeleteEnabled(false);
                    }
                }

                // After clicking Edit, the fragment enters the editing state and the title is set.
                if (toolbar != null) {
                    getEditFragment().setLoadingState(true);
                    String str = getResources().getString(R.string.select_deleted_resource);
                    toolbar.setTitle(str);
                    // Disable touch events of TabLayout.
                    tabLayout.setEnabled(false);
                    // Disable touch event of ViewPager.
                    viewPager.setDisableTouchEvent(true);
                }

                // lastClickTime is stamped again after setup, so the 500 ms window counts from the
                // end of entering edit mode.
                StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "885", mPageStatContext.toParams(), 2);
                lastClickTime = System.currentTimeMillis();
                return true;
            case R.id.select:
                if (getCurrentSelection() == null) {
                    return true;
                }
                FavoriteListAdapter adapter = getCurrentSelection();
                if (adapter == null || toolbar == null) return true;

                // With no items, a toast shows instead; otherwise the toggle flips between all and
                // none and refreshes the title.
                int total = adapter.getTotalCount();
                if (total == 0) {
                    ToastUtil2.showToastResource(R.string.no_selectable_resouce);
                } else {
                    // This toggles the selection: a full selection is cleared, otherwise
                    // everything is selected.
                    if (adapter.isAllSelected()) {
                        adapter.clearSelection();
                        toolbar.getMenu().getItem(1).setTitle(R.string.select_all);
                    } else {
                        adapter.selectAll();
                        toolbar.getMenu().getItem(1).setTitle(R.string.select_none);
                    }
                    updateSelectionTitle(adapter);
                }
                return true;
            case android.R.id.home:
                // Home is consumed in both cases, so this handler never navigates up.
                if (getCurrentSelection() != null && getCurrentSelection().isEditMode()) {
                    return true;
                } else {
                    return true;
                }
            default:
                return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, Back only leaves edit mode: super.onKeyDown is skipped, so the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getCurrentSelection() != null && getCurrentSelection().isEditMode()) {
                exitEditMode();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both lookups cast the tab at currentPosition, so currentPosition must be a valid index in
     * tabItems and the tab must be a FavoriteFragment, as every tab added by loadTabs is.
     */
    final FavoriteFragment getEditFragment() {
        return ((FavoriteFragment) tabItems.get(currentPosition).getFragment());
    }

    final FavoriteListAdapter getCurrentSelection() {
        // Returns the current tab's adapter; callers still check it for null.
        return ((FavoriteFragment) tabItems.get(currentPosition).getFragment()).getFavoriteAdapter();
    }
}
