/*
 * Fills an autocomplete box with every bus number in HomeActivity's shared table. When a
 * suggestion is picked, the matching bus's details are rendered into a WebView through
 * HomeActivity.printRoute. The list is bounded by HomeActivity.row, so HomeActivity must already
 * have parsed the data.
 */
package com.mivedex;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SearchActivity extends DashboardActivity
{

	WebView DetailedAll;
	private ArrayList<String> source = new ArrayList<String>();
	String[] AS = new String[20];
	String str = "";
	String smsstr = "";
	private ProgressDialog progressDialog;
	private TextView    sms;
	private AutoCompleteTextView AutoBus;
	private ArrayAdapter<CharSequence> from;
	private ArrayAdapter<CharSequence> busnos;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DetailedAll = (WebView) findViewById(R.id.DetailedAll);
		DetailedAll.getSettings().setDefaultFontSize(16);
		DetailedAll.setBackgroundColor(Color.parseColor("#defeff"));
		
		AutoBus = (AutoCompleteTextView) findViewById(R.id.Autocomplete1);
		from  = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		from.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		AutoBus.setAdapter(from);
		from.clear();
		
		
		AdView adview = new AdView(this);
		adview.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adview.setAdSize(AdSize.BANNER);
		AdView layout = (AdView)findViewById(R.id.adView1);
		// Add the adView to it
		layout.addView(adview);
		// Initiate a generic request to load it with an ad
		adview.loadAd(new AdRequest.Builder().build());
		
		
		
		// Only the first row entries were filled by read, so this bound keeps unfilled null rows
		// out of the adapter.
		for (int i=0;i<HomeActivity.row;i++)
		{
			from.add(HomeActivity.bus_database[i][0]);	
		}
		// Suggestions start after a single typed character.
		AutoBus.setThreshold(1);
		
		
		AutoBus.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
				
				// The box text is matched again against column 0 because only an exact match is
				// printed. The loop also stops at the first null or empty bus number.
				String from = AutoBus.getText().toString();
				int index=-1;
				// Clearing first means a pick with no exact match leaves the view blank instead of
				// still showing the previous bus.
				DetailedAll.loadData("", "text/html", "utf-8" );
				for (int i=0;i<HomeActivity.row && HomeActivity.bus_database[i][0]!=null && HomeActivity.bus_database[i][0].compareTo("")!= 0 ;i++)
				{
					if(from.compareTo(HomeActivity.bus_database[i][0])==0)
					{
						index = i;
						break;
					}
				}
				
				if(index>=0)
				{
					str = "";
					DetailedAll.loadDataWithBaseURL("http://",HomeActivity.printRoute(from),"text/html","utf-8",null);
				}
			}			
		});		
	}	
	
	
	
}
