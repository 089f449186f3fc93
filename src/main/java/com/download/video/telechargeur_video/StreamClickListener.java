package com.download.video.telechargeur_video;

import android.content.Intent;
import android.view.View;

/**
 * Plays the address in the web address field in videoPlayer, passed in the "vid" extra.
 */
class StreamClickListener implements View.OnClickListener {
    final DownloadDialog owner;

    StreamClickListener(DownloadDialog downloadDialog) {
        this.owner = downloadDialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), videoPlayer.class);
        intent.putExtra("vid", owner.webAddressEdit.getText().toString());
        owner.getActivity().startActivity(intent);
    }
}
