/*
 * Shows a resource's price, an optional struck-through original price and a tag text, chosen by
 * the user's membership status. updatePrice asks AccountManager for the status and renders at
 * once, unless the status is still being checked; in that case the callback renders later with a
 * status derived from the fetched user. renderPrice makes all three text views visible, then lets
 * ResourceManagerUtil.getResourceType pick a case that sets the texts and hides the parts it does
 * not use.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.helper.AppVersionHelper;
import com.nearme.themespace.resourcemanager.ResourceManagerUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.vip.util.VipUtil;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

public class VideoVipPriceView extends LinearLayout {

    /**
     * All three views are found in the constructor after inflation, and renderPrice expects each
     * of them to exist.
     */
    private TextView currentPriceView;
    private TextView initPriceView;
    private TextView tagView;

    public VideoVipPriceView(Context context) {
        this(context, null);
    }

    public VideoVipPriceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoVipPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (layoutInflater != null) {
            layoutInflater.inflate(R.layout.video_ring_vip_price_layout, this);
        }

        // Lays the price parts out in a row.
        setOrientation(LinearLayout.HORIZONTAL);

        currentPriceView = findViewById(R.id.current_price);
        initPriceView = findViewById(R.id.init_price);
        tagView = findViewById(R.id.tag);
    }

    public final void updatePrice(PublishProductItemDto dto) {
        if (dto == null) {
            this.setVisibility(View.GONE);
            return;
        }

        // The callback works out the status itself: a missing user or any vip status other than 1
        // counts as invalid.
        AccountManager.VipUserStatus vipUserStatus = AccountManager.getInstance()
                .getVipUserStatus(getContext(), new AccountManager.VipStatusCallback() {
            @Override
            public final void onVipStatusChecked() {
                VipUserDto data = AccountManager.getInstance().getVipUser();
                AccountManager.VipUserStatus status = (data == null || data.getVipStatus() != 1)
                        ? AccountManager.VipUserStatus.invalid : AccountManager.VipUserStatus.valid;
                renderPrice(dto, status);
            }
        });
        LogUtil2.d("VideoRingVipPriceView", "showPrice,vip status is " + vipUserStatus);
        // While the status is checking, rendering is left to the callback, so nothing is drawn
        // with an undecided status.
        if (vipUserStatus == AccountManager.VipUserStatus.checking) {
            return;
        }

        renderPrice(dto, vipUserStatus);
    }

    /**
     * A null product or a null status hides the whole view.
     */
    private void renderPrice(PublishProductItemDto dto, AccountManager.VipUserStatus vipUserStatus) {
        if (dto == null || vipUserStatus == null) {
            this.setVisibility(GONE);
            return;
        }

        String currency = AppVersionHelper.getCurrencyUnit();
        double vipPrice = VipUtil.getVipPrice(dto);
        double salePrice = dto.getPrice();
        // Discounted new price, used only by cases 3 to 6.
        double newSlaePrice = dto.getNewPrice();

        // Discount in tenths: a vip price of 8 against a sale price of 10 gives 8 / 10 * 10 =
        // "8.0"; a zero sale price keeps "10.0" and avoids dividing by zero; String.format follows
        // the default locale, so the separator can be a comma.
        String discountStr = "10.0";
        if (salePrice != 0) {
            double discount = vipPrice / salePrice * 10.0;
            discountStr = String.format("%.1f", discount);
        }

        final int subType = ResourceManagerUtil.getResourceType(dto, vipUserStatus);
        // Visibility is reset on every call because an earlier render may have hidden parts for a
        // different case.
        initPriceView.setVisibility(View.VISIBLE);
        currentPriceView.setVisibility(View.VISIBLE);
        tagView.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
        switch (subType) {
            case 0:
                // This case hides the whole view, even though its parts were just made visible.
                this.setVisibility(GONE);
                break;
            case 1:
            case 2:
                currentPriceView.setText(salePrice + currency);
                initPriceView.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Values below 0.00001 count as zero and are shown as free, which avoids an exact
                // comparison of doubles.
                if (newSlaePrice < 0.00001) {
                    currentPriceView.setText(R.string.free);
                } else {
                    currentPriceView.setText(newSlaePrice + currency);
                }
                // OR-ing the flag keeps the paint's other flags while adding strike-through.
                initPriceView.getPaint().setFlags(initPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                initPriceView.setText(salePrice + currency);
                tagView.setVisibility(View.GONE);
                break;
            case 7:
                currentPriceView.setText(R.string.free);
                initPriceView.getPaint().setFlags(initPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                initPriceView.setText(salePrice + currency);
                tagView.setText(R.string.heytap_free);
                break;
            case 8:
            case 9:
                currentPriceView.setText(salePrice + currency);
                initPriceView.setVisibility(View.GONE);
                tagView.setText(R.string.heytap_free);
                break;

            // 会员折扣价格
            case 10:
            case 12:
                // Joins the double's default text form with the currency unit, so 8.0 shows as
                // "8.0" followed by the unit.
                String vipPriceStr = vipPrice + currency;
                currentPriceView.setText(vipPriceStr);

                initPriceView.getPaint().setFlags(initPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                initPriceView.setText(salePrice + currency);

                tagView.setText(ThemeApp.instance.getString(R.string.heytap_discount, discountStr));
                break;
            case 11:
            case 13:
                currentPriceView.setText(salePrice + currency);

                initPriceView.setVisibility(View.GONE);
                tagView.setText(ThemeApp.instance.getString(R.string.heytap_discount, discountStr));
                break;
            case 14:
                currentPriceView.setText(R.string.free);
                initPriceView.getPaint().setFlags(initPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                initPriceView.setText(salePrice + currency);

                tagView.setText(R.string.heytap_exclusive);
                break;
            case 15:
                currentPriceView.setText(salePrice + currency);

                initPriceView.setVisibility(View.GONE);
                tagView.setText(R.string.heytap_exclusive);
                break;
            case 16:
                currentPriceView.setText(R.string.free);
                initPriceView.getPaint().setFlags(initPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                initPriceView.setText(salePrice + currency);
                tagView.setText(R.string.heytap_previous);
                break;
            case 17:
                currentPriceView.setText(salePrice + currency);
                initPriceView.setVisibility(View.GONE);
                tagView.setText(R.string.heytap_previous);
                break;
            // Any other value leaves all three views visible with whatever text they had before.
            default:
                break;

        }


    }
}
