// Stands in for the maker's player engine (com.nearme.player), which is not served: one subtitle cue.
package com.nearme.player.text;

public final class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
