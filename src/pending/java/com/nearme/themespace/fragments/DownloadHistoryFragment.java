/*
 * Shows the signed-in user's download history as a paged card list fetched through NetRequest,
 * with no header and a fixed empty page. onCreate reads the page type from the fragment arguments,
 * and toRequestPageType translates it. The translated type is sent with every request, together
 * with the user token. reloadData clears the base class's load flags and triggers the first load
 * again.
 */
package com.nearme.themespace.fragments;

import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.ui.BlankButtonPage;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

public class DownloadHistoryFragment extends BaseProductFragment {
    private int recPageType;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be set before creation; a missing key reads as 0, which the request later
        // sends as page type 1.
        this.recPageType = this.getArguments().getInt("rec_page_type");
    }

    @Override
    protected final void loadPageData(int i, NetCallback netCallback) {
        // The index argument is ignored, so this overload always asks for the first 10 items from
        // offset 0.
        NetRequest.requestDownloadHistory(REQEUST_TAGABLE, AccountManager.getInstance().getUserToken(), 0, 10, toRequestPageType(this.recPageType), netCallback);
    }

    @Override
    protected final void loadPageData(int start, int size, NetCallback<ViewLayerWrapDto> netCallback) {
        NetRequest.requestDownloadHistory(REQEUST_TAGABLE, AccountManager.getInstance().getUserToken(), start, size, toRequestPageType(this.recPageType), netCallback);
    }

    @Override
    protected final boolean shouldShowHeader() {
        return false;
    }

    @Override
    protected final void showEmptyView(BlankButtonPage.OnBlankPageClickListener errorCallback, boolean z, int i, BlankButtonPage.ImageType errorImage) {
        // All arguments are ignored: the page always shows the no-download-history text with the
        // no-content image and the base class's pageErrorCallback.
        super.showEmptyView(pageErrorCallback, false, R.string.no_download_history, BlankButtonPage.ImageType.NO_CONTENT);
    }

    public final void reloadData() {
        dataLoaded = false;
        needLoadData = true;
        firstLoadDataIfNeed();
    }

    // Maps the recommendation page type to the request page type; unknown types map to 0.
    private static int toRequestPageType(int recPageType) {
        int requestPageType;
        if (recPageType == 0) {
            requestPageType = 1;
        } else if (recPageType == 1) {
            requestPageType = 8;
        } else if (recPageType == 4) {
            requestPageType = 5;
        } else if (recPageType == 11) {
            requestPageType = 11;
        } else if (recPageType != 12) {
            requestPageType = 0;
            if (recPageType == 10) {
                requestPageType = 10;
            }
        } else {
            requestPageType = 12;
        }
        return requestPageType;
    }
}
