/*
 * Holds the PathPreferenceClickListener it came from and uses it to reach the SettingsFragment. It
 * keeps no state of its own.
 */
package com.download.video.telechargeur_video;

class OpenDirectoryChooserRunnable implements Runnable {
    final PathPreferenceClickListener owner;

    OpenDirectoryChooserRunnable(PathPreferenceClickListener pathPreferenceClickListener) {
        owner = pathPreferenceClickListener;
    }

    @Override
    public void run() {
        // Opens the directory chooser when this is run.
        owner.settingsFragment.openDirectoryChooser();
    }
}
