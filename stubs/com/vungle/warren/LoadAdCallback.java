// Stand-in for the Vungle SDK (com.vungle:publisher-sdk-android, not served on Maven Central): ad load events.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
