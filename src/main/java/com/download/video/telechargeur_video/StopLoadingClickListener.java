/*
 * On click, empties the address box and stops the web view's current page load. Any exception from
 * stopping is caught and ignored.
 */
package com.download.video.telechargeur_video;

import android.view.View;

class StopLoadingClickListener implements View.OnClickListener {
    final MainActivity activity;
    StopLoadingClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        activity.urlEditText.setText("");
        try {
            activity.webView.stopLoading();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
