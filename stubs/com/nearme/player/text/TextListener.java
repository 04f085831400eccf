// Stands in for the maker's player engine (com.nearme.player), which is not served: receives the subtitle cues.
package com.nearme.player.text;

import java.util.List;

public interface TextListener {
    void onCues(List<Cue> cues);
}
