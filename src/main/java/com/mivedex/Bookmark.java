/*
 * Shows the user's bookmarked bus numbers in a spinner and the chosen bus's route below it, and
 * lets the user flip the route direction, post a comment, or toggle the bookmark. Bookmarks live
 * in the static list: read_bookmark fills it from a private comma-separated file, and
 * append_bookmark and delete_bookmark change it and then write the whole list back through
 * write_bookmark. Route HTML comes from HomeActivity.printRoute and printReverseRoute, and
 * HomeActivity.reverse records which direction is showing. Posting a comment first adds a point
 * through a read-increment-write of the points file, which also updates HomeActivity.points.
 */
package com.mivedex;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Bookmark extends DashboardActivity
{
    private Spinner SpinnerBusNumbers;

    private ArrayAdapter<CharSequence> busnos;

    WebView DetailedView;

    ImageView imgview;
    ImageView correct;
    ImageView bookmark;
    TextView txt;
    /**
     * Static, so the list outlives this activity and is shared by every instance; read_bookmark
     * clears and refills it, and the file holds the stored copy.
     */
    static ArrayList<String> bookmarks = new ArrayList<String>();
    /**
     * col is the running insert index that read_bookmark uses to keep tokens in file order; row is
     * only reset there.
     */
    int row=0,col=0;
    /**
     * Author tag shown in bold inside each posted comment.
     */
    String email="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bookmark);
        setTitleFromActivityLabel (R.id.title_text);

        /* Bind the spinners / webview with the layout */
        SpinnerBusNumbers = (Spinner)findViewById(R.id.SpinnerBookmark);
        // Route pages use a default font size of 16 and a pale background, matching the bus popups
        // built by BMTCJS.
        DetailedView = (WebView)findViewById(R.id.DetailedView);
        DetailedView.getSettings().setDefaultFontSize(16);
        DetailedView.setBackgroundColor(Color.parseColor("#defeff"));

        imgview = (ImageView) findViewById(R.id.reverse);
        correct = (ImageView) findViewById(R.id.correct);
        bookmark = (ImageView) findViewById(R.id.bookmark);
        txt = (TextView) findViewById(R.id.SelectBusNo);

        /* Create the spinner adapters */
        busnos = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item);
        busnos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinnerBusNumbers.setAdapter(busnos);
        busnos.clear();

        // Must run before the spinner is filled below, since both the spinner entries and the
        // choice of the empty-state view come from the list it loads.
        read_bookmark();

        // Same banner setup as F3Activity: a new ad view is placed inside the layout's ad
        // container.
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);
        AdView layout = (AdView)findViewById(R.id.adViewBookmark);
        layout.addView(adView);
        // Start loading the ad.
        adView.loadAd(new AdRequest.Builder().build());

        // Any exception from the fetch is treated as no address, so comments then carry an empty
        // email.
        try
        {
            if(email == null || email.compareTo("") == 0)
                email = UserEmailFetcher.getEmail(this);
        }
        catch(Exception e){email = "";}

        // With bookmarks present, the first one is selected, its forward route is shown and the
        // star is marked, since every entry here is a bookmark. With none, all controls are hidden
        // and a hint replaces the route.
        if(bookmarks.size()> 0)
        {
            for(int i =0;i<bookmarks.size();i++)
                busnos.add(bookmarks.get(i));

            SpinnerBusNumbers.setSelection(0, true);
            DetailedView.loadDataWithBaseURL("http://",HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()),"text/html", "utf-8", null);
            bookmark.setImageResource(R.drawable.star_bookmark_selected);
        }
        else
        {
            SpinnerBusNumbers.setVisibility(android.view.View.GONE);
            imgview.setVisibility(android.view.View.GONE);
            correct.setVisibility(android.view.View.GONE);
            bookmark.setVisibility(android.view.View.GONE);
            txt.setVisibility(android.view.View.GONE);
            DetailedView.loadData("No bus numbers have been bookmarked yet.Use the <b>star button</b> to have your favourite bus routes as a quick reference","text/html", "utf-8");
        }

        SpinnerBusNumbers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                /* bus number / route display */
                DetailedView.loadDataWithBaseURL("http://",HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()),"text/html", "utf-8", null);
                // Each new selection starts from the forward route, so the next tap on the
                // direction toggle shows the reverse.
                HomeActivity.reverse = 0;

                if(SpinnerBusNumbers.getSelectedItem() != null)
                {
                    // The star is reset to unmarked first, so it ends up marked only when the
                    // selected bus is found in the list.
                    bookmark.setImageResource(R.drawable.star_bookmark);

                    if(check_presence(SpinnerBusNumbers.getSelectedItem().toString()) == true)
                        bookmark.setImageResource(R.drawable.star_bookmark_selected);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        imgview.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // HomeActivity.reverse is a shared flag: 0 means the forward route is
                        // showing and 1 the reverse, and each tap swaps both the page and the
                        // flag.
                        if(HomeActivity.reverse == 0)
                        {
                            DetailedView.loadDataWithBaseURL("http://",HomeActivity.printReverseRoute(SpinnerBusNumbers.getSelectedItem().toString()),"text/html", "utf-8", null);
                            HomeActivity.reverse = 1;
                        }
                        else
                        {
                            DetailedView.loadDataWithBaseURL("http://",HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()),"text/html", "utf-8", null);
                            HomeActivity.reverse = 0;
                        }
                    }
                });

        correct.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // The title names the selected bus, e.g. "Comments - 12".
                        String title = new String("Comments - ").concat(SpinnerBusNumbers.getSelectedItem().toString());

                        PromptDialog dlg = new PromptDialog(Bookmark.this, title , "Post your comments about this bus number/route")
                        {
                            @Override
                            public boolean onOkClicked( String input)
                            {
                                // A point is added only when connected. The increment rewrites the
                                // points file and HomeActivity.points, so the score in the message
                                // below already includes it.
                                if (isConnected() == true)
                                    increment_points(1);

                                // The format is bus:<b>email</b>(points P)input, with the input's
                                // markup escaped. For bus 12, 3 points and input "late", it gives
                                // "12:<b>EMAIL</b>(3P)late".
                                String s = SpinnerBusNumbers.getSelectedItem().toString().concat(":").concat("<b>"+email+"</b>").concat("("+HomeActivity.points+"P)").concat(TextUtils.htmlEncode(input));
                                TwitterUpdate tu = new TwitterUpdate();
                                tu.sendToTwitter(s);
                                // Redisplays the selected bus's forward route after posting.
                                DetailedView.loadDataWithBaseURL("http://",HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()),"text/html", "utf-8", null);
                                return true;
                            }
                        };
                        dlg.show();
                    }
                });

        bookmark.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if(SpinnerBusNumbers.getSelectedItem().toString() != null)
                        {
                            // A bus already bookmarked is removed, and one that is not is added.
                            // Either way the spinner is rebuilt from the list and its first entry
                            // is selected.
                            if(check_presence(SpinnerBusNumbers.getSelectedItem().toString()) == true)
                            {
                                delete_bookmark(SpinnerBusNumbers.getSelectedItem().toString());
                                // The star is unmarked here and marked again below if entries
                                // remain, because the new first selection is itself a bookmark.
                                bookmark.setImageResource(R.drawable.star_bookmark);
                                busnos.clear();
                                if(bookmarks.size() > 0)
                                {
                                    for(int i =0;i< bookmarks.size();i++)
                                        busnos.add(bookmarks.get(i));

                                    SpinnerBusNumbers.setSelection(0, true);
                                    DetailedView.loadDataWithBaseURL("http://",HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()),"text/html", "utf-8", null);
                                    bookmark.setImageResource(R.drawable.star_bookmark_selected);
                                }
                                else
                                {
                                    // Removing the last bookmark leads to the same empty state as
                                    // in onCreate.
                                    SpinnerBusNumbers.setVisibility(android.view.View.GONE);
                                    imgview.setVisibility(android.view.View.GONE);
                                    correct.setVisibility(android.view.View.GONE);
                                    bookmark.setVisibility(android.view.View.GONE);
                                    txt.setVisibility(android.view.View.GONE);
                                    DetailedView.loadData("No bus numbers have been bookmarked yet.Use the <b>star button</b> to have your favourite bus routes as a quick reference","text/html", "utf-8");
                                }
                            }
                            else
                            {
                                // append_bookmark skips the add if an equal entry exists, then
                                // rewrites the file.
                                append_bookmark(SpinnerBusNumbers.getSelectedItem().toString());
                                bookmark.setImageResource(R.drawable.star_bookmark_selected);
                                busnos.clear();
                                if(bookmarks.size() > 0)
                                {
                                    for(int i =0;i< bookmarks.size();i++)
                                        busnos.add(bookmarks.get(i));

                                    SpinnerBusNumbers.setSelection(0, true);
                                    DetailedView.loadDataWithBaseURL("http://",HomeActivity.printRoute(SpinnerBusNumbers.getSelectedItem().toString()),"text/html", "utf-8", null);
                                    bookmark.setImageResource(R.drawable.star_bookmark_selected);
                                }
                                else
                                {
                                    SpinnerBusNumbers.setVisibility(android.view.View.GONE);
                                    imgview.setVisibility(android.view.View.GONE);
                                    correct.setVisibility(android.view.View.GONE);
                                    bookmark.setVisibility(android.view.View.GONE);
                                    txt.setVisibility(android.view.View.GONE);
                                    DetailedView.loadData("No bus numbers have been bookmarked yet.Use the <b>star button</b> to have your favourite bus routes as a quick reference","text/html", "utf-8");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the file by deleting it and writing every entry followed by a comma, e.g. the list
     * [12, 500D] becomes "12,500D,". A write failure is only logged.
     */
    public void write_bookmark()
	{
        File path = getFilesDir();
        File file = new File(path,"bookmark_bus.csv");
        file.delete();

		try
		{
            String bus="";
			FileOutputStream fos=openFileOutput("bookmark_bus.csv",MODE_PRIVATE);
			OutputStreamWriter osw=new OutputStreamWriter(fos);
            for(int i=0;i< bookmarks.size(); i++)
                bus = bus.concat(bookmarks.get(i)).concat(",");

			osw.write(bus);
			osw.flush();
			osw.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

    /**
     * Adds the bus only when no entry compares equal to it, then rewrites the file even if nothing
     * was added.
     */
    public void append_bookmark(String bus)
    {
        boolean skip=false;

        for(int i =0; i<bookmarks.size(); i++)
            if(bus.compareTo(bookmarks.get(i).toString()) == 0)
                skip = true;

        if(skip == false)
            bookmarks.add(bus);

        write_bookmark();
    }

    /**
     * Exact, case-sensitive string match against each entry.
     */
    public boolean check_presence(String bus)
    {
        for(int i =0; i<bookmarks.size(); i++)
            if(bookmarks.get(i).compareTo(bus) == 0)
                return true;

        return false;
    }

    /**
     * Removes the first entry equal to the bus, if there is one, and rewrites the file either way.
     */
    public void delete_bookmark(String bus)
    {
        bookmarks.remove(bus);
        write_bookmark();
    }

    /**
     * Rebuilds the list from the file by appending every comma-separated token of every line in
     * order. StringTokenizer yields no empty token, so the trailing comma adds nothing. The list
     * is cleared before the file is opened, so a missing file leaves it empty and the exception is
     * only printed.
     */
    public void read_bookmark()
    {
        row = col = 0;

        try
        {
            String strLine;
            String test;
            bookmarks.clear();
            FileInputStream fis = openFileInput("bookmark_bus.csv");
            InputStreamReader in = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(in);

            col = 0;

            while ((strLine = br.readLine()) != null )
            {
                StringTokenizer st = new StringTokenizer(strLine,",");

                while(st.hasMoreTokens())
                {
                    test = st.nextToken().toString();
                    if(test != null)
                        bookmarks.add(col,test);
                    col++;
                }
            }
            br.close();
        }
        catch(Exception e){ System.out.println(e); }
    }

    /**
     * Replaces the named file with the score as decimal text, and copies the score into
     * HomeActivity.points only once the write succeeds.
     */
    public void write_points(String filename,int points)
    {
        File path = getFilesDir();
        File file = new File(path,filename);
        file.delete();

        try
        {
            FileOutputStream fos=openFileOutput(filename,MODE_PRIVATE);
            OutputStreamWriter osw=new OutputStreamWriter(fos);
            osw.write(String.valueOf(points));
            osw.flush();
            osw.close();
            HomeActivity.points = points;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Read-modify-write of the BMTC_Points file; a missing file counts as 0, so the first
     * increment of 1 stores 1.
     */
    public void increment_points(int increment)
    {
        int old = read_points("BMTC_Points");
        old = old + increment;
        write_points("BMTC_Points",old);
    }

    /**
     * Parses each line as an int and keeps the last value parsed. A missing file or a non-numeric
     * line ends reading with the value found so far, or 0 if there is none. The result is also
     * stored in HomeActivity.points.
     */
    public int read_points(String filename)
    {
        int BMTC_points = 0;
        try
        {
            String test;

            File path = getFilesDir();
            File file = new File(path, filename);

            FileInputStream fis = openFileInput(filename);
            InputStreamReader in = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(in);

            while ((test = br.readLine()) != null )
                BMTC_points = Integer.parseInt(test);

            br.close();
        }
        catch(Exception e){ System.out.println(e); }
        HomeActivity.points = BMTC_points;
        return BMTC_points;
    }
}
