/*
 * Checks that FullScreenActivity plays a 3 s clip and then finishes, using Robolectric's shadows
 * for the network, media player and main looper clock. The file under the cache folder need not
 * exist, because ShadowMediaPlayer answers from the info registered for the same URI string that
 * goes in the "url" extra. Advancing the looper 1 s leaves the screen open, and 3 s more (4 s in
 * all) passes the clip's 3000 ms end.
 */
package com.nearme.player.ui.show;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** The full-screen player plays the video it is given (through the player engine's stand-in) and closes when it ends. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    @Test
    public void theVideoPlaysToItsEndAndTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // the phone is on Wi-Fi (on a mobile network the player asks first)
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String video = Uri.fromFile(new File(app.getCacheDir(), "aurora.mp4")).toString();
        // MediaInfo(3000, 0) gives a 3000 ms duration and a zero preparation delay, and the key
        // must be built from the same string the intent carries.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));

        ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class,
                new Intent(app, FullScreenActivity.class).putExtra("url", video)).setup();
        // At 1 s the 3000 ms clip is still playing, so the screen must not be finishing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.get().isFinishing());

        // 1 s plus 3 s is 4 s, past the clip's end, so the screen should now be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.get().isFinishing());
    }
}
