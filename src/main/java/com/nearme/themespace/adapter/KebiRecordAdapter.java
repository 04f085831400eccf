/*
 * Lists consumption records, one row per record, with product name, time and amount spent. Records
 * live in an internal list that replaceRecords overwrites and appendRecords extends. Both methods
 * notify the view, and both ignore a null argument.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.oppo.cdo.card.theme.dto.KebiConsumptionRecordDto;

import java.util.ArrayList;
import java.util.List;

public final class KebiRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Final and never null; only its contents change.
     */
    private final List<KebiConsumptionRecordDto> records = new ArrayList<KebiConsumptionRecordDto>();
    
    public KebiRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KebiConsumptionRecordDto data = records.get(position);
        RecordViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ke_coin_detail_item_layout,
                    parent, false);
            holder = new RecordViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.countView = (TextView) convertView.findViewById(R.id.count);

            // Rows are disabled once at inflation, and recycled rows keep that state.
            convertView.setEnabled(false);
            convertView.setTag(holder);

        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        
        holder.nameView.setText(data.getProductName());
        holder.timeView.setText(data.getTime());
        // The amount is divided by 100 as a float and prefixed with a minus sign, so 150 shows as
        // -1.5 and 100 as -1.0.
        holder.countView.setText("-" + (data.getConsumptionAmount() * 1f / 100f));
        
        return convertView;
    }
    
    public void replaceRecords(List<KebiConsumptionRecordDto> records) {
        if (records != null) {
            this.records.clear();
            this.records.addAll(records);

            notifyDataSetChanged();    
        }
        
    }
    
    /**
     * Adds after the existing records without checking for duplicates.
     */
    public void appendRecords(List<KebiConsumptionRecordDto> records) {
        if (records != null) {
            this.records.addAll(records);

            notifyDataSetChanged();    
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    final class RecordViewHolder {
        // 名称
        TextView nameView;
        // 时间
        TextView timeView;
        // 消费金额
        TextView countView;
    }
}
