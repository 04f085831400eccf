package com.customer.feedback.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.customer.feedback.sdk.util.NewReplyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackReplyCountTest {

    @Test
    public void replyCountSavedByTheQueryIsTheOneTheHelperReads() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("feedback_product_code", 2);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        // the reply query saves the count under the header's app code
        NewReplyUtil.saveCount(app, 3, HeaderInfoHelper.getAppCode(app));

        // FeedbackHelper asks the query service for the count under its own app code
        assertEquals(3, NewReplyUtil.getCount(app, FeedbackHelper.getAppCode(app)));
    }
}
