package com.download.video.telechargeur_video;

import android.view.View;

/**
 * Folder button of "My files": opens the folder chooser; the chosen folder is stored and listed
 * in recyclerview.onActivityResult.
 */
class DirButtonClickListener implements View.OnClickListener {
    final recyclerview activity;

    DirButtonClickListener(recyclerview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openDirChooser();
    }
}
