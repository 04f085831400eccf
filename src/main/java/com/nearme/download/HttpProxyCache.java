/*
 * Maps a media URL to a local file URI when a complete copy is cached; otherwise it returns the
 * URL itself and queues a background fetch. Fetches run one at a time on a single-thread executor
 * and write into a temporary file. That file is renamed into place only when the download is
 * complete, and then the folder is trimmed, oldest last-modified time first. The loading set is
 * shared by callers and fetch tasks, so a URL is queued at most once until its fetch ends.
 */
package com.nearme.download;

import android.content.Context;
import android.net.Uri;

import com.nearme.cache.file.FileNameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches media files on disk. A URL already cached plays from its file; any other URL plays from
 * the network while it is fetched into the cache in the background, for the next time. The cache
 * keeps under its size limit by dropping the least recently used files.
 */
public final class HttpProxyCache {
    /**
     * Suffix of partial downloads; trim never deletes files that end with it.
     */
    private static final String TEMP_SUFFIX = ".download";

    private final File cacheDir;
    private final FileNameEncoder fileNameEncoder;
    private final long maxCacheSize;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * URLs with a fetch queued or running; it is concurrent because caller threads add to it while
     * the fetch thread removes from it.
     */
    private final Set<String> loading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private HttpProxyCache(HttpProxyCacheBuilder builder) {
        this.cacheDir = builder.cacheDir;
        this.fileNameEncoder = builder.fileNameEncoder;
        this.maxCacheSize = builder.maxCacheSize;
    }

    public String getProxyUrl(String url) {
        // The file name is the encoder's output for the URL, so equal URLs map to the same file.
        File file = new File(cacheDir, fileNameEncoder.encode(url));
        // An empty file does not count as cached, so the request goes to the network and a fetch
        // is queued.
        if (file.exists() && file.length() > 0) {
            // Touching the file marks it as recently used, because trim deletes the oldest
            // last-modified files first.
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        // add returns false when the URL is already queued, so repeated calls during a fetch start
        // no second task.
        if (loading.add(url)) {
            executor.execute(new CacheTask(url, file));
        }
        return url;
    }

    private final class CacheTask implements Runnable {
        private final String url;
        private final File file;

        CacheTask(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            // The temp file sits next to the target, so a half-written download never has the
            // cache file's name.
            File temp = new File(file.getPath() + TEMP_SUFFIX);
            HttpURLConnection connection = null;
            try {
                // Runs before every fetch; its result is not checked, and a folder that already
                // exists is left as it is.
                cacheDir.mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Only 2xx responses are stored: 200 and 206 pass, while 304 or 404 end the task
                // with no file.
                if (connection.getResponseCode() / 100 != 2) {
                    return;
                }
                // -1 when the length is unknown, in which case any read that ends normally is
                // accepted.
                long expected = connection.getContentLength();
                long written = 0;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                    }
                } finally {
                    // Both streams are closed even when the copy throws; the catch below then
                    // swallows the error.
                    out.close();
                    in.close();
                }
                // A short read, for example 3000 of 5000 expected bytes, skips the rename, so the
                // finally block deletes the temp file and no cache file appears.
                if ((expected < 0 || written == expected) && temp.renameTo(file)) {
                    trim();
                }
            } catch (Exception e) {
                // A failed fetch leaves no cache file; the URL keeps playing from the network.
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // After a successful rename the temp path no longer exists and this deletes
                // nothing; otherwise it removes the partial download.
                temp.delete();
                // Removing the URL last lets a later getProxyUrl queue a retry.
                loading.remove(url);
            }
        }
    }

    /**
     * Called only from a fetch task after its rename, so trims run on the executor thread one at a
     * time.
     */
    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            // The total also counts temp files, although the loop below never deletes them.
            total += f.length();
        }
        // Oldest last-modified time first, so the files served or fetched least recently go first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Stops once the total is within the limit; for example, with a 512 MB limit, 600 MB in
        // total and a 100 MB oldest file, deleting that one file leaves 500 MB and ends the loop.
        for (int i = 0; i < files.length && total > maxCacheSize; i++) {
            if (!files[i].getName().endsWith(TEMP_SUFFIX)) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }

    public static final class HttpProxyCacheBuilder {
        private static final long DEFAULT_MAX_SIZE = 512L * 1024 * 1024;

        private final Context context;
        private File cacheDir;
        private FileNameEncoder fileNameEncoder;
        private long maxCacheSize = DEFAULT_MAX_SIZE;

        public HttpProxyCacheBuilder(Context context) {
            // Keeps only the application context, so the builder never holds on to the context it
            // was given.
            this.context = context.getApplicationContext();
        }

        /**
         * A 512 MB cache in the app's cache folder, files named by the URL's md5.
         */
        public HttpProxyCacheBuilder defaultSettings() {
            cacheDir = new File(context.getCacheDir(), "video-cache");
            maxCacheSize = DEFAULT_MAX_SIZE;
            fileNameEncoder = new FileNameEncoder() {
                @Override
                public String encode(String s) {
                    return com.nearme.common.util.HashUtil.md5Hex(s);
                }
            };
            return this;
        }

        public HttpProxyCacheBuilder fileNameEncoder(FileNameEncoder encoder) {
            this.fileNameEncoder = encoder;
            return this;
        }

        public HttpProxyCacheBuilder storage(File dir) {
            this.cacheDir = dir;
            return this;
        }

        /**
         * Performs no checks: cacheDir and fileNameEncoder must already be set, by defaultSettings
         * or by storage and fileNameEncoder, and the size limit stays at 512 MB.
         */
        public HttpProxyCache build() {
            return new HttpProxyCache(this);
        }
    }
}
