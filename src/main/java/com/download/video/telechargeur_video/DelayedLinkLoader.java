/*
 * Background task that waits a short random time, wraps one link in a single-item list and posts
 * that list to the activity's UI thread. The link is the part of url the pattern matches, from
 * http up to a double quote, paired with the given name and path.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.FileUtils;
import java.util.ArrayList;
import java.util.Random;

class DelayedLinkLoader implements Runnable {
    final MainActivity activity;
    final String url;
    final String name;
    final String path;

    DelayedLinkLoader(MainActivity mainActivity, String str, String str2, String str3) {
        this.activity = mainActivity;
        this.url = str;
        this.name = str2;
        this.path = str3;
    }

    public void run() {
        try {
            // nextDouble is in [0,1), so the wait is 100 to 599 ms; for example 0.42 gives 210 +
            // 100 = 310 ms.
            Thread.sleep(((long) (500.0d * new Random().nextDouble())) + 100);
            ArrayList<VideoLink> videoLinks = new ArrayList<>();
            videoLinks.add(new VideoLink(FileUtils.findMatch(this.url, "(http[^\"]+)"), this.name, this.path));
            // handled on the UI thread, which shows the loading and download dialogs
            this.activity.runOnUiThread(new VideoLinksRunnable(this.activity, videoLinks));
        } catch (InterruptedException e) {
            // An interrupted sleep only logs the trace, and no links are posted.
            e.printStackTrace();
        }
    }
}
