/*
 * Runnable that sets the path preference's summary to the fragment's current download directory.
 */
package com.download.video.telechargeur_video;

class RefreshRunnable implements Runnable {
    final SettingsFragment owner;

    RefreshRunnable(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public void run() {
        owner.pathPreference.setSummary(owner.getDownloadDirectory());
    }
}
