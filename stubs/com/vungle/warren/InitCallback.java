// Stand-in for the Vungle SDK (com.vungle:publisher-sdk-android, not served on Maven Central): init events.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
