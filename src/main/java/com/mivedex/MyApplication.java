/*
 * Holds one lazily built Google Analytics tracker per TrackerName for the whole process, all built
 * with the same property id.
 */
package com.mivedex;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApplication extends Application {

	// Placeholder property id, like the code's ad unit ids.
	private static final String PROPERTY_ID = "UA-00000000-0";

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Gives the analytics tracker for that name, made on the first call and kept.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		// The check and the put run under the instance lock, so two threads asking at once get the
		// same tracker rather than each building one.
		if (!mTrackers.containsKey(trackerId))
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		return mTrackers.get(trackerId);
	}
}
