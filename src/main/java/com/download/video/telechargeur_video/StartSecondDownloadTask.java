/*
 * Starts the download of the second m3u8 URL on the fragment held as the owner's owner. It hides
 * the second button layout, shows its progress layout, picks an output file and runs a
 * DownloadTask that reports into the second set of progress views.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.FileUtils;
import android.view.View;

import java.io.File;

class StartSecondDownloadTask implements Runnable {
    final StorageRequestClickListener owner;
    StartSecondDownloadTask(StorageRequestClickListener startSecondDownloadClickListener) {
        owner = startSecondDownloadClickListener;
    }

    public void run() {
        owner.owner.m3u8ButtonLayout2.setVisibility(View.GONE);
        owner.owner.m3u8ProgressLayout2.setVisibility(View.VISIBLE);
        // The output is a generated file name with .mp4, placed in the save directory and kept in
        // textValue2.
        owner.owner.textValue2 = owner.owner.getSaveDirectory() + File.separator + FileUtils.generateFileName() + ".mp4";
        owner.owner.progressBar2.setMax(100);
        owner.owner.progressBar2.setProgress(0);
        // The task's arguments are m3u8Urls index 1, "get" and an empty string, and the running
        // task is kept in videoDownloadTask.
        owner.owner.videoDownloadTask = owner.owner.new DownloadTask(owner.owner.m3u8ProgressLayout2, owner.owner.m3u8FinalLayout2, owner.owner.textValue2, owner.owner.progressBar2, owner.owner.progressText2).execute(new String[]{(String) owner.owner.m3u8Urls.get(1), "get", ""});
    }
}
