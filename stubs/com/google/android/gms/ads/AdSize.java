// Stand-in for AdMob's banner sizes (the ad service can't be had here).
package com.google.android.gms.ads;

/**
 * AdMob's AdSize is a class, not an enum.
 */
public enum AdSize {
    SMART_BANNER
}
