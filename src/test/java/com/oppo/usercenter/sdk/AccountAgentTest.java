package com.oppo.usercenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.aidl.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountAgentTest {

    /** The user center's account table, as the phone's account app serves it. */
    public static class AccountProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"accountName", "authToken"});
            cursor.addRow(new Object[] {"lin", "token-1"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static List<UserEntity> request(Context context, boolean auto) {
        final List<UserEntity> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add((UserEntity) msg.obj);
            }
        };
        if (auto) {
            AccountAgent.reqAutoLogin(context, handler, "appcode");
        } else {
            AccountAgent.reqToken(context, handler, "appcode");
        }
        ShadowLooper.idleMainLooper();
        return answers;
    }

    @Test
    public void withoutTheUserCenterNobodyIsSignedInAndAutoLoginFails() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AccountAgent.hasServiceAPK(context));
        assertFalse(AccountAgent.isLogin(context, "appcode"));
        assertEquals("", AccountAgent.getToken(context, "appcode"));

        List<UserEntity> answers = request(context, true);
        assertEquals(1, answers.size());
        assertEquals(30001002, answers.get(0).getResult());
    }

    @Test
    public void theSignedInAccountComesFromTheUserCentersProvider() {
        Robolectric.buildContentProvider(AccountProvider.class).create("com.oppo.usercenter.provider.open");
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AccountAgent.isLogin(context, "appcode"));
        assertEquals("lin", AccountAgent.getUserName(context, "appcode"));

        List<UserEntity> answers = request(context, false);
        assertEquals(30001001, answers.get(0).getResult());
        assertEquals("token-1", answers.get(0).getAuthToken());
    }
}
