// Stand-in for the ad service's banner view (not served by any registry here): an empty view that
// never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // no ad ever loads, so the banner takes no room from the screen it sits on
        setVisibility(GONE);
    }

    public void loadAd() {
    }
}
