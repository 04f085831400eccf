/*
 * Loading header for online lists holding a progress view and a blank page. Tapping the page calls
 * the retry listener if one is set, and tapping the page's button opens the system network check;
 * the listener can be set before or after inflation because it is read at click time.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.network.NetworkUtil2;

public class OnlineListLoadingHeaderView extends LinearLayout {

    private ColorLoadingTextView progressView;
    private BlankButtonPage blankPage;
    ListContentView.NoNetRetryListener noNetRefreshListener;

    public OnlineListLoadingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoNetRefreshListener(ListContentView.NoNetRetryListener noNetRefreshListener) {
        this.noNetRefreshListener = noNetRefreshListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.online_progress_view);
        blankPage = findViewById(R.id.online_blank_page);
        blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
            @Override
            public void onPageClick() {
                if (noNetRefreshListener != null) {
                    noNetRefreshListener.onNoNetRetry();
                }
            }

            @Override
            public void onButtonClick() {
                NetworkUtil2.openNetworkCheck(getContext());
            }
        });
    }
}
