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
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.StatCallback;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.dto.BannerCardDto3;
import com.nearme.themespace.cardstat.CardStatInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.view.ViewHelper;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.card.theme.dto.v1.RichImageCardDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerBannerCard extends BaseCard implements View.OnClickListener {
    /**
     * Static, so one list is shared by every instance for the life of the process. Each close
     * appends the key again without checking for duplicates.
     */
    protected static List<Integer> closedCardIds;
    protected int cardKey;
    protected BizManager bizManager;
    protected BannerCardDto3 cardDto;
    protected boolean fullWidth = false;

    protected View rootView;
    protected RelativeLayout imageContainer;
    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView imageView;
    private ImageView closeView;
    private ImageOptions imageOptions;

    protected LinearLayout countdownLayout;
    protected TextView countdownView;

    private int statPosition = 0;

    static {
        closedCardIds = new ArrayList<>();
    }

    @Override
    public final void onInit(Bundle params) {
        super.onInit(params);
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
     * bindCard reads this flag, so it must be set before binding to take effect.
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
    public void bindCard(com.nearme.themespace.cards.types.BaseCard cardDto, BizManager bizManager, Bundle data) {
        super.bindCard(cardDto, bizManager, data);
        // Cleared first so that binding an unsupported dto leaves no stale card behind:
        // getStatEvent then returns null and statClick reports nothing.
        this.cardDto = null;
        if (cardDto instanceof BannerCardDto3) {
            this.bizManager = bizManager;
            this.cardDto = (BannerCardDto3) cardDto;
            String title = this.cardDto.getTitle();
            String subTitle = this.cardDto.getSubTitle();

            if (!TextUtils.isEmpty(title)) {
                this.contentLayout.setVisibility(View.VISIBLE);
                titleView.setText(title);

                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(subTitle);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
                // With a title, the top padding is dropped and 20dp is kept below. Without a
                // title, the image gets 10dp above and below.
                rootView.setPadding(rootView.getPaddingLeft(), 0, rootView.getPaddingRight(), DensityUtil2.dpToPx(20.0D));
            } else {
                this.contentLayout.setVisibility(View.GONE);
                rootView.setPadding(rootView.getPaddingLeft(), DensityUtil2.dpToPx(10.0D), rootView.getPaddingRight(), DensityUtil2.dpToPx(10.0D));
            }

            // The close button carries the same tags as rootView because onClick reads the card
            // data only from the clicked view's tags.
            this.closeView.setTag(R.id.tag_card_dto, this.cardDto);
            this.closeView.setTag(R.id.tag_cardId, cardDto.getKey());
            this.closeView.setTag(R.id.tag_cardCode, cardDto.getCode());
            this.closeView.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());
            this.closeView.setOnClickListener(this);

            String imgUrl = this.cardDto.getImageUrl();
            // image size is given as "width#height"
            if (!TextUtils.isEmpty(this.cardDto.getImageSize())) {
                String[] scale = this.cardDto.getImageSize().split("#");
                if (scale.length == 2) {
                    int width = Integer.parseInt(scale[0]);
                    int height = Integer.parseInt(scale[1]);
                    int imgHeight = 1;
                    // Reads the horizontal padding after it was set above; the value is also the
                    // override width given to the image loader.
                    int maxWidth = ScreenUtil.screenWidth - (rootView.getPaddingStart() + rootView.getPaddingEnd());
                    if (width != 0) {
                        // Scales the image height to the width available inside the padding. For
                        // example, maxWidth 1000 with size "750#300" gives 1000 / 750 * 300 = 400.
                        // A width of 0 leaves the height at 1, and a part that is not an integer
                        // makes parseInt throw NumberFormatException.
                        imgHeight = (int) ((float) maxWidth / (float) width * (float) height);
                    }

                    ViewGroup.LayoutParams layoutParam = this.imageView.getLayoutParams();
                    layoutParam.height = imgHeight;
                    this.imageView.setLayoutParams(layoutParam);
                    if (fullWidth) {
                        // GIF images are loaded with GIF support and without an override size.
                        // Other images are sized to maxWidth with a height of 0.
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
                            // Cards that are not full width also get rounded corners with a radius
                            // of 4.0; full-width cards have none.
                            imageOptions = new ImageOptions.Builder()
                                    .setAsync(false)
                                    .setDefaultImage(R.drawable.bg_default_card_ten)
                                    .setGifEnabled(true)
                                    .setCornerOptions(new CornerOptions.Builder(4.0F).setCorners(15).build())
                                    .build();
                        } else {
                            imageOptions = new ImageOptions.Builder()
                                    .setAsync(false)
                                    .setDefaultImage(R.drawable.bg_default_card_ten)
                                    .setOverrideSize(maxWidth, 0)
                                    .setCornerOptions(new CornerOptions.Builder(4.0F).setCorners(15).build())
                                    .build();
                        }
                    }
                }
            } else {
                // With no size given, the height comes from a fixed dimension instead of the
                // image's aspect ratio.
                ViewGroup.LayoutParams layoutParam = this.imageView.getLayoutParams();
                layoutParam.height = contentLayout.getResources().getDimensionPixelOffset(R.dimen.inline_banner_height_normal);
                this.imageView.setLayoutParams(layoutParam);

                int maxWidth = ScreenUtil.screenWidth - (rootView.getPaddingStart() + rootView.getPaddingEnd());
                if (fullWidth) {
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
                                .setCornerOptions(new CornerOptions.Builder(4.0F).setCorners(15).build())
                                .build();
                    } else {
                        imageOptions = new ImageOptions.Builder()
                                .setAsync(false)
                                .setOverrideSize(maxWidth, 0)
                                .setDefaultImage(R.drawable.bg_default_card_ten)
                                .setCornerOptions(new CornerOptions.Builder(4.0F).setCorners(15).build())
                                .build();
                    }
                }
            }

            ImageLoadHelper.loadImage(imgUrl, imageView, imageOptions);

            ViewHelper.applyStyle(this.rootView, imageContainer);

            // The top margin is set on every bind because views are reused. Only a
            // RichImageCardDto with style 1 pulls the image up by 14dp; all other cards reset it
            // to 0.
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

            if (showsCloseButton()) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }

            // Runs last and overrides the contentLayout visibility chosen above. A dto marked
            // invisible, for example by the close button, hides both text and image.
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
     * The base card never shows the close button; subclasses override this to show it.
     */
    protected boolean showsCloseButton() {
        return false;
    }

    @Override
    public final boolean isSupported(com.nearme.themespace.cards.types.BaseCard cardDto) {
        return cardDto instanceof BannerCardDto3;
    }

    @Override
    protected void onUnbind() {}

    @Override
    @Click
    public void onClick(final View view) {
        final Object objTag = view.getTag(R.id.tag_card_dto);
        // do report for BI
        if (bizManager != null && objTag instanceof BannerCardDto3) {
            if (bizManager.getExposureHelper() != null) {
                bizManager.getExposureHelper().onCardClick();
            }

            final BannerCardDto3 bannerCardDto = (BannerCardDto3) objTag;
            // The unboxing casts rely on bindCard having set these tags. The instanceof check
            // above ensures that bindCard tagged this view.
            final int cardKey = (int) view.getTag(R.id.tag_cardId);
            final int cardCode = (int) view.getTag(R.id.tag_cardCode);
            final int cardPos = (int) view.getTag(R.id.tag_cardPos);
            StatContext statContext = bizManager.createStatContext(cardKey, cardCode, cardPos, 0, null);
            statContext.mSrc.odsId = odsId;
            // Only the card at position 0 is reported as banner type "1"; every other position
            // reports "2".
            if (cardPos == 0) {
                statContext.mSrc.bannerType = "1";
            } else {
                statContext.mSrc.bannerType = "2";
            }
            if (bannerCardDto.getExt() != null) {
                // String.valueOf turns a missing "contentId" into the text "null" rather than
                // skipping the field.
                statContext.mSrc.bannerId = String.valueOf(bannerCardDto.getExt().get("contentId"));
            }

            final Map<String, String> map = new HashMap<>();
            map.put("jump_url", bannerCardDto.getActionParam());
            map.put("count_down", "0");

            if (view.getId() == R.id.iv_img_close) {
                // Hides the card by marking its dto invisible. The adapter refresh rebinds it, and
                // bindCard then sets the content and image to GONE.
                cardDto.setVisible(false);
                closedCardIds.add(cardKey);
                if (bizManager.getCardAdapter() != null) {
                    bizManager.getCardAdapter().notifyDataSetChanged();
                }
                statContext.mCurPage.others = map;
                StatUtil.reportEvent("2024", "1188",
                        statContext.map("action", "1"));
            } else {
                // Only full-width cards send the extra "1328" click event, and it is sent before
                // the action is routed.
                if (fullWidth) {
                    statClick("1328");
                }
                ActionRouter.handleAction(view.getContext(), bannerCardDto.getActionParam(), bannerCardDto.getActionType(),
                        bannerCardDto.getExt(), statContext, new StatCallback() {
                            @Override
                            public final void onResult(Map<String, String> data) {
                                // Entries from the callback can overwrite "jump_url" and
                                // "count_down" set above, since putAll replaces existing keys.
                                map.putAll(data);
                                statContext.mCurPage.others = map;
                                StatUtil.reportEvent(
                                        "10003", "308", statContext.map());
                            }
                        });
            }

        }
    }

    @Override
    public final CardStatInfo getStatEvent() {
        if (cardDto == null) {
            return null;
        } else {
            CardStatInfo cardStatInfo = new CardStatInfo(cardDto.getCode(), cardDto.getKey(), cardDto.getOrgCardPos());
            cardStatInfo.banners = new ArrayList<>();
            // This card reports a single banner at index 0. The stat context is null when no
            // BizManager was bound.
            cardStatInfo.banners.add(new CardStatInfo.BannerInfo(cardDto, 0, bizManager != null ? bizManager.statContext : null));
            return cardStatInfo;
        }
    }

    /**
     * Reports nothing until a BannerCardDto3 and its BizManager have been bound. The position is 0
     * unless setStatPosition was called.
     */
    protected final void statClick(String buttonType) {
        if (bizManager != null && cardDto != null) {
            // @formatter:off
            StatUtil.reportEvent("2024", buttonType,
                    bizManager.createStatContext(
                        cardDto.getKey(),
                        cardDto.getCode(),
                        cardDto.getOrgCardPos(),
                        statPosition,
                        null).map());
            // @formatter:on
        }
    }
}
