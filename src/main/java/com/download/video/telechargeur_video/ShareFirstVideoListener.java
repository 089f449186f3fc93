/*
 * Click listener that shares the file whose path is stored in the fragment's textValue1, passing
 * the hosting activity to FileUtils.shareFile.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import com.download.video.telechargeur_video.utils.FileUtils;

class ShareFirstVideoListener implements View.OnClickListener {
    final DownloadFragment fragment;
    ShareFirstVideoListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        FileUtils.shareFile(fragment.textValue1, fragment.getActivity());
    }
}
