// Stand-in for Google Analytics' tracker, which only Google's own Maven repository serves.
package com.google.android.gms.analytics;

public final class Tracker {

    Tracker() {
    }
}
