/*
 * Click handler for a bottom-bar button bound to one state when it was built. It drops clicks that
 * ClickUtils judges repeated within 500 ms and uses STATE_MAP in DetailBottomBarView$22 to turn
 * the state into a branch. It then runs the matching apply, download, resume, dialog or toast
 * action and reports a download statistic.
 */
package com.nearme.themespace.ui;

import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.StatisticsUtil2;

final class DetailBottomBarView$26 implements View.OnClickListener {
    final DetailBottomBarView bottomBarView;
    final int newState;

    DetailBottomBarView$26(DetailBottomBarView view, int state) {
        this.bottomBarView = view;
        this.newState = state;
    }

    @Override
    public final void onClick(View v) {
        // A click judged repeated within 500 ms runs nothing and reports nothing.
        if (!ClickUtils.isDoubleClick(v, 500)) {
            // The state is offset by one to index STATE_MAP; branches 8 and 11, and unmapped
            // states read as 0, fall to default and do nothing.
            switch (DetailBottomBarView$22.STATE_MAP[this.newState - 1]) {
                case 1:
                    bottomBarView.applyProduct(bottomBarView.productInfo);
                    break;
                // Branches 2 to 7 all start a download with the bar's current price and false as
                // the last argument.
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    bottomBarView.downloadProduct(bottomBarView.productInfo, bottomBarView.price, false);
                    break;
                case 9:
                    ProductCache productCache = ProductCache.getInstance();
                    LocalProductInfo localProductInfo = productCache
                            .getProduct(bottomBarView.productInfo.packageName);
                    // A paused download resumes in the background only when the cached entry
                    // exists and its downloadStatus is at least 8; otherwise the click does
                    // nothing.
                    if (localProductInfo != null &&
                            localProductInfo.downloadStatus >= 8) {
                        DownloadManagerHelper.getInstance().downloadInBackground(bottomBarView.mContext, localProductInfo);
                    }
                    break;
                case 10:
                    DetailBottomBarView.showInstallFailFileDamagedDialog(bottomBarView, bottomBarView.mContext,
                            String.valueOf(bottomBarView.productInfo.masterId));
                    break;
                case 12:
                    DetailBottomBarView.handleApplyAlt(bottomBarView);
                    break;
                case 13:
                    DetailBottomBarView.handleFreeForVip(bottomBarView);
                    break;
                case 14:
                    com.nearme.themespace.util.ToastUtil2.showToastResource(R.string.toast_unmatched_text);
                    break;
                default:
                    break;
            }

            // The statistic is sent for every accepted click, including branches that took no
            // action.
            StatisticsUtil2.reportDetailDownloadStat(bottomBarView.mContext, "10011",
                    "5522", bottomBarView.pageStatInfo.toParamsWith("r_from", "1"), bottomBarView.productInfo, 2);

        }
    }
}
