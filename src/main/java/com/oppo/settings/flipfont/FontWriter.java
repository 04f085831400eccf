/*
 * Copies a font stream into a named file under /data/system/font/ and sets mode 755 by running a
 * chmod process. createFontDirectory supplies the directory that copyFontFileInternet writes into.
 * FontManager calls both, and it also calls changeFilePermission directly before deleting a font.
 */
package com.oppo.settings.flipfont;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FontWriter {

	static final String ColorOS_FONT_DIRECTORY = "/data/system/font/";
	private static final String TAG = "Theme_JAR";
    private static final String CHMOD_COMMAND = "chmod 755 ";

	/**
	 * Holds the output stream of the latest copy so the finally block can close it.
	 */
	FileOutputStream fOut = null;

	public FontWriter() {
	}

	public File createFontDirectory() {
	    File fontDir = new File(ColorOS_FONT_DIRECTORY);
		// mkdir creates only the last path level, and chmod runs only when the directory was just
		// created.
		if (!fontDir.exists()) {
		    fontDir.mkdir();
		    changeFilePermission(fontDir .getAbsolutePath());
		}
		return fontDir;
	}
	
    /**
     * Runs "chmod 755 <path>" as a child process and waits for it. Every failure is swallowed,
     * including the IOException raised for a non-zero exit inside the same try, so callers never
     * learn whether the mode changed.
     */
    static void changeFilePermission(String path) {
        try {
            String command = CHMOD_COMMAND + path;
            Process process = Runtime.getRuntime().exec(command);
            try {
                process.waitFor();
                if (process.exitValue() != 0) {
                    throw new IOException("Cannot chmod");
                }
            } finally {
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            }
        } catch (IOException | InterruptedException e) {
            // Ignore.
        }
    }

	public void copyFontFileInternet(File fontDir, InputStream is,
			String fileName) {
	    String path = "";
        try {
            File f = new File(fontDir, fileName);
            if (f.exists()) {
                boolean deleteOK = f.delete();
            }
            f.createNewFile();
            path = f.getAbsolutePath();
            fOut = new FileOutputStream(f);
            BufferedOutputStream bout = new BufferedOutputStream(fOut);
            byte[] bytes = new byte[1024];
            int zz = 0;
            // read returns -1 at end of stream, which ends the loop; each chunk is at most 1024
            // bytes.
            while ((zz = is.read(bytes)) > 0) {
                bout.write(bytes, 0, zz);
            }
            bout.flush();
            fOut.flush();
            bout.close();
        }catch (Exception e) {
            // After a failed copy, a zero-length file is removed.
            File errorFile = new File(fontDir, fileName);
            if(errorFile.length() == 0) {
                errorFile.delete();
            }
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException : ", e);
            }
        }
        
        // After the copy the file gets mode 755, and a zero-length result is deleted so an empty
        // font file never remains.
        changeFilePermission(path);
        File errorFile = new File(fontDir, fileName);
        if(errorFile.length() == 0) {
            errorFile.delete();
        }
	}
}
