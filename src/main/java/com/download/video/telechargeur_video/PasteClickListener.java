/*
 * Click handler that replaces the search fragment's URL field with the clipboard text that
 * FileUtils reads through the fragment's activity.
 */
package com.download.video.telechargeur_video;

import android.view.View;

import com.download.video.telechargeur_video.utils.FileUtils;

class PasteClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    PasteClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Whatever is already typed is overwritten, not appended to.
        this.fragment.urlInput.setText(FileUtils.getClipboardText(this.fragment.getActivity()));
    }
}
