// Stand-in for Audience Network's banner sizes (the ad service can't be had here).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
