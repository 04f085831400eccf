/*
 * Shows a product's price area with VIP pricing and a join-VIP guide, and stays hidden until a
 * product is bound and a VIP state is known. bind stores the product, details and stat info, then
 * either renders at once or waits for the VipUserManager callback; refreshVipState re-reads the
 * state through the same kind of callback. updatePriceViews makes the view visible, works out the
 * regular, VIP and discounted prices, picks one of three renderers by product type and user
 * status, then sets margins. Clicks on the guide report a stat and start the VIP purchase; colors
 * follow the page's FontDetailColorManager, and in dark mode an animation event slides the view
 * in.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.AnimationManager;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.text.NumberFormat;
import java.util.Map;

public class PriceAndVipView extends LinearLayout implements View.OnClickListener, FontDetailColorManager.ColorChangeListener, AnimationManager.AnimationListener {
    /**
     * Set only in bind when the color mode is dark; onEvent plays the slide-in only while this is
     * non-null.
     */
    private AnimationManager vipManager;
    private PublishProductItemDto productItem;
    private ProductDetailsInfo productDetails;
    private StatParams pageStatInfo;
    /**
     * Chosen by showNormalPrices as "0", "2" or "3" and used as res_operation_type in stats;
     * onClick adds it only when it is non-empty, so before any normal-price render the field is
     * left out.
     */
    private String behaviorType;
    /**
     * Last value read from VipUserManager.getCurrentVipState(); updatePriceViews compares it with
     * VIP to decide the branch.
     */
    private int vipState;

    //价格区域部分布局
    private TextView priceView;
    private TextView firstTagView;
    private TextView secondTagView;
    private LinearLayout priceBar;

    //vip价格区域部分布局
    private TextView vipPriceView;
    private TextView vipOriginPriceView;
    private TextView vipTagView;
    private RelativeLayout vipPriceBar;

    //vip引导部分布局
    private LinearLayout vipGuideBar;
    private TextView vipGuideTextView;
    private TextView joinVipButton;
    private FontDetailColorManager styleManager;

    public PriceAndVipView(Context context) {
        this(context, null);
    }

    public PriceAndVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates price_vip_layout and attaches it to this view, looks up the child views, then
     * listens for color changes on the manager for the host activity's page tag, or an empty tag
     * when the context is not an AbsDetailActivity.
     */
    public PriceAndVipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.price_vip_layout, this, true);

        firstTagView = (TextView) findViewById(R.id.tag1);
        secondTagView = (TextView) findViewById(R.id.tag2);
        priceView = (TextView) findViewById(R.id.price);
        priceBar = (LinearLayout) findViewById(R.id.price_bar);

        vipPriceBar = (RelativeLayout) findViewById(R.id.vip_price_bar);
        vipPriceView = (TextView) findViewById(R.id.vip_price);
        vipOriginPriceView = (TextView) findViewById(R.id.vip_orgin_price);
        vipTagView = (TextView) findViewById(R.id.vip_tag);

        joinVipButton = (TextView) findViewById(R.id.join_vip_btn);
        vipGuideTextView = (TextView) findViewById(R.id.vip_guide_text);
        vipGuideBar = (LinearLayout) findViewById(R.id.vip_guide_bar);
        setOrientation(VERTICAL);

        styleManager = FontDetailColorManager.getInstance(getContext() instanceof AbsDetailActivity ? ((AbsDetailActivity) getContext()).getPageTag() : "");
        if (styleManager != null) {
            styleManager.addChangeListener(this);
        }
        // Stays hidden until updatePriceViews runs, so an unbound view, or one still waiting on
        // the VIP state, takes no space.
        setVisibility(GONE);
    }

    /**
     * 绑定数据
     *
     * @param item         商品数据
     * @param details      商品详情信息
     * @param pageStatInfo 点击<开通VIP>时会在PageInfo中添加behavior为2的原stat信息
     */
    public final void bind(PublishProductItemDto item, ProductDetailsInfo details, StatParams pageStatInfo) {
        // A null item leaves the view hidden and the earlier fields unchanged.
        if (item == null) {
            return;
        }
        this.pageStatInfo = pageStatInfo;
        this.productDetails = details;
        this.productItem = item;

        // In dark mode the view is moved 27dp up and registers for event 1, which onEvent answers
        // with the slide-in animation.
        if (styleManager != null && styleManager.mode == FontDetailColorManager.ColorMode.MODE_DARK) {
            vipManager = AnimationManager.getInstance(getContext() instanceof AbsDetailActivity ? ((AbsDetailActivity) getContext()).getPageTag() : "");
            if (vipManager != null) {
                setTranslationY(-DensityUtil.dpToPx(27.0));
                vipManager.addListener(this, 1);
            }
        }
        //如果当前VIP状态若是初始状态获取最新VIP状态后再次判定刷新界面
        vipState = VipUserManager.getCurrentVipState();
        // While the state is still UNKNOWN, rendering waits for the user callback, so the view stays
        // hidden until then. Each such call registers a new callback.
        if (vipState == VipUserManager.VipStatus.UNKNOWN) {
            VipUserManager.addListener(new VipUserCallback() {
                @Override
                public void onUserLoaded(VipUserDto userDto) {
                    // The state is read again from VipUserManager rather than taken from userDto.
                    vipState = VipUserManager.getCurrentVipState();
                    updatePriceViews();
                }
            }, getContext());
        } else {
            updatePriceViews();
        }
    }

    /**
     * 刷新VIP状态
     */
    public final void refreshVipState() {
        // Does nothing before bind has stored a product, because updatePriceViews reads
        // productItem; rendering here happens only when the callback fires.
        if (this.productItem != null) {
            VipUserManager.addListener(new VipUserCallback() {
                @Override
                public void onUserLoaded(VipUserDto userDto) {
                    vipState = VipUserManager.getCurrentVipState();
                    updatePriceViews();
                }
            }, getContext());
        }
    }

    /**
     * 更新价格相关布局
     */
    private void updatePriceViews() {
        // Made visible first; showLimitedPrice may hide it again when both the VIP price and the
        // price are zero.
        setVisibility(VISIBLE);

        boolean isVipProduct = ResourceUtil.isVipProduct(productItem);
        double price = productItem.getPrice();
        String goodPriceUnit = PayUtils.getCoinUnitNameWithSpace(productItem);
        boolean isVip = NetConfig.getInstance().isSupportVip();
        // vipPrice starts as the regular price and becomes the VIP display price only when VIP is
        // supported and the product is in its VIP period or free; e.g. price 6 with a VIP display
        // price of 3 gives vipPrice 3, otherwise 6.
        double vipPrice = price;
        if (isVip && (VipProductPrice.isInVipPeriod(productItem) || VipProductPrice.isFree(productItem))) {
            vipPrice = VipProductPrice.getDisplayPrice(productItem);
        }
        // When the window check below fails, newPrice equals price, so the newPrice < price test
        // in showNormalPrices fails and no discount tag is shown.
        double newPrice = productItem.getNewPrice();
        // 该资源不在正常价格有效期内，直接显示原价
        if (!NetworkUtil2.isInWindow(productItem.getStartTime(), productItem.getEndTime())) {
            newPrice = price;
        }

        // Branch order matters: a VIP-only product goes to showFreeForVip for every user, a VIP
        // user on any other product sees the VIP price, and everyone else sees normal prices with
        // the guide.
        final boolean isVipUser = vipState == VipUserManager.VipStatus.VIP;
        if (isVipProduct) {
            showFreeForVip(price, goodPriceUnit, isVipUser);
        } else if (isVipUser) {
            showLimitedPrice(vipPrice, price, goodPriceUnit);
        } else {
            showNormalPrices(price, vipPrice, newPrice, goodPriceUnit, isVip);
        }

        // Runs after the branch so the margins match the final visibility of this view and its
        // bars.
        applyMargins();
    }

    /**
     * For VIP-only products: a VIP user sees the free-for-VIP text with the original price; anyone
     * else sees the regular price with two tags and a clickable join guide, and a stat with
     * operation type 1 is sent.
     */
    private void showFreeForVip(double price, String goodPriceUnit, boolean isVipUser) {
        if (isVipUser) {
            vipPriceBar.setVisibility(VISIBLE);
            vipGuideBar.setVisibility(GONE);
            priceBar.setVisibility(GONE);

            // Listeners set by an earlier render are cleared so this state has no purchase click.
            vipGuideBar.setOnClickListener(null);
            joinVipButton.setOnClickListener(null);

            vipPriceView.setText(R.string.free_for_vip);
            vipPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The price is joined as a double, so 6 shows as "6.0" followed by the unit.
            vipOriginPriceView.setText(getResources().getString(R.string.original_price) + " " + price + goodPriceUnit);
        } else {
            vipPriceBar.setVisibility(GONE);
            vipGuideBar.setVisibility(VISIBLE);
            vipGuideBar.setOnClickListener(this);
            joinVipButton.setOnClickListener(this);
            priceBar.setVisibility(VISIBLE);
            vipGuideTextView.setText(R.string.vip_guide_for_exclusive);

            priceView.setText(price + goodPriceUnit);
            firstTagView.setVisibility(VISIBLE);
            secondTagView.setVisibility(VISIBLE);
            firstTagView.setText(R.string.free_for_vip);
            secondTagView.setText(R.string.heytap_vip_exclusive_tag);

            // With no stat info an empty StatParams is used; the stat carries behavior 0 and
            // operation type 1.
            StatParams pageInfo = pageStatInfo != null ? pageStatInfo : new StatParams();
            Map<String, String> params = pageInfo.toParamsWith("behavior", "0");
            params.put("res_operation_type", "1");
            StatisticsUtil2.sendStat(getContext(), "10011", "1099", params, 2);
        }
    }

    /**
     * For VIP users on regular products, split into three cases by vipPrice: about zero, lower
     * than price, or not lower.
     */
    private void showLimitedPrice(double vipPrice, double price, String goodPriceUnit) {
        // Values below 1e-5 count as zero; a paid product then shows free-for-VIP with its
        // original price, while a product whose price is exactly 0 hides the whole view.
        if (vipPrice < 1e-5) {
            if (price != 0) {
                vipPriceBar.setVisibility(VISIBLE);
                vipGuideBar.setVisibility(GONE);
                vipGuideBar.setOnClickListener(null);
                joinVipButton.setOnClickListener(null);
                priceBar.setVisibility(GONE);

                vipPriceView.setText(R.string.free_for_vip);
                vipPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                vipOriginPriceView.setText(getResources().getString(R.string.original_price) + " " + price + goodPriceUnit);
            } else {
                setVisibility(GONE);
            }
        } else if (vipPrice < price) {
            vipPriceBar.setVisibility(VISIBLE);
            vipGuideBar.setVisibility(GONE);
            vipGuideBar.setOnClickListener(null);
            joinVipButton.setOnClickListener(null);
            priceBar.setVisibility(GONE);

            vipPriceView.setText(vipPrice + goodPriceUnit);
            vipPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            vipOriginPriceView.setText(getResources().getString(R.string.original_price) + " " + price + goodPriceUnit);
        } else {
            vipPriceBar.setVisibility(GONE);
            vipGuideBar.setVisibility(GONE);
            vipGuideBar.setOnClickListener(null);
            joinVipButton.setOnClickListener(null);
            priceBar.setVisibility(VISIBLE);
            priceView.setText(price + goodPriceUnit);
            firstTagView.setVisibility(INVISIBLE);
            secondTagView.setVisibility(INVISIBLE);
        }
    }

    /**
     * For non-VIP users on regular products; also chooses behaviorType and, when VIP is supported,
     * reports a stat with it.
     */
    private void showNormalPrices(double price, double vipPrice, double newPrice, String goodPriceUnit, boolean isVip) {
        // A free product hides both price bars; the guide shows only when VIP is supported, with
        // the normal guide text.
        if (price < 1e-5) {
            vipPriceBar.setVisibility(GONE);
            if (!isVip) {
                vipGuideBar.setVisibility(GONE);
            } else {
                vipGuideBar.setVisibility(VISIBLE);
            }
            vipGuideBar.setOnClickListener(this);
            joinVipButton.setOnClickListener(this);

            priceBar.setVisibility(GONE);
            vipGuideTextView.setText(R.string.vip_guide_for_noraml);
            behaviorType = "0";
        } else {
            vipPriceBar.setVisibility(GONE);
            vipGuideBar.setOnClickListener(this);
            joinVipButton.setOnClickListener(this);

            priceBar.setVisibility(VISIBLE);

            if (!isVip) {
                vipGuideBar.setVisibility(GONE);
            } else {
                vipGuideBar.setVisibility(VISIBLE);
                // Guide text by VIP saving: free for VIP gives behaviorType 3, a partial saving
                // gives 2 with the amount saved, and no saving gives 0.
                if (vipPrice < 1e-5) {
                    vipGuideTextView.setText(R.string.vip_guide3);
                    behaviorType = "3";
                } else if (vipPrice < price) {
                    // NumberFormat uses the default locale and at most three fraction digits by
                    // default; e.g. price 6 and vipPrice 4.5 format as "1.5".
                    String savePriceStr = NumberFormat.getInstance().format((price - vipPrice));
                    String t = getResources().getString(R.string.vip_guide4, savePriceStr);
                    vipGuideTextView.setText(t);
                    behaviorType = "2";
                } else {
                    vipGuideTextView.setText(R.string.vip_guide_for_noraml);
                    behaviorType = "0";
                }
            }

            firstTagView.setVisibility(VISIBLE);
            secondTagView.setVisibility(VISIBLE);
            // An active discount takes priority: e.g. price 10 and newPrice 8 show "8.0" with tags
            // for the original 10.0 and the limited discount, and VIP pricing is left out of the
            // tags.
            if (newPrice < price) {
                priceView.setText(newPrice + goodPriceUnit);
                firstTagView.setText(getResources().getString(R.string.original_price) + " " + price + goodPriceUnit);
                secondTagView.setText(R.string.limit_discount);
            } else {
                priceView.setText(price + goodPriceUnit);
                // Without a discount the tags advertise VIP pricing only when VIP is supported;
                // otherwise they go INVISIBLE.
                if (vipPrice < 1e-5) {
                    if (isVip) {
                        firstTagView.setText(R.string.free_for_vip);
                        secondTagView.setText(R.string.heytap_vip_exclusive_tag);
                    } else {
                        firstTagView.setVisibility(INVISIBLE);
                        secondTagView.setVisibility(INVISIBLE);
                    }
                } else if (vipPrice < price) {
                    // e.g. vipPrice 4.5 reads "4.5 " followed by the unit.
                    String vipPriceStr = "" + vipPrice + " " + goodPriceUnit;
                    if (isVip) {
                        firstTagView.setText(vipPriceStr);
                        secondTagView.setText(R.string.heytap_vip_exclusive_tag);
                    } else {
                        firstTagView.setVisibility(INVISIBLE);
                        secondTagView.setVisibility(INVISIBLE);
                    }
                } else {
                    firstTagView.setVisibility(INVISIBLE);
                    secondTagView.setVisibility(INVISIBLE);
                }
            }
        }

        // Reported only when VIP is supported, with the behaviorType chosen above.
        if (isVip) {
            StatParams pageInfo = pageStatInfo != null ? pageStatInfo : new StatParams();
            Map<String, String> params = pageInfo.toParamsWith("behavior", "0");
            params.put("res_operation_type", behaviorType);
            StatisticsUtil2.reportProductDetailStatDefault(getContext(), "10011", "1099", params, productDetails);
        }
    }

    /**
     * Gives the price bar 24dp side margins and a 9dp top margin, and the guide bar a 16dp top
     * margin when it is visible too; when the view or the price bar is hidden nothing is changed
     * and the bars keep their current margins.
     */
    private void applyMargins() {
        if (getVisibility() == View.VISIBLE && priceBar.getVisibility() == View.VISIBLE) {
            MarginLayoutParams priceLp = (MarginLayoutParams) priceBar.getLayoutParams();
            priceLp.setMargins(DensityUtil.dpToPx(24.0), DensityUtil.dpToPx(9.0), DensityUtil.dpToPx(24.0), 0);
            priceBar.setLayoutParams(priceLp);
            if (vipGuideBar.getVisibility() == View.VISIBLE) {
                MarginLayoutParams vipGuideLp = (MarginLayoutParams) vipGuideBar.getLayoutParams();
                vipGuideLp.setMargins(DensityUtil.dpToPx(24.0), DensityUtil.dpToPx(16.0), DensityUtil.dpToPx(24.0), 0);
                vipGuideBar.setLayoutParams(vipGuideLp);
            }
        }
    }

    @Override
    public final void onColorsChanged() {
        if (styleManager != null) {
            priceView.setTextColor(styleManager.colorSubtitle);
            secondTagView.setTextColor(styleManager.colorCaption);
            firstTagView.setTextColor(styleManager.colorCaption);

            if (styleManager.buttonBackground != null) {
                firstTagView.setBackground(styleManager.buttonBackground);
            }
            if (styleManager.buttonBackgroundPressed != null) {
                secondTagView.setBackground(styleManager.buttonBackgroundPressed);
            }
            if (styleManager.cornerTintBackground != null) {
                vipGuideBar.setBackground(styleManager.cornerTintBackground);
            }
            vipGuideTextView.setTextColor(styleManager.colorOverlay);
            joinVipButton.setTextColor(styleManager.colorPanel);
            if (styleManager.cornerBackground != null) {
                joinVipButton.setBackground(styleManager.cornerBackground);
            }

            vipPriceView.setTextColor(styleManager.colorLabel);
            vipOriginPriceView.setTextColor(styleManager.colorLabel);
            vipTagView.setTextColor(styleManager.tagTextColor);

            if (styleManager.tagBackground != null) {
                vipTagView.setBackground(styleManager.tagBackground);
            }

            if (styleManager.chipBackground != null) {
                vipPriceBar.setBackground(styleManager.chipBackground);
            }
        }
    }

    @Override
    public final void onEvent(int event, Object extra) {
        if (vipManager != null && event == 1) {
            if (vipManager != null) {
                vipManager.playSlideInAnimation(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (NetConfig.getInstance().isSupportVip()) {
            StatParams pageInfo = pageStatInfo != null ? pageStatInfo : new StatParams();
            Map<String, String> params = pageInfo.toParamsWith("behavior", "2");
            if (StringUtil.isNotEmpty(behaviorType)) {
                params.put("res_operation_type", behaviorType);
            }
            params.put("r_from", "1");
            params.put("from_page", "9");
            StatisticsUtil2.reportProductDetailStatDefault(getContext(), "10011",
                    "1099", params, productDetails);

            VipManager.getInstance().startPurchase(getContext(), ProductDetailsInfo.fromPublishItem(productItem), params);
        }
    }
}
