/*
 * Refreshes the activity's "me" tab badge highlight when run, for posting on a handler.
 */
package com.nearme.themespace.activities;

final class ThemeMainActivity$8 implements Runnable
{
    final ThemeMainActivity activity;

    ThemeMainActivity$8(final ThemeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        this.activity.showMeTabBadge();
    }
}
