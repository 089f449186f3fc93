/*
 * Runnable that labels the directory button with the path from resolveDownloadDirectory(). It
 * touches a view, so it must run on the UI thread.
 */
package com.download.video.telechargeur_video;

class TextUpdateRunnable implements Runnable {
    final DownloadDialog owner;

    TextUpdateRunnable(DownloadDialog downloadDialog) {
        this.owner = downloadDialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        DownloadDialog downloadDialog = this.owner;
        downloadDialog.directoryButton.setText(downloadDialog.resolveDownloadDirectory());
    }
}
