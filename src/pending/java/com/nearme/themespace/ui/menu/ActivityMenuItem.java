/*
 * A bottom-bar menu entry that shows a tab's icon and optional label, swaps the image and text
 * colour between focused and unfocused states, and acts on clicks according to the tab's first
 * layer. bind must run before updateView or a click, because both read tabModule without a null
 * check. Whether nameStr is empty sets the layout: a large icon-only entry, or a small icon with a
 * label beneath it. The two animators slide the entry down by its own height and back up, and
 * getTargetClass lets a caller resolve the fragment class for one index.
 */
package com.nearme.themespace.ui.menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.nearx.uikit.utils.ViewCompatUtils;
import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.ImageQuality;
import com.nearme.imageloader.base.ImageLoadListener;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.tabhost.TabModule;
import com.nearme.themespace.tabhost.ViewLayerDtoSerialize;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivityMenuItem extends RelativeLayout implements View.OnClickListener {

    /**
     * Marked checked when a click selects this entry in place.
     */
    private MenuItem menuItem;
    private ImageView icon;
    private TextView title;
    private int index;
    private OnItemSelectListener listener;
    /**
     * The object passed to bind, changed in place (gravity and height), so the caller's instance
     * is altered too.
     */
    private FrameLayout.LayoutParams layoutParams;
    private TabModule tabModule;
    /**
     * dark and focused hold the last applied state, which lets updateView skip repeated identical
     * calls.
     */
    private boolean dark;
    private boolean focused;
    private static final String TAG = ActivityMenuItem.class.getSimpleName();
    /**
     * Forces the first updateView to run even when the requested state equals the false/false
     * field defaults.
     */
    private boolean firstUpdate = true;
    
    public ActivityMenuItem(Context context) {
        super(context);
        initViews();
    }

    public ActivityMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ActivityMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ActivityMenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
    
    /**
     * Each constructor calls this, so icon and title are set before any other method runs.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_activity_item_view, this);
        icon = findViewById(R.id.icon);
        title = findViewById(R.id.title);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }

    /**
     * Order matters: tabModule is stored before getViewHeight and updateView, which both read
     * tabModule.nameStr. params must not be null. The first draw is unfocused in the current night
     * mode.
     */
    public final void bind(TabModule tabModule, MenuItem menuItem, int index, FrameLayout.LayoutParams params, OnItemSelectListener onItemSelectListener) {
        this.tabModule = tabModule;
        this.listener = onItemSelectListener;
        this.index = index;
        this.menuItem = menuItem;

        this.layoutParams = params;
        this.layoutParams.gravity = Gravity.BOTTOM;
        this.layoutParams.height = getViewHeight();

        setLayoutParams(layoutParams);
        updateView(false, ViewCompatUtils.isNightMode(getContext()));
        setOnClickListener(this);
    }

    public final void updateView(boolean isFocus, boolean isDark) {
        LogUtil2.debug(TAG, "updateView");
        // Example: bind calls updateView(false, false) and it runs because firstUpdate is true; a
        // second updateView(false, false) returns here.
        if(focused == isFocus && dark == isDark && !firstUpdate) {
            return;
        }
        
        focused = isFocus;
        dark = isDark;
        LogUtil2.debug(TAG, "updateView init: " + firstUpdate + "; focus:" + isFocus + "; dark:"+ isDark );
        // If the image URL for the requested state is empty, icon and label keep their earlier
        // look, yet focused, dark and firstUpdate are still updated below.
        if(isFocus) {
            if(!TextUtils.isEmpty(tabModule.clickImage)) {
                updateIconLayout();
                updateLabel(true, isDark);
                // Only the focused image gets a listener. On failure it stretches the icon and
                // sets the same fallback drawable that applyPlaceholder would pick for this
                // nameStr.
                ImageOptions imageoptions = buildImageOptions(tabModule.nameStr, tabModule.clickImage, new ImageLoadListener() {
                    @Override
                    public final boolean onLoadingFailed(String s, Exception exception) {
                        icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        if(TextUtils.isEmpty(tabModule.nameStr)) {
                            icon.setImageResource(R.drawable.icon_activity_big_default);
                        } else {
                            icon.setImageResource(R.drawable.icon_activity_small_default);
                        }
                        return true;
                    }

                    @Override
                    public final void onLoadingStarted(String s) {
                    }

                    @Override
                    public final boolean onLoadingComplete(String s, Bitmap bitmap) {
                        return false;
                    }
                });
                ImageLoadHelper.loadImage(tabModule.clickImage, icon, imageoptions);
            }
        } else {
            if(!TextUtils.isEmpty(tabModule.image)) {
                updateIconLayout();
                updateLabel(false, isDark);
                // Passing no listener makes applyPlaceholder set a default image instead.
                ImageOptions imageoptions = buildImageOptions(tabModule.nameStr, tabModule.image, null);
                ImageLoadHelper.loadImage(tabModule.image, icon, imageoptions);
            }
        }
        firstUpdate = false;
        LogUtil2.debug(TAG, "updateView" + " end ");
    }

    /**
     * Icon-only entries get a 65.333dp square icon with a 14.5dp bottom margin; labelled entries
     * get 40dp with 28dp, leaving room for the title.
     */
    private void updateIconLayout() {
        MarginLayoutParams lp = (MarginLayoutParams) icon.getLayoutParams();
        if (TextUtils.isEmpty(tabModule.nameStr)) {
            lp.height = lp.width = DensityUtil2.dpToPx(65.333f);
            lp.bottomMargin = DensityUtil2.dpToPx(14.5);
        } else {
            lp.height = lp.width = DensityUtil2.dpToPx(40);
            lp.bottomMargin = DensityUtil2.dpToPx(28);
        }
        icon.setLayoutParams(lp);
    }

    /**
     * 79.833dp without a label, 68dp with one; the animators also use this as their slide
     * distance.
     */
    private int getViewHeight() {
        if (TextUtils.isEmpty(tabModule.nameStr)) {
            return DensityUtil2.dpToPx(79.833f);
        } else {
            return DensityUtil2.dpToPx(68);
        }
    }

    /**
     * The focused colour ignores isDark; only the unfocused colour depends on night mode.
     */
    private void updateLabel(boolean isFocus, boolean isDark) {
        if (TextUtils.isEmpty(tabModule.nameStr)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(tabModule.nameStr);
            if (isFocus) {
                title.setTextColor(getResources().getColor(R.color.color_navigation_lable_text_color));
            } else {
                if (isDark) {
                    title.setTextColor(getResources().getColor(R.color.bottom_bar_btn_text_color));
                } else {
                    title.setTextColor(getResources().getColor(R.color.color_navigation_lable_normal_color));
                }
            }
        }
    }

    /**
     * GIFs are found by suffix. For example, "a.gif.webp" fails endsWith(".gif"), so it needs the
     * second test. GIFs get high quality, and neither branch fades in. A null image takes the
     * non-GIF branch.
     */
    private static ImageOptions buildImageOptions(String nameStr, String image, ImageLoadListener loadListener) {
        ImageOptions.Builder builder = null;
        if (image != null && (image.endsWith(".gif") || image.endsWith(".gif.webp"))) {
            builder = new ImageOptions.Builder().setGif(true).setFadeIn(false).setQuality(ImageQuality.HIGH);
            applyPlaceholder(nameStr, builder, loadListener);
        } else {
            builder = new ImageOptions.Builder().setFadeIn(false);
            applyPlaceholder(nameStr, builder, loadListener);
        }
        return builder.build();
    }

    /**
     * A listener and a default image are exclusive here. When a listener is given, its failure
     * callback supplies the fallback instead. The big drawable goes with an empty name and the
     * small one otherwise. Callers ignore the returned builder.
     */
    private static ImageOptions.Builder applyPlaceholder(String nameStr, ImageOptions.Builder builder, ImageLoadListener loadListener) {
        if (TextUtils.isEmpty(nameStr)) {
            if (loadListener == null) {
                builder.setDefaultImage(R.drawable.icon_activity_big_default);
            } else {
                builder.setLoadListener(loadListener);
            }
        } else {
            if (loadListener == null) {
                builder.setDefaultImage(R.drawable.icon_activity_small_default);
            } else {
                builder.setLoadListener(loadListener);
            }
        }
        return builder;
    }

    // Repeated clicks are filtered by the woven click aspect before this body runs
    @Override
    public void onClick(View v) {
        handleLayerClick();
    }

    /**
     * Only the first layer is read, and only pageType 2 leads to any action.
     */
    private void handleLayerClick() {
        // 非法数据处理
        if (tabModule == null || tabModule.getLayers() == null || tabModule.getLayers().size() == 0) {
            return;
        }
        // 对结果可信的数据处理
        ViewLayerDtoSerialize layerDto = tabModule.getLayers().get(0);
        int layerPageType = layerDto.getPageType();
        String actionType = layerDto.getActionType();
        // 申请PageType=2
        if (layerPageType == 2) {
            // Action types "18" and "7" select this entry in place: focused look, checked menu
            // item, then the listener gets this entry's index.
            if (TextUtils.equals(actionType, "18")) {
                updateView(true, ViewCompatUtils.isNightMode(getContext()));
                menuItem.setChecked(true);
                if(listener != null) {
                    listener.onItemSelected(index);
                }
            } else if (TextUtils.equals(actionType, "7")) {
                updateView(true, ViewCompatUtils.isNightMode(getContext()));
                menuItem.setChecked(true);
                if(listener != null) {
                    listener.onItemSelected(index);
                }
            } else {
                // Any other action type leaves this entry's look unchanged and jumps through
                // ActionRouter, which needs both an action param and an action type.
                if (TextUtils.isEmpty(layerDto.getActionParam()) || TextUtils.isEmpty(
                        layerDto.getActionType())) {
                    return;
                }
                if(tabModule == null) {
                    return;
                }
                // String concatenation turns the key into text for the stat map and the
                // StatContext.
                final String pageIdValue = layerDto.getKey() + "";
                // Built before the jump and captured by the callback, which merges patchMap into
                // it and then reports it with fixed codes.
                final Map<String, String> pageStat = new HashMap();
                pageStat.put("page_id", pageIdValue);
                pageStat.put("module_id", tabModule.key);
                pageStat.put("jump_url", layerDto.getActionParam());

                StatContext stat = new StatContext();
                stat.mCurPage.moduleId = tabModule.key;
                stat.mCurPage.pageId = pageIdValue;
                Bundle extMap = new Bundle();
                // Tags the jump as started from an image click.
                extMap.putString("flag.from.image_click", "true");
                ActionRouter.jump(getContext(),
                        layerDto.getActionParam(),
                        "",
                        layerDto.getActionType(),
                        layerDto.getExt(),
                        stat,
                        extMap,
                        new com.nearme.themespace.StatCallback() {
                            @Override
                            public final void onResult(final Map<String, String> patchMap) {
                                pageStat.putAll(patchMap);
                                StatUtil.report("2024",
                                        "408",
                                        pageStat);
                            }
                        });
            }
        }
    }

    /**
     * Returns null unless target equals this entry's index, so a caller can ask every entry with
     * the same index and only the matching one answers.
     */
    public final Class getTargetClass(int target) {
        if (target != index) {
            return null;
        }
        return MenuFragmentFactory.getTargetClass(tabModule);
    }
    
    public int getIndex() {
        return index;
    }

    /**
     * Moves translationY from 0 to the view height, sliding the entry down by its own height. The
     * path interpolator is set only above LOLLIPOP; on older versions the default stays. The
     * listener only logs, and the caller must start the animator.
     */
    public final ObjectAnimator createHideAnimator(long duration) {
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0.f, getViewHeight());
        hideAnimator.setDuration(duration);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            hideAnimator.setInterpolator(new PathInterpolator(0.3f, 0.f, 0.1f, 1));
        }
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtil2.debug(TAG, "getAnimHide onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil2.debug(TAG, "getAnimHide onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtil2.debug(TAG, "getAnimHide onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtil2.debug(TAG, "getAnimHide onAnimationRepeat");
            }
        });
        return hideAnimator;
    }
    
    /**
     * The reverse of createHideAnimator: from the view height back to 0, with the same
     * interpolator rule and logging-only listener.
     */
    public final ObjectAnimator createShowAnimator(long duration) {
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this, "translationY", getViewHeight(), 0.f);
        showAnimator.setDuration(duration);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            showAnimator.setInterpolator(new PathInterpolator(0.3f, 0.f, 0.1f, 1));
        }
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtil2.debug(TAG, "getAnimShow onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil2.debug(TAG, "getAnimShow onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtil2.debug(TAG, "getAnimShow onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtil2.debug(TAG, "getAnimShow onAnimationRepeat");
            }
        });
        return showAnimator;
    }

    /**
     * The same object given to bind, carrying the gravity and height set there; null before bind.
     */
    public FrameLayout.LayoutParams getCurrentLayoutParams() {
        return this.layoutParams;
    }
}
