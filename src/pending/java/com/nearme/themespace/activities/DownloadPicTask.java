/*
 * Downloads an image on a background thread into a cache file named from a hash of its URL, and
 * skips the work if that file already exists. Bytes are written to a ".temp" sibling, which is
 * renamed to the final name only after the stream has been read to its end. The result is 0 when
 * the file exists or the request finishes without an exception, and -1 otherwise. onPostExecute
 * ignores it.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.os.AsyncTask;

import com.nearme.themespace.a;
import com.nearme.themespace.net.HttpUrlHelper;
import com.nearme.themespace.receiver.PushUtil;
import com.nearme.themespace.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadPicTask extends AsyncTask<Void, Float, Integer> {

    private Context mContext;

    private String mUrl;

    public DownloadPicTask(Context context, String url) {
        // Only the application context is kept, so the task holds no reference to an activity.
        this.mContext = context.getApplicationContext();
        this.mUrl = url;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return downloadPic(mUrl);
    }

    @Override
    protected void onPostExecute(Integer res) {
    }

    private int downloadPic(String url) {
        int res = -1;
        if (url != null) {
            // The same URL always maps to the same file, which makes the existence check below act
            // as a cache hit.
            String fileName = a.p() + PushUtil.hashKeyForDisk(url);
            File file = new File(fileName);
            if (file.exists()) {
                return 0;
            }
            String tempFileName = fileName + ".temp";
            File backupFile = new File(tempFileName);
            InputStream is = null;
            FileOutputStream fos = null;
            HttpUrlHelper httpUrlHelper = new HttpUrlHelper(mContext);
            try {
                is = httpUrlHelper.processRequestWithGet(url);
                // A null stream writes nothing and renames nothing, yet still yields 0.
                if (is != null) {
                    fos = new FileOutputStream(backupFile);
                    byte[] buffer = new byte[4096];
                    int num;
                    while ((num = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, num);
                    }
                    // Renaming happens only after the read loop ends; an exception during the copy
                    // leaves just the temp file and returns -1.
                    FileUtil.renameFile(tempFileName, fileName);
                }
                res = 0;
            } catch (Exception e) {
                // download failed, result stays -1
            } finally {
                // Output stream, input stream and helper connection are closed in that order,
                // whether or not the copy succeeded.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    httpUrlHelper.closeConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }
}
