/*
 * Backs a ViewPager2 with one page per Bundle: the adapter keeps its own list of Bundles, and the
 * page count is the size of that list. Each page fragment is built by the subclass's buildFragment
 * from the Bundle at its position. Created fragments are then remembered by position through weak
 * references, so callers can look them up without keeping them alive. Pages are only ever
 * appended, through addNewItemsAndNotify. Data events passed to onRefresh are forwarded to the
 * listener given to setRefreshCallback.
 */
package com.nearme.themespace.detail.ui.adapter;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.nearme.themespace.detail.data.DetailDataEvent;
import com.nearme.themespace.detail.data.ResourceGroupInfo;
import com.nearme.themespace.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 能够刷新的 fragment state adapter
 * @param <T> Fragment 类型
 */
public abstract class BaseFragmentStatePagerAdapter<T extends Fragment> extends FragmentStateAdapter
        implements ResourceGroupInfo.DetailDataListener {

    /** 真实的 fragment 列表  */
    private SparseArray<WeakReference<T>> fragmentRefs = new SparseArray<>();

    /** 同级 child fragment状态 */
    private List<Bundle> childDataList = new ArrayList<>();

    /**
     * Stays null until setRefreshCallback is called; until then onRefresh only logs a warning and
     * the event is dropped.
     */
    private ResourceGroupInfo.DetailDataListener refreshCallback;

    public BaseFragmentStatePagerAdapter(FragmentActivity fragmentActivity, List<Bundle> list) {
        super(fragmentActivity);
        // A null or empty list leaves the adapter with zero pages; otherwise the Bundles are added
        // to the adapter's own list, so later changes to the caller's list do not change the page
        // count.
        if (list != null && !list.isEmpty()) {
            childDataList.addAll(list);
        }
    }

    BaseFragmentStatePagerAdapter(Fragment fragment, List<Bundle> list) {
        super(fragment);
        if (list != null && !list.isEmpty()) {
            childDataList.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        // The count only grows, through addNewItemsAndNotify; no method here removes a Bundle.
        return childDataList.size();
    }

    public final void setRefreshCallback(ResourceGroupInfo.DetailDataListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * 与在尾部新增数据相关的刷新机制
     * @param newChildrenData 新增的 child 数据列表
     */
    public final void addNewItemsAndNotify(List<Bundle> newChildrenData) {
        if (newChildrenData == null || newChildrenData.isEmpty()) {
            LogUtil2.warn("BaseFragmentStatePagerAdapter", "addNewItemsAndNotify, newChildrenData is null or empty");
            return;
        }

        // The old size is also the position of the first appended page.
        int originalSize = childDataList.size();
        childDataList.addAll(newChildrenData);
        // Example: 3 pages, 2 bundles added gives notifyItemRangeInserted(3, 2) for positions 3 and
        // 4. From empty, the whole set is refreshed instead.
        if (originalSize > 0) {
            notifyItemRangeInserted(originalSize, newChildrenData.size());
        } else {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public final T createFragment(int position) {
        LogUtil2.debug("BaseFragmentStatePagerAdapter", "createFragment, position = " + position);
        // The position indexes the Bundle list directly, so it must be below getItemCount.
        T f = buildFragment(childDataList.get(position));
        // A weak reference lets a fragment that the pager has dropped be collected; building the
        // same position again replaces the old entry.
        fragmentRefs.put(position, new WeakReference<>(f));
        return f;
    }

    public abstract T buildFragment(Bundle bundle);

    /**
     * 获取对应位置的 Fragment，如果不存在则返回 null
     * @param position 位置索引
     * @return Fragment 实例或 null
     */
    public final T getFragmentAt(int position) {
        // Null is returned both when no fragment was ever built at this position and, from get(),
        // when the fragment has already been collected.
        WeakReference<T> weakReference = fragmentRefs.get(position);
        if (weakReference == null) {
            LogUtil2.warn("BaseFragmentStatePagerAdapter", "getItem, weakReference null");
            return null;
        }
        return weakReference.get();
    }

    /**
     * 获取所有仍存活的 fragment
     * @return 仍存活的 fragment 列表
     */
    public final List<T> getAllFragments() {
        List<T> list = new ArrayList<>();
        int size = fragmentRefs.size();
        // SparseArray walks its keys in ascending order, so the list follows page order, with
        // collected fragments left out.
        for (int i=0; i<size;i++) {
            WeakReference<T> weakReference = fragmentRefs.valueAt(i);
            if (weakReference != null && weakReference.get() != null) {
                list.add(weakReference.get());
            }
        }
        return list;
    }

    /**
     * 将刷新事件转发给 refreshCallback
     * @param event 刷新事件
     */
    @Override
    public final void onRefresh(DetailDataEvent event) {
        // Events from child pages reach the outer listener only through this forward.
        if (refreshCallback != null) {
            refreshCallback.onRefresh(event);
        } else {
            LogUtil2.warn("BaseFragmentStatePagerAdapter", "refresh fail, mRefreshCallback null");
        }
    }
}
