// Stands in for the maker's player engine (com.nearme.player), which is not served: turns timed text into cues.
package com.nearme.player.text;

import android.media.TimedText;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class TextRenderer {
    private TextRenderer() {
    }

    public static List<Cue> toCues(TimedText text) {
        List<Cue> cues = new ArrayList<>();
        if (text != null && !TextUtils.isEmpty(text.getText())) {
            cues.add(new Cue(text.getText()));
        }
        return cues;
    }

    public interface TextOutput extends TextListener {
    }
}
