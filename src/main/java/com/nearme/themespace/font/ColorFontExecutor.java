/*
 * Renders a colour bitmap font through the ETEngine native library by splitting its characters
 * across eight worker threads. renderColorFont needs initEngine to have created the shared static
 * engine; it asks that engine for the font's characters and creates the pool on first use.
 * generateParts cuts the characters into eight tasks, beforeExecute gives each worker thread its
 * own engine, each task renders its part into a native picture handle, and the calling thread then
 * shuts the pool down, waits, and merges the pictures with the shared engine before exporting
 * bytes. Once terminated, the pool frees its per-thread engines and clears the static instance so
 * the next call builds a new one.
 */
package com.nearme.themespace.font;

import android.graphics.Paint;
import android.util.Log;

import com.etrump.mixlayout.ETEngine;
import com.etrump.mixlayout.ETFont;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ColorFontExecutor extends ThreadPoolExecutor {
    private final Object lock;
    private HashMap<Thread, ETEngine> engineByThread;
    private static ETEngine engine;
    private static ColorFontExecutor instance;

    /**
     * Returns null when initEngine has not run, when the font yields no characters, or when
     * generation is interrupted; the config handle is attached to the font before its characters
     * are queried.
     */
    public static byte[] renderColorFont(int fontId, String fontPath, long configHandle, int mode) {
        if (engine == null) {
            return null;
        } else {
            ETFont font = new ETFont(fontId, fontPath, 60.0F);
            font.setDIYConfigHandle(configHandle);
            String chars = engine.native_get_colorBitmapFont_chars(font);
            if (chars != null && chars.length() != 0) {
                if (instance == null) {
                    instance = new ColorFontExecutor();
                }

                return instance.generateParts(chars, font, mode);
            } else {
                return null;
            }
        }
    }

    public static void initEngine() {
        engine = new ETEngine();

        try {
            engine.initEngine(2, 1048576);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ColorFontExecutor() {
        super(8, 8, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        this.lock = new Object();
        this.engineByThread = new HashMap();
    }

    protected final void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
        if (runnable instanceof ColorFontExecutor.FontPartTask) {
            ColorFontExecutor.FontPartTask task = (ColorFontExecutor.FontPartTask) runnable;
            String text = task.text;
            // Tasks with empty text get no engine, so their run does nothing and their picture
            // handle stays 0.
            if (text != null && text.length() != 0) {
                // each worker thread gets its own engine
                ETEngine threadEngine;
                // The map is locked only around the lookup and the insert, not while a new engine
                // starts up; beforeExecute runs on the worker itself, so only that thread creates
                // its own entry.
                synchronized (this.engineByThread) {
                    threadEngine = this.engineByThread.get(thread);
                }
                if (threadEngine == null) {
                    threadEngine = new ETEngine();

                    try {
                        threadEngine.initEngine(2, 1048576);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    synchronized (this.engineByThread) {
                        this.engineByThread.put(thread, threadEngine);
                    }
                }

                task.engine = threadEngine;
            }
        }
    }

    protected final void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
    }

    /**
     * Runs after shutdown once the last task is done: every per-thread engine is released
     * natively, then the static instance is cleared so renderColorFont creates a new pool next
     * time.
     */
    protected final void terminated() {
        super.terminated();
        if (this.engineByThread != null && this.engineByThread.size() > 0) {
            Iterator<Map.Entry<Thread, ETEngine>> iterator = this.engineByThread.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Thread, ETEngine> entry = iterator.next();
                ETEngine value = entry.getValue();
                if (value != null) {
                    value.native_doneEngine();
                }
            }

            this.engineByThread.clear();
        }

        instance = null;
    }

    private byte[] generateParts(String chars, ETFont font, int mode) {
        if (this.isShutdown()) {
            return null;
        } else {
            // Example: 20 characters give partLength 2 and remainder 4, so parts 0 to 6 take 2
            // characters each and part 7 takes indices 14 to 20, six characters; with fewer than 8
            // characters partLength is 0, the first seven parts are empty and the last takes them
            // all.
            int n = 8;
            int length = chars.length();
            int partLength = length / n;
            int remainder = length % n;
            // Only one caller at a time submits parts to this pool and merges their results.
            synchronized (this.lock) {
                ColorFontExecutor.FontPartTask[] tasks = new ColorFontExecutor.FontPartTask[n];

                // split the characters into equal parts, the last part also takes the remainder
                int index;
                for (index = 0; index < n; ++index) {
                    int start = index * partLength;
                    String part = chars.substring(start, start + partLength + (index + 1 == n ? remainder : 0));
                    tasks[index] = new ColorFontExecutor.FontPartTask(part, font);
                    this.execute(tasks[index]);
                }

                index = 0;

                try {
                    // the pool is used once: shut it down and wait for all parts
                    this.shutdown();

                    // Waits in one-second slices until every part has finished, so all picture
                    // handles are set before merging.
                    while (!this.awaitTermination(1L, TimeUnit.SECONDS)) {
                        Log.i("DIYFont", "generating ....................");
                    }

                    Log.i("DIYFont", "Finished !!!!!!!!!!!!!!!!!!!!!!!!");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }

                // n is reused to hold the font size, which goes to the descriptor alongside
                // fontSize.
                n = font.getSize();
                int fontSize = font.getSize();
                int descent = 0;
                int ascent = descent;
                // Ascent and descent stay 0 unless metrics mode is asked for; then they come from
                // a Paint at the font size, with the ascent made positive.
                if (mode == FontMode.MODE_METRICS) {
                    Paint paint = new Paint();
                    paint.setTextSize((float) font.getSize());
                    descent = (int) paint.descent();
                    ascent = Math.abs((int) paint.ascent());
                }

                long descriptor = engine.native_create_colorBitmapFont_descriptor(font, length, n, fontSize, ascent, descent);

                // Parts are added in index order, and each native picture is deleted as soon as it
                // has been added to the descriptor.
                while (index < tasks.length) {
                    ColorFontExecutor.FontPartTask task = tasks[index];
                    engine.native_add_colorBitmapFont_pictures(descriptor, task.picture);
                    engine.native_delete_colorBitmapFont_pictures(task.picture);
                    ++index;
                }

                // The descriptor is freed after export, so only the returned byte array outlives
                // this call.
                byte[] result = engine.native_export_colorBitmapFont(font, descriptor);
                engine.native_delete_colorBitmapFont_descriptor(descriptor);
                return result;
            }
        }
    }

    private static final class FontPartTask implements Runnable {
        private int modeRegular = 0;
        private int modeBold = 1;
        private int modeStroke = 2;
        private int modeItalic = 3;
        private ETFont font;
        private ETEngine engine;
        private String text;
        private long picture = 0L;

        /**
         * Each task gets its own copy of the font, so the workers do not share one ETFont object.
         */
        private FontPartTask(String text, ETFont font) {
            this.text = text;
            this.font = new ETFont();
            this.font.copyFont(font);
        }

        /**
         * Always renders with the modeStroke value; without an engine from beforeExecute it leaves
         * picture at 0.
         */
        public final void run() {
            if (this.engine != null) {
                this.picture = this.engine.native_create_colorBitmapFont_pictures(this.font, this.text, this.modeStroke);
            }

        }
    }

    /**
     * Mode flags for renderColorFont; in generateParts only MODE_METRICS changes behaviour.
     */
    public static final class FontMode {
        public static final int MODE_METRICS;
        public static final int MODE_PLAIN;
        private static final int[] MODE_VALUES;

        protected FontMode() {
        }

        static {
            MODE_METRICS = 1;
            MODE_PLAIN = 2;
            MODE_VALUES = new int[]{MODE_METRICS, MODE_PLAIN};
        }
    }
}
