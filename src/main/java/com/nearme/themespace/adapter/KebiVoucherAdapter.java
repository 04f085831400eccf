/*
 * Shows a list of vouchers, each row with the voucher name, a type label and an amount. The
 * constructor's list is used as given, and nothing here modifies it. Discount vouchers show a
 * discount figure with a fixed label. All other vouchers show a balance converted from hundredths,
 * labelled with a currency that depends on AppUtil.isOversea.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.oppo.cdo.card.theme.dto.KebiVoucherDto;

import java.util.List;

public final class KebiVoucherAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list object the caller passed in; getCount, getItem and getView read it directly.
     */
    private List<KebiVoucherDto> vouchers;

    public KebiVoucherAdapter(Context context, List<KebiVoucherDto> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KebiVoucherDto data = vouchers.get(position);
        VoucherViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ke_coin_juan_item,
                    parent, false);
            holder = new VoucherViewHolder();
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_ke_coin_content);
            holder.balanceView = (TextView) convertView
                    .findViewById(R.id.tv_ke_coin_balance);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.tv_ke_coin_type);

            convertView.setTag(holder);

        } else {
            holder = (VoucherViewHolder) convertView.getTag();
        }
        
        // 类型为5时为折扣券，显示折扣
        if (data.getType() == 5) {
            holder.typeView.setText(context.getString(R.string.discount));
            
            // The discount is multiplied by ten and printed as a float, so even a whole result
            // ends in .0.
            String str_original_price = String.valueOf(data.getVouDiscount() * 10.0F);
            holder.balanceView.setText(str_original_price);
        } else {
            // 显示货币类型，海外版本显示券自带的货币
            if (AppUtil.isOversea()) {
            	holder.typeView.setText(data.getCurrency());
            } else {
            	holder.typeView.setText(context.getString(R.string.kebi));
            }
            
        	// The balance is in hundredths. Whole amounts show without decimals, so 1500 shows as
        	// 15. Other amounts go through String.format with one decimal, so 1550 shows as 15.5,
        	// using the default locale's decimal separator.
        	int curBalance = data.getBalance();
            if (curBalance % 100 == 0) {
                int balance = curBalance / 100;
                // 显示余额
                holder.balanceView.setText(String.valueOf(balance));
            } else {
                // 保留1位小数
                String formatBalance = String.format("%.1f", (double)curBalance / 100d);
                holder.balanceView.setText(formatBalance);
            }
        } 
        // The name is set whichever branch ran above.
        holder.contentView.setText(data.getName());
        
        return convertView;
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    final class VoucherViewHolder {
        // 优惠内容
        TextView contentView;
        // 余额
        TextView balanceView;
        // 类型
        TextView typeView;
    }

}
