/*
 * Copies the new on/off value of a switch-style preference into the app's private shared
 * preferences under the pref_notificationdownloader key.
 */
package com.download.video.telechargeur_video;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

class DownloaderNotificationPrefListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment owner;

    DownloaderNotificationPrefListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean; any other type throws ClassCastException, and null fails on
        // unboxing.
        boolean enableNotification = (boolean) newValue;
        SharedPreferences.Editor editor = owner.getActivity().getSharedPreferences(owner.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE).edit();
        editor.putBoolean(owner.getResources().getString(R.string.pref_notificationdownloader), enableNotification);
        editor.apply();
        // Returning true lets the preference keep the new value too.
        return true;
    }
}
