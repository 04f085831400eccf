/*
 * Holds the views of one ringtone list row, found by id once inflation finishes, so the card
 * binding code can set them directly. It also fills the actionButton, initPriceText and
 * curPriceText fields of BasePaidResView.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar;
import com.nearme.themespace.R;
import com.nearme.themespace.ui.CustomTextView;
import com.nearme.themespace.ui.MusicSpectraView;
import com.nearme.themespace.ui.RingRankItemView;
import com.nearme.themespace.ui.VectorImageView;

public class NewRingItemView extends BasePaidResView {
    public CustomTextView nameText; // 名称
    public CustomTextView introText;
    public RelativeLayout playButton; // 音频播放按钮
    /**
     * Circular download bar that the card shows with a percent while a download is in progress and
     * hides on other statuses.
     */
    public NearCircleProgressBar downloadProgress;
    public View moreButton;
    public VectorImageView progressView; // 音频播放加载时的进度条
    public ImageView resTypeIcon;
    /**
     * Animated playing indicator used above API 23; spectraView takes that role on older versions.
     */
    public VectorImageView musicIcon;
    public View topMarginView;
    public View bottomMarginView;
    public RingRankItemView rankView;
    public MusicSpectraView spectraView; // 声波图
    public View bottomArea; // 底部区域
    public CustomTextView listenCountText; // 试听次数
    public ImageView playIcon; // 试听图标
    public View lineView;   //划线
    public View line2View;   //划线
    /**
     * Selection box shown instead of the action and more buttons in edit mode.
     */
    public CheckBox selectCheckBox;

    public NewRingItemView(Context context) {
        super(context);
    }

    public NewRingItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NewRingItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Every field stays null until inflation finishes, so the card can only use them on a view
     * inflated from the layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.actionButton = findViewById(R.id.ring_online_color_ring);
        this.moreButton = findViewById(R.id.ring_more);
        this.playIcon = findViewById(R.id.ring_online_play_icon);
        this.rankView = findViewById(R.id.tv_card_ring_num);
        this.listenCountText = findViewById(R.id.ring_online_listen_times);
        this.introText = findViewById(R.id.ring_online_introduction);
        this.nameText = findViewById(R.id.ring_online_name);
        this.progressView = findViewById(R.id.ring_online_progress);
        this.downloadProgress = findViewById(R.id.ring_download_online_progress);
        // Takes whichever drawable is active, indeterminate or progress, and only when it is the
        // uikit internal type passes it the ring_item_download_circle_strokewidth dimension in
        // pixels; other drawables keep their default.
        Drawable drawable = this.downloadProgress.isIndeterminate() ? this.downloadProgress.getIndeterminateDrawable() : this.downloadProgress.getProgressDrawable();
        if (drawable instanceof com.heytap.nearx.uikit.internal.widget.c.a) {
            ((com.heytap.nearx.uikit.internal.widget.c.a) drawable).a((float) getResources().getDimensionPixelSize(R.dimen.ring_item_download_circle_strokewidth));
        }
        this.playButton = findViewById(R.id.ring_online_real_play_btn);
        this.resTypeIcon = findViewById(R.id.ring_online_res_type_icon);
        this.musicIcon = findViewById(R.id.music_vector);
        this.bottomArea = findViewById(R.id.bottom_area);
        this.topMarginView = findViewById(R.id.view_margin1);
        this.bottomMarginView = findViewById(R.id.view_margin2);
        this.spectraView = findViewById(R.id.ring_online_spectra_play);
        this.initPriceText = findViewById(R.id.init_price);
        this.curPriceText = findViewById(R.id.cur_price);
        this.lineView = findViewById(R.id.line);
        this.line2View = findViewById(R.id.line2);
        this.selectCheckBox = findViewById(R.id.ring_local_select_check_box);

    }
}
