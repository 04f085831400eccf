/*
 * Rotates a list of MessageDto texts through a TextSwitcher, one message at a time, advancing
 * every 2600 ms. setMessages hands in the list and starts the cycle. showMessages shows the entry
 * at messageCount, notifies the listener, and posts a what=1 message to a main-looper Handler,
 * which calls showMessages again. messageCount is the index of the next message to show;
 * getMessage and removeMessageById shrink the list and pull that index back so rotation continues
 * with the same next entry. Attaching to a window restarts the cycle and detaching cancels the
 * pending tick.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nearme.themespace.R;
import com.oppo.cdo.theme.domain.dto.response.MessageDto;

import java.util.List;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final String TAG = "AutoVerticalScrollTextView";
    private Context context;
    private OnMessageShownListener messageShownListener;
    private List<MessageDto> messages;
    private int messageCount = 0;
    private MessageDto currentMessage;
    private AnimationSet animationSetIn;
    private AnimationSet animationSetOut;
    /**
     * Every tick is posted as what=1, so hasMessages(1) tells the other methods whether a cycle is
     * already pending.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showMessages();
                    break;
            }
        }
    };

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFactory(this);
        // New text fades in while dropping 40 px into place over 500 ms after a 100 ms delay. Old
        // text fades while moving 40 px down over 400 ms, so it is gone before the new text
        // settles.
        animationSetIn = new AnimationSet(true);
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation translateAnimateIn = new TranslateAnimation(0.0f, 0.0f, -40.0f, 0.0f);
        animationSetIn.addAnimation(alphaAnimationIn);
        animationSetIn.addAnimation(translateAnimateIn);
        animationSetIn.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.2f, 1.0f));
        animationSetIn.setDuration(500L);
        animationSetIn.setStartOffset(100L);
        setInAnimation(animationSetIn);

        animationSetOut = new AnimationSet(true);
        AlphaAnimation alphaAnimationOut = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation translateAnimateOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, 40.0f);
        animationSetOut.addAnimation(alphaAnimationOut);
        animationSetOut.addAnimation(translateAnimateOut);
        animationSetOut.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.2f, 1.0f));
        animationSetOut.setDuration(400L);
        setOutAnimation(animationSetOut);
    }

    public final void setMessages(List<MessageDto> messages, View.OnClickListener clickListener, OnMessageShownListener messageShownListener) {
        this.messages = messages;
        this.messageShownListener = messageShownListener;
        // The list and listener are stored even when the list is empty, but the click listener and
        // the first showMessages call need a non-empty list. Skipping when a tick is already
        // queued keeps a second rotation loop from starting.
        if (messages != null && messages.size() != 0) {
            setOnClickListener(clickListener);
            if (!messageHandler.hasMessages(1)) {
                showMessages();
            }
        }
    }

    public final void showMessages() {
        if (messages == null) {
            return;
        }

        // The list can shrink between ticks, so an index past the end restarts at 0 before
        // anything is read.
        if (messageCount >= messages.size()) {
            messageCount = 0;
        }

        if (messages.size() == 0) {
            return;
        }

        // With one message there is nothing to rotate: empty animation sets swap the text without
        // motion, and the method returns below without scheduling another tick.
        if (messages.size() == 1) {
            setInAnimation(new AnimationSet(true));
            setOutAnimation(new AnimationSet(true));
        } else {
            setInAnimation(animationSetIn);
            setOutAnimation(animationSetOut);
        }

        currentMessage = messages.get(messageCount++);
        setText(currentMessage.getContent());

        if (messageShownListener != null) {
            messageShownListener.onMessageShown(currentMessage);
        }

        if (messages.size() == 1) {
            return;
        }

        // The index wraps after the post-increment. For example, three messages with messageCount
        // 2 show index 2, leave 3, and reset to 0 for the next tick.
        if (messageCount >= messages.size()) {
            messageCount = 0;
        }

        messageHandler.sendEmptyMessageDelayed(1, 2600L);
    }

    @Override
    public View makeView() {
        Context context = this.context;
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setTextSize(11.0f);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.messages_text_color));
        android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public MessageDto getMessage() {
        // Returns the message on screen and, unless its type is 4, removes it from the list while
        // the text stays displayed. Example: list A,B,C showing B with messageCount 2; B leaves
        // index 1, messageCount drops to 1, and the next tick shows C.
        MessageDto messageState = currentMessage;
        if (currentMessage != null && messages != null && currentMessage.getType() != 4) {
            int index = messages.indexOf(currentMessage);
            if (index >= 0) {
                messages.remove(index);
                if (index < messageCount) {
                    messageCount--;
                }
            }
        }

        return messageState;
    }

    public final boolean stopIfEmpty() {
        // Only the pending tick is cancelled; a later setMessages or reattach starts rotation
        // again.
        if (messages == null || messages.size() == 0) {
            messageHandler.removeMessages(1);
            return true;
        } else {
            return false;
        }
    }

    public final void removeMessageById(String id) {
        if (!TextUtils.isEmpty(id) && messages != null && messages.size() != 0) {
            // Only the first entry with a matching id is removed. messageCount is lowered when
            // that entry sat before it, as in getMessage.
            for (int i = 0; i < messages.size(); ++i) {
                MessageDto messageDto = messages.get(i);
                if (messageDto != null && id.equals(messageDto.getId())) {
                    messages.remove(i);
                    if (i < messageCount) {
                        messageCount--;
                    }
                    return;
                }
            }
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        messageHandler.removeMessages(1);
    }

    /**
     * Resumes the rotation cancelled in onDetachedFromWindow, unless a tick is already queued.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!messageHandler.hasMessages(1)) {
            showMessages();
        }
    }

    public interface OnMessageShownListener {
        void onMessageShown(MessageDto messageDto);
    }
}
