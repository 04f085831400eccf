/*
 * Declares the callbacks reported for an ad, identified by a pid, when it is shown, dismissed or
 * clicked, or when it fails to load. It also provides a shared LOG_LISTENER that only writes each
 * event to the debug log.
 */
package com.ixtavio.acs.listener;

import com.ixtavio.acs.util.AcsLogger;

public interface IAdActionListener
{
    final static String TAG = "IAdActionListener";

    void onShow(String pid, Object... objects);

    void onDismiss(String pid, Object... objects);

    void onClick(String pid, Object... objects);

    void onLoadFailed(String pid);

    /**
     * Can serve as a listener that only logs events. The extra objects are appended as the array
     * itself, and a null array prints as the text null.
     */
    final IAdActionListener LOG_LISTENER = new IAdActionListener()
    {

        @Override
        public final void onShow(String pid, Object... objects)
        {
            AcsLogger.debug(TAG, "onShow:pid=" + pid + "objects="
                    + ((objects == null) ? "null" : objects));
        }

        @Override
        public final void onDismiss(String pid, Object... objects)
        {
            AcsLogger.debug(TAG, "onDismiss:pid=" + pid + "objects="
                    + ((objects == null) ? "null" : objects));
        }

        @Override
        public final void onClick(String pid, Object... objects)
        {
            AcsLogger.debug(TAG, "onClick:pid=" + pid + "objects="
                    + ((objects == null) ? "null" : objects));
        }

        @Override
        public final void onLoadFailed(String pid)
        {
            AcsLogger.debug(TAG, "onLoadFailed:pid=" + pid);
        }

    };
}
