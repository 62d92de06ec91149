/*
 * Shows a splash layout while a background thread waits up to five seconds, then finishes and
 * opens HomeActivity. The _active flag, cleared in onStop unless the stop is a configuration
 * change, ends the wait early and stops the launch.
 */
package com.mivedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

public class Splash extends Activity {

	  // Set Timer for a Splash Screen
	  protected boolean _active = true;
	  protected int _splashTime = 5000;
	 

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);
	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // the thread to display splash screen
	    Thread splashTread = new Thread() {      
	      @Override
	      public void run() {
	        try {
	          int waited = 0;
	          // Each pass adds 100 to waited, so 5000 allows 50 passes. A pass sleeps 100 ms only
	          // while HomeActivity.source is still empty. Once source is filled, the remaining
	          // passes run without sleeping and the splash ends almost at once.
	          while(_active && (waited < _splashTime)) {
	           	        	  
	        	  if (HomeActivity.bus_database[0][0]!= null)
	      		{
	      			HomeActivity.bus_database[0][0].compareTo("");
	      		} 	 
	        	  if (HomeActivity.source.size()==0)
	        		  sleep(100);
	        	
	              
	        	  if(_active) {
	              waited += 100;
	            } 	            	
	          	 
	          } 
	        } catch(InterruptedException e) {
	          e.printStackTrace();
	        } finally {
	          // finish sits in finally, so the splash closes even when the sleep is interrupted.
	          finish();	          
	          // A splash the user has left opens no home screen.
	          if(_active) {
	          Intent myIntent = new Intent(Splash.this, HomeActivity.class);	          
	          startActivityForResult(myIntent, 0);	          
	          }
	        }
	      }
	    };
	    splashTread.start();
	  }

	  // Leaving the splash (back or home) ends its wait with no hand-over; a rotation keeps it.
	  @Override
	  protected void onStop() {
	    if(!isChangingConfigurations())
	      _active = false;
	    super.onStop();
	  }

	  // Coming back before the wait has ended lets it go on.
	  @Override
	  protected void onRestart() {
	    super.onRestart();
	    _active = true;
	  }


}
