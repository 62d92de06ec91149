/*
 * Drives F1Activity, the bus-route screen, after opening it from its home button with
 * TwitterStandIn started and a connected network. The tests cover the bus spinner and reversed
 * routes, the two galleries that filter the bus list, the bookmark star and its file, and posting
 * comments with their points and escaping. They also cover the JavaScript bridge that shows a
 * bus's comments. The helpers wait on the main looper because the screen loads comments on worker
 * threads.
 */
package com.mivedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class F1ActivityTest {

    private F1Activity screen;
    private Spinner buses;
    private WebView route;

    @Before
    public void open() throws Exception {
        Screens.twitter();
        Screens.network(true);
        screen = Screens.open(F1Activity.class, R.id.home_btn_f1);
        buses = (Spinner) screen.findViewById(R.id.SpinnerBusNo);
        route = (WebView) screen.findViewById(R.id.DetailedView);
    }

    @Test
    public void listsEveryTypedBusShowsTheFirstRouteAndReverses() {
        // With no gallery filter the spinner lists all 22 buses, and the route view starts on the
        // first one.
        assertEquals(22, buses.getCount());
        assertTrue(Screens.shown(route).contains("This bus services from<b> Central Terminal</b> to <b>Lakeview Circle"));

        screen.findViewById(R.id.reverse).performClick();
        assertTrue(Screens.shown(route).contains("This bus services from<b> Lakeview Circle</b> to <b>Central Terminal"));
        // A second reverse click restores the original direction, so reversing toggles.
        screen.findViewById(R.id.reverse).performClick();
        assertTrue(Screens.shown(route).contains("This bus services from<b> Central Terminal</b> to <b>Lakeview Circle"));

        buses.setSelection(3);
        // Calls the listener directly so the route for position 3 is shown without waiting for the
        // spinner to report the change.
        buses.getOnItemSelectedListener().onItemSelected(buses, null, 3, 3);
        assertTrue(Screens.shown(route).contains("<b> Harbour Road</b> to <b>North Depot"));
    }

    @Test
    public void pickingAGalleryItemListsThatCategoryOnly() {
        GalleryExtended types = (GalleryExtended) screen.findViewById(R.id.gallery);
        GalleryExtended ranges = (GalleryExtended) screen.findViewById(R.id.gallery_detailed);

        // Type position 2 keeps only its two buses and shows the first one's route.
        types.getOnItemSelectedListener().onItemSelected(types, null, 2, 2);
        assertEquals(Arrays.asList("V-50", "P-22"), items());
        assertTrue(Screens.shown(route).contains("<b>V-50</b>"));

        // A number-range pick replaces the list with that range's buses only.
        ranges.getOnItemSelectedListener().onItemSelected(ranges, null, 2, 2);
        assertEquals(Arrays.asList("30"), items());

        // Type position 0 swaps the strips: the type gallery hides and the range gallery appears.
        types.getOnItemSelectedListener().onItemSelected(types, null, 0, 0);
        assertEquals(View.GONE, types.getVisibility());
        assertEquals(View.VISIBLE, ranges.getVisibility());
    }

    @Test
    public void starTogglesTheBookmark() throws Exception {
        ImageView star = (ImageView) screen.findViewById(R.id.bookmark);
        File file = new File(screen.getFilesDir(), "bookmark_bus.csv");

        star.performClick();
        // The first click saves bus 12, the screen's first bus, with its trailing comma; the
        // second click empties the file and restores the plain star.
        assertEquals("12,", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(R.drawable.star_bookmark_selected, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        assertEquals("", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(R.drawable.star_bookmark, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void commentsArePostedForTheBusAndReadBackNewestFirst() throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(new Account("rider@example.com", "com.google"));
        // F1Activity keeps the e-mail in a static field, so it is cleared here to make the screen
        // ask AccountManager again.
        F1Activity.email = "";

        Dialog dialog = openComments();
        WebView comments = (WebView) dialog.findViewById(R.id.commentsview);
        post(dialog, "Bus was late");
        post(dialog, "Crowded today");
        String shown = Screens.shown(comments);
        assertTrue(shown.contains("<b>rider@example.com</b>(1P)Bus was late"));
        // Newest first: the second post, with its running total of 2 points, appears above the
        // first.
        assertTrue(shown.indexOf("(2P)Crowded today") < shown.indexOf("(1P)Bus was late"));
        assertEquals(2, HomeActivity.points);
        // The total is also saved as plain decimal text in the BMTC_Points file.
        assertEquals("2", new String(Files.readAllBytes(new File(screen.getFilesDir(), "BMTC_Points").toPath()), "UTF-8"));

        post(dialog, "<i>Packed</i> & slow");
        // Markup and ampersands in a post are shown escaped rather than rendered.
        assertTrue(Screens.shown(comments).contains("(3P)&lt;i&gt;Packed&lt;/i&gt; &amp; slow"));

        buses.setSelection(1);
        WebView other = (WebView) openComments().findViewById(R.id.commentsview);
        // Comments belong to one bus, so the bus at position 1 shows the empty notice and none of
        // bus 12's posts.
        assertTrue(Screens.shown(other).contains("No user comments are posted for this bus number/route yet!"));
        assertFalse(Screens.shown(other).contains("Bus was late"));
    }

    @Test
    public void pageBridgeShowsTheBusCommentsInTheRouteView() throws Exception {
        // The route view exposes a JavaScript object named Android, whose annotated showToast
        // takes a bus number and loads that bus's comments into the route view asynchronously.
        Object bridge = shadowOf(route).getJavascriptInterface("Android");
        Method showToast = bridge.getClass().getMethod("showToast", String.class);
        assertTrue(showToast.isAnnotationPresent(JavascriptInterface.class));
        showToast.invoke(bridge, "30");
        Screens.await(() -> Screens.shown(route).contains("User Comments"));
    }

    /**
     * Opens the comment dialog with the correct button and waits until its view shows the comments
     * header.
     */
    private Dialog openComments() throws Exception {
        screen.findViewById(R.id.correct).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final WebView comments = (WebView) dialog.findViewById(R.id.commentsview);
        Screens.await(() -> Screens.shown(comments).contains("User Comments"));
        return dialog;
    }

    private void post(Dialog dialog, final String text) throws Exception {
        final WebView comments = (WebView) dialog.findViewById(R.id.commentsview);
        ((EditText) dialog.findViewById(R.id.postText)).setText(text);
        dialog.findViewById(R.id.update).performClick();
        // Waits for the escaped form, since the comment view shows posts HTML-escaped.
        Screens.await(() -> Screens.shown(comments).contains(TextUtils.htmlEncode(text)));
    }

    private List<String> items() {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < buses.getCount(); i++)
            items.add(buses.getItemAtPosition(i).toString());
        return items;
    }
}
