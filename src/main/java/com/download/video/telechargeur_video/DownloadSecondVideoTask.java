/*
 * The granted action built by PermissionClickListener: when run, downloads the fragment's second
 * video URL into the second video field and layout.
 */
package com.download.video.telechargeur_video;

class DownloadSecondVideoTask implements Runnable {

    final PermissionClickListener clickListener;

    DownloadSecondVideoTask(PermissionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Index 1 needs at least two entries in videoUrls, or get throws.
        clickListener.fragment.startDownload(
                clickListener.fragment.videoUrls.get(1),
                clickListener.fragment.videoEdit2,
                clickListener.fragment.videoLayout2);
    }
}
