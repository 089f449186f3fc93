/*
 * On click, moves the activity's web view one page forward in its history, and does nothing when
 * no forward page exists.
 */
package com.download.video.telechargeur_video;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final MainActivity activity;
    ForwardClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        if (activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
    }
}
