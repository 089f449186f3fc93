/*
 * Closes the dialog returned by the DownloadDialog it holds each time the view it is attached to
 * is clicked.
 */
package com.download.video.telechargeur_video;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadDialog dialog;

    DismissClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.getDialog().dismiss();
    }
}
