package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.LocalFontAdapter;
import com.nearme.themespace.adapter.LocalProductAdapter;
import com.nearme.themespace.adapter.LocalRingAdapter;
import com.nearme.themespace.util.DimenUtil;
import com.nearme.themespace.util.ListScrollHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the local list for one resource type. Types 0, 1, 2, 4 and 7 get an adapter; any other
 * type leaves the adapter null, which is why the public methods check it.
 */
public class LocalProductView extends LinearLayout {
    private Context context;
    private ExpandableListView listView;
    private com.nearme.themespace.adapter.LocalExpandableAdapter adapter;
    private int resourceType;
    private TextView footerView;
    private ListScrollHelper scrollHelper;
    private LockEntranceHeaderView headerView;
    private Map<String, String> statParams = new HashMap<>();

    public LocalProductView(Context context, int type, Map<String, String> statMap) {
        super(context);
        this.context = context;
        this.resourceType = type;
        // With a null statMap, statParams stays empty and gets no page_id.
        if (statMap != null) {
            statParams.putAll(statMap);
            // Written after putAll, so it replaces any page_id the caller passed.
            statParams.put("page_id", "5004");
        }

        LayoutInflater.from(this.context).inflate(R.layout.local_proudct_view_layout, this);
        listView = (ExpandableListView) findViewById(R.id.local_product_list_view);
        listView.setGroupIndicator(null);

        // 拦截分组点击，使分组始终保持展开
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(
                    ExpandableListView expandableListView,
                    View view, int i, long l) {
                return true;
            }
        });

        // A blank TextView used as bottom spacing: 18dp normally and 51dp in edit mode (see
        // setEditMode).
        footerView = new TextView(this.context);
        footerView.setHeight(DimenUtil.dpToPx(18.0));

        listView.addFooterView(footerView);

        switch (type) {
            case 0:
                adapter = new LocalProductAdapter(this.context,
                        com.nearme.themespace.db.LocalProductDb.getLocalThemes(context),
                        type);
                break;

            case 1:
                adapter = new LocalProductAdapter(this.context,
                        com.nearme.themespace.db.LocalProductDb.getLocalWallpapers(context),
                        type);
                break;

            case 2:
                adapter = new LocalProductAdapter(this.context,
                        com.nearme.themespace.db.LocalProductDb.getLocalLockScreens(context),
                        type);
                break;

            case 4:
                adapter = new LocalFontAdapter(this.context,
                        com.nearme.themespace.db.LocalProductDb.getLocalFonts(context),
                        type);

                // Only the font type binds the font service.
                com.nearme.themespace.aidl.FontServiceManager.getInstance().bindService();

                break;
            case 7:
                adapter = new LocalRingAdapter(this.context,
                        com.nearme.themespace.db.LocalProductDb.getLocalRings(context));
                break;
            default:
                // Unknown types stop here, so the adapter, header and expansion below are never
                // set up.
                return;
        }
        adapter.setStatMap(statParams);

        listView.setAdapter(adapter);

        // 仅在Android 7.0以下显示锁屏入口
        if ((type == 0)
                && (Build.VERSION.SDK_INT < 24)) {
            headerView = new LockEntranceHeaderView(this.context);
            listView.addHeaderView(headerView);
            listView.setHeaderDividersEnabled(false);
            // The header goes in after setAdapter, and the adapter is told about it so it can
            // account for the extra row.
            adapter.onHeaderViewAdded();
        }

        //展开所有group
        expandAllGroups();
    }

    /**
     * Called only from the constructor. refresh() does not call it again, so groups that appear
     * later are not expanded here.
     */
    private void expandAllGroups() {
        if (this.adapter == null) {
            return;
        }

        for (int i = 0; i < this.adapter.getGroupCount(); i++) {
            this.listView.expandGroup(i);
        }
    }

    public void setSelectChangeListener(com.nearme.themespace.adapter.LocalExpandableAdapter.OnSelectChangeListener listener) {
        if (this.adapter != null) {
            this.adapter.setSelectChangeListener(listener);
        }
    }

    public void setHeaderEnable(boolean isEnable) {
        // Repeats the SDK check from the constructor, so the call is ignored wherever no header
        // was created.
        if (headerView == null || Build.VERSION.SDK_INT >= 24) {
            return;
        }

        headerView.setViewEnable(isEnable);
    }

    public void setEditMode(boolean isEdit) {
        if(this.adapter != null) {
            this.adapter.setEditMode(isEdit);
        }
        
        if (isEdit) {
            // Matches the spacer height to the mode. Leaving edit mode puts back the 18dp used at
            // construction.
            footerView.setHeight(DimenUtil.dpToPx(51.0));
        } else {
            footerView.setHeight(DimenUtil.dpToPx(18.0));
        }
    }

    @Override
    public boolean isInEditMode() {
        return adapter.isEditMode();
    }

    public com.nearme.themespace.adapter.LocalExpandableAdapter getAdapter() {
        return adapter;
    }

    //刷新界面
    public final void refresh() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    //清空选中地item
    public final void clearSelection() {
        if (this.adapter != null) {
            this.adapter.clearSelection();
        }
    }

    public final void startScrollHelper() {
        if (this.listView != null) {
            // The helper is created once and reused by later calls.
            if (this.scrollHelper == null) {
                this.scrollHelper = new ListScrollHelper(this.listView);
            }

            this.scrollHelper.start();
        }
    }

    public void setOnDeletableDataChangedListener(com.nearme.themespace.adapter.LocalExpandableAdapter.OnDeletableDataChangedListener listener) {
        if (adapter == null) {
            return;
        }

        adapter.setOnDeletableDataChangedListener(listener);
    }
}
