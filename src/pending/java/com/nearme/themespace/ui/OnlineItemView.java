/*
 * Shows up to three products in three fixed slots of an inflated layout, each with name, picture,
 * mark, label and price, and opens a product's detail page when its picture is tapped. setData
 * copies the given items into dataList and binds them to the slots, and refresh rebinds the same
 * items. Each picture carries its item as a view tag, which onClick reads back to build the detail
 * intent. statMap is held by reference from the caller, and onClick changes it and sends it with
 * each click together with relativeResourceId.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.adapter.OnlineProductAdapter;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.DiscountChecker;
import com.nearme.themespace.util.ImageUtil;
import com.nearme.themespace.util.StatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oppo.cdo.store.theme.domain.dto.ProductItemDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Display options fetched once in the constructor and reused for every picture load.
     */
    private final DisplayImageOptions imageOptions;

    /**
     * One layout per slot, filled from the ids item1 to item3 in onFinishInflate; a slot whose id
     * is absent stays null and is skipped when binding.
     */
    private RelativeLayout[] itemViews = new RelativeLayout[3];

    private final Context context;
    private List<ProductItemDto> dataList = new ArrayList<ProductItemDto>();

    /**
     * Replaced by setStatMap with the caller's own map, so the put in onClick changes that map
     * too.
     */
    private Map<String, String> statMap = new HashMap<>();
    private long relativeResourceId;

    public OnlineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.imageOptions = ImageUtil.getDisplayOptions();
    }

    public void setStatMap(Map<String, String> statMap) {
        this.statMap = statMap;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        itemViews[0] = (RelativeLayout) findViewById(R.id.item1);
        itemViews[1] = (RelativeLayout) findViewById(R.id.item2);
        itemViews[2] = (RelativeLayout) findViewById(R.id.item3);

        // Binds whatever dataList holds; if setData ran before inflation, this is where those
        // items first reach the views, since the slots were still null then.
        bindViews();
    }

    public void setData(List<ProductItemDto> datas) {
        if (dataList == null) {
            return;
        }

        // Only a non-empty input is bound; null or empty input just empties dataList and leaves
        // the slots as they are.
        dataList.clear();
        if (datas != null && datas.size() > 0) {
            dataList.addAll(datas);
            bindViews();
        }
    }

    /**
     * Returns the field itself, so changes made by the caller show on the next refresh.
     */
    public List<ProductItemDto> getData() {
        return dataList;
    }

    private void bindViews() {
        // Nothing is bound when the first item is null, even if later items are not.
        if (dataList == null || dataList.size() <= 0 || dataList.get(0) == null) {
            return;
        }

        ProductItemDto data = null;
        TextView nameView = null;
        TextView labelView = null;
        TextView initPriceView = null;
        TextView curPriceView = null;
        ImageView imageView = null;
        MarkBorderClickableImageView pushMark = null;

        int size = dataList.size();

        // Slot i shows item i: with two items, slots 0 and 1 are bound and slot 2 is made
        // invisible, keeping its space; a null item leaves its slot untouched.
        for (int i = 0; i < 3; i++) {
            if (itemViews[i] == null) {
                continue;
            }

            if (i >= size) {
                itemViews[i].setVisibility(View.INVISIBLE);
                continue;
            } else {
                data = dataList.get(i);

                if (data == null) {
                    continue;
                }

                itemViews[i].setVisibility(View.VISIBLE);

                // Each slot has its own view ids; the original price view is hidden first and
                // shown again only for a discount below.
                switch (i) {
                    case 0:
                        labelView = (TextView) itemViews[i].findViewById(R.id.label_view1);
                        nameView = (TextView) itemViews[i].findViewById(R.id.name1);
                        imageView = (ImageView) itemViews[i].findViewById(R.id.image1);
                        pushMark = (MarkBorderClickableImageView) itemViews[i].findViewById(R.id.mark_view1);
                        initPriceView = (TextView) itemViews[i].findViewById(R.id.init_price1);
                        curPriceView = (TextView) itemViews[i].findViewById(R.id.cur_price1);
                        initPriceView.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        labelView = (TextView) itemViews[i].findViewById(R.id.label_view2);
                        nameView = (TextView) itemViews[i].findViewById(R.id.name2);
                        imageView = (ImageView) itemViews[i].findViewById(R.id.image2);
                        pushMark = (MarkBorderClickableImageView) itemViews[i].findViewById(R.id.mark_view2);
                        initPriceView = (TextView) itemViews[i].findViewById(R.id.init_price2);
                        curPriceView = (TextView) itemViews[i].findViewById(R.id.cur_price2);
                        initPriceView.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        labelView = (TextView) itemViews[i].findViewById(R.id.label_view3);
                        nameView = (TextView) itemViews[i].findViewById(R.id.name3);
                        imageView = (ImageView) itemViews[i].findViewById(R.id.image3);
                        pushMark = (MarkBorderClickableImageView) itemViews[i].findViewById(R.id.mark_view3);
                        curPriceView = (TextView) itemViews[i].findViewById(R.id.cur_price3);
                        initPriceView = (TextView) itemViews[i].findViewById(R.id.init_price3);
                        initPriceView.setVisibility(View.INVISIBLE);
                        break;
                }

                // During a discount the original price is struck through and the new price shown
                // in color C05; for price 5 and new price 0 that reads 5 plus the coin string,
                // struck, next to the free string. Otherwise only the regular price is shown, in
                // C17.
                if (DiscountChecker.isDiscounting(data.getStartTime(), data.getEndTime())) {
                    if (initPriceView != null) {
                        TextPaint paint = initPriceView.getPaint();
                        if (paint != null) {
                            // setFlags replaces every paint flag, so anti-aliasing has to be set
                            // again after it.
                            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            paint.setAntiAlias(true);
                        }

                        // Any price not above zero reads free here, while the discounted price
                        // below reads free only when it is exactly zero.
                        if (data.getPrice() > 0) {
                            initPriceView.setText(data.getPrice()+context.getResources().getString(R.string.coin));
                        } else {
                            initPriceView.setText(R.string.free);
                        }

                        initPriceView.setVisibility(View.VISIBLE);
                    }

                    if (curPriceView != null) {
                        curPriceView.setTextColor(context.getResources().getColor(R.color.C05));

                        if (data.getNewPrice() == 0) {
                            curPriceView.setText(context.getText(R.string.free));
                        } else {
                            curPriceView.setText(data.getNewPrice()+context.getString(R.string.coin));
                        }
                    }
                } else {
                    if (initPriceView != null) {
                        initPriceView.setVisibility(View.INVISIBLE);
                    }

                    if (curPriceView != null) {
                        curPriceView.setTextColor(context.getResources().getColor(R.color.C17));

                        if (data.getPrice() > 0) {
                            curPriceView.setText(data.getPrice()+context.getResources().getString(R.string.coin));
                        } else {
                            curPriceView.setText(R.string.free);
                        }
                    }
                }

                // The label is shown only for label flag 1 and removed from the layout (GONE) for
                // any other value.
                if (data.getLabelFlag() == 1) {
                    if (labelView != null) {
                        labelView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (labelView != null) {
                        labelView.setVisibility(View.GONE);
                    }
                }

                if (nameView != null) {
                    nameView.setText(data.getName());
                }

                if (imageView != null) {
                    // The item is stored as the tag so onClick can find which product was tapped;
                    // only the first picture URL is loaded, and a null or empty URL list leaves
                    // the image as it was.
                    imageView.setTag(data);
                    imageView.setOnClickListener(this);
                    if (data.getPicUrls() != null && !data.getPicUrls().isEmpty()) {
                        ImageLoader.getInstance().displayImage(
                                ImageUtil.getImageUrl(data.getPicUrls().get(0)), imageView, imageOptions);
                    }
                }

                OnlineProductAdapter.showMark(context, data, pushMark);
            }
        }
    }

    public final void refresh() {
        bindViews();
    }

    @Override
    public void onClick(View v) {
        // The tag set in bindViews is this slot's ProductItemDto; its resource type picks both the
        // detail activity class and the resource_type extra.
        ProductItemDto data = (ProductItemDto) v.getTag();
        int resourceType = data.getResourceType();
        Intent intent = new Intent();
        ProductDetailsInfo info = ProductDetailsInfo.fromProductItem(data);
        // Module and page ids come from statMap and are null when the map lacks those keys;
        // relatedResourceId is 0 until setRelativeResourceId is called.
        info.moduleId = statMap.get("module_id");
        info.pageId = statMap.get("page_id");
        info.relatedResourceId = relativeResourceId;

        intent.setClass(context, AbstractDetailActivity.getDetailClass(resourceType));
        intent.putExtra("resource_type", resourceType);
        intent.putExtra("is_from_online", true);
        intent.putExtra("product_info", info);
        intent.putExtra("thumb_url", info.thumbnailUrl);

        // r_from is written into the shared map before the map is put in the intent, so the detail
        // page, both stat events and later clicks all see it.
        statMap.put("r_from", "2");
        intent.putExtra("stat_map", (Serializable) statMap);

        context.startActivity(intent);

        StatUtil.onProductEvent(context, "2024", "421", statMap, info, 2);

        StatUtil.onProductEvent(context, "10003", "7001", statMap, info, 1);
    }

    /**
     * Read only at click time, so it can be set any time before a tap.
     */
    public void setRelativeResourceId(long relativeResourceId) {
        this.relativeResourceId = relativeResourceId;
    }
}
