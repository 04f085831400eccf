/*
 * Horizontal strip that shows a privilege title and a list of privileges. initViews inflates the
 * layout and wires a RecyclerView to an adapter over privilegeList. setData then refills that same
 * list object and notifies the adapter. The message id and event tag go into static fields on
 * PrivilegeAdapter, so they apply to every instance that reads them. initView and setIsLogin do
 * nothing.
 */
package com.heytap.vip.widget.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.vip.model.VIPPrivilegeResult;
import com.heytap.vip.sdk.R;
import com.heytap.vip.sdk.view.callback.IPlateBottomView;
import com.synerel.PrivilegeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeBottomView extends LinearLayout implements IPlateBottomView {


    public LinearLayoutManager layoutManager;
    public RecyclerView listView;
    public TextView titleView;
    public PrivilegeAdapter adapter;
    public List<VIPPrivilegeResult.PrivilegeInfo> privilegeList;

    public PrivilegeBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public PrivilegeBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PrivilegeBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * All three constructors call this, so the view is fully wired however it is inflated.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_vip_privilege_bottom, this);
        titleView =  findViewById(R.id.tv_privilege_title);
        listView =  findViewById(R.id.rv_privilege_list);
        // Stops the list from claiming nested scrolling or focus, leaving both to the enclosing
        // layout.
        listView.setNestedScrollingEnabled(false);
        listView.setFocusable(false);
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        listView.setLayoutManager(layoutManager);

        // setData clears and refills this list object rather than replacing it, so the adapter
        // keeps the reference it was given.
        privilegeList = new ArrayList<>();
        adapter = new PrivilegeAdapter(getContext(),privilegeList);
        listView.setAdapter(adapter);
    }


    @Override
    public void initView(int plateCode) {

    }

    @Override
    public void setData(Object data, String eventTag) {
        // A non-null object of another type throws ClassCastException here; null passes the cast
        // and takes the reset branch below.
        VIPPrivilegeResult result = (VIPPrivilegeResult) data;
        privilegeList.clear();
        if (result != null) {
            titleView.setText(result.getMessageTitle());
            // These are static fields, so the last setData call decides the values for all
            // PrivilegeAdapter users.
            PrivilegeAdapter.messageId = result.getMessageId();
            PrivilegeAdapter.eventTag = eventTag;
            // A null or empty privilege list leaves the list cleared, so the strip shows the title
            // with no items.
            if (result.getPrivilegeList() != null && result.getPrivilegeList().size() > 0) {
                privilegeList.addAll(result.getPrivilegeList());
            }
        } else {
            // A null result blanks the title and resets the shared adapter fields to empty
            // strings.
            titleView.setText("");
            PrivilegeAdapter.messageId = "";
            PrivilegeAdapter.eventTag = "";
        }
        // Runs on both branches, so the list view always reflects the clear and refill.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setIsLogin(boolean isLogin) {

    }

}
