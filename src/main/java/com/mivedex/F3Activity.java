/*
 * Lets the user pick a stop name from an autocomplete list and shows a table of every bus whose
 * row in HomeActivity.bus_database contains that name. Suggestions come from HomeActivity.source,
 * and the search reads rows up to HomeActivity.row, so both must already hold data for anything to
 * show. Each bus number in the table is a link whose script calls the MyBMTC bridge, a BMTCJS
 * instance, which pops up that bus's route. UI work is posted back to the main thread from
 * short-lived worker threads.
 */
package com.mivedex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class F3Activity extends DashboardActivity
{
    private AutoCompleteTextView SpinnerFrom;
    private ArrayAdapter<CharSequence> from;
    WebView DetailedFromToTemp;

    /**
     * Used for both the initial loading dialog and each search dialog; every search replaces the
     * reference with a new dialog.
     */
    private ProgressDialog progressDialog;

    int position=0,row,col;

    private Button backButton;
    private TextView smsfromto;

	ArrayList<String> source=new ArrayList<String>();
	ArrayList<String> source_tmp=new ArrayList<String>();
	ArrayList<String> from_array=new ArrayList<String>();

    int buttonselected=0;

	Context context=this;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.activity_f3);
        setTitleFromActivityLabel (R.id.title_text);

		SpinnerFrom=(AutoCompleteTextView)findViewById(R.id.SpinnerLocation);
		DetailedFromToTemp = (WebView)findViewById(R.id.DetailedLocationTemp);

        from = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item);
        from.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerFrom.setAdapter(from);
        from.clear();

        /* Running a new thread which updates the UI */
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgress(10);
        this.progressDialog.setMax(100);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("Initializing ...");
        this.progressDialog.show();

        // Needed because the table links call showAndroidToast, which forwards to the bridge
        // registered on the next line as MyBMTC.
        DetailedFromToTemp.getSettings().setJavaScriptEnabled(true);
        DetailedFromToTemp.addJavascriptInterface(new BMTCJS(this), "MyBMTC");
        
        new Thread() 
        {
            public void run()
            {
                // The adapter is filled on the main thread, skipping null and empty names; the
                // worker thread only posts this work and then closes the dialog.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        for(int i=0;i< HomeActivity.source.size();i++)
                        {
                            if( (HomeActivity.source.get(i) != null) && (HomeActivity.source.get(i).toString().compareTo("") != 0))
                            {
                                from.add(HomeActivity.source.get(i).toString());
                            }
                        }
                    }
                });
                progressDialog.setProgress(100);
                progressDialog.dismiss();
            }
        }.start();

        SpinnerFrom.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The box's text after a suggestion is chosen; an empty box starts no search.
                String from = SpinnerFrom.getText().toString();

                if(from.compareTo("") != 0)
                {
                    progressDialog = ProgressDialog.show(F3Activity.this, "Searching buses at ", from );
                    new Thread()
                    {
                        public void run()
                        {
                            try
                            {
                                // A fixed one-second pause while the progress dialog shows; an
                                // interrupt is only logged.
                                sleep(1000);
                            }
                            catch (Exception e)
                            {
                                Log.e("tag", e.getMessage());
                            }
                            runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    // Read again on the main thread, so the search uses whatever
                                    // text the box holds at this moment.
                                    String from = SpinnerFrom.getText().toString();
                                    String busnocomposite="";
                                    int k,count=1;
                                    // Clears the previous results before the new table is built.
                                    DetailedFromToTemp.loadData("","text/html","utf-8");
                                    // Starts the page with the script that defines
                                    // showAndroidToast, followed by the table header; rows are
                                    // appended below and the table is closed after the loop.
                                    busnocomposite = busnocomposite.concat("<script type=\"text/javascript\">function showAndroidToast(bus,toast) {MyBMTC.showToast(bus,toast); }</script><table  border=0.5 bordercolor=000000 style='background-color:defeff' cellpadding=3 cellspacing=3>").concat("<tr><td><b>#</b></td><td><b>Bus No.</b></td><td><b>Source & Destination</b></td></tr>");

                                    for(int i=0; i< HomeActivity.row; i++ )
                                    {
                                        // Columns 12 to 174 of each row are compared with the
                                        // chosen name, and scanning a row ends at the first null
                                        // column.
                                        k=12;
                                        while( (k<175) && (HomeActivity.bus_database[i][k] != null) )
                                        {
                                            // Exact, case-sensitive match; a row holding the name
                                            // in several of these columns gets one table row per
                                            // match.
                                            if(HomeActivity.bus_database[i][k].compareTo(from) == 0)
                                            {
                                                // Column 0 supplies the link text and popup title,
                                                // columns 1 and 2 the endpoints, and
                                                // HomeActivity.returnRoute(i) the items of the
                                                // popup's ordered list.
                                                busnocomposite = busnocomposite.concat("<tr><td>"+count+"</td><td><a onclick=\"showAndroidToast('"+HomeActivity.bus_database[i][0]+"','<ol>"+HomeActivity.returnRoute(i)+"</ol>')\"><u>"+HomeActivity.bus_database[i][0]+"</u></a></td><td>"+HomeActivity.bus_database[i][1]+"<i> to </i>"+HomeActivity.bus_database[i][2]+"</td></tr>");
                                                count++;
                                                // count starts at 1, so it passes 1000 right after
                                                // the thousandth row is added. A notice row is then
                                                // appended, the inner loop breaks, and the check
                                                // below stops the outer loop.
                                                if(count > 1000)
                                                {
                                                    busnocomposite = busnocomposite.concat("<tr><td colspan=3>Only the first 1000 entries are displayed</td></tr>");
                                                    break;
                                                }
                                            }
                                            k++;
                                        }
                                        if(count > 1000)
                                            break;
                                    }
                                    busnocomposite=busnocomposite.concat("</table><br>");
                                    DetailedFromToTemp.loadDataWithBaseURL("http://",busnocomposite,"text/html","utf-8",null);
                                }
                            });
                            progressDialog.setProgress(100);
                            progressDialog.dismiss();
                        }
                    }.start();
                }
            }
        });

        // A banner ad is created, placed inside the layout's ad view, and loaded.
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);
        AdView layout = (AdView)findViewById(R.id.adView1);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
