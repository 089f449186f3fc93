/*
 * Passes the third entry of the fragment's videoUrls, with its third edit box and third layout, to
 * the fragment's startDownload.
 */
package com.download.video.telechargeur_video;

class DownloadThirdVideoTask implements Runnable {
    final DownloadClickListener owner;
    DownloadThirdVideoTask(DownloadClickListener downloadClickListener) {
        owner = downloadClickListener;
    }

    public void run() {
        owner.owner.startDownload((String) owner.owner.videoUrls.get(2), owner.owner.videoEdit3, owner.owner.videoLayout3);
    }
}
