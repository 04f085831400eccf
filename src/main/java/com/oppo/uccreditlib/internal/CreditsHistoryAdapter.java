/*
 * Backs an expandable credit-history list in which each group is one date, with add and subtract
 * totals, and its children are that date's individual records. Callers feed pages of groups
 * through addData or addAndRefresh. A group whose date was already seen has its children appended
 * to the existing group instead of adding a new row; mMaps finds that group by date, while mList
 * fixes display order. mChildCount keeps a running total of children for getCount, and clear
 * resets all three before notifying. The group and child view methods inflate a row or reuse a
 * recycled one via a holder stored as its tag, then fill it from string resources.
 */
package com.oppo.uccreditlib.internal;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.oppo.uccreditlib.R;
import com.oppo.uccreditlib.helper.Utilities;
import com.oppo.uccreditlib.parser.CreditsHistoryRecordProtocol.RecordChildEntity;
import com.oppo.uccreditlib.parser.CreditsHistoryRecordProtocol.RecordGroupEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditsHistoryAdapter extends BaseExpandableListAdapter {
    protected LayoutInflater mInflater;

    /**
     * Taken from the constructor, or from the parent of the first row request if it was null; this
     * class only assigns it and never reads it.
     */
    private ExpandableListView mParentListView;

    /**
     * Groups in display order; each date appears once, at the position where it was first added.
     */
    private List<RecordGroupEntity> mList = new ArrayList<RecordGroupEntity>();
    /**
     * Date-to-group index holding the same instances as mList, so appending children to an entry
     * here also changes the row that mList displays.
     */
    private HashMap<Long, RecordGroupEntity> mMaps = new HashMap<Long, RecordGroupEntity>();

    private Resources mRes;

    public CreditsHistoryAdapter(Context context, ExpandableListView list) {
        mParentListView = list;
        mInflater = LayoutInflater.from(context);
        mRes = context.getResources();
    }

    /**
     * Total of group rows plus every child ever added since the last clear, e.g. 2 groups with 3
     * and 4 children give 2 + 7 = 9.
     */
    public int getCount() {
        return getGroupCount() + mChildCount;
    }

    /**
     * add data to the list and refresh it
     */
    public void addAndRefresh(List<RecordGroupEntity> list) {
        addData(list);
        notifyDataSetChanged();
    }

    public void clear() {
        if (mMaps != null) {
            mMaps.clear();
        }
        if (!Utilities.isNullOrEmpty(mList)) {
            mList.clear();
        }
        // Must be reset with the collections, or getCount would keep counting children of cleared
        // groups.
        mChildCount = 0;
        notifyDataSetChanged();
    }

    /**
     * add data to the list, merging groups that share the same date
     */
    public void addData(List<RecordGroupEntity> list) {
        // A null or empty list adds nothing; null items inside it are skipped, but each non-null
        // item must carry a non-null child list because its size is read directly.
        if (!Utilities.isNullOrEmpty(list)) {
            RecordGroupEntity item;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                item = list.get(i);
                if (item != null) {
                    RecordGroupEntity temp = mMaps.get(item.date);
                    // Counted before the merge check, so children that merge into an existing date
                    // still raise the total, e.g. 2 existing plus 3 incoming gives 5 in that group
                    // and 5 added to the count.
                    mChildCount += item.list.size();
                    if (temp != null) {
                        temp.list.addAll(item.list);
                        mMaps.put(item.date, temp);
                    } else {
                        mMaps.put(item.date, item);
                        // A new date goes to the end, so group order follows first arrival, not
                        // date order.
                        mList.add(item);
                    }
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (!Utilities.isNullOrEmpty(mList)) {
            // groupPosition must lie within mList; a group with a null child list reports 0
            // children.
            List<RecordChildEntity> list = mList.get(groupPosition).list;
            count = list == null ? 0 : list.size();
        }
        return count;
    }

    @Override
    public RecordGroupEntity getGroup(int groupPosition) {
        return Utilities.isNullOrEmpty(mList) ? null : mList.get(groupPosition);
    }

    @Override
    public RecordChildEntity getChild(int groupPosition, int childPosition) {
        RecordChildEntity Task = null;
        if (!Utilities.isNullOrEmpty(mList)) {
            List<RecordChildEntity> list = mList.get(groupPosition).list;
            if (list != null) {
                Task = list.get(childPosition);
            }
        }
        return Task;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, which matches hasStableIds returning false because merging can
        // change what a position holds.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder holder = null;
        if (mParentListView == null && parent != null) {
            mParentListView = (ExpandableListView) parent;
        }

        // A fresh holder is built and then discarded for recycled views, whose tag must be the
        // GroupHolder set below.
        holder = new GroupHolder();
        if (convertView != null) {
            holder = (GroupHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.widget_credits_list_group_item_layout, parent,
                    false);
            holder.mMouth = (TextView) convertView.findViewById(R.id.credits_group_month);
            holder.mAdd = (TextView) convertView.findViewById(R.id.credits_group_add);
            holder.mSub = (TextView) convertView.findViewById(R.id.credits_group_sub);
            convertView.setTag(holder);
        }

        RecordGroupEntity task = getGroup(groupPosition);
        if (task != null) {
            holder.mMouth.setText(task.formatDate);
            // Zero totals use a separate format resource from nonzero ones, and the subtract and
            // add totals are chosen independently.
            if(task.subTotal==0){
                holder.mSub.setText(mRes.getString(R.string.user_credits_history_sub_without_minus,
                        task.subTotal));
            }else{
                holder.mSub.setText(mRes.getString(R.string.user_credits_history_sub,
                        task.subTotal));
            }
            if(task.addTotal==0){
                holder.mAdd
                .setText(mRes.getString(R.string.user_credits_history_add_without_plus,
                        task.addTotal));
            }else{
                holder.mAdd
                .setText(mRes.getString(R.string.user_credits_history_add,
                        task.addTotal));
            }
        }
        return convertView;
    }

    private static class ChildHolder {
        TextView mTime, mDisc, mAmount;
    }

    private static class GroupHolder {
        TextView mMouth, mAdd, mSub;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        // Same parent capture as in getGroupView, for the case where a child row is requested
        // first.
        if (mParentListView == null && parent != null) {
            mParentListView = (ExpandableListView) parent;
        }

        ChildHolder holder = new ChildHolder();
        if (convertView != null) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.widget_credits_list_child_item_layout, parent,
                    false);
            holder.mTime = (TextView) convertView.findViewById(R.id.credits_history_item_time);
            holder.mDisc = (TextView) convertView.findViewById(R.id.credits_history_item_content);
            holder.mAmount = (TextView) convertView.findViewById(R.id.credits_history_item_amount);
            convertView.setTag(holder);
        }
        RecordChildEntity Task = getChild(groupPosition, childPosition);
        if (Task != null) {
            holder.mTime.setText(Task.formatTime);
            holder.mDisc.setText(Task.description);
            // The record's direction picks the add or subtract format, and Html.fromHtml lets that
            // resource carry markup.
            if(Task.isAdd()){
                holder.mAmount.setText(Html
                        .fromHtml(mRes.getString(R.string.user_credits_history_add, Task.amount)));
            }else{
                holder.mAmount.setText(Html
                        .fromHtml(mRes.getString(R.string.user_credits_history_sub, Task.amount)));
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private int lastGroupCount = 0;
    /**
     * Running child total, raised by addData, zeroed by clear and read by getCount.
     */
    private int mChildCount = 0;
}
