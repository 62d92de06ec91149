/*
 * Opens each home button's screen from a real dashboard click and checks the class that was
 * started, then checks a screen's header text against its manifest label.
 */
package com.mivedex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void eachHomeButtonOpensItsScreen() throws Exception {
        Screens.twitter();
        Screens.network(true);
        int[] buttons = { R.id.home_btn_f1, R.id.home_btn_f3, R.id.home_btn_f6, R.id.home_btn_bookmark, R.id.home_btn_search };
        // Kept in the same order as buttons, so index i pairs a button with the screen it must
        // open.
        Class<?>[] screens = { F1Activity.class, F3Activity.class, F6Activity.class, Bookmark.class, SearchActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            Activity screen = Screens.open(screens[i].asSubclass(Activity.class), buttons[i]);
            assertEquals(screens[i], screen.getClass());
        }
    }

    @Test
    public void featureScreenTitleShowsItsManifestLabel() {
        F3Activity screen = Screens.open(F3Activity.class, R.id.home_btn_f3);
        // The header text comes from the activity's label through setTitleFromActivityLabel.
        assertEquals("Buses at a Place", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
    }
}
