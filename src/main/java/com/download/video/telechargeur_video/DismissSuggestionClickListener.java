/*
 * Dialog button handler whose click only dismisses the dialog, whichever button was pressed.
 */
package com.download.video.telechargeur_video;

import android.content.DialogInterface;

class DismissSuggestionClickListener implements DialogInterface.OnClickListener {
    final MainActivity.PageFetchTask owner;

    DismissSuggestionClickListener(MainActivity.PageFetchTask pageFetchTask) {
        owner = pageFetchTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
