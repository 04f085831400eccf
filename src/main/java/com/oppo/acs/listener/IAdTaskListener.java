package com.oppo.acs.listener;

/**
 * Told when an ad task ends: taskType 0 the ad list was fetched (params: the material and
 * template entities to download), 1 the materials were downloaded, 2 the show statistics were
 * reported.
 */
public interface IAdTaskListener {
    void onFinish(int taskType, Object... params);
}
