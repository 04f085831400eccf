/*
 * Shows a category list in a ListContentView, filled first from subclass-supplied cached items and
 * then from a network request that subclasses start in requestFromNetwork and answer through
 * categoryCallback. The loading flag is shared by requestData and both callback methods, so only
 * one request runs at a time. Subclasses supply parsing, adapter creation, item appending and the
 * cache, and convertToItems turns server CategoryItem lists into ItemExtra rows.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.nearme.themespace.R;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.model.ItemExtra;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.util.DisplayUtils;
import com.nearme.themespace.util.ImageLoaderUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.oppo.cdo.data.api.model.dto.CategoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractCategoryActivity extends BaseGoToTopActivity {
    private BaseAdapter adapter;
    private List<ItemExtra> items;
    private ListContentView contentView;
    /**
     * Set by requestData and cleared on every callback path, so a retry or repeated request is
     * ignored while one is still outstanding.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final ListContentView.NoNetRetryListener refreshListener = new ListContentView.NoNetRetryListener() {

        @Override
        public final void onNoNetRetry() {
            contentView.showLoading();
            requestData();
        }
    };
    protected TaskCallback categoryCallback = new TaskCallback() {

        @Override
        public final void onResult(final Object data) {
            // The adapter is built from parseResult's output only the first time a non-empty
            // result arrives, but appendItems runs on every non-empty result, including that first
            // one. An empty result shows the no-content state only when nothing is displayed yet.
            // The finally block clears loading even after the null-data early return.
            try {

                if (data == null) {
                    ThemeLog.logWarn("AbstractCategoryActivity",
                            "getCategory  param == null");
                    return;
                }

                final List<ItemExtra> itemExtras = parseResult(data);
                if (itemExtras != null && itemExtras.size() > 0) {
                    if (adapter == null) {
                        items = itemExtras;
                        adapter = createAdapter(items);
                        contentView.setAdapter(adapter);
                        contentView.showList();
                    }
                    appendItems(itemExtras);
                } else {
                    if (adapter == null) {
                        contentView.setNoContentState(2);
                    }
                }

            } finally {
                loading.set(false);
            }
        }

        // called when the request failed
        @Override
        public final void onProgress(final int progress) {
            // Keeps the list visible if earlier items exist; otherwise the blank state shown
            // depends on the code passed in.
            if (items != null && items.size() > 0) {
                contentView.showList();
            } else {
                contentView.showBlankState(progress);
            }
            loading.set(false);
            ThemeLog.logWarn("AbstractCategoryActivity", "getCategory  onFailed()");
        }

    };

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        initBeforeLayout();

        setContentView(R.layout.resource_category_activity_layout);

        initViews();

        contentView = (ListContentView) findViewById(R.id.list_content_view);
        //让listview的最后底部和边界留5像素间距
        View view = new View(this);
        view.setMinimumHeight(DisplayUtils.dipToPx(5.0));
        contentView.addListFooter(view);
        contentView.setNoNetRefreshListener(refreshListener);

        // Cached items are shown at once; with no cache the loading view appears and a request
        // starts.
        items = getCachedItems();
        if (items != null && items.size() > 0) {
            adapter = createAdapter(items);
            contentView.setAdapter(adapter);
            contentView.showList();
        } else {
            contentView.showLoading();
            requestData();
        }
        // This call always runs. With a cache it refreshes from the network; after the else branch
        // it is skipped while loading is still set.
        requestData();
    }

    private void requestData() {
        if (!loading.get()) {
            loading.set(true);
            requestFromNetwork();
        }
    }

    @Override
    protected final void scrollToTop() {
        // Guards against a call before onCreate assigns the view.
        if (contentView != null) {
            contentView.startBlankHelper();
        }
    }


    protected abstract BaseAdapter createAdapter(List<ItemExtra> items);

    protected abstract List<ItemExtra> parseResult(Object data);

    protected abstract void initBeforeLayout();

    protected abstract void appendItems(List<ItemExtra> list);

    protected abstract void initViews();

    protected abstract List<ItemExtra> getCachedItems();

    protected abstract void requestFromNetwork();

    protected static List<ItemExtra> convertToItems(final List<CategoryItem> dataItems, int rank) {
        // Returns null for null input, otherwise a new list, which is empty when every entry is
        // excluded.
        final List<ItemExtra> itemExtras = null == dataItems
                ? null : new ArrayList<ItemExtra>();
        if (null != dataItems) {
            for (final CategoryItem item : dataItems) {

                //排除序号 1841、6501
                if (item.getId() == 1841 || item.getId() == 6501) {
                    continue;
                }
                final ItemExtra itemExtra = new ItemExtra();
                itemExtra.setTitle(item.getName());
                // The category id fills both level and, as text, the subtitle, while the icon path
                // is turned into a full image URL for the tag; for example, id 12 gives level 12
                // and subtitle "12".
                itemExtra.setLevel(item.getId());
                itemExtra.setCoverUrl(item.getCoverUrl());
                itemExtra.setSubtitle(String.valueOf(item.getId()));
                itemExtra.setTag(ImageLoaderUtils2.getImageUrl(item.getIconPath()));
                itemExtra.setRank(rank);
                itemExtras.add(itemExtra);
            }
        }
        return itemExtras;
    }
}
