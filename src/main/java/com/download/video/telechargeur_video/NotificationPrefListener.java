/*
 * Writes the toggled boolean preference into the app's private shared preferences under the
 * pref_notification key.
 */
package com.download.video.telechargeur_video;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

class NotificationPrefListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment owner;

    NotificationPrefListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only a Boolean value works here; another type throws ClassCastException.
        boolean enableNotification = (boolean) newValue;
        SharedPreferences.Editor editor = owner.getActivity().getSharedPreferences(owner.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE).edit();
        editor.putBoolean(owner.getResources().getString(R.string.pref_notification), enableNotification);
        editor.apply();
        // True accepts the change so the preference also stores it.
        return true;
    }
}
