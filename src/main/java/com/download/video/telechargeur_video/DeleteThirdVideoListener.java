package com.download.video.telechargeur_video;

import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes the file at textValue3 and hides the third row.
 */
class DeleteThirdVideoListener implements View.OnClickListener {
    final DownloadFragment fragment;
    DeleteThirdVideoListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        File file = new File(fragment.textValue3);
        if (file.exists()) {
            boolean deleted = file.delete();
            // The row is hidden whenever the file existed, even if delete() returned false. The
            // toast needs both isAdded() and a successful delete.
            fragment.m3u8Layout3.setVisibility(View.GONE);
            if (fragment.isAdded() && deleted)
                Toast.makeText(fragment.getContext(), "File has been deleted!", Toast.LENGTH_SHORT).show();
        }
    }
}
