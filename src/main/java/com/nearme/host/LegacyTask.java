/*
 * Deprecated task base with group 0 and the NORMAL sort key.
 */
package com.nearme.host;

@Deprecated
public abstract class LegacyTask<T> extends Task<T> {
    
    public LegacyTask() {
        super(0, Priority.NORMAL);
    }
    
}
