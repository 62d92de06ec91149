/*
 * Loads a bundled comma-separated bus table into a shared static grid, plus flat token lists for
 * sources and coordinates. It then reads a saved nickname and point count from app-private files.
 * The static print methods turn one grid row into an HTML table for a WebView and, as a side
 * effect, fill smsstr with a plain-text summary of the same row. Because every field is static,
 * the data outlives a single activity instance, and onCreate reloads only while row 0 is unset.
 * SearchActivity reads bus_database and row directly, and Splash reads source, so both depend on
 * these loaders having run.
 */
package com.mivedex;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class HomeActivity extends DashboardActivity {
	InterstitialAd interstitial;
	/**
	 * Shows the interstitial only when isLoaded reports true, so an early call does nothing
	 * instead of attempting a show.
	 */
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }
	static int bookmark=0;	
	/**
	 * Up to 6000 rows of 175 cells. Column 0 holds the bus number used for lookups and columns 1
	 * and 2 the two ends. Columns 3 to 11 hold the detail fields the print methods label as
	 * distance, trips, frequency, platform, schedules, fares and type. Column 12 onward holds the
	 * stops in order, and cells past a row's last token stay null.
	 */
	static String[][] bus_database = new String[6000][175];
	/**
	 * Every print method resets and rebuilds str, and the two route printers also rebuild smsstr,
	 * so both hold only the result of the latest call.
	 */
	static String str = "";
	static String smsstr = "";
	static int reverse=0;
	/**
	 * After read, row is the number of lines parsed, which SearchActivity uses as the bound of
	 * filled rows; col is only a cursor within the current line.
	 */
	static int row,col;	
	/**
	 * Holds every comma token of the list resource in file order; line boundaries are not kept.
	 */
	static ArrayList<String> source = new ArrayList<String>();	
	static ArrayList<String> latlon = new ArrayList<String>();	
	static String current_location = ""; 
	static double latitude = 0; 
	static double longitude = 0;
	static int reminder = 0;
	static String reminder_location = "";
	static String keyBMTCStops = "";
	static String nickName = "";
	static int points = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		setContentView(R.layout.activity_home);
		// Lets the synchronous resource and file reading below run on the main thread without
		// StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

		AdView adView = (AdView) this.findViewById(R.id.adViewHome);
	    AdRequest adRequest = new AdRequest.Builder()
	          .build();
		adView.loadAd(adRequest);
			
		// The static grid survives recreation of this activity while the process lives, so the
		// file is parsed once; latlon is filled in the same branch because populateLatLon appends
		// and would otherwise duplicate its entries.
		if (bus_database[0][0]== null || 
				bus_database[0][0].compareTo("")==0)
		{
			read();
			populateLatLon();
		}		
		
		// source is guarded by its own size for the same reason: populateSource appends rather
		// than replacing.
		if (source.size()==0)
		{
			populateSource();
		}
		
		// Both readers fall back to an empty string and 0 when the file is missing or unreadable,
		// so a first run starts with no nickname and no points.
		nickName = read_nickName("Nickname");
		points = read_points("BMTC_Points");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	    super.onStop();
	  }    
	
	
    @Override
    protected  void onStart() {
      GoogleAnalytics.getInstance(this).reportActivityStart(this);
      super.onStart();
    }
	
	
	/**
	 * Splits each line of the raw file on commas into one grid row, filling columns left to right.
	 * StringTokenizer skips empty fields, so "A,,B" fills only columns 0 and 1. More than 175
	 * tokens on a line or more than 6000 lines raises an index exception, which the catch prints,
	 * keeping the rows already stored.
	 */
	public void read()
	{
		int[] read_resources =new int[]
				{
				    R.raw.bus_1
				};
		// Resetting row here makes a repeated call overwrite from the top instead of appending
		// after earlier rows.
		row=0;
		col=0;
		  for(int k=0;k<read_resources.length;k++)
	      {	
	        InputStream inputStream;	
			try 
			{
				inputStream = getResources().openRawResource(read_resources[k]);

				BufferedReader bufRdr  = new BufferedReader(new InputStreamReader(inputStream));
				String line = null;
				col = 0;
				while((line = bufRdr.readLine()) != null)
				{
					StringTokenizer st = new StringTokenizer(line,",");   
					while (st.hasMoreTokens()) {
						String test = st.nextToken().toString();    
						if (test!=null)
							bus_database[row][col] = test;
						col++; 
			        }
					row++;
					col=0;
				}					
				bufRdr.close();
				
			} 
	        catch (Exception e) 
			{
				System.out.println(e);
			} 		    	    	
	      }		
	}

	
	/**
	 * Emits list items from column 12 onward and stops at the first null or empty cell, so only
	 * the unbroken run of stops is shown. With cells 12 to 14 holding "A", "B", "C" and cell 15
	 * null, the result is <li>A</li><li>B</li><li>C</li>.
	 */
	public static String returnRoute(int i)
	{
		String route="";
		for(int k=12;k<175;k++)
		{
			if(bus_database[i][k]!=null && bus_database[i][k].compareTo("")!=0)
				route = route.concat("<li>"+bus_database[i][k]+"</li>");
			else 
				break;
		}
		return route;
	}
	/**
	 * Walks from column 174 down to 12 and skips blank cells instead of stopping, so the trailing
	 * nulls are passed over and the stops come out last to first. With cells 12 to 14 holding "A",
	 * "B", "C", the result is <li>C</li><li>B</li><li>A</li>.
	 */
	public static String returnReverseRoute(int i)
	{
		String route="";
		for(int k=174;k>11;k--)
		{
			if(bus_database[i][k]!=null && bus_database[i][k].compareTo("")!=0)
				route = route.concat("<li>"+bus_database[i][k]+"</li>");
		}
		return route;
	}
	
	
	/**
	 * Same walk as returnRoute, but it emits newline-separated names and ends at column 149, so
	 * stops held in columns 150 to 174 are left out of the text form.
	 */
	public static String returnSMSRoute(int i)
	{
		String route="";
		for(int k=12;k<150;k++)
		{
			if(bus_database[i][k]!=null && bus_database[i][k].compareTo("")!=0)
				route = route.concat(bus_database[i][k]+"\n");
			else 
				break;
		}
		return route;
	}
	
	
	/**
	 * Takes the first row whose column 0 equals busno, so the earliest row wins when bus numbers
	 * repeat. Every optional field is added only when present and not "-", and each shown field is
	 * mirrored into smsstr as a short labelled line.
	 */
	public static  String printRoute(String busno)
	{	
		int i=0;
		for (int k=0; k<bus_database.length; k++)
		{
			if (bus_database[k][0].compareTo(busno)==0)
			{
				i=k;
				break;
			}
		}		
		str = "";
		smsstr = "";
		str = str.concat("<table  border=0.5 bordercolor=#355689 style='background-color:#ffeef2f9' cellpadding=3 cellspacing=3>");
		str = str.concat("<tr bgcolor=#d5d8fd><td align=center colspan=2> <b>" + bus_database[i][0] + "</b></td></tr>");
		str = str.concat("<tr><td colspan=2>This bus services from<b> "+ bus_database[i][1] + "</b> to <b>"+ bus_database[i][2]+ ". </b>");
		// The data uses "-" to mark a missing value, so it is treated like null throughout.
		if(bus_database[i][3]!=null && bus_database[i][3].compareTo("-")!=0)
		{
			str = str.concat("It covers a distance of <b>"+bus_database[i][3]+ " kms</b> from source to destination.");
			smsstr = smsstr.concat("Distance:"+bus_database[i][3]+ " kms\n");
		}
		
		if(bus_database[i][4]!=null && bus_database[i][4].compareTo("-")!=0)
		{
			str = str.concat("The bus completes <b>"+ bus_database[i][4] + "</b> trips each day. ");
			smsstr = smsstr.concat("Trips:"+bus_database[i][4] + "\n");
		}
		
		if(bus_database[i][5]!=null && bus_database[i][5].compareTo("-")!=0)
		{
			str = str.concat("Typically, one should be able to board this bus once every <b>"+bus_database[i][5] + "mins</b> on its specified route.");
			smsstr = smsstr.concat("Freq:"+bus_database[i][5] + " mins\n");
		}
		
		if(bus_database[i][6]!=null && bus_database[i][6].compareTo("-")!=0)
		{
			str = str.concat("As it is a terminal bus, you can alight/disembark this bus at Platform Number <b>"+ bus_database[i][6]+ "</b> at the terminal station.");
			smsstr = smsstr.concat("Platform:"+ bus_database[i][6]+ "\n");
		}
		
		// A type value containing a hyphen after its first character is shown as Ordinary: "A-B"
		// becomes Ordinary, while "-B" and "Express" are kept as they are. This branch also writes
		// the tags that close the first table row.
		if(bus_database[i][11]!=null && bus_database[i][11].compareTo("-")!=0)
		{
			String bus_type =bus_database[i][11];
			if (bus_database[i][11].indexOf("-") >0) 
				bus_type = "Ordinary";
			str = str.concat("This Transit is a <b>"+ bus_type + " </b></td></tr>");
			smsstr = smsstr.concat("Bus Type:"+ bus_type + "\n");
		}
		
		// The adult fare in column 9 gates the whole fare section. The child fare in column 10 is
		// added only inside it, so a child fare with no adult fare never appears, and the else
		// closes the row when the child fare is absent.
		if(bus_database[i][9]!=null && bus_database[i][9].compareTo("-")!=0)
		{
			str = str.concat("<tr bgcolor=#d5d8fd><td align=center colspan=2><b>Fare</b></td></tr>");
			str = str.concat("<tr><td colspan=2>The adult fare is or varies between "
					+ "<b>" + bus_database[i][9] + "</b>"
					+ " from " + bus_database[i][1] + " to " + bus_database[i][2]);
			smsstr = smsstr.concat("Fare(Adult): "+ bus_database[i][9] + " \n");
			if(bus_database[i][10]!=null && bus_database[i][10].compareTo("-")!=0)
			{	
			str = str.concat("and the child fare is or varies between " 
					 + "<b>" + bus_database[i][10] + "</b> from " + bus_database[i][1] + " to "+ bus_database[i][2] +"</td></tr>");
			smsstr = smsstr.concat("Fare(Child): "+ bus_database[i][10] + " \n");
			}
			else
				str = str.concat("</td></tr>");			
		}
		
		// Column 7 is the schedule at the origin; printReverseRoute reads column 8 instead.
		if(bus_database[i][7]!=null && bus_database[i][7].compareTo("-")!=0)
		{
			str = str.concat("<tr bgcolor=#d5d8fd><td align=center colspan=2><b>Operating Schedule </b></td></tr>"
					         +"<tr><td colspan=2>" + bus_database[i][7] +"</td></tr>");
			smsstr = smsstr.concat("At Origin:" +bus_database[i][7] +"\n");
		}

		// Only column 12 is tested to decide whether a stop list exists; returnRoute and
		// returnSMSRoute then walk the remaining columns.
		if(bus_database[i][12]!=null && bus_database[i][12].compareTo("-")!=0)
		{
			str = str.concat("<tr bgcolor=#d5d8fd valign=middle><td valign=middle colspan=2 align=center><strong>Route/Important Stops</strong></td></tr>"
					         +"<tr>"
					         + "<td colspan=2><ol>"
					         + returnRoute(i)
					         + "</ol></td></tr>");
			smsstr = smsstr.concat("\nRoute:" +returnSMSRoute(i)+"\n");
		}
		
		str = str.concat("</table><br>");
		return str;
	}
	
	
	/**
	 * Wraps the text TwitterUpdate.getTweets returns for busno in a one-cell table, with a fixed
	 * notice when that text is empty. It overwrites the shared str but leaves smsstr untouched.
	 */
	public static  String printRoute_Comments(String busno)
	{	
		str = "";
		str = str.concat("<table  border=0.5 bordercolor=#defeff style='background-color:#ffeef2f9' cellpadding=3 cellspacing=3>");
		TwitterUpdate twit = new TwitterUpdate();
		
	    String tweets = twit.getTweets(busno);
	    if (tweets.length()==0)
		   str = str.concat("<tr bgcolor=#d5d8fd valign=middle><td valign=middle colspan=2 align=center><strong>User Comments</strong></td></tr>"
		            +"<tr bgcolor=#defeff><td colspan=2>No user comments are posted for this bus number/route yet!</td></tr>");
	    else
			str = str.concat("<tr bgcolor=#d5d8fd valign=middle><td valign=middle colspan=2 align=center><strong>User Comments</strong></td></tr>"
						     +"<tr bgcolor=#defeff>"
						         + "<td colspan=2>" + tweets + "</td></tr>");
		
		str = str.concat("</table><br>");
		return str;
	}	
	

	/**
	 * Renders whatever current_location and keyBMTCStops hold at call time; both start empty, so
	 * the cells stay blank until something else assigns them.
	 */
	public static String printLocation_Details()
	{
		str = "";
		str = str.concat("<table  border=0.5 bordercolor=#defeff style='background-color:#ffeef2f9' cellpadding=3 cellspacing=3>");		
		str = str.concat("<tr bgcolor=#d5d8fd valign=middle><td valign=middle colspan=2 align=center><strong>Current Location</strong></td></tr>"
					     +"<tr bgcolor=#defeff>"
					         + "<td colspan=2>" + current_location + "</td></tr>");
		
		str = str.concat("<tr bgcolor=#d5d8fd valign=middle><td valign=middle colspan=2 align=center><strong>Nearby BMTC Stops</strong></td></tr>"
		         +"<tr bgcolor=#defeff>"
		         + "<td colspan=2>" + keyBMTCStops + "</td></tr>");
		
		
		str = str.concat("</table><br>");
		return str;
	}
	
	
	/**
	 * Like printRoute_Comments but uses getTweets_real with no bus filter; when text exists the
	 * header row is omitted and only the text cell is written.
	 */
	public static  String printRoute_real()
	{	
		str = "";
		str = str.concat("<table  border=0.5 bordercolor=#defeff style='background-color:#ffeef2f9' cellpadding=3 cellspacing=3>");
		TwitterUpdate twit = new TwitterUpdate();
		
	    String tweets = twit.getTweets_real();
	    if (tweets.length()==0)
		   str = str.concat("<tr bgcolor=#d5d8fd valign=middle><td valign=middle colspan=2 align=center><strong>BMTC Realtime</strong></td></tr>"
		            +"<tr bgcolor=#defeff><td colspan=2>No user comments are posted for this bus number/route yet!</td></tr>");
	    else
			str = str.concat(
						     "<tr bgcolor=#defeff>"
						         + "<td colspan=2> " + tweets + "</td></tr>");
		
		str = str.concat("</table><br>");
		return str;
	}	
	
	
	
	/**
	 * Mirror of printRoute for the opposite direction. Columns 1 and 2 are swapped in the headline
	 * and fare text, the timings come from column 8 under column 2's name, and the stop list is
	 * reversed. Fares are wrapped as Rs.value/- here, while printRoute prints the cell unchanged.
	 */
	public static  String printReverseRoute(String busno)
	{	
		int i=0;
		for (int k=0; k<bus_database.length; k++)
		{
			if (bus_database[k][0].compareTo(busno)==0)
			{
				i=k;
				break;
			}
		}		
		str = "";
		smsstr = "";
		str = str.concat("<table  border=0.5 bordercolor=#355689 style='background-color:#ffeef2f9' cellpadding=3 cellspacing=3>");
		str = str.concat("<tr bgcolor=#d5d8fd><td align=center colspan=2> <b>" + bus_database[i][0] + "</b></td></tr>");
		str = str.concat("<tr><td colspan=2>This bus services from<b> "+ bus_database[i][2] + "</b> to <b>"+ bus_database[i][1]+ ". </b>");
		if(bus_database[i][3]!=null && bus_database[i][3].compareTo("-")!=0)
		{
			str = str.concat("It covers a distance of <b>"+bus_database[i][3]+ " kms</b> from source to destination.");
			smsstr = smsstr.concat("Distance:"+bus_database[i][3]+ " kms\n");
		}
		
		if(bus_database[i][4]!=null && bus_database[i][4].compareTo("-")!=0)
		{
			str = str.concat("The bus completes <b>"+ bus_database[i][4] + "</b> trips each day.");
			smsstr = smsstr.concat("Trips:"+bus_database[i][4] + "\n");
		}
		
		if(bus_database[i][5]!=null && bus_database[i][5].compareTo("-")!=0)
		{
			str = str.concat("Typically, one should be able to board this bus once every <b>"+bus_database[i][5] + "</b> minutes on its specified route.");
			smsstr = smsstr.concat("Freq:"+bus_database[i][5] + " mins\n");
		}
		
		if(bus_database[i][6]!=null && bus_database[i][6].compareTo("-")!=0)
		{
			str = str.concat("As it is a terminal bus, you can alight/disembark this bus at Platform Number <b>"+ bus_database[i][6]+ "</b> at the terminal station.");
			smsstr = smsstr.concat("Platform:"+ bus_database[i][6]+ "\n");
		}
		
		if(bus_database[i][11]!=null && bus_database[i][11].compareTo("-")!=0)
		{
			String bus_type =bus_database[i][11];
			if (bus_database[i][11].indexOf("-")>0) 
				bus_type = "Ordinary";
			str = str.concat("This bus is a <b>"+ bus_type + " </b></td></tr>");
			smsstr = smsstr.concat("Bus Type:"+ bus_type + "\n");
		}
		
		if(bus_database[i][9]!=null && bus_database[i][9].compareTo("-")!=0)
		{
			str = str.concat("<tr bgcolor=#d5d8fd><td align=center colspan=2><b>Fare</b></td></tr>");
			str = str.concat("<tr><td colspan=2>The adult fare is "
					+ "<b>Rs." + bus_database[i][9] + "/-</b>"
					+ " from " + bus_database[i][2] + " to " + bus_database[i][1]);
			smsstr = smsstr.concat("Fare(Adult): Rs."+ bus_database[i][9] + "/- \n");
			if(bus_database[i][10]!=null && bus_database[i][10].compareTo("-")!=0)
			{	
			str = str.concat("and the child fare is " 
					 + "<b>Rs." + bus_database[i][10] + "/-</b> from " + bus_database[i][2] + " to "+ bus_database[i][1] +"</td></tr>");
			smsstr = smsstr.concat("Fare(Child): Rs."+ bus_database[i][10] + "/- \n");
			}
			else
				str = str.concat("</td></tr>");			
		}
		
		if(bus_database[i][8]!=null && bus_database[i][8].compareTo("-")!=0)
		{
			str = str.concat("<tr bgcolor=#d5d8fd><td align=center colspan=2><b>Timings at "+ bus_database[i][2] +" </b></td></tr>"
					         +"<tr><td colspan=2>" + bus_database[i][8] +"</td></tr>");
			smsstr = smsstr.concat("At Origin:" +bus_database[i][8] +"\n");
		}

		if(bus_database[i][12]!=null && bus_database[i][12].compareTo("-")!=0)
		{
			str = str.concat("<tr bgcolor=#d5d8fd valign=middle><td valign=middle colspan=2 align=center><strong>Route/Important Stops</strong></td></tr>"
					         +"<tr>"
					         + "<td colspan=2><ol>"
					         + returnReverseRoute(i)
					         + "</ol></td></tr>");
			// The text stop list reuses the reversed HTML list with the tags stripped, each
			// closing tag becoming a newline. Unlike returnSMSRoute, it is not capped at column
			// 149.
			smsstr = smsstr.concat("\nRoute:" +returnReverseRoute(i).replace("<li>", "").replace("</li>", "\n")+"\n");
		}
		
		str = str.concat("</table><br>");
		return str;
	}
	
	
	
	/**
	 * Appends every comma token of the list resource to source with no grouping by line. Running
	 * it twice would duplicate every entry, which the size check in onCreate prevents.
	 */
	public void populateSource()
	{
		int[] read_resources =new int[]
				{
				    R.raw.list
				};
		  for(int k=0;k<read_resources.length;k++)
	      {	
	        InputStream inputStream;	
			try 
			{
				inputStream = getResources().openRawResource(read_resources[k]);

				BufferedReader bufRdr  = new BufferedReader(new InputStreamReader(inputStream));
				String line = null;
				col = 0;
				while((line = bufRdr.readLine()) != null)
				{
					StringTokenizer st = new StringTokenizer(line,",");   
					while (st.hasMoreTokens()) {
						String test = st.nextToken().toString();    
						if (test!=null)
							source.add(test);
			        }
				}					
				bufRdr.close();
				
			} 
	        catch (Exception e) 
			{
				System.out.println(e);
			} 		    	    	
	      }		
	}
	
	
	
	
	/**
	 * Appends every comma token of the latlon resource in order, so line boundaries are lost and
	 * any grouping of values rests on position alone.
	 */
	public void populateLatLon()
	{
		int[] read_resources =new int[]
				{
				    R.raw.latlon
				};
		  for(int k=0;k<read_resources.length;k++)
	      {	
	        InputStream inputStream;	
			try 
			{
				inputStream = getResources().openRawResource(read_resources[k]);

				BufferedReader bufRdr  = new BufferedReader(new InputStreamReader(inputStream));
				String line = null;
				while((line = bufRdr.readLine()) != null)
				{
					StringTokenizer st = new StringTokenizer(line,",");   
					while (st.hasMoreTokens()) {
						String test = st.nextToken().toString();    
						if (test!=null)
							latlon.add(test);
			        }
				}					
				bufRdr.close();
				
			} 
	        catch (Exception e) 
			{
				System.out.println(e);
			} 		    	    	
	      }		
	}
		
	/**
	 * Keeps the integer from the last line of the app-private file. A missing file or a
	 * non-numeric line ends reading through the catch, returning the last value parsed, or 0 if
	 * none was. For lines "3" and "7" the result is 7.
	 */
	public int read_points(String filename)
	{
		String line = null;
		int BMTC_points =0;
		try {
			File dir = getFilesDir();
			File file = new File(dir, filename);
			FileInputStream fis1 = openFileInput(filename);
			InputStreamReader in = new InputStreamReader(fis1);
	        BufferedReader br = new BufferedReader(in);	        
	        	while (( line = br.readLine()) != null) {
	    			BMTC_points = Integer.parseInt(line);  
	        	}
	        br.close();	        
		} 
		catch (Exception e) 
		{
		System.out.println(e);
		}
		return BMTC_points;
	}
	/**
	 * Returns the last line of the app-private file, or an empty string when it is missing or
	 * empty. The local nickName shadows the static field, which onCreate assigns from the return
	 * value.
	 */
	public String read_nickName(String filename)
	{

		String line = null;
		String nickName = "";
			try 
			{
				FileInputStream fis1 = openFileInput(filename);
				InputStreamReader in = new InputStreamReader(fis1);
		        BufferedReader br = new BufferedReader(in);
		         
		        	while (( line = br.readLine()) != null) {
		        	nickName = line;    	
		        	}
		        br.close();	        
			} 
		   catch (Exception e) 
			{
				System.out.println(e);
			}
	return nickName;
	}
}
