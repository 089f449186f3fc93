/*
 * Click listener that opens the file whose path is stored in the fragment's textValue3, passing
 * the hosting activity to FileUtils.openFile.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import com.download.video.telechargeur_video.utils.FileUtils;

class OpenThirdVideoListener implements View.OnClickListener {
    final DownloadFragment fragment;
    OpenThirdVideoListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        FileUtils.openFile(fragment.textValue3, fragment.getActivity());
    }
}
