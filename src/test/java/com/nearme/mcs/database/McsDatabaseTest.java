/*
 * Tests the push client's message table and its register switch on mounted shared storage.
 * Messages are inserted, looked up by request code and deleted by global id. The switch test seeds
 * the older client's store with the switch on, turns it off and expects it to read as off.
 */
package com.nearme.mcs.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.DbStateUtil;
import com.nearme.mcs.util.McsConstants;
import com.nearme.mcs.util.McsSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class McsDatabaseTest {

    /**
     * The message expires one minute after now and has a fixed body; only the id, request code and
     * title vary.
     */
    private static MessageEntity message(String globalId, int requestCode, String title) {
        MessageEntity message = new MessageEntity();
        message.setGlobalId(globalId);
        message.setRequestCode(requestCode);
        message.setTitle(title);
        message.setContent("body");
        message.setExpire(System.currentTimeMillis() + 60000);
        return message;
    }

    @Test
    public void pushedMessageIsKeptForItsAlarmUntilDeleted() {
        // the push client keeps its database on the shared storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        McsDatabase.insertMessage(context, message("g1", 7, "first"));
        // the same global id replaces the stored message
        McsDatabase.insertMessage(context, message("g1", 7, "second"));

        assertEquals("second", McsDatabase.queryMessage(context, 7).getTitle());
        // No message was stored under request code 8.
        assertNull(McsDatabase.queryMessage(context, 8));

        McsDatabase.deleteMessage(context, "g1");
        // Deleting by global id also removes the message from lookup by request code.
        assertNull(McsDatabase.queryMessage(context, 7));
    }

    @Test
    public void registerSwitchTurnedOffStaysOffThoughAnOlderClientTurnedItOn() {
        // The storage is mounted again here, as each test sets up its own environment.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // an older push client kept the switch in its own file
        DbStateUtil.writeFile(McsConstants.oldRegisterStoreKey, "{\"com.example.app\":true}", false);

        McsSettings.disableRegisterSwitch("com.example.app");

        assertFalse(McsSettings.isRegisterSwitchOn("com.example.app"));
    }
}
