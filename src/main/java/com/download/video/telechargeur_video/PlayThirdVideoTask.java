/*
 * Opens the video player activity for the fragment's third video URL, passed under the extra key
 * "vid". Index 2 must exist in videoUrls.
 */
package com.download.video.telechargeur_video;

import android.content.Intent;

class PlayThirdVideoTask implements Runnable {
    final PlayThirdClickListener owner;
    PlayThirdVideoTask(PlayThirdClickListener playThirdClickListener) {
        owner = playThirdClickListener;
    }

    public void run() {
        Intent intent = new Intent(owner.owner.getActivity(), videoPlayer.class);
        intent.putExtra("vid", (String) owner.owner.videoUrls.get(2));
        owner.owner.getActivity().startActivity(intent);
    }
}
