/*
 * Restarts the recyclerview activity when run, by finishing it and relaunching it with its own
 * launching intent.
 */
package com.download.video.telechargeur_video;

class ActivityRestarter implements Runnable {

    final recyclerview activity;

    ActivityRestarter(recyclerview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.startActivity(
                activity.getIntent());
    }
}
