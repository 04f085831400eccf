// Stands in for the maker's player engine (com.nearme.player), which is not served: builds the player.
package com.nearme.player;

import android.content.Context;

import com.nearme.player.trackselection.DefaultTrackSelector;

public final class PlayerFactory {
    private PlayerFactory() {
    }

    public static MediaPlayer2 newInstance(Context context, DefaultTrackSelector trackSelector, LoadControl loadControl) {
        return new MediaPlayer2(context);
    }
}
