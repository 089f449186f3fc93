/*
 * Opens the video player activity for the fragment's second video URL, passed under the extra key
 * "vid". Index 1 must exist in videoUrls.
 */
package com.download.video.telechargeur_video;

import android.content.Intent;

class PlaySecondVideoTask implements Runnable {
    final PlaySecondClickListener owner;
    PlaySecondVideoTask(PlaySecondClickListener playSecondClickListener) {
        owner = playSecondClickListener;
    }

    public void run() {
        Intent intent = new Intent(owner.owner.getActivity(), videoPlayer.class);
        intent.putExtra("vid", (String) owner.owner.videoUrls.get(1));
        owner.owner.getActivity().startActivity(intent);
    }
}
