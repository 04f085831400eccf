/*
 * Renders an image banner card from an ImageCard dto, with an optional title and subtitle, a close
 * button that subclasses can turn on, and click and exposure reporting. createView must run first
 * to inflate the layout and cache its views. bind then fills them, sizes the image from the dto's
 * resolution or a fixed dimension, picks image-loader options from the full-width flag and whether
 * the URL is a GIF, and tags the root and close views with the dto and its key, code and position.
 * onClick reads those tags back to build stat params, then either hides the card and refreshes the
 * adapter, or reports the click and opens the dto's action. getExtraInfo and statClick use the dto
 * and CardManager kept by the last bind.
 */
package com.nearme.themespace.cards.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.ImageCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.view.ViewHelper;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.card.theme.dto.v1.RichImageCardDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InnerBannerCard extends BaseCard implements View.OnClickListener {
    /**
     * Keys of cards closed through the close button. Being static, it is shared by every instance,
     * and a key closed twice is appended twice.
     */
    protected static List<Integer> closedCardIds;
    /**
     * Set by bind from the dto key. onClick reads the key from the view tag into a local of the
     * same name instead.
     */
    protected int cardKey;
    protected CardManager cardManager;
    protected ImageCard cardDto;
    /**
     * Chooses between the edge-to-edge image options and the options with rounded corners.
     */
    protected boolean fullWidth = false;

    protected View rootView;
    protected RelativeLayout imageContainer;
    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView imageView;
    private ImageView closeView;
    /**
     * Rebuilt on each bind that reaches an options branch. A resolution that does not split into
     * exactly two parts leaves the previous bind's options in place, or null on the first bind.
     */
    private ImageOptions imageOptions;

    protected LinearLayout countdownLayout;
    protected TextView countdownView;

    /**
     * Passed as the last argument of createLayout in statClick. onClick always passes 0 there.
     */
    private int statPosition = 0;

    static {
        closedCardIds = new ArrayList<>();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.inner_banner_layout, parent, false);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.fl_content);
        imageContainer = (RelativeLayout) rootView.findViewById(R.id.rel_img_banner);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        subTitleView = (TextView) rootView.findViewById(R.id.tv_sub_title);
        imageView = (ImageView) rootView.findViewById(R.id.iv_img);
        closeView = (ImageView) rootView.findViewById(R.id.iv_img_close);
        countdownLayout = (LinearLayout) rootView.findViewById(R.id.countdown_layout);
        countdownView = (TextView) rootView.findViewById(R.id.countdown_content);
        return rootView;
    }

    /**
     * bind reads this flag, so it must be set before binding to take effect.
     */
    public final void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    /**
     * 设置统计事件点位
     */
    public final void setStatPosition(int position) {
        statPosition = position;
    }

    @Override
    public void bind(com.nearme.themespace.cards.types.BaseCard cardDto, CardManager cardManager, Bundle data) {
        super.bind(cardDto, cardManager, data);
        // Cleared first so that binding an unsupported dto leaves no stale card behind:
        // getExtraInfo then returns null and statClick reports nothing.
        this.cardDto = null;
        if (cardDto instanceof ImageCard) {
            this.cardManager = cardManager;
            this.cardDto = (ImageCard) cardDto;
            String title = this.cardDto.getTitle();
            String subTitle = this.cardDto.getSubTitle();

            // With a title, the top padding is removed and 20dp is added below. Without one, the
            // text block is hidden and 10dp goes above and below. Only the top and bottom padding
            // change, so the maxWidth computed later is not affected.
            if (!TextUtils.isEmpty(title)) {
                this.contentLayout.setVisibility(View.VISIBLE);
                titleView.setText(title);

                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(subTitle);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
                rootView.setPadding(rootView.getPaddingLeft(), 0, rootView.getPaddingRight(), DensityUtil2.dpToPx(20.0D));
            } else {
                this.contentLayout.setVisibility(View.GONE);
                rootView.setPadding(rootView.getPaddingLeft(), DensityUtil2.dpToPx(10.0D), rootView.getPaddingRight(), DensityUtil2.dpToPx(10.0D));
            }

            // The close view gets the same four tags as the root view, so onClick can handle
            // either one and tell them apart by view id.
            this.closeView.setTag(R.id.tag_card_dto, this.cardDto);
            this.closeView.setTag(R.id.tag_cardId, cardDto.getKey());
            this.closeView.setTag(R.id.tag_cardCode, cardDto.getCode());
            this.closeView.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());
            this.closeView.setOnClickListener(this);

            String imgUrl = this.cardDto.getImage();
            // image size is given as "width#height"
            if (!TextUtils.isEmpty(this.cardDto.getResolution())) {
                String[] scale = this.cardDto.getResolution().split("#");
                if (scale.length == 2) {
                    // parseInt throws NumberFormatException if either part is not an integer.
                    int width = Integer.parseInt(scale[0]);
                    int height = Integer.parseInt(scale[1]);
                    // Stays 1 when the declared width is 0, which avoids dividing by zero.
                    int imgHeight = 1;
                    // Available width is the screen width minus the root's start and end padding.
                    // For example, 1080 - (24 + 24) = 1032.
                    int maxWidth = ScreenUtil.screenWidth - (rootView.getPaddingStart() + rootView.getPaddingEnd());
                    if (width != 0) {
                        // Height keeps the declared aspect ratio at the available width. For
                        // "750#300" and maxWidth 1032: 1032 / 750 * 300 = 412.8, truncated to 412.
                        imgHeight = (int) ((float) maxWidth / (float) width * (float) height);
                    }

                    ViewGroup.LayoutParams layoutParam = this.imageView.getLayoutParams();
                    layoutParam.height = imgHeight;
                    this.imageView.setLayoutParams(layoutParam);
                    if (fullWidth) {
                        // URLs ending in ".gif" or ".gif.webp" get GIF decoding and no override
                        // size. Other images are loaded at maxWidth with 0 as the height argument.
                        if (imgUrl != null && (imgUrl.endsWith(".gif") || imgUrl.endsWith(".gif.webp"))) {
                            imageOptions = new ImageOptions.Builder()
                                    .setAsync(false)
                                    .setDefaultImage(R.drawable.bg_default_card_ten)
                                    .setGifEnabled(true)
                                    .build();
                        } else {
                            imageOptions = new ImageOptions.Builder()
                                    .setAsync(false)
                                    .setDefaultImage(R.drawable.bg_default_card_ten)
                                    .setOverrideSize(maxWidth, 0)
                                    .build();
                        }
                    } else {
                        if (imgUrl != null && (imgUrl.endsWith(".gif") || imgUrl.endsWith(".gif.webp"))) {
                            // Non-full-width variants add the same corner options to the matching
                            // full-width ones.
                            imageOptions = new ImageOptions.Builder()
                                    .setAsync(false)
                                    .setDefaultImage(R.drawable.bg_default_card_ten)
                                    .setGifEnabled(true)
                                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(4.0F).setShape(15).build())
                                    .build();
                        } else {
                            imageOptions = new ImageOptions.Builder()
                                    .setAsync(false)
                                    .setDefaultImage(R.drawable.bg_default_card_ten)
                                    .setOverrideSize(maxWidth, 0)
                                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(4.0F).setShape(15).build())
                                    .build();
                        }
                    }
                }
            } else {
                ViewGroup.LayoutParams layoutParam = this.imageView.getLayoutParams();
                // Without a resolution, the height comes from a fixed dimension and not from the
                // image ratio.
                layoutParam.height = contentLayout.getResources().getDimensionPixelOffset(R.dimen.inline_banner_height_normal);
                this.imageView.setLayoutParams(layoutParam);

                int maxWidth = ScreenUtil.screenWidth - (rootView.getPaddingStart() + rootView.getPaddingEnd());
                if (fullWidth) {
                    // In this branch the full-width GIF also gets the override size, unlike the
                    // GIF branches above.
                    if (imgUrl != null && (imgUrl.endsWith(".gif") || imgUrl.endsWith(".gif.webp"))) {
                        imageOptions = new ImageOptions.Builder()
                                .setAsync(false)
                                .setOverrideSize(maxWidth, 0)
                                .setGifEnabled(true)
                                .setDefaultImage(R.drawable.bg_default_card_ten)
                                .build();
                    } else {
                        imageOptions = new ImageOptions.Builder()
                                .setAsync(false)
                                .setOverrideSize(maxWidth, 0)
                                .setDefaultImage(R.drawable.bg_default_card_ten)
                                .build();
                    }
                } else {
                    if (imgUrl != null && (imgUrl.endsWith(".gif") || imgUrl.endsWith(".gif.webp"))) {
                        imageOptions = new ImageOptions.Builder()
                                .setAsync(false)
                                .setGifEnabled(true)
                                .setDefaultImage(R.drawable.bg_default_card_ten)
                                .setCornerOptions(new CornerOptions.CornerOptionsBuilder(4.0F).setShape(15).build())
                                .build();
                    } else {
                        imageOptions = new ImageOptions.Builder()
                                .setAsync(false)
                                .setOverrideSize(maxWidth, 0)
                                .setDefaultImage(R.drawable.bg_default_card_ten)
                                .setCornerOptions(new CornerOptions.CornerOptionsBuilder(4.0F).setShape(15).build())
                                .build();
                    }
                }
            }

            // Loaded with whichever options the branches above left in imageOptions.
            ImageLoadHelper.loadImage(imgUrl, imageView, imageOptions);

            ViewHelper.applyStyle(this.rootView, imageContainer);

            // The casts assume imageContainer sits in a LinearLayout, and a different parent would
            // throw ClassCastException. Only a RichImageCardDto whose style is 1 gets a -14dp top
            // margin. Every other dto resets it to 0, so a recycled view keeps no old margin.
            if (!(this.cardDto.getCard() instanceof RichImageCardDto)) {
                ((LinearLayout.LayoutParams) imageContainer.getLayoutParams()).topMargin = 0;
            } else {
                boolean isROGStyle = ((RichImageCardDto) this.cardDto.getCard()).getStyle() == 1;
                if (isROGStyle) {
                    ((LinearLayout.LayoutParams) imageContainer.getLayoutParams()).topMargin = DensityUtil2.dpToPx(-14.0D);
                } else {
                    ((LinearLayout.LayoutParams) imageContainer.getLayoutParams()).topMargin = 0;
                }
            }

            this.rootView.setTag(R.id.tag_card_dto, this.cardDto);
            this.rootView.setTag(R.id.tag_cardId, cardDto.getKey());
            this.cardKey = cardDto.getKey();
            this.rootView.setTag(R.id.tag_cardCode, cardDto.getCode());
            this.rootView.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());
            this.rootView.setOnClickListener(this);

            // showsCloseButton returns false here, so the close view stays hidden unless a
            // subclass overrides it.
            if (showsCloseButton()) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }

            // Runs last so that it overrides the visibility set above. A dto hidden through the
            // close button collapses both the text block and the image on rebind.
            if (this.cardDto.isVisible()) {
                if (TextUtils.isEmpty(title)) {
                    this.contentLayout.setVisibility(View.GONE);
                } else {
                    this.contentLayout.setVisibility(View.VISIBLE);
                }
                this.imageContainer.setVisibility(View.VISIBLE);
            } else {
                this.contentLayout.setVisibility(View.GONE);
                this.imageContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hook for subclasses that want the close button shown.
     */
    protected boolean showsCloseButton() {
        return false;
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard cardDto) {
        // Only ImageCard dtos match, which is the same type bind accepts.
        return cardDto instanceof ImageCard;
    }

    @Override
    @Click
    public void onClick(final View view) {
        // The dto tag is set on both the root and the close view by bind. A view without it falls
        // through and nothing happens.
        final Object objTag = view.getTag(R.id.tag_card_dto);
        // do report for BI
        if (cardManager != null && objTag instanceof ImageCard) {
            if (cardManager.getStatHelper() != null) {
                // The stat helper is cancelled before any click is reported.
                cardManager.getStatHelper().cancel();
            }

            final ImageCard bannerCardDto = (ImageCard) objTag;
            // The unboxing casts rely on bind having set these tags. The instanceof check above
            // ensures that bind tagged this view.
            final int cardKey = (int) view.getTag(R.id.tag_cardId);
            final int cardCode = (int) view.getTag(R.id.tag_cardCode);
            final int cardPos = (int) view.getTag(R.id.tag_cardPos);
            StatParams statParams = cardManager.createLayout(cardKey, cardCode, cardPos, 0);
            // cardPos 0 reports bannerType "1", and any other position reports "2".
            statParams.adInfo.odsId = ArtExtUtil.getOdsId(bannerCardDto.getExt());
            if (cardPos == 0) {
                statParams.adInfo.bannerType = "1";
            } else {
                statParams.adInfo.bannerType = "2";
            }
            if (bannerCardDto.getExt() != null) {
                // String.valueOf gives "null" when the ext map has no "contentId" entry.
                statParams.adInfo.bannerId = String.valueOf(bannerCardDto.getExt().get("contentId"));
            }

            final Map<String, String> map = statParams.toParams();
            map.put("jump_url", bannerCardDto.getActionParam());
            // count_down is always reported as "0" from this card.
            map.put("count_down", "0");

            if (view.getId() == R.id.iv_img_close) {
                // Hides the card by marking its dto invisible. The adapter refresh rebinds it, and
                // bind then sets the content and image to GONE.
                cardDto.hide();
                closedCardIds.add(cardKey);
                // Without an adapter the dto is still hidden, but the view is not rebound until
                // something else refreshes the list.
                if (cardManager.getAdapter() != null) {
                    cardManager.getAdapter().notifyDataSetChanged();
                }
                map.put("action", "1");
                // The close action is reported under event group "2024" with code "1188" and
                // action "1". No jump follows.
                StatisticsUtil2.sendStat(view.getContext(), "2024", "1188", map, 2);
            } else {
                // Only full-width cards send the extra "1328" click event, and it is sent before
                // the action is opened.
                if (fullWidth) {
                    statClick("1328");
                }
                // The normal click is reported before OapsJumper opens the action URL. The same
                // statParams go to the jump, so the target sees the same card key, code and
                // position.
                StatisticsUtil2.sendStat(view.getContext(), "10003", "308", map, 2);
                OapsJumper.jump(view.getContext(), bannerCardDto.getActionParam(), statParams);
            }

        }
    }

    @Override
    public final ExposureData getExtraInfo() {
        // Null until an ImageCard has been bound, and again after binding any other dto.
        if (cardDto == null) {
            return null;
        } else {
            // Uses the same code, key and original position that bind tagged on the views.
            ExposureData exposureData = new ExposureData(cardDto.getCode(), cardDto.getKey(), cardDto.getOrgCardPos());
            exposureData.cardGroups = new ArrayList<>();
            // This card reports its single image. The stat params are null when no CardManager
            // was bound.
            exposureData.cardGroups.add(new ExposureData.CardGroupItem(cardDto, cardManager != null ? cardManager.adapter : null));
            return exposureData;
        }
    }

    /**
     * Reports nothing until an ImageCard and its CardManager have been bound. The position is 0
     * unless setStatPosition was called.
     */
    protected final void statClick(String buttonType) {
        // Sends its event under group "2024" with the given button type as the code, for example
        // "1328" for a full-width click.
        if (cardManager != null && cardDto != null) {
            StatisticsUtil2.sendStat(rootView.getContext(), "2024", buttonType,
                    cardManager.createLayout(
                        cardDto.getKey(),
                        cardDto.getCode(),
                        cardDto.getOrgCardPos(),
                        statPosition).toParams(), 2);
        }
    }
}
