package com.nearme.themespace.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;

import java.util.HashMap;
import java.util.Map;

/**
 * Click handler for the non-ring popup. It holds the activity strongly for as long as the view
 * keeps it.
 */
class ArtFloatViewHandler$1 implements View.OnClickListener {
    final ArtFloatViewHandler outer;
    final Activity activity;
    final ProductDetailsInfo info;
    final StatContext context;
    final ViewGroup decorView;

    @Override
    @Click
    public void onClick(View v) {
        applySetAs(this);
    }

    ArtFloatViewHandler$1(ArtFloatViewHandler handler, Activity activity, ProductDetailsInfo info, StatContext context,
            ViewGroup decorView) {
        this.outer = handler;
        this.activity = activity;
        this.info = info;
        this.context = context;
        this.decorView = decorView;
    }

    private static final void applySetAs(ArtFloatViewHandler$1 listener) {
        // A new SetAsAction is created on every click and replaces the one stored on the handler.
        listener.outer.setAsAction = new SetAsAction(listener.activity, listener.info, listener.context, 1, 3);
        listener.outer.setAsAction.execute();
        // Dismisses only after execute() has been called.
        listener.outer.dismiss(listener.decorView);
        Map<String, String> map = new HashMap<>(1);
        // Type 0 maps to "1" and type 4 to "2". Anything else maps to "0". Unlike the ring events,
        // no topic_id is sent.
        map.put("art_set_as", listener.info.appType == 0 ? "1" : listener.info.appType == 4 ? "2" : "0");
        map.put("module_id", "711");
        map.put("page_id", "9026");
        StatUtil.onEvent("2024", "1198", map, listener.info);
    }
}
