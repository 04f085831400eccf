/*
 * Feeds a calendar grid with SignEntity cells, seven per row. getView gives the first seven
 * positions a different text size, colours columns 0 and 6 with C17 and the rest with C20, and
 * picks the background from the entry: the signed drawable when isSigned is 1, the today drawable
 * when its date text equals mCurDate, and none otherwise. signed() marks the entry for mCurDate as
 * signed and redraws, while updateAll swaps in a new list.
 */
package com.oppo.uccreditlib.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.uccreditlib.R;

import java.util.List;

public class CreditMonthAdapter extends BaseAdapter {
    private Context mContext;
    private List<CreditSignMainActivity.SignEntity> mDataList;
    /**
     * Today's day number, compared with each entry's date string; for example, 15 matches "15".
     */
    private int mCurDate;

    public CreditMonthAdapter(Context context, List<CreditSignMainActivity.SignEntity> dataList, int curDate) {
        mContext = context;
        mDataList = dataList;
        mCurDate = curDate;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero cells.
        return (null == mDataList || mDataList.size() <= 0) ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mDataList ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 刷新全部数据
     */
    public void updateAll(List<CreditSignMainActivity.SignEntity> list, List<Integer> signedSet) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public void signed() {
        if (null != mDataList && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                CreditSignMainActivity.SignEntity signEntity = mDataList.get(i);
                // Every entry whose date text equals the current day is marked, so duplicates are
                // all marked.
                if (signEntity.getDate().equals(String.valueOf(mCurDate))) {
                    signEntity.setIsSigned(1);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is given; the holder kept on the tag avoids repeated
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_calendar_grid_item, parent, false);
            holder.mSignDate = (TextView) convertView.findViewById(R.id.integral_grid_calendar_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CreditSignMainActivity.SignEntity signEntity = mDataList.get(position);
        // Positions 0 to 6 use the TF05 size and every later position uses TF10.
        if (position < 7) {
            holder.mSignDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.TF05));
        } else {
            holder.mSignDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.TF10));
        }
        // A null entry keeps the recycled view's previous text and styling, apart from the text
        // size.
        if (signEntity != null) {
            // The column is position % 7: for example, position 13 gives 6 and position 14 gives
            // 0, and both are coloured C17.
            switch (position % 7) {
            case 0:
            case 6:
                holder.mSignDate.setTextColor(mContext.getResources().getColor(R.color.C17));
                break;
            default:
                holder.mSignDate.setTextColor(mContext.getResources().getColor(R.color.C20));
                break;
            }
            // A signed day keeps the signed background even when it is today; resource 0 clears
            // any background left on a recycled view.
            if (signEntity.getIsSigned() == 1) {
                holder.mSignDate.setBackgroundResource(R.drawable.bg_item_signed);
            } else if (signEntity.getDate().equals(String.valueOf(mCurDate))) {
                holder.mSignDate.setBackgroundResource(R.drawable.bg_item_today);
            } else {
                holder.mSignDate.setBackgroundResource(0);
            }
            holder.mSignDate.setText(signEntity.getDate());
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView mSignDate;
    }
}
