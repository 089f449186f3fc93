package com.download.video.telechargeur_video;

import android.view.View;

class NoopClickListenerD implements View.OnClickListener {
    final DownloadFragment owner;

    NoopClickListenerD(DownloadFragment downloadFragment) {
        this.owner = downloadFragment;
    }

    /**
     * Does nothing on click; the owner field is never read here.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
