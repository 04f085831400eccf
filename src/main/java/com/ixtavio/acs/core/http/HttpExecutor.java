/*
 * Runs HTTP requests for the INetExecutor2 interface: execute builds an HttpUrlTask from a
 * NetReqParams2, registers it under the caller's id, runs it on the calling thread until it
 * returns, and copies the HttpResponse into a NetResponse2. cancel, called with the same id,
 * closes that task's streams and connection and drops it from the map. The map is the only state
 * the two calls share, and it is concurrent because cancel may arrive from another thread while
 * execute is still blocked.
 */
package com.ixtavio.acs.core.http;

import android.content.Context;

import com.ixtavio.acs.log.LogUtil2;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.NetReqParams2;
import com.ixtavio.acs.core.params.NetResponse2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpExecutor implements INetExecutor2 {
    private Context context;

    /**
     * 维护任务码和任务实例的映射关系
     * task code:task instance
     */
    private Map<Long, HttpUrlTask> taskMap;

    public HttpExecutor(Context context) {
        this.context = context;
        taskMap = new ConcurrentHashMap<>();
    }

    /**
     * 执行网络请求动作
     *
     * @param threadId     任务码
     * @param netReqParams 请求参数
     * @return 网络的结果实体
     */
    @Override
    public NetResponse2 execute(long threadId, NetReqParams2 netReqParams) {
        if (null != netReqParams) {
            HttpUrlTask httpURLSyncTask = new HttpUrlTask(context,
                    netReqParams.httpMethod,
                    netReqParams.connectTimeout,
                    netReqParams.readTimeout,
                    netReqParams.headerMap,
                    netReqParams.url,
                    netReqParams.data,
                    netReqParams.sslSocketFactory);

            // Registered before connecting, so a cancel from another thread can reach the task
            // while createHttpConnection is still running.
            taskMap.put(Long.valueOf(threadId), httpURLSyncTask);
            LogUtil2.debug("MyNetExecutor", "mHttpURLSyncTaskMap.put taskCode=" + threadId);

            HttpResponse httpResponseEntity = httpURLSyncTask.createHttpConnection();
            LogUtil2.debug("MyNetExecutor", "execute httpResponseEntity=" + (httpResponseEntity != null ? httpResponseEntity : "null"));

            // A null result from a failed connect becomes a null NetResponse2, the same value
            // returned for null params.
            return toNetResponse(httpResponseEntity);
        } else {
            LogUtil2.debug("MyNetExecutor", "execute netReqParams is null.");
        }

        return null;
    }

    /**
     * http result entity to net result entity
     *
     * @param httpResponseEntity http result entity
     * @return net result entity, or null if the http result entity is null
     */
    private NetResponse2 toNetResponse(HttpResponse httpResponseEntity) {
        NetResponse2 entity = null;
        if (null != httpResponseEntity) {
            // The content is the task's live input stream, so it has to be read before cancel
            // closes it.
            entity = new NetResponse2.Builder()
                    .setCode(httpResponseEntity.getCode())
                    .setMessage(httpResponseEntity.getMessage())
                    .setContentLength(httpResponseEntity.getContentLength())
                    .setHeaders(httpResponseEntity.getHeaders())
                    .setContent(httpResponseEntity.getContent())
                    .build();

        }
        return entity;
    }

    /**
     * close and remove a task
     *
     * @param threadId 任务码
     */
    @Override
    public void cancel(long threadId) {
        if (taskMap != null) {
            try {
                if (taskMap.containsKey(Long.valueOf(threadId))) {
                    HttpUrlTask httpUrlTask = taskMap.get(Long.valueOf(threadId));
                    if (null != httpUrlTask) {
                        httpUrlTask.closeConnection();
                    }
                    taskMap.remove(Long.valueOf(threadId));
                    LogUtil2.debug("MyNetExecutor", "mHttpURLSyncTaskMap.remove taskCode=" + threadId);
                } else {
                    LogUtil2.debug("MyNetExecutor", "shutDown:not contain taskCode=" + threadId);
                }
            } catch (Exception e) {
                LogUtil2.debug("MyNetExecutor", "", e);
            }
        }
    }
}
