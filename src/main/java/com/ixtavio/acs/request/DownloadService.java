/*
 * Declares a download service that queues and cancels batches of file entities, reports a
 * download's info by id and url, and is started and stopped with an ACSConfig.
 */
package com.ixtavio.acs.request;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.core.params.NetResponse2;
import com.ixtavio.acs.entity.DLFileEntity;

import java.util.List;

public interface DownloadService {

    void enqueueDownload(List<DLFileEntity> list);

    void cancelDownloads(List<DLFileEntity> list);

    NetResponse2 getDownloadInfo(long id, String url, ACSConfig config);

    void init(ACSConfig config);

    void stop(ACSConfig config);
}
