/*
 * Lists coin vouchers, one card per voucher, and formats each one's amount, state, validity dates,
 * usable scope and spending limits. Amounts arrive in hundredths and go through formatAmount or
 * the same rule written inline. AppUtil.isOversea picks the card layout when a row is inflated,
 * and markUsed, markExpired and the two style methods branch on the same check, so each touches
 * only the views that layout has. setVouchers replaces the list and addVouchers appends to it;
 * both ignore null and redraw.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.util.DateFormatter;
import com.oppo.cdo.card.theme.dto.KebiVoucherDto;

import java.util.ArrayList;
import java.util.List;

public final class KebiVoucherAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps its own list, and the lists passed in are copied into it.
     */
    private final List<KebiVoucherDto> vouchers = new ArrayList();
    private Typeface typeface = null;
    /**
     * Scratch text that getView rebuilds on every call. It is reloaded from resources each time
     * because String.format overwrites it with filled-in values.
     */
    private String useJudgeText;
    private int viewMode = 1;

    /**
     * stateText is found only in the oversea layout, and expireIcon and expireIconText only in the
     * other layout, so the ones a layout lacks stay null.
     */
    final class KebiViewHolder {
        TextView amountText;
        TextView descText;
        TextView expandText;
        TextView expireIconText;
        TextView expireTimeText;
        TextView getWayText;
        ImageView expireIcon;
        RelativeLayout itemRoot;
        String scope;
        TextView stateText;
        TextView nameText;
        TextView judgeText;

        KebiViewHolder() {
        }
    }

    public KebiVoucherAdapter2(Context context) {
        this.context = context;
        this.viewMode = 1;
    }

    public int getCount() {
        return this.vouchers.size();
    }

    public Object getItem(int position) {
        return this.vouchers.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public void setVouchers(List<KebiVoucherDto> data) {
        if (data != null) {
            this.vouchers.clear();
            this.vouchers.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addVouchers(List<KebiVoucherDto> data) {
        if (data != null) {
            this.vouchers.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one voucher card. The state is decided first, then the amount and description, the
     * scope, and last the line that joins the minimum spend and the deduction limit.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        KebiVoucherDto data = this.vouchers.get(position);
        KebiViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new KebiViewHolder();
            if (AppUtil.isOversea()) {
                view = LayoutInflater.from(this.context).inflate(R.layout.coupon_ticket_item_layout, parent, false);
                holder.stateText = (TextView) view.findViewById(R.id.kebi_quan_state);
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.ke_coin_ticket_item_layout, parent, false);
                holder.expireIcon = (ImageView) view.findViewById(R.id.expire_icon);
                holder.expireIconText = (TextView) view.findViewById(R.id.expire_icon_tv);
            }
            holder.amountText = (TextView) view.findViewById(R.id.kebi_quan);
            holder.amountText.setTypeface(getTypeface());
            holder.descText = (TextView) view.findViewById(R.id.kebi_quan_des);
            holder.getWayText = (TextView) view.findViewById(R.id.kebi_quan_desc);
            holder.expireTimeText = (TextView) view.findViewById(R.id.kebi_quan_expire_time);
            holder.itemRoot = (RelativeLayout) view.findViewById(R.id.kebi_quan_list_item_root);
            holder.expandText = (TextView) view.findViewById(R.id.kebiquan_detail_desc_expand);
            holder.nameText = (TextView) view.findViewById(R.id.kebi_name);
            holder.judgeText = (TextView) view.findViewById(R.id.kebi_quan_use_judge_and_quota);
            // The card root is disabled. Only expandText becomes clickable, and only when the
            // scope lists more than one entry.
            view.setEnabled(false);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (KebiViewHolder) convertView.getTag();
        }
        holder.scope = data.getScope();
        int status;
        String ticketLimit;
        String useJudge;
        String[] scopeArray;
        // Without an effective time, only the expiry date is shown; with one, both dates are
        // shown. A missing expiry date is shown as an empty string.
        if (TextUtils.isEmpty(data.getEffectiveTime())) {
            holder.expireTimeText.setText(this.context.getString(R.string.kebi_quan_expire_tips_content, new Object[]{TextUtils.isEmpty(data.getExpireTime()) ? "" : DateFormatter.formatDate(data.getExpireTime())}));
        } else {
            holder.expireTimeText.setText(this.context.getString(R.string.kebi_quan_effective_tips_content, new Object[]{DateFormatter.formatDate(data.getEffectiveTime()), TextUtils.isEmpty(data.getExpireTime()) ? "" : DateFormatter.formatDate(data.getExpireTime())}));
        }
        // Type 5 is a discount voucher. It is active only with status 0 and a balance equal to
        // maxCounteract. A balance that differs marks it used, and an equal balance with a
        // non-zero status marks it expired.
        if (data.getType() == 5) {
            if (data.getStatus() != 0 || data.getBalance() != data.getMaxCounteract()) {
                if (data.getBalance() != data.getMaxCounteract()) {
                    markUsed(holder);
                } else {
                    markExpired(holder);
                }
                applyInactiveStyle(holder);
            } else {
                applyActiveStyle(holder);
            }
            holder.nameText.setText(this.context.getString(R.string.discount));
            // The discount is multiplied by 10 for display, so 0.8 shows as 8.0. ticketLimit holds
            // the maximum deduction, so 500 shows as 5.
            holder.amountText.setText(this.context.getString(R.string.kebi_quan_item_count, new Object[]{String.valueOf(data.getVouDiscount() * 10.0f)}));
            holder.descText.setText(this.context.getString(R.string.kebi_quan_get_way2, new Object[]{data.getName()}));
            ticketLimit = this.context.getString(R.string.kebi_quan_max_counteract, new Object[]{formatAmount(data.getMaxCounteract())});
        } else {
            // Other types are active with status 0 and a positive balance. A zero balance marks
            // the voucher used, and any other inactive case, such as a non-zero status or a
            // negative balance, marks it expired.
            if (data.getStatus() != 0 || data.getBalance() <= 0) {
                if (data.getBalance() == 0) {
                    markUsed(holder);
                } else {
                    markExpired(holder);
                }
                applyInactiveStyle(holder);
            } else {
                applyActiveStyle(holder);
            }
            if (AppUtil.isOversea()) {
                holder.nameText.setText(data.getCurrency());
            } else {
                holder.nameText.setText(this.context.getString(R.string.kebi));
            }
            TextView textView = holder.amountText;
            // Balance is in hundredths: 1200 shows 12, 1250 shows 12.5, and 0 shows 0.
            status = data.getBalance();
            if (status == 0) {
                ticketLimit = String.format(this.context.getString(R.string.kebi_quan_item_count), new Object[]{"0"});
            } else if (status % 100 == 0) {
                ticketLimit = String.format(this.context.getString(R.string.kebi_quan_item_count), new Object[]{String.valueOf(status / 100)});
            } else {
                ticketLimit = String.format(this.context.getString(R.string.kebi_quan_item_count), new Object[]{String.valueOf(status / 100.0d)});
            }
            textView.setText(ticketLimit);
            if (AppUtil.isOversea()) {
                holder.descText.setText(this.context.getString(R.string.coupon_get_way, new Object[]{data.getName(), formatAmount(data.getCount()), data.getCurrency()}));
            } else {
                holder.descText.setText(this.context.getString(R.string.kebi_quan_get_way, new Object[]{data.getName(), formatAmount(data.getCount())}));
            }
            // Only discount vouchers carry a limit text, so ticketLimit is cleared after the
            // amount has used it.
            ticketLimit = "";
        }
        // Scope is a semicolon-separated list. An empty scope means the voucher can be used
        // everywhere, and a single entry is named. Several entries show the first with the count,
        // so A;B;C gives A and 3, and reveal the expand link.
        if (TextUtils.isEmpty(data.getScope())) {
            holder.getWayText.setText(R.string.kebi_quan_all_game_can_use);
            holder.expandText.setVisibility(View.GONE);
            holder.expandText.setClickable(false);
        } else {
            scopeArray = data.getScope().split(";");
            if (1 == scopeArray.length) {
                holder.getWayText.setText(this.context.getString(R.string.kebi_quan_game_can_use_tips_all, new Object[]{scopeArray[0]}));
                holder.expandText.setVisibility(View.GONE);
                holder.expandText.setClickable(false);
            } else {
                holder.getWayText.setText(this.context.getString(R.string.kebi_quan_game_can_use_tips, new Object[]{scopeArray[0], Integer.valueOf(scopeArray.length)}));
                holder.expandText.setVisibility(View.VISIBLE);
                holder.expandText.setClickable(true);
            }
        }
        // The template is reloaded on each call because the formatting below overwrites this
        // field.
        if (AppUtil.isOversea()) {
            this.useJudgeText = this.context.getString(R.string.coupon_discount_use_judge);
        } else {
            this.useJudgeText = this.context.getString(R.string.kebi_quan_discount_use_judge);
        }
        // Type 2 always shows its minimum spend, type 5 only when the minimum is above 0, and
        // other types show none.
        if (2 == data.getType()) {
            this.useJudgeText = String.format(this.useJudgeText, new Object[]{formatAmount(data.getMinConsumption()), data.getCurrency()});
            useJudge = this.useJudgeText;
        } else if (5 == data.getType()) {
            status = data.getMinConsumption();
            if (status > 0) {
                this.useJudgeText = String.format(this.useJudgeText, new Object[]{formatAmount(status), data.getCurrency()});
                useJudge = this.useJudgeText;
            } else {
                useJudge = "";
            }
        } else {
            useJudge = "";
        }
        // The judge line joins the minimum-spend text and the limit with a space, and it is hidden
        // when both are empty.
        if (TextUtils.isEmpty(useJudge) && TextUtils.isEmpty(ticketLimit)) {
            holder.judgeText.setVisibility(View.GONE);
        } else {
            holder.judgeText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(useJudge)) {
                ticketLimit = useJudge + " " + ticketLimit;
            }
            holder.judgeText.setText(ticketLimit);
        }
        return view;
    }

    /**
     * Oversea cards show the state only as text. Other cards set the mark drawable on the icon and
     * write the label beside it.
     */
    private void markExpired(KebiViewHolder kebi) {
        if (AppUtil.isOversea()) {
            kebi.stateText.setText(R.string.kebi_quan_expired);
            return;
        }
        AppUtil.setBackground(kebi.expireIcon, this.context.getResources().getDrawable(R.drawable.ke_ticket_mark));
        kebi.expireIconText.setText(R.string.kebi_quan_expired);
    }

    /**
     * Uses the same layout split as markExpired, with the used label.
     */
    private void markUsed(KebiViewHolder kebi) {
        if (AppUtil.isOversea()) {
            kebi.stateText.setText(R.string.kebi_quan_used);
            return;
        }
        AppUtil.setBackground(kebi.expireIcon, this.context.getResources().getDrawable(R.drawable.ke_ticket_mark));
        kebi.expireIconText.setText(R.string.kebi_quan_used);
    }

    /**
     * Loads the bold font file once and caches it. If loading throws, the default typeface is
     * cached instead, so the file is not read again.
     */
    private Typeface getTypeface() {
        if (this.typeface != null) {
            return this.typeface;
        }
        try {
            this.typeface = Typeface.createFromFile("/system/fonts/XType-Bold.otf");
        } catch (Exception e) {
            this.typeface = Typeface.DEFAULT;
        }
        return this.typeface;
    }

    /**
     * Active cards hide the state views and use the red background with full-colour text.
     */
    private static void applyActiveStyle(KebiViewHolder kebi) {
        if (AppUtil.isOversea()) {
            kebi.stateText.setVisibility(View.GONE);
        } else {
            kebi.expireIcon.setVisibility(View.GONE);
            kebi.expireIconText.setVisibility(View.GONE);
        }
        kebi.itemRoot.setBackgroundResource(R.drawable.ke_ticket_red);
        kebi.getWayText.setTextColor(Color.parseColor("#EA3447"));
        kebi.judgeText.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Inactive cards show the state views filled by markUsed or markExpired and use the gray
     * background with translucent text.
     */
    private static void applyInactiveStyle(KebiViewHolder kebi) {
        if (AppUtil.isOversea()) {
            kebi.stateText.setVisibility(View.VISIBLE);
        } else {
            kebi.expireIcon.setVisibility(View.VISIBLE);
            kebi.expireIconText.setVisibility(View.VISIBLE);
        }
        kebi.itemRoot.setBackgroundResource(R.drawable.ke_ticket_gray);
        kebi.getWayText.setTextColor(Color.parseColor("#4D000000"));
        kebi.judgeText.setTextColor(Color.parseColor("#4D000000"));
    }

    /**
     * Turns hundredths into text: 0 gives 0, 300 gives 3, and 250 gives 2.5.
     */
    private static String formatAmount(int number) {
        if (number == 0) {
            return "0";
        }
        if (number % 100 == 0) {
            return String.valueOf(number / 100);
        }
        return String.valueOf(((double) number) / 100.0d);
    }
}
