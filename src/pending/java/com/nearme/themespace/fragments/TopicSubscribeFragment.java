/*
 * Shows one topic's card page, overlays a subscribe button on the scrolling header, and sends
 * subscribe or unsubscribe requests for that topic. onAttach reads the topic id that every page,
 * card and subscribe request uses. attachSubscribeBar builds the button, and bindBannerCard later
 * adds it to the header and labels it from the first banner's subscribe state. A click runs a
 * network check, a login check and then either an unsubscribe confirmation or
 * notification-permission checks before reportPayResult sends the request. The server's reply
 * updates the label, the banner's local state and the exposure marks, and stat events are built
 * from the view tags that bindBannerCard sets.
 */
package com.nearme.themespace.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.MessageAndRecommendationSettingActivity;
import com.nearme.themespace.cards.dto.BannerItemDto;
import com.nearme.themespace.exposure.ExposureManager;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.InnerScrollHeader;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.NotificationUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.drawable.DrawableFactory;
import com.nearme.themespace.widget.SubscribeProgessBarView;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.card.theme.dto.v1.MultiBannerCardDto;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;

import java.util.HashMap;
import java.util.Map;

public class TopicSubscribeFragment extends BaseProductFragment {

    /**
     * Header the button is built for; set in attachSubscribeBar and used again by bindBannerCard
     * to attach the bar.
     */
    private InnerScrollHeader scrollHeader;
    /**
     * Becomes true once setPageId has a page name and never goes back to false, so every later
     * onResume reports the page stat again.
     */
    private boolean pendingStatReport;
    private String logTag = "TopicSubscribeFragment";
    /**
     * Read in onAttach; stays 0 when the fragment has no arguments, and is cast to int for the
     * exposure marks.
     */
    private long topicId;
    /**
     * Host activity from onAttach, used as the context for building the subscribe bar view.
     */
    private Context hostContext;

    /**
     * Null until attachSubscribeBar builds it; the response handlers check it for null before
     * stopping progress or changing the label.
     */
    SubscribeProgessBarView subscribeBar;

    /**
     * First banner of the header card; a subscribe state of 1 means subscribed, so a click on it
     * unsubscribes, and any other value means a click subscribes.
     */
    BannerItemDto bannerCard;
    /**
     * Built on the first unsubscribe click and reused for later clicks instead of being built
     * again.
     */
    Dialog unsubscribeDialog;

    @Override
    protected final boolean isSubscribeOnly() {
        return false;
    }

    @Override
    protected final boolean isStatEnabled() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (null != args) {
            // The key must match the one the launching code puts in the arguments, or the topic id
            // stays 0.
            topicId = args.getLong("TopicProductListActivity.resource.tid");
            mPageStatContext.pageInfo.topicId = String.valueOf(topicId);
        }
        hostContext = activity;
    }

    @Override
    protected final void loadPageData(int cardKey, int cardNum, NetCallback<ViewLayerWrapDto> cb) {

        // Falls back to scene 0 when no scene provider is set.
        int scene = (null != mSceneProvider ? mSceneProvider.getScene() : 0);
        // Requests the cards from cardKey for cardNum items, scoped to this topic id.
        new NetRequest(ThemeApp.instance).requestPage(REQEUST_TAGABLE, cardKey, cardNum, scene, topicId, cb);

    }

    @Override
    protected final void loadCardData(int moduleId, NetCallback netCallback) {
        int scene = (null != mSceneProvider ? mSceneProvider.getScene() : 0);
        // Card reload passes 0 where page loading passes the card key, and the module id where
        // page loading passes the card count.
        new NetRequest(ThemeApp.instance).requestPage(REQEUST_TAGABLE,0,moduleId,scene,topicId,netCallback);
    }

    @Override
    protected final void setPageId(int statPageKey) {
        // 设置页面id
        if (statPageKey != 0){
            mPageStatContext.pageInfo.pageName = String.valueOf(statPageKey);
        } else {
            mPageStatContext.pageInfo.pageName = "9004";
        }
        // Reports right away when already resumed, because onResume has already run and would not
        // report this page name until the next resume.
        pendingStatReport = true;
        if (mResumed) {
            StatUtil.reportStat(mPageStatContext.map());
        }

    }

    @Override
    public void onResume() {
        // Set before super.onResume so that a setPageId call made from then on reports at once
        // instead of waiting.
        mResumed = true;
        super.onResume();
        if (pendingStatReport) {
            StatUtil.reportStat(mPageStatContext.map());
        }
    }

    @Override
    public void onPause() {
        // Cleared so that a setPageId call made while paused leaves the report to the next
        // onResume.
        mResumed = false;
        super.onPause();
    }

    @Override
    protected final void attachSubscribeBar(InnerScrollHeader header) {
        // The header is stored even when null; in that case no bar is built, and subscribeBar
        // stays null, so bindBannerCard skips the bar as well.
        this.scrollHeader  =header;
        if (scrollHeader == null) {
            return;
        }
        try {
            // The whole build is wrapped in a try, so any failure while building or styling leaves
            // the page without a visible button instead of crashing.
            subscribeBar = new SubscribeProgessBarView(hostContext);
            // Without an inner button there is nothing to style or click, so the bar is never
            // added to the header.
            if (subscribeBar.getButtonChild() == null) {
                return;
            }
            // A 48×24 dp button pinned to the header's bottom-end corner, 24 dp in from the end
            // and the bottom.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil2.dpToPx(48),
                    DensityUtil2.dpToPx(24));
            lp.setMarginEnd(DensityUtil2.dpToPx(24));
            lp.bottomMargin = DensityUtil2.dpToPx(24);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            subscribeBar.setLayoutParams(lp);
            int color = Color.parseColor("#000000");
            subscribeBar.getButtonChild().setBackground(DrawableFactory.create(color, 0.45f, DensityUtil2.dpToPx(5.66)));
            subscribeBar.getButtonChild().setTextColor(ThemeApp.instance.getResources().getColor(R.color.white));
            subscribeBar.getButtonChild().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Starts with the "subscribe" label; bindBannerCard changes it once the banner's state
            // is known.
            subscribeBar.getButtonChild().setText(ThemeApp.instance.getResources().getString(R.string.str_subscribe));
            // Clicks come back to this fragment's onClick, which filters them by the button's view
            // id.
            subscribeBar.getButtonChild().setOnClickListener(this);
            // Inserted at index 0 so the bar is the header's first child.
            scrollHeader.addView(subscribeBar, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void bindBannerCard(MultiBannerCardDto dto) {
        // bind 数据
        if (dto != null && dto.getBanners() != null && dto.getBanners().size() > 0) {
            // Only the first banner is used, and the cast assumes the list holds BannerItemDto
            // items.
            bannerCard = (BannerItemDto) dto.getBanners().get(0);
            if (bannerCard != null && mPageStatContext != null) {
                // 设置 columnId
                mPageStatContext.adInfo.column_id = bannerCard.getColumnId();
            }
            if (bannerCard != null && subscribeBar != null) {
                // scrollHeader is non-null here, because subscribeBar is only built after
                // attachSubscribeBar has checked the header.
                scrollHeader.addSubscribeBar(subscribeBar);
                // State 1 shows the "subscribed" label; any other value, including the 2 set after
                // an unsubscribe, shows "subscribe".
                if (bannerCard.getSubscribeState() == 1) {
                    subscribeBar.getButtonChild().setText(ThemeApp.instance.getResources().getString(R.string.str_subscribed));
                } else {
                    subscribeBar.getButtonChild().setText(ThemeApp.instance.getResources().getString(R.string.str_subscribe));
                }
                // These three tags are required by buildStatContext, which unboxes each of them
                // for every dialog and subscribe stat event.
                subscribeBar.getButtonChild().setTag(R.id.tag_cardId, bannerCard.getCardId());
                subscribeBar.getButtonChild().setTag(R.id.tag_cardCode, bannerCard.getCardCode());
                // spm 的 pos 固定为 0
                subscribeBar.getButtonChild().setTag(R.id.tag_cardPos, 0);
            }
        }
    }

    // 订阅主题或者专题
    @SuppressLint("ResourceType")
    @Click(delay = 600)
    @Override
    public void onClick(View v) {
        // Passes the fragment explicitly so the static handler and its callbacks reach fields
        // through that reference.
        handleSubscribeClick(TopicSubscribeFragment.this,v);
    }

    private static final void handleSubscribeClick(final TopicSubscribeFragment fragment,final View v) {
        // Only the subscribe button reacts; clicks on any other view are ignored.
        if (v.getId() == R.id.bt_must_see_subscribe) {
            // do subscribe ,先检查登录状态
            if (fragment.bannerCard == null) {
                // Without a banner there is no column or resource id to send.
                return;
            }
            // Network is checked before the login check, so an offline click only shows a toast.
            if (!NetworkUtil2.isNetworkAvailable(ThemeApp.instance)) {
                ToastUtil2.show(R.string.has_no_network);
                return;
            }
            AccountManager.getInstance().checkLogin(fragment, new AccountManager.LoginCheckCallback() {
                @Override
                public void onCheckResult(boolean isLogin) {
                    if (isLogin) {
                        // The state seen here decides the path: 1 goes to the unsubscribe
                        // confirmation, any other value goes to the notification checks and then
                        // the subscribe request.
                        if (fragment.bannerCard.getSubscribeState() == 1) {
                            // 已经订阅，点击后取消订阅
                            if (v != null) {

                               // Stops before a dialog is shown on an activity that is gone or
                               // going away.
                               if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed()) {
                                   return;
                               }

                                if (fragment.unsubscribeDialog != null) {
                                    // A reused dialog is shown only when it is not already
                                    // showing, so a repeat click neither stacks it nor reports
                                    // another show event.
                                    if (!fragment.unsubscribeDialog.isShowing()) {
                                        // Dialog events use 1277 when shown, 1275 on the action
                                        // button and 1276 on dismiss; dialog_type 4 marks the
                                        // unsubscribe dialog, 2 the app notification dialog and 3
                                        // the system notification dialog.
                                        fragment.reportDialogEvent(v, "dialog_type", "4", "1277");
                                        fragment.unsubscribeDialog.show();
                                    }
                                } else {
                                    fragment.reportDialogEvent(v, "dialog_type", "4", "1277");
                                    fragment.unsubscribeDialog = DialogHelper.showConfirmDialog(v.getContext(), ThemeApp.instance.getResources().getString(R.string.srt_sure_not_substribe), ThemeApp.instance.getResources().getString(R.string.srt_do_not_substribe), ThemeApp.instance.getResources().getString(R.string.str_continue_sub),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The banner state is still 1 here, so
                                                    // reportPayResult sends subscribe type 2, an
                                                    // unsubscribe.
                                                    fragment.subscribeBar.startProgress();
                                                    fragment.reportPayResult(v);
                                                    fragment.reportDialogEvent(v, "dialog_type", "4", "1275");
                                                    dialog.dismiss();

                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    fragment.reportDialogEvent(v, "dialog_type", "4", "1276");
                                                    dialog.dismiss();
                                                }
                                            });
                                }
                            }
                        } else {
                            // App-level notifications are checked first; when they are disabled,
                            // the user only gets a dialog leading to the in-app settings screen,
                            // and no subscribe request is sent on this click.
                            boolean app = NotificationUtil.isNotificationDisabled("application",v.getContext());
                            if (app) {
                                fragment.reportDialogEvent(v, "dialog_type", "2", "1277");
                                DialogHelper.showConfirmDialog(v.getContext(), ThemeApp.instance.getResources().getString(R.string.str_please_start_app_msg_natificate), ThemeApp.instance.getResources().getString(R.string.cancel), ThemeApp.instance.getResources().getString(R.string.str_go_start),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                fragment.reportDialogEvent(v, "dialog_type", "2", "1276");
                                                dialog.dismiss();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(v.getContext(), MessageAndRecommendationSettingActivity.class);
                                                // NEW_TASK is set because the view's context is not
                                                // necessarily an activity.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                v.getContext().startActivity(intent);
                                                fragment.reportDialogEvent(v, "dialog_type", "2", "1275");
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                // System notifications are checked only when app-level ones are
                                // enabled; when they are disabled, the dialog opens the system
                                // notification settings instead of subscribing.
                                boolean sys = NotificationUtil.isNotificationDisabled("sys",v.getContext());
                                if (sys) {
                                    fragment.reportDialogEvent(v, "dialog_type", "3", "1277");
                                    DialogHelper.showConfirmDialog(v.getContext(), ThemeApp.instance.getResources().getString(R.string.str_please_start_sys_msg_natificate), ThemeApp.instance.getResources().getString(R.string.cancel), ThemeApp.instance.getResources().getString(R.string.str_go_start),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    fragment.reportDialogEvent(v, "dialog_type", "3", "1276");
                                                    dialog.dismiss();
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    NotificationUtil.openNotificationSettings(v.getContext());
                                                    fragment.reportDialogEvent(v, "dialog_type", "3", "1275");
                                                    dialog.dismiss();
                                                }
                                            });
                                } else if (!app && !sys) {
                                    // With both kinds of notification enabled, the subscribe
                                    // request is sent straight away with the progress indicator
                                    // running.
                                    fragment.subscribeBar.startProgress();
                                    fragment.reportPayResult(v);
                                }
                            }
                        }
                    } else {
                        // 去登录
                        AccountManager.getInstance().loginWithToken(ThemeApp.instance, "29");
                    }
                }
            });
        }
    }

    /**
     * The request type comes from the banner state at call time, before the server answers, and
     * the reply's code, not the type that was sent, decides how the UI changes.
     */
    protected final void reportPayResult(final View v) {
        if (v == null) {
            return;
        }
        int subscribeType = 1;
        // 如果属于订阅，就是订阅操作，否则为取消订阅
        if (bannerCard == null || bannerCard.getSubscribeState() != 1) {
            subscribeType = 1;
        } else {
            subscribeType = 2;
        }
        LogUtil2.debug(logTag, "reportPayResult, responseDto = aaa  " + subscribeType);
        TransactionTag tran = null;
        // The view's context is passed as the transaction tag only when it implements
        // TransactionTag; otherwise null is passed.
        if (v.getContext() instanceof TransactionTag) {
            tran = (TransactionTag) v.getContext();
        }
        new NetRequest(ThemeApp.instance).requestSubscribe(tran, subscribeType, bannerCard.getColumnId(), bannerCard.getResourceId(), new NetCallback() {
            @Override
            public void onSuccess(Object data) {
                final ResponseDto responseDto = (ResponseDto) data;
                if (responseDto != null) {
                    LogUtil2.debug(logTag, "reportPayResult, responseDto = " + responseDto.toString() + "     "
                            + responseDto.getCode() + "    " + responseDto.getBody());
                }
                // Progress stops on every success reply, whatever the code, before the code is
                // handled.
                if (subscribeBar != null) {
                    subscribeBar.stopProgress();
                }
                if (responseDto != null) {
                    // Code 1 means subscribed, 2 means unsubscribed, 5 means the login expired and
                    // any other code shows a failure toast.
                    if (responseDto.getCode() == 1) {
                        ToastUtil2.show(ThemeApp.instance.getResources().getString(R.string.str_subscribe_succ));
                        if (subscribeBar != null) {
                            subscribeBar.getButtonChild().setText(ThemeApp.instance.getResources().getString(R.string.str_subscribed));
                        }
                        if (DeviceUtil2.getSubscribeStatus() != DeviceUtil2.SubscribeStatus.SUBSCRIBED) {
                            DeviceUtil2.setSubscribeStatus(DeviceUtil2.SubscribeStatus.SUBSCRIBED);
                        }
                        // 1 表示订阅
                        if (v != null) {
                            try {
                                // Event 1278 uses opt_type 1 for a successful subscribe and 3 for
                                // a successful unsubscribe; onError uses 2 for a failed subscribe
                                // and 4 for a failed unsubscribe.
                                StatUtil.reportStat("2024", "1278", buildStatContext(v, "opt_type", "1").map());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                LogUtil2.debug(logTag, "startSubscribeEvent key = " + "opt_type" + "   value= " + "1" + ", error = " + throwable.getStackTrace().toString());
                            }
                        }
                        DeviceUtil2.setSubscribeStatus(DeviceUtil2.SubscribeStatus.SUBSCRIBED);
                        if (bannerCard != null) {
                            // Setting state 1 locally makes the next click take the unsubscribe
                            // path without reloading the page.
                            bannerCard.setSubscribeState(1);// 订阅主题
                        }
                        ExposureManager.getInstance().markSubscribed((int) topicId);
                    } else if (responseDto.getCode() == 2) {
                        // 取消订阅
                        ToastUtil2.show(ThemeApp.instance.getResources().getString(R.string.str_cancle_subscribe_succ));
                        if (subscribeBar != null) {
                            subscribeBar.getButtonChild().setText(ThemeApp.instance.getResources().getString(R.string.str_subscribe));
                        }
                        // 3 表示取消订阅
                        if (v != null) {
                            try {
                                StatUtil.reportStat("2024", "1278", buildStatContext(v, "opt_type", "3").map());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                LogUtil2.debug(logTag, "startSubscribeEvent key = " + "opt_type" + "   value= " + "3" + ", error = " + throwable.getStackTrace().toString());
                            }
                        }
                        if (bannerCard != null) {
                            // Any value other than 1 reads as not subscribed, so with state 2 the
                            // next click subscribes again.
                            bannerCard.setSubscribeState(2);// 取消订阅主题，改回状态
                        }
                        ExposureManager.getInstance().markUnsubscribed((int) topicId);
                    } else if (responseDto.getCode() == 5) {
                        // 登陆失效
                        AccountManager.getInstance().loginWithToken(ThemeApp.instance, null);
                    } else {
                        ToastUtil2.show(ThemeApp.instance.getResources().getString(R.string.str_subscribe_fail));
                    }
                } else {
                    // 订阅失败
                    ToastUtil2.show(ThemeApp.instance.getResources().getString(R.string.str_subscribe_fail));
                }
            }

            @Override
            public void onError(int errorCode) {
                // 订阅主题失败
                LogUtil2.debug(logTag, "reportPayResult, netState = " + errorCode);
                // On a network error the banner state and the button label are left as they were,
                // so the UI keeps showing the state from before the request.
                ToastUtil2.show(ThemeApp.instance.getResources().getString(R.string.str_subscribe_fail));
                if (subscribeBar != null) {
                    subscribeBar.stopProgress();
                }
                if (bannerCard == null) {
                    return;
                }
                // The state is still the one from before the request, so state 1 means an
                // unsubscribe failed (opt_type 4) and any other value means a subscribe failed
                // (opt_type 2).
                if (bannerCard.getSubscribeState() == 1) {
                    if (v != null) {
                        try {
                            StatUtil.reportStat("2024", "1278", buildStatContext(v, "opt_type", "4").map());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            LogUtil2.debug(logTag, "startSubscribeEvent key = " + "opt_type" + "   value= " + "4" + ", error = " + throwable.getStackTrace().toString());
                        }
                    }
                } else {
                    if (v != null) {
                        try {
                            StatUtil.reportStat("2024", "1278", buildStatContext(v, "opt_type", "2").map());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            LogUtil2.debug(logTag, "startSubscribeEvent key = " + "opt_type" + "   value= " + "2" + ", error = " + throwable.getStackTrace().toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports under category "10005" with the given event id; any Throwable from building or
     * sending the event is logged and swallowed, so a stat problem never blocks the dialog flow.
     */
    private void reportDialogEvent(View v, String key, String value, String eventId) {
        if (v == null) {
            return;
        }
        try {
            StatUtil.reportStat("10005", eventId, buildStatContext(v, key, value).map());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil2.debug(logTag, "startDialogEvent key = " + key + "   value= " + value + ", error = " + throwable.getStackTrace().toString());
        }
    }

    /**
     * Returns a copy of the page stat context with the card id, card code and position taken from
     * the view's tags, plus one optional key/value pair.
     */
    private StatContext buildStatContext(View v, String key, String value) {
        if (v == null) {
            // Without a view, a plain copy of the page context is returned, with no card fields
            // and no extra pair.
            return new StatContext(mPageStatContext);
        }
        // The casts unbox the tags set in bindBannerCard, so those tags must be present; every
        // caller wraps this call in a catch for Throwable.
        int cartId = (int) v.getTag(R.id.tag_cardId);
        int resId = (int) v.getTag(R.id.tag_cardCode);
        int pos = (int) v.getTag(R.id.tag_cardPos);
        StatContext statContext = new StatContext(mPageStatContext);
        statContext.mCurPage.cardCode = String.valueOf(resId);
        statContext.mCurPage.cardId = String.valueOf(cartId);
        statContext.mCurPage.cardPos = String.valueOf(pos);
        Map<String, String> map = new HashMap<>();
        // The pair is added only when both the key and the value are non-empty; otherwise others
        // is set to an empty map.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
        // 设置 columnId
        if (bannerCard != null) {
            // The column id also goes into the source info, so events carry it both there and in
            // the ad info copied from the page context.
            statContext.mSrc.column_id = bannerCard.getColumnId();
        }
        statContext.mCurPage.others = map;
        return statContext;
    }
}
