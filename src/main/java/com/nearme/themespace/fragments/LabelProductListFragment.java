/*
 * Loads the resources that carry one label, as a paged card list for the inherited product list.
 * The label's id and product type come from the fragment arguments in onAttach. requestPage and
 * requestCards both map the product type to a resource type for
 * HttpRequestHelper.fetchTagResources, and the stat page name is fixed to "9010".
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class LabelProductListFragment extends BaseProductFragment {

    private int labelProductType;
    private long labelId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Bundle bundle = getArguments();
        // Missing keys fall back to type 0 and id -1, and with no arguments at all both fields
        // keep their defaults of 0.
        if (bundle != null) {
            labelProductType = bundle.getInt("label_product_type", 0);
            labelId = bundle.getLong("label_id", -1);
        }
    }

    @Override
    protected final void requestPage(int pageNo, ResponseListener listener) {
        // label product type -> requested resource type
        switch (labelProductType) {
        // Type 0 asks for resource type 2, type 1 for 4 and type 4 for 3. The first request puts 0
        // and pageNo where requestCards puts its page number and page size.
        case 0:
            HttpRequestHelper.fetchTagResources(tagProvider, labelId, 0, pageNo,
                    2, listener);
            break;

        case 1:
            HttpRequestHelper.fetchTagResources(tagProvider, labelId, 0, pageNo,
                    4, listener);
            break;

        case 4:
            HttpRequestHelper.fetchTagResources(tagProvider, labelId, 0, pageNo,
                    3, listener);
            break;
        // Any other type sends no request, so the listener is never called.
        default:
            break;
        }
    }

    @Override
    protected final void requestCards(int pageNo, int pageSize, ResponseListener<ViewLayerWrapDto> listener) {
        switch (labelProductType) {
            case 0:
                HttpRequestHelper.fetchTagResources(tagProvider, labelId, pageNo, pageSize,
                        2, listener);
                break;
            case 1:
                HttpRequestHelper.fetchTagResources(tagProvider, labelId, pageNo, pageSize,
                        4, listener);
                break;
            case 4:
                HttpRequestHelper.fetchTagResources(tagProvider, labelId, pageNo, pageSize,
                        3, listener);
                break;
            // As in requestPage, an unmapped type sends no request.
            default:
                break;
        }
    }

    @Override
    protected final void setPageStatContext(StatParams statParams) {
        super.setPageStatContext(statParams);
        pageStatContext.pageInfo.pageName = "9010";
    }

    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }
}
