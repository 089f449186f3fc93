package com.download.video.telechargeur_video;

import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes the file at textValue2 and hides the second row.
 */
class DeleteSecondVideoListener implements View.OnClickListener {
    final DownloadFragment fragment;
    DeleteSecondVideoListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        File file = new File(fragment.textValue2);
        if (file.exists()) {
            boolean deleted = file.delete();
            // The row is hidden whenever the file existed, even if delete() returned false. The
            // toast needs both isAdded() and a successful delete.
            fragment.m3u8Layout2.setVisibility(View.GONE);
            if (fragment.isAdded() && deleted)
                Toast.makeText(fragment.getContext(), "File has been deleted!", Toast.LENGTH_SHORT).show();
        }
    }
}
