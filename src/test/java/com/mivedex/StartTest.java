/*
 * Checks both ways out of the splash screen: left alone it starts HomeActivity, whose setup loads
 * the static bus tables read below; left by the user it finishes and starts nothing.
 */
package com.mivedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import java.util.Arrays;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToHomeWhichLoadsTheRawTables() throws Exception {
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final Intent[] next = new Intent[1];
        // Polls until the splash records a started activity; the one-slot array carries that
        // intent out of the lambda.
        Screens.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());

        // Built from the splash's own intent, as Android would.
        Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
        assertEquals(22, HomeActivity.row);
        assertEquals("12", HomeActivity.bus_database[0][0]);
        assertEquals("Lakeview Circle", HomeActivity.bus_database[0][16]);
        assertEquals(18, HomeActivity.source.size());
        assertEquals(Arrays.asList("Central Terminal", "10.000", "20.000"), HomeActivity.latlon.subList(0, 3));
    }

    @Test
    public void splashLeftByTheUserOpensNoHomeScreen() throws Exception {
        HomeActivity.source.clear(); // as at a cold start, so that the splash waits
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().pause().stop().get();
        Screens.await(() -> splash.isFinishing());
        // Extra wait so that a start scheduled after finishing would still be caught by the check
        // below.
        Thread.sleep(300);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
