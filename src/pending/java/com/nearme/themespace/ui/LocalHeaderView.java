/*
 * Builds a row of up to three entry items for the local page, configured once by type at
 * construction. Taps on each item are routed to an external app or to an in-app list. Type 1 shows
 * album and default wallpaper entries, plus a live wallpaper entry unless the ColorOS 3.0+ flag is
 * set. Type 0 keeps a single lock-screen entry, and every other type keeps two items.
 * setNoContentState toggles an empty-state bottle, and setViewEnable dims or restores the items.
 */
package com.nearme.themespace.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.LocalProductListActivity;
import com.nearme.themespace.activities.SystemWallpaperActivity;
import com.nearme.themespace.util.StatisticEventUtils;
import com.oppo.support.widget.OppoEmptyBottle;

/**
 * @Description: 本地页主题进入更多列表的入口
 */
public class LocalHeaderView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "LocalHeaderView";
    private TextView mItem1;
    private TextView mItem2;
    private TextView mItem3;
    private RelativeLayout mItemView1;
    private RelativeLayout mItemView2;
    private RelativeLayout mItemView3;
    /**
     * Fixed at construction. Only 0, 1 and 7 have click actions; other values get the two-item
     * layout and their taps do nothing.
     */
    private int mType;
    private OppoEmptyBottle mOppoEmptyBottle;

    public LocalHeaderView(Context context, int type) {
        super(context);
        mType = type;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.local_header_view_layout, this);
        mItem1 = (TextView) findViewById(R.id.local_header_item_1);
        mItem2 = (TextView) findViewById(R.id.local_header_item_2);
        mItem3 = (TextView) findViewById(R.id.local_header_item_3);
        mOppoEmptyBottle = (OppoEmptyBottle) findViewById(R.id.local_header_empty_bottle);
        mItemView1 = (RelativeLayout) findViewById(R.id.local_header_item_view_1);
        mItemView2 = (RelativeLayout) findViewById(R.id.local_header_item_view_2);
        mItemView3 = (RelativeLayout) findViewById(R.id.local_header_item_view_3);
        mItemView1.setOnClickListener(this);
        mItemView2.setOnClickListener(this);
        mItemView3.setOnClickListener(this);

        // 1: 壁纸, 0: 锁屏
        if (mType == 1) {
            mItemView3.setVisibility(View.VISIBLE);
            mItem1.setText(R.string.select_from_albumn);
            mItem2.setText(R.string.default_wallpaper);
            // With the ColorOS 3.0+ flag, the third entry and its divider are hidden, and the live
            // wallpaper text and icon are never set.
            if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
                mItemView3.setVisibility(View.GONE);
                ImageView divide2 = (ImageView) findViewById(R.id.local_header_divider_2);
                divide2.setVisibility(View.GONE);
            } else {
                mItem3.setText(R.string.dynamic_wallpaper);
                mItem3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallpaper_livepaper_icon), null, null, null);
            }
            mItem1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallpaper_select_from_albumn_icon), null, null, null);
            mItem2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallpaper_system), null, null, null);
        } else if (mType == 0) {
            mItem1.setText(R.string.local_tab_lock);
            mItemView2.setVisibility(View.GONE);
            mItemView3.setVisibility(View.GONE);
            ImageView divide1 = (ImageView) findViewById(R.id.local_header_divider_1);
            divide1.setVisibility(View.GONE);
            ImageView divide2 = (ImageView) findViewById(R.id.local_header_divider_2);
            divide2.setVisibility(View.GONE);
            mItem1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.local_header_lock_icon), null, null, null);
        } else {
            mItemView3.setVisibility(View.GONE);
            ImageView divide = (ImageView) findViewById(R.id.local_header_divider_2);
            divide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // One Intent is shared by all branches; each branch sets only the parts it needs.
        Intent gotoIntent = new Intent();
        switch (view.getId()) {
            case R.id.local_header_item_view_1:
                if (mType == 1) {
                    try {
                        // Tries the explicit gallery wallpaper activity first. If starting it
                        // throws, an implicit action intent is tried instead, and a failure there
                        // is only printed. The statistic event below fires whether or not either
                        // launch succeeded.
                        gotoIntent.setAction(Intent.ACTION_SET_WALLPAPER);
                        gotoIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        gotoIntent.setComponent(new ComponentName("com.oppo.gallery3d", "com.oppo.gallery3d.app.Wallpaper"));
                        gotoIntent.putExtra("package_name", "com.oppo.gallery3d.app.Wallpaper");
                        this.getContext().startActivity(gotoIntent);
                    } catch (Exception e) {
                        Log.w(TAG, "onclick, can not start activity com.oppo.gallery3d.app.Wallpaper, e = "+e);
                        try {
                            gotoIntent = new Intent("oppo.intent.action.SET_WALLPAPER");
                            getContext().startActivity(gotoIntent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    StatisticEventUtils.onEvent(getContext(), "local_wallpaper_photo_click");
                } else if (mType == 7) {
                    try {
                        // Same fallback pattern: the second setClassName replaces the component of
                        // the same intent, so only the package and class change on retry.
                        gotoIntent.setClassName("com.oppo.filemanager",
                                "com.oppo.filemanager.view.ringtone.RingtoneSettingsActivity");
                        this.getContext().startActivity(gotoIntent);
                    } catch (Exception e) {
                        Log.w(TAG, "onclick, can not start activity com.oppo.filemanager, e = "+e);
                        try {
                            gotoIntent.setClassName("com.coloros.filemanager",
                                    "com.coloros.filemanager.view.ringtone.RingtoneSettingsActivity");
                            this.getContext().startActivity(gotoIntent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else if (mType == 0) {
                    // NEW_TASK allows starting from a non-Activity context, and REORDER_TO_FRONT
                    // brings an existing list screen forward rather than stacking a new one;
                    // product_type 2 selects the list content.
                    Intent intent_lock = new Intent(getContext(), LocalProductListActivity.class);
                    intent_lock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent_lock.putExtra("product_type", 2);
                    getContext().startActivity(intent_lock);
                }
                break;
            case R.id.local_header_item_view_2:
                if (mType == 1) {
                    gotoIntent.setClass(getContext(), SystemWallpaperActivity.class);
                    gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    this.getContext().startActivity(gotoIntent);
                } else if (mType == 7) {
                    try {
                        gotoIntent.setClassName("com.oppo.filemanager",
                                "com.oppo.filemanager.view.ringtone.RingtoneSettingsActivity");
                        // Asks the ringtone settings screen for the notification-sound type;
                        // unlike the first entry there is no second package to fall back to.
                        gotoIntent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_NOTIFICATION);
                        this.getContext().startActivity(gotoIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.local_header_item_view_3:
                if (mType == 1) {
                    gotoIntent.setClass(getContext(), LocalProductListActivity.class);
                    // The third entry exists only for type 1 and opens the local list with
                    // product_type 6.
                    gotoIntent.putExtra("product_type", 6);
                    gotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    this.getContext().startActivity(gotoIntent);
                }
                break;
        }
    }

    /**
     * 设置无内容的状态
     */
    public void setNoContentState(boolean setNoContent) {
        if (setNoContent) {
            mOppoEmptyBottle.setVisibility(View.VISIBLE);
        } else {
            mOppoEmptyBottle.setVisibility(View.GONE);
        }
    }

    /**
     * Activity 编辑模式下，设置组件是否enable
     * Fragment tab切换时，编辑模式下组件是否enable
     */
    @SuppressLint("NewApi")
    public void setViewEnable(boolean enable) {
        if (enable) {
            // Index 0 is the left compound drawable set in initViews. Alpha 255 is fully opaque,
            // while the disabled branch uses 76, about 30% of 255.
            Drawable drawable1 = mItem1.getCompoundDrawables()[0];
            Drawable drawable2 = mItem2.getCompoundDrawables()[0];
            Drawable drawable3 = mItem3.getCompoundDrawables()[0];

            drawable1.setAlpha(255);
            drawable2.setAlpha(255);
            drawable3.setAlpha(255);
            // setCompoundDrawables keeps each drawable's current bounds, so the intrinsic bounds
            // applied in initViews carry over.
            mItem1.setCompoundDrawables(drawable1, null, null, null);
            mItem2.setCompoundDrawables(drawable2, null, null, null);
            mItem3.setCompoundDrawables(drawable3, null, null, null);
            mItem1.setTextColor(getContext().getResources().getColor(R.color.label_tab_top_text_color));
            mItem2.setTextColor(getContext().getResources().getColor(R.color.label_tab_top_text_color));
            mItem3.setTextColor(getContext().getResources().getColor(R.color.label_tab_top_text_color));
        } else {
            Drawable drawable1 = mItem1.getCompoundDrawables()[0];
            Drawable drawable2 = mItem2.getCompoundDrawables()[0];
            Drawable drawable3 = mItem3.getCompoundDrawables()[0];
            drawable1.setAlpha(76);
            drawable2.setAlpha(76);
            drawable3.setAlpha(76);
            mItem1.setCompoundDrawables(drawable1, null, null, null);
            mItem2.setCompoundDrawables(drawable2, null, null, null);
            mItem3.setCompoundDrawables(drawable3, null, null, null);
            mItem1.setTextColor(getContext().getResources().getColor(R.color.text_color_black_thirty));
            mItem2.setTextColor(getContext().getResources().getColor(R.color.text_color_black_thirty));
            mItem3.setTextColor(getContext().getResources().getColor(R.color.text_color_black_thirty));
        }

        // 子项可点击时会拦截点击事件，使外层条目不响应
        mItem1.setClickable(!enable);
        mItem2.setClickable(!enable);
        mItem3.setClickable(!enable);
    }
}
