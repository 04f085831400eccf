/*
 * Shows a detail page's preview images in two forms: a horizontal RecyclerView list, and a fixed
 * row of three image slots used for an entry animation. The constructor inflates the layout and
 * collects the three slots. bind then prepares the list and creates the adapter, whose click
 * handler opens the full-screen preview and sends a stat. showPreviews hands the URLs to the
 * adapter and picks the layout from the page's colour mode; in dark mode it fills the slots and
 * listens for AnimationManager events 1 and 2, which play the slide and then swap back to the
 * list. bind must run before showPreviews for the adapter to receive the URLs, and release drops
 * the adapter.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.activities.FullPicturePreviewActivity;
import com.nearme.themespace.adapter.PreviewAdapter;
import com.nearme.themespace.cards.SpacingItemDecoration;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.AnimationManager;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 详情页截图控件
 */
public class DetailScreenShot extends FrameLayout implements AnimationManager.AnimationListener {
    private NestedScrollingRecyclerView recyclerView;
    private PreviewAdapter adapter;
    /**
     * Row holding the three fixed slots; it is only shown in dark mode, until animation event 2
     * hides it again.
     */
    private LinearLayout animationLayout;

    /**
     * Index-aligned with itemLayouts: entry i is the image inside slot i, and both lists always
     * hold exactly the three slots added by the constructor.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private ArrayList<RelativeLayout> itemLayouts = new ArrayList<RelativeLayout>();

    private boolean initialized = false;
    /**
     * Assigned only on the dark-mode path of showPreviews, so onEvent does nothing before that
     * path has run.
     */
    private AnimationManager stateManager;
    /**
     * Holds the same list object passed to showPreviews, so a click sends whatever that list holds
     * at click time.
     */
    private ArrayList<String> picUrls = new ArrayList<String>();

    public DetailScreenShot(Context context) {
        this(context, null);
    }

    public DetailScreenShot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the fixed view tree once; the three slots are looked up by id and kept so
     * showPreviews can fill them by index.
     */
    public DetailScreenShot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.screen_shot_layout, this, true);
        recyclerView = (NestedScrollingRecyclerView) findViewById(R.id.image_contents);
        animationLayout = (LinearLayout) findViewById(R.id.animation_layout);

        // The placeholder is made as wide as the screen minus the start margin; for example, a
        // 1080 px screen and a 48 px margin give 1032 px.
        View placeHolderView = findViewById(R.id.place_hoder_view);
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) placeHolderView.getLayoutParams();
        para.width = PhoneParamsUtils.screenWidth - (int) getResources().
                getDimension(R.dimen.theme_font_detail_common_margin_start);
        placeHolderView.setLayoutParams(para);
        // Each slot inflates the same item layout, so the image is found by the same id inside
        // each slot.
        RelativeLayout firstItem = (RelativeLayout) findViewById(R.id.first_preview);
        itemLayouts.add(firstItem);
        ImageView imageView = (ImageView) firstItem.findViewById(R.id.pregallery_item_image);
        imageViews.add(imageView);
        RelativeLayout secondItem = (RelativeLayout) findViewById(R.id.second_preview);
        itemLayouts.add(secondItem);
        imageView = (ImageView) secondItem.findViewById(R.id.pregallery_item_image);
        imageViews.add(imageView);
        RelativeLayout thirdItem = (RelativeLayout) findViewById(R.id.third_preview);
        itemLayouts.add(thirdItem);
        imageView = (ImageView) thirdItem.findViewById(R.id.pregallery_item_image);
        imageViews.add(imageView);
    }

    /**
     * The layout manager and fixed-size flag are reset on every call, but the click listener
     * captures type, info and params only on the first call, because later calls return before
     * creating a new adapter.
     */
    public final void bind(final int type, final ProductDetailsInfo info, final StatParams params) {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(AppUtil.getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        int itemMargin = (int) getResources().getDimension(R.dimen.theme_font_detail_item_margin);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(itemMargin);
        // Only the first decoration is added, so repeated bind calls do not stack extra spacing
        // between items.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(spacingItemDecoration);
        }
        // An adapter already exists, so its listener, blur setting and data stay as they are;
        // release must be called first to rebuild it with new arguments.
        if (adapter != null) {
            return;
        }


        adapter = new PreviewAdapter(getContext(), type);
        adapter.setOnPreviewClickListener(new PreviewAdapter.OnPreviewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped view's on-screen rectangle goes out as the intent's source bounds, so
                // the full-screen page knows where the image started.
                Rect bounds = new Rect();
                int[] point = new int[2];
                view.getLocationOnScreen(point);
                int x = point[0];
                int y = point[1];
                bounds.left = x;
                bounds.top = y;
                bounds.right = bounds.left + view.getWidth();
                bounds.bottom = bounds.top + view.getHeight();

                // The extras carry the full URL list and the tapped index, so the preview page can
                // open at that image; "mask" is only added when info is present.
                Intent intent = new Intent();
                intent.setSourceBounds(bounds);
                intent.setClass(getContext(), FullPicturePreviewActivity.class);
                intent.putStringArrayListExtra("pic_urls", picUrls);
                intent.putExtra("index", position);
                intent.putExtra("type", type);
                if (info != null) {
                    intent.putExtra("mask", info.thumbMasked);
                }
                // The cast needs an Activity context; a failed cast or launch is caught here, and
                // the stat below is still sent.
                try {
                    ((Activity) getContext()).startActivityForResult(intent, 2);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

                // A null params is replaced by an empty StatParams, so the stat map always exists
                // before pos and type are added.
                StatParams statParams = params;
                if (statParams == null) {
                    statParams = new StatParams();
                }

                Map<String, String> map = statParams.toParams();
                map.put("pos", String.valueOf(position));
                map.put("type", String.valueOf(type));
                // The resource id is only reported when it is positive.
                if (info != null && info.masterId > 0) {
                    map.put("res_id", String.valueOf(info.masterId));
                }
                map.put("screen_shot_type", String.valueOf(0));
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10011", "5508", map, 2);
            }
        });
        // Blur is switched on before the adapter is attached, and only for masked thumbnails.
        if (info != null && info.thumbMasked) {
            adapter.enableBlur();
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter only receives the URLs if bind has already run. The colour mode comes from the
     * page tag's FontDetailColorManager and falls back to light mode when there is none.
     */
    public final void showPreviews(ArrayList<String> urls, int type) {
        picUrls = urls;
        if (adapter != null) {
            adapter.setData(urls);
        }
        String tag = "";
        if (getContext() instanceof AbsDetailActivity) {
            tag = ((AbsDetailActivity) getContext()).getPageTag();
        }
        FontDetailColorManager helper = FontDetailColorManager.getInstance(tag);
        int mode = FontDetailColorManager.ColorMode.MODE_LIGHT;
        if (helper != null) {
            mode = helper.mode;
        }
        // Dark mode shows the fixed slot row instead of the list and registers for events 1 and 2.
        // The registration comes before the empty-list return, so it happens even with no URLs.
        if (mode == FontDetailColorManager.ColorMode.MODE_DARK) {
            setTopMargin(211);
            recyclerView.setVisibility(INVISIBLE);
            animationLayout.setVisibility(VISIBLE);
            tag = "";
            if (getContext() instanceof AbsDetailActivity) {
                tag = ((AbsDetailActivity) getContext()).getPageTag();
            }
            stateManager = AnimationManager.getInstance(tag);
            if (stateManager != null) {
                stateManager.addListener(this, 1);
                stateManager.addListener(this, 2);
            }
            // With no URLs the slots are left as they are, and no image is loaded.
            if (picUrls == null || picUrls.size() <= 0) {
                return;
            }
            Resources resources = getContext().getResources();
            // Three size pairs are read; every type except 4 keeps the first pair.
            int itemWidth = resources.getDimensionPixelOffset(R.dimen.online_detail_preview_item_width);
            int itemHeight = resources.getDimensionPixelOffset(R.dimen.online_detail_preview_item_height);
            int itemHeight2 = resources.getDimensionPixelOffset(R.dimen.font_detail_more_previews_height);
            int itemWidth2 = resources.getDimensionPixelOffset(R.dimen.font_detail_more_previews_width);
            int itemHeight3 = resources.getDimensionPixelOffset(R.dimen.font_detail_single_preview_height);
            int itemWidth3 = resources.getDimensionPixelOffset(R.dimen.font_detail_single_preview_width);
            // The cache signature joins the installed version code of this package and the stored
            // wallpaper version with a dash, so cached local images change when either value
            // changes.
            String pkgName = "com.coloros.wallpapers";
            int backupEnable = ApkUtil.getVersionCode(ThemeApp.appContext, pkgName);
            StringBuilder sb = new StringBuilder();
            sb.append(backupEnable);
            sb.append("-");
            sb.append(PreferenceUtil.getWallpaperDecouplingVersionWallpaper(ThemeApp.appContext));
            String signature = sb.toString();
            // Only three slots exist, so the count is capped. For example, 5 URLs fill three
            // slots, while 2 URLs fill slots 0 and 1 and the loop below hides slot 2.
            int imageCount = picUrls.size() >= 3 ? 3 : picUrls.size();
            // For type 4, a single preview uses the single-preview size and two or more use the
            // multi-preview size.
            if (type == 4) {
                if (imageCount == 1) {
                    itemWidth = itemWidth3;
                    itemHeight = itemHeight3;
                } else {
                    itemWidth = itemWidth2;
                    itemHeight = itemHeight2;
                }
            }

            // One builder is shared by the whole loop: the rounded-corner shape and the target
            // height apply to every slot.
            LoadImageOptions.LoadImageOptionsBuilder loadImageOptionsBuilder = new LoadImageOptions.LoadImageOptionsBuilder();
            int defaultResId = R.drawable.preview_pic_holder;
            loadImageOptionsBuilder.setDefaultImageResId(defaultResId).setUrlOriginal(false).
                    setCornerOptions(new CornerOptions.CornerOptionsBuilder(12.0f).
                            setShape(15).build()).setOverrideSize(0, itemHeight);
            for (int i = 0; i < imageCount; i++) {
                ImageView imageView = imageViews.get(i);
                RelativeLayout itemLayout = itemLayouts.get(i);
                String imagePath = picUrls.get(i);
                itemLayout.setVisibility(VISIBLE);
                // The signature is set on the shared builder, so once a local path sets it, later
                // images in the same loop keep it.
                if (ResourceUtil.isLocalPath(imagePath)) {
                    loadImageOptionsBuilder.setSignature(signature);
                }
                LoadImageOptions imageOptions = loadImageOptionsBuilder.build();
                ImageLoaderHelper.loadAndShowImage(imagePath, imageView, imageOptions);

                // Each filled slot is resized to the chosen width and height after its image load
                // starts.
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
                para.height = itemHeight;
                para.width = itemWidth;
                itemLayout.setLayoutParams(para);
            }

            // Unused slots are made INVISIBLE, not GONE, so they still take their space in the
            // row.
            for (int i = imageCount; i < itemLayouts.size(); i++) {
                RelativeLayout itemLayout = itemLayouts.get(i);
                if (itemLayout != null) {
                    itemLayout.setVisibility(INVISIBLE);
                }
            }

        } else if (mode == FontDetailColorManager.ColorMode.MODE_LIGHT) {
            // In light mode only the top margin changes, and the list stays visible. Any other
            // mode leaves the margin and visibility untouched.
            setTopMargin(7);
        }
    }

    /**
     * Only a type 4 list with exactly one URL is changed: the list is centred and its side margins
     * and padding are cleared. Any other input returns without change.
     */
    public final void adjustPreviewLayout(int previewType, List<String> previewUrls) {
        if (previewUrls == null || previewUrls.size() <= 0) {
            return;
        }
        LayoutParams LayoutParams = (LayoutParams) recyclerView.getLayoutParams();
        if (LayoutParams != null && previewType == 4 && previewUrls.size() == 1) {
            LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            LayoutParams.setMarginStart(0);
            LayoutParams.setMarginEnd(0);
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.setLayoutParams(LayoutParams);
        }
    }

    /**
     * Clears the adapter and sets the field to null, so the next bind builds a new adapter with a
     * new click listener.
     */
    public final void release() {
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    /**
     * Replaces all margins: the top becomes the dp value in pixels, and start, end and bottom
     * become 0.
     */
    private void setTopMargin(int dpValue) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        MarginLayoutParams marginLayoutParams;
        if (lp instanceof MarginLayoutParams) {
            marginLayoutParams = (MarginLayoutParams) lp;
        } else {
            // Params that carry no margins are copied into MarginLayoutParams so a top margin can
            // be set.
            marginLayoutParams = new MarginLayoutParams(lp);
        }
        marginLayoutParams.setMargins(0, DensityUtil.dpToPx(dpValue), 0, 0);
        setLayoutParams(marginLayoutParams);
    }

    /**
     * Event 1 plays the slide animation on the three slots. Event 2 hides the slot row and shows
     * the list again. Any other event type is ignored.
     */
    @Override
    public final void onEvent(int type, Object obj) {
        if (type == 1) {
            if (stateManager != null) {
                // The slide direction follows right-to-left layout.
                if (SpacingItemDecoration.isRtl()) {
                    stateManager.playPreviewSlide(itemLayouts, true);
                } else {
                    stateManager.playPreviewSlide(itemLayouts, false);
                }
            }
            return;
        }
        // The swap only happens once stateManager is set, which happens on the dark-mode path of
        // showPreviews.
        if (type == 2) {
            if (stateManager != null) {
                animationLayout.setVisibility(INVISIBLE);
                recyclerView.setVisibility(VISIBLE);
            }
            return;
        }
    }
}
