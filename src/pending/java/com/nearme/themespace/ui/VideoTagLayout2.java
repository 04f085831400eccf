package com.nearme.themespace.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.StatUtil;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows up to four tag labels for a video. Each bind replaces the previous labels and sends one
 * exposure event for them.
 */
public class VideoTagLayout2 extends LinearLayout {

    private LinearLayout tagContainer;
    StatContext statContext = new StatContext();

    private List<TagDto> tags = new ArrayList<>();

    public VideoTagLayout2(Context context) {
        this(context, null);
    }

    public VideoTagLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTagLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.video_tag_layout2, this);
            tagContainer = view.findViewById(R.id.tag_container);
        }
    }

    public final void bindTags(List<TagDto> tags, int productType) {
        List<TagDto> tagDtoList = new ArrayList<>();
        // Null entries and tags with empty names are dropped before the four-tag cap, so the cap
        // counts only tags that can be shown.
        if (tags != null) {
            for (int i = 0; i < tags.size(); i ++) {
                TagDto tagDto = tags.get(i);
                if (tagDto != null && !TextUtils.isEmpty(tagDto.getName())) {
                    tagDtoList.add(tagDto);
                }
            }
        }

        // at most four tags are shown
        if (tagDtoList.size() > 4) {
            tagDtoList = tagDtoList.subList(0, 4);
        }

        this.tags.clear();
        if (tagDtoList.size() > 0) {
            // addAll copies the entries, so this.tags does not keep the subList view of the
            // temporary list.
            this.tags.addAll(tagDtoList);
        }

        // With no usable tags the layout hides and returns without clearing tagContainer. Old
        // labels stay as hidden children, and showIfHasTags keeps them hidden because this.tags is
        // empty.
        if (this.tags.size() <= 0) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        renderTags(this.tags, productType);
    }

    public void setStatMap(StatContext statContext) {
        // A null argument keeps the current context.
        this.statContext = statContext == null ? this.statContext : statContext;
    }

    private void renderTags(List<TagDto> tags, int productType) {
        if (tagContainer == null) {
            return;
        }
        tagContainer.removeAllViews();

        if (tags == null || tags.size() <= 0) {
            return;
        }

        // One listener serves every label. The id and position of each label travel in the view
        // tags set below.
        View.OnClickListener labelClickListener = new VideoTagLayout2$1(this, productType);

        int size = tags.size();
        Resources res = ThemeApp.instance.getResources();
        int defaultHeight = res.getDimensionPixelOffset(R.dimen.video_tag_height);
        int dp4 = DensityUtil2.dpToPx(4d);
        for (int i = 0; i < size; i ++) {
            if (tags.get(i) == null || TextUtils.isEmpty(tags.get(i).getName())) {
                continue;
            }
            // Inflated without a parent, so the params below set the size: wrap width,
            // video_tag_height tall, 4dp end margin.
            TextView tagTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.video_label_tv_layout2, null);
            tagTv.setText(tags.get(i).getName());
            tagTv.setTag(R.id.tag_label_id, tags.get(i).getId());
            // The position is 1-based and matches the position in the exposure string.
            tagTv.setTag(R.id.tag_pos, i + 1);
            tagTv.setOnClickListener(labelClickListener);

            LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, defaultHeight);
            layoutParams.setMarginEnd(dp4);
            tagContainer.addView(tagTv, layoutParams);
        }
        // Runs on every render, so each bindTags with tags sends a new exposure event.
        reportExposure();
    }

    private void reportExposure() {
        if (this.tags.size() == 0) {
            return;
        }
        // Builds "id-name-pos" entries joined by "|". For example, tags (7,"A") and (9,"B") give
        // "7-A-1|9-B-2".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < this.tags.size(); i ++) {
            TagDto tagDto = this.tags.get(i);
            if (tagDto != null) {
                stringBuffer.append(tagDto.getId());
                stringBuffer.append("-");
                stringBuffer.append(tagDto.getName());
                stringBuffer.append("-");
                stringBuffer.append(i + 1);
                if (i != this.tags.size() - 1) {
                    stringBuffer.append("|");
                }
            }
        }

        Map<String, String> map = statContext.map();
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            map.put("tag", stringBuffer.toString());
        }
        map.put("r_from", "1");
        map.put("relative_pid", statContext.mCurPage.relativePid);

        StatUtil.onEvent("10011", "1253", map);
    }

    public final void showIfHasTags() {
        if (this.tags.size() > 0 && this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }
}
