/*
 * Click handler holding a MainActivity and the Dialog whose button it serves. Clicking closes that
 * dialog and passes control to the activity's store opener.
 */
package com.download.video.telechargeur_video;

import android.app.Dialog;
import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;
    RateAppClickListener(MainActivity mainActivity, Dialog dialog) {
        activity = mainActivity;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog first, then calls openPlayStore.
     */
    public void onClick(View view) {

        dialog.dismiss();
        activity.openPlayStore();
    }
}
