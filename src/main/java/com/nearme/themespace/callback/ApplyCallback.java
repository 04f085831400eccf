package com.nearme.themespace.callback;

import android.os.Bundle;

/**
 * Told when the resource to apply is ready; the runnable finishes the apply once the caller has
 * done its part with the bundle.
 */
public interface ApplyCallback {

    void onResourceReady(Bundle bundle, Runnable next);
}
