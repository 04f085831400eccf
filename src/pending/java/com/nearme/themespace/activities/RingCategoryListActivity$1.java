/*
 * Item-action listener used when the ring list is opened as a picker. It resolves the chosen path
 * to an audio id, returns it as the audio_id extra with RESULT_OK, and closes the activity.
 */
package com.nearme.themespace.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.nearme.themespace.adapter.RingOnlineAdapter2;
import com.nearme.themespace.util.RingtoneUtil;

final class RingCategoryListActivity$1 implements RingOnlineAdapter2.OnItemActionListener {
    final RingCategoryListActivity activity;

    RingCategoryListActivity$1(RingCategoryListActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onItemAction(String info) {
        final Intent data = new Intent();
        final int audioId = RingtoneUtil.getAudioIdByPath(activity, info);
        Log.d("RingRankActivity", "ringId : " + audioId);
        data.putExtra("audio_id", audioId);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
