/*
 * On click, steps the activity's web view back one page in its history, and does nothing when
 * there is no earlier page.
 */
package com.download.video.telechargeur_video;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MainActivity activity;
    BackClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
