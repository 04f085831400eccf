/*
 * Opens the label product list when a tag text view is tapped, passing the tag's text, label id
 * and this listener's product type. It then reports the click with statistics taken from the
 * owning layout's stat context. Both the owner and productType fields must be set before any click
 * arrives, because the handler reads them without checks.
 */
package com.nearme.themespace.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.LabelProductListActivity;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;

import java.util.Map;

class VideoTagLayout$1 implements View.OnClickListener {

    VideoTagLayout owner;
    int productType;

    @Click
    @Override
    public void onClick(View v) {
        openLabelProduct(this, v);
    }

    /**
     * Taps on anything other than a TextView are ignored; only a text view carries the label text
     * and tags this method reads.
     */
    private static final void openLabelProduct(VideoTagLayout$1 labelListener, View v) {
        if (!(v instanceof TextView)) {
            return;
        }
        String bPageName = String.valueOf(((TextView)v).getText());
        Intent intent = new Intent(labelListener.owner.getContext(), LabelProductListActivity.class);
        intent.putExtra("label_key_word", bPageName);
        intent.putExtra("label_product_type", labelListener.productType);
        // The tag_label_id tag must hold a Long, since a missing tag cannot be unboxed into the
        // long extra.
        long labelId = (long) ((TextView)v).getTag(R.id.tag_label_id);
        intent.putExtra("label_id", labelId);

        Map<String, String> statMap = labelListener.owner.statContext.map();
        statMap.put("r_from", "1");
        statMap.put("label", bPageName);
        statMap.put("label_id", String.valueOf(((TextView)v).getTag(R.id.tag_label_id)));
        statMap.put("pos", String.valueOf(((TextView)v).getTag(R.id.tag_pos)));
        statMap.put("relative_pid", labelListener.owner.statContext.mCurPage.relativePid);
        // The derived context is handed to the next screen so that its statistics stay linked to
        // this label.
        StatContext nostatContext = labelListener.owner.statContext.sendToNextPage("label", bPageName);
        intent.putExtra("page_stat_context", nostatContext);
        labelListener.owner.getContext().startActivity(intent);

        StatUtil.report("10011", "5527", statMap);
    }
}
