// Stand-in for the ad service's banner sizes (see AdView).
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
