package com.nearme.themespace.download;

import android.os.AsyncTask;

/**
 * 不带参数的后台任务：子类只实现 doInBackground()，结果交给 onPostExecute
 */
public abstract class DownloadAsyncTask extends AsyncTask<String, Void, Object> {

    protected abstract Object doInBackground();

    @Override
    protected final Object doInBackground(String... params) {
        return doInBackground();
    }

    /**
     * Runs the task on the shared thread pool, so several tasks may run at once.
     */
    public final void executeTask(String[] params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
