/*
 * Bridges page JavaScript to a native dialog. A WebView registers an instance under a script name,
 * and page script calling showToast gets an alert titled with the bus string. The body is the
 * second argument, rendered as HTML in its own WebView.
 */
package com.mivedex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class BMTCJS extends Object
{
	Context mContext;
	
	/* Instantiate the interface and set the context */
	BMTCJS(Context c) 
	{
		mContext = c;
	}

	public BMTCJS()
	{
	}
	
	/* Show a toast from the web page */
	@JavascriptInterface
	public void showToast(String bus, String toast) 
	{
		// The HTML body gets a fixed default font size of 16 and the same pale background that the
		// route pages use.
		WebView wv = new WebView(this.mContext);
	    wv.loadDataWithBaseURL("http://", toast, "text/html", "utf-8", null);
        wv.getSettings().setDefaultFontSize(16);
        wv.setBackgroundColor(Color.parseColor("#defeff"));
	    
		AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
		alertbox.setView(wv);
		alertbox.setTitle(bus);
		alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() 
		{
			// The button has no action of its own, so tapping it only closes the dialog.
			public void onClick(DialogInterface arg0, int arg1){}
		});
		alertbox.show();
	}
}
