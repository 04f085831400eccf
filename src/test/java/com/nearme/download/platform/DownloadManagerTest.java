/*
 * Downloads a file from a local HTTP server through the download manager and checks that it
 * arrives whole. The setup serves 300,000 seeded random bytes, grants storage permission, mounts
 * external storage with free space on it and gives the manager its own handler thread. The
 * listener is a dynamic proxy that puts each success or failure call on a queue, which the test
 * polls.
 */
package com.nearme.download.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.nearme.download.platform.callback.DownloadCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Filled from Random(7) in setUp, so every run serves the same bytes.
     */
    private final byte[] theme = new byte[300_000];
    private HttpServer server;
    private String base;
    private DownloadManager manager;
    /**
     * Each entry is the callback's name followed by its arguments, so index 1 holds the first
     * argument.
     */
    private final BlockingQueue<Object[]> ends = new LinkedBlockingQueue<>();
    private HandlerThread thread;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(theme);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/theme.zip", exchange -> {
            exchange.sendResponseHeaders(200, theme.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(theme);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a mounted card with room on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100,000 total, free and available blocks for both the external directory and
        // the app's files directory, which is the save path used below.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        ShadowStatFs.registerStats(app.getFilesDir(), 100_000, 100_000, 100_000);
        thread = new HandlerThread("download");
        // Started first, because getLooper() on an unstarted HandlerThread returns null.
        thread.start();
        manager = new DownloadManager(app);
        manager.setHandlerThread(thread);
        manager.setDownloadListener((DownloadCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DownloadCallback.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("onDownloadSuccess") || name.equals("onDownloadFailed")) {
                        Object[] end = new Object[args.length + 1];
                        end[0] = name;
                        System.arraycopy(args, 0, end, 1, args.length);
                        ends.add(end);
                    }
                    return null;
                }), null);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // quitSafely lets messages that are already due run before the looper stops.
        thread.quitSafely();
    }

    private CommonDownloadInfo info(String id, String url) {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        return new CommonDownloadInfo.Builder().setId(id).setUrl(url)
                .setSavePath(dir.getAbsolutePath()).setFileName(id + ".zip").build();
    }

    @Test
    public void downloadLandsInTheSaveFileWithTheServersBytes() throws Exception {
        CommonDownloadInfo info = info("theme-1", base + "/theme.zip");
        // the engine's thread, which takes the file's size, is busy while the bytes come (as a phone's may be): the file is whole all the same
        new Handler(thread.getLooper()).post(() -> {
            // Blocks the download thread for at most 500 × 10 ms = 5 s and ends early once the
            // save file exists. It is posted before startDownload, so anything the download later
            // queues on this looper waits behind it.
            for (int i = 0; i < 500 && !new File(info.getFilePath()).exists(); i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        manager.startDownload(info);

        Object[] end = ends.poll(30, TimeUnit.SECONDS);
        assertNotNull("the download ended", end);
        // The message lists the whole entry, so a failure shows its arguments.
        assertEquals(Arrays.toString(end), "onDownloadSuccess", end[0]);
        assertEquals("theme-1", end[1]);
        File file = new File(info.getFilePath());
        assertArrayEquals(theme, Files.readAllBytes(file.toPath()));
        assertEquals(CommonDownloadInfo.DownloadState.FINISHED, info.getState());
    }
}
