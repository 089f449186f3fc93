/*
 * Copies the banner and interstitial ad IDs from AdSettings once, when this class initializes.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.config.AdSettings;

public class AdIds {
	public static String bannerAdId = AdSettings.bannerAdId;
	public static String interstitialAdId = AdSettings.interstitialAdId;
}
