/*
 * Declares the download service contract: init and config updates from ACSConfig; batch start,
 * pause, resume and cancel over DLFileEntity lists; and a single-file download by id and URL that
 * returns a NetResponse2.
 */
package com.oppo.acs.adtask;

import com.oppo.acs.ACSConfig;
import com.ixtavio.acs.core.params.NetResponse2;
import com.ixtavio.acs.entity.DLFileEntity;

import java.util.List;

public interface DownloadService {

	void init(ACSConfig acsConfig);
	
	void startDownload(List<DLFileEntity> fileEntityLst);
    
    NetResponse2 downloadFile(long id, String url,ACSConfig config);

	void pauseDownload(List<DLFileEntity> downloadFileEntity);

	void resumeDownload(List<DLFileEntity> downloadFileEntity);

	void cancelDownload(List<DLFileEntity> downloadFileEntity);
	
	void updateConfig(ACSConfig acsConfig);
}
