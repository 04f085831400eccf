/*
 * Top bar for a wallpaper screen: once inflated it finds its root, title, size and back-button
 * children, and the back button finishes the hosting Activity. Callers fill in the title and size
 * text, and setType(1) switches to a white-on-background style. When Constants.RomVersion is 2,
 * the size line is hidden, and in that style the title is hidden too.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.Constants;
import com.nearme.themespace.R;

public class TopBarViewWallPaper extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for onClick, which casts it to Activity, so this view must be inflated with an Activity
     * context or a back tap throws ClassCastException.
     */
    private Context mContext;
    private LinearLayout mRootView;
    private TextView mTitleView;
    private TextView mSizeView;
    private ImageButton mWhiteBackBtn;

    public TopBarViewWallPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the lookups happen here rather than in the
        // constructor; every setter below uses these fields, so calling one earlier throws
        // NullPointerException.
        mRootView = (LinearLayout) findViewById(R.id.top_bar_root_view);
        mWhiteBackBtn = (ImageButton) findViewById(R.id.back_arrow_wallpaper_top_bar);
        mTitleView = (TextView) findViewById(R.id.name_top_bar);
        mSizeView = (TextView) findViewById(R.id.size_top_bar);
        mWhiteBackBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow_wallpaper_top_bar:
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setSize(String size) {
        // Visibility is set again on every call, so the size line always follows RomVersion
        // whatever came before; the text is still stored while the line is hidden.
        if(Constants.RomVersion == 2) {
            mSizeView.setVisibility(View.GONE);
        }
        else {
            mSizeView.setVisibility(View.VISIBLE);
        }
        mSizeView.setText(size);
    }

    public void setType(int type) {
        // Only type 1 changes anything; any other value leaves the current style as it is.
        if (type == 1) {
            mRootView.setBackgroundResource(R.drawable.wallpaper_detail_top_bg);
            mTitleView.setTextColor(Color.WHITE);
            mSizeView.setTextColor(Color.WHITE);
            mWhiteBackBtn.setVisibility(View.VISIBLE);
            if (Constants.RomVersion == 2) {
                mTitleView.setVisibility(View.GONE);
                mSizeView.setVisibility(View.GONE);
            }
        }
    }
}
