/*
 * Exposes a string tag used to find and cancel matching tasks.
 */
package com.nearme.host;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@DoNotProGuard
public interface Tagged {
    
    public String getTag();

}
