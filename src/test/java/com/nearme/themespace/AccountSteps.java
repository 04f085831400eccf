package com.nearme.themespace;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.oppo.usercenter.standin.SignInActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The account steps of the jobs that need a signed-in user, on a started app: the account app
 * stand-in on the phone, a tap that asks for the account, and the account app's sign-in page that
 * this opens, confirmed.
 */
final class AccountSteps {

    static final Duration TIMEOUT = Duration.ofSeconds(20);

    private AccountSteps() {
    }

    /** Starts the app as a new user (the start puts the account app on the phone), and opens the Me tab. */
    static StartHarness launchToMe() throws Exception {
        StartHarness start = StartHarness.launch(TIMEOUT);
        start.step("我的", TIMEOUT);
        return start;
    }

    /** Signs in from the Me tab as the user does: favourites open the account app's sign-in page, confirmed; the Me tab comes back signed in. */
    static void signInFromMe(StartHarness start) throws Exception {
        start.step("我的收藏", TIMEOUT);
        start.step(SignInActivity.SIGN_IN, TIMEOUT);
    }

    /** Taps the Me tab's entry of the words, scrolled to. */
    static void stepInMe(StartHarness start, String words) throws Exception {
        scrollInMe(start, words);
        start.step(words, TIMEOUT);
    }

    /** Scrolls the Me tab's list to the entry of the words (the list lays out only the rows that show). */
    static void scrollInMe(StartHarness start, String words) {
        android.widget.ListView list = list(start.activity.getWindow().getDecorView());
        for (int row = 0; start.find(words) == null && row < list.getCount(); row++) {
            list.setSelection(row);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
    }

    /** The first list shown under the view. */
    static android.widget.ListView list(View view) {
        if (view instanceof android.widget.ListView && view.isShown()) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text; the screen the app asked the phone to open, or null. */
    static Intent tap(StartHarness start, String text) {
        View view = start.find(text);
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new IllegalStateException("nothing shows \"" + text + "\": " + start.texts());
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(start.activity).getNextStartedActivity();
    }

    /** The class of the activity the phone opens for the intent. */
    static String resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** Confirms the account app's sign-in page the intent opens, and waits for the app's requests. */
    static void signIn(StartHarness start, Intent page) throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, page).setup().get();
        click(signIn.getWindow().getDecorView(), SignInActivity.SIGN_IN);
        start.idleUntilLoaded(TIMEOUT);
    }

    private static boolean click(View view, String text) {
        if (view instanceof android.widget.Button && text.equals(((android.widget.Button) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
