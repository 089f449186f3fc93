/*
 * Starts a video search when the user submits the search field. The URL found in the typed text is
 * stored in fragment.url. If one is found, it is searched with a GET and the mobile user agent
 * behind a "Loading" dialog.
 */
package com.download.video.telechargeur_video;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.download.video.telechargeur_video.utils.UrlUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;
    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // extractUrl must return a non-null string, since isEmpty is called on the result.
        fragment.url = UrlUtils.extractUrl(v.getText().toString());
        if (!fragment.url.isEmpty()) {
            try {
                fragment.progressDialog.setMessage("Loading");
                fragment.progressDialog.show();
                fragment.search(fragment.url, "get", UrlUtils.getUserAgent("mobile"));
            } catch (Exception e) {}
        } else {
            Toast.makeText(fragment.getActivity(), "Your URL is invalid. please try to put correct URL to begin Search.", Toast.LENGTH_LONG).show();
        }
        // Returning false leaves the action unconsumed, so the platform's default handling for it
        // also runs.
        return false;
    }
}
