/*
 * Renders sign-in reward rules as list rows, each showing a credit amount as one or two digit
 * images plus a day-range caption. getView inflates a row or reuses one through a holder tag, then
 * passes the rule and a last-row flag to bindHolder. bindHolder splits the amount into tens and
 * units digits, maps each digit to a drawable through getImageRes, and uses the flag to choose
 * between two caption formats that the constructor loads once.
 */
package com.oppo.uccreditlib.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.Utilities;
import com.oppo.uccreditlib.parser.GetSignInfoProtocol.RuleEntity;

import java.util.List;
import java.util.Locale;

public class CreditsSignGuideAdapter extends BaseAdapter {

    /**
     * Caller's list, kept as given; null or empty yields no rows.
     */
    private List<RuleEntity> mList;
    private String creditsLevelTop;
    private String creditsLevelLow;

    public CreditsSignGuideAdapter(Context context, List<RuleEntity> list) {
        mList = list;
        creditsLevelLow = context.getString(R.string.uc_safe_credits_level_low);
        creditsLevelTop = context.getString(R.string.uc_safe_credits_level_top);
    }

    @Override
    public int getCount() {
        return Utilities.isNullOrEmpty(mList) ? 0 : mList.size();
    }

    @Override
    public RuleEntity getItem(int position) {
        return Utilities.isNullOrEmpty(mList) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.widget_credits_sign_guide_item, parent, false);
            holder.mAmount1 = (ImageView) convertView.findViewById(R.id.credites_sign_guide_amount1);
            holder.mAmount2 = (ImageView) convertView.findViewById(R.id.credites_sign_guide_amount2);
            holder.mDate = (TextView) convertView.findViewById(R.id.credits_sign_guide_date);
            holder.mLine = (ImageView) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the final position gets the last-row treatment.
        bindHolder(holder, getItem(position), position == getCount() - 1);
        return convertView;
    }

    private void bindHolder(ViewHolder holder, RuleEntity task, boolean isLast) {
        if (holder == null || task == null) {
            return;
        }
        int credits = task.getCredits();
        // E.g. 25 shows digit images 2 and 5; 7 shows only 7 and hides the second image. From 100
        // upward the tens index exceeds 9 and gets getImageRes's default image, as do negative
        // amounts.
        if (credits >= 10) {
            holder.mAmount1.setImageResource(getImageRes(credits / 10));
            holder.mAmount2.setImageResource(getImageRes(credits % 10));
            holder.mAmount2.setVisibility(View.VISIBLE);
        } else {
            holder.mAmount1.setImageResource(getImageRes(credits));
            holder.mAmount2.setVisibility(View.GONE);
        }

        // The last rule uses the top format with only its start day and drops the divider line;
        // other rows use the low format with start and end days. Locale.US keeps the formatted
        // digits fixed whatever the device locale.
        if (isLast) {
            holder.mLine.setVisibility(View.GONE);
            holder.mDate
                    .setText(String.format(Locale.US, creditsLevelTop, task.getStartDay()));
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mDate.setText(String.format(Locale.US, creditsLevelLow, task.getStartDay(),
                    task.getEndDay()));
        }
    }

    /**
     * Maps a single digit 0 to 9 to its drawable; any other index falls back to the zero image.
     */
    private int getImageRes(int index) {
        int res;
        switch (index) {
            case 0:
                res = R.drawable.credits_point_0;
                break;
            case 1:
                res = R.drawable.credits_point_1;
                break;
            case 2:
                res = R.drawable.credits_point_2;
                break;
            case 3:
                res = R.drawable.credits_point_3;
                break;
            case 4:
                res = R.drawable.credits_point_4;
                break;
            case 5:
                res = R.drawable.credits_point_5;
                break;
            case 6:
                res = R.drawable.credits_point_6;
                break;
            case 7:
                res = R.drawable.credits_point_7;
                break;
            case 8:
                res = R.drawable.credits_point_8;
                break;
            case 9:
                res = R.drawable.credits_point_9;
                break;
            default:
                res = R.drawable.credits_point_0;
                break;
        }
        return res;
    }

    private static class ViewHolder {
        ImageView mLine;
        ImageView mAmount1, mAmount2;
        TextView mDate;
    }

}
