/*
 * Response handler for a favourite toggle request from the detail bottom bar. On success it maps
 * the server result code to a toast, records the code in a statistics event and updates the bar's
 * favourite state. On error it reports failure based on whether the product was already a
 * favourite.
 */
package com.nearme.themespace.ui;

import com.nearme.themespace.R;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.theme.domain.dto.response.OperationResponseDto;

import java.util.Map;

final class DetailBottomBarView$2 implements ResponseListener {
    final DetailBottomBarView bottomBarView;

    DetailBottomBarView$2(DetailBottomBarView view) {
        this.bottomBarView = view;
    }

    @Override
    public final void onSuccess(Object data) {
        // A null response does nothing: no toast, no statistics and no state change.
        if (data != null) {
            OperationResponseDto favoritesResonse =
                    (OperationResponseDto) data;
            int result = favoritesResonse.getResult();
            // One parameter map tagged r_from=1 gets its value field set to the result code before
            // each report.
            Map<String, String> map = bottomBarView.pageStatInfo.toParamsWith("r_from", "1");
            // Codes 1, 2 and 3 are favourite success, cancel success and over-limit; codes outside
            // 1 to 4 skip both the toast and the report.
            switch (result) {
                case 1:
                    com.nearme.themespace.util.ToastUtil2.showToastResource(R.string.favorite_success);
                    map.put("value", "1");
                    StatisticsUtil2.reportProductDetailStatDefault(bottomBarView.mContext, "10011",
                            "5526", map, bottomBarView.productInfo);
                    break;
                case 2:
                    com.nearme.themespace.util.ToastUtil2.showToastResource(R.string.favorite_cancel_success);
                    map.put("value", "2");
                    StatisticsUtil2.reportProductDetailStatDefault(bottomBarView.mContext, "10011",
                            "5526", map, bottomBarView.productInfo);
                    break;
                case 3:
                    com.nearme.themespace.util.ToastUtil2.showToastResource(R.string.favorite_over_limit);
                    map.put("value", "3");
                    StatisticsUtil2.reportProductDetailStatDefault(bottomBarView.mContext, "10011",
                            "5526", map, bottomBarView.productInfo);
                    break;
                case 4:
                    // Code 4 asks the user to sign in again through authCallback instead of
                    // showing a toast.
                    AccountUtils.requestResignin(bottomBarView.mContext,
                            bottomBarView.authCallback);
                    map.put("value", "4");
                    StatisticsUtil2.reportProductDetailStatDefault(bottomBarView.mContext, "10011",
                            "5526", map, bottomBarView.productInfo);
                    break;
            }

            // Every code except 4 is passed to setFavoriteStatus, including codes the switch does
            // not handle.
            if (result != 4) {
                bottomBarView.setFavoriteStatus(result);
            }
        }

    }

    @Override
    public final void onError(int code) {
        Map<String, String> map = bottomBarView.pageStatInfo.toParamsWith("r_from", "1");
        // The failure shown depends on the state before the request: a current favourite means
        // cancelling failed (value -4), otherwise adding failed (value -3).
        if (bottomBarView.isFavorite) {
            com.nearme.themespace.util.ToastUtil2.showToastResource(R.string.cancel_favorite_failed);
            map.put("value", "-4");
            StatisticsUtil2.reportProductDetailStatDefault(bottomBarView.mContext, "10011",
                    "5526", map, bottomBarView.productInfo);
        } else {
            com.nearme.themespace.util.ToastUtil2.showToastResource(R.string.favorite_failed);
            map.put("value", "-3");
            StatisticsUtil2.reportProductDetailStatDefault(bottomBarView.mContext, "10011",
                    "5526", map, bottomBarView.productInfo);
        }

    }
}
