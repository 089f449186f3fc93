/*
 * When the path preference is clicked, replaces the fragment's permissionRequest with a storage
 * write request that runs an OpenDirectoryChooserRunnable under permissionRequestCode (1920), then
 * issues it; returning true marks the click handled.
 */
package com.download.video.telechargeur_video;

import android.Manifest;

import androidx.preference.Preference;

import com.download.video.telechargeur_video.utils.PermissionRequest;

class PathPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settingsFragment;
    PathPreferenceClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        OpenDirectoryChooserRunnable listener = new OpenDirectoryChooserRunnable(this);
        settingsFragment.permissionRequest = new PermissionRequest(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                listener, settingsFragment.permissionRequestCode);
        settingsFragment.permissionRequest.request(settingsFragment);
        return true;
    }
}
