package com.download.video.telechargeur_video;

import java.util.ArrayList;
import java.util.Random;

import com.download.video.telechargeur_video.utils.FileUtils;

/**
 * Background thread that pulls the first http URL out of url and reports it as a single video
 * link.
 */
class VideoLinkFetchThread extends Thread {

    final MainActivity activity;
    final String url, title, subtitle;

    VideoLinkFetchThread(MainActivity activity, String url, String title, String subtitle) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void run() {
        // try simulate a process of loading
        try {
            // The delay is 100 to 599 ms: nextDouble is in [0,1), so the random part truncates to
            // 0 to 499, plus 100.
            Thread.sleep((long)(new Random().nextDouble() * 500) + 100);
            // get the url from the a tag
            ArrayList<VideoLink> vl = new ArrayList<>();
            // The pattern takes text from "http" up to the next double quote, for example an href
            // value inside an a tag.
            vl.add(new VideoLink(FileUtils.findFirstMatch(url, "(http[^\"]+)"),
                    title,
                    subtitle));
            // handleVideoLinks runs on the UI thread, which shows the loading and download dialogs.
            activity.runOnUiThread(new VideoLinksRunnable(activity, vl));

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
