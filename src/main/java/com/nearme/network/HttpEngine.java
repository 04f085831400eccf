package com.nearme.network;

import com.nearme.common.proguard.annotations.DoNotProGuard;

/**
 * The network component ("netengine") as its callers cast it; its methods are NetworkEngine's.
 */
@DoNotProGuard
public interface HttpEngine extends NetworkEngine {
}
