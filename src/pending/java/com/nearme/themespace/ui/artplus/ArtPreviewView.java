/*
 * A preview card for an upcoming topic with a subscribe toggle. Child views are looked up in
 * onFinishInflate, so the view must come from an inflated layout before bindTopic is used.
 * bindTopic shows the topic colour and picture, its name and the device's subscription state. A
 * click on the button does one of two things. If ArtSubscribeHelper reports "application" or "sys"
 * as installed, it opens the subscription screen there. Otherwise it requests the toggle from the
 * server and updates the button from the reply.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.host.Tagged;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.model.converter.ComponentConverter;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.brivozo.widget.NearButton;
import com.oppo.cdo.theme.domain.dto.response.ArtPreviewTopicDto;
import com.oppo.cdo.theme.domain.dto.response.ArtSubscribeDto;

import java.util.HashMap;
import java.util.Map;

public class ArtPreviewView extends LinearLayout implements View.OnClickListener {

    private ImageView imageView;
    private TextView nameView;
    private NearButton subscribeButton;
    private ImageView gestureSlideView;

    private ArtPreviewTopicDto topicDto;

    /**
     * True when the button shows the subscribed text. It decides both the request sent on click
     * and which toast is shown.
     */
    boolean subscribed;

    private StatParams statInfo;

    public ArtPreviewView(Context context) {
        super(context);
    }

    public ArtPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.img);
        nameView = findViewById(R.id.name);
        subscribeButton = findViewById(R.id.subscribe);
        gestureSlideView = findViewById(R.id.gesture_slide);
    }

    /**
     * A null topic is stored, so hasTopic becomes false, but the views keep what they showed.
     */
    public final void bindTopic(ArtPreviewTopicDto topic) {
        topicDto = topic;
        if (topic != null) {
            int bgColor = ComponentConverter.parseColor(topicDto.getBgRgb(),
                    ThemeApp.appContext.getResources().getColor(R.color.art_default_bg_color));
            // The colour placeholder comes first; the picture then loads over it with a fade-in
            // when a URL is given.
            imageView.setImageDrawable(new ColorDrawable(bgColor));
            if (StringUtil.isNotEmpty(topicDto.getPicUrl())) {
                LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                        .setUrlOriginal(false)
                        .setOverrideSize(PhoneParamsUtils.screenWidth, 0)
                        .setAllowFadeInAnim(true);
                LoadImageOptions options = builder.build();
                ImageLoaderHelper.loadAndShowImage(topicDto.getPicUrl(), imageView, options);
            }
            nameView.setText(topicDto.getName());

            updateSubscribeState(topicDto.getDeviceSubStatus());

            subscribeButton.setOnClickListener(this);
        }
    }

    public final boolean hasTopic() {
        return topicDto != null;
    }

    /**
     * Status 1 means subscribed. Every other value, including the 2 passed after a successful
     * cancel, shows the subscribe text.
     */
    private void updateSubscribeState(int status) {
        if (status == 1) {
            subscribeButton.setText(R.string.art_has_subscribed);
            subscribed = true;
        } else {
            subscribeButton.setText(R.string.art_subscribe);
            subscribed = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on this view within ClickUtils' 500 ms window are ignored.
        if (ClickUtils.isDoubleClick(v, 500)) {
            // 防止频繁点击
            return;
        }
        boolean isNetworkAvailable = NetworkUtil2.isNetworkAvailable(getContext());
        // Without a network, nothing is sent, not even the statistics event.
        if (!isNetworkAvailable) {
            ToastUtil2.showToastResourceBottom(R.string.has_no_network);
            return;
        }

        Map<String, String> cloneParams;
        if (statInfo != null) {
            cloneParams = statInfo.toParams();
        } else {
            cloneParams = new HashMap<String, String>();
        }
        // subscribe_status records the action being taken: 2 when cancelling and 1 when
        // subscribing.
        if (subscribed) {
            cloneParams.put("subscribe_status", "2");
        } else {
            cloneParams.put("subscribe_status", "1");
        }
        StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "1165", cloneParams, 2);

        // 1 asks to subscribe and 2 asks to cancel. These are the same values updateSubscribeState
        // receives after a successful reply.
        int targetStatus = 1;
        if (subscribed) {
            targetStatus = 2;
        }
        new ArtSubscribeHelper();
        boolean isOrderAppInstalled = ArtSubscribeHelper.isInstalled("application", getContext());
        // When either helper check reports installed, the subscription screen is opened there, and
        // no request is sent and no state changes here. "application" is checked before "sys".
        if (isOrderAppInstalled) {
            ArtSubscribeHelper.openSubscribe(getContext(), "application");
            return;
        }
        boolean isThemeAppInstalled = ArtSubscribeHelper.isInstalled("sys", getContext());
        if (isThemeAppInstalled) {
            ArtSubscribeHelper.openSubscribe(getContext(), "sys");
            return;
        }
        if (!isOrderAppInstalled && !isThemeAppInstalled) {
            // The request gets the context as Tagged when the context implements it, otherwise
            // null.
            Tagged tagged = null;
            if (getContext() instanceof Tagged) {
                tagged = ((Tagged) getContext());
            }
            HttpRequestHelper.subscribeArt(tagged, targetStatus, new ResponseListener() {
                @Override
                public final void onError(int netState) {
                    // Network errors show the failure toast for the action attempted and leave the
                    // state as it was.
                    if (subscribed) {
                        ToastUtil2.showToastResourceBottom(R.string.cancle_subscribe_fail);
                    } else {
                        ToastUtil2.showToastResourceBottom(R.string.subscribe_fail);
                    }
                    TSpaceLog.logDebug("ArtPreviewView", "requestSubscribe,onFailed,netState" + netState);
                }

                @Override
                public final void onSuccess(Object dto) {
                    boolean successful = true;
                    ArtSubscribeDto subscribeDto = (ArtSubscribeDto) dto;
                    if (subscribeDto != null) {
                        // Result 0 is a failure and 1 is a success. Any other code returns
                        // silently, with no toast and no state change.
                        switch (subscribeDto.getResult()) {
                            case 0:
                                successful = false;
                                break;
                            case 1:
                                break;
                            default:
                                return;
                        }
                        if (!successful) {
                            if (subscribed) {
                                ToastUtil2.showToastResourceBottom(R.string.cancle_subscribe_fail);
                            } else {
                                ToastUtil2.showToastResourceBottom(R.string.subscribe_fail);
                            }
                            // The reply's remark is only written to the debug log.
                            TSpaceLog.logDebug("ArtPreviewView", "requestSubscribe,subscribe fail,remark = " + subscribeDto.getRemark());
                            return;
                        }
                        // On success, the state flips. Cancelling passes 2, which sets subscribed
                        // to false, and subscribing passes 1.
                        if (subscribed) {
                            ToastUtil2.showToastResourceBottom(R.string.cancle_subscribe_success);
                            updateSubscribeState(2);
                        } else {
                            ToastUtil2.showToastResourceBottom(R.string.subscribe_success);
                            updateSubscribeState(1);
                        }
                    } else {
                        // A null reply counts as a failure.
                        if (subscribed) {
                            ToastUtil2.showToastResourceBottom(R.string.cancle_subscribe_fail);
                        } else {
                            ToastUtil2.showToastResourceBottom(R.string.subscribe_fail);
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps a StatParams built from the given one. With null, a new one gets module name "711".
     * The page name is then always set to "9025".
     */
    public final void setStatInfo(StatParams params) {
        if (params != null) {
            statInfo = new StatParams(params);
        } else {
            statInfo = new StatParams();
            statInfo.pageInfo.moduleName = "711";
        }
        statInfo.pageInfo.pageName = "9025";
    }

    /**
     * Sends the show event only when a topic is bound.
     */
    public final void reportShow() {
        Map<String, String> cloneParams;
        if (topicDto != null) {
            if (statInfo != null) {
                cloneParams = statInfo.toParams();
            } else {
                cloneParams = new HashMap<String, String>();
            }
            StatisticsUtil2.sendStat(ThemeApp.appContext, "1002", "301", cloneParams, 2);
        }
    }

    /**
     * Returns whatever the image currently shows, which is the colour placeholder until the
     * picture has loaded.
     */
    public Drawable getImageDrawable() {
        if (imageView != null) {
            return imageView.getDrawable();
        }
        return null;
    }
}
