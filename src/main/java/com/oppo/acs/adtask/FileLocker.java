/*
 * Declares tryLock, lock and release for a lock that RandomAccessFileLocker backs with a file.
 */
package com.oppo.acs.adtask;

public interface FileLocker {

    boolean tryLock();
    
    boolean lock();
    
    void release();
    
    
}
