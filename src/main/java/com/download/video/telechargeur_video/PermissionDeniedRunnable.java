/*
 * When run, passes the activity to the denied handler of whatever permission request the activity
 * holds at that moment.
 */
package com.download.video.telechargeur_video;

class PermissionDeniedRunnable implements Runnable {

    final recyclerview activity;

    PermissionDeniedRunnable(recyclerview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.permissionRequest.onDenied(activity);


    }
}
