/*
 * Shows the banners of a BannerCardDto as a row of tiles, each with an image, a title and an
 * optional corner badge. setCardData takes the banner list and card identifiers from the dto.
 * onBindViewHolder loads images through ImageLoadHelper using ImageOptions that are built once and
 * reused. For the badge it uses the banner's icon label or, failing that, a VIP renewal badge. It
 * sizes each tile to a share of the screen width and tags the root view with banner and card data
 * for the shared click listener.
 */
package com.nearme.themespace.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.cards.dto.BannerCardDto;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.card.theme.dto.vip.VipConfigDto;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

import java.util.List;

public class ScrollAdBannerCardAdapter extends RecyclerView.Adapter {

    /**
     * Null or empty means nothing is bound, and getItemCount returns 0 for null.
     */
    List<BannerDto> banners;
    int cardId;
    int cardCode;
    int cardPos;

    /**
     * Both values are read from the app resources when the adapter is constructed, so
     * ThemeApp.instance must already exist. imageSize becomes the fixed height passed to setSize
     * with a width of 0.
     */
    private int imageSize = ThemeApp.instance.getResources().getDimensionPixelOffset(R.dimen.banner_item_image_size);
    private int subscriptWidth = ThemeApp.instance.getResources().getDimensionPixelSize(R.dimen.banner_subscript_width);

    private android.view.View.OnClickListener clickListener;
    private ImageOptions imageOptions;
    private ImageOptions gifImageOptions;
    private ImageOptions vipIconOptions;
    private ImageOptions subscriptOptions;

    /**
     * banner must be non-null. The list is replaced wholesale and no notify call is made here.
     */
    public final void setCardData(BannerCardDto banner) {
        banners = banner.getBanners();
        cardId = banner.getKey();
        cardCode = banner.getCode();
        cardPos = banner.getCardPos();
    }

    /**
     * The listener is attached to every tile's root view on bind, next to the tags it reads.
     */
    public final void setOnItemClickListener(android.view.View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        if (banners == null) {
            return 0;
        }
        return banners.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.banner_item_layout, parent, false);
        return new ScrollAdBannerCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int posInCard) {
        ScrollAdBannerCardViewHolder viewHolder = (ScrollAdBannerCardViewHolder) holder;
        if (banners != null) {
            if (banners.size() > 0) {
                // posInCard indexes banners directly, so it must be below banners.size().
                BannerDto bannerDto = banners.get(posInCard);
                if (bannerDto != null) {
                    // An empty title clears the recycled TextView's previous text.
                    if (!TextUtils.isEmpty(bannerDto.getTitle())) {
                        viewHolder.titleView.setText(bannerDto.getTitle());
                    } else {
                        viewHolder.titleView.setText("");
                    }
                    String image = bannerDto.getImage();
                    // An empty image URL skips the load, and the image view is not cleared on this
                    // bind.
                    if (!TextUtils.isEmpty(image)) {
                        boolean isGif = image != null && (image.endsWith(".gif") || image.endsWith(".gif.webp"));
                        if (isGif) {
                            // Options for animated and static images are each built once and
                            // reused afterwards. The suffix of each image decides which is used.
                            if (gifImageOptions == null) {
                                gifImageOptions = new ImageOptions.Builder()
                                        .setDefaultImage(R.color.ad_banner_icon_default)
                                        .setAllowGif(true).setAutoSize(false)
                                        .setSize(0, imageSize).build();
                            }
                        } else {
                            if (imageOptions == null) {
                                imageOptions = new ImageOptions.Builder()
                                        .setDefaultImage(R.color.ad_banner_icon_default)
                                        .setAutoSize(false)
                                        .setSize(0, imageSize).build();
                            }
                        }
                        // For example, "x.gif.webp" selects gifImageOptions and "x.jpg" selects
                        // imageOptions. Both keep the height at imageSize.
                        ImageLoadHelper.loadImage(bannerDto.getImage(), viewHolder.imageView, isGif ? gifImageOptions : imageOptions);
                    }

                    // 优先判断广告角标，否则检查vip角标
                    if (!TextUtils.isEmpty(bannerDto.statValue(ExtConstants.ICON_LABEL))) {
                        if (subscriptOptions == null) {
                            // The badge width is fixed at subscriptWidth, with a height of 0.
                            subscriptOptions = new ImageOptions.Builder().setDefaultImage(R.color.resource_image_default_background_color)
                                    .setAutoSize(false).setSize(subscriptWidth, 0).build();
                        }
                        // Visibility is set on every branch because a recycled view may have been
                        // hidden by an earlier bind.
                        viewHolder.subscriptView.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadImage(bannerDto.statValue(ExtConstants.ICON_LABEL), viewHolder.subscriptView, subscriptOptions);
                    } else {
                        AccountManager.getInstance();
                        VipUserDto vipUserDto = AccountManager.getVipUser();
                        VipConfigDto vipConfigDto = VipUserManager.getVipConfig();

                        boolean isVipLink = "oap://theme/vip".equals(bannerDto.getActionParam());
                        if (isVipLink && AccountManager.getInstance().getDefaultVipUserStatus() == AccountManager.VipUserStatus.valid
                                && vipUserDto != null && vipUserDto.getVipDays() <= 3
                        ) {
                            viewHolder.subscriptView.setVisibility(View.VISIBLE);
                            // A configured repay icon URL is loaded when present. Otherwise the
                            // bundled vip_icon_bug drawable is shown.
                            if (vipConfigDto != null && !TextUtils.isEmpty(vipConfigDto.getRepayIconLabel())) {
                                if (vipIconOptions == null) {
                                    vipIconOptions = new ImageOptions.Builder()
                                            .setDefaultImage(R.drawable.default_white_bmp)
                                            .setAutoSize(true).build();
                                }
                                ImageLoadHelper.loadImage(vipConfigDto.getRepayIconLabel(), viewHolder.subscriptView, vipIconOptions);
                            } else {
                                viewHolder.subscriptView.setImageResource(R.drawable.vip_icon_bug);
                            }
                        } else {
                            viewHolder.subscriptView.setVisibility(View.GONE);
                        }
                    }

                    View rootView = viewHolder.rootView;
                    if (rootView != null) {
                        // Five or more banners split the width minus 48dp into fifths, and fewer
                        // banners split it evenly. For example, with screenWidth 1080 and 48dp =
                        // 144 px, the result is (1080-144)/5 = 187 px, or 312 px for 3 banners.
                        // Integer division drops the remainder. With more than five banners, tiles
                        // past the fifth lie beyond that width.
                        if (banners.size() >= 5) {
                            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                            layoutParams.width = (ScreenUtil.screenWidth - DensityUtil2.dip2px(48.0)) / 5;
                            rootView.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                            layoutParams.width = (ScreenUtil.screenWidth - DensityUtil2.dip2px(48.0)) / banners.size();
                            rootView.setLayoutParams(layoutParams);
                        }

                        // The shared click listener reads these tags to know which banner and card
                        // were tapped.
                        rootView.setTag(R.id.tag_card_dto, bannerDto);
                        rootView.setTag(R.id.tag_cardId, cardId);
                        rootView.setTag(R.id.tag_cardCode, cardCode);
                        rootView.setTag(R.id.tag_cardPos, cardPos);
                        rootView.setTag(R.id.tag_posInCard, posInCard);
                        //  stat
                        rootView.setTag(R.id.tag_ods_id, ExtUtil.getOdsId(bannerDto.getStat()));
                        //  click listener
                        rootView.setOnClickListener(clickListener);

                        rootView.setTag(R.id.tag_action_type, bannerDto.getActionType());
                        rootView.setTag(R.id.tag_ext, bannerDto.getStat());
                    }
                }
            }
        }
    }

    /**
     * Caches the image, badge, title and root views of banner_item_layout for reuse across binds.
     */
    public class ScrollAdBannerCardViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView subscriptView;
        TextView titleView;
        View rootView;

        public ScrollAdBannerCardViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.banner_item_image);
            subscriptView = (ImageView) itemView.findViewById(R.id.banner_item_subscript);
            titleView = (TextView) itemView.findViewById(R.id.banner_item_tv);
            rootView = itemView;
        }
    }

}
