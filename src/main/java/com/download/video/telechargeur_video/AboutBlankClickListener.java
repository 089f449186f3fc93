/*
 * Resets the browser screen on click: loads about:blank in the web view, hides the web layout and
 * empties the address box.
 */
package com.download.video.telechargeur_video;

import android.view.View;

class AboutBlankClickListener implements View.OnClickListener {
    final MainActivity activity;
    AboutBlankClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        activity.loadInWebView("about:blank");
        activity.webLayout.setVisibility(View.GONE);
        activity.urlEditText.setText("");
    }
}
