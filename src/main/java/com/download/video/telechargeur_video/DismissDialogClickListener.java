/*
 * Dialog button listener that only dismisses the dialog it receives, whatever button index which
 * holds.
 */
package com.download.video.telechargeur_video;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final RenameDialogFragment fragment;
    DismissDialogClickListener(RenameDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
