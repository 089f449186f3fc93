package com.download.video.telechargeur_video.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.download.video.telechargeur_video.config.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

/**
 * Loads and shows the interstitial and native ads when AdSettings allows them.
 */
public class AdManager {
    private final Context context;
    private final Activity activity;
    private final InterstitialAd interstitialAd;

    public AdManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.interstitialAd = new InterstitialAd(context, AdSettings.interstitialAdId);
        if (AdSettings.showInterstitial) {
            interstitialAd.loadAd();
        }
    }

    public void showInterstitial() {
        if (AdSettings.showInterstitial && !activity.isFinishing() && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /** Loads a native ad for the given container (the rate dialog), or for the screen when null. */
    public void loadNativeAd(View container) {
        if (AdSettings.showNative) {
            new NativeAd(context, AdSettings.nativeAdId).loadAd();
        }
    }
}
