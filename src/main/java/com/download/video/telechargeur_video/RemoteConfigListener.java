package com.download.video.telechargeur_video;

import android.util.Log;

import com.download.video.telechargeur_video.config.AdSettings;

/**
 * Remote Config callback that copies received values into the static AdSettings fields.
 */
class RemoteConfigListener implements d.b.b.b.s {
    final SplashScreenActivity activity;
    RemoteConfigListener(SplashScreenActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(@androidx.annotation.NonNull d.b.b.b.b_2 firebaseRemoteConfig) {
        // Nothing is copied unless this check passes, and AdSettings then keeps its current
        // values.
        if (firebaseRemoteConfig.a()) {
            try {
                // Each key is copied only when its own a() check passes. Keys that fail keep their
                // previous setting.
                if (firebaseRemoteConfig.a("showBanner").a()) {
                    // Boolean.valueOf yields true only for "true" in any letter case. Any other
                    // text becomes false.
                    AdSettings.showBanner = Boolean.valueOf(firebaseRemoteConfig.a("showBanner").g().toString());
                }
                if (firebaseRemoteConfig.a("showInterstitial").a()) {
                    AdSettings.showInterstitial = Boolean.valueOf(firebaseRemoteConfig.a("showInterstitial").g().toString());
                }
                if (firebaseRemoteConfig.a("showNative").a()) {
                    AdSettings.showNative = Boolean.valueOf(firebaseRemoteConfig.a("showNative").g().toString());
                }
                if (firebaseRemoteConfig.a("bannerID").a()) {
                    AdSettings.bannerAdId = firebaseRemoteConfig.a("bannerID").g().toString();
                }
                if (firebaseRemoteConfig.a("nativeID").a()) {
                    AdSettings.nativeAdId = firebaseRemoteConfig.a("nativeID").g().toString();
                }
                if (firebaseRemoteConfig.a("interstitialID").a()) {
                    AdSettings.interstitialAdId = firebaseRemoteConfig.a("interstitialID").g().toString();
                }
                if (firebaseRemoteConfig.a("interstitialDelay").a() && firebaseRemoteConfig.a("interstitialDelay").g() != null) {
                    // The text must be a decimal integer, because Integer.valueOf throws
                    // NumberFormatException otherwise. Only NullPointerException is caught below.
                    AdSettings.interstitialDelay = Integer.valueOf(firebaseRemoteConfig.a("interstitialDelay").g().toString());
                }
            } catch (NullPointerException e) {
                // A null stops copying at that key. Values already copied stay in place.
                Log.e("firebase", e.getMessage());
            }
        }
    }

    /**
     * Errors are ignored, so AdSettings keeps whatever it already held.
     */
    @Override
    public void a(@androidx.annotation.NonNull d.b.b.b.c_2 firebaseRemoteConfigError) {
    }
}
