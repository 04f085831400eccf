/*
 * Opens each settings screen as a real activity under Robolectric, changes a switch, and checks
 * the stored value through PreferenceUtil and by reopening the screen from the same intent. Setup
 * sets the brand property, records consent and marks the statement as shown, so the screens open
 * with no statement in the way. Teardown clears the brand and statement state, which would
 * otherwise carry over to later tests. The open helper always drains the main looper after setup,
 * and the opened helper clears the recorded starts before a click, so each returned intent is that
 * click's own.
 */
package com.nearme.themespace.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;

import com.nearme.themespace.R;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.statement.StatementWebViewActivity;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/** The settings screens: each switch keeps its value when its screen opens again, and the code reading it sees it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {

    /**
     * Set in the setup method, so every test and helper uses the same application.
     */
    private Application app;

    @Before
    public void onTheMakersPhone() {
        ShadowSystemProperties.override("ro.product.brand", "OPPO");
        // Taken before the statement is marked, since marking needs a context.
        app = RuntimeEnvironment.getApplication();
        // the user has agreed to the statement at the start
        StatisticsUtil2.applyCtaStatus(true);
        StatementHelper.getInstance(app).markStatementShown(app);
    }

    /** The app caches the brand and the statement state for the sandbox: later tests start as found. */
    @After
    public void clearTheCachedBrandAndStatement() {
        ReflectionHelpers.setStaticField(StatusBarUtil.class, "brand", null);
        ReflectionHelpers.setField(StatementHelper.getInstance(app), "shownState", -1);
    }

    /**
     * Runs create, start and resume, then runs posted work so that preferences bound after setup
     * are in place before the caller looks them up.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent opened(Activity from, Preference preference) {
        // Without this, an earlier start could be returned in place of the one this click makes.
        shadowOf(app).clearNextStartedActivities();
        // The screen is passed because Preference.performClick needs the screen that holds the
        // preference.
        preference.performClick(((PreferenceActivity) from).getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the click started nothing, which makes the class-name check fail.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void switchesKeepTheirValueAndTheAppReadsIt() {
        SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        Intent next = opened(settings, settings.findPreference(app.getString(R.string.pref_key_message_and_recommendation)));
        assertEquals(MessageAndRecommendationSettingActivity.class.getName(), next.getComponent().getClassName());

        MessageAndRecommendationSettingActivity messages = open(MessageAndRecommendationSettingActivity.class, next);
        TwoStatePreference push = (TwoStatePreference) messages.findPreference("pref.is.receive.push.message");
        // The push switch starts checked on a fresh install.
        assertTrue(push.isChecked());
        push.performClick(messages.getPreferenceScreen());
        // The click writes the new value at once; no looper run is needed before reading it back.
        assertFalse(PreferenceUtil.isReceivePushMessage(app));
        // Reopening with the same intent builds a new screen, which must read the stored false and
        // not the default.
        messages = open(MessageAndRecommendationSettingActivity.class, next);
        assertFalse(((TwoStatePreference) messages.findPreference("pref.is.receive.push.message")).isChecked());

        next = opened(messages, messages.findPreference(app.getString(R.string.pref_key_recommendation_settings_jump)));
        PersonalizedRecommendationSettingActivity personal = open(PersonalizedRecommendationSettingActivity.class, next);
        String key = app.getString(R.string.pref_key_recommendation_settings_switch);
        ((TwoStatePreference) personal.findPreference(key)).performClick(personal.getPreferenceScreen());
        // turning it off asks first; "confirm" turns it off
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // this kit's negative button is button3
        ask.findViewById(android.R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the stored flag and the cached value read 0 after confirming, so code reading
        // either one sees the switch off.
        assertFalse(PreferenceUtil.isPersonalizedRecommendation(app));
        assertEquals(0, PreferenceUtil.getPersonalizedRecommendationCached());
        personal = open(PersonalizedRecommendationSettingActivity.class, next);
        assertFalse(((TwoStatePreference) personal.findPreference(key)).isChecked());
    }

    @Test
    public void labContactUsAndTheStatementShowAndTheDressingTabIsKept() {
        HeytabLabActivity lab = open(HeytabLabActivity.class, new Intent(app, HeytabLabActivity.class));
        // the header and its two entries
        assertEquals(3, lab.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.items).getAdapter().getItemCount());

        // the dressing screen keeps the tab it was opened on (fonts) when it is made again
        android.os.Bundle state = new android.os.Bundle();
        // Fonts are chosen by the intent's action, and the state saved from that screen holds the
        // chosen tab.
        Robolectric.buildActivity(SettingIndividuationActivity.class, new Intent("com.nearme.themespace.SET_FONT"))
                .setup().saveInstanceState(state);
        // The second screen gets no intent, so tab 2 can only come from the restored state.
        assertEquals(2, Robolectric.buildActivity(SettingIndividuationActivity.class).setup(state).get()
                .<androidx.viewpager.widget.ViewPager>findViewById(R.id.view_pager).getCurrentItem());

        ContactUsActivity contact = open(ContactUsActivity.class, new Intent(app, ContactUsActivity.class));
        // The contact screen's email entry must be present.
        assertNotNull(contact.findPreference(app.getString(R.string.pref_key_kf_email)));

        SettingActivity settings = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        // The statement entry is looked up by its literal key, not by a string resource.
        Intent statement = opened(settings, settings.findPreference("user_protocol"));
        assertEquals(StatementWebViewActivity.class.getName(), statement.getComponent().getClassName());
        // Opened so that the layout runs and gives real positions to the bar and the progress
        // line.
        StatementWebViewActivity page = open(StatementWebViewActivity.class, statement);
        // the page's loading line lies below the bar, where the page is padded for it (not under the bar)
        assertTrue(page.findViewById(R.id.abl).getBottom() <= page.findViewById(R.id.progress_bar).getTop());
    }
}
