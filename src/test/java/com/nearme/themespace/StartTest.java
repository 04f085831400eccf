package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nearme.themespace.activities.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Off the maker's system (this host is a plain Android) the launcher stops at the forbid dialog
     * (ServerConfig.isDisabled): no main screen and no store request.
     */
    @Test
    public void launcherStopsAtTheForbidDialogOffTheMakersSystem() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(20));
        try {
            Context app = RuntimeEnvironment.getApplication();
            assertEquals(ThemeApp.class, app.getClass());
            List<String> dialog = start.dialogTexts();
            String screen = start.describe();
            assertTrue(screen, dialog.contains(app.getString(R.string.forbid_dialog_title)));
            assertTrue(screen, dialog.contains(app.getString(R.string.forbid_dialog_content_os)));
            assertEquals(Collections.singletonList(ThemeActivity.class.getName()), start.launched);
            assertTrue(screen, start.server.served().isEmpty());
        } finally {
            start.stop();
        }
    }
}
