/*
 * Inflates the inner layout into itself and forwards the footer, listener, stats, config and topic
 * calls to it. The only state kept here is whether any topics have arrived. onResume and onPause
 * start and stop the inner exposure stats, so they must follow the host's lifecycle in pairs.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicDto;

import java.util.List;
import java.util.Map;

/**
 * 艺术+页签的内容：承载 {@link ArtHomeLayoutInner}（大专题图、专题列表与标题栏），
 * 供页签按页加载专题、管理列表页脚与曝光。
 */
public class ArtHomeLayout extends FrameLayout {

    /**
     * 艺术+配置中简介文字的键
     */
    private static final String CONFIG_KEY_INTRO = "intro";

    /**
     * Found by id right after inflation. Every public method dereferences it, so the inflated
     * layout must hold an ArtHomeLayoutInner with this id.
     */
    private ArtHomeLayoutInner inner;
    /**
     * Becomes true when any non-empty batch arrives, and nothing here sets it back to false.
     */
    private boolean hasContent = false;

    public ArtHomeLayout(Context context) {
        this(context, null);
    }

    public ArtHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.art_home_layout_inner, this, true);
        inner = (ArtHomeLayoutInner) findViewById(R.id.art_home_inner);
    }

    public final void addFooterView(View footerView) {
        inner.addFooter(footerView);
    }

    public final void removeFooterView(View footerView) {
        inner.removeFooter(footerView);
    }

    /**
     * 列表到底后，把简介放到所有页脚之后
     */
    public final void showEndFooter() {
        inner.refreshFooter();
    }

    public final void setPageStateChangeListener(ArtHomeLayoutInner.PageStateListener listener) {
        inner.setPageStateChangeListener(listener);
    }

    public final void setListOnScrollListener(AbsListView.OnScrollListener listener) {
        inner.setListOnScrollListener(listener);
    }

    public final void setStatContext(StatParams statParams) {
        inner.setStatParams(statParams);
    }

    /**
     * 配置中带简介文字时，在列表末尾显示简介
     */
    public final void setArtConfig(Map<String, Object> artConfig) {
        if (artConfig == null) {
            return;
        }
        Object intro = artConfig.get(CONFIG_KEY_INTRO);
        // Only a non-empty String is used; a missing key, another type or an empty string leaves
        // the current intro unchanged.
        if (intro instanceof String && ((String) intro).length() > 0) {
            inner.setIntroText((String) intro);
        }
    }

    /**
     * @param loadMode 1为首页（第一项做大专题图），其他为加载更多
     */
    public final void addTopics(List<ArtTopicDto> topics, int loadMode) {
        // Null or empty lists are still passed to the inner layout; only the flag depends on them
        // having items.
        if (topics != null && !topics.isEmpty()) {
            hasContent = true;
        }
        inner.setTopics(topics, loadMode);
    }

    /**
     * 重新按大专题图设置状态栏文字颜色
     */
    public final void refresh() {
        inner.refreshTitleBackground();
    }

    /**
     * @return 1：标题栏展开，露出大专题图；0：标题栏已收起或正在动画
     */
    public final int getCurrentIndex() {
        // A missing title layout also counts as 0.
        return inner.titleLayout != null && inner.titleLayout.isExpanded() ? 1 : 0;
    }

    public final boolean hasContent() {
        return hasContent;
    }

    public final void onResume() {
        inner.startExposureStats();
    }

    public final void onPause() {
        inner.stopExposureStats();
    }
}
