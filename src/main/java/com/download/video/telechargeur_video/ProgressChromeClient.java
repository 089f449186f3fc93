/*
 * Mirrors WebView load progress into MainActivity's search progress bar and dims the back and next
 * buttons when the web view has no history in that direction. Button state is rechecked on every
 * progress update, so it follows navigation.
 */
package com.download.video.telechargeur_video;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final MainActivity activity;

    ProgressChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Returns the default loading view.
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.searchProgressBar.setProgress(newProgress);
        // set alpha to full if web view can go back or forward
        // else slightly transparent

        if(activity.webView.canGoBack())
            activity.backButton.setAlpha(1.0f);
        else
            activity.backButton.setAlpha(0.7f);

        // 1.0 means a page is available in that direction; 0.7 dims a button with nowhere to go.
        if(activity.webView.canGoForward())
            activity.nextButton.setAlpha(1.0f);
        else
            activity.nextButton.setAlpha(0.7f);


    }

}
