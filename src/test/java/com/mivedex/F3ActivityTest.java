/*
 * Checks F3Activity, which lists the buses passing a chosen place as an HTML table whose bus links
 * call a JavaScript bridge, and the bridge's dialog, which shows a bus's stops.
 */
package com.mivedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class F3ActivityTest {

    @Test
    public void pickingAPlaceListsItsBusesEachCallingTheBridge() throws Exception {
        F3Activity screen = Screens.open(F3Activity.class, R.id.home_btn_f3);
        final WebView results = (WebView) screen.findViewById(R.id.DetailedLocationTemp);
        AutoCompleteTextView place = (AutoCompleteTextView) screen.findViewById(R.id.SpinnerLocation);
        // Places load off the main thread; the list is ready once it holds all 18.
        Screens.await(() -> place.getAdapter().getCount() == 18);

        place.setText("");
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Waits past any delayed load, then checks that an empty place never loaded the results
        // view.
        Thread.sleep(1200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(results).getLastLoadData());

        place.setText("Museum Corner");
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The closing table tag marks the whole table as written.
        Screens.await(() -> Screens.shown(results).contains("</table>"));

        String page = Screens.shown(results);
        assertTrue(page.contains("<tr><td><b>#</b></td><td><b>Bus No.</b></td>"));
        // Each row holds a running number, a link passing the bus and its stops as an ordered
        // list, and the first and last stops.
        assertTrue(page.contains("<tr><td>1</td><td><a onclick=\"showAndroidToast('12','<ol><li>Central Terminal</li>"
                + "<li>Market Square</li><li>Museum Corner</li><li>Stadium</li><li>Lakeview Circle</li></ol>')\"><u>12</u></a></td>"
                + "<td>Central Terminal<i> to </i>Lakeview Circle</td></tr>"));
        for (String bus : new String[] { "120", "340", "V-50", "CC-2" })
            assertTrue(bus, page.contains("showAndroidToast('" + bus + "','<ol>"));
        assertTrue(page.contains("<tr><td>5</td>"));
        // Row 5 exists and row 6 does not, so exactly five buses pass Museum Corner.
        assertFalse(page.contains("<tr><td>6</td>"));
    }

    @Test
    public void bridgeOpensADialogTitledWithTheBusShowingTheHtml() throws Exception {
        F3Activity screen = Screens.open(F3Activity.class, R.id.home_btn_f3);
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.DetailedLocationTemp)).getJavascriptInterface("MyBMTC");
        Method showToast = bridge.getClass().getMethod("showToast", String.class, String.class);
        assertTrue(showToast.isAnnotationPresent(JavascriptInterface.class));

        // The stop list carries '#', '%' and a non-ASCII letter; because Screens.shown cuts
        // loadData text at the first '#', this check passes only when the whole list reaches the
        // dialog's view.
        showToast.invoke(bridge, "60", "<ol><li>Old Fort</li><li>Gate #2, 50% Café</li><li>University</li></ol>");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("60", shadowOf(dialog).getTitle().toString());
        WebView html = (WebView) shadowOf(dialog).getView();
        assertTrue(Screens.shown(html).contains("<ol><li>Old Fort</li><li>Gate #2, 50% Café</li><li>University</li></ol>"));
    }
}
