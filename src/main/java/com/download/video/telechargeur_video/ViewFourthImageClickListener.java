/*
 * Click listener that holds its DownloadFragment but has an empty onClick, so clicks on its view
 * change nothing.
 */
package com.download.video.telechargeur_video;

import android.view.View;

class ViewFourthImageClickListener implements View.OnClickListener {
    final DownloadFragment owner;

    ViewFourthImageClickListener(DownloadFragment downloadFragment) {
        this.owner = downloadFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
