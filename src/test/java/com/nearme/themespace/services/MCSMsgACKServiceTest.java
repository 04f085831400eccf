package com.nearme.themespace.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.themespace.activities.BackgroundActivity;
import com.nearme.themespace.receiver.PushEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message is read into its target and text; a click on it before the user has accepted the
 * statement opens the statement screen, which carries the push on.
 */
@RunWith(RobolectricTestRunner.class)
public class MCSMsgACKServiceTest {

    private static PushEntity push(String content) {
        MessageEntity message = new MessageEntity();
        message.setGlobalId("g-1");
        message.setTitle("New theme");
        message.setContent(content);
        return PushEntity.fromMessageEntity(message);
    }

    @Test
    public void aPushIsReadIntoItsTargetAndOnlyThemeTargetsAreValid() {
        PushEntity entity = push("{\"action\":\"oaps://theme/detail/theme?id=10001\"}Aurora is here");
        assertTrue(entity.isActionValid());
        assertEquals("oaps://theme/detail/theme?id=10001", entity.getAction());
        assertEquals("Aurora is here", entity.getContent());

        assertFalse(push("{\"action\":\"oaps://market/detail?id=1\"}").isActionValid());
        assertEquals("oap://theme/home", push("Plain news").getAction());
    }

    @Test
    public void aClickBeforeTheStatementIsAcceptedOpensTheStatementScreenWithThePush() {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = new Intent(app, MCSMsgACKService.class)
                .putExtra("userOpType", 1)
                .putExtra("MCS.pushEntity", push("{\"action\":\"oaps://theme/detail/theme?id=10001\"}"));
        Robolectric.buildIntentService(MCSMsgACKService.class, click).create().handleIntent();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("key_business_type", -1));
        PushEntity carried = opened.getParcelableExtra("themeclientinner.extra.entity");
        assertEquals("oaps://theme/detail/theme?id=10001", carried.getAction());
    }
}
