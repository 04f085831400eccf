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
 * target/start-main.png. The folder is the system property start.out, target by default.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StartMain {

    @Test
    public void start() throws Exception {
        StartHarness start = StartHarness.launch(Duration.ofSeconds(30));
        try {
            File out = new File(System.getProperty("start.out", "target"));
            out.mkdirs();
            String description = start.describe();
            System.out.print(description);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(out, "start-main.txt")), StandardCharsets.UTF_8)) {
                writer.write(description);
            }
            start.savePicture(new File(out, "start-main.png"));
        } finally {
            start.stop();
        }
    }
}
