/*
 * Click listener that opens the file whose path is stored in the fragment's textValue1, passing
 * the hosting activity to FileUtils.openFile.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import com.download.video.telechargeur_video.utils.FileUtils;

class OpenFirstVideoListener implements View.OnClickListener {
    final DownloadFragment fragment;
    OpenFirstVideoListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        FileUtils.openFile(fragment.textValue1, fragment.getActivity());
    }
}
