package com.nearme.themespace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The README's start command: starts the app from its launcher against the store server stand-in,
 * writes what the main screen shows to target/start-main.txt (also printed) and its picture to
 * target/start-main.png, then takes the user's steps of the system property start.steps (separated
 * by |: a text or content description to tap, back, type:WORDS, or open:ACTION, another app's intent), adding the screen after each to
 * the text and a picture start-main-N.png. The folder is the system property start.out, target by
 * default; start.catalogue names another catalogue file for the store server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StartMain {

    @Test
    public void start() throws Exception {
        String steps = System.getProperty("start.steps", "");
        // a first step 立即登录 takes the main screen's sign-in offer, which the start closes otherwise
        StartHarness start = StartHarness.launch(Duration.ofSeconds(30), steps.trim().startsWith("立即登录"));
        try {
            File out = new File(System.getProperty("start.out", "target"));
            out.mkdirs();
            StringBuilder description = new StringBuilder(start.describe());
            start.savePicture(new File(out, "start-main.png"));
            int n = 0;
            for (String step : steps.split("\\|")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                n++;
                if (step.trim().startsWith("open:")) {
                    // another app (the phone's settings, a wallpaper app) opens a screen of the app by its action
                    IndividuationListsTest.open(start, step.trim().substring("open:".length()));
                } else {
                    start.step(step.trim(), Duration.ofSeconds(30));
                }
                description.append("\n# step ").append(n).append(": ").append(step.trim()).append('\n').append(start.describe());
                start.savePicture(new File(out, "start-main-" + n + ".png"));
            }
            System.out.print(description);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(out, "start-main.txt")), StandardCharsets.UTF_8)) {
                writer.write(description.toString());
            }
        } finally {
            start.stop();
        }
    }
}
