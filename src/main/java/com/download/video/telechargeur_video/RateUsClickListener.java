package com.download.video.telechargeur_video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

/**
 * Preference click handler that opens this app's store page: the market link, or the web page
 * when no store app handles it.
 */
class RateUsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settingsFragment;

    RateUsClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String packageName = settingsFragment.getActivity().getPackageName();
        try {
            settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        return true;
    }
}
