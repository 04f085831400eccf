/*
 * Shows a prompt dialog only when a prompt with an image path arrives. launch packs the prompt's
 * JSON, a token and a channel id into the Intent and keeps the caller's Handler in a static field.
 * onCreate makes the system bars transparent, rebuilds the prompt from the JSON and hands image
 * loading to a PromptImageListener. Otherwise the activity finishes at once.
 */
package com.heytap.vip.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.heytap.usercenter.accountsdk.imageload.ImageLoadManager;
import com.heytap.vip.model.PromptDialogResult;
import com.platform.usercenter.common.lib.utils.Version;
import com.synerel.PromptImageListener;

public class PopDialogActivity extends AppCompatActivity {

    /**
     * Shared by all instances and replaced by every launch call, so the Handler from the most
     * recent caller wins.
     */
    public static Handler callbackHandler;

    public static void launch(Context context, PromptDialogResult dialogResult, String token, String channelId, Handler myCallbackHandler) {
        Intent intent = new Intent(context, PopDialogActivity.class);
        // dialogResult must be non-null. The prompt travels as its JSON string and is parsed back
        // in onCreate.
        intent.putExtra("intent_data", dialogResult.jsonStr);
        intent.putExtra("intent_token", token);
        intent.putExtra("channelId", channelId);
        callbackHandler = myCallbackHandler;
        // Starting an activity from a non-Activity context, such as an Application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Version.hasL()) {
            //5.0以上去掉系统背景
            View decorview = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                decorview.setForceDarkAllowed(false);
            }
            decorview.setFitsSystemWindows(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                int navigationBarColor = getResources().getColor(R.color.vip_color_transparent);
                getWindow().setNavigationBarColor(navigationBarColor);
                getWindow().setStatusBarColor(navigationBarColor);
            }

        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String jsonStr = bundle.getString("intent_data");
            String token = bundle.getString("intent_token");
            PromptDialogResult dialogResult = PromptDialogResult.fromJson(jsonStr);
            // Returning keeps the activity alive while the listener loads the image. A null parse
            // result, an empty image path or missing extras all fall through to finish.
            if (dialogResult != null && !TextUtils.isEmpty(dialogResult.imgPath)) {
                ImageLoadManager.getInstance().loadLister(this, dialogResult.imgPath, new PromptImageListener(this, this, dialogResult, token));
                return;
            }
        }
        finish();

    }

}
