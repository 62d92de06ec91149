/*
 * Serves as the shared parent of the app's screens, giving each a way to copy its title into a
 * header TextView, a network check that screens can call before going online, and the click
 * handler that the home dashboard's buttons name in their layout. The handler picks a screen class
 * from the clicked view's id and starts it with an explicit Intent.
 */
package com.mivedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

/**
 * The base of every screen: the title text, the network check and the home dashboard's buttons.
 */
public abstract class DashboardActivity extends Activity {

	/**
	 * Sets the TextView with that id to the activity's title, which is its manifest label.
	 */
	public void setTitleFromActivityLabel(int textViewId) {
		TextView title = (TextView) findViewById(textViewId);
		// findViewById returns null when the current layout has no view with that id, so a screen
		// without a header is left untouched.
		if (title != null)
			title.setText(getTitle());
	}

	/**
	 * The android:onClick handler of activity_home's buttons: each one opens its screen.
	 */
	public void onClickFeature(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.home_btn_f1:
			screen = F1Activity.class;
			break;
		case R.id.home_btn_f3:
			screen = F3Activity.class;
			break;
		case R.id.home_btn_f6:
			screen = F6Activity.class;
			break;
		case R.id.home_btn_bookmark:
			screen = Bookmark.class;
			break;
		case R.id.home_btn_search:
			screen = SearchActivity.class;
			break;
		default:
			// Clicks from views with any other id start nothing.
			return;
		}
		startActivity(new Intent(this, screen));
	}

	/**
	 * This returns true if any WIFI or MOBILE network is both connected and available. It returns
	 * false when there is no ConnectivityManager.
	 */
	public boolean isConnected() {
		boolean connected=false;
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null)
        	return connected;
        else
        {
              final NetworkInfo[] netInfo = cm.getAllNetworkInfo();
              for (NetworkInfo ni : netInfo) {
                    // The loop ends at the first network that passes, and type names match in any
                    // letter case.
                    if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
                              && ni.isConnected() && ni.isAvailable())
                          return connected=true;
              }
             }
        
        return connected;
   }
}
