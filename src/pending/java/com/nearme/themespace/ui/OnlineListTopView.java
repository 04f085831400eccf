/*
 * Builds the top bar of an online list page: a bold fixed title, a page-dot indicator for a
 * banner, and a navigation menu whose entries depend on the resource type. setType fills the menu
 * and records the module and page ids, so it must run after onFinishInflate has found menuView. A
 * tap arrives as a menu position in onColorMenuItemClick. Position 0 opens the ranking page. Other
 * positions go to onSecondItemClick or onThirdItemClick, which start an activity and send a stat
 * event through reportClick.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvofen.support.widget.ColorSupportMenuView;
import com.calvofen.support.widget.ColorSupportMenuItem;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.RankProductActivity;
import com.nearme.themespace.activities.RingCategoryActivity;
import com.nearme.themespace.activities.RingCategoryListActivity;
import com.nearme.themespace.activities.CategoryActivity;
import com.nearme.themespace.activities.TopicListActivity;
import com.nearme.themespace.activities.WallpaperCategoryActivity;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Des 在线榜单，精选页面顶部view
 */
public class OnlineListTopView extends RelativeLayout implements ColorSupportMenuItem.OnColorMenuItemClickListener {
    private ColorSupportMenuView menuView;
    private List<ColorSupportMenuItem> menuItems = new ArrayList<ColorSupportMenuItem>();
    /**
     * Drives both the menu built by setTypeView and the click routing; it stays 0 until setType is
     * called.
     */
    private int type = 0;
    private Context appContext;
    /**
     * moduleId and pageId are written only by setTypeView for types 0, 1, 2, 4 and 7 and read only
     * by reportClick.
     */
    private String moduleId;
    private String pageId;
    private PagePointView pagePointView;
    public OnlineListTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application context is used to build menu items and for the exp-version check, while
        // clicks use getContext() to start activities.
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //导航按钮View
        menuView = (ColorSupportMenuView) findViewById(R.id.top_view);
        // 设置title
        CustomTextView textView = (CustomTextView) findViewById(R.id.online_group_item_title);
        textView.setText(R.string.hot_recommend);
        // 标题加粗
        Paint paint = textView.getPaint();
        // Guarded so a missing paint only skips the bold effect instead of failing inflation.
        if (paint != null) {
            paint.setFakeBoldText(true);
        }
        //Banner view
        pagePointView = (PagePointView) findViewById(R.id.page_point);
        // Sets initial indicator state before any banner count is known; updatePagePointVisibility
        // later only toggles visibility.
        pagePointView.setPageInfo(5, 0);
    }

    /**
     * 设置资源类型
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
        // Rebuilds the menu on every call, so changing the type after inflation replaces the
        // entries and the stat ids.
        setTypeView(this.type);
    }

    /**
     * 设置导航栏页面
     *
     * @param type 资源类型
     */
    private void setTypeView(int type) {
        // Cleared first so a repeated setType replaces the entries rather than appending to the
        // old list.
        menuItems.clear();
        if (type == 0) {
            //主题资源导航栏
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.ranking).setIcon(R.drawable.top_bar_rank).setOnItemClickListener(this).build());
            // On the exp version themes get no category entry. The topic entry then moves from
            // position 2 to position 1, and onColorMenuItemClick handles that by falling through.
            if (!DeviceFeatures.getInstance().isExpVersion(appContext)) {
                menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.category).setIcon(R.drawable.top_bar_category).setOnItemClickListener(this)
                        .build());

            }
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.topic).setIcon(R.drawable.top_bar_mix).setOnItemClickListener(this).build());
            moduleId = "10";
            pageId = "1000";
        } else if (type == 1) {
            //壁纸资源导航栏
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.ranking).setIcon(R.drawable.top_bar_rank).setOnItemClickListener(this).build());
            // Wallpapers follow the same rule as themes: on the exp version the menu is ranking
            // then topic, so topic sits at position 1.
            if (!DeviceFeatures.getInstance().isExpVersion(appContext)) {
                menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.category).setIcon(R.drawable.top_bar_category).setOnItemClickListener(this)
                        .build());
            }
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.topic).setIcon(R.drawable.top_bar_mix).setOnItemClickListener(this).build());
            moduleId = "20";
            pageId = "2000";
        } else if (type == 4 || type == 2) {
            //字体和锁屏资源页面
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.ranking).setIcon(R.drawable.top_bar_rank).setOnItemClickListener(this).build());
            // Fonts and lock screens never get a category entry, so their menu is ranking at 0 and
            // topic at 1.
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.topic).setIcon(R.drawable.top_bar_mix).setOnItemClickListener(this).build());
            moduleId = "30";
            pageId = "3000";
        } else if (type == 7) {
            //铃声资源页面
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.ranking).setIcon(R.drawable.top_bar_rank).setOnItemClickListener(this).build());
            // Ringtones always get three entries, with no exp-version check.
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.category).setIcon(R.drawable.top_bar_category).setOnItemClickListener(this).build());
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.topic).setIcon(R.drawable.top_bar_mix).setOnItemClickListener(this).build());
            moduleId = "40";
            pageId = "4000";
        } else if (type == 6) {
            // Type 6 gets only the ranking entry and leaves moduleId and pageId as an earlier call
            // set them, or null on the first call.
            menuItems.add(new ColorSupportMenuItem.Builder(appContext).setText(R.string.ranking).setIcon(R.drawable.top_bar_rank).setOnItemClickListener(this).build());
        } else {
            // An unsupported type leaves menuItems empty, and that empty list is still handed to
            // menuView below.
            ThemeLog.logDebug("OnlineListTopView", "setTypeView, not support type!!! type = " + type);
        }
        // Needs menuView from onFinishInflate; calling setType before inflation finishes reaches
        // this line with a null menuView.
        menuView.setColorSupportMenuItem(menuItems);

    }

    /**
     * 埋点上报
     *
     * @param event
     * @param type
     */
    private void reportClick(String event, int type) {
        // A null or empty event sends nothing; onThirdItemClick relies on this for lock screens,
        // whose event is null.
        if (!TextUtils.isEmpty(event)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("module_id", moduleId);
            map.put("page_id", pageId);
            // The type is sent as its decimal string, for example 7 becomes "7".
            map.put("type", String.valueOf(type));
            StatUtils.onStat(getContext(), "2024", event, map, 2);
        }
    }

    // 顶部导航项点击回调
    @Override
    public final void onColorMenuItemClick(int position) {
        ThemeLog.logDebug("OnlineListTopView", "onColorMenuItemClick, position = " + position);
        // The position indexes the list from setTypeView, so its meaning varies by type. A theme
        // on the exp version has [ranking, topic], so position 1 must open the topic page rather
        // than a category page.
        switch (position) {
            case 0:
                Context context = getContext();
                // These preset values are used unchanged when no case below matches, and lock
                // screens (case 2) keep the preset event "410".
                Intent intent = new Intent(getContext(), WallpaperCategoryActivity.class);
                String event = "410";
                switch (type) {
                    case 0:
                    // Type 6 shares the theme branch, so its ranking page gets product_type 6 and
                    // the theme tab title.
                    case 6:
                        intent = new Intent(getContext(), RankProductActivity.class);
                        intent.putExtra("product_type", type);
                        intent.putExtra("back_title", context.getString(R.string.tab_theme));
                        event = "410";
                        break;
                    case 1:
                        intent = new Intent(getContext(), RankProductActivity.class);
                        intent.putExtra("product_type", type);
                        intent.putExtra("back_title", context.getString(R.string.tab_wallpaper));
                        event = "413";
                        break;
                    case 2:
                        intent = new Intent(getContext(), RankProductActivity.class);
                        intent.putExtra("product_type", type);
                        intent.putExtra("back_title", context.getString(R.string.tab_lock));
                        break;
                    case 4:
                        intent = new Intent(getContext(), RankProductActivity.class);
                        intent.putExtra("product_type", type);
                        intent.putExtra("back_title", context.getString(R.string.font));
                        event = "416";
                        break;
                    case 7:
                        // 铃声
                        intent = new Intent(getContext(), RingCategoryListActivity.class);
                        // Ringtone ranking is not a RankProductActivity page; it opens the ring
                        // category list with a fixed category id string.
                        intent.putExtra("ring_category_id", "052");
                        intent.putExtra("ring_category_name", context.getString(R.string.ranking_ring));
                        intent.putExtra("back_title", context.getString(R.string.ring));
                        event = "418";
                        break;
                    default:
                        ThemeLog.logDebug("OnlineListTopView", "onFirstItemClick, not support type!!! mType = " + type);
                        break;
                }
                // Reached for every type, including the default case, so an activity is always
                // started and an event reported for position 0.
                getContext().startActivity(intent);
                reportClick(event, type);
                break;
            case 1:
                // Outside the exp version, position 1 goes to onSecondItemClick for every type but
                // lock screens, whose position 1 is their topic entry.
                if (!DeviceFeatures.getInstance().isExpVersion(getContext()) && type != 2) {
                    onSecondItemClick();
                    break;
                }
                // 没有分类项时，第二项即为专题
            case 2:
                // Position 2 appears only in three-item menus: themes and wallpapers outside the
                // exp version, and ringtones.
                onThirdItemClick();
                break;
            default:
                break;
        }
    }

    /**
     * 顶部tab第二项 分类
     */
    private void onSecondItemClick() {

        Context context = getContext();
        Intent intent = null;
        // Only reached when not on the exp version and the type is not 2, so each branch matches a
        // menu whose position 1 is category, or topic for fonts.
        if (type == 7) {
            intent = new Intent(context, RingCategoryActivity.class);
            intent.putExtra("back_title", context.getString(R.string.ring));
            context.startActivity(intent);
            reportClick("419", type);
        } else if (type == 1) {
            intent = new Intent(context, WallpaperCategoryActivity.class);
            intent.putExtra("back_title", context.getString(R.string.tab_wallpaper));
            context.startActivity(intent);
            reportClick("414", type);
        } else if (type == 0) {
            intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("back_title", context.getString(R.string.tab_theme));
            context.startActivity(intent);
            reportClick("411", type);
        } else if (type == 4) {
            // Fonts have no category entry, so position 1 is their topic entry. It opens
            // TopicListActivity and reports event 417.
            intent = new Intent(context, TopicListActivity.class);
            intent.putExtra("topic_resource_type", type);
            intent.putExtra("back_title", context.getString(R.string.font));
            context.startActivity(intent);
            reportClick("417", type);
        } else {
            ThemeLog.logDebug("OnlineListTopView", "onSecondItemClick, not support type!!! mType = " + type);
        }
    }

    /**
     * 顶部tab第三项 专题
     */
    private void onThirdItemClick() {
        // Themes, wallpapers, ringtones, lock screens and fonts reach a page here. Lock screens
        // report no event. Other types log, then return without starting anything or reporting.
        Context context = getContext();
        // Built before the switch; the default case returns and discards it.
        Intent intent = new Intent(getContext(), TopicListActivity.class);
        intent.putExtra("topic_resource_type", type);
        // Every case that does not return assigns event, so it is always set before reportClick.
        String event;
        switch (type) {
            case 0:
                intent.putExtra("back_title", context.getString(R.string.tab_theme));
                event = "412";
                break;
            case 1:
                intent.putExtra("back_title", context.getString(R.string.tab_wallpaper));
                event = "415";
                break;
            case 2:
                intent.putExtra("back_title", context.getString(R.string.tab_lock));
                // A null event makes reportClick send nothing, so opening the lock-screen topic
                // page is not counted.
                event = null;
                break;
            case 4:
                intent.putExtra("back_title", context.getString(R.string.font));
                event = "417";
                break;
            case 7:
                // 铃声
                intent.putExtra("back_title", context.getString(R.string.ring));
                event = "420";
                break;
            default:
                ThemeLog.logDebug("OnlineListTopView", "onThirdItemClick, not support type!!! mType = " + type);
                return;

        }
        getContext().startActivity(intent);
        // Uses the moduleId and pageId from the last setType, so the event is tagged with the
        // current page.
        reportClick(event, type);
    }

    /**
     * 根据广告banner的数量控制小圆点显示与否
     *
     * @param size
     */
    public final void updatePagePointVisibility(int size) {
        // pagePointView is null until onFinishInflate runs, and a call made earlier is ignored.
        if (pagePointView != null) {
            // Fewer than two banners need no dots: size 1 hides them and size 3 shows them.
            // INVISIBLE keeps the view's space in the layout.
            if (size < 2) {
                pagePointView.setVisibility(View.INVISIBLE);
            } else {
                pagePointView.setVisibility(View.VISIBLE);
            }
        }
    }
}
