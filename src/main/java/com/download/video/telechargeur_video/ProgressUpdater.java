/*
 * Applies a fixed snapshot of a download's title, message and progress to one ProgressRow's views
 * when run. The title is cut to the adapter's maxNameLength characters. progress fills both the
 * percent text and the bar, and FileUtils.formatProgress turns progress and total into the size
 * text.
 */
package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.FileUtils;

class ProgressUpdater implements Runnable {

    final String title, message;
    final ProgressRow holder;
    final int total, progress;

    ProgressUpdater(ProgressRow holder, String title, String message, int progress, int total) {
        this.holder = holder;
        this.title = title;
        this.message = message;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        holder.titleView.setText(title.length() > holder.adapter.maxNameLength ? title.substring(0, holder.adapter.maxNameLength) : title);
        holder.messageView.setText(message);
        holder.sizeView.setText(FileUtils.formatProgress(progress, total));
        holder.percentView.setText(String.valueOf(progress) + "%");
        holder.progressBar.setProgress(progress);
    }
}
