/*
 * Declares a byte store with positional reads, size-bounded writes, a length query and an open and
 * close lifecycle that isOpen reports on.
 */
package com.nearme.download;

public interface RandomAccessStore {

    int read( byte[] buffer, long position ) throws StoreException;

    void write( byte[] buffer, int size ) throws StoreException;

    long length() throws StoreException;

    void open() throws StoreException;

    void close() throws StoreException;

    boolean isOpen();

}
