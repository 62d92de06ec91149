/*
 * Checks that choosing the first suggestion for a typed bus number shows that bus's route and
 * transit type in the detail web view.
 */
package com.mivedex;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void pickingASuggestedBusShowsItsRoute() {
        SearchActivity screen = Screens.open(SearchActivity.class, R.id.home_btn_search);
        AutoCompleteTextView box = (AutoCompleteTextView) screen.findViewById(R.id.Autocomplete1);
        box.setText("AV-1");
        // Parent and view are null, so this passes only while the listener works from position 0
        // alone.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);

        String shown = Screens.shown((WebView) screen.findViewById(R.id.DetailedAll));
        assertTrue(shown.contains("<b> Central Terminal</b> to <b>Airport"));
        assertTrue(shown.contains("This Transit is a <b>Vayu Vajra"));
    }
}
