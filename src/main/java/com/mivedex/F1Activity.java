/*
 * Shows one bus route at a time in a WebView and lets the user narrow the bus list, flip the route
 * direction, bookmark a bus and read or post comments about it. The two galleries act as filter
 * menus: each selection rebuilds the spinner's adapter from the rows of HomeActivity.bus_database,
 * selects the first bus and renders its route HTML. Bookmarks live in the static bookmarks list
 * and are mirrored to a private file on every change, and a points counter is kept in another
 * private file and copied into HomeActivity.points. HomeActivity.reverse records which direction
 * is on screen, so the spinner, the reverse button and the route loader must keep it in step.
 */
package com.mivedex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class F1Activity extends DashboardActivity{
	/**
	 * Running counters for read_bookmark; col is the index at which the next token read from the
	 * file is inserted into bookmarks.
	 */
	int row = 0, col = 0;
	/**
	 * Static, so every instance of this activity shares one bookmark list; read_bookmark refills
	 * it from the file in onCreate, and every add or remove is written straight back.
	 */
	static ArrayList<String> bookmarks = new ArrayList<String>();
	private ArrayAdapter<CharSequence> busnos;
	 WebView DetailedView,CommentsView;
	 private Spinner SpinnerBusNumbers;
	 ImageView correct;
	 ImageView imgview, bookmark;
	 ProgressDialog progressDialog;
	 /**
	  * Assembled by the post button's handler and read later by a UI-thread runnable, so the
	  * runnable sends whatever the field holds at the moment it runs.
	  */
	 String tweet_input = "";
	 EditText input;
	 static ArrayList<String> latlon = new ArrayList<String>();
	 InterstitialAd interstitial;
	 /**
	  * Kept static so the account lookup in the comments handler runs only while the value is
	  * still null or empty; once filled it is reused for later dialogs and instances.
	  */
	 static String email = new String("");
	/**
	 * Shows the interstitial loaded in onCreate when the activity leaves the screen, then requests
	 * a fresh ad so one is pending for the next stop, all before handing off to the superclass.
	 */
	@Override
	protected void onStop(){
		interstitial.show();
		interstitial.loadAd(new AdRequest.Builder().build());
		super.onStop();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Hides the status bar for this screen; it must run before setContentView so the window is
		// laid out without it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_f1);
		
		setTitleFromActivityLabel (R.id.title_text);
		// Created and loaded here so that onStop has an ad to show; onStop relies on this field
		// being non-null.
		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		// Load ads into Interstitial Ads
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		
        //Detailed View
        final GalleryExtended gallery = (GalleryExtended) findViewById(R.id.gallery);
        // Selection 1 is the first real filter entry, because position 0 in both galleries is
        // reserved for switching to the other gallery.
        gallery.setAdapter(new ImageAdapter(this));
    	
        // set the default selected item of the Gallery
        gallery.setSelection(1);
        // Both galleries start hidden; their listeners swap which one is visible when position 0
        // is chosen.
        gallery.setVisibility(View.GONE);
        
        final GalleryExtended gallery_det = (GalleryExtended) findViewById(R.id.gallery_detailed);
        gallery_det.setAdapter(new ImageAdapter_Ordinary(this));
        gallery_det.setVisibility(View.GONE);
        input = new EditText(this);
        SpinnerBusNumbers = (Spinner) findViewById(R.id.SpinnerBusNo);
        
        DetailedView = (WebView) findViewById (R.id.DetailedView); 
        WebSettings webSettings = DetailedView.getSettings();
        webSettings.setDefaultFontSize(16);
        DetailedView.setBackgroundColor(Color.parseColor("#defeff"));
        webSettings.setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // Android, so a route page can call Android.showToast(busNumber).
        DetailedView.addJavascriptInterface(this, "Android");
        
        AdView emptyAdView = new AdView(this);
        InterstitialAd unusedInterstitial = new InterstitialAd(this);
        unusedInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		AdView adView1 = (AdView) findViewById(R.id.adView1);
		adView1.addView(emptyAdView);

		// The banner that actually carries an ad is built in code and nested inside the layout's
		// AdView container.
		AdView adView = new AdView(this);
		// Insert the Ad Unit ID
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		adView.setAdSize(AdSize.BANNER);
		
		AdView layout = (AdView) findViewById(R.id.adViewF1Activity);
		layout.addView(adView);
		
		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest.Builder().build());
		
		imgview = (ImageView) findViewById(R.id.reverse);
		correct = (ImageView) findViewById(R.id.correct);
		bookmark = (ImageView) findViewById(R.id.bookmark);
		
		// The spinner's list is filled and refilled through this adapter, so clearing and adding
		// to busnos directly changes what the spinner offers.
		busnos = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		busnos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SpinnerBusNumbers.setAdapter(busnos);
		
		busnos.clear();
		int i=0;
 		for(i=0;i<HomeActivity.bus_database.length;i++)
 		{
 		 // Column 11 of a row holds its filter label and column 0 its bus number; only rows with a
 		 // non-empty label are listed, so the first list holds every bus that belongs to some
 		 // filter group.
 		 if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
 			{
 			busnos.add(HomeActivity.bus_database[i][0]);
 			}
   	                        }
		// Passing true animates the change, and the first entry's route is then rendered directly
		// instead of waiting for the spinner listener.
		SpinnerBusNumbers.setSelection(0,true);
		loadRouteView(HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()));
		// Loads the saved bookmarks before any listener runs, since the star icon is chosen by
		// check_presence against this list.
		read_bookmark();
		
		if(true)
        {
           	// Filters by number range: entry 1 keeps rows labelled "1-25", entry 2 "26-50" and so
           	// on up to entry 15 with "500-600"; the comparison is an exact string match, so a row
           	// labelled "1 - 25" would fall into no group.
           	gallery_det.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                    
                    // Position 0 works as a "switch menu" entry: it hides this gallery and shows
                    // the category gallery preselected on its first real entry, which fires that
                    // gallery's listener and refills the list.
                    if(position==0)
                    {
                    	gallery_det.setVisibility(View.GONE);
                    	gallery.setVisibility(View.VISIBLE);
                    	gallery.setSelection(1);
                    	
                    }
                    else
                    {
                	// Each branch empties the adapter first, so the spinner only ever holds the
                	// buses of the chosen group and never piles up matches from earlier
                	// selections.
                	if(position==1)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				// For example, a row whose column 0 is "12" and column 11 is
                 				// "1-25" is listed under entry 1 and nowhere else.
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("1-25")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                	else if(position==2)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("26-50")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}	
                	else if(position==3)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("51-75")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}	
                	else if(position==4)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("76-100")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}	
                    else if(position==5)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("101-150")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}	
                    else if(position==6)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("151-200")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==7)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("201-225")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==8)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("226-250")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==9)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("251-275")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==10)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("276-300")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==11)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("301-325")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==12)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("326-350")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==13)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("351-375")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==14)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("376-500")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==15)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("500-600")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
    
                	// After a refill, the first bus of the new list is selected and its forward
                	// route is drawn, so the view never keeps showing a bus that left the list.
                	SpinnerBusNumbers.setSelection(0,true);
                    loadRouteView(HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()));
                    }
                    // Resets the star to the empty icon, then fills it only if the selected bus is
                    // already in bookmarks, so the icon always matches the list for the current
                    // bus.
                    if(SpinnerBusNumbers.getSelectedItem()!=null)
                    {
                    bookmark.setImageResource(R.drawable.star_bookmark);
                	if(check_presence(SpinnerBusNumbers.getSelectedItem().toString()))
                	bookmark.setImageResource(R.drawable.star_bookmark_selected);
                	}
                 }

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
            });
        }
		 
        if(true){
        	 // Filters by service category; some entries merge several labels, for example entry 2
        	 // keeps rows labelled "Pushpak" or "Volvo" and entry 6 keeps "Big Circle", "Big
        	 // Connect" or "Big 10".
        	 gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                    
                	// Position 0 clears the bus list and switches over to the number-range
                	// gallery, preselecting its entry 1 ("1-25"), whose listener then refills the
                	// list.
                	if(position==0)
                    {
                	busnos.clear();
                    	gallery.setVisibility(View.GONE);
                    	gallery_det.setVisibility(View.VISIBLE);
                    	gallery_det.setSelection(1);
                    	
                    }
                	
                    else
                    {
                	if(position==1)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("Vayu Vajra")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                	else if(position==2)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				// A row is added when its label equals either name exactly; case
                 				// matters, so "volvo" would not match.
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("Pushpak")==0||HomeActivity.bus_database[i][11].toString().compareTo("Volvo")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                	else if(position==3)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("Janapriya vahini")==0||HomeActivity.bus_database[i][11].toString().compareTo("Chikka Circle")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}	
                	else if(position==4)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("Atal Sarige")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==5)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("Mofussil")==0||HomeActivity.bus_database[i][11].toString().compareTo("Trunk Route")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    else if(position==6)
                	{
                		busnos.clear();
                		int i=0;
                 		for(i=0;i<HomeActivity.bus_database.length;i++)
                 		{
                 			if(HomeActivity.bus_database[i][11]!=null&&HomeActivity.bus_database[i][11].compareTo("")!=0)
                 			{
                 				if(HomeActivity.bus_database[i][11].toString().compareTo("Big Circle")==0||HomeActivity.bus_database[i][11].toString().compareTo("Big Connect")==0||HomeActivity.bus_database[i][11].toString().compareTo("Big 10")==0)
                 				busnos.add(HomeActivity.bus_database[i][0]);
                 			}
                   	                   		}
                	}
                    
                    // Same step as in the range gallery: pick the first bus of the new list and
                    // draw its forward route.
                    SpinnerBusNumbers.setSelection(0,true);
                    loadRouteView(HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()));
                    }
                    // Refreshes the bookmark star for whatever bus is now selected, using the same
                    // empty-then-fill order as the range gallery.
                    if(SpinnerBusNumbers.getSelectedItem()!=null)
                    {
					bookmark.setImageResource(R.drawable.star_bookmark);
                	if(check_presence(SpinnerBusNumbers.getSelectedItem().toString()))
                	bookmark.setImageResource(R.drawable.star_bookmark_selected);
                	}
                }

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
            });
        }
        
        
        	// Any change of bus shows that bus's forward route, so the direction flag is reset to
        	// forward to keep the reverse button in step.
        	SpinnerBusNumbers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                	                 	
                	// The route is drawn before HomeActivity.reverse is set to 0, and both always
                	// happen together here, so the next tap on the reverse button shows the
                	// reverse route.
                	loadRouteView(HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()));
                	HomeActivity.reverse = 0;
                	if(SpinnerBusNumbers.getSelectedItem()!=null)
                    {
					bookmark.setImageResource(R.drawable.star_bookmark);
                	if(check_presence(SpinnerBusNumbers.getSelectedItem().toString()))
                	bookmark.setImageResource(R.drawable.star_bookmark_selected);
                	}
                 }

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					// Redraws the forward route of whatever item is still selected, and does
					// nothing when the list is empty.
					if(SpinnerBusNumbers.getSelectedItem()!=null)
               	 loadRouteView(HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()));
                   
				}
            });
        	
        	// Flips between the forward route (reverse == 0) and the reverse route (reverse == 1);
        	// each branch draws first and then stores the new direction, so two taps bring back
        	// the forward route.
        	imgview.setOnClickListener(new View.OnClickListener() {
       		 
			    @Override
			    public void onClick(View v) {
			    	// Toggle between the forward and the reverse route
			    	if(HomeActivity.reverse==0)	
			    	{
			    		loadRouteView(HomeActivity.printReverseRoute(SpinnerBusNumbers.getSelectedItem().toString()));
			    		HomeActivity.reverse = 1;
			    	} 
			    	else
			    	{
			    		loadRouteView(HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()));
			    		HomeActivity.reverse = 0;
			    	}
			        			    																
			    }

			   });
        	
                	// Opens a dialog with the comments for the selected bus and a box for posting
                	// a new comment that is tagged with the user's account and points.
                	correct.setOnClickListener(new View.OnClickListener() {
                		 
      			    @Override
      			    public void onClick(View v) {
      			    	try{
      			    		// The account is looked up only when nothing is cached yet; any
      			    		// failure leaves an empty string, so a post then shows an empty bold
      			    		// name rather than stopping the dialog.
      			    		if(email==null||email.compareTo("")==0)
      			    		{  
      			    	    	email = UserEmailFetcher.getEmail(F1Activity.this);
      			    		}
      			    	}
      			    	catch(Exception e1)
      			    	{
      			    		email = "";
      			    	}
      			        // A new dialog, progress dialog and post-button listener are built on
      			        // every tap; nothing is reused from a previous tap except the cached email
      			        // and tweet_input.
      			        Dialog dialog = new Dialog(F1Activity.this);
      									dialog.setContentView(R.layout.dialog_layout);
      									dialog.setTitle("Comments for "+SpinnerBusNumbers.getSelectedItem().toString());
      									dialog.setCancelable(true);
      									final WebView text = (WebView)dialog.findViewById(R.id.commentsview);
      									WebSettings webSettings = text.getSettings();
                                        webSettings.setDefaultFontSize(16);
                                        text.setBackgroundColor(Color.parseColor("#defeff"));
      									Button postButton = (Button)dialog.findViewById(R.id.update);
      									// This is the dialog's postText view, not the EditText
      									// held in the input field of the class; the local name
      									// hides that field inside this handler.
      									final TextView input = (TextView)dialog.findViewById(R.id.postText);
      									progressDialog = new ProgressDialog(F1Activity.this);
       	                      	 		progressDialog.setProgress(10);
                      	              progressDialog.setMax(100);
                      	              progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                      	            progressDialog.setMessage("Reading... Please Wait!");
                                 	progressDialog.show();
                                 	// Shows a placeholder at once, so the dialog is never blank
                                 	// while the comments are being fetched.
                                 	text.loadDataWithBaseURL( "http://", "Loading..", "text/html", "utf-8", null);
                                 	    	
                                 	    	 // Waits 1000 ms off the UI thread, then hands the
                                 	    	 // WebView update to the UI thread, because WebView
                                 	    	 // methods must be called on the thread that created
                                 	    	 // the view.
                                 	    	 new Thread() {
                              	                  @Override
                              	                  public void run() {
                              	                      try{
                              	                         sleep(1000);
                              	                      }catch(Exception e){
                              	                          Log.e("tag",e.getMessage());
                              	                      }

                              	                      // load the comments, then dismiss the progressbar
                              	                      runOnUiThread(new Runnable() {
                              	                          @Override
                              	                          public void run() {
                              	                        	  // The comments HTML comes from
                              	                        	  // HomeActivity.printRoute_Comments for the bus
                              	                        	  // selected when the runnable runs, which may differ
                              	                        	  // from the bus in the dialog title if the selection
                              	                        	  // changed meanwhile.
                              	                        	  text.loadDataWithBaseURL( "http://", HomeActivity.printRoute_Comments(SpinnerBusNumbers.getSelectedItem().toString()), "text/html", "utf-8", null);
                              	                          }
                              	                      });

                              	                          // These calls come right after runOnUiThread is
                              	                          // queued, so the progress dialog is dismissed
                              	                          // without waiting for the comments to finish
                              	                          // loading.
                              	                          progressDialog.setProgress(100);
                              	                  progressDialog.dismiss();
                              	                  }
                              	               }.start();

          			    		// Posting is ignored while the text box is empty, so a tap with no
          			    		// text sends nothing and awards no points.
          			    		postButton.setOnClickListener(new View.OnClickListener(){
          			    			 
          			    		    @Override
          			    		    public void onClick(View v) {
          			    		    	if(input.getText()!=null && input.getText().length()>0)
          			    		    	{ 
      			    		    		 // A point is added only when isConnected() reports a
      			    		    		 // connection; increment_points also updates
      			    		    		 // HomeActivity.points, so the tag built next already
      			    		    		 // carries the new total.
      			    		    		 if(isConnected())
      			    		    			increment_points(1);
      			    		    		
          			    		    		 tweet_input = SpinnerBusNumbers.getSelectedItem().toString().concat(":").concat("<b>"+email+"</b>").concat("("+HomeActivity.points+"P)").concat(TextUtils.htmlEncode(input.getText().toString()));
                                              final TwitterUpdate tweet=new TwitterUpdate();
                                              // The box is cleared right away; the message to send
                                              // is already held in tweet_input.
                                              input.setText("");
          			    		    			progressDialog.setMessage("Posting... Please Wait!");
                                          	progressDialog.show();
                                           	 // Waits 2000 ms, then on the UI thread sends the
                                           	 // message and reloads the comments, so the new post
                                           	 // can appear in the same dialog.
                                           	 new Thread() {
                                        	                  @Override
                                        	                  public void run() {
                                        	                      try{
                                        	                         sleep(2000);
                                        	                      }catch(Exception e){
                                        	                          Log.e("tag",e.getMessage());
                                        	                      }

                                        	                      // post the comment and reload, then dismiss the progressbar
                                        	                      runOnUiThread(new Runnable() {
                                        	                          @Override
                                        	                          public void run() {
                                        	                        	  // Sending and reloading happen in this order inside
                                        	                        	  // one runnable, so the reload starts only after
                                        	                        	  // sendToTwitter has returned.
                                        	                        	  tweet.sendToTwitter(tweet_input);
                                        	                        	  text.loadDataWithBaseURL( "http://", HomeActivity.printRoute_Comments(SpinnerBusNumbers.getSelectedItem().toString()), "text/html", "utf-8", null);
                                        	                        	  
                                        	                          }
                                        	                      });

                                        	                          progressDialog.setProgress(100);
                                        	                  progressDialog.dismiss();
                                        	                  }
                                        	               }.start();
          			    		    	}
          			    		    }   		    
          			    		    
          			    		});
          			    		
          			            
          			    		dialog.show();
      			    	
      			    																
      			    }

      			   });
                	
                	// The star button toggles the bookmark for the selected bus; it does nothing
                	// when the list is empty.
                	bookmark.setOnClickListener(new View.OnClickListener() {
                		 
      			    @Override
      			    public void onClick(View v) {
      			    	
      			    																if(SpinnerBusNumbers.getSelectedItem()!=null)
      			    																	{
      			    																// The presence check here is what keeps duplicates
      			    																// out of bookmarks, since append_bookmark itself
      			    																// adds without checking.
      			    																if(check_presence(SpinnerBusNumbers.getSelectedItem().toString()))
      			    																{
      			    																	delete_bookmark(SpinnerBusNumbers.getSelectedItem().toString());
      			    																	bookmark.setImageResource(R.drawable.star_bookmark);
      			    																}
                                                           else
                                                            {
      			    																	append_bookmark(SpinnerBusNumbers.getSelectedItem().toString());
      			    																	bookmark.setImageResource(R.drawable.star_bookmark_selected);
                                                            }
      			    																	}
      			    																
      			    }

      			   });
        	
        
	}
	
	/**
	 * Every route drawing goes through here; JavaScript is switched back on each time because
	 * showToast turns it off when it puts comments into the same WebView.
	 */
	private void loadRouteView(String html)
	{
		DetailedView.getSettings().setJavaScriptEnabled(true);
		DetailedView.loadDataWithBaseURL( "http://", html, "text/html", "utf-8", null);
	}
	
	/**
	 * Writes the whole bookmark list, replacing the file, as one line of comma-terminated entries;
	 * for example ["500", "G-3"] is written as "500,G-3,".
	 */
	public void write_bookmark()
    {
     try {
     String bus = "";
         FileOutputStream fos = openFileOutput("bookmark_bus.csv", Context.MODE_PRIVATE);
         OutputStreamWriter osw = new OutputStreamWriter( fos );
         int i = 0;
         for(i=0;i<bookmarks.size();i++)
         {	
        	// Each entry gets its own trailing comma; read_bookmark's tokenizer skips the empty
        	// piece after the last comma, so the format reads back to the same list.
        	bus=bus.concat(bookmarks.get(i)).concat(",");
         }
         
         // Write errors are only printed, so a failed save leaves the in-memory list changed but
         // the file unchanged until the next successful write.
         osw.write( bus );
         osw.flush();
         osw.close();
            } catch ( IOException e ) {
                        e.printStackTrace();
                    }
     
     
     }
     
     /**
      * Adds to the shared list and saves at once, so the file and the list agree after each call.
      */
     public void append_bookmark(String bus)
     {
      bookmarks.add(bus);
      write_bookmark();
     }
     
     /**
      * Linear search with exact, case-sensitive string equality; an empty list returns false.
      */
     public boolean check_presence(String bus)
     {
      int i = 0;
      boolean found = false;
      for(i=0;i<bookmarks.size();i++)
         {
      			 // compareTo returns 0 only for equal strings, so "500" and "500A" are different
      			 // bookmarks.
      			 if(bookmarks.get(i).compareTo(bus)==0)
      				{found = true;
      				break;}
         }
      return found;
     }
     
     /**
      * List.remove(Object) drops only the first equal entry and does nothing when the bus is
      * absent; the file is rewritten either way.
      */
     public void delete_bookmark(String bus)
     {
         bookmarks.remove(bus);
         write_bookmark();
     }
     
     /**
      * Rebuilds the shared list from the file, splitting every line on commas; for example the
      * file "500,G-3," yields the tokens "500" and "G-3" at indexes 0 and 1.
      */
     public void read_bookmark() 
     {
      row = 0; col = 0;
         	
      try{
      	// The list is emptied before the file is opened, so a missing or unreadable file leaves an
      	// empty bookmark list rather than stale entries.
      	bookmarks.clear();
         FileInputStream fis = openFileInput("bookmark_bus.csv");
         InputStreamReader in = new InputStreamReader( fis );
           BufferedReader br = new BufferedReader( in );
    	  String heading = "";
          String line = "";
          col = 0;
          while(( line = br.readLine() ) != null )
          {
    	  // StringTokenizer never returns empty tokens, so repeated or trailing commas add no
    	  // blank bookmarks.
    	  StringTokenizer st = new StringTokenizer(line,",");  
    	  while (st.hasMoreTokens())
    	   { heading = st.nextToken().toString();
    	   if(heading!=null)
    	    {
        	   // col counts every token across all lines, so with an empty starting list each
        	   // insert lands at the end and file order is kept.
        	   bookmarks.add(col, heading);
        	}
    	   		col++;
    	   }
          }
          br.close();
         
    }
        catch(Exception e){
           System.out.println(e);
    }
   }
     
/**
 * Called from page script through the Android interface name; it shows the comments for busno in
 * the main route view instead of in a dialog.
 */
@JavascriptInterface
public void showToast(String busno) {
	   progressDialog = new ProgressDialog(this);
 	            progressDialog.setProgress(10);
              progressDialog.setMax(100);
              progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              progressDialog.setMessage("Reading... Please Wait!");
           	progressDialog.show();
             // Copied into a final local so the anonymous thread and runnable below can use the
             // argument.
             final String bus = busno;
           	 new Thread() {
        	                  @Override
        	                  public void run() {
        	                      try{
        	                         sleep(1200);
        	                      }catch(Exception e){
        	                          Log.e("tag",e.getMessage());
        	                      }

        	                      // load the comments, then dismiss the progressbar
        	                      runOnUiThread(new Runnable() {
        	                          @Override
        	                          public void run() {
         		        	        // JavaScript is turned off before the comments page is loaded,
         		        	        // so that page's scripts do not run; the next loadRouteView
         		        	        // call turns it back on.
         		        	        DetailedView.getSettings().setJavaScriptEnabled(false);
         		        	        DetailedView.loadDataWithBaseURL( "http://", HomeActivity.printRoute_Comments(bus), "text/html", "utf-8", null);
        		        	        
                                }
                              });
                              progressDialog.setProgress(100);
                              progressDialog.dismiss();
                       }
                    }.start();

                    
    
    }  
    
/**
 * The old file is deleted and then written again in private mode holding just the number as text;
 * the new value is copied into HomeActivity.points even when the write fails.
 */
public void write_points(String filename,int points)
{
	File dir = getFilesDir();
	File file = new File(dir, filename);
	// File.delete on a missing file simply returns false, so the first save works the same as
	// later ones.
	file.delete();
 try {
     FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
     OutputStreamWriter osw = new OutputStreamWriter( fos );
     osw.write( String.valueOf(points));
     osw.flush();
     osw.close();
         } catch ( IOException e ) {
                     e.printStackTrace();
                 }
 HomeActivity.points = points;
}

/**
 * Read, add, write: for example a stored "7" with increment_points(1) becomes "8", and with no
 * file yet read_points gives 0, so the first call stores "1".
 */
public void increment_points(int points)
{
	int current_points = read_points("BMTC_Points");
	current_points = current_points+points;
	write_points("BMTC_Points", current_points);
}

/**
 * Returns the number stored in the file; the value parsed from the last line wins, and a missing
 * file or a line that is not a number leaves the last good value, which is 0 if none was read.
 */
public int read_points(String filename) {
        int BMTC_points = 0;
       try{
           File dir = getFilesDir();
           File file = new File(dir, filename);
           FileInputStream fis = openFileInput(filename);
           InputStreamReader in = new InputStreamReader( fis );
             BufferedReader br = new BufferedReader( in );
           String line = "";
          // A failure while parsing a later line stops the loop but keeps the number parsed before
          // it, because the exception is caught only outside the loop.
          while(( line = br.readLine() ) != null )
          {
        	  BMTC_points = Integer.parseInt(line); 
          }
          br.close();
          
       }
           catch(Exception e){
              System.out.println(e);
       }
       // HomeActivity.points is updated on every read, including when the file could not be read
       // and the result is 0.
       HomeActivity.points = BMTC_points;
       return BMTC_points;
}
    
}
