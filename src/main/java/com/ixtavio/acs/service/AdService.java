/*
 * Background service that loads ad lists, then starts follow-up picture and template download
 * tasks by sending intents back to itself. Each intent carries a taskType (0, 1 or 2) that
 * onStartCommand passes to adTaskExecutor, and each task reports back through onFinish. Both
 * methods keep runningTaskCount in step: it goes up when a task starts and down when it finishes,
 * and the service stops itself once the count is zero. For type 0 results, downloadingList filters
 * out pictures that an earlier list already handed over for download. For type 1 results, the
 * finished pictures are removed from downloadingList.
 */
package com.ixtavio.acs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.entity.DLFileEntity;
import com.ixtavio.acs.listener.IAdTaskListener;
import com.ixtavio.acs.request.AdListLoader;
import com.ixtavio.acs.request.DownloadService;
import com.ixtavio.acs.util.AcsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs ad list loading, ad picture download and template download tasks,
 * and stops itself when no task is running any more.
 */
public class AdService extends Service implements IAdTaskListener
{
    private static final String TAG = "AdService";

    /**
     * Built in initHelpers as an AdListLoader, with this service passed for both constructor
     * arguments; onStartCommand routes every task type through it.
     */
    private DownloadService adTaskExecutor = null;
    /**
     * Number of valid tasks started in onStartCommand and not yet reported in onFinish;
     * stopServiceIfIdle stops the service only when this is exactly 0.
     */
    private AtomicInteger runningTaskCount = null;
    /**
     * Picture entities already handed over for download and not yet reported finished by a type 1
     * result; it is matched by equals.
     */
    private List<DLFileEntity> downloadingList = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        AcsLogger.warn(TAG, "onCreate");
        initHelpers();
    }

    /**
     * Each field is created only while null, so repeated calls keep existing state; onCreate runs
     * this before any onStartCommand.
     */
    private void initHelpers()
    {

        if (adTaskExecutor == null)
        {
            adTaskExecutor = new AdListLoader(this, this);
        }

        if (runningTaskCount == null)
        {
            runningTaskCount = new AtomicInteger(0);
        }

        if (downloadingList == null)
        {
            downloadingList = Collections.synchronizedList(new ArrayList<DLFileEntity>());
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        AcsLogger.warn(TAG, "onBind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        try
        {
            AcsLogger.warn(TAG, "onStartCommand");
            // A missing extra yields -1 and skips both dispatch and counting; a null intent throws
            // here, and the catch below absorbs it.
            int taskType = intent.getIntExtra("taskType", -1);
            AcsLogger.debug(TAG, "taskType=" + taskType);
            if (-1 != taskType)
            {
                switch (taskType)
                {
                    // Loads the ad list with the passed config; the result comes back as onFinish
                    // type 0 with pictures and templates to fetch.
                    case 0:
                        ACSConfig config = intent.getParcelableExtra("acsConfig");
                        adTaskExecutor.init(config);
                        AcsLogger.debug(TAG, "doReqAdListAsyncTask start.");
                        break;
                    case 1:
                        ArrayList<DLFileEntity> picUrls = intent.getParcelableArrayListExtra("picUrls");
                        adTaskExecutor.enqueueDownload(picUrls);
                        AcsLogger.debug(TAG, "doReqAdMatAsyncTask start.");
                        break;
                    case 2:
                        ArrayList<DLFileEntity> templateUrls = intent
                                .getParcelableArrayListExtra("templateUrls");
                        // Type 2 passes the template list to cancelDownloads.
                        adTaskExecutor.cancelDownloads(templateUrls);
                        AcsLogger.debug(TAG, "doReqAdTemplateAsyncTask start.");
                        break;
                    default:
                        break;
                }

                // The count rises only after dispatch succeeds, so if dispatch throws, no running
                // task is counted to keep the service alive.
                if (isValidTaskType(taskType))
                {
                    int count = runningTaskCount.incrementAndGet();
                    AcsLogger.debug(TAG, "start task count=" + count);

                }
            }
        }
        catch (Exception e)
        {
            AcsLogger.warn(TAG, "", e);
        }
        /**
         * not allowed re-create service
         */
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        AcsLogger.warn(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onFinish(int taskType, Object... objects)
    {
        try
        {
            AcsLogger.debug(TAG, "onFinish:taskType=" + taskType + ",objects="
                    + ((objects == null) ? "null" : objects));
            if (-1 != taskType)
            {
                if (isValidTaskType(taskType) && runningTaskCount != null)
                {
                    // The count drops before any follow-up is started; those follow-ups raise it
                    // again when their own onStartCommand runs.
                    int count = runningTaskCount.decrementAndGet();
                    AcsLogger.debug(TAG, "finish task count=" + count);
                }

                switch (taskType)
                {
                    case 0:
                        // A type 0 result is laid out as [0] picture list, [1] Integer prefetch
                        // limit, [2] template list; any other type throws ClassCastException,
                        // which the catch absorbs.
                        List<DLFileEntity> picUrls = (List<DLFileEntity>) objects[0];
                        AcsLogger.debug(TAG,
                                "picUrls.size=" + ((picUrls != null) ? picUrls.size() : "null"));
                        AcsLogger
                                .debug(TAG,
                                        "filterByDownloadingList before size="
                                                + ((picUrls != null) ? picUrls.size() : 0)
                                                + ",picUrls="
                                                + ((picUrls != null) ? picUrls : "null"));
                        // Shrinks picUrls in place, so only entities not already downloading
                        // remain for the decisions below.
                        filterDownloading(picUrls);
                        AcsLogger.debug(TAG,
                                "filterByDownloadingList after size="
                                        + ((picUrls != null) ? picUrls.size() : 0) + ",picUrls="
                                        + ((picUrls != null) ? picUrls : "null"));

                        // A limit of -1 means send every remaining picture.
                        int preFetchPicCnt = (int) objects[1];
                        AcsLogger.debug(TAG, "preFetchPicCnt=" + preFetchPicCnt);

                        List<DLFileEntity> templateDLFileEntities = (List<DLFileEntity>) objects[2];
                        AcsLogger.debug(
                                TAG,
                                "templateDLFileEntities.size="
                                        + ((templateDLFileEntities != null) ? templateDLFileEntities
                                                .size() : 0));
                        // When nothing new is left to fetch, no follow-up starts and the service
                        // may stop right away.
                        if ((picUrls != null && picUrls.size() > 0)
                                || (templateDLFileEntities != null && templateDLFileEntities.size() > 0))
                        {

                            if (picUrls != null && picUrls.size() > 0)
                            {
                                Intent picIntent = new Intent(this, AdService.class);
                                picIntent.putExtra("taskType", 1);
                                if (-1 == preFetchPicCnt)
                                {
                                    // A fresh ArrayList is built because the extra needs an
                                    // ArrayList, and subList below returns only a view.
                                    picIntent.putParcelableArrayListExtra("picUrls",
                                            new ArrayList<Parcelable>(picUrls));
                                }
                                else
                                {

                                    // With 5 pictures and a limit of 3, subList(0, 3) sends the
                                    // first three; with 3 or fewer pictures, all are sent.
                                    if (picUrls.size() > preFetchPicCnt)
                                    {
                                        picIntent.putParcelableArrayListExtra(
                                                "picUrls",
                                                new ArrayList<Parcelable>(picUrls.subList(0,
                                                        preFetchPicCnt)));
                                    }
                                    else
                                    {
                                        picIntent.putParcelableArrayListExtra(
                                                "picUrls",
                                                new ArrayList<Parcelable>(picUrls));
                                    }
                                }
                                // Sends the list back into this same service, where onStartCommand
                                // runs it as a type 1 task.
                                startService(picIntent);
                            }

                            if (templateDLFileEntities != null && templateDLFileEntities.size() > 0)
                            {
                                Intent templateIntent = new Intent(this, AdService.class);
                                templateIntent.putExtra("taskType", 2);
                                templateIntent.putParcelableArrayListExtra(
                                        "templateUrls", new ArrayList<Parcelable>(
                                                templateDLFileEntities));
                                startService(templateIntent);
                            }
                        }
                        else
                        {
                            stopServiceIfIdle();
                        }
                        break;
                    case 1:
                        // A type 1 result carries the finished picture entities in objects[0].
                        final List<DLFileEntity> endList = (List<DLFileEntity>) objects[0];
                        AcsLogger.debug(
                                TAG,
                                "endList.size="
                                        + ((endList != null) ? endList.size() : "0")
                                        + ",endList="
                                        + (((endList != null) ? endList
                                                .toString() : "")));
                        // Clears finished entities so a later ad list can download them again.
                        removeFromDownloading(endList);
                        stopServiceIfIdle();
                        break;
                    case 2:
                        stopServiceIfIdle();
                        break;
                    default:
                        break;
                }

            }
        }
        catch (Exception e)
        {
            AcsLogger.debug(TAG, "", e);
        }
    }

    /**
     * Stops the service when no task is running.
     */
    private void stopServiceIfIdle()
    {
        // The service stops only when every counted task has reported back.
        if (runningTaskCount != null)
        {
            final int count = runningTaskCount.get();
            AcsLogger.debug(TAG, "stop ad service task count=" + count);
            if (count == 0)
            {
                AcsLogger.debug(TAG, "stop ad service task count=0,stop success.");
                stopSelf();

            }
        }
    }

    /**
     * Adds each new entity to downloadingList and removes already-listed ones from picUrls.
     * Example: with an empty downloadingList and picUrls [A, A], the first A is added, the second
     * goes to containList, and remove(A) deletes one copy, leaving [A].
     */
    private void filterDownloading(List<DLFileEntity> picUrls)
    {
        List<DLFileEntity> containList = new ArrayList<>();
        if (downloadingList != null && picUrls != null && picUrls.size() > 0)
        {
            for (int i = 0; i < picUrls.size(); i++)
            {
                if (!downloadingList.contains(picUrls.get(i)))
                {
                    AcsLogger.debug(TAG, "downloadingList don't contain =" + picUrls.get(i)
                            + ",add it.");
                    downloadingList.add(picUrls.get(i));
                    AcsLogger
                            .debug(TAG, "downloadingList.add=" + picUrls.get(i)
                                    + "downloadingList.size=" + downloadingList.size());
                }
                else
                {
                    AcsLogger.debug(TAG, "downloadingList  contain =" + picUrls.get(i)
                            + ",don't need add it.");
                    containList.add(picUrls.get(i));
                }
            }

            // Removal happens after the loop so that the index-based loop above never skips an
            // element when the list shrinks.
            if (containList.size() > 0)
            {
                for (int i = 0; i < containList.size(); i++)
                {
                    picUrls.remove(containList.get(i));
                }
            }
        }
    }

    /**
     * Removes one equal occurrence for each finished entity; entities not present are ignored.
     */
    private void removeFromDownloading(List<DLFileEntity> endList)
    {
        if (downloadingList != null && endList != null && endList.size() > 0)
        {
            for (int i = 0; i < endList.size(); i++)
            {
                downloadingList.remove(endList.get(i));
                AcsLogger.debug(TAG, "downloadingList.remove=" + endList.get(i)
                        + "downloadingList.size=" + downloadingList.size());
            }
        }
    }

    /**
     * Only these three types are counted in runningTaskCount.
     */
    private boolean isValidTaskType(int taskType)
    {

        return taskType == 0
                || 1 == taskType
                || 2 == taskType;
    }

}
