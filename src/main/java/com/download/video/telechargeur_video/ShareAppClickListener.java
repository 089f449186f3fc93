/*
 * On click, shares a promotional message through FileUtils.shareText, with a Play Store link built
 * from the app's package name. Returning true marks the click as handled.
 */
package com.download.video.telechargeur_video;

import androidx.preference.Preference;

import com.download.video.telechargeur_video.utils.FileUtils;

class ShareAppClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settingsFragment;
    ShareAppClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // share app
        String link = "best downloader for #android apps #twitter \n " + "https://play.google.com/store/apps/details?id=" +
                settingsFragment.getActivity().getPackageName() + " \n";
        FileUtils.shareText(link, settingsFragment.getActivity());
        return true;
    }
}
