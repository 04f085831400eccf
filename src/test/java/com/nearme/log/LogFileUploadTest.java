/*
 * Checks the log path from a logger call to the upload hand-off. A line is logged and the core is
 * flushed, then the test polls the day's file, decrypts each line and looks for the message as
 * JSON. After enqueue, the transport unzips the archive it is given into a name-to-bytes map and
 * records the URL. A latch then releases the test to compare the archived copy with the file and
 * to check the URL's query.
 */
package com.nearme.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.log.trace.upload.config.model.UserTraceConfig;
import com.nearme.common.util.AppUtil;
import com.nearme.log.upload.UploadResponse;
import com.nearme.log.upload.UploadTransport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LogFileUploadTest {

    @Test
    public void logLineIsWrittenEncryptedToTheDaysFileAndZippedForUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(context);
        // the device's free space (the log core writes nothing below 50 MB free)
        ShadowStatFs.registerStats(context.getFilesDir(), 100_000, 100_000, 100_000);
        // These are written on the uploader's thread. Because countDown follows the writes, a
        // successful await makes them visible here.
        final Map<String, byte[]> zipped = new HashMap<>();
        final String[] uploadUrl = new String[1];
        final CountDownLatch uploaded = new CountDownLatch(1);
        UploadTransport transport = new UploadTransport() {
            @Override
            public UploadResponse upload(String url, File file) {
                try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        zip.transferTo(bytes);
                        zipped.put(entry.getName(), bytes.toByteArray());
                    }
                } catch (Exception e) {
                    // This is thrown on the uploader's thread, so the latch is never counted down
                    // and the test fails at the await after 10 s.
                    throw new AssertionError(e);
                }
                uploadUrl[0] = url;
                uploaded.countDown();
                return new UploadResponse(200, new HashMap<String, String>(), new ByteArrayInputStream(new byte[0]), "OK");
            }

            @Override
            public UserTraceConfig fetchConfig(String url) {
                return null;
            }
        };
        LogManager manager = new LogManager.Builder().setName("nearme_test").setLevel(1).setListener(transport).build(context);

        manager.getLogger().info("Upgrade", "checked the store for a new version");
        // Flushes the core singleton; the loop below still polls for up to 10 s, 50 ms apart.
        com.nearme.log.core.LogManager.getInstance(null).flush();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The manager's name and today's date in yyyyMMdd form make up the file name, as
        // <name>_<yyyyMMdd>.dog in the files directory.
        File dayFile = new File(context.getFilesDir(), "nearme_test_" + day + ".dog");
        String line = null;
        for (long end = System.currentTimeMillis() + 10_000; line == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (dayFile.isFile()) {
                for (String l : Files.readAllLines(dayFile.toPath(), StandardCharsets.UTF_8)) {
                    // The ciphertext follows the first ':'. A line without one gives indexOf -1,
                    // so the whole line is decrypted. Any line that fails to decrypt throws out of
                    // the test.
                    String plain = decrypt(l.substring(l.indexOf(':') + 1));
                    if (plain.contains("checked the store")) {
                        line = l;
                        JSONObject json = new JSONObject(plain);
                        assertEquals("Upgrade", json.getString("t"));
                        assertEquals("checked the store for a new version", json.getString("m"));
                    }
                }
            }
        }
        assertTrue("the line is in " + dayFile, line != null);
        // The stored form must not contain the message in plain text.
        assertTrue("stored encrypted: " + line, !line.contains("checked the store"));

        // The third argument, "77", is expected as the traceId in the upload URL.
        manager.enqueue("themespace", "1.0", "77", 0, 0, true);

        assertTrue("the archive was handed to the uploader", uploaded.await(10, TimeUnit.SECONDS));
        // The archive entry named after the day file must hold exactly that file's bytes.
        assertArrayEquals(Files.readAllBytes(dayFile.toPath()), zipped.get(dayFile.getName()));
        assertTrue(uploadUrl[0], uploadUrl[0].contains("/usertrace/log/themespace/upload?traceId=77&") && uploadUrl[0].contains("&fileName=nearmelog_"));
    }

    private static String decrypt(String base64) throws Exception {
        byte[] key = "0123456789012345".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Uses AES-128 in CBC mode with PKCS5 padding, with the 16 key bytes also serving as the
        // IV; the Base64 encoding is removed first.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
