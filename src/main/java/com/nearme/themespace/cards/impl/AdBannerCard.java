/*
 * Shows a card of up to five banner items, each with a title, an image and a corner subscript, and
 * handles clicks on them with either a jump or a topic list. createView must run first: it
 * inflates the layout, collects the three fixed item views and reads two image sizes. bind then
 * inflates the fourth and fifth stubs when needed, fills each item from the BannerListCard and
 * stores stat values on it as view tags. onClick reads those tags back to send a click stat and
 * jump through OapsJumper. getExtraInfo reports exposure for the same banners bind shows, using
 * the same item limit and index.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.TopicListActivity;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.CardManager;
import com.nearme.themespace.cards.types.BannerListCard;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BannerItemLayout;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.card.theme.dto.vip.VipConfigDto;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdBannerCard extends BaseCard implements View.OnClickListener {
    private View cardView;
    private BannerListCard bannerCardDto;
    private int itemImageSize;
    private int subscriptWidth;
    /**
     * Item views in display order. The list starts with three entries and grows to at most five as
     * stubs are inflated. It never shrinks, so unused views are hidden, not removed.
     */
    private ArrayList<BannerItemLayout> itemLayouts;
    /**
     * Built lazily on first use and reused by later binds, like the two options after it.
     */
    private ImageOptions iconOptions;
    private ImageOptions subscriptOptions;
    private ImageOptions vipSubscriptOptions;
    private CardManager cardManager;

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        cardView = layoutInflater.inflate(R.layout.card_ad_banner, viewGroup, false);
        itemLayouts = new ArrayList<>();
        BannerItemLayout itemLayout = cardView.findViewById(R.id.banner_item_1);
        itemLayouts.add(itemLayout);
        itemLayout = cardView.findViewById(R.id.banner_item_2);
        itemLayouts.add(itemLayout);
        itemLayout = cardView.findViewById(R.id.banner_item_3);
        itemLayouts.add(itemLayout);
        // Used as the height bound for banner images, with width 0 in setSize, while
        // subscriptWidth bounds only the subscript width.
        itemImageSize = ThemeApp.appContext.getResources().getDimensionPixelOffset(R.dimen.banner_item_image_size);
        subscriptWidth = ThemeApp.appContext.getResources().getDimensionPixelSize(R.dimen.banner_subscript_width);
        return cardView;
    }

    @Click
    @Override
    public void onClick(View view) {
        jumpOnClick(this, view);
    }

    private static final void jumpOnClick(AdBannerCard adbannercard, View view) {
        // Any pending work in the card manager's stat helper is cancelled before the click is
        // handled.
        if (adbannercard.cardManager != null && adbannercard.cardManager.getStatHelper() != null) {
            adbannercard.cardManager.getStatHelper().cancel();
        }
        Object obj = view.getTag(R.id.tag_card_dto);
        try {
            if (obj instanceof BannerDto && adbannercard.cardManager != null) {
                BannerDto bannerdto = (BannerDto) obj;
                // Banner type for click stats. It matches the type given to each exposure item in
                // getExtraInfo.
                String s = "2";
                // These tags are set in bind. A missing tag fails the unboxing; the throwable
                // is caught below and the click does nothing.
                int pageId = (Integer) view.getTag(R.id.tag_cardId);
                int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
                int cardPosition = (Integer) view.getTag(R.id.tag_cardPos);
                int position = (Integer) view.getTag(R.id.tag_posInCard);
                String s2 = (String) view.getTag(R.id.tag_ods_id);
                // Rebuilds the stat context from the four position values bind stored. The ad
                // fields are then filled on it, so the click stat and the jump carry the same
                // data.
                StatParams statcontext = adbannercard.cardManager.createLayout(pageId, cardCode, cardPosition, position);
                statcontext.adInfo.bannerType = s;
                statcontext.adInfo.bannerId = bannerdto.statValue("contentId");
                statcontext.adInfo.odsId = s2;
                final Map<String, String> map = statcontext.toParams();
                map.put("jump_url", bannerdto.getActionParam());
                // The cast holds for clicks that come through bind, since bind sets this listener
                // only on BannerItemLayout views.
                String title = ((BannerItemLayout) view).getTextView().getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("flag.from.image_click", "true");
                // The stat is sent before the jump starts, with the jump URL added to the stat
                // params.
                StatisticsUtil2.sendStat(view.getContext(), "10003", "308", map, 2);
                OapsJumper.jumpWithBundle(view.getContext(), bannerdto.getActionParam(), title, statcontext, bundle);
                return;
            } else {
                // Reached when the tag is not a BannerDto or no CardManager was bound. It opens the
                // topic list titled with the clicked item's text.
                Context context = adbannercard.cardView.getContext();
                Intent intent = new Intent(context, TopicListActivity.class);
                intent.putExtra("TopicListActivity.resource.type", 1);
                intent.putExtra("extra.activity.title", ((BannerItemLayout) view).getTextView().getText().toString());
                context.startActivity(intent);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public final void bind(com.nearme.themespace.cards.types.BaseCard carddto, CardManager cardManager, Bundle info) {
        // The base class always gets the DTO first, even one this card then ignores.
        super.bind(carddto, cardManager, info);
        // Any other DTO returns before cardManager is stored, so the views keep their previous
        // binding.
        if (!(carddto instanceof BannerListCard)) return;
        this.cardManager = cardManager;
        bannerCardDto = (BannerListCard) carddto;
        List<BannerDto> bannerDtos = bannerCardDto.getBanners();
        if (bannerDtos != null) {
            final int bannerCount = bannerDtos.size();
            BannerItemLayout itemLayout;
            ViewStub viewStub;
            // The fourth and fifth item views are only inflated when there are enough banners
            if (bannerCount == 4) {
                if (itemLayouts.size() < 4) {
                    viewStub = cardView.findViewById(R.id.banner_item_stub_4);
                    if (viewStub != null) {
                        itemLayout = (BannerItemLayout) viewStub.inflate();
                        if (itemLayout != null) {
                            itemLayouts.add(itemLayout);
                        }
                    }
                }
            } else if (bannerCount > 4) {
                if (itemLayouts.size() < 4) {
                    viewStub = cardView.findViewById(R.id.banner_item_stub_4);
                    if (viewStub != null) {
                        itemLayout = (BannerItemLayout) viewStub.inflate();
                        if (itemLayout != null) {
                            itemLayouts.add(itemLayout);
                        }
                    }
                }
                if (itemLayouts.size() < 5) {
                    viewStub = cardView.findViewById(R.id.banner_item_stub_5);
                    if (viewStub != null) {
                        itemLayout = (BannerItemLayout) viewStub.inflate();
                        if (itemLayout != null) {
                            itemLayouts.add(itemLayout);
                        }
                    }
                }
            }
            int pageKey = carddto.getKey();
            int cardKey = carddto.getCode();
            int cardPos = bannerCardDto.getOrgCardPos();
            int i = 0;
            // Binds one banner per view, up to the smaller count. Example: 2 banners and 5 views
            // bind indices 0 and 1. The loop below hides 2 to 4.
            for (int bindCount = Math.min(itemLayouts.size(), bannerDtos.size()); i < bindCount; i++) {
                final BannerDto bannerDto = bannerDtos.get(i);
                final BannerItemLayout layout = itemLayouts.get(i);

                layout.setVisibility(View.VISIBLE);
                // An empty title sets empty text, so a reused view does not keep the title of an
                // earlier binding.
                if (!TextUtils.isEmpty(bannerDto.getTitle())) {
                    layout.setText(bannerDto.getTitle());
                } else {
                    layout.setText("");
                }
                if (!TextUtils.isEmpty(bannerDto.getImage())) {
                    if (iconOptions == null) {
                        // The height is fixed to itemImageSize and the width is left to the
                        // loader. Animation is off, so a rebind does not fade the image in again.
                        iconOptions = new ImageOptions.Builder().setDefaultImage(R.color.ad_banner_icon_default).setAnimate(false).setSize(0, itemImageSize).build();
                    }
                    ImageLoadHelper.loadImage(bannerDto.getImage(), layout.getImageView(), iconOptions);
                }
                // The subscript is chosen in order. An ICON_LABEL stat value is loaded as an image
                // URL. If there is none, a VIP badge is shown when the banner jumps to the VIP
                // page, the default VIP status is valid and at most 3 VIP days remain. Otherwise
                // the subscript is cleared. Example: 3 days left shows the badge; 4 days clears
                // it.
                if (!TextUtils.isEmpty(bannerDto.statValue(ExtConstants.ICON_LABEL))) {
                    if (subscriptOptions == null) {
                        subscriptOptions = new ImageOptions.Builder().setDefaultImage(R.color.resource_image_default_background_color).setAnimate(false).setSize(subscriptWidth, 0).build();
                    }
                    ImageLoadHelper.loadImage(bannerDto.statValue(ExtConstants.ICON_LABEL), layout.getSubscript(), subscriptOptions);
                } else {
                    VipUserDto vipUserDto = AccountManager.getInstance().getVipUser();
                    VipConfigDto vipConfig = VipUserManager.getVipConfig();
                    if ("oap://theme/vip".equals(bannerDto.getActionParam()) && AccountManager.getInstance().getDefaultVipUserStatus() == AccountManager.VipUserStatus.valid && vipUserDto != null && vipUserDto.getVipDays() <= 3) {
                        // A configured repay icon URL is preferred. Without one, the bundled VIP
                        // drawable is used.
                        if (vipConfig != null && !TextUtils.isEmpty(vipConfig.getRepayIconLabel())) {
                            if (vipSubscriptOptions == null) {
                                vipSubscriptOptions = new ImageOptions.Builder().setDefaultImage(R.drawable.default_white_bmp).setAnimate(true).build();
                            }
                            ImageLoadHelper.loadImage(vipConfig.getRepayIconLabel(), layout.getSubscript(), vipSubscriptOptions);
                        } else {
                            layout.getSubscript().setImageResource(R.drawable.vip_icon_bug);
                        }
                    } else {
                        // Clearing here keeps a reused view from showing the subscript of a banner
                        // it displayed before.
                        layout.getSubscript().setImageDrawable(null);
                    }
                }
                // jumpOnClick reads these tags back. If card id, code, position or index are
                // missing, the click is dropped there.
                layout.setTag(R.id.tag_card_dto, bannerDto);
                layout.setTag(R.id.tag_cardId, pageKey);
                layout.setTag(R.id.tag_cardCode, cardKey);
                layout.setTag(R.id.tag_cardPos, cardPos);
                // The index within the card is also the index getExtraInfo gives this banner, so
                // click and exposure stats line up.
                layout.setTag(R.id.tag_posInCard, i);
                layout.setTag(R.id.tag_ods_id, ExtUtil.getOdsId(bannerDto.getStat()));
                layout.setOnClickListener(this);
                layout.setTag(R.id.tag_action_type, bannerDto.getActionType());
                layout.setTag(R.id.tag_ext, bannerDto.getStat());
            }

            // After the loop, i equals the bound count, so every view past the last banner is
            // hidden.
            for (int j = i; j < itemLayouts.size(); j++) {
                itemLayouts.get(j).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean matches(com.nearme.themespace.cards.types.BaseCard carddto) {
        // Accepts the same DTO type that bind needs before it does any binding.
        return carddto instanceof BannerListCard;
    }

    @Override
    public final ExposureData getExtraInfo() {
        // bannerCardDto stays null until a bind with a BannerListCard, so exposure is reported
        // only after such a bind.
        if (bannerCardDto != null && bannerCardDto.getBanners() != null && bannerCardDto.getBanners().size() > 0) {
            // Uses the same code, key and original card position that bind stores as tags for
            // clicks.
            ExposureData cardStatInfo = new ExposureData(bannerCardDto.getCode(), bannerCardDto.getKey(), bannerCardDto.getOrgCardPos());
            cardStatInfo.banners = new ArrayList<>();

            List<BannerDto> bannerDtoList = bannerCardDto.getBanners();
            int bannerCount = 0;
            if (bannerDtoList != null && bannerDtoList.size() > 0) {
                // The same limit as bind, so only banners with a view are reported. Each index
                // matches that item's position tag.
                bannerCount = Math.min(itemLayouts.size(), bannerDtoList.size());
            }
            for (int i = 0; i < bannerCount; i ++) {
                BannerDto bannerDto = bannerDtoList.get(i);
                if (bannerDto != null) {
                    // Null entries are skipped without moving the index, so each item keeps its
                    // list position. The adapter is passed only when a CardManager was bound.
                    cardStatInfo.banners.add(new ExposureData.BannerItem(bannerDto, "2", i, cardManager != null ? cardManager.adapter : null));
                }
            }
            return cardStatInfo;
        }
        // No banners, or no successful bind yet, means no exposure data for this card.
        return null;
    }
}
