package com.download.video.telechargeur_video;

import android.view.View;
import android.widget.Toast;

/**
 * DownloadDialog's download button: takes the address typed or pasted into the web address field
 * and, when it is an http(s) link, enqueues it and closes the dialog. Any other address enqueues
 * nothing.
 */
class EnqueueDownloadClickListener implements View.OnClickListener {
    final DownloadDialog owner;

    EnqueueDownloadClickListener(DownloadDialog downloadDialog) {
        this.owner = downloadDialog;
    }

    @Override
    public void onClick(View view) {
        owner.webAddress = owner.webAddressEdit.getText().toString().trim();
        if (owner.webAddress.toLowerCase().startsWith("http")) {
            owner.startDownload();
            owner.getDialog().dismiss();
        } else {
            Toast.makeText(owner.getActivity(), "Please enter a valid link.", Toast.LENGTH_SHORT).show();
        }
    }
}
