/*
 * Gives the screen tests their shared setup: starting TwitterStandIn, setting the device's
 * networks, opening a screen exactly as a home button would, waiting for worker threads through
 * the main looper, and reading back what a WebView was handed. Tests call twitter and network
 * before open, since screens such as F6Activity check the network as they open.
 */
package com.mivedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import twitterstub.TwitterStandIn;

/** Opens screens as the app joins them, and waits for their worker threads. */
final class Screens {

    private Screens() {
    }

    /** Starts the Twitter stand-in that the setting twitter4j.restBaseURL names. */
    static void twitter() throws Exception {
        TwitterStandIn.start();
    }

    /**
     * Gives the device a WIFI and a MOBILE network, named as a device names them (Robolectric's
     * default ones have no type name), with the mobile one connected or not.
     */
    static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // WIFI is always disconnected, so isConnected follows only the MOBILE flag.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", connected));
    }

    private static NetworkInfo networkInfo(int type, String name, boolean connected) {
        // The available flag is also set to connected, because isConnected needs a network that is
        // both connected and available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // getTypeName returns this field, which isConnected compares with "WIFI" and "MOBILE".
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Opens the home dashboard, clicks that button and creates the screen it starts. */
    static <T extends Activity> T open(Class<T> screen, int homeButton) {
        // setup runs the activity through create, start and resume with a visible window, so its
        // buttons can be clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(homeButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Building the screen from the started Intent gives it exactly what the home button sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass first runs pending main-looper work, such as results posted back from
            // worker threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the screen");
            // The short sleep lets worker threads progress between passes.
            Thread.sleep(50);
        }
    }

    /**
     * The HTML a WebView was last given, by loadData or loadDataWithBaseURL. loadData's text is a
     * data: URL, which a WebView reads only up to the first '#' (the start of a fragment).
     */
    static String shown(WebView view) {
        ShadowWebView web = shadowOf(view);
        ShadowWebView.LoadDataWithBaseURL withBase = web.getLastLoadDataWithBaseURL();
        ShadowWebView.LoadData data = web.getLastLoadData();
        // The two sources are joined by a newline; for loadData text "a#b" only "a" is kept, and
        // text without a '#' is kept whole.
        return (withBase == null ? "" : withBase.data) + "\n" + (data == null ? "" : data.data.split("#", -1)[0]);
    }
}
