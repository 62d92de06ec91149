/*
 * Checks the Bookmark screen with one saved bookmark, bus 60, which is written before each test
 * into the file the screen reads, after TwitterStandIn is started and a connected mobile network
 * is set. The tests cover posting a comment through the prompt, reversing the route and removing
 * the last bookmark.
 */
package com.mivedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @Before
    public void bookmarkBus60() throws Exception {
        Screens.twitter();
        Screens.network(true);
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("bookmark_bus.csv", Context.MODE_PRIVATE);
        // The file holds bus numbers, each followed by a comma, the form F1ActivityTest sees the
        // star write.
        out.write("60,".getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void commentThroughThePromptIsPostedWithTheAccountEmail() {
        // This account's name is what UserEmailFetcher returns, so it becomes the poster's name.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("commuter@example.com", "com.google"));
        Bookmark screen = Screens.open(Bookmark.class, R.id.home_btn_bookmark);
        assertTrue(Screens.shown((WebView) screen.findViewById(R.id.DetailedView)).contains("<b> Old Fort</b> to <b>University"));

        screen.findViewById(R.id.correct).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Comments - 60", shadowOf(prompt).getTitle().toString());
        ((EditText) shadowOf(prompt).getView()).setText("Always <b>on time</b>");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the work queued by the OK click finishes before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The typed HTML must come back escaped, tagged with the account name and the point total
        // after one post.
        assertTrue(HomeActivity.printRoute_Comments("60").contains("<b>commuter@example.com</b>(1P)Always &lt;b&gt;on time&lt;/b&gt;"));
        assertEquals(1, HomeActivity.points);
    }

    @Test
    public void reverseImageShowsTheRouteBackwards() {
        Bookmark screen = Screens.open(Bookmark.class, R.id.home_btn_bookmark);
        // One click shows the route from its far end.
        screen.findViewById(R.id.reverse).performClick();
        assertTrue(Screens.shown((WebView) screen.findViewById(R.id.DetailedView)).contains("<b> University</b> to <b>Old Fort"));
        screen.findViewById(R.id.reverse).performClick();
    }

    @Test
    public void starRemovesTheLastBookmarkAndSaysThereAreNone() {
        Bookmark screen = Screens.open(Bookmark.class, R.id.home_btn_bookmark);
        // The star removes bus 60, the only bookmark, so the view, the spinner and the static list
        // must all show that none are left.
        screen.findViewById(R.id.bookmark).performClick();

        assertTrue(Screens.shown((WebView) screen.findViewById(R.id.DetailedView)).contains("No bus numbers have been bookmarked yet"));
        assertEquals(View.GONE, screen.findViewById(R.id.SpinnerBookmark).getVisibility());
        assertEquals(0, Bookmark.bookmarks.size());
    }
}
