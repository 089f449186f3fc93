/*
 * Click handler that fills the download dialog's web address field with the clipboard text that
 * FileUtils reads through the dialog's activity.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import com.download.video.telechargeur_video.utils.FileUtils;

class PasteTargetClickListener implements View.OnClickListener {
    final DownloadDialog owner;

    PasteTargetClickListener(DownloadDialog downloadDialog) {
        this.owner = downloadDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DownloadDialog downloadDialog = this.owner;
        // The field's old text is replaced by the clipboard text.
        downloadDialog.webAddressEdit.setText(FileUtils.getClipboardText(downloadDialog.getActivity()));
    }
}
