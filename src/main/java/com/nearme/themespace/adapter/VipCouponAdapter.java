/*
 * Keeps its own copy of the coupon list, replaced by setCoupons or extended by addCoupons, and
 * draws each coupon into a recycled ticket row through a Holder cached as the row's tag. getView
 * fills the name, amount, description, scope, rule and validity texts; several fall back to
 * another field or a fixed string when empty. It then colours the row from the status. Every text,
 * visibility and colour is set on every bind, because a recycled row keeps whatever an earlier
 * coupon left in it.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.DateFormatter;
import com.oppo.cdo.card.theme.dto.vip.VipCouponDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP coupons of the member ticket page and its history page, one coupon_ticket_item_layout
 * row each (the layout KebiVoucherAdapter2 fills for the ke-coin vouchers).
 * <p>
 * A coupon of status 0 is usable and shows in red; any other status greys the row and names the
 * state (1 used, anything else expired).
 */
public final class VipCouponAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds copies of the given items, so later changes to the caller's list only show after
     * another setCoupons or addCoupons.
     */
    private final List<VipCouponDto> coupons = new ArrayList<>();

    /**
     * Views of one row, found once at inflation. Only expandText is checked for null before use;
     * the other fields are used unchecked, so the layout must contain their ids.
     */
    private static final class Holder {
        TextView stateText;
        TextView amountText;
        TextView nameText;
        TextView descText;
        TextView scopeText;
        TextView expireTimeText;
        TextView ruleText;
        TextView expandText;
        View itemRoot;
    }

    public VipCouponAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows; a null list leaves them as they are.
     */
    public void setCoupons(List<VipCouponDto> data) {
        if (data != null) {
            coupons.clear();
            coupons.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the rows of the next page; a null list is ignored.
     */
    public void addCoupons(List<VipCouponDto> data) {
        if (data != null) {
            coupons.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setCoupons or addCoupons.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_ticket_item_layout, parent, false);
            holder = new Holder();
            holder.stateText = (TextView) view.findViewById(R.id.kebi_quan_state);
            holder.amountText = (TextView) view.findViewById(R.id.kebi_quan);
            holder.nameText = (TextView) view.findViewById(R.id.kebi_name);
            holder.descText = (TextView) view.findViewById(R.id.kebi_quan_des);
            holder.scopeText = (TextView) view.findViewById(R.id.kebi_quan_desc);
            holder.expireTimeText = (TextView) view.findViewById(R.id.kebi_quan_expire_time);
            holder.ruleText = (TextView) view.findViewById(R.id.kebi_quan_use_judge_and_quota);
            holder.expandText = (TextView) view.findViewById(R.id.kebiquan_detail_desc_expand);
            holder.itemRoot = view.findViewById(R.id.kebi_quan_list_item_root);
            view.setEnabled(false);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) convertView.getTag();
        }
        VipCouponDto coupon = coupons.get(position);

        // The type name is preferred and the coupon's own name is the fallback; the description
        // below falls back to the name as well.
        holder.nameText.setText(TextUtils.isEmpty(coupon.getCouponTypeName()) ? coupon.getName()
                : coupon.getCouponTypeName());
        // A discount coupon shows its rate times ten (0.85 -> "8.5"); any other its amount, kept in
        // hundredths of the currency unit.
        String amount = coupon.getCouponDiscount() > 0
                ? String.valueOf(coupon.getCouponDiscount() * 10.0f) : formatAmount(coupon.getAmount());
        holder.amountText.setText(context.getString(R.string.kebi_quan_item_count, amount));
        holder.descText.setText(TextUtils.isEmpty(coupon.getDesc()) ? coupon.getName() : coupon.getDesc());
        // An empty usage scope shows the fixed kebi_quan_all_game_can_use string instead.
        if (TextUtils.isEmpty(coupon.getUsageScope())) {
            holder.scopeText.setText(R.string.kebi_quan_all_game_can_use);
        } else {
            holder.scopeText.setText(coupon.getUsageScope());
        }
        if (holder.expandText != null) {
            holder.expandText.setVisibility(View.GONE);
        }
        // A rule text is hidden when empty and shown again otherwise, since a recycled row may
        // have hidden it for an earlier coupon.
        if (TextUtils.isEmpty(coupon.getUsageRule())) {
            holder.ruleText.setVisibility(View.GONE);
        } else {
            holder.ruleText.setVisibility(View.VISIBLE);
            holder.ruleText.setText(coupon.getUsageRule());
        }
        // A missing expiry becomes an empty string inside the template. With an effective time,
        // both dates fill the effective template; otherwise only the expiry fills the expire
        // template.
        String expire = TextUtils.isEmpty(coupon.getExpireTime()) ? "" : DateFormatter.formatDate(coupon.getExpireTime());
        if (TextUtils.isEmpty(coupon.getEffectiveTime())) {
            holder.expireTimeText.setText(context.getString(R.string.kebi_quan_expire_tips_content, expire));
        } else {
            holder.expireTimeText.setText(context.getString(R.string.kebi_quan_effective_tips_content,
                    DateFormatter.formatDate(coupon.getEffectiveTime()), expire));
        }

        // Both branches set the state label, background and both text colours, so a recycled row
        // never keeps the look of a coupon with another status.
        if (coupon.getStatus() == 0) {
            holder.stateText.setVisibility(View.GONE);
            holder.itemRoot.setBackgroundResource(R.drawable.ke_ticket_red);
            holder.scopeText.setTextColor(Color.parseColor("#EA3447"));
            holder.ruleText.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(coupon.getStatus() == 1 ? R.string.kebi_quan_used : R.string.kebi_quan_expired);
            holder.itemRoot.setBackgroundResource(R.drawable.ke_ticket_gray);
            holder.scopeText.setTextColor(Color.parseColor("#4D000000"));
            holder.ruleText.setTextColor(Color.parseColor("#4D000000"));
        }
        return view;
    }

    /**
     * Hundredths of the unit: 1500 -> "15", 1550 -> "15.5".
     */
    private static String formatAmount(int number) {
        // The whole-number case avoids the ".0" that 1500 / 100.0 would print ("15.0"); any other
        // amount prints as a double, so 1505 gives "15.05".
        if (number % 100 == 0) {
            return String.valueOf(number / 100);
        }
        return String.valueOf(number / 100.0d);
    }
}
