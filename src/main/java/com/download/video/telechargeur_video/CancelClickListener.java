package com.download.video.telechargeur_video;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    CancelClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Dismisses the dialog returned by getDialog(); no other state is touched here.
        this.fragment.getDialog().dismiss();
    }
}
