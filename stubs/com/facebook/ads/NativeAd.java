// Stand-in for the ad service's native ad (see AdView): it never loads.
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
    }
}
