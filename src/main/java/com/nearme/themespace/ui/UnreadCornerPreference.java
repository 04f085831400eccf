/*
 * A jump preference that shows an unread count as a small white badge in its status text slot. The
 * count is stored by setUnreadCount and reapplied each time the preference binds its view, because
 * the badge view exists only after binding.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.brivozo.preference.NearJumpPreference;

public class UnreadCornerPreference extends NearJumpPreference {
    private Context context;
    /**
     * Status text view from the last bind; null until then, so updates before binding only record
     * the count.
     */
    private TextView badgeView;
    // 未读消息数
    private int unreadCount = 0;

    public UnreadCornerPreference(Context context) {
        super(context);
        this.context = context;
    }

    public UnreadCornerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public UnreadCornerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        badgeView = (TextView) view.findViewById(R.id.near_statusText);
        if (badgeView != null) {
            badgeView.setTextColor(Color.WHITE);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            Drawable backgroundDrawable = context.getResources()
                    .getDrawable(R.drawable.unread_corner);
            badgeView.setBackground(backgroundDrawable);
            // Padding is in raw pixels, unlike the text size, which is in dip.
            badgeView.setPadding(5, 2, 5, 2);
            badgeView.getPaint().setFakeBoldText(true);
            badgeView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            badgeView.setGravity(Gravity.CENTER);
        }

        updateBadge(unreadCount);
    }

    public final void setUnreadCount(int count) {
        unreadCount = count;

        updateBadge(unreadCount);
    }

    /**
     * Counts above 99 show 99+, 1 to 99 show the number, and zero or below hide the badge; 150
     * shows 99+, 0 hides it.
     */
    private void updateBadge(int count) {
        if (badgeView != null) {
            if (count > 0) {
                if (count > 99) {
                    badgeView.setText("99+");
                } else {
                    badgeView.setText(String.valueOf(count));
                }
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }
}
