/*
 * Checks F6Activity, the location screen, with the device Geocoder replaced by NamedPlaceGeocoder
 * and locations pushed through Robolectric's LocationManager. Every fix lands at latitude 10,
 * longitude 20, where Central Terminal is the nearest stop. The tests cover naming the place and
 * its five nearest stops, the map link and the two failure notices. They also cover a stop
 * reminder that toasts and vibrates, and posting a spotted bus to the realtime view, including the
 * refusal of incomplete posts.
 */
package com.mivedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = F6ActivityTest.NamedPlaceGeocoder.class)
public class F6ActivityTest {

    /** The device's geocoder, answering every position with one sub-locality. */
    @Implements(Geocoder.class)
    public static class NamedPlaceGeocoder {
        /**
         * Static so each test can switch the answer; when it is false, the lookup returns no
         * addresses.
         */
        static boolean answers;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (!answers)
                return Collections.emptyList();
            Address address = new Address(Locale.US);
            address.setSubLocality("Fort Quarter");
            return Collections.singletonList(address);
        }
    }

    private Context app;

    @Before
    public void online() throws Exception {
        Screens.twitter();
        Screens.network(true);
        app = RuntimeEnvironment.getApplication();
        // Reset to true before each test because the static value would otherwise carry over from
        // a test that set it false.
        NamedPlaceGeocoder.answers = true;
    }

    @Test
    public void locationFixShowsTheSubLocalityAndFiveNearestStopsThenTheMap() throws Exception {
        F6Activity screen = Screens.open(F6Activity.class, R.id.home_btn_f6);
        fixAtCentralTerminal();

        String shown = Screens.shown((WebView) screen.findViewById(R.id.Current_Location));
        assertTrue(shown.contains("Fort Quarter"));
        // Exactly the five nearest stops are listed, numbered from the closest.
        assertTrue(shown.contains(" 1. Central Terminal<BR> 2. Railway Station<BR> 3. Market Square<BR> 4. Museum Corner<BR> 5. Riverside<BR>"));
        assertFalse(shown.contains("Green Park"));

        screen.findViewById(R.id.myMap).performClick();
        final WebView map = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.mapview);
        Screens.await(() -> shadowOf(map).getLastLoadedUrl() != null);
        // The map URL ends with the fix as "|latitude,longitude", here "|10.0,20.0".
        assertTrue(shadowOf(map).getLastLoadedUrl().endsWith("|10.0,20.0"));
    }

    @Test
    public void withoutNetworkTheLocationSaysItCannotConnect() {
        // Screens.network always leaves WIFI disconnected, so no network is connected and
        // isConnected returns false.
        Screens.network(false);
        F6Activity screen = Screens.open(F6Activity.class, R.id.home_btn_f6);
        assertTrue(Screens.shown((WebView) screen.findViewById(R.id.Current_Location)).contains("Unable to connect to the network"));
    }

    @Test
    public void fixThatTheGeocoderCannotNameSaysItCannotConnect() {
        // The fix still arrives, but the geocoder returns no address, which the screen reports
        // with the same notice as a missing network.
        NamedPlaceGeocoder.answers = false;
        F6Activity screen = Screens.open(F6Activity.class, R.id.home_btn_f6);
        fixAtCentralTerminal();
        assertTrue(Screens.shown((WebView) screen.findViewById(R.id.Current_Location)).contains("Unable to connect to the network"));
    }

    @Test
    public void reminderForANearbyStopShowsAVibratingToastUntilUnset() {
        F6Activity screen = Screens.open(F6Activity.class, R.id.home_btn_f6);
        screen.findViewById(R.id.myReminderUnset).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) reminder.findViewById(R.id.auto_location_reminder)).setText("Market Square");
        // Market Square, third nearest to the fix, becomes the reminder stop, so the next fix
        // counts as close to it.
        reminder.findViewById(R.id.button_location_reminder_set).performClick();
        fixAtCentralTerminal();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Market Square is closing by."));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // The set-reminder button clears the reminder to 0 and brings back the unset button.
        screen.findViewById(R.id.myReminderSet).performClick();
        assertEquals(0, HomeActivity.reminder);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.myReminderUnset).getVisibility());
    }

    @Test
    public void spottedBusIsPostedAndShownInTheRealtimeView() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("spotter@example.com", "com.google"));
        F6Activity screen = Screens.open(F6Activity.class, R.id.home_btn_f6);
        screen.findViewById(R.id.eye_spy).performClick();
        Dialog spotted = ShadowDialog.getLatestDialog();
        AutoCompleteTextView bus = (AutoCompleteTextView) spotted.findViewById(R.id.SpinnerBusSpot_1);
        bus.setText("12");
        // Picks bus 12 and then 88, so the spinners checked below must hold bus 88's stops and
        // directions after being filled for bus 12.
        bus.getOnItemClickListener().onItemClick(null, null, 0, 0);
        bus.setText("88");
        bus.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(3, ((Spinner) spotted.findViewById(R.id.SpinnerDirection)).getCount());
        // The stop spinner's first entry is <Select>, as the last test shows, so stop position 3
        // is the third real stop.
        assertEquals(6, ((Spinner) spotted.findViewById(R.id.SpinnerAt)).getCount());
        ((Spinner) spotted.findViewById(R.id.SpinnerAt)).setSelection(3);
        ((Spinner) spotted.findViewById(R.id.SpinnerDirection)).setSelection(2);
        spotted.findViewById(R.id.postSpotted).performClick();

        final WebView updates = (WebView) screen.findViewById(R.id.User_Updates);
        // The post names the bus, the stop at position 3 and the direction at position 2, under
        // the poster's account name and a running total of 2 points.
        Screens.await(() -> Screens.shown(updates).contains("<b>spotter@example.com</b>(2P)88 was spotted at Railway Station travelling towards North Depot"));
        assertEquals(2, HomeActivity.points);
    }

    @Test
    public void spottedPostWithoutAStopAsksForAllDetails() {
        F6Activity screen = Screens.open(F6Activity.class, R.id.home_btn_f6);
        screen.findViewById(R.id.eye_spy).performClick();
        Dialog spotted = ShadowDialog.getLatestDialog();
        spotted.findViewById(R.id.postSpotted).performClick();
        // With nothing chosen, the post is refused with a toast.
        assertEquals("Please select all details!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        AutoCompleteTextView bus = (AutoCompleteTextView) spotted.findViewById(R.id.SpinnerBusSpot_1);
        bus.setText("88");
        bus.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Picking a bus leaves the stop spinner on <Select>, so the post is still refused and no
        // points are given.
        assertEquals("<Select>", ((Spinner) spotted.findViewById(R.id.SpinnerAt)).getSelectedItem());
        spotted.findViewById(R.id.postSpotted).performClick();
        assertEquals("Please select all details!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, HomeActivity.points);
    }

    private void fixAtCentralTerminal() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(10.0);
        location.setLongitude(20.0);
        // The fix is stamped with the current time and run through the main looper so the screen's
        // listener receives it before the checks.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
