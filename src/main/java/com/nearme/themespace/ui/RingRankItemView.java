/*
 * Shows the rank number centred, with a badge background for ranks 1 to 3.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.nearme.themespace.R;

/**
 * 铃声榜单前三名的名次标记
 */
public class RingRankItemView extends TextView {

    public RingRankItemView(Context context) {
        this(context, null);
    }

    public RingRankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setRankNum(int rankNum) {
        setText(String.valueOf(rankNum));
        switch (rankNum) {
            case 1:
                setBackgroundResource(R.drawable.iv_rank_one);
                break;
            case 2:
                setBackgroundResource(R.drawable.iv_rank_two);
                break;
            case 3:
                setBackgroundResource(R.drawable.iv_rank_three);
                break;
            // Any other rank clears the background, so a view reused after showing a top-three
            // badge does not keep it; the number is still shown.
            default:
                setBackground(null);
                break;
        }
    }
}
