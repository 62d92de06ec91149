/*
 * Shows the rider's current place and nearest stops, a realtime updates feed, a location reminder
 * and a dialog for reporting a spotted bus, drawing most of its data from static fields of
 * HomeActivity. onCreate builds the views and two dialogs, fills the pick lists on the UI thread
 * after a short wait, and starts network location updates when a reminder is off and the device is
 * connected. mylocationlistener turns each fix into a geocoded place name plus the five nearest
 * stops, publishes them back to HomeActivity, and then either stops listening or checks the
 * reminder. Posting a sighting adds points, which are kept in a private file through read_points,
 * write_points and increment_points, and sends the composed text after a two-second wait.
 */
package com.mivedex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class F6Activity extends DashboardActivity{
	
	WebView current_location;
	WebView AutoRealBMTC;
	WebView User_Updates;
	WebView realBMTC;
	WebView realView;
	TextView currentLoc;
	Spinner SpinnerAt;
	Spinner SpinnerDirection;
	ArrayList<String> from_array=new ArrayList<String>();
	/**
	 * Distance to stop name, refilled by findShortestDistance on each fix; the TreeMap keeps keys
	 * ascending, so iteration starts at the nearest stop.
	 */
	SortedMap<Double,String> sm = new TreeMap<Double,String>();
	/**
	 * Text of the last sighting post; it is built on the UI thread and read later by the posting
	 * thread's runnable.
	 */
	String str="";
	ProgressDialog progressDialog; 
	
	/**
	 * Choices for the reminder location, filled from HomeActivity.source.
	 */
	private ArrayAdapter<CharSequence> from;
	/**
	 * Bus numbers from column 0 of HomeActivity.bus_database, used for the spotted-bus
	 * autocomplete.
	 */
	private ArrayAdapter<CharSequence> from_bus;
	private ArrayAdapter<CharSequence> loca;
	/**
	 * direction and at are refilled whenever a bus number is picked in the spotted dialog.
	 */
	private ArrayAdapter<CharSequence> direction;
	private ArrayAdapter<CharSequence> at;
    LocationManager lm=null;
    LocationListener ll=null;
    BMTCJS bmtc = null;
	ImageButton imgbutton=null;
	ImageButton reminderbuttonset=null;
	ImageButton reminderbuttonunset=null;
	ImageButton eye_spy=null;
	AutoCompleteTextView auto_location_reminder=null;
	AutoCompleteTextView SpinnerFrom_auto=null;
	Button button_location_reminder_set=null;
	Button postButton=null;
	Button button_location_reminder_unset=null;
	ArrayList<String> source=new ArrayList<String>();
	Dialog dialog=null;
	Dialog dialog_spotted=null;
	/**
	 * Set from isConnected() at the start of each location fix.
	 */
	boolean connected=false;
	InterstitialAd interstitial;
	Button locReminderButton;

	/**
	 * Shows the interstitial loaded earlier, then starts loading a fresh one so the next onStop
	 * has an ad ready.
	 */
	protected void onStop() {
		interstitial.show();
		interstitial.loadAd(new AdRequest.Builder().build());
		super.onStop();
	}

	/**
	 * Wires every view, dialog and listener; the handlers below share the fields above and
	 * HomeActivity's static state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_f7);

	// Create the interstitial.
	interstitial = new InterstitialAd(this);
	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	// Create ad request.
	AdRequest adRequest1 = new AdRequest.Builder().build();

	// Begin loading your interstitial.
	interstitial.loadAd(adRequest1);
	
	
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    
	current_location=(WebView)findViewById(R.id.Current_Location);
	current_location.getSettings().setDefaultFontSize(16);
	dialog = new Dialog(this);
	dialog_spotted=new Dialog(this);
	current_location.setBackgroundColor(Color.parseColor("#defeff"));
	imgbutton=(ImageButton)findViewById(R.id.myMap);
	reminderbuttonset=(ImageButton)findViewById(R.id.myReminderSet);
	reminderbuttonunset=(ImageButton)findViewById(R.id.myReminderUnset);
	
	dialog.setContentView(R.layout.reminder_layout);
	dialog_spotted.setContentView(R.layout.dialog_spotted);
	
	SpinnerFrom_auto=(AutoCompleteTextView)dialog_spotted.findViewById(R.id.SpinnerBusSpot_1);
	postButton=(Button)dialog_spotted.findViewById(R.id.postSpotted);
	
	progressDialog = new ProgressDialog(F6Activity.this);
	
	auto_location_reminder=(AutoCompleteTextView)dialog.findViewById(R.id.auto_location_reminder);
	button_location_reminder_set=(Button)dialog.findViewById(R.id.button_location_reminder_set);
	button_location_reminder_unset=(Button)dialog.findViewById(R.id.button_location_reminder_unset);
	
	from=new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item);
	from.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
	from_bus=new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item);
	from_bus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
	SpinnerDirection=(Spinner)dialog_spotted.findViewById(R.id.SpinnerDirection);
	SpinnerAt=(Spinner)dialog_spotted.findViewById(R.id.SpinnerAt);
	direction=new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item);
	direction.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
	at=new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item);
	at.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 	lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	ll= new mylocationlistener();
    User_Updates=(WebView)findViewById(R.id.User_Updates);
    eye_spy=(ImageButton)findViewById(R.id.eye_spy);
    
 	User_Updates.setBackgroundColor(Color.parseColor("#defeff"));

 	//ad
    AdView adView = new AdView(this);
    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    adView.setAdSize(AdSize.BANNER);
    AdView layout = (AdView)findViewById(R.id.adView1);
    layout.addView(adView);
    adView.loadAd(new AdRequest.Builder().build());
    
	// Three start states: with an active reminder, the saved location details are shown and
	// updates are not requested here; with no reminder, a fresh fix is requested; with no network,
	// only a message appears.
	if(HomeActivity.reminder==1 && isConnected()){
	    // While a reminder is active, reminderbuttonset is the visible button and tapping it
	    // cancels the reminder; reminderbuttonunset is shown otherwise and opens the reminder
	    // dialog.
	    reminderbuttonunset.setVisibility(reminderbuttonset.GONE);
	    reminderbuttonset.setVisibility(reminderbuttonset.VISIBLE);
		current_location.loadDataWithBaseURL("http://",HomeActivity.printLocation_Details(), "text/html", "utf-8",null);
	}
	else if(HomeActivity.reminder==0 && isConnected())
	{
		// A minimum time and distance of 0 ask for every network fix; the listener removes itself
		// after the first fix unless a reminder is active.
		lm.requestLocationUpdates( LocationManager.NETWORK_PROVIDER , 0 , 0, ll);
		current_location.loadDataWithBaseURL("http://","Loading..Please ensure Location is enabled...", "text/html", "utf-8",null);
	}
	else
	{
		current_location.loadDataWithBaseURL("http://","Unable to connect to the network. Please check your internet connection", "text/html", "utf-8",null);
	}
	auto_location_reminder.setAdapter(from);
	SpinnerDirection.setAdapter(direction);
    SpinnerAt.setAdapter(at);
    // Both adapters are emptied before the background thread refills them, so the lists start from
    // nothing.
    from.clear();
    from_bus.clear();
    
    // After a one-second sleep, the adapters are filled inside runOnUiThread, because adapter
    // changes must happen on the UI thread.
    new Thread()
    {
        public void run() {
                try{sleep(1000);}
                catch(Exception e){
                    Log.e("tag",e.getMessage());} 
                F6Activity.this.runOnUiThread(new  Runnable() {
                     public void run() {
                    	 for(int i=0;i<HomeActivity.source.size();i++)
                    	 {
                    		// Null and empty source entries are skipped, so the reminder list
                    		// holds only real names.
                    		if(HomeActivity.source.get(i) != null && HomeActivity.source.get(i).toString().compareTo("")!=0)
                    		from.add(HomeActivity.source.get(i).toString());
                    	 }
                    	 // Only column 0 (the bus number) is added; a threshold of 1 makes
                    	 // suggestions appear after the first typed character.
                    	 for(int i=0;i<HomeActivity.bus_database.length;i++)
                    	 {
                    		 if(HomeActivity.bus_database[i][0] != null && HomeActivity.bus_database[i][0].compareTo("")!=0)
                    			 from_bus.add(HomeActivity.bus_database[i][0]);
                    		 SpinnerFrom_auto.setAdapter(from_bus);
                    		 SpinnerFrom_auto.setThreshold(1);
                    	 }
                     }
                });
                }
           }.start();
           
           User_Updates.loadDataWithBaseURL("http://","Fetching realtime data.Please wait..", "text/html", "utf-8",null);
           // Same delay pattern: the placeholder text shows at once and the realtime HTML replaces
           // it a second later.
           new Thread()
           {
               public void run() {
                       try{sleep(1000);}
                       catch(Exception e){
                           Log.e("tag",e.getMessage());} 
                       F6Activity.this.runOnUiThread(new  Runnable() {
                            public void run() {
                            	 User_Updates.loadDataWithBaseURL("http://",HomeActivity.printRoute_real(), "text/html", "utf-8",null);
                            }
                       });
                       }
                  }.start();
                  
	// Looks up the picked bus number in bus_database by exact string match and stops at the first
	// matching row.
	SpinnerFrom_auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		   @Override
		   public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		         long arg3) {
			   String bus_no=SpinnerFrom_auto.getText().toString();
			   for(int i=0;i<HomeActivity.bus_database.length;i++)
      	       {
           		  	if(HomeActivity.bus_database[i][0] !=null && HomeActivity.bus_database[i][0].compareTo("")!=0)
               		{
               			if(HomeActivity.bus_database[i][0].compareTo(bus_no)==0)
               			{
               				// Columns 1 and 2 give the two route ends, offered as directions after
               				// the "<Select>" entry.
               				String from=HomeActivity.bus_database[i][1];
               				String to=HomeActivity.bus_database[i][2];
			   				// The lists are refilled for the picked bus alone.
			   				direction.clear();
			   				at.clear();
			   				direction.add("<Select>");
			   				direction.add(from);
			   				direction.add(to);
			   				at.add("<Select>");
			   				// Columns 12 to 174 hold the stops of the route; empty cells are
			   				// skipped, so a row with stops only in 12 and 13 yields "<Select>"
			   				// plus two stops.
			   				for(int k=12;k<175;k++)
	        	       		{
	   							if(HomeActivity.bus_database[i][k] != null  && HomeActivity.bus_database[i][k].compareTo("")!=0 )
	   								at.add(HomeActivity.bus_database[i][k]); 
	           					}
	               			break;
               			}	
               				
             			}
           			}		    }
		});   
	
	
	reminderbuttonunset.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			dialog.setTitle("Location Reminder");
			dialog.setCancelable(true);
			dialog.show();

		}
	});

	// Cancels the reminder: clears the flag and location, stops location updates and swaps the
	// buttons back.
	reminderbuttonset.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			HomeActivity.reminder=0;
			HomeActivity.reminder_location="";
			lm.removeUpdates(ll);
			reminderbuttonset.setVisibility(reminderbuttonset.GONE);
			reminderbuttonunset.setVisibility(reminderbuttonset.VISIBLE);
		}
	});

	button_location_reminder_set.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			// An empty text leaves the dialog open and changes nothing.
			if(auto_location_reminder.getText()!=null && auto_location_reminder.getText().length()>0)
			{
				dialog.dismiss();
				HomeActivity.reminder=1;
				// The typed text is stored as entered; the listener later matches it as a
				// substring of the nearest-stops HTML.
				HomeActivity.reminder_location=auto_location_reminder.getText().toString();
				lm.requestLocationUpdates( LocationManager.NETWORK_PROVIDER , 0 , 0, ll);
				reminderbuttonset.setVisibility(reminderbuttonset.VISIBLE);
				reminderbuttonunset.setVisibility(reminderbuttonset.GONE);
			}
		}
	});
	postButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			// A post requires a selected stop, not the "<Select>" entry. Otherwise only a toast is shown.
			if(SpinnerAt.getSelectedItem() != null && SpinnerAt.getSelectedItem().toString().compareTo("<Select>")!=0)
			{
				// Two points are added only when connected; increment_points also updates
				// HomeActivity.points, so the total quoted in the post below is the new one.
				if(isConnected())
					increment_points(2);
				// Only the stop is checked, so the direction may still read "<Select>". Example:
				// bus 500 spotted at A towards B with 7 points gives "Real:<b>email</b>(7P)500 was
				// spotted at A travelling towards B".
				str=SpinnerFrom_auto.getText().toString().concat(" was spotted at ").concat(SpinnerAt.getSelectedItem().toString()).concat(" travelling towards ").concat(SpinnerDirection.getSelectedItem().toString());
				str="Real".concat(":").concat("<b>"+ UserEmailFetcher.getEmail(F6Activity.this)+"</b>").concat("("+HomeActivity.points+"P)").concat(str);
				final TwitterUpdate tweet = new TwitterUpdate();
				dialog_spotted.dismiss();
		        progressDialog.setProgress(10);
				progressDialog.setMax(100);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Posting... Please Wait!");
				progressDialog.show(); 
				// Waits two seconds off the UI thread, then sends and refreshes the feed on the UI
				// thread, checking the network again at that point.
				new Thread()
				{
				        public void run() {
				                try{sleep(2000);}
				                catch(Exception e){
				                    Log.e("tag",e.getMessage());} 
				                F6Activity.this.runOnUiThread(new  Runnable() {
				                     public void run() {
				                    	 if(isConnected())
				                    	 {
				                    		 tweet.sendToTwitter(str);
				                    		 User_Updates.loadDataWithBaseURL("http://",HomeActivity.printRoute_real(), "text/html", "utf-8",null);
				                    	 }
				                     }
				                    });
				                    progressDialog.setProgress(100);
				                   progressDialog.dismiss();
				                }
				           }.start();
			}
			else
			{
				Toast.makeText(F6Activity.this,"Please select all details!",Toast.LENGTH_SHORT).show();
			}
		}
	});
	
	eye_spy.setOnClickListener(new View.OnClickListener(){
		public void onClick(View arg0) {
			dialog_spotted.setTitle("Spotted a bus");
			dialog_spotted.setCancelable(true);
			dialog_spotted.show();
		}
	});
	
	// Each tap builds a new map dialog and replaces the progressDialog field with a new instance.
	imgbutton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
		 final Dialog dialogMAP = new Dialog(F6Activity.this);
		   dialogMAP.setContentView(R.layout.maplayout);
		   dialogMAP.setTitle("Current Location");
		   dialogMAP.setCancelable(true);
		   final WebView text = (WebView) dialogMAP.findViewById(R.id.mapview);
		   text.getSettings().setDefaultFontSize(16);
		   text.setBackgroundColor(Color.parseColor("#defeff"));
		   if(isConnected())
		   {
		   progressDialog = new ProgressDialog(F6Activity.this);
	       progressDialog.setProgress(10);
	   	   progressDialog.setMax(100);
	       progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		   progressDialog.setMessage("Loading... Please Wait!");
		   progressDialog.show(); 
		   text.loadDataWithBaseURL("http://","Loading..", "text/html", "utf-8",null);
		   new Thread()
		   {
		       public void run() {
		               try{sleep(1000);}
		               catch(Exception e){
		                   Log.e("tag",e.getMessage());} 
		               F6Activity.this.runOnUiThread(new  Runnable() {
		                    public void run() {
		                    	// The static map image is centred on HomeActivity.latitude and
		                    	// longitude, which the location listener updates.
		                    	text.loadUrl("http://maps.googleapis.com/maps/api/staticmap?zoom=14&size=300x400&sensor=false&markers=color:green|label:A|"+HomeActivity.latitude+","+HomeActivity.longitude);
		                    }
		                   });
		                   progressDialog.setProgress(100);
		                  progressDialog.dismiss();
		               }
		          }.start();
		          dialogMAP.show();
		   }
		   else
		   {
			   text.loadDataWithBaseURL("http://", "Unable to connect to the internet. Please check your internet connection", "text/html", "utf-8",null);
			   dialogMAP.show();
		   }
	       }
	 });
	}

	/**
	 * Replaces the points file with the decimal text of points and mirrors the value into
	 * HomeActivity.points; on an IOException the stack trace is printed and HomeActivity.points is
	 * left unchanged.
	 */
	public void write_points(String filename,int points)
	{
		File dir = getFilesDir();
 		File file = new File(dir, filename);
 		// The old file is deleted first; openFileOutput in MODE_PRIVATE would overwrite it anyway.
 		file.delete();

 		try {

 		FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
 		OutputStreamWriter osw = new OutputStreamWriter(fos);

 		osw.write(String.valueOf(points));
 		osw.flush();
 		osw.close();
 		HomeActivity.points=points;
 		} catch (IOException e) {
 		e.printStackTrace();
 		}
	}
	
	/**
	 * Read, add, write: a file holding "5" and an increment of 2 leaves "7" in the file and 7 in
	 * HomeActivity.points.
	 */
	public void increment_points(int points)
	{
		int current_points=read_points("BMTC_Points");
		current_points+=points;
		write_points("BMTC_Points",current_points);
	}
	
	/**
	 * Returns the integer on the last line of the file and copies it into HomeActivity.points.
	 */
	public int read_points(String filename)
	{
	    String line = null;
	    int BMTC_points=0;
	    try {
	        File dir = getFilesDir();
	        File file = new File(dir, filename);

	        FileInputStream fis = openFileInput(filename);
	        InputStreamReader in = new InputStreamReader(fis);
	        BufferedReader br = new BufferedReader(in);

	        // Each line overwrites the previous value, so only the last parsable line counts.
	        while ((line = br.readLine()) != null) {
	          BMTC_points=Integer.parseInt(line);
	          }
             
	        br.close();
	    } catch (Exception e) {
	         System.out.println(e);
	    }

	    HomeActivity.points =BMTC_points;
	    return BMTC_points;
	}
	
	class mylocationlistener implements LocationListener{
		/**
		 * Handles each fix: it geocodes a sub-locality name, ranks stops by distance, publishes
		 * the results to HomeActivity and decides whether to keep listening.
		 */
		public void onLocationChanged(Location location) {
			connected = isConnected();
			if(connected){
		   Address addr = null;
			Date today = new Date();
			HashMap<String, String> map=new HashMap<String, String>();
			Timestamp currentTimestamp = new java.sql.Timestamp(today.getTime());
			
			if (location != null) {
				try {
					// Only one geocoder result is requested, and the first one supplies the
					// sub-locality. No result (null or empty) leaves addr null.
					List<Address> found =new Geocoder(F6Activity.this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (found != null && found.size() > 0)
						addr = found.get(0);
            	} catch (IOException e) {
            		current_location.loadDataWithBaseURL("http://","Unable to connect to the network. Please check your internet connection", "text/html", "utf-8",null);
            	}
				if (addr != null) {
					String myloc=addr.getSubLocality();
					if(myloc == null)
						myloc="Unable to fetch the current location name";
					
					// The return value is unused; the ranked stops arrive through sm.
					findShortestDistance(location.getLatitude(), location.getLongitude());
					Set s1 = sm.entrySet();
					Iterator i = s1.iterator();
					int k = 0;
					String get_lat_lon = "";
					// Builds the numbered HTML list of at most five nearest stops, for example "
					// 1. A<BR> 2. B<BR>"; fewer known stops give a shorter list.
					while (i.hasNext()) {
						Map.Entry m = (Map.Entry) i.next();
						k++;
						String value = (String) m.getValue();
						if (k == 1)
							HomeActivity.current_location = value;
						get_lat_lon = get_lat_lon.concat(" " + k + ". ");
						get_lat_lon = get_lat_lon.concat(value).concat("<BR>");
						if (k == 5)
							break;
					}
					
					// The geocoded name is what HomeActivity.current_location finally holds after
					// this fix.
					HomeActivity.current_location=myloc;
					HomeActivity.latitude=location.getLatitude();
					HomeActivity.longitude=location.getLongitude();
					HomeActivity.keyBMTCStops=get_lat_lon;
					current_location.loadDataWithBaseURL("http://",HomeActivity.printLocation_Details(), "text/html", "utf-8",null);
					// With no reminder, the first good fix is enough and updates stop; with a
					// reminder, updates continue so each new fix is checked.
					if(HomeActivity.reminder==0)
						lm.removeUpdates(ll);
					else
					{
						// The reminder fires when its text occurs anywhere in the five-stop HTML,
						// so a partial name also matches.
						if(HomeActivity.keyBMTCStops.indexOf(HomeActivity.reminder_location)>=0)
						{
							@SuppressWarnings("unused")
							VibratingToast forgot=new VibratingToast(F6Activity.this,HomeActivity.reminder_location+" is closing by.\n\n"+"You can unset this reminder in Realtime (Bangkok Transit Info App)",Toast.LENGTH_LONG);
						}
					}
					}
				else
				{
					// This also covers a failed geocode, because addr stays null after the
					// IOException or an empty answer.
					current_location.loadDataWithBaseURL("http://","Unable to connect to the network. Please check your internet connection", "text/html", "utf-8",null);
				}
			}
 		}
			else
		{
			// Reached when isConnected() is false at the time of the fix; the location is then
			// ignored.
			current_location.loadDataWithBaseURL("http://","Unable to connect to the network. Please check your internet connection", "text/html", "utf-8",null);
		}
	}
		
		/**
		 * Provider and status changes are not handled.
		 */
		public void onProviderDisabled(String provider) {
		}
		public void onProviderEnabled(String provider) {
		}
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
		// latlon holds triples (stop name, latitude, longitude); fills sm with the
		// approximate distance to each stop so that it is sorted nearest first.
		@SuppressWarnings("unchecked")
		public String findShortestDistance(double lat,double lon)
		{
			int k=0;
			double distance=0.00;
			String loc="";
			sm.clear();
			try{
	 		// The loop moves by three each pass (k++ plus k=k+2) to reach the next triple; k+1 and
	 		// k+2 are read without a bound check, and the resulting exception is caught below.
	 		for(k=0;k<HomeActivity.latlon.size();k++)
	 		{
	 			// A latitude of "-" marks a stop with no coordinates, which is left out of the
	 			// ranking.
	 			if(HomeActivity.latlon.get(k+1).toString().compareTo("-")!=0)
	 			{
	 				// Latitude and longitude differences are scaled by 69.1 and 53, combined with
	 				// Pythagoras, and divided by 1.6; a stop 0.01 north of the fix with the same
	 				// longitude gives 0.691 / 1.6, about 0.432.
	 				distance=Math.sqrt(69.1*(Double.parseDouble(HomeActivity.latlon.get(k+1).toString())-lat)*69.1*(Double.parseDouble(HomeActivity.latlon.get(k+1).toString())-lat)+53*(Double.parseDouble(HomeActivity.latlon.get(k+2).toString())-lon)*53*(Double.parseDouble(HomeActivity.latlon.get(k+2).toString())-lon))/1.6;
					// Keys are distances, so two stops at exactly the same distance keep only the
					// later name.
					sm.put(new Double(distance),HomeActivity.latlon.get(k));
	 			}
	 			k=k+2;
	 		}
			}
	 		catch (Exception e)
	 		{
	 			// Any failure ends the scan, but stops added before it stay in sm.
	 			System.out.print("Exception is"+e);
	 		}
		// loc is never changed, so an empty string is always returned.
		return loc;
		}

	}
}
