/*
 * A feed card that shows a vertically scrolling strip of messages beside a speaker icon, loaded
 * from the network, and collapses to zero height when there is nothing to show or the request
 * fails. createView inflates the layout, detaches the text and icon views and starts a load. The
 * load callback reattaches them, sets a 47 dp height and a rounded background, and hands the
 * messages to the scrolling view. bindCard registers a lifecycle listener, so each resume reloads
 * and subscribes to message updates and each pause unsubscribes. Clicks route the shown message's
 * action and record stats, and updates remove a message by id and hide the card once none remain.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.R;
import com.nearme.themespace.StatCallback;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.message.MessageManager;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.statinfo.CardStatInfo;
import com.nearme.themespace.task.annotation.Task;
import com.nearme.themespace.task.annotation.TaskCons;
import com.nearme.themespace.ui.AutoVerticalScrollTextView;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.oppo.cdo.card.theme.dto.v1.MsgCardDto;
import com.oppo.cdo.theme.domain.dto.response.MessageDto;
import com.oppo.cdo.theme.domain.dto.response.MessageListDto;

import java.util.HashMap;
import java.util.Map;

public class MessageCard extends BaseCard implements View.OnClickListener, MessageManager.OnMessageUpdateListener {
    private static final String TAG = MessageCard.class.getSimpleName();
    private ViewGroup container;
    private AutoVerticalScrollTextView contentView;
    private ImageView speakerIcon;
    /**
     * Null unless the most recent bindCard passed a card whose payload is a MsgCardDto; exposure
     * stats and getStatInfo depend on it.
     */
    protected com.nearme.themespace.cards.types.BaseCard cardDto;
    /**
     * Set only when a valid card is bound, so it stays null until then and stats calls skip the
     * page and module ids.
     */
    private BizManager bizManager;

    @Override
    @Click
    public void onClick(View v) {
        // Only the scrolling text view is handled here. After the shown message is routed, a true
        // result from stopIfEmpty collapses the card.
        if (v instanceof AutoVerticalScrollTextView) {
            AutoVerticalScrollTextView messageView = (AutoVerticalScrollTextView) v;
            onMessageClick(messageView.getMessage());
            if (messageView.stopIfEmpty()) {
                hideMessageCard();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        LogUtil2.debug(TAG, "onCreateView");

        this.container = (ViewGroup) inflater.inflate(R.layout.card_message, container, false);
        contentView = this.container.findViewById(R.id.toast_content);
        speakerIcon = this.container.findViewById(R.id.icon_speaker);
        // The views are added back once messages have been loaded
        this.container.removeView(contentView);
        this.container.removeView(speakerIcon);

        // The request is asynchronous. If it finishes before bindCard has stored a valid card,
        // cardDto is still null and the exposure event below is skipped.
        loadMessages();
        return this.container;
    }

    @Override
    public void bindCard(com.nearme.themespace.cards.types.BaseCard cardDto, BizManager bizManager, Bundle data) {
        super.bindCard(cardDto, bizManager, data);
        // Cleared first so that rebinding with an invalid card does not keep reporting stats for
        // the previous one.
        this.cardDto = null;
        if (isValidCard(cardDto)) {
            this.cardDto = cardDto;
            this.bizManager = bizManager;
            // This listener drives the reload on every resume and the message-update subscription.
            this.bizManager.addScrollListener(this.bizListener);
        }
    }

    private void loadMessages() {
        NetRequest.requestMessageList(null, 0, 20, new NetCallback() {
            @Override
            public void finish(Object resultDto) {
                MessageListDto dto = (MessageListDto) resultDto;
                LogUtil2.debug(TAG, "finish " + resultDto);
                // A null result, a null list and an empty list are treated alike: the card is
                // hidden rather than shown empty.
                if (dto == null
                        || dto.getMessages() == null
                        || dto.getMessages().size() <= 0) {
                    hideMessageCard();
                    return;
                }
                // Restores the height, which may be zero from an earlier hide, before any views
                // are added back.
                resetHeight(container);
                // An index of -1 means the views are detached, either on the first load after
                // createView or after a hide. The background and the exposure event are therefore
                // set up only then, while later reloads just replace the messages.
                if (container.indexOfChild(contentView) == -1) {
                    container.addView(contentView);
                    container.addView(speakerIcon);
                    GradientDrawable gd = new GradientDrawable();
                    // 6 dp corner radius for the message background.
                    gd.setCornerRadius(DensityUtil2.dpToPx(6.0));
                    gd.setColor(container.getResources().getColor(R.color.messages_background));
                    contentView.setBackground(gd);

                    if (cardDto != null) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("card_id", "" + cardDto.getKey());
                        map.put("card_pos", "" + cardDto.getOrgCardPos());
                        if (bizManager != null) {
                            map.put("page_id", bizManager.getPageId());
                            map.put("module_id", bizManager.getModuleId());
                        }

                        StatUtil.onEvent("1003", "1282", map);
                    }
                }
                // Runs on every successful load, passing this card and the exposure listener along
                // with the new list.
                contentView.setMessages(dto.getMessages(), MessageCard.this, statListener);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtil2.debug(TAG, "onFailed " + errorCode);
                // Any failure collapses the card the same way an empty result does.
                hideMessageCard();
            }
        });
    }

    @Task(scene = TaskCons.Scene.SPEAKER, type = TaskCons.TaskType.STATUS_REPORT)
    private void onMessageClick(final MessageDto messageDto) {
        // Messages without action content are ignored: nothing is routed and no stats are sent.
        if (messageDto != null && !TextUtils.isEmpty(messageDto.getActionContent())) {
            LogUtil2.debug(TAG, "onClick ActionContent:" + messageDto.getActionContent() + "; ActionType:" + messageDto.getActionType());
            final StatContext statCtx = new StatContext();
            final Map<String,String> statParams = new HashMap<String, String>();
            statParams.put("jump_url", messageDto.getActionContent());
            statParams.put("msg_type", "" + messageDto.getType());
            statParams.put("msg_id", "" + messageDto.getId());
            if (bizManager != null) {
                statParams.put("page_id", bizManager.getPageId());
                statParams.put("module_id", bizManager.getModuleId());
            }
            // The click event is sent only if the router calls onStatInfo. The router's map is
            // merged last, so its values override matching keys in the message parameters.
            ActionRouter.route(container.getContext(), messageDto.getActionContent(), messageDto.getActionType(), null, statCtx, new StatCallback() {
                @Override
                public void onStatInfo(Map<String, String> map) {
                    statParams.putAll(map);
                    StatUtil.onEvent("2024", "1280", statParams);
                }
            });
        }
    }


    /**
     * Reports a message exposure only when the page is resumed, the view's context is a
     * ThemeMainActivity showing this card's page, and the view is at least partly visible on
     * screen.
     */
    private AutoVerticalScrollTextView.OnMessageShownListener statListener = new AutoVerticalScrollTextView.OnMessageShownListener() {
        @Override
        public void onMessageShown(MessageDto messageDto) {
            Context ctx = contentView.getContext();
            if (bizManager != null && bizManager.isResumed() && ctx instanceof ThemeMainActivity) {
                ThemeMainActivity act = (ThemeMainActivity) ctx;
                Rect bounds = new Rect();
                boolean visible = contentView.getGlobalVisibleRect(bounds);
                LogUtil2.debug(TAG, "statShow:" + bounds.toString());
                if (TextUtils.equals(act.getPageId(), bizManager.getPageId()))
                {
                    // A top of zero or less excludes a view scrolled to or past the top edge of
                    // the screen.
                    if (visible && bounds.top > 0) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("msg_type", "" + messageDto.getType());
                        map.put("msg_id", "" + messageDto.getId());
                        map.put("page_id", bizManager.getPageId());
                        map.put("module_id", bizManager.getModuleId());
                        StatUtil.onEvent("1003", "1281", map);
                    }
                }
            }
        }
    };

    // Removes the message views and collapses the card to zero height
    private void hideMessageCard() {
        // Any exception is swallowed so that hiding never throws out of a network or click
        // callback. That includes the case where the layout params are null before the card is
        // attached.
        try {
            container.removeView(contentView);
            container.removeView(speakerIcon);
            if (this.container != null) {
                ViewGroup.LayoutParams lp = this.container.getLayoutParams();
                lp.height = 0;
                this.container.setLayoutParams(lp);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onRelease() {

    }

    /**
     * Sets the fixed 47 dp height, which undoes the zero height set by hideMessageCard.
     */
    protected static void resetHeight(View card) {
        if (card != null) {
            ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
            layoutParams.height = DensityUtil2.dpToPx(47.0);
            card.setLayoutParams(layoutParams);
        }
    }

    @Override
    public CardStatInfo getStatInfo() {
        // Returns null until a valid card has been bound.
        if (cardDto != null && cardDto.getCard() != null) {
            return new CardStatInfo(cardDto.getCard().getCode(),cardDto.getCard().getKey(),cardDto.getOrgCardPos());
        }
        return null;
    }

    @Override
    public boolean isValidCard(com.nearme.themespace.cards.types.BaseCard cardDto) {
        // Only a card whose payload is a MsgCardDto is accepted; bindCard uses this to decide
        // whether to keep the card and register for lifecycle events.
        return cardDto != null && cardDto.getCard() instanceof MsgCardDto;
    }

    @Override
    public void updateContent(String msgId) {
        // An update can arrive before createView has run, in which case there is nothing to
        // remove.
        if(contentView==null){
            return;
        }
        // Removes the message with this id. If it was the last one, the card collapses just as it
        // does after a click.
        contentView.removeMessageById(msgId);
        if (contentView.stopIfEmpty()) {
            hideMessageCard();
        }
    }

    private BizManager.CardLifecycleListener bizListener = new BizManager.CardLifecycleListener() {
        @Override
        public void onResume() {
            // Subscribing and reloading on each resume refreshes the messages whenever the page
            // comes back.
            MessageManager.getInstance().addListener(MessageCard.this);
            loadMessages();
        }

        @Override
        public void onPause() {
            // Unsubscribing here stops update callbacks while the page is paused, until the next
            // resume subscribes again.
            MessageManager.getInstance().removeListener(MessageCard.this);
        }

        @Override
        public void onScrollIdle() {

        }

        @Override
        public void onScrollDragging() {

        }
    };
}
