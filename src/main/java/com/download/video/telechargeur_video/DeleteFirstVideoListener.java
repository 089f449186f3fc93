package com.download.video.telechargeur_video;

import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes the file at textValue1 and hides the first row.
 */
class DeleteFirstVideoListener implements View.OnClickListener {
    final DownloadFragment fragment;
    DeleteFirstVideoListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        File file = new File(fragment.textValue1);
        if (file.exists()) {
            boolean deleted = file.delete();
            // The row is hidden whenever the file existed, even if delete() returned false. The
            // toast needs both isAdded() and a successful delete.
            fragment.m3u8Layout1.setVisibility(View.GONE);
            if (fragment.isAdded() && deleted)
                Toast.makeText(fragment.getContext(), "File has been deleted!", Toast.LENGTH_SHORT).show();
        }
    }
}
