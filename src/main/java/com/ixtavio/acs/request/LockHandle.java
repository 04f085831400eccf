package com.ixtavio.acs.request;

/**
 * Declares a lock that is acquired with tryLock and given back with release.
 */
public interface LockHandle {
    boolean tryLock();

    void release();
}
