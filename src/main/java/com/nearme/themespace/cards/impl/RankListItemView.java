/*
 * A rank-list card cell that keeps all behavior from BasePaidResView. Once inflation ends, it
 * points that base's fields at this layout's background, title, description, three preview images
 * and three rank marks.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.nearme.themespace.R;

public class RankListItemView extends BasePaidResView {

    public RankListItemView(Context context) {
        super(context);
    }

    public RankListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The images and marks are bound in first, second, third order. Any id missing from the
        // layout leaves its field null.
        colorRoundView = findViewById(R.id.bg_rank_list);
        nameText = findViewById(R.id.tv_rank_title);
        descriptionText = findViewById(R.id.tv_rank_desc);
        firstPicImage = findViewById(R.id.iv_rank_list_one);
        secondPicImage = findViewById(R.id.iv_rank_list_two);
        thirdPicImage = findViewById(R.id.iv_rank_list_three);
        leftMarkImage = findViewById(R.id.iv_rank_1);
        middleMarkImage = findViewById(R.id.iv_rank_2);
        rightMarkImage = findViewById(R.id.iv_rank_3);
    }
}
