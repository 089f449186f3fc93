/*
 * Search button handler. It extracts a URL from the fragment's input and rejects an empty result.
 * Otherwise it shows the loading dialog and starts a GET fetch with a mobile user agent.
 */
package com.download.video.telechargeur_video;

import android.view.View;
import android.widget.Toast;

import com.download.video.telechargeur_video.utils.UrlUtils;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SearchFragment searchFragment = this.fragment;
        // The extracted URL is stored on the fragment, and the code below reads it back from
        // there.
        searchFragment.url = UrlUtils.extractUrl(searchFragment.urlInput.getText().toString());
        // An empty result means no usable URL was found; a long toast is shown and no search
        // starts.
        if (this.fragment.url.isEmpty()) {
            Toast.makeText(this.fragment.getActivity(), "Your URL is invalid. please try to put correct URL to begin Search.", Toast.LENGTH_LONG).show();
            return;
        }
        // Any exception from showing the dialog or starting the fetch is swallowed, so the click
        // then has no further effect.
        try {
            this.fragment.progressDialog.setMessage("Loading");
            this.fragment.progressDialog.show();
            this.fragment.search(this.fragment.url, "get", UrlUtils.getUserAgent("mobile"));
        } catch (Exception unused) {
        }
    }
}
