/*
 * Checks a bottom navigation view built from a four-item menu. Each tap reaches the selection
 * listener, and the tapped item becomes checked, with its tab view selected, only when the
 * listener returns true.
 */
package com.heytap.nearx.theme1.com.color.support.widget.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MenuItem;

import com.nearme.themespace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearNavigationViewTest {

    @Test
    public void tappingABottomTabChecksOnlyItWhenTheListenerTakesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NearNavigationView tabs = new NearNavigationView(activity);
        // The view makes one child per menu item, and the count check below expects four from this
        // menu.
        tabs.inflateMenu(R.menu.navegation_tab);
        final List<Integer> told = new ArrayList<>();
        // A one-element array lets the anonymous listener read a flag the test changes later,
        // since captured locals must be effectively final.
        final boolean[] accept = {true};
        tabs.setOnNavigationItemSelectedListener(new NearNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                told.add(item.getItemId());
                return accept[0];
            }
        });

        assertEquals(4, tabs.getChildCount());
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(2).performClick();

        // The taps went to tab one and then tab three, so both ids arrive in that order, and only
        // the later accepted tab stays checked.
        assertEquals(List.of(R.id.tab_1, R.id.tab_3), told);
        assertTrue(tabs.getMenu().findItem(R.id.tab_3).isChecked());
        assertFalse(tabs.getMenu().findItem(R.id.tab_1).isChecked());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // a tab the listener turns down stays unchecked; tapping the checked tab again tells the listener
        accept[0] = false;
        tabs.getChildAt(3).performClick();
        tabs.getChildAt(2).performClick();
        assertEquals(List.of(R.id.tab_1, R.id.tab_3, R.id.tab_4, R.id.tab_3), told);
        assertFalse(tabs.getMenu().findItem(R.id.tab_4).isChecked());
        // Refusing tab four and refusing the reselected tab three both leave the earlier check on
        // tab three.
        assertTrue(tabs.getMenu().findItem(R.id.tab_3).isChecked());
    }
}
