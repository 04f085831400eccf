package com.nearme.themespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nearme.themespace.activities.FontDetailActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.model.ProductDetailsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links: OapsJumper opens the screen the link's path names. */
@RunWith(RobolectricTestRunner.class)
public class OapsJumperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent jump(String url) {
        assertTrue(url, OapsJumper.jump(app, url, null));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void detailLinkOpensTheDetailScreenOfItsTypeWithTheProductId() {
        Intent intent = jump("oaps://theme/detail?rtp=font&id=30001&t=Round%20Hand");
        assertEquals(FontDetailActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailsInfo info = intent.getParcelableExtra("product_info");
        assertEquals(30001L, info.masterId);
        assertEquals(4, info.appType);
        assertEquals("Round Hand", info.name);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void homeLinkOpensTheMainScreenOnItsModule() {
        Intent intent = jump("oaps://theme/home?m=20");
        assertEquals(ThemeMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("20", intent.getStringExtra("page_module_key"));
    }

    @Test
    public void webLinkOpensTheWebScreenAndEmptyLinkOpensNothing() {
        Intent intent = jump("https://store.example/notes");
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://store.example/notes", intent.getStringExtra("url"));

        assertFalse(OapsJumper.jump(app, "", null));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
