/*
 * Shows a video's tags in a frame that switches between two controls. Tapping the icon hides the
 * expand row and shows the pick-up text. Tapping that text restores the expand row and reports the
 * current tag list. Clicks from both children go through one static dispatcher keyed on view id.
 * Reporting reads the shared statContext, which callers may replace through setStatMap, and
 * tagList, which starts empty, so no report is sent until it holds entries.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoTagLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Kept package-visible so the tag click listener can read and extend this context through its
     * owner reference.
     */
    StatContext statContext = new StatContext();
    private LinearLayout expandType;
    private TextView pickUpType;
    private HotWordLayout tagContainer;
    private ImageView pickUpIcon;
    private List<TagDto> tagList = new ArrayList<>();

    @Click
    @Override
    public void onClick(View v) {
        dispatchClick(this, v);
    }

    /**
     * Routes by view id: the icon collapses to the pick-up state, and the pick-up text expands and
     * reports. Ids from other views fall through with no effect.
     */
    private static final void dispatchClick(VideoTagLayout takerOwner, View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.pick_up_icon:
                takerOwner.setExpanded(true);
                break;
            case R.id.pick_up_type:
                takerOwner.setExpanded(false);
                takerOwner.reportTags();
                break;
            default:
                break;
        }
    }

    /**
     * A true argument hides expandType and shows pickUpType, and false does the reverse.
     * Visibility is written only when it differs. If either view is missing, neither branch runs
     * and nothing changes.
     */
    private void setExpanded(boolean expand) {
        if (expand && expandType != null && pickUpType != null) {
            if (expandType.getVisibility() != GONE) {
                expandType.setVisibility(GONE);
            }
            if (pickUpType.getVisibility() != VISIBLE) {
                pickUpType.setVisibility(VISIBLE);
            }
        } else if (expandType != null && pickUpType != null) {
            if (pickUpType.getVisibility() != GONE) {
                pickUpType.setVisibility(GONE);
            }
            if (expandType.getVisibility() != VISIBLE) {
                expandType.setVisibility(VISIBLE);
            }
        }
    }

    public VideoTagLayout(Context context) {
        this(context, null);
    }

    public VideoTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame and wires both clickable children to this view's
     * onClick, which leads to dispatchClick.
     */
    public VideoTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With no inflater, every child field stays null; setExpanded then does nothing and no
        // clicks are wired.
        if (inflater != null) {
            View root = inflater.inflate(R.layout.video_tag_layout, this);
            tagContainer = root.findViewById(R.id.tag_container);
            pickUpIcon = root.findViewById(R.id.pick_up_icon);
            pickUpType = root.findViewById(R.id.pick_up_type);
            expandType = root.findViewById(R.id.expand_type);
            if (pickUpIcon != null) {
                pickUpIcon.setOnClickListener(this);
            }
            if (pickUpType != null) {
                pickUpType.setOnClickListener(this);
            }
        }
    }

    public void setStatMap(StatContext context) {
        // A null argument keeps the current context, so statContext never becomes null through
        // this setter.
        this.statContext = context == null ? statContext : context;
    }

    /**
     * Builds one string of id-name-position entries joined by "|". For example, tags (7, "A") and
     * (9, "B") give "7-A-1|9-B-2". Null entries are skipped but still use up a position number.
     */
    private void reportTags() {
        if (tagList.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            TagDto dto;
            for (int i = 0; i < tagList.size(); i++) {
                dto = tagList.get(i);
                if (dto != null) {
                    buffer.append(dto.getId());
                    buffer.append("-");
                    buffer.append(dto.getName());
                    buffer.append("-");
                    buffer.append(i + 1);
                    if (i != tagList.size() - 1) {
                        buffer.append("|");
                    }
                }
            }
            Map<String, String> statMap = statContext.map();
            // The tag key is added only when at least one entry was written. For example, a list
            // holding only nulls leaves the buffer empty.
            if (!TextUtils.isEmpty(buffer.toString())) {
                statMap.put("tag", buffer.toString());
            }

            statMap.put("r_from", "1");
            statMap.put("relative_pid", statContext.mCurPage.relativePid);
            StatUtil.report("10011", "1253", statMap);
        }
    }
}
