/*
 * Pluggable network back end: runs a request under a task code and cancels by code.
 */
package com.ixtavio.acs.core.params;

public interface INetExecutor2 {

    NetResponse2 execute(long taskCode, NetReqParams2 netReqParams);

    void cancel(long taskCode);
}
