/*
 * Click handler that copies the current text of the dialog's web address field to the clipboard
 * through FileUtils, using the dialog's activity.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import com.download.video.telechargeur_video.utils.FileUtils;

class TextActionClickListener implements View.OnClickListener {
    final DownloadDialog owner;

    TextActionClickListener(DownloadDialog downloadDialog) {
        this.owner = downloadDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The text is read at click time, so later edits in the field are not copied.
        FileUtils.copyToClipboard(this.owner.getActivity(), this.owner.webAddressEdit.getText().toString());
    }
}
