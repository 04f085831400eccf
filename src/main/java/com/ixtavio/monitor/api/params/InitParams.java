/*
 * Empty parameter object with no fields, passed to monitor initialization.
 */
package com.ixtavio.monitor.api.params;

public class InitParams {

    public InitParams() {
    }
}
