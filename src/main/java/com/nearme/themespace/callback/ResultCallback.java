package com.nearme.themespace.callback;

import android.os.Bundle;

/** How an apply ended: its result code and what it hands back. */
public interface ResultCallback {

    void onResult(int resultCode, Bundle data);
}
