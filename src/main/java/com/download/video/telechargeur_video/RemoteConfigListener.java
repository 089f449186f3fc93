/*
 * Firebase Realtime Database listener that copies ad settings from a snapshot into the static
 * fields of AdSettings: three show flags, three ad unit IDs and the interstitial delay. Only reads
 * made after this callback see the new values.
 */
package com.download.video.telechargeur_video;

import android.util.Log;

import com.download.video.telechargeur_video.config.AdSettings;

class RemoteConfigListener implements com.google.firebase.database.ValueEventListener {
    final SplashScreenActivity activity;
    RemoteConfigListener(SplashScreenActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDataChange(@androidx.annotation.NonNull com.google.firebase.database.DataSnapshot firebaseRemoteConfig) {
        // A snapshot with no data leaves every setting as it was.
        if (firebaseRemoteConfig.exists()) {
            try {
                // Each key is copied only when its own exists() check passes. Keys that fail keep their
                // previous setting.
                if (firebaseRemoteConfig.child("showBanner").exists()) {
                    // Boolean.valueOf gives true only for the text "true" in any letter case; any
                    // other value, such as "1" or "yes", gives false.
                    AdSettings.showBanner = Boolean.valueOf(firebaseRemoteConfig.child("showBanner").getValue().toString());
                }
                if (firebaseRemoteConfig.child("showInterstitial").exists()) {
                    AdSettings.showInterstitial = Boolean.valueOf(firebaseRemoteConfig.child("showInterstitial").getValue().toString());
                }
                if (firebaseRemoteConfig.child("showNative").exists()) {
                    AdSettings.showNative = Boolean.valueOf(firebaseRemoteConfig.child("showNative").getValue().toString());
                }
                if (firebaseRemoteConfig.child("bannerID").exists()) {
                    // The value is converted with toString(), so a numeric entry becomes its
                    // decimal text.
                    AdSettings.bannerAdId = firebaseRemoteConfig.child("bannerID").getValue().toString();
                }
                if (firebaseRemoteConfig.child("nativeID").exists()) {
                    AdSettings.nativeAdId = firebaseRemoteConfig.child("nativeID").getValue().toString();
                }
                if (firebaseRemoteConfig.child("interstitialID").exists()) {
                    AdSettings.interstitialAdId = firebaseRemoteConfig.child("interstitialID").getValue().toString();
                }
                if (firebaseRemoteConfig.child("interstitialDelay").exists() && firebaseRemoteConfig.child("interstitialDelay").getValue() != null) {
                    // Integer.valueOf accepts plain integers such as "30"; a value like "30.5"
                    // throws NumberFormatException, which is not caught here, and the keys above
                    // are already applied by then.
                    AdSettings.interstitialDelay = Integer.valueOf(firebaseRemoteConfig.child("interstitialDelay").getValue().toString());
                }
            } catch (NullPointerException e) {
                Log.e("firebase", e.getMessage());
            }
        }
    }

    /**
     * A cancelled or denied read does nothing, so AdSettings keeps its current values.
     */
    @Override
    public void onCancelled(@androidx.annotation.NonNull com.google.firebase.database.DatabaseError firebaseRemoteConfigError) {
    }
}
