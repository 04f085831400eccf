package com.nearme.themespace.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatParams;

/**
 * Click handler for the float view. It starts the download-or-apply flow with sourceFlag 1, keeps
 * the controller referenced on the helper, then removes the float view.
 */
final class ArtSetAsFloatHelper$1 implements View.OnClickListener {
    final Activity val$activity;
    final ProductDetailsInfo val$productInfo;
    final StatParams val$statParams;
    final ArtSetAsFloatHelper this$0;
    final ViewGroup val$decorView;

    ArtSetAsFloatHelper$1(ArtSetAsFloatHelper this$0, Activity val$activity, ProductDetailsInfo val$productInfo, StatParams statParams, ViewGroup val$decorView) {
        this.this$0 = this$0;
        this.val$activity = val$activity;
        this.val$productInfo = val$productInfo;
        this.val$statParams = statParams;
        this.val$decorView = val$decorView;
    }

    @Override
    public void onClick(View view) {
        this.this$0.controller = new ArtDownloadInstallController(this.val$activity, this.val$productInfo, this.val$statParams, 1);
        this.this$0.controller.showDialogIfNeeded();
        this.this$0.removeFloatView(this.val$decorView);
    }
}
