/*
 * Runs ad work in a background Android service driven by start intents: taskType 0 passes the
 * parcelled ACSConfig to the downloader's init, 1 enqueues DLFileEntity downloads, and 2 hands a
 * template list to cancelDownloads. Each accepted task raises an atomic counter and a completion
 * of the same types lowers it; after completions the service checks the counter and stops itself
 * when it reads zero. Finishing type 0 re-starts this same service with type 1 and type 2 intents,
 * after dropping entries already listed in downloadingList so the same file is not queued twice.
 */
package com.oppo.acs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oppo.acs.ACSConfig;
import com.ixtavio.acs.request.AdListLoader;
import com.ixtavio.acs.request.DownloadService;
import com.ixtavio.acs.entity.DLFileEntity;
import com.oppo.acs.util.Logger;
import com.ixtavio.acs.listener.IAdTaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description 后台广告下载服务类
 */
public class AdService extends Service implements IAdTaskListener {
    /** 广告请求列表 */
    public static final int TASK_REQ_AD_LIST = 0;
    /** 广告素材下载 */
    public static final int TASK_REQ_AD_MAT = 1;
    /** 广告模版信息 */
    public static final int TASK_REQ_AD_TEMPLATE = 2;

    /**
     * Extra keys written by onFinish when it re-starts this service and read back by
     * onStartCommand.
     */
    public static final String EXTRA_TASK_TYPE = "taskType";
    public static final String EXTRA_ACS_CONFIG = "acsConfig";
    public static final String EXTRA_PIC_URLS = "picUrls";
    public static final String EXTRA_TEMPLATE_URLS = "templateUrls";

    private static final String TAG = "AdService";
    private DownloadService downloader = null;

    /** 记录正在执行的任务数 */
    private AtomicInteger taskCount = null;

    /**
     * Shared by filterDownloading and removeDownloading; Collections.synchronizedList makes each
     * single call synchronized.
     */
    private List<DLFileEntity> downloadingList = null;


    /**
     * Null checks keep the existing instances on a repeated call. The service passes itself for
     * both AdListLoader arguments, being both a Service and an IAdTaskListener.
     */
    private void initState() {
        if (downloader == null) {
            downloader = new AdListLoader(this, this);
        }

        if (taskCount == null) {
            taskCount = new AtomicInteger(0);
        }

        if (downloadingList == null) {
            downloadingList = Collections.synchronizedList(new ArrayList<DLFileEntity>());
        }
    }

    /**
     * Removes, in place, every entry of the caller's list already in downloadingList (matched by
     * equals) and tracks the rest. Duplicates are removed after the loop because removing during
     * the indexed loop would skip elements. Example: tracked [A] and input [A, B] leave input [B]
     * and tracked [A, B]. Null or empty input changes nothing.
     */
    private void filterDownloading(List<DLFileEntity> picUrls) {

        List<DLFileEntity> dupList = new ArrayList<DLFileEntity>();
        if (downloadingList != null && picUrls != null && picUrls.size() > 0) {
            for (int i = 0; i < picUrls.size(); i++) {
                if (!downloadingList.contains(picUrls.get(i))) {
                    Logger.debug(TAG, "downloadingList don't contain =" + picUrls.get(i) + ",add it.");
                    downloadingList.add(picUrls.get(i));
                    Logger.debug(TAG, "downloadingList.add=" + picUrls.get(i) + "downloadingList.size="
                            + downloadingList.size());
                } else {
                    // 已经在下载列表中，不需要重复插入了。
                    Logger.debug(TAG, "downloadingList  contain =" + picUrls.get(i) + ",don't need add it.");
                    dupList.add(picUrls.get(i));
                }
            }

            if (dupList.size() > 0) {
                for (int i = 0; i < dupList.size(); i++) {
                    picUrls.remove(dupList.get(i));
                }
            }
        }
    }

    /**
     * Only 0, 1 and 2 are counted; other values skip both the increment and the decrement.
     */
    private boolean isValidTaskType(final int taskType) {
        return (TASK_REQ_AD_LIST == taskType || TASK_REQ_AD_MAT == taskType || TASK_REQ_AD_TEMPLATE == taskType);
    }


    /**
     * With a count above zero this does nothing; a later completion checks again.
     */
    private void stopIfIdle() {
        if (taskCount != null) {
            int count = taskCount.get();
            Logger.debug(TAG, "stop ad service task count=" + count);
            if (0 == count) {
                Logger.debug(TAG, "stop ad service task count=0,stop success.");
                AdService.this.stopSelf();
            }
        }
    }

    /**
     * Releasing finished entities lets a later type-0 result queue them again through
     * filterDownloading.
     */
    private void removeDownloading(List<DLFileEntity> endList) {
        if (downloadingList != null && endList != null && endList.size() > 0) {
            for (int i = 0; i < endList.size(); i++) {
                downloadingList.remove(endList.get(i));
                Logger.debug(TAG, "downloadingList.remove=" + endList.get(i) + "downloadingList.size="
                        + downloadingList.size());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "onCreate");

        initState();
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Logger.info(TAG, "onStartCommand");

            // A missing extra gives -1, which skips dispatch and the counter.
            int taskType = intent.getIntExtra(EXTRA_TASK_TYPE, -1);
            Logger.debug(TAG, "taskType=" + taskType);
            if (-1 != taskType) {
                switch (taskType) {
                    case TASK_REQ_AD_LIST: {
                        ACSConfig acsConfig = intent.getParcelableExtra(EXTRA_ACS_CONFIG);

                        downloader.init(ACSConfig.toLoaderConfig(acsConfig));
                        Logger.debug(TAG, "doReqAdListAsyncTask start.");
                    }
                    break;
                    case TASK_REQ_AD_MAT: {
                        ArrayList<DLFileEntity> picUrls = intent.getParcelableArrayListExtra(EXTRA_PIC_URLS);
                        downloader.enqueueDownload(picUrls);
                        Logger.debug(TAG, "doReqAdMatAsyncTask start.");
                    }
                    break;
                    case TASK_REQ_AD_TEMPLATE: {
                        ArrayList<DLFileEntity> templateUrls = intent.getParcelableArrayListExtra(EXTRA_TEMPLATE_URLS);
                        downloader.cancelDownloads(templateUrls);
                        Logger.debug(TAG, "doReqAdTemplateAsyncTask start.");
                    }
                    break;
                    default:
                        break;
                }
                // Counted after dispatch, so a call that throws above is never counted and the
                // catch below only logs it.
                if (isValidTaskType(taskType)) {
                    int count = taskCount.incrementAndGet();
                    Logger.debug(TAG, "start task count=" + count);
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, "", e);
        }

        // START_NOT_STICKY: Android does not recreate the service after it is killed just to
        // redeliver work.
        return START_NOT_STICKY;
    }

    /**
     * The params are positional: type 0 expects [picture list, Integer limit, template list] and
     * type 1 expects [finished list].
     */
    @Override
    public void onFinish(int taskType, Object... params) {
        try {
            Logger.debug(TAG, "onFinish:taskType=" + taskType + ",objects=" + (null == params ? "null" : params));
            // -1 returns before the counter changes; other unknown types reach the default branch
            // uncounted.
            if (-1 == taskType) {
                return;
            }
            if (isValidTaskType(taskType)) {
                if (taskCount != null) {
                    // Lowered before the follow-up intents start; their arrival raises it again,
                    // and that path skips stopIfIdle, so the service is not stopped in between.
                    int count = taskCount.decrementAndGet();
                    Logger.debug(TAG, "finish task count=" + count);
                }
            }
            switch (taskType) {
                case TASK_REQ_AD_LIST: {
                    List<DLFileEntity> picUrls = (List<DLFileEntity>) params[0];
                    Logger.debug(TAG, "picUrls.size=" + (null != picUrls ? picUrls.size() : "null"));
                    Logger.debug(TAG, "filterByDownloadingList before size=" + (null != picUrls ? picUrls.size() : "0") + ",picUrls=" + (null != picUrls ? picUrls : "null"));
                    filterDownloading(picUrls);
                    Logger.debug(TAG, "filterByDownloadingList after size=" + (null != picUrls ? picUrls.size() : "0") + ",picUrls=" + (null != picUrls ? picUrls : "null"));

                    int preFetchPicCount = (Integer) params[1];
                    Logger.debug(TAG, "preFetchPicCnt=" + preFetchPicCount);

                    List<DLFileEntity> templateDLFileEntities = (List<DLFileEntity>) params[2];
                    Logger.debug(TAG, "templateDLFileEntities.size="
                            + (null != templateDLFileEntities ? templateDLFileEntities.size() : "0"));
                    if ((picUrls != null && picUrls.size() > 0)
                            || (templateDLFileEntities != null && templateDLFileEntities.size() > 0)) {

                        if (picUrls != null && picUrls.size() > 0) {
                            Intent intent = new Intent(AdService.this, AdService.class);
                            intent.putExtra(EXTRA_TASK_TYPE, TASK_REQ_AD_MAT);

                            // A limit of -1 sends every entry, otherwise at most the first
                            // preFetchPicCount. Example: 5 entries and limit 3 send the first 3; 2
                            // entries and limit 3 send both.
                            if (-1 == preFetchPicCount) {
                                intent.putParcelableArrayListExtra(EXTRA_PIC_URLS, new ArrayList<DLFileEntity>(picUrls));
                            } else if (picUrls.size() > preFetchPicCount) {
                                // Copied into an ArrayList because the extra takes an ArrayList
                                // and subList is only a view.
                                intent.putParcelableArrayListExtra(EXTRA_PIC_URLS, new ArrayList<DLFileEntity>(
                                        picUrls.subList(0, preFetchPicCount)));
                            } else {
                                intent.putParcelableArrayListExtra(EXTRA_PIC_URLS, new ArrayList<DLFileEntity>(picUrls));
                            }
                            startService(intent);
                        }

                        if (templateDLFileEntities != null && templateDLFileEntities.size() > 0) {
                            Intent intent = new Intent(AdService.this, AdService.class);
                            intent.putExtra(EXTRA_TASK_TYPE, TASK_REQ_AD_TEMPLATE);

                            intent.putParcelableArrayListExtra(EXTRA_TEMPLATE_URLS, new ArrayList<DLFileEntity>(
                                    templateDLFileEntities));
                            startService(intent);
                        }
                    } else {
                        // No new work, so the service may stop if nothing else is counted.
                        stopIfIdle();
                    }
                }
                break;
                case TASK_REQ_AD_MAT: {
                    List<DLFileEntity> endList = (List<DLFileEntity>) params[0];
                    Logger.debug(TAG, "endList.size=" + (null != endList ? endList.size() : "0") + ",endList=" + (null != endList ? endList : ""));
                    // Untracks the finished entities before the idle check, which may stop the
                    // service.
                    removeDownloading(endList);
                    stopIfIdle();
                }
                break;
                case TASK_REQ_AD_TEMPLATE: {
                    stopIfIdle();
                }
                break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Failures, such as a missing or wrongly typed params entry, are only logged, so no
            // exception leaves this callback.
            Logger.debug(TAG, "", e);
        }
    }
}
