/*
 * Base for view models that page through a recommended list on a detail page. Subclasses implement
 * requestRecommended: they append each page's items to resources, advance offset and
 * requestedSize, set end when the server or the size cap stops paging, and post each new page to
 * liveData. masterId and stat come from the last successful page, and findResource later looks
 * items up by their stored index.
 */
package com.nearme.themespace.detail.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.detail.data.RequestRecommendedParamsWrapper;
import com.nearme.themespace.detail.data.ResourceGroupInfo;
import com.nearme.themespace.detail.data.DetailDataEvent;
import com.nearme.themespace.util.DeviceUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseDetailGroupViewModel<T extends ResourceGroupInfo> extends ViewModel {

    private int stat;
    private long masterId;

    /**
     * 以请求到的资源数据集合
     */
    protected ResourceGroupInfo resources = new ResourceGroupInfo();
    /**
     * 推荐列表是否已经滑到底部了，当ItemList 返回IsEnd = 1 时，设置为true
     */
    protected volatile boolean end = false;
    /**
     * 推荐列表的本次请求的开始位置，用户本次请求
     */
    protected int offset = 0;
    /**
     * 已经请求到的推荐条数大小
     */
    protected int requestedSize = 0;

    /**
     * 请求上限大小
     */
    protected static final int requestLimit = DeviceUtil.isLowEnd(ThemeApp.instance) ? 21 : 31;

    protected final AtomicBoolean requesting = new AtomicBoolean(false);

    private final MutableLiveData<T> liveData = new MutableLiveData<>();

    public final void setMasterIdAndStat(long masterId, int stat) {
        this.masterId = masterId;
        this.stat = stat;
    }

    public final int getStat() {
        return stat;
    }

    public final long getMasterId() {
        return masterId;
    }

    @NonNull
    public final MutableLiveData<T> getLiveData() {
        return liveData;
    }

    @NonNull
    public final ResourceGroupInfo getResources() {
        return resources;
    }

    /**
     * Searches all loaded items for a matching stored index rather than using list position, and
     * returns null when none matches. Subclasses set each index as resources.getSize() at the
     * start of the page plus the item's position within that page.
     */
    public final DetailDataEvent findResource(int offset) {
        List<DetailDataEvent> list = resources.getItems();
        for (DetailDataEvent event : list) {
            if (offset == event.getIndex()) {
                return event;
            }
        }
        return null;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getRequestedSize() {
        return requestedSize;
    }

    /**
     * Does nothing by default; only the paging subclasses override it.
     */
    protected void requestRecommended(RequestRecommendedParamsWrapper info) {}

    public final boolean isEnd() {
        return end;
    }
}
