/*
 * Full-screen dialog that shows a component list with a footer of author and topic details inside
 * a draggable ScrollFrameLayout panel. setData must run before the view is created, because
 * onCreateView builds every view from the stored values. The panel opens collapsed; the host
 * activity, if it is a DetailHost, is told the detail was shown, and behavior "1" is reported. The
 * back key and outside taps ask the panel to hide, at most once per second. The panel's open-state
 * callbacks then dismiss the dialog, and the expanded case also tells the host the detail is
 * closing.
 */
package com.nearme.themespace.ui.artplus;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.MultiTypeListAdapter;
import com.nearme.themespace.model.converter.ComponentConverter;
import com.nearme.themespace.model.viewmodel.ComponentModel;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.MyListView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.card.theme.dto.component.Component;
import com.oppo.cdo.theme.domain.dto.response.ArtAuthorDto;

import java.util.List;
import java.util.Map;

public class ArtDetailInfoDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, ScrollFrameLayout.OpenStateChangeListener, ScrollFrameLayout.OutsideClickListener {
    private ScrollFrameLayout scrollLayout;
    private MyListView listView;
    private ImageView logoView;

    private RelativeLayout authorLayout;
    private TextView detailButton;
    private ImageView avatarView;
    private TextView nameView;
    private TextView enNameView;
    private TextView descView;

    private TextView headlineView;
    private TextView topicNameView;
    private TextView topicDescView;

    /**
     * Pixel size of 46.67 dp, passed as the override width when the avatar is loaded.
     */
    private int avatarRadius;

    private ArtAuthorDto author;
    private long topicId;
    private String topicName;
    private String topicDesc;
    private List<Component> components;
    private MultiTypeListAdapter adapter;
    /**
     * Time of the last close request; 0 means none is pending, and dismissDialog resets it.
     */
    private long lastDismissTime;

    /**
     * These three package-private fields feed the detail-button jump and every reported statistic.
     */
    StatParams statParams;
    long resId;
    int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, so this comes
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        scrollLayout = (ScrollFrameLayout) inflater.inflate(R.layout.art_detail_info_view, container, false);
        listView = scrollLayout.findViewById(R.id.res_intro);
        logoView = scrollLayout.findViewById(R.id.logo);

        // The footer is inflated with the list as parent only for layout params, not attached, and
        // then added as the list's footer.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.art_detail_info_footer, listView, false);
        authorLayout = (RelativeLayout) footer.findViewById(R.id.author_intro);
        detailButton = (TextView) footer.findViewById(R.id.view_detail);
        avatarView = (ImageView) footer.findViewById(R.id.author_avatar);
        enNameView = (TextView) footer.findViewById(R.id.author_en_name);
        nameView = (TextView) footer.findViewById(R.id.author_name);
        descView = (TextView) footer.findViewById(R.id.author_desc);

        headlineView = (TextView) footer.findViewById(R.id.headline);
        topicDescView = (TextView) footer.findViewById(R.id.topic_desc);
        topicNameView = (TextView) footer.findViewById(R.id.topic_name);

        listView.addFooterView(footer);

        avatarRadius = DensityUtil.dpToPx(46.67);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump URL is built from the lowercased type name and the resource id, then
                // behavior "2" is reported.
                String jumpUrl = "oap://theme/detail?rtp=" + ArtTopicView.getResTypeName(type).toLowerCase() + "&id=" + resId;
                OapsJumper.jump(getActivity(), jumpUrl, "", statParams);
                reportBehavior("2");
            }
        });

        // The adapter is created and attached only when the fragment has an activity.
        Activity activity = getActivity();
        if (activity != null) {
            ComponentConverter.init(activity);
            adapter = new MultiTypeListAdapter(activity);
            listView.setAdapter(adapter);
        }

        // Components are converted only for a non-empty list; otherwise the adapter keeps no
        // items.
        if (components != null && components.size() != 0) {
            List<ComponentModel> models = ComponentConverter.convertComponents(components);
            adapter.setItems(models);
        }

        // A null author hides the whole author block; the avatar is loaded only when its URL is
        // non-empty, while the text fields are set either way.
        if (author != null) {
            if (StringUtil.isNotEmpty(author.getAvatar())) {
                LoadImageOptions options = new LoadImageOptions.LoadImageOptionsBuilder()
                        .setUrlOriginal(false)
                        .setOverrideSize(avatarRadius, 0)
                        .setCornerOptions(new CornerOptions.CornerOptionsBuilder(11.67f).setShape(15).build())
                        .build();
                ImageLoaderHelper.loadAndShowImage(author.getAvatar(), avatarView, options);
            }
            descView.setText(author.getDesc());
            nameView.setText(author.getName());
            enNameView.setText(author.getEnName());

            if (authorLayout.getVisibility() != View.VISIBLE) {
                authorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (authorLayout.getVisibility() != View.GONE) {
                authorLayout.setVisibility(View.GONE);
            }
        }

        // The headline shows when either the topic name or the description is non-empty. Each text
        // view is made visible only for its own non-empty value and is never hidden here, so
        // otherwise it keeps its layout visibility.
        String name = topicName;
        String desc = topicDesc;
        if (StringUtil.isEmpty(name) && StringUtil.isEmpty(desc)) {
            if (headlineView.getVisibility() != View.GONE) {
                headlineView.setVisibility(View.GONE);
            }
        } else {
            if (headlineView.getVisibility() != View.VISIBLE) {
                headlineView.setVisibility(View.VISIBLE);
            }
        }

        if (StringUtil.isNotEmpty(name)) {
            topicNameView.setText(name);
            if (topicNameView.getVisibility() != View.VISIBLE) {
                topicNameView.setVisibility(View.VISIBLE);
            }
        }

        if (StringUtil.isNotEmpty(desc)) {
            topicDescView.setText(desc);
            if (topicDescView.getVisibility() != View.VISIBLE) {
                topicDescView.setVisibility(View.VISIBLE);
            }
        }

        // Type 1 hides the detail button; every other type shows it.
        if (type == 1) {
            detailButton.setVisibility(View.GONE);
        } else {
            detailButton.setVisibility(View.VISIBLE);
        }

        // Drag is capped at 64 dp, and both listeners are attached before the panel is put in its
        // collapsed state.
        scrollLayout.setMaxDragOffset(DensityUtil.dpToPx(64.0));
        scrollLayout.setOpenStateChangeListener(this);
        scrollLayout.setOutSideClickListener(this);
        scrollLayout.scrollToCollapsed();

        Activity show = getActivity();
        if (show instanceof DetailHost) {
            ((DetailHost) show).onDetailShown();
        }
        reportBehavior("1");

        return scrollLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Works on the map returned by toParams and adds the behavior code, resource id, type and
     * topic id before sending it.
     */
    final void reportBehavior(String behavior) {
        // Uses an empty StatParams when setData() has not run, for example after recreation.
        Map<String, String> map = (statParams != null ? statParams : new StatParams()).toParams();
        map.put("art_info_behavior", behavior);
        map.put("res_id", String.valueOf(resId));
        map.put("type", String.valueOf(type));
        map.put("topic_id", String.valueOf(topicId));

        StatisticsUtil2.sendStat(ThemeApp.appContext, "10005", "1152", map, 2);
    }

    /**
     * Only stores the values, replacing null params with an empty StatParams; views pick them up
     * on the next onCreateView.
     */
    public final void setData(StatParams params,
                        ArtAuthorDto author, String topicName, String topicDesc,
                        List<Component> components, long resId, int type, long topicId) {
        this.statParams = params;
        this.resId = resId;
        this.type = type;
        this.topicId = topicId;

        if (statParams == null) {
            statParams = new StatParams();
        }
        this.author = author;
        this.topicName = topicName;
        this.topicDesc = topicDesc;
        this.components = components;
    }

    @Override
    public void onStart() {
        // The status bar is colored before super.onStart. The dialog window is then made
        // transparent, full screen and dimmed to 0.4, and the key listener is attached on every
        // start.
        StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black));
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            dialog.setOnKeyListener(this);
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.setWindowAnimations(R.style.dialog_animation);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.4f;
            window.setAttributes(lp);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed; the matching up event and all other keys
        // fall through.
        if (scrollLayout != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onCloseClicked();
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // Makes the decor view visible again if it was left hidden.
                if (decorView != null && decorView.getVisibility() != View.VISIBLE) {
                    decorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Close requests within 1000 ms of the last one are ignored, e.g. a second tap after 400 ms
     * does nothing, while one after 1200 ms calls hidePanel again.
     */
    private void onCloseClicked() {
        if (scrollLayout != null) {
            long timeDelta = System.currentTimeMillis() - lastDismissTime;
            if (lastDismissTime > 0 && timeDelta < 1000) return;
            lastDismissTime = System.currentTimeMillis();
            scrollLayout.hidePanel();
        }
    }

    /**
     * Resetting the time lets the next close request through, and the dialog is dismissed only
     * while the activity is alive and a fragment manager is present.
     */
    private void dismissDialog() {
        lastDismissTime = 0;
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops any scroll the panel is still running when the dialog goes away.
        if (scrollLayout != null) {
            scrollLayout.cancelScroll();
        }
    }

    /**
     * Both open-state endings dismiss the dialog; only the expanded one first tells a DetailHost
     * the detail is closing.
     */
    @Override
    public final void onExpanded() {
        Activity show = getActivity();
        if (show instanceof DetailHost) {
            ((DetailHost) show).onDetailClosing();
        }
        dismissDialog();
    }

    @Override
    public final void onCollapsed() {
        dismissDialog();
    }

    /**
     * Outside taps go through the same once-per-second throttle as the back key.
     */
    @Override
    public final void onOutsideClick() {
        onCloseClicked();
    }
}
