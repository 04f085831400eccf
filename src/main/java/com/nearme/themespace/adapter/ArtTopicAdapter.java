/*
 * Backs a ListView with art topic records, creating an ArtTopicView for each row and passing row
 * clicks on to one listener supplied from outside. Rows are ranked from 1 in list order. When
 * built with a non-null context, the adapter also creates an exposure reporter bound to the list.
 * The owner drives that reporter through scroll-state and page lifecycle calls. Replacing the data
 * with a non-empty list starts the reporter again, but appending data does not.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nearme.themespace.exposure.ExposureReporter;
import com.nearme.themespace.ui.artplus.ArtTopicView;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicDto;

import java.util.ArrayList;
import java.util.List;

public final class ArtTopicAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Owned by the adapter: replaceTopics and appendTopics copy the caller's elements into it, so
     * later edits to the caller's list do not reach the rows.
     */
    private final List<ArtTopicDto> artTopics = new ArrayList<>();
    private Context context;
    private View.OnClickListener clickListener;
    // 曝光
    private ExposureReporter exposureTracker;

    public ArtTopicAdapter(Context context, int exposurePageId, String exposurePageName,
                           String exposurePageSource, ListView listView) {
        this.context = context;
        // With a null context no reporter is created, and every exposure method below then returns
        // without doing anything.
        if (context != null) {
            exposureTracker = new ExposureReporter(exposurePageId, exposurePageName, exposurePageSource,
                    listView, null);
        }
    }

    public void setClickListener(View.OnClickListener l) {
        this.clickListener = l;

    }

    @Override
    public int getCount() {
        return artTopics.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= artTopics.size()) {
            return null;
        }
        return artTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The rank passed to bind is position + 1, so the first row (position 0) shows rank 1.
        ArtTopicDto topic = artTopics.get(position);

        // Recycled Views
        if (convertView instanceof ArtTopicView) {
            ((ArtTopicView) convertView).bind(topic, position + 1);
        }
        // New View
        else {
            // Any convertView that is not an ArtTopicView is discarded. Only new rows get the
            // small style, root parent and click listener; a recycled ArtTopicView keeps these
            // from when it was created, so bind alone is enough for it.
            ArtTopicView topicView = new ArtTopicView(parent.getContext());
            topicView.setBigStyle(false);
            topicView.bind(topic, position + 1);
            topicView.getContentImage().setRootParent(parent);
            convertView = topicView;
            // The adapter itself is the listener, so a listener passed to setClickListener later
            // still reaches rows created before that call.
            convertView.setOnClickListener(this);
        }

        return convertView;
    }

    public void replaceTopics(List<ArtTopicDto> topics) {
        // An empty list is ignored, so the current topics stay on screen and the reporter is not
        // restarted.
        if (topics.size() > 0) {
            artTopics.clear();
            artTopics.addAll(topics);
            notifyDataSetChanged();
            if (exposureTracker != null) {
                this.exposureTracker.start();
            }
        }
    }

    public void appendTopics(List<ArtTopicDto> topics) {
        // Null or empty input changes nothing. New topics go after the existing ones and keep the
        // numbering going: with 20 topics loaded, the first appended one shows rank 21.
        if (topics != null && topics.size() > 0) {
            artTopics.addAll(topics);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }
    }

    /**
     * 处理曝光状态.
     *
     * @param scrollState -- 滚动状态, 包括:
     *                    SCROLL_STATE_IDLE: 0
     *                    SCROLL_STATE_TOUCH_SCROLL: 1
     *                    SCROLL_STATE_FLING: 2
     */
    public void handleExposureState(int scrollState) {
        if (exposureTracker == null) {
            return;
        }
        // Idle (0) calls start, touch scroll (1) and fling (2) both call schedule, and any other
        // value does nothing.
        switch (scrollState) {
            case 0:
                exposureTracker.start();
                break;
            case 1:
            case 2:
                exposureTracker.schedule();
                break;
            default:
                break;
        }
    }

    /**
     * Reporting starts again, for example when the page comes back.
     */
    public void startExposure() {
        if (exposureTracker != null) {
            exposureTracker.restart();
        }
    }

    /**
     * Pending reports stop and the records already collected are sent.
     */
    public void stopExposure() {
        if (exposureTracker != null) {
            exposureTracker.cancel();
        }
    }

}
