package com.download.video.telechargeur_video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

/**
 * Preference click handler that opens the developer's apps in the store: the market link, or the
 * web page when no store app handles it.
 */
class MoreAppsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settingsFragment;

    MoreAppsClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String developer = settingsFragment.getResources().getString(R.string.dev_acc);
        try {
            settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + developer)));
        } catch (ActivityNotFoundException e) {
            settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:" + developer)));
        }
        return true;
    }
}
