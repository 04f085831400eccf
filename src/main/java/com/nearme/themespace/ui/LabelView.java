/*
 * Shows a title and up to ten tag labels as chips in a HotWordLayout, each opening
 * LabelProductListActivity for its tag. setLabels inflates one TextView per named tag, stores the
 * tag id on it, and attaches a shared click listener. That listener builds the intent and sends a
 * click statistic built from statParams. setStatMap and setType set the product type written to
 * the intent. applyCompactLayout strips backgrounds and margins and makes later launches clear the
 * activity stack above the target.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.LabelProductListActivity;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelView extends LinearLayout {
    private HotWordLayout hotWordLayout;
    private TextView titleView;
    private StatParams statParams;
    private int labelProductType;
    /**
     * Set only by applyCompactLayout; when true, launches add FLAG_ACTIVITY_CLEAR_TOP.
     */
    boolean clearTop;

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.detail_label_view_layout, this);

        hotWordLayout = (HotWordLayout) findViewById(R.id.label_views);
        // Chips get 6dp gaps to the right and below instead of the layout's defaults.
        hotWordLayout.setMarginBottom(DensityUtil.dpToPx(6.0));
        hotWordLayout.setMarginEnd(DensityUtil.dpToPx(6.0));
        titleView = (TextView) findViewById(R.id.title);
    }

    public final void applyCompactLayout() {
        titleView.setVisibility(View.VISIBLE);

        setBackgroundDrawable(null);
        // Backgrounds and margins are cleared only when the view has exactly one child.
        if (getChildCount() == 1) {
            View v = getChildAt(0);
            if (v != null) {
                v.setBackgroundDrawable(null);
            }
            ViewGroup.LayoutParams titleViewParams = titleView.getLayoutParams();
            if (titleViewParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginParams = (MarginLayoutParams) titleViewParams;
                marginParams.leftMargin = 0;
                marginParams.rightMargin = 0;
                marginParams.setMarginStart(0);
                marginParams.setMarginEnd(0);
            }

            ViewGroup.LayoutParams wordLsParams = hotWordLayout.getLayoutParams();
            if (wordLsParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginParams = (MarginLayoutParams) wordLsParams;
                marginParams.leftMargin = 0;
                marginParams.rightMargin = 0;
                marginParams.setMarginStart(0);
                marginParams.setMarginEnd(0);
            }
        }
        clearTop = true;
    }

    /**
     * A null argument becomes an empty StatParams, so the click handler always has parameters. It
     * also resets labelProductType to 1, so setType has to be called after this to keep its value.
     */
    public final void setStatMap(StatParams context) {
        statParams = context;
        if (statParams == null) {
            statParams = new StatParams();
        }
        labelProductType = 1;
    }

    /**
     * Clears old chips first; a null or empty list only hides the title and leaves this view's
     * visibility unchanged.
     */
    public final void setLabels(List<TagDto> labels) {
        hotWordLayout.removeAllViews();
        if (labels != null && labels.size() > 0) {
            OnClickListener listener = new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TextView tv = null;
                    if (view instanceof TextView) {
                        tv = (TextView) view;
                    }
                    if (tv == null) {
                        return;
                    }
                    // The label text is used as both the keyword extra and the statistic value.
                    String key = String.valueOf(tv.getText());
                    Intent intent = new Intent(getContext(), LabelProductListActivity.class);
                    intent.putExtra("label_key_word", key);
                    intent.putExtra("label_product_type",
                            labelProductType);
                    intent.putExtra("label_id",
                            (long) tv.getTag(R.id.tag_label_id));
                    Map<String, String> map;
                    if (statParams != null) {
                        map = statParams.toParams();
                    } else {
                        map = new HashMap<String, String>();
                    }
                    map.put("r_from", "1");
                    map.put("label", key);
                    map.put("label_id", String.valueOf(tv.getTag(R.id.tag_label_id)));
                    intent.putExtra("page_stat_context",
                            (statParams != null ? statParams : new StatParams()).putExtra("label", key));
                    if (clearTop) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    getContext().startActivity(intent);

                    // 资源详情页-资源标签点击统计
                    StatisticsUtil2.sendStat(getContext(), "10011", "5527", map, 2);

                }
            };
            // Only the first ten entries are considered, and null or unnamed ones among them are
            // skipped. Example: 12 labels with one null in the first ten give 9 chips.
            int visibleItemCount = Math.min(labels.size(), 10);
            int padding = DensityUtil.dpToPx(4.0);
            TextView v = null;
            for (int i = 0; i < visibleItemCount; i++) {
                if (labels.get(i) == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(labels.get(i).getName())) {
                    v = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.text_label_normal, null);
                    // Names longer than two characters get 5dp side padding; shorter ones get 4dp
                    // on every side, and every chip is at least 34dp wide.
                    if (labels.get(i).getName().length() > 2) {
                        v.setPadding(DensityUtil.dpToPx(5.0), padding,
                                DensityUtil.dpToPx(5.0), padding);
                    } else {
                        v.setPadding(padding, padding, padding, padding);
                    }
                    v.setText(labels.get(i).getName());
                    v.setTag(R.id.tag_label_id, labels.get(i).getId());
                    // FrameLayout params because HotWordLayout extends FrameLayout.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    v.setMinWidth(DensityUtil.dpToPx(34.0));
                    hotWordLayout.addViewWithListener(v, lp, listener);
                }
            }
            setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    public void setType(int type){
        labelProductType = type;
    }

    public void setMaxWidth(int maxWidth) {
    }
}
