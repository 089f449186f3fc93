/*
 * Opens the video player activity for the fragment's first video URL, passed under the extra key
 * "vid". Index 0 must exist in videoUrls.
 */
package com.download.video.telechargeur_video;

import android.content.Intent;

class PlayFirstVideoTask implements Runnable {
    final PlayFirstClickListener owner;
    PlayFirstVideoTask(PlayFirstClickListener playFirstClickListener) {
        owner = playFirstClickListener;
    }
    public void run() {
        Intent intent = new Intent(owner.owner.getActivity(), videoPlayer.class);
        intent.putExtra("vid", (String) owner.owner.videoUrls.get(0));
        owner.owner.getActivity().startActivity(intent);
    }
}
