/*
 * Wraps a MainActivity and a list of VideoLink entries, so that running it hands that same list to
 * handleVideoLinks.
 */
package com.download.video.telechargeur_video;

import java.util.ArrayList;

class VideoLinksRunnable implements Runnable {
    final MainActivity activity;
    final ArrayList<VideoLink> videoLinks;

    VideoLinksRunnable(MainActivity mainActivity, ArrayList<VideoLink> list) {
        this.activity = mainActivity;
        this.videoLinks = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.handleVideoLinks(this.videoLinks);
    }
}
