/*
 * Click listener that puts the text of the fragment's copyText view on the system clipboard as a
 * plain-text clip labelled "text", then confirms with a toast.
 */
package com.download.video.telechargeur_video;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyTextClickListener implements View.OnClickListener {
    final DownloadFragment fragment;
    CopyTextClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // add text to clip board
        ClipboardManager clipboard = (ClipboardManager)
                fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", fragment.copyText.getText());
        // Setting the primary clip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(clip);
        // The toast is shown only while the fragment is added.
        if (fragment.isAdded())
            Toast.makeText(fragment.getActivity(), "Text Copied!", Toast.LENGTH_LONG).show();
    }
}
