/*
 * Once the media player is prepared, dismisses the player's static progress dialog and starts
 * playback in its video view.
 */
package com.download.video.telechargeur_video;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final videoPlayer player;
    VideoPreparedListener(videoPlayer videoPlayer) {
        player = videoPlayer;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        videoPlayer.progressDialog.dismiss();
        player.videoView.start();
    }
}
