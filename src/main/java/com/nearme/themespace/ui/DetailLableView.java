/*
 * Shows a product's tags as colored chips in a HotWordLayout limited to one line, with a title
 * whose color follows the page's FontDetailColorManager. setLabels rebuilds the chips on each call
 * and hides the whole view when there are none. setType and setStatMap supply the product type and
 * stat context that a chip tap reads. A tap opens LabelProductListActivity with the label text,
 * its id and the type, then reports the tap with the label attached.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.activities.LabelProductListActivity;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.theme.domain.dto.response.TagDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailLableView extends LinearLayout implements FontDetailColorManager.ColorChangeListener {
    private HotWordLayout labelViews;
    private TextView titleView;
    /**
     * Read when a chip is tapped, so a later setType also affects chips already shown.
     */
    private int labelProductType;
    private StatParams statMap;
    private FontDetailColorManager themeConfig;

    public DetailLableView(Context context) {
        this(context, null);
    }

    public DetailLableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailLableView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.detail_label_view, this);

        labelViews = (HotWordLayout) findViewById(R.id.label_views);
        titleView = (TextView) findViewById(R.id.title);

        // Chips get no bottom gap and 4 dp after each one, and at most one line of them is shown.
        labelViews.setMarginBottom(DensityUtil.dp2px(0.0));
        labelViews.setMarginEnd(DensityUtil.dp2px(4.0));
        labelViews.setMaxLine(1);
        this.setOrientation(VERTICAL);
        String pageTag = "";
        if (this.getContext() instanceof AbsDetailActivity) {
            pageTag = ((AbsDetailActivity)this.getContext()).getPageTag();
        }
        themeConfig = FontDetailColorManager.getInstance(pageTag);
        if (themeConfig != null) {
            themeConfig.addChangeListener(this);
        }
    }


    public void setStatMap(final StatParams statMap) {
        this.statMap = statMap == null ? new StatParams() : statMap;
    }

    public void setLabels(final List<TagDto> labels) {
        // Old chips are removed first, so a null or empty list leaves the view both empty and
        // GONE.
        labelViews.removeAllViews();
        if (labels == null || labels.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        // One listener is shared by all chips; it reads the label from the chip's text and the id
        // from its tag. The tag must be a Long. If setStatMap has not run yet, an empty StatParams
        // stands in for statMap.
        final OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView textView = v instanceof TextView ? (TextView) v : null;
                if (null == textView) {
                    return;
                }
                final String label = String.valueOf(textView.getText());
                final Intent intent = new Intent(getContext(), LabelProductListActivity.class);
                intent.putExtra("label_key_word", label);
                intent.putExtra("label_product_type", labelProductType);
                // Unboxes the id that setLabels stored under tag_label_id from TagDto.getId.
                intent.putExtra("label_id", ((Long) textView.getTag(R.id.tag_label_id)).longValue());
                Map<String, String> params;
                if (statMap != null) {
                    params = statMap.toParams();
                } else {
                    params = new HashMap<>();
                }
                // r_from, label and label_id are added to the map returned by toParams. The label
                // is also put into the stat context passed to the list page.
                params.put("r_from", "1");
                params.put("label", label);
                params.put("label_id", String.valueOf(textView.getTag(R.id.tag_label_id)));
                intent.putExtra("page_stat_context",
                        (statMap != null ? statMap : new StatParams()).putExtra("label", label));
                getContext().startActivity(intent);
                StatisticsUtil2.sendStat(getContext(),
                        "10011", "5527",
                        params,
                        2);
            }
        };
        final int size = labels.size();
        for (int i = 0; i < size; i++) {
            // Null entries and blank names are skipped, but i still advances, so each chip's color
            // stays tied to its position in the list.
            if (labels.get(i) == null) {
                continue;
            }
            if (TextUtils.isEmpty(labels.get(i).getName())) {
                continue;
            }

            final TextView labelView = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.label_text_view, null);
            int solidColor = Color.WHITE;
            // Colors repeat every five positions. For example, i = 7 gives 7 % 5 = 2, which
            // selects the 129, 92, 226 fill; the default branch keeps white.
            switch (i % 5) {
                case 0:
                    solidColor = Color.argb(0xFF, 247, 89, 90);
                    break;
                case 1:
                    solidColor = Color.argb(0xFF, 248, 156, 73);
                    break;
                case 2:
                    solidColor = Color.argb(0xFF, 129, 92, 226);
                    break;
                case 3:
                    solidColor = Color.argb(0xFF, 42, 209, 129);
                    break;
                case 4:
                    solidColor = Color.argb(0xFF, 25, 195, 236);
                    break;
                default:
                    break;
            }
            // Each chip gets its own rounded drawable with a 4.67 dp corner radius, and a fixed
            // height of 24 dp is set below.
            final GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(4.67));
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(solidColor);
            labelView.setBackground(gradientDrawable);

            labelView.setText(labels.get(i).getName());
            labelView.setTag(R.id.tag_label_id, labels.get(i).getId());
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(24.0));
            labelViews.addViewWithListener(labelView, params, onClickListener);
        }
        // The view is made visible whenever the list is non-empty, even when every entry was
        // skipped.
        setVisibility(View.VISIBLE);

    }

    public void setType(int type) {
        this.labelProductType = type;
    }

    /**
     * Only the title follows the theme; chip colors come from the fixed cycle.
     */
    @Override
    public final void onColorsChanged() {
        if (themeConfig != null) {
            titleView.setTextColor(themeConfig.colorText);
        }
    }
}
