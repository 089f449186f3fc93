package com.download.video.telechargeur_video.config;

/**
 * Ad settings and counters shared by the screens. The splash screen overwrites the ad keys with
 * what the database holds.
 */
public class AdSettings {
    public static boolean showBanner = true;
    public static boolean showInterstitial = true;
    public static boolean showNative = true;
    public static String bannerAdId = "banner_placement";
    public static String nativeAdId = "native_placement";
    public static String interstitialAdId = "interstitial_placement";
    public static int interstitialDelay = 0;

    // every adFrequency-th site click shows an interstitial; never 0
    public static final int adFrequency = 3;
    public static int clickCount = 0;
    public static int adCounter = 0;
    public static int counter = 0;
    public static int threshold = 3;
    public static int maxAttempts = 5;

    // set by "How to use": the intro shows once without the first-run check
    public static boolean skipIntro = false;

    public static String downloadFolder = "";
    public static String downloadPath = "";
}
