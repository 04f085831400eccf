/*
 * Base class for playback control overlays. It stores the Player that subclasses act on and
 * declares the show/hide, visibility, timeout, seek-step, seek-dispatch and duration-margin
 * operations that every concrete control view must supply. The nested interfaces are the callbacks
 * those views accept.
 */
package com.nearme.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nearme.player.Player;

public abstract class AbsPlaybackControlView extends FrameLayout {
    protected Player player;

    public AbsPlaybackControlView(Context context) {
        super(context);
    }

    public AbsPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public abstract void show();

    public abstract void hide();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onReset() {
    }

    public abstract boolean isVisible();

    public abstract void setVisibilityListener(VisibilityListener listener);

    public abstract void setSwitchListener(SwitchListener listener);

    public abstract void setShowTimeoutMs(int showTimeoutMs);

    public abstract int getShowTimeoutMs();

    public abstract void setRewindIncrementMs(int rewindMs);

    public abstract void setFastForwardIncrementMs(int fastForwardMs);

    public abstract void setSeekDispatcher(SeekDispatcher seekDispatcher);

    public abstract void setDurationMargin(boolean hasMargin);

    public interface SwitchListener {
        boolean canSwitch();

        void onSwitch();

    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public interface SeekDispatcher {
        boolean dispatchSeek(Player player, int windowIndex, long positionMs);
    }
}
