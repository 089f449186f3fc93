/*
 * Hides the activity's toolbar bar on click by setting it to GONE, so it takes no layout space.
 */
package com.download.video.telechargeur_video;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final MainActivity activity;
    HideClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        activity.toolbarBar.setVisibility(View.GONE);
    }
}
