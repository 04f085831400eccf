/*
 * Serves a banner carousel to a ViewPager. More than one banner gives a virtual page count, and
 * every position is reduced modulo the real banner count, so paging wraps around. Page views are
 * MirrorImageViews taken from a recycle queue filled by destroyItem. Images are loaded through
 * options whose ImageListener stores a quality ratio per loaded URL, and getImageRatio reads these
 * back. Clicks go either to the ad manager or to ActionRouter with stat events. onItemSelected
 * keeps at most one ad banner attached, and the owner detaches it with releaseActiveCard. The
 * adapter also supplies base height, extra height and a scroll-driven offset to its views through
 * AspectCallback.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundedCornersTransformation;
import com.nearme.imageloader.base.ImageLoadListener;
import com.nearme.imageloader.utils.ImageUrlUtil;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.StatCallback;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ad.handler.AdActionManager;
import com.nearme.themespace.ad.handler.AdActivityHelper;
import com.nearme.themespace.cards.dto.AdBannerDto;
import com.nearme.themespace.model.AdInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.ImageQualityUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.view.ViewHelper;
import com.oppo.cdo.card.theme.dto.BannerDto;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Banner适配器
 */

public class StagePagerAdapter extends PagerAdapter implements View.OnClickListener, MirrorImageView.AspectCallback {
    /**
     * Adapter's own list, filled from the constructor argument; its order defines real positions
     * 0..n-1.
     */
    private final List<BannerDto> banners = new ArrayList<>();
    /**
     * Views returned by destroyItem, reused first-in first-out by instantiateItem.
     */
    private final ArrayDeque<MirrorImageView> recycledViews;
    private final HeaderViewPager viewPager;
    private final int baseHeight;
    private final int extraHeight;
    private int offset;
    /**
     * Keys are the URLs reported to ImageListener; values are ratios, with -1 treated as not yet
     * known.
     */
    private Map<String, Double> imageRatios;
    private ImageOptions displayOptions;
    private RadiusAnimationView animationView;
    private final StatContext statContext;
    private int imageQuality;
    private final int cardId;
    private final int cardCode;
    private int cardPos;

    /**
     * Left, top, right and bottom padding applied to every page view; setPaddings replaces the
     * array, which must hold at least four entries.
     */
    private int[] padding = new int[4] ;

    /**
     * 24 dp on the left and right, none on the top and bottom.
     */
    public static final int[] defaultPadding = new int[]{DensityUtil2.dip2px(24.0), 0, DensityUtil2.dip2px(24.0), 0};


    // 当前选中的广告卡片
    private AdBannerDto activeCard;

    /**
     * A null statContext is replaced with a new one so click handling can always build from it;
     * cardCode 1015 switches the placeholder drawable.
     */
    public StagePagerAdapter(HeaderViewPager viewPager,
                             int baseHeight, int extraHeight, StatContext statContext,
                             List<BannerDto> banners, int cardId, int cardCode, int imageQuality, ReadyCallback callback, int cardPos) {
        if (statContext == null) {
            statContext = new StatContext();
        }
        this.statContext = statContext;
        this.cardId = cardId;
        this.cardCode = cardCode;
        this.viewPager = viewPager;
        this.imageRatios = new ConcurrentHashMap<>();
        this.recycledViews = new ArrayDeque<>();
        this.baseHeight = baseHeight;
        this.extraHeight = extraHeight;
        // Offset starts at baseHeight, the same value updateOffset restores for negative
        // positions.
        this.offset = this.baseHeight;
        this.imageQuality = imageQuality;
        this.cardPos = cardPos;
        int defaultId = R.drawable.bg_default_card_ten;
        if (this.cardCode == 1015) {
            defaultId = R.drawable.bg_default_card_home;
        }
        setDisplayOptions(defaultId, callback);
        if (banners != null) {
            if (activeCard != null) {
                activeCard.detach(viewPager.getContext());
                activeCard = null;
            }

            // The list is copied into the adapter's own field, so later changes to the caller's
            // list don't reach the pager.
            this.banners.clear();
            this.banners.addAll(banners);
            this.notifyDataSetChanged();
        }
    }

    public final void setAnimationView(RadiusAnimationView animationView) {
        this.animationView = animationView;
    }

    /**
     * The new options set no load listener, so images loaded afterwards record no ratio and don't
     * query the ReadyCallback; the placeholder is always the generic one.
     */
    public final void setCornerRadius(float cornerRadius, int cornerFlag) {
        RoundedCornersTransformation rt = new RoundedCornersTransformation.Builder(cornerRadius).setCornerFlag(cornerFlag).build();
        displayOptions = new ImageOptions.Builder().setDefaultImage(R.drawable.bg_default_card_ten).enable(true).setTransformation(rt).build();
    }

    public final void setPaddings(int[] paddings) {
        padding = paddings;
    }

    private void setDisplayOptions(int defaultResId, ReadyCallback callback) {
        displayOptions = new ImageOptions.Builder()
                .setDefaultImage(defaultResId)
                .enable(true)
                .setLoadListener(new ImageListener(callback))
                .build();
    }

    public final int getBannerCount() {
        return banners.size();
    }

    /**
     * Detaches the previous ad before looking at the new page; for example, with 3 banners pager
     * position 7 maps to banner 1, and only an AdBannerDto there is attached.
     */
    public final void onItemSelected(int pos) {
        if (activeCard != null) {
            activeCard.detach(viewPager.getContext());
            activeCard = null;
        }
        int count = getBannerCount();
        if (count > 0) {
            pos = pos % count;
            BannerDto dto = banners.get(pos);
            if (dto instanceof AdBannerDto) {
                ((AdBannerDto) dto).attach(viewPager.getContext());
                activeCard = (AdBannerDto) dto;
            }
        }
    }

    public final void releaseActiveCard() {
        if (activeCard != null) {
            activeCard.detach(viewPager.getContext());
            activeCard = null;
        }
    }

    /**
     * With 0 or 1 banners there is no wrapping; otherwise the huge count lets the user page in
     * either direction almost endlessly, and every position is mapped back with %
     * getBannerCount().
     */
    @Override
    public int getCount() {
        int dataCount = this.getBannerCount();
        if (dataCount <= 1) {
            return dataCount;
        }
        return 100000000;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MirrorImageView imageView;
        // New views get their maximum height and this adapter as AspectCallback once; views from
        // the queue keep both from their first creation.
        if (this.recycledViews.size() == 0) {
            imageView = new MirrorImageView(this.viewPager.getContext());
            imageView.setMaxHeight(this.baseHeight + this.extraHeight);
            imageView.setAspectCallback(this);
        } else {
            imageView = this.recycledViews.poll();
        }
        // Padding is applied again on every reuse, so a change made through setPaddings reaches
        // recycled views too.
        imageView.setPadding(padding[0], padding[1], padding[2], padding[3]);

        // Android 10 and later could otherwise recolor the banner artwork in forced dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            imageView.setForceDarkAllowed(false);
        }
        container.addView(imageView);
        position = position % this.getBannerCount();
        BannerDto dto = this.banners.get(position);
        if (dto != null) {
            // dispatchClick reads these tags back; the stored position is the real index, not the
            // pager position.
            imageView.setTag(R.id.tag_card_dto, dto);
            imageView.setTag(R.id.tag_position, position);

            String imageUrl = dto.getImage();
            // Non-ad image URLs are rewritten for the screen width; ad URLs are loaded unchanged.
            if (imageUrl != null && !(dto instanceof AdBannerDto)) {
                int w = ScreenUtil.screenWidth;
                imageUrl = ImageUrlUtil.getImageUrl(ThemeApp.instance, imageUrl, w, 0, -1, false, false);
            }
            ImageLoadHelper.loadImage(imageUrl, imageView, this.displayOptions);

            imageView.setOnClickListener(this);
			
            // 单个无跳转的Banner和1015卡片不注册
            if (!((0 == dto.getId() && TextUtils.isEmpty(dto.getActionParam())) && getBannerCount() == 1)
                    && cardCode != 1015) {
                ViewHelper.register(imageView, container);
            }
        }

        return imageView;
    }

    /**
     * Java's % keeps the sign, so a negative position such as -1 with 3 banners gives -1 and
     * returns null.
     */
    public final BannerDto getBanner(int position) {
        position %= getBannerCount();
        if (position >= 0) {
            return this.banners.get(position);
        }
        return null;
    }

    /**
     * A key matches when it starts with the banner's image string, so a URL built by appending to
     * it still matches; if several keys match, the last one visited wins, and -1 means no ratio is
     * stored.
     */
    public final double getImageRatio(int position) {
        position %= getBannerCount();
        Double imageRatio = null;
        for (String s : this.imageRatios.keySet()) {
            String image = banners.get(position).getImage();
            if (image != null && s.startsWith(image)) {
                imageRatio = this.imageRatios.get(s);
            }
        }

        return imageRatio == null ? -1 : imageRatio;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Click
    @Override
    public void onClick(View v) {
        dispatchClick(this, v);
    }

    /**
     * Views without a BannerDto tag, such as pages whose dto was null, ignore the click.
     */
    private final static void dispatchClick(StagePagerAdapter paramStagePagerAdapter, View v) {
        Object dto = v.getTag(R.id.tag_card_dto);
        if (!(dto instanceof BannerDto)) {
            return;
        }
        BannerDto bannerDto = (BannerDto) dto;
        final Object position = v.getTag(R.id.tag_position);

        if (bannerDto instanceof AdBannerDto) {
            AdInfo adInfo = ((AdBannerDto) bannerDto).getAdInfo();
            if(adInfo != null && adInfo.getAdData() != null) {
                // The ad's typeCode is passed as the jump type; code "21" also notifies
                // AdActivityHelper when the view sits in an Activity.
                String appName = adInfo.getAdData().typeCode;
                if ("21".equals(appName) && v.getContext() instanceof Activity) {
                    AdActivityHelper.onAdClick((Activity) v.getContext());
                }
                // 执行广告跳转
                AdActionManager.getInstance().jump(ThemeApp.instance, appName, adInfo.getAdData().targetUrl);
                AdActionManager.getInstance().reportAction(ThemeApp.instance, adInfo.getAdData(), "3");
                if (null != adInfo.getAdData().clickUrls) {
                    AdActionManager.getInstance().reportClick(ThemeApp.instance, adInfo.getAdData().clickUrls);
                } else {
                    LogUtil2.log("TAG", "cannot reponse the action : " + adInfo.getAdData());
                }
            }
        } else {
            // 单个无跳转的Banner不处理点击
            if ((0 == bannerDto.getId() && TextUtils.isEmpty(bannerDto.getActionParam()))
                    && 1 == paramStagePagerAdapter.getBannerCount()) {
                return;
            }
            // Per-click fields go into a new StatContext built from the adapter's one, not into
            // the adapter's own.
            final StatContext statContext = new StatContext(paramStagePagerAdapter.statContext);
            statContext.mSrc.bannerId = bannerDto.statValue("contentId");
            statContext.mSrc.odsId = ExtUtil.getOdsId(bannerDto.getStat());
            // stat中带有odsId时优先使用
            Map<String, String> stat = bannerDto.getStat();
            if (stat != null) {
                String odsId = stat.get("odsId");
                if (!TextUtils.isEmpty(odsId)) {
                    statContext.mSrc.odsId = odsId;
                }
            }

            statContext.mCurPage.cardId = String.valueOf(paramStagePagerAdapter.cardId);
            statContext.mCurPage.cardCode = String.valueOf(paramStagePagerAdapter.cardCode);
            statContext.mCurPage.cardPos = String.valueOf(paramStagePagerAdapter.cardPos);
            // String.valueOf turns a missing position tag into the text "null".
            statContext.mCurPage.posInCard = String.valueOf(position);
            // bannerType is "1" only when the card sits at position 0; any other position gives
            // "2".
            if (!"0".equals(statContext.mCurPage.cardPos)) {
                statContext.mSrc.bannerType = "2";
            } else {
                statContext.mSrc.bannerType = "1";
            }

            // Holds jump_url plus whatever stat map ActionRouter returns; both events are sent
            // only when the router calls onResult.
            final Map<String, String> extras = new HashMap<>();

            extras.put("jump_url", bannerDto.getActionParam());

            Bundle exBundel = new Bundle();
            exBundel.putString("flag.from.image_click", "true");
            ActionRouter.jump(v.getContext(), bannerDto.getActionParam(), bannerDto.getTitle(), bannerDto.getActionType(), bannerDto.getStat(), statContext, exBundel, new StatCallback() {
                @Override
                public void onResult(Map<String, String> stat) {
                    extras.putAll(stat);
                    statContext.mCurPage.others = extras;
                    StatUtil.onStatEvent("10003", "308", statContext.map());
                    StatUtil.onStatEvent("2024", "426", statContext.map());
                }
            });
        }
    }

    /**
     * The view goes back to the queue before it is removed; its click listener is cleared until
     * instantiateItem sets it again, while its old tags stay until then.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, final Object view) {
        MirrorImageView imageView = (MirrorImageView) view;
        this.recycledViews.offer(imageView);
        if (imageView.getAnimation() != null) {
            imageView.clearAnimation();
        }
        imageView.setOnClickListener(null);
        container.removeView(imageView);
    }

    /**
     * A positive position gives baseHeight plus position, a negative one gives baseHeight and zero
     * keeps the current offset; with base 300, position 40 gives 340, and then -5 gives 300.
     */
    public final void updateOffset(ViewGroup container, int position) {
        int oldOffset = this.offset;
        int newOffset = this.offset;

        // CHECKSTYLE IGNORE 3 LINES
        if (position > 0) {
            newOffset = this.baseHeight + position;
        }

        if (position < 0) {
            newOffset = this.baseHeight;
        }

        // Redraws happen only on change: every child and the animation view are invalidated so
        // they draw again with the new getOffset.
        if (newOffset != oldOffset) {
            this.offset = newOffset;

            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view != null) {
                    view.invalidate();
                }
            }

            if (animationView != null) {
                animationView.invalidate();
            }
        }
    }

    @Override
    public final int getBaseHeight() {
        return this.baseHeight;
    }

    @Override
    public final int getExtraHeight() {
        return this.extraHeight;
    }

    @Override
    public final int getOffset() {
        return this.offset;
    }

    /**
     * Its answer becomes the return value of onResourceReady.
     */
    public interface ReadyCallback {
        boolean isReady();
    }

    /**
     * Inner class, so it writes straight into the adapter's imageRatios.
     */
    public final class ImageListener implements ImageLoadListener {
        private StagePagerAdapter.ReadyCallback callback;

        public ImageListener(StagePagerAdapter.ReadyCallback callback) {
            this.callback = callback;
        }

        @Override
        public final boolean onResourceReady(String url, Bitmap bitmap) {
            boolean result = false;
            if (bitmap != null) {
                // A URL's ratio is computed once, unless the stored value is -1; with image
                // quality disabled it is fixed at 100.
                if (imageRatios.get(url) == null
                        || imageRatios.get(url) == -1) {
                    double ratio;
                    if (ThemeApp.imageQualityEnabled) {
                        ratio = ImageQualityUtil.calculateQuality(bitmap, ScreenUtil.screenWidth, imageQuality);
                    } else {
                        ratio = 100;
                    }
                    imageRatios.put(url, ratio);
                }
                // Returns false when the bitmap is null or no callback was given.
                if (callback != null) {
                    result = callback.isReady();
                }
            }
            return result;
        }

        @Override
        public final boolean onLoadFailed(String url, Exception exception) {
            // A failed load stores no ratio and returns false.
            return false;
        }

        @Override
        public final void onLoadStarted(String url) {
        }
    }

}
