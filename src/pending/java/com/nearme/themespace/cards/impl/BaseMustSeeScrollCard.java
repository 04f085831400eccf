/*
 * Renders a horizontally scrolling "must see" card: a gradient header with a title image, two
 * titles, a subscribe button and an optional more-arrow, above a RecyclerView of resource items
 * whose views a subclass wraps through createItemView. inflateCardView finds the views and builds
 * the image options once, then bindData fills them from a MustSeeCardDto and decides whether the
 * one-time tip shows; bindProductItem sizes, styles and fills each item view it is given. A tap on
 * the subscribe button checks login and notification switches, may confirm by dialog, and sends a
 * subscribe or unsubscribe request. Its SubscribeCallback restyles the button and announces the
 * result through ExposureManager by resource id. onSubscribed and onUnsubscribed act on such an id
 * only when it matches the id in this card's action parameter.
 */
package com.nearme.themespace.cards.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.UriParamHelper;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.MessageAndRecommendationSettingActivity;
import com.nearme.themespace.adapter.HorizontalScrollAdapter;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.cards.SpaceItemDecoration;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.dto.MustSeeCardDto;
import com.nearme.themespace.data.local.product.LocalProductManager;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.exposure.ExposureManager;
import com.nearme.themespace.fragments.MustSeeSubscribeDialogFragment;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.support.uikit.UIUtil;
import com.nearme.themespace.ui.NestedScrollingRecyclerView;
import com.nearme.themespace.ui.ThemeFontItem;
import com.nearme.themespace.upgrade.pay.DialogUtil;
import com.nearme.themespace.util.ActivityUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.NotificationUtil;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.drawable.DrawableFactory;
import com.nearme.themespace.util.view.ViewHelper;
import com.nearme.themespace.widget.LimitWidthTextView;
import com.nearme.themespace.widget.SubscribeProgessBarView;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply createItemView and the layout name from getLayoutName, which picks both the
 * adapter's item layout and the style type; the other overrides here are final, so the card's flow
 * cannot be changed by a subclass.
 */
public abstract class BaseMustSeeScrollCard extends BasePaidResCard implements CardBinder
        , ExposureManager.ExposureListener  {

    private TextView discTitle;
    private LimitWidthTextView title;
    private TextView moreArrowText;
    SubscribeProgessBarView subscribeButton;
    private TextView newBadge;
    private ImageView titleImage;
    private ImageView moreArrowImage;
    private RelativeLayout cardHead;
    private RelativeLayout rootLayout;
    private NestedScrollingRecyclerView recyclerView;
    private LinearLayout moreArrowLayout;
    private SpaceItemDecoration spaceDecoration;
    /**
     * Pixel sizes computed from the screen width: itemWidth is the three-column width,
     * twoFontItemWidth the two-column width, and threeItemHeight is itemWidth stretched to a 16:9
     * portrait ratio for theme previews.
     */
    private int  itemWidth, twoFontItemWidth, threeItemHeight;
    private View cardView;
    HorizontalScrollAdapter scrollAdapter;
    /**
     * Copied from the dto in bindData; columnId and sourceId are what getTagCardDto sends with the
     * subscribe request.
     */
    private int subscribeStatus;
    private int sourceId;
    private String columnId;
    private RelativeLayout tipLayout;
    private ImageView closeButton;
    /**
     * The dto last bound to this card; clicks, getTagCardDto, onError and the exposure callbacks
     * read its subscribe status, so it changes whenever the recycled card is bound to another dto.
     */
    MustSeeCardDto currentDto;
    /**
     * Bundle key whose int value bindData stores in bundleTag.
     */
    public static String fragmentTagKey = "key_bragment_tag";
    /**
     * When bundleTag equals this value, a successful subscribe shows a toast instead of the
     * subscribe dialog fragment.
     */
    public static int sourceType = 1;
    /**
     * Read from the card bundle in bindData and compared with sourceType in
     * SubscribeCallback.onResponse.
     */
    private int bundleTag;
    /**
     * Set when the tip's close button is tapped; static, so one value is shared by every instance
     * of this card.
     */
    public static boolean closeClicked = false;

    /**
     * Built on the first unsubscribe tap and reused afterwards, so one dialog per card instance.
     */
    Dialog confirmDialog;
    protected ImageOptions defaultImageOptions2;
    protected ImageOptions twoColumnImageOptions;
    protected ImageOptions threeColumnImageOptions;
    /**
     * Width in pixels (90dp) given to the title image options.
     */
    private int defaultImageWidth = DensityUtil2.dpToPx(90d);
    /**
     * Replaced in bindData by the dto's theme color; it tints the more arrow and text, both button
     * styles and the unsubscribe progress colors.
     */
    int primaryColor = Color.parseColor("#FFFFFF");
    /**
     * These two are the progress colors used while a subscribe, not an unsubscribe, request runs.
     */
    int translucentColor = Color.parseColor("#22FFFFFF");
    int secondaryColor = Color.parseColor("#FFFFFF");

    @Override
    protected final int getDisplayCount(List<PublishProductItemDto> itemList) {
        // Every item in the list counts as displayed; no cap is applied here.
        return itemList.size();
    }

    @Override
    protected final int getMinCount() {
        // Minimum item count reported to the base class.
        return 2;
    }

    @Override
    protected final int getStyleType() {
        // Style 2 for the scroll_font_horizontal_type layout and 0 for every other layout name.
        return getLayoutName().equals("scroll_font_horizontal_type") ? 2 : 0;
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected final boolean isLocalCard() {
        return false;
    }

    /**
     * Inflates the card, wires a horizontal LinearLayoutManager and the adapter, and builds three
     * image option sets; it also registers the card with ActivityUtil and adds it as an
     * ExposureManager listener, so each call adds one more listener registration.
     */
    @Override
    public final View inflateCardView(LayoutInflater inflater, ViewGroup cardParent) {
        View rootView = inflater.inflate(R.layout.card_must_see_subscribe, cardParent, false);

        // The adapter receives this card and the layout name, so the same subclass choice drives
        // both the item layout and getStyleType.
        scrollAdapter = new HorizontalScrollAdapter(cardParent.getContext(), this, getLayoutName());
        discTitle = rootView.findViewById(R.id.tv_disc_title);
        title = rootView.findViewById(R.id.tv_title);
        moreArrowText = rootView.findViewById(R.id.tv_more_arrow);
        subscribeButton = rootView.findViewById(R.id.bt_must_see_subscribe);
        newBadge = rootView.findViewById(R.id.bt_must_see_new);
        titleImage = rootView.findViewById(R.id.title_img);
        cardHead = rootView.findViewById(R.id.rl_card_head);
        moreArrowImage = rootView.findViewById(R.id.iv_more_arrow);
        rootLayout = rootView.findViewById(R.id.rl_root);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        moreArrowLayout = rootView.findViewById(R.id.ll_more_arrow);
        closeButton = rootView.findViewById(R.id.iv_close);
        tipLayout = rootView.findViewById(R.id.rl_tip);
        // The app context is enough for a layout manager; the list runs horizontally and is not
        // reversed, and the inherited layout direction lets right-to-left layouts follow the
        // parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtil.getAppContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        recyclerView.setLayoutManager(layoutManager);
        ActivityUtil.register(this);

        // Fixed size lets RecyclerView skip measuring itself again when only item content changes.
        recyclerView.setHasFixedSize(true);
        // Guarded so the 6dp spacing is added once even if this method runs again on the same
        // instance; a second decoration would double the gaps between items.
        if (spaceDecoration == null) {
            spaceDecoration = new SpaceItemDecoration(DensityUtil2.dpToPx(6.0));
            recyclerView.addItemDecoration(spaceDecoration);
        }
        recyclerView.setAdapter(scrollAdapter);

        cardView = rootView;

        // Each option set is built once per instance, so item sizes come from the screen width
        // seen at the first inflation and are not recomputed on later calls.
        if (threeColumnImageOptions == null) {
            // Screen width minus 60dp split into three; at 1080px width and 3x density: (1080 -
            // 180) / 3 = 300px wide, and 300 * 16 / 9 = 533.3, rounded to 533px tall.
            itemWidth = Math.round((ScreenUtil.screenWidth - DensityUtil2.dpToPx(60.0)) / 3f);
            threeItemHeight = Math.round(itemWidth * 16 / 9f);
            // Three-column options fix the width and pass 0 for the height, with fit-center
            // rounded corners and no border, for theme previews.
            threeColumnImageOptions = new ImageOptions.Builder()
                    .setDefaultImage(R.drawable.default_loading_view).setAnimated(false)
                    .setRoundCornerOptions(new RoundCornerOptions.Builder(7.67f).setCornerFlags(15).setFitCenter(true).setShowBorder(false).build())
                    .setSize(itemWidth, 0).build();
        }

        if (twoColumnImageOptions == null) {
            // Same margins split into two: (1080 - 180) / 2 = 450px in the example above; used for
            // font items.
            twoFontItemWidth = Math.round((ScreenUtil.screenWidth - DensityUtil2.dpToPx(60.0)) / 2f);
            twoColumnImageOptions = new ImageOptions.Builder()
                    .setDefaultImage(R.drawable.default_loading_view).setAnimated(false)
                    .setRoundCornerOptions(new RoundCornerOptions.Builder(7.67f).setCornerFlags(15).build())
                    .setSize(twoFontItemWidth,0).build();
        }

        // Title image options use the fixed 90dp width rather than a screen-derived one.
        if (defaultImageOptions2 == null) {
            defaultImageOptions2 = new ImageOptions.Builder()
                    .setDefaultImage(R.drawable.default_loading_view).setAnimated(false)
                    .setRoundCornerOptions(new RoundCornerOptions.Builder(7.67f).setCornerFlags(15).build())
                    .setSize(defaultImageWidth,0).build();
        }


        ExposureManager.getInstance().addListener(this);
        return rootView;
    }

    @Override
    public final void bindData(BaseCard cardDto, BizManager bizManager, Bundle cardBundle) {
        // super.bindData runs before the validity check, so the base class sees every card even
        // when this method returns early.
        super.bindData(cardDto, bizManager, cardBundle);
        if (!isValidCard(cardDto)) {
            return;
        }
        MustSeeCardDto mustSeeCardDto = (MustSeeCardDto) cardDto;
        List<PublishProductItemDto> itemList = mustSeeCardDto.getItems();
        // With no items, nothing below runs, so the header keeps whatever the previously bound dto
        // left in it.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        // Stored before the rest of the binding; SubscribeCallback later compares it with
        // sourceType to choose between the dialog fragment and a toast.
        bundleTag = cardBundle.getInt(fragmentTagKey);
        bindCard(cardDto, bizManager);
        currentDto = mustSeeCardDto;
        // Color.parseColor throws IllegalArgumentException on a malformed string, so the dto's
        // start, end and theme colors must all be valid color strings for binding to finish.
        int startColor = Color.parseColor(currentDto.getStartColor());
        int endColor = Color.parseColor(currentDto.getEndColor());
        primaryColor = Color.parseColor(currentDto.getThemeColor());
        subscribeStatus = currentDto.getSubscribeStatus();
        sourceId = currentDto.getSourceId();
        columnId = currentDto.getColumnId();
        ImageLoadHelper.loadImage(UrlUtil.buildImageUrl(currentDto.getTitleImage()), titleImage, defaultImageOptions2);
        title.setText(currentDto.getTitle());
        discTitle.setText(currentDto.getSubTitle());
        // mutate gives this drawable its own state, so the color filter does not tint other views
        // using the same arrow resource.
        Drawable drawable = ThemeApp.instance.getResources().getDrawable(R.drawable.detail_title_arrow);
        drawable.mutate().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        moreArrowImage.setImageDrawable(drawable);
        // When setItems returns true the adapter is set on the RecyclerView again;
        // notifyDataSetChanged runs in either case.
        if (scrollAdapter.setItems(itemList)) {
            recyclerView.setAdapter(scrollAdapter);
        }
        scrollAdapter.notifyDataSetChanged();
        // BOTTOM_TOP puts startColor at the bottom and endColor at the top; the 30px radius rounds
        // the whole card background.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor, endColor});
        gradientDrawable.setCornerRadius(30f);
        rootLayout.setBackground(gradientDrawable);
        recyclerView.setTag(R.id.tag_card_purchase_helper, cardAction);

        // Status 1 shows the subscribed look and also records SUBSCRIBED as the device-wide
        // status; any other value shows the subscribe look.
        if (subscribeStatus == 1) {
            applySubscribedStyle(primaryColor, subscribeButton);
            if (DeviceUtil2.getSubscribeStatus() != DeviceUtil2.SubscribeStatus.SUBSCRIBED) {
                DeviceUtil2.setSubscribeStatus(DeviceUtil2.SubscribeStatus.SUBSCRIBED);
            }
        } else {
            applySubscribeStyle(primaryColor, subscribeButton);
        }
        moreArrowText.setTextColor(primaryColor);
        // Only a new flag of exactly 1 shows the badge; every other value hides it, which also
        // clears a badge left by an earlier dto.
        if (currentDto.getNewFlag() == 1) {
            newBadge.setVisibility(View.VISIBLE);
            newBadge.setText(ThemeApp.instance.getResources().getString(R.string.str_put_new));
        } else {
            newBadge.setVisibility(View.GONE);
        }

        // The click listener goes on the button's inner child, and the child, not the outer bar
        // view, carries the tags set below.
        subscribeButton.getButtonChild().setOnClickListener(this);
        ViewHelper.attach(subscribeButton, cardView);
        // Without an action parameter the header is not clickable and the more-arrow is hidden,
        // because the header click would have no target to jump to.
        if (currentDto.getActionParam() != null) {
            cardHead.setOnClickListener(this);
            ViewHelper.attach(cardHead, cardView);
            moreArrowLayout.setVisibility(View.VISIBLE);
        } else {
            cardHead.setOnClickListener(null);
            moreArrowLayout.setVisibility(View.GONE);
        }
        // handleClick and buildStatContext read these four tags back; their casts to Integer
        // expect the key, code and position stored here as boxed ints.
        cardHead.setTag(R.id.tag_card_dto, currentDto);
        cardHead.setTag(R.id.tag_cardId, cardDto.getKey());
        cardHead.setTag(R.id.tag_cardCode, cardDto.getCode());
        cardHead.setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());

        subscribeButton.getButtonChild().setTag(R.id.tag_card_dto, currentDto);
        subscribeButton.getButtonChild().setTag(R.id.tag_cardId, cardDto.getKey());
        subscribeButton.getButtonChild().setTag(R.id.tag_cardCode, cardDto.getCode());
        subscribeButton.getButtonChild().setTag(R.id.tag_cardPos, cardDto.getOrgCardPos());

        // The tip state from DeviceUtil2 drives a one-time tip: 1 means closed for good, 0 means
        // shown on the page whose adapter hash is stored, and -1 means not yet shown. Example:
        // state -1 and this card is the first must-see card, so the tip shows and state 0 plus
        // this adapter's hash are saved; a page with another adapter then fails the hash test and
        // hides it.
        if (cardDto != null && bizManager != null) {
            int first = DeviceUtil2.getTipState();   //显示标记
            int hashCode = DeviceUtil2.getTipPageHash();  //之前当前页面必播卡片hashCode标记
            if (first == 1) {
                tipLayout.setVisibility(View.GONE);
            } else if ((hashCode != bizManager.getCardAdapter().hashCode() && first == 0) || findFirstMustSeePosition() != cardDto.getOrgCardPos()) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(this);
                // Only the first showing records state and page hash; later binds on the same page
                // leave them as they are.
                if (first == -1) {
                    DeviceUtil2.setTipState(0);
                    DeviceUtil2.setTipPageHash(bizManager.getCardAdapter().hashCode());
                }
            }
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the adapter's cards in list order and returns the original position of the first
     * MustSeeCardDto whose position is below the last index, or the last index when none
     * qualifies; a null or empty list gives 0. Example: five cards with must-see cards at
     * positions 2 and 3 returns 2; with none it returns 4.
     */
    private int findFirstMustSeePosition() {
        List<BaseCard> list = bizManager.getCardAdapter().getCardList();
        if (null == list || list.size() == 0) {
            return 0;
        }
        int firstPos = list.size() - 1;
        for (BaseCard cardDto2 : list) {
            if ((cardDto2 instanceof MustSeeCardDto) && cardDto2.getOrgCardPos() < firstPos) {
                firstPos = cardDto2.getOrgCardPos();
                break;
            }
        }
        return firstPos;
    }

    /**
     * Unsubscribed look: the subscribe label in white on a rounded rect of primaryColor; the call
     * differs from applySubscribedStyle only in its second argument (1 here, 0.1f there) and the
     * text color.
     */
    private static void applySubscribeStyle(int primaryColor, SubscribeProgessBarView button) {
        if (null == button) {
            return;
        }
        button.getButtonChild().setText(ThemeApp.instance.getResources().getString(R.string.str_subscribe));
        button.getButtonChild().setBackground(DrawableFactory.createRoundRect(primaryColor, 1, DensityUtil2.dpToPx(5.66d)));
        button.getButtonChild().setTextColor(Color.WHITE);
    }

    /**
     * Subscribed look: the subscribed label drawn in primaryColor on the rounded rect; a null
     * button is ignored in both style helpers.
     */
    private static void applySubscribedStyle(int primaryColor, SubscribeProgessBarView button) {
        if (null == button) {
            return;
        }
        button.getButtonChild().setText(ThemeApp.instance.getResources().getString(R.string.str_subscribed));
        button.getButtonChild().setBackground(DrawableFactory.createRoundRect(primaryColor, 0.1f, DensityUtil2.dpToPx(5.66d)));
        button.getButtonChild().setTextColor(primaryColor);
    }

    // except = true keeps the click aspect from filtering repeated taps here; the handler filters per view itself
    @Override
    @Click(except = true)
    @SuppressLint("ResourceType")
    public void onClick(View view) {
        handleClick(this, view);
    }

    /**
     * Dispatches by view id: the subscribe button, the tip close button and the card header are
     * handled here, and any other id goes to the base class onClick.
     */
    private void handleClick(BaseMustSeeScrollCard card, View view) {
        int i = view.getId();
        if (i == R.id.bt_must_see_subscribe) {
            // Repeated taps are filtered per view here, since the onClick annotation opts out of
            // the aspect's filtering.
            if (ClickFilter.isDoubleClick(view)) {
                return;
            }
            // Checked before login so an offline tap only shows a toast and never opens a login
            // flow.
            if (!NetworkUtil2.isNetworkAvailable(ThemeApp.instance)) {
                ToastUtil2.showMessage(R.string.has_no_network);
                return;
            }
            // The rest runs in the login callback, possibly after a login screen, so currentDto is
            // checked again there rather than trusted from the tap.
            AccountManager.getInstance().checkLogin(view.getContext(), new AccountManager.LoginCheckCallback() {
                @Override
                public void onLoginResult(boolean hasLogin) {
                    if (hasLogin) {
                        if (currentDto == null) {
                            return;
                        }
                        // Exposure is sent before any dialog is shown or request is made in this
                        // path.
                        if (bizManager != null) {
                            if (bizManager.getExposureHelper() != null) {
                                bizManager.getExposureHelper().sendExposure();
                            }
                        }
                        // Subscribed: unsubscribing needs confirmation. The dialog is built once
                        // and cached, so its listeners keep the view captured on the first tap;
                        // later taps only show it again, and a tap while it is showing does
                        // nothing.
                        if (currentDto.getSubscribeStatus() == 1) {
                            subscribeButton.setProgressColors(UIUtil.alphaColor(primaryColor, 0.15f), primaryColor);
                            if (view != null) {
                                if (null != confirmDialog) {
                                    if (!confirmDialog.isShowing()) {
                                        reportDialogEvent(view, "dialog_type", "4", "1277");
                                        confirmDialog.show();
                                    }
                                } else {
                                    reportDialogEvent(view, "dialog_type", "4", "1277");
                                    // The first listener starts the progress bar and sends the
                                    // unsubscribe request through getTagCardDto; both listeners
                                    // report under dialog type 4 with their own event id and
                                    // dismiss the dialog.
                                    confirmDialog = DialogUtil.showConfirmDialog(view.getContext(), ThemeApp.instance.getResources().getString(R.string.srt_sure_not_substribe),
                                            ThemeApp.instance.getResources().getString(R.string.srt_do_not_substribe),
                                            ThemeApp.instance.getResources().getString(R.string.str_continue_sub),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    subscribeButton.startProgress();
                                                    getTagCardDto(view);
                                                    reportDialogEvent(view, "dialog_type", "4", "1275");
                                                    dialog.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    reportDialogEvent(view, "dialog_type", "4", "1276");
                                                    dialog.dismiss();
                                                }
                                            });
                                }
                            }
                        } else {
                            // Not subscribed: the app's own notification switch is checked first,
                            // then the system one; either being off shows a dialog offering the
                            // matching settings screen and sends no request.
                            subscribeButton.setProgressColors(translucentColor, secondaryColor);
                            boolean isAppNotificationOff = NotificationUtil.isNotificationOff("application", view.getContext());
                            if (isAppNotificationOff) {
                                reportDialogEvent(view, "dialog_type", "2", "1277");
                                DialogUtil.showConfirmDialog(view.getContext(), ThemeApp.instance.getResources().getString(R.string.str_please_start_app_msg_natificate),
                                        ThemeApp.instance.getResources().getString(R.string.cancel),
                                        ThemeApp.instance.getResources().getString(R.string.str_go_start),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                reportDialogEvent(view, "dialog_type", "2", "1276");
                                                dialog.dismiss();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // FLAG_ACTIVITY_NEW_TASK lets the settings screen
                                                // start even when the view's context is not an
                                                // activity.
                                                Intent intent = new Intent(view.getContext(), MessageAndRecommendationSettingActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                view.getContext().startActivity(intent);
                                                reportDialogEvent(view, "dialog_type", "2", "1275");
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                boolean isSysNotificationOff = NotificationUtil.isNotificationOff("sys", view.getContext());
                                if (isSysNotificationOff) {
                                    reportDialogEvent(view, "dialog_type", "3", "1277");
                                    DialogUtil.showConfirmDialog(view.getContext(), ThemeApp.instance.getResources().getString(R.string.str_please_start_sys_msg_natificate),
                                            ThemeApp.instance.getResources().getString(R.string.cancel),
                                            ThemeApp.instance.getResources().getString(R.string.str_go_start),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    reportDialogEvent(view, "dialog_type", "3", "1276");
                                                    dialog.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    NotificationUtil.openNotificationSettings(view.getContext());
                                                    reportDialogEvent(view, "dialog_type", "3", "1275");
                                                    dialog.dismiss();
                                                }
                                            });
                                } else {
                                    // Both switches are known to be on in this branch, so the test
                                    // always passes; it starts the progress bar and sends the
                                    // subscribe request.
                                    if (!isAppNotificationOff && !isSysNotificationOff) {
                                        subscribeButton.startProgress();
                                        getTagCardDto(view);
                                    }

                                }
                            }

                        }
                    } else {
                        // Not logged in: a token login starts and this tap ends there; the
                        // subscribe action is not retried here after login.
                        AccountManager.getInstance().loginWithToken(ThemeApp.instance, "29");
                    }
                }
            });
        } else if (i == R.id.iv_close) {
            // Tip state 1 makes every later bindData hide the tip, and closeClicked is set for all
            // instances.
            card.tipLayout.setVisibility(View.GONE);
            DeviceUtil2.setTipState(1);
            closeClicked = true;
        } else if (i == R.id.rl_card_head) {
            if (ClickFilter.isDoubleClick(view)) {
                return;
            }
            if (card.bizManager != null) {
                if (card.bizManager.getExposureHelper() != null) {
                    card.bizManager.getExposureHelper().sendExposure();
                }
            }
            // Reads the tags bindData set on the header; the unboxing casts would throw if
            // bindData had not tagged this view.
            MustSeeCardDto cardDto = (MustSeeCardDto) view.getTag(R.id.tag_card_dto);
            int cardId = (Integer) view.getTag(R.id.tag_cardId);
            int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
            int pos = (Integer) view.getTag(R.id.tag_cardPos);
            // The same StatContext, with odsId and the column id added, is used for event 308 and
            // passed to ActionRouter.jump, so the destination receives this card's source
            // information.
            StatContext statContext = card.bizManager.createStatContext(cardId, cardCode, pos, -1, null);
            statContext.mSrc.odsId = card.odsId;
            statContext.mSrc.column_id = cardDto.getColumnId();
            StatUtil.onEvent("10003", "308", statContext.map());
            LogUtil2.debug("MustSeeScrollCard", "OapsJumper, jumpParams = " + cardDto.getActionParam());
            ActionRouter.jump(view.getContext(), cardDto.getActionParam(), cardDto.getTitle(), statContext);
        } else {
            super.onClick(view);
        }
    }

    /**
     * Reports a dialog stat under category 10005 with the given dialog id; any Throwable from
     * building or sending is caught and logged, so a stat failure never interrupts the dialog
     * flow.
     */
    private void reportDialogEvent(View view, String key, String value, String dialogId) {
        if (null == view) {
            return;
        }
        try {
            StatContext statContext = buildStatContext(view, key, value);
            if (null == statContext) {
                return;
            }
            StatUtil.onEvent("10005", dialogId, statContext.map());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil2.debug("MustSeeScrollCard", "startDialogEvent key = " + key + "   value= " + value + ", error = " + throwable.getStackTrace().toString());
        }
    }

    @NotNull
    private StatContext buildStatContext(View view, String key, String value) {
        // A null view gives a copy of the manager's base stat context without card fields or the
        // key/value pair.
        if (null == view) {
            return new StatContext(bizManager.statContext);
        }
        // Reads the tags bindData stored on the view, so only the subscribe button child or the
        // header can serve as the view here.
        MustSeeCardDto cardDto = (MustSeeCardDto) view.getTag(R.id.tag_card_dto);
        int cardId = (Integer) view.getTag(R.id.tag_cardId);
        int cardCode = (Integer) view.getTag(R.id.tag_cardCode);
        int pos = (Integer) view.getTag(R.id.tag_cardPos);
        StatContext statContext = bizManager.createStatContext(cardId, cardCode, pos, -1, null);
        statContext.mSrc.odsId = odsId;
        Map<String, String> map = new HashMap<>();
        // The key/value pair goes into the current page's others map only when both are non-empty;
        // otherwise the map stays empty.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
        statContext.mSrc.column_id = cardDto.getColumnId();
        statContext.mCurPage.others = map;
        return statContext;
    }

    /**
     * Sends the subscribe or unsubscribe request for the bound dto's columnId and sourceId; the
     * callback captures currentDto now, so a rebind before the reply arrives can be detected.
     */
    protected final void getTagCardDto(View view) {
        // 2 cancels an existing subscription, 1 subscribes
        final int action = currentDto.getSubscribeStatus() == 1 ? 2 : 1;
        LogUtil2.debug("MustSeeScrollCard", "reportPayResult, responseDto = aaa  " + action + "     " + columnId + "    " + sourceId);
        TransactionTag tag = null;
        // A context that is itself a TransactionTag becomes the request tag; any other context
        // leaves the tag null.
        if (view.getContext() instanceof TransactionTag) {
            tag = (TransactionTag) view.getContext();
        }
        new NetRequest(ThemeApp.instance).subscribe(tag, action, columnId, sourceId, new SubscribeCallback(currentDto, subscribeButton, view));
    }

    /**
     * True when resourceId differs from the long "id" parameter of the dto's action URI; an empty
     * action parameter maps to -1, and with no dto the event is treated as different and ignored.
     * Example: action id 123 and resourceId 123 give false, so the event applies.
     */
    private boolean isDifferentResource(int resourceId) {
        if (currentDto == null ) {
            return true;
        }
        long actionResourceID = TextUtils.isEmpty(currentDto.getActionParam()) ? -1 : UriParamHelper.getLongParam(Uri.parse(currentDto.getActionParam()), "id");
        return resourceId != actionResourceID;
    }

    /**
     * Applies a subscribe announced with resourceId when it matches this card: marks the dto 1,
     * records SUBSCRIBED device-wide and restyles the button.
     */
    @Override
    public final void onSubscribed(int resourceId) {
        if (isDifferentResource(resourceId)) {
            return;
        }
        currentDto.setSubscribeStatus(1);
        if (DeviceUtil2.getSubscribeStatus() != DeviceUtil2.SubscribeStatus.SUBSCRIBED) {
            DeviceUtil2.setSubscribeStatus(DeviceUtil2.SubscribeStatus.SUBSCRIBED);
        }
        applySubscribedStyle(primaryColor, subscribeButton);
        DeviceUtil2.setSubscribeStatus(DeviceUtil2.SubscribeStatus.SUBSCRIBED);

    }

    /**
     * Applies an unsubscribe announced with a matching resourceId: marks the dto 2 and restores
     * the subscribe look; the device-wide status is not changed here.
     */
    @Override
    public final void onUnsubscribed(int resourceId) {
        if (isDifferentResource(resourceId)) {
            return;
        }
        currentDto.setSubscribeStatus(2);
        applySubscribeStyle(primaryColor, subscribeButton);

    }

    /**
     * Refreshes install progress on item views currently attached to the RecyclerView whose bound
     * product has the download's package name; items not attached get their state from
     * bindProductItem when bound again.
     */
    @Override
    public final void onDownloadUpdate(DownloadInfoData downloadInfoData) {

        if (null == downloadInfoData || downloadInfoData.packageName == null) {
            return;
        }

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ThemeFontItem) {
                BasePaidResView itemView = createItemView((ThemeFontItem) child);
                if (itemView != null && itemView.installProgress != null) {
                    Object dtoObj = itemView.installProgress.getTag(R.id.tag_card_dto);
                    if (dtoObj instanceof PublishProductItemDto) {
                        if (downloadInfoData.packageName.equals(((PublishProductItemDto) dtoObj).getPackageName())) {
                            bindDownloadState(((PublishProductItemDto) dtoObj), itemView.installProgress, downloadInfoData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Subclasses wrap a ThemeFontItem child in the BasePaidResView type they use; a null result
     * makes bindProductItem and onDownloadUpdate skip that child.
     */
    public abstract BasePaidResView createItemView(ThemeFontItem card);

    /**
     * Handles the reply to one subscribe request. cardDto is the dto bound when the request went
     * out; if the card now shows another dto, only ExposureManager is notified, so this card's
     * button is not restyled with another card's result.
     */
    public final class SubscribeCallback implements NetCallback {

        private MustSeeCardDto cardDto;
        private SubscribeProgessBarView subscribeBar;
        private View anchorView;

        public SubscribeCallback(MustSeeCardDto cardDto, SubscribeProgessBarView subscribeBar, View anchorView) {
            this.cardDto = cardDto;
            this.subscribeBar = subscribeBar;
            this.anchorView = anchorView;
        }

        @Override
        public void onResponse(Object response) {
            // Code 1 is handled as a completed subscribe, 2 as a completed unsubscribe and 5 as a
            // login request; a null reply or any other code ends with the failure toast.
            ResponseDto dto1 = (ResponseDto) response;
            // Progress stops on the card's current button field even when the reply belongs to a
            // dto no longer bound.
            subscribeButton.stopProgress();
            if (dto1 != null) {
                LogUtil2.debug("MustSeeScrollCard", "reportPayResult, responseDto = " + dto1.toString() + "     " + dto1.getCode() + "    " + dto1.getBody());
                if (dto1.getCode() == 1) {
                    if (DeviceUtil2.getSubscribeStatus() != DeviceUtil2.SubscribeStatus.SUBSCRIBED) {
                        DeviceUtil2.setSubscribeStatus(DeviceUtil2.SubscribeStatus.SUBSCRIBED);
                    }
                    if (cardDto != null && currentDto != cardDto) {
                        // Resource id from the captured dto's action parameter, -1 when it is
                        // empty; cards matching that id update through onSubscribed.
                        int resId = (int) (cardDto == null ? -1 : (TextUtils.isEmpty(cardDto.getActionParam()) ? -1 : UriParamHelper.getLongParam(Uri.parse(cardDto.getActionParam()), "id")));
                        ExposureManager.getInstance().notifySubscribed(resId);
                        return;
                    }
                    applySubscribedStyle(primaryColor, subscribeBar);
                    if (anchorView != null) {
                        try {
                            // opt_type 1 marks a successful subscribe under event 1278; the other
                            // paths use 3 for a successful unsubscribe and 4 or 2 for failures.
                            StatContext statContext = buildStatContext(anchorView, "opt_type", "1");
                            if (null != statContext) {
                                StatUtil.onEvent("2024", "1278", statContext.map());
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            LogUtil2.debug("MustSeeScrollCard", "startDialogEvent " + "key = " + "opt_type" + "   value= " + "1" + ", error = " + throwable.getStackTrace().toString());
                        }
                    }
                    DeviceUtil2.setSubscribeStatus(DeviceUtil2.SubscribeStatus.SUBSCRIBED);
                    if (cardDto != null) {
                        cardDto.setSubscribeStatus(1);
                    }
                    // hasShownSubscribeDialog gates the dialog fragment and the flag is set right
                    // after it shows, so later successes show the toast; the anchor's context is
                    // cast to Activity to reach its fragment manager.
                    boolean isSubscribed = DeviceUtil2.hasShownSubscribeDialog();
                    if (bundleTag != sourceType && !isSubscribed && anchorView != null) {
                        MustSeeSubscribeDialogFragment mustSeeFragment = new MustSeeSubscribeDialogFragment();
                        mustSeeFragment.setStatContext(bizManager.statContext, (int) (cardDto == null ? -1 : (TextUtils.isEmpty(cardDto.getActionParam()) ? -1 : UriParamHelper.getLongParam(Uri.parse(cardDto.getActionParam()), "id"))));
                        mustSeeFragment.show(((Activity) anchorView.getContext()).getFragmentManager(), "MustSeeSubscribeDialogFragment");
                        DeviceUtil2.setShownSubscribeDialog(true);
                    } else {
                        ToastUtil2.showText(ThemeApp.instance.getResources().getString(R.string.str_subscribe_succ));
                    }
                    int resId = (int) (cardDto == null ? -1 : (TextUtils.isEmpty(cardDto.getActionParam()) ? -1 : UriParamHelper.getLongParam(Uri.parse(cardDto.getActionParam()), "id")));
                    ExposureManager.getInstance().notifySubscribed(resId);
                    return;
                } else if (dto1.getCode() == 2) {
                    // The cancel toast shows even when the card has since been bound to another
                    // dto.
                    ToastUtil2.showText(ThemeApp.instance.getResources().getString(R.string.str_cancle_subscribe_succ));
                    if (cardDto != null && currentDto != cardDto) {
                        int resId = (int) (cardDto == null ? -1 : (TextUtils.isEmpty(cardDto.getActionParam()) ? -1 : UriParamHelper.getLongParam(Uri.parse(cardDto.getActionParam()), "id")));
                        ExposureManager.getInstance().notifyUnsubscribed(resId);
                        return;
                    }
                    applySubscribeStyle(primaryColor, subscribeBar);
                    if (anchorView != null) {
                        try {
                            StatContext statContext = buildStatContext(anchorView, "opt_type", "3");
                            if (null != statContext) {
                                StatUtil.onEvent("2024", "1278", statContext.map());
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            LogUtil2.debug("MustSeeScrollCard", "startDialogEvent " + "key = " + "opt_type" + "   value= " + "3" + ", error = " + throwable.getStackTrace().toString());
                        }
                    }
                    // The captured dto, not currentDto, gets status 2, which here is the same
                    // object.
                    if (cardDto != null) {
                        cardDto.setSubscribeStatus(2);
                    }
                    int resId = (int) (cardDto == null ? -1 : (TextUtils.isEmpty(cardDto.getActionParam()) ? -1 : UriParamHelper.getLongParam(Uri.parse(cardDto.getActionParam()), "id")));
                    ExposureManager.getInstance().notifyUnsubscribed(resId);

                    return;
                } else if (dto1.getCode() == 5) {
                    // Code 5 starts a token login and returns before the failure toast.
                    AccountManager.getInstance().loginWithToken(ThemeApp.instance, null);
                    return;
                }
            }
            ToastUtil2.showText(ThemeApp.instance.getResources().getString(R.string.str_subscribe_fail));
        }

        @Override
        public void onError(int netState) {
            LogUtil2.debug("MustSeeScrollCard", "reportPayResult, netState = " + netState);
            ToastUtil2.showText(ThemeApp.instance.getResources().getString(R.string.str_subscribe_fail));

            if (currentDto.getSubscribeStatus() == 1) {
                if (anchorView != null) {
                    try {
                        StatContext statContext = buildStatContext(anchorView, "opt_type", "4");
                        if (null != statContext) {
                            StatUtil.onEvent("2024", "1278", statContext.map());
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtil2.debug("MustSeeScrollCard", "startDialogEvent " + "key = " + "opt_type" + "   value= " + "4" + ", error = " + throwable.getStackTrace().toString());
                    }
                }
            } else {
                if (anchorView != null) {
                    try {
                        StatContext statContext = buildStatContext(anchorView, "opt_type", "2");
                        if (null != statContext) {
                            StatUtil.onEvent("2024", "1278", statContext.map());
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtil2.debug("MustSeeScrollCard", "startDialogEvent " + "key = " + "opt_type" + "   value= " + "2" + ", error = " + throwable.getStackTrace().toString());
                    }
                }

            }
            subscribeButton.stopProgress();

        }
    }


    /**
     * Sizes, styles and fills one item view. Width comes from itemWidth, or the two-column width
     * for font items; font items cycle through six backgrounds, while theme items get a
     * fixed-ratio preview and hide price, tag, favorite and info views.
     */
    @Override
    public final void bindProductItem(View theme, Object product, int positiion) {
        PublishProductItemDto publishProductItemDto = (PublishProductItemDto) product;
        if (theme instanceof ThemeFontItem) {

            BasePaidResView itemView = createItemView((ThemeFontItem) theme);
            if (itemView != null) {
                if (itemView != null) {
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (itemView instanceof TwoFontItemView) {
                        // (screen width - 60dp) / 2, the same formula as twoFontItemWidth: 450px
                        // at 1080px width and 3x density.
                        itemWidth = Math.round((ScreenUtil.screenWidth - DensityUtil2.dpToPx(6 * 10.0)) / 2f);
                    }
                    params.width = itemWidth;
                    itemView.setLayoutParams(params);
                }
                if (publishProductItemDto != null) {
                    cardView.setTag(R.id.tag_card_purchase_helper, cardAction);
                    itemView.previewView.setTag(card.getViewTag());
                    if (null != card && (card instanceof MustSeeCardDto)) {
                        MustSeeCardDto cardDto = (MustSeeCardDto) card;
                        // The card's column id is copied into the product's ext values under
                        // column_id before bindView runs.
                        if (!TextUtils.isEmpty(cardDto.getColumnId()) && null != publishProductItemDto) {
                            publishProductItemDto.setExtValue("column_id", cardDto.getColumnId());
                        }
                    }
                    itemView.bindView(this, card, publishProductItemDto, positiion);

                    boolean isFont = itemView instanceof TwoFontItemView;
                    if (isFont) {
                        View twoBgView = itemView.backgroundView;
                        // Position modulo 6 picks the background, so the six drawables repeat;
                        // position 7 gives 1 and font_bkg_two.
                        int position = positiion % 6;
                        int bgRsc = R.drawable.font_bkg_one;
                        switch (position) {
                            case 0:
                                bgRsc = R.drawable.font_bkg_one;
                                break;
                            case 1:
                                bgRsc = R.drawable.font_bkg_two;
                                break;
                            case 2:
                                bgRsc = R.drawable.font_bkg_three;
                                break;
                            case 3:
                                bgRsc = R.drawable.font_bkg_four;
                                break;
                            case 4:
                                bgRsc = R.drawable.font_bkg_five;
                                break;
                            case 5:
                                bgRsc = R.drawable.font_bkg_six;
                                break;
                        }
                        twoBgView.setBackgroundResource(bgRsc);
                    }
                    boolean isTheme = itemView instanceof ThreeThemeItemView;
                    if (isTheme) {
                        View preview = itemView.previewView;
                        if (preview != null) {
                            ViewGroup.LayoutParams layoutParams = preview.getLayoutParams();
                            // Theme previews use the three-column width and the 16:9 height
                            // computed in inflateCardView.
                            layoutParams.height = threeItemHeight;
                            layoutParams.width = itemWidth;
                            preview.setLayoutParams(layoutParams);
                        }
                        itemView.priceView.setVisibility(View.GONE);
                    }
                    // Local product info is looked up by the master id as a string, so the install
                    // progress shows the state already held on the device.
                    LocalProductInfo localProductInfo = LocalProductManager.getInstance().getProductInfo(String.valueOf(publishProductItemDto.getMasterId()));
                    bindInstallProgress(itemView.installProgress, localProductInfo, publishProductItemDto);
                    itemView.applyFontColor(publishProductItemDto, fontColor, hasFontColor);
                    // Font items use the two-column image options and all other items the
                    // three-column ones.
                    if (isFont) {
                        bindResView(theme.getContext(), publishProductItemDto, itemView, twoColumnImageOptions);
                    } else {
                        bindResView(theme.getContext(), publishProductItemDto, itemView, threeColumnImageOptions);
                    }
                    // Theme items hide these after bindView and bindResView, so those calls cannot
                    // make them visible again.
                    if (isTheme) {
                        itemView.tagView.setVisibility(View.GONE);
                        itemView.favoriteView.setVisibility(View.GONE);
                        itemView.infoView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
