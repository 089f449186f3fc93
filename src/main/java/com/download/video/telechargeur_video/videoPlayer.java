/*
 * Plays one video, whose path or URI string arrives in the "vid" intent extra, with a banner ad
 * and standard media controls. onCreate shows a buffering dialog, then playVideo attaches the
 * controls and URI and hands readiness to VideoPreparedListener. If that setup throws, the dialog
 * is closed, the screen finishes and the file at that path is deleted.
 */
package com.download.video.telechargeur_video;

import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.download.video.telechargeur_video.utils.FileUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class videoPlayer extends AppCompatActivity {

    private String videoPath = "";
    VideoView videoView;
    /**
     * Static, so the dialog is reachable without this instance; each onCreate replaces it and
     * onDestroy dismisses it.
     */
    static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.unitads);

        // Instantiate an AdView view
        try {
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.unitads);
            // Add the ad view to your activity layout
            AdView adView = new AdView(this, AdIds.bannerAdId, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        // Without the extra, videoPath stays empty and an empty URI is parsed.
        if (getIntent().hasExtra("vid")) {
            this.videoPath = getIntent().getStringExtra("vid");
        }
        this.videoView = (VideoView) findViewById(R.id.videoView);
        progressDialog =
                ProgressDialog.show(this, "", "Buffering video...", true);
        // Cancelable, so the user can close the dialog with back while buffering.
        progressDialog.setCancelable(true);
        this.playVideo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The buffering dialog belongs to this screen's window.
        progressDialog.dismiss();
        super.onDestroy();
    }


    private void playVideo() {
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            Uri video = Uri.parse(videoPath);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new VideoPreparedListener(this));

        } catch (Exception e) {
            // finish() only schedules closing, so the delete below still runs; a failed delete is
            // swallowed.
            progressDialog.dismiss();
            System.out.println("Video Play Error :" + e.toString());
            finish();
            try {
                FileUtils.deleteMediaFile(this.videoPath, this);
            } catch (Exception ex) {
                ex.getStackTrace();
            }


        }

    }
}
