/*
 * Shows the locally stored items of one product type in an expandable list, choosing the adapter
 * and its cursor query from the numeric type given at construction. The constructor inflates the
 * layout, builds the adapter, hands it the stat parameters and expands every group. Most later
 * methods forward to that adapter and do nothing when no adapter exists. Edit mode both refreshes
 * the adapter and grows the footer spacer, and the overscroll helper is created lazily on first
 * use.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.LocalFontExpandAdapter2;
import com.nearme.themespace.adapter.LocalProductExpandableAdapter;
import com.nearme.themespace.adapter.LocalRingExpandAdapter2;
import com.nearme.themespace.adapter.LocalThemeExpandAdapter;
import com.nearme.themespace.aidl.FontManager2;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.util.DisplayUtils;
import com.nearme.themespace.util.OverscrollHelper;

import java.util.HashMap;
import java.util.Map;

public class LocalProductView extends LinearLayout {
    private Context context;
    private LocalProductExpandableAdapter adapter;
    private ExpandableListView listView;
    private TextView footerView;
    private LockEntranceHeaderView headerView;
    /**
     * Holds a copy of the caller's stat parameters plus a page id; it stays empty when the caller
     * passes null.
     */
    private Map<String, String> extraParams = new HashMap<String, String>();
    private int productType;
    private OverscrollHelper scrollHelper;

    public LocalProductView(Context context, int productType, Map<String, String> statParams) {
        super(context);
        this.context = context;
        this.productType = productType;
        if (statParams != null) {
            extraParams.putAll(statParams);
            // The page id is added only when parameters were passed, and it overwrites any page id
            // among them.
            extraParams.put("page_id", "5004");
        }
        LayoutInflater.from(this.context).inflate(R.layout.local_proudct_view_layout, this);
        listView = (ExpandableListView) findViewById(R.id.local_product_list_view);
        // 不显示系统的箭头
        listView.setGroupIndicator(null);
        // Returning true consumes the click, so the user cannot collapse groups and they stay as
        // expandAllGroups left them.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // A blank spacer under the list whose height setEditMode switches between 18 dp and 51 dp.
        footerView = new TextView(this.context);
        footerView.setHeight(DisplayUtils.dipToPx(18.0));
        listView.addFooterView(footerView);
        // Types 0, 1 and 2 share the theme adapter over different queries, 4 uses the font adapter
        // and binds the font service, and 7 uses the ring adapter. Any other value leaves the
        // adapter null.
        switch (productType) {
        case 0:
            adapter = new LocalThemeExpandAdapter(this.context, LocalThemeTableHelper2.queryThemeCursors(this.context),
                    productType);
            break;
        case 1:
            adapter = new LocalThemeExpandAdapter(this.context, LocalThemeTableHelper2.queryWallpaperCursors(this.context),
                    productType);
            break;
        case 2:
            adapter = new LocalThemeExpandAdapter(this.context, LocalThemeTableHelper2.queryUnlockCursors(this.context),
                    productType);
            break;
        case 4:
            adapter = new LocalFontExpandAdapter2(this.context, LocalThemeTableHelper2.queryFontCursors(this.context),
                    productType);
            FontManager2.getInstance().bindService();
            break;
        case 7:
            adapter = new LocalRingExpandAdapter2(context, LocalThemeTableHelper2.queryType7Cursors(context));
        default:
            break;
        }
        // With no adapter the list stays empty, no header is added and nothing is expanded.
        if (adapter == null) {
            return;
        }
        adapter.addStatParams(extraParams);

        listView.setAdapter(adapter);
        // The lock entrance header appears only for type 0 below Android N, and the adapter then
        // hides its own group header.
        if (productType == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            headerView = new LockEntranceHeaderView(this.context);
            listView.addHeaderView(headerView);
            listView.setHeaderDividersEnabled(false);
            adapter.hideGroupHeader();
        }
        expandAllGroups();
    }

    /**
     * Must run after setAdapter, since the group count comes from the adapter; for three groups it
     * expands positions 0, 1 and 2.
     */
    private void expandAllGroups() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    public void setSelectChangeListener(LocalProductExpandableAdapter.OnAdapterAttachListener listener) {
        if (adapter != null) {
            adapter.setAttachListener(listener);
        }
    }

    public void setHeaderEnable(boolean enable) {
        // The version check matches the one that created the header, so on N and later this does
        // nothing.
        if (headerView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            headerView.setViewEnable(enable);
        }
    }

    public void setEditMode(boolean mode) {
        if (adapter != null) {
            adapter.refreshData(mode);
        }
        if (mode) {
            footerView.setHeight(DisplayUtils.dipToPx(51.0));
        } else {
            footerView.setHeight(DisplayUtils.dipToPx(18.0));
        }
    }

    /**
     * Reports whether the adapter has every item selected. Unlike the other methods it has no null
     * check, so it needs a type that produced an adapter.
     */
    @Override
    public boolean isInEditMode() {
        return adapter.isAllSelected();
    }

    public LocalProductExpandableAdapter getAdapter() {
        return adapter;
    }

    public final void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the cursors held by the adapter.
     */
    public final void clearSelection() {
        if (adapter != null) {
            adapter.releaseCursors();
        }
    }

    public final void applyScrollHelper() {
        if (listView != null) {
            // The helper is built once for this list and reused, while apply runs on every call.
            if(scrollHelper == null) {
                scrollHelper = new OverscrollHelper(listView);
            }
            scrollHelper.apply();
        }
    }

    public void setOnDeletableDataChangedListener(LocalProductExpandableAdapter.OnDataChangedListener listener) {
        if (adapter != null) {
            adapter.setOnDataChangedListener(listener);
        }
    }
}
