// Stand-in for Google Mobile Ads' ad size, which only Google's own Maven repository serves.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
