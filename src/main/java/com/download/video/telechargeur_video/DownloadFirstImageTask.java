/*
 * When run, starts the fragment's download of its first image URL, showing it in the first image
 * field and layout.
 */
package com.download.video.telechargeur_video;

class DownloadFirstImageTask implements Runnable {

    final OpenRequestClickListener holder;

    DownloadFirstImageTask(OpenRequestClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Index 0 fails when imageUrls is empty.
        holder.fragment.startDownload(
                holder.fragment.imageUrls.get(0),
                holder.fragment.imageEdit1,
                holder.fragment.imageLayout1);
    }
}
