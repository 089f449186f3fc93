/*
 * Starts the download of the fragment's first m3u8 URL. It swaps the first button layout for its
 * progress layout, picks an output file and runs a DownloadTask that reports into the first set of
 * progress views.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.FileUtils;
import android.view.View;

import java.io.File;

class StartDownloadTask implements Runnable {
    final StartDownloadClickListener owner;
    StartDownloadTask(StartDownloadClickListener startDownloadClickListener) {
        owner = startDownloadClickListener;
    }

    public void run() {
        owner.owner.m3u8ButtonLayout1.setVisibility(View.GONE);
        owner.owner.m3u8ProgressLayout1.setVisibility(View.VISIBLE);
        // The output is a generated file name with .mp4, placed in the fragment's save directory
        // and kept in textValue1.
        owner.owner.textValue1 = owner.owner.getSaveDirectory() + File.separator + FileUtils.generateFileName() + ".mp4";
        owner.owner.progressBar1.setMax(100);
        owner.owner.progressBar1.setProgress(0);
        // The task's arguments are the URL, "get" and an empty string, and the running task is
        // kept in imageDownloadTask.
        owner.owner.imageDownloadTask = owner.owner.new DownloadTask(owner.owner.m3u8ProgressLayout1, owner.owner.m3u8FinalLayout1, owner.owner.textValue1, owner.owner.progressBar1, owner.owner.progressText1).execute(new String[]{(String) owner.owner.m3u8Urls.get(0), "get", ""});
    }
}
