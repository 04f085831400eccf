/*
 * Builds a color bitmap font by splitting the font's character string across a pool of eight
 * worker threads and merging what they render. generateFont gets the characters from the shared
 * engine, and generateParallel queues one PictureTask per slice. beforeExecute gives each task the
 * engine owned by its worker thread, and run renders the slice into a native picture handle. Once
 * every task has finished, the shared engine merges the handles into one descriptor and exports
 * the bytes. Each generation shuts the pool down, and terminated then releases the per-thread
 * engines and clears the singleton, so the next call builds a fresh pool.
 */
package com.nearme.themespace.diy;

import android.graphics.Paint;
import android.util.Log;

import com.etrump.mixlayout.ETEngine;
import com.etrump.mixlayout.ETFont;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DIYWorker extends ThreadPoolExecutor {
    /**
     * Lists characters, merges the pictures and exports the font; it stays null until
     * initSharedEngine runs, and until then generateFont returns null.
     */
    private static ETEngine sharedEngine;
    private static DIYWorker instance;
    private final Object lock = new Object();
    /**
     * Holds one engine per worker thread, so no two tasks running at the same time share an
     * engine; access is synchronized on the map itself.
     */
    private HashMap<Thread, ETEngine> engines;

    public enum BaselineType{
        systemBaseline,
        fontBaseline
    }

    /**
     * Returns null when the shared engine is missing, the font yields no characters, or the pool
     * is already shut down; otherwise it returns the exported font bytes.
     */
    public static byte[] generateFont(int type, String name, int style, long handle, BaselineType baselineType) {
        if (sharedEngine == null) {
            // 没有初始化引擎，直接返回
            return null;
        }

        ETFont etFont = new ETFont(type, name, style);
        etFont.setDIYConfigHandle(handle);
        String chars = sharedEngine.native_get_colorBitmapFont_chars(etFont);
        if (chars == null || chars.length() == 0) {
            return null;
        }

        // Only terminated clears instance, so after a finished generation a new pool is created
        // here.
        if (DIYWorker.instance == null) {
            DIYWorker.instance = new DIYWorker(8);
        }
        return DIYWorker.instance.generateParallel(chars, etFont, baselineType);
    }

    public static void initSharedEngine() {
        sharedEngine = new ETEngine();
        // A failed init is only printed, and the engine is kept either way.
        try {
            sharedEngine.initEngine(2, 1048576);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DIYWorker(int taskCounts) {
        super(taskCounts, taskCounts, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        engines = new HashMap<>();
    }

    @Override
    protected final void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (!(r instanceof PictureTask)) {
            return;
        }

        PictureTask task = (PictureTask) r;
        if (task.text == null || task.text.length() == 0) {
            return;
        }

        ETEngine engine;
        synchronized (engines) {
            engine = engines.get(t);
            if (engine == null) {
                engine = new ETEngine();
                try {
                    engine.initEngine(2, 1048576);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                engines.put(t, engine);
            }
        }
        task.engine = engine;
    }

    @Override
    protected final void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
    }

    @Override
    protected final void terminated() {
        // Runs after shutdown once every task has completed, so native_doneEngine is never called
        // on an engine that a task is still using.
        super.terminated();
        if (engines != null && engines.size() > 0) {
            Set<Map.Entry<Thread, ETEngine>> entries = engines.entrySet();
            for (Map.Entry<Thread, ETEngine> entry : entries) {
                ETEngine e = entry.getValue();
                if (e != null) {
                    e.native_doneEngine();
                }
            }
            engines.clear();
        }
        instance = null;
    }

    private byte[] generateParallel(String chars, ETFont etFont, BaselineType baselineType) {
        if (this.isShutdown()) {
            return null;
        }

        // For 20 characters, delta is 2 and remainder is 4: tasks 0 to 6 take two characters each,
        // and task 7 takes indices 14 to 20, which is six characters. With fewer than eight
        // characters, every task except the last gets an empty slice.
        final int taskCounts = 8;
        int total_chars_len = chars.length();
        int delta = total_chars_len / taskCounts;
        int remainder = total_chars_len % taskCounts;
        synchronized (this.lock) {
            // 添加任务
            PictureTask[] tasks = new PictureTask[taskCounts];
            for (int i = 0; i < taskCounts; i++) {
                int start = delta * i;
                int end = delta * (i + 1);
                if (i + 1 == taskCounts) {
                    end += remainder;
                }
                String sub_chars = chars.substring(start, end);
                tasks[i] = new PictureTask(sub_chars, etFont);
                this.execute(tasks[i]);
            }

            // 添加完毕, 等待结束
            try {
                // shutdown lets the queued tasks finish but accepts no new ones. awaitTermination
                // returns only after all of them have run, so each pictureHandle is set before the
                // merge.
                this.shutdown();
                while (!this.awaitTermination(1, TimeUnit.SECONDS)) {
                    Log.i("DIYFont", "generating ....................");
                }
                Log.i("DIYFont", "Finished !!!!!!!!!!!!!!!!!!!!!!!!");

                // 执行完毕，开始生成最终的彩色位图字体
                int char_width = etFont.getSize();
                int char_height = etFont.getSize();

                int baseline = 0;
                int pic_descent = 0;
                if (baselineType == BaselineType.systemBaseline) {
                    Paint p = new Paint();
                    p.setTextSize(etFont.getSize());
                    // ascent is negative, so an ascent of -28 gives a baseline of 28. For
                    // fontBaseline, both values stay 0.
                    baseline = Math.abs((int)p.ascent());

                    pic_descent = (int)p.descent();
                }
                long descriptor = sharedEngine.native_create_colorBitmapFont_descriptor(etFont, total_chars_len, char_width, char_height, baseline, pic_descent);
                // Handles are added in task order, which is the order of the slices in chars.
                for (PictureTask task : tasks) {
                    sharedEngine.native_add_colorBitmapFont_pictures(descriptor, task.pictureHandle);
                    sharedEngine.native_delete_colorBitmapFont_pictures(task.pictureHandle);
                }

                byte[] bytesBuffer = sharedEngine.native_export_colorBitmapFont(etFont, descriptor);
                sharedEngine.native_delete_colorBitmapFont_descriptor(descriptor);
                return bytesBuffer;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private final static class PictureTask implements Runnable {
        private int typeNone = 0;
        private int typeStroke = 1;
        private int typeShadow = 2;
        private int typeBold = 3;

        private String text;
        private ETFont font;
        private ETEngine engine;

        /**
         * Stays 0 if the task got no engine.
         */
        private long pictureHandle = 0;

        PictureTask(String text, ETFont font) {
            this.text = text;
            // Each task gets its own ETFont, filled by copyFont, instead of the caller's object.
            this.font = new ETFont();
            this.font.copyFont(font);
        }

        @Override
        public final void run() {
            if (this.engine != null) {
                pictureHandle = this.engine.native_create_colorBitmapFont_pictures(this.font, this.text, typeShadow);
            }
        }
    }
}
