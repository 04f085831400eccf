/*
 * Reuses ResponseByteInfo holders to limit allocation. 200 are created up front, and obtain hands
 * out free ones, refilling from the recycled queue once the free queue is empty. recycle puts
 * holders into the recycled queue up to 800 entries and drops any beyond that. When both queues
 * are empty, obtain allocates a new holder instead of failing.
 */
package com.nearme.network.download;

import com.nearme.network.transport.NetworkLogger;

import java.util.LinkedList;
import java.util.Queue;

public final class ResponseByteInfoPool {

    private static final int GET_BYTES_COUNT = 200;    //プールの初期数。
    private static final int POOL_MAX_SIZE = 800; // プールの最大サイズ。
    private Queue<ResponseByteInfo> freeBuffers = null; // バイトバッファーキュー。
    private Queue<ResponseByteInfo> recycledBuffers = null;
    /**
     * Counts allocations made beyond the pool. After more than 200 of them, one log line is
     * written and the count starts over.
     */
    private int overflowCount;
    private NetworkLogger logger;

    public ResponseByteInfoPool(NetworkLogger logger) {
        freeBuffers = new LinkedList<>();
        recycledBuffers = new LinkedList<>();
        this.logger = logger;
        fillPool();
    }

    private void fillPool() {
        for (int i = 0; i < GET_BYTES_COUNT; i++) {
            freeBuffers.offer(new ResponseByteInfo());
        }
    }

    public synchronized final ResponseByteInfo obtain() {
        // recycle holds only the recycledBuffers lock, so this nested lock keeps the move and
        // clear consistent with concurrent recycle calls.
        if (freeBuffers.size() == 0 && recycledBuffers.size() != 0) {
            synchronized (recycledBuffers) {
                freeBuffers.addAll(recycledBuffers);
                recycledBuffers.clear();
            }
        }
        ResponseByteInfo buff = freeBuffers.poll();
        if (buff == null) {
            buff = new ResponseByteInfo();
            overflowCount++;
            if (GET_BYTES_COUNT < overflowCount) {
                logger.info("download", "ResponseByteInfoPool::getByteFromPool pool is full.");
                overflowCount = 0; //カウントをクリア
            }
        }
        return buff;
    }

    public final void recycle(ResponseByteInfo buffer) {
        if (null != buffer) {
            synchronized (recycledBuffers) {
                // キューに挿入
                if (recycledBuffers.size() < POOL_MAX_SIZE) {
                    recycledBuffers.offer(buffer);
                }
            }
        }
    }
}
