/*
 * Quits the app from the exit dialog. It dismisses the dialog first, then finishes this activity
 * and those below it with the same affinity, then ends the process with status 0.
 */
package com.download.video.telechargeur_video;

import android.app.Dialog;
import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;
    ExitDialogClickListener(MainActivity mainActivity, Dialog dialog) {
        activity = mainActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
        activity.finishAffinity();
        System.exit(0);
    }
}
