/*
 * Shows art topic DTOs as ArtTopicView rows, numbered from 1, and ties the list to an
 * ExposureHelper that tracks which rows were shown. setData replaces the rows and runs an exposure
 * check, while appendData adds rows without one. Row clicks pass through this adapter to the
 * listener from setItemClickListener. The start, stop and release methods forward to the helper's
 * onResume, onPause and onDestroy, and every exposure method does nothing when the context was
 * null, because the helper is then never made.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nearme.themespace.exposure.ExposureHelper;
import com.nearme.themespace.ui.artplus.ArtTopicView;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicDto;

import java.util.ArrayList;
import java.util.List;

public class ArtTopicListAdapter extends BaseAdapter implements View.OnClickListener {
    private final List<ArtTopicDto> dataList = new ArrayList();
    private Context context;
    private ExposureHelper exposureHelper;
    private View.OnClickListener itemClickListener;

    public final void setItemClickListener(final View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public ArtTopicListAdapter(final Context context, final int moduleType, final String pageName, final String pageCode, final String key, final ListView listView) {
        this.context = context;
        if (context != null) {
            // The helper exists only when the context is non-null. Every exposure method checks
            // for this.
            exposureHelper = new ExposureHelper(moduleType, pageName, pageCode, key, null, listView,null);
        }
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(final int position) {
        // Bounds-checked here, but getView indexes dataList directly.
        if (position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        // 引入需要使用的parent,for 大图容器
        View convertView = view;
        ArtTopicDto data = dataList.get(position);
        // Only an ArtTopicView is reused. Any other recycled view is dropped and a new row is
        // built.
        if (convertView instanceof ArtTopicView) {
            final ArtTopicView artView = (ArtTopicView) convertView;
            // position + 1, so the first row shows number 1.
            artView.bindData(data, position + 1);
        } else {
            final ArtTopicView contentView = new ArtTopicView(parent.getContext());
            convertView = contentView;
            contentView.setViewStyle(false, true);
            contentView.bindData(data, position + 1);
            // The root parent and the click listener are set only once, when a row is created.
            // Reused rows keep them.
            contentView.getContentImage().setRootParent(parent);
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    public final void setData(final List<ArtTopicDto> dataList) {
        // A null or empty list is ignored, so setData cannot clear rows already shown.
        if ((dataList != null) && (dataList.size() > 0)) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
            if (exposureHelper != null) {
                exposureHelper.doExposureCheck();
            }
        }
    }

    /**
     * Appending runs no exposure check, unlike setData.
     */
    public final void appendData(final List<ArtTopicDto> dataList) {
        if ((dataList != null) && (dataList.size() > 0)) {
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    // except = true：不做重复点击过滤
    @Click(except = true)
    @Override
    public void onClick(final View view) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onClick(view);
        }
    }

    public final void onExposureStateChanged(final int state) {
        if (this.exposureHelper == null) {
            return;
        }
        // State 0 runs an exposure check, states 1 and 2 cancel it, and any other value is
        // ignored.
        switch (state) {
            case 0: {
                LogUtil2.debug("exp", "ArtTopic Adapter updateData doExposureCheck");
                this.exposureHelper.doExposureCheck();
                break;
            }
            case 1:
            case 2: {
                LogUtil2.debug("exp", "ArtTopic Adapter updateData cancelExposureCheck");
                this.exposureHelper.cancelExposureCheck();
                break;
            }
        }
    }

    public final void startExposure() {
        if (this.exposureHelper != null) {
            this.exposureHelper.onResume();
        }
    }

    public final void stopExposure() {
        if (this.exposureHelper != null) {
            this.exposureHelper.onPause();
        }
    }

    public final void releaseExposure() {
        if (this.exposureHelper != null) {
            this.exposureHelper.onDestroy();
        }
    }
}
