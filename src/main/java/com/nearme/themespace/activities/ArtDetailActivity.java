package com.nearme.themespace.activities;

import android.os.Bundle;

import com.nearme.themespace.util.ExtUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The art topic's detail: the arguments ArtDetailFragment opens a topic with, built from the topic
 * shown on the art tab so its pages can show their colours and the cover before the topic loads.
 */
public final class ArtDetailActivity {

    private ArtDetailActivity() {
    }

    /**
     * One background colour per product, in order (empty where a product has none), and the
     * topic's cover picture, which the first page shows behind its colour.
     */
    public static Bundle createBundle(List<ArtProductItemDto> products, String coverUrl) {
        ArrayList<String> colors = new ArrayList<>();
        if (products != null) {
            for (ArtProductItemDto product : products) {
                String color = product == null ? null : ExtUtil.getBgColor(product.getExt());
                colors.add(color == null ? "" : color);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("bundle_key_place_holder_color_list", colors);
        bundle.putString("bundle_key_cover_bg_url", coverUrl);
        return bundle;
    }
}
