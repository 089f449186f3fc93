/*
 * Click listener that shares the file whose path is stored in the fragment's textValue3, passing
 * the hosting activity to FileUtils.shareFile.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import com.download.video.telechargeur_video.utils.FileUtils;

class ShareThirdVideoListener implements View.OnClickListener {
    final DownloadFragment fragment;
    ShareThirdVideoListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        FileUtils.shareFile(fragment.textValue3, fragment.getActivity());
    }
}
