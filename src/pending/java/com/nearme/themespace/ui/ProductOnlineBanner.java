/*
 * Shows no ad images, two, or four, depending on how many ad items it is given, and handles taps
 * on them. setData copies the items, picks the layout and loads each shown image from a resource
 * or a URL; onClick hands the tapped item to AdPagerAdapter.AdClickHandler with the tab name for
 * the current type, then logs a banner_ad_click statistics event. The position and type read on
 * click come from setPositionAndType; until it is called, both are 0.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.StatKeys;
import com.nearme.themespace.adapter.AdPagerAdapter;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.protocol.response.AdResponseProtocol;
import com.nearme.themespace.util.AppInstallUtils;
import com.nearme.themespace.util.StatusBarHelper;
import com.nearme.themespace.util.StringUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductOnlineBanner extends RelativeLayout implements View.OnClickListener {
    
    /**
     * Image slots for the first four ad items, in order.
     */
    private ImageView item1;
    private ImageView item2;
    private ImageView item3;
    private ImageView item4;

    private Context context;
    /**
     * Owned copy of the last list passed to setData; indexes 0 to 3 match item1 to item4.
     */
    private List<AdResponseProtocol.AdItem> adItems = new ArrayList<AdResponseProtocol.AdItem>();

    View rowGap1;
    View rowGap2;

    private int type;
    private int position;

    private DisplayImageOptions displayOptions;

    public ProductOnlineBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        item1 = (ImageView) findViewById(R.id.banner_item_1);
        item2 = (ImageView) findViewById(R.id.banner_item_2);
        item3 = (ImageView) findViewById(R.id.banner_item_3);
        item4 = (ImageView) findViewById(R.id.banner_item_4);

		// On API 19 only, the four images use a software layer instead of hardware rendering.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			item1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			item2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			item3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			item4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

        rowGap1 = findViewById(R.id.row_gap1);
        rowGap2 = findViewById(R.id.row_gap2);
        item1.setTag(0);
        item2.setTag(1);
        item3.setTag(2);
        item4.setTag(3);

        displayOptions = AppInstallUtils.getDefaultDisplayOptions();
    }

    public void setData(List<AdResponseProtocol.AdItem> items) {
        // The banner itself stays visible even when every image is hidden below.
        this.setVisibility(VISIBLE);

        // Copying into the owned list means later changes to the caller's list do not affect
        // clicks.
        adItems.clear();
        if (items != null) {
            adItems.addAll(items);
        }

        // Example: null, an empty list or one item hides all images and gaps; three items show
        // only the first two; six items show the first four.
        if (adItems == null || adItems.size() <= 1) {
            this.item1.setVisibility(GONE);
            this.item2.setVisibility(GONE);
            this.item3.setVisibility(GONE);
            this.item4.setVisibility(GONE);
            rowGap1.setVisibility(GONE);
            rowGap2.setVisibility(GONE);
        } else if(adItems.size() > 1 && adItems.size() < 4) {
            this.item1.setVisibility(VISIBLE);
            this.item2.setVisibility(VISIBLE);
            this.item3.setVisibility(GONE);
            this.item4.setVisibility(GONE);
            rowGap1.setVisibility(VISIBLE);
            rowGap2.setVisibility(GONE);

            item1.setOnClickListener(this);
            item2.setOnClickListener(this);

            loadItemImage(adItems.get(0),item1);
            loadItemImage(adItems.get(1),item2);
        } else if (adItems.size() >= 4) {
            this.item1.setVisibility(VISIBLE);
            this.item2.setVisibility(VISIBLE);
            this.item3.setVisibility(VISIBLE);
            this.item4.setVisibility(VISIBLE);
            rowGap1.setVisibility(VISIBLE);
            rowGap2.setVisibility(VISIBLE);

            item1.setOnClickListener(this);
            item2.setOnClickListener(this);
            item3.setOnClickListener(this);
            item4.setOnClickListener(this);

            loadItemImage(adItems.get(0),item1);
            loadItemImage(adItems.get(1),item2);
            loadItemImage(adItems.get(2),item3);
            loadItemImage(adItems.get(3),item4);
        }

    }

    /**
     * A null item leaves the image view unchanged. Without an icon URL the item's weight value is
     * used as a drawable resource id; a URL not beginning with "http" is treated as relative and
     * prefixed with ThemeRequestHelper.baseUrl, so "/a.png" becomes baseUrl + "/a.png".
     */
    private void loadItemImage(AdResponseProtocol.AdItem adItem, ImageView imageView) {
        if (adItem == null) {
            return;
        }
        if (StatusBarHelper.isEmpty(adItem.getIconUrl())) {
            imageView.setImageResource(adItem.getWeight());
        } else {
            String url = adItem.getIconUrl();
            if (!url.startsWith("http")) {
                url = ThemeRequestHelper.baseUrl + adItem.getIconUrl();
            }
            ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
        }
    }

    public final void setPositionAndType(int position, int type) {
        this.position = position;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        AdResponseProtocol.AdItem adItem = null;

        // The tab name for the current type is passed to the click handler along with the position
        // from setPositionAndType.
        String categoryName = ThemePaths.getTabName(context, type); 
        // Views are matched by id, and each id maps to a fixed index into adItems; a visible image
        // always has an item at its index, since two or three items show only the first two slots.
        switch (view.getId()) {
            case R.id.banner_item_1:
                adItem = adItems.get(0);
                AdPagerAdapter.AdClickHandler.onAdClick(context,adItems.get(0), position, categoryName);
                break;
            case R.id.banner_item_2:
                adItem = adItems.get(1);
                AdPagerAdapter.AdClickHandler.onAdClick(context, adItems.get(1), position, categoryName);
                break;
            case R.id.banner_item_3:
                adItem = adItems.get(2);
                AdPagerAdapter.AdClickHandler.onAdClick(context, adItems.get(2), position, categoryName);
                break;
            case R.id.banner_item_4:
                adItem = adItems.get(3);
                AdPagerAdapter.AdClickHandler.onAdClick(context, adItems.get(3), position, categoryName);
                break;
        }
        // After the click is handled, the statistics event records the type and the tapped ad's
        // id.
        int adId = adItem.getId();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StatKeys.TYPE, String.valueOf(type));
        map.put(StatKeys.AD_ID, String.valueOf(adId));
        StringUtils2.onEvent(context, "banner_ad_click", map);
    }
}
