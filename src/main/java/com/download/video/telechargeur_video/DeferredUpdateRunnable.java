package com.download.video.telechargeur_video;

class DeferredUpdateRunnable implements Runnable {
    final PathPreferenceClickListener owner;

    DeferredUpdateRunnable(PathPreferenceClickListener pathPreferenceClickListener) {
        owner = pathPreferenceClickListener;
    }

    @Override
    public void run() {
        // Opens the directory chooser when this is run.
        owner.settingsFragment.openDirectoryChooser();
    }
}
