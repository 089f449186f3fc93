package com.download.video.telechargeur_video;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import scripts.ScriptProvider;
import com.download.video.telechargeur_video.utils.FileUtils;

/**
 * Collects video links while pages load. URLs containing youtube.com or googlevideo.com are never
 * added; navigation to them shows a notice page instead.
 */
class BrowserWebViewClient extends WebViewClient {

    final MainActivity activity;
    final String pageUrl;

    BrowserWebViewClient(MainActivity activity, String pageUrl) {
        this.activity = activity;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Every matching resource is put first in the list, even one already listed, so a URL can
        // appear more than once; handleVideoLinks reads the first (newest) one. The page title, or
        // "Unknown" when there is none, becomes the link title, and the page is kept with it.
        if(FileUtils.isVideoUrl(url) && !url.contains("youtube.com") && !url.contains("googlevideo.com")){
            // add the detected video link
            activity.videoLinks.add(0, new VideoLink(url, (view.getTitle() != null) ? view.getTitle() : "Unknown", (view.getUrl() != null) ? view.getUrl() : ""));
            // pass the links to the activity
            activity.handleVideoLinks(activity.videoLinks);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, pageUrl);

        if(FileUtils.isVideoUrl(url) && !url.contains("youtube.com") && !url.contains("googlevideo.com")){
            // add the detected video link
            activity.videoLinks.add(0, new VideoLink(url, (view.getTitle() != null) ? view.getTitle() : "Unknown", (view.getUrl() != null) ? view.getUrl() : ""));
            // pass the links to the activity
            activity.handleVideoLinks(activity.videoLinks);
        }

        // Loads the ScriptProvider script into the page after every finished load.
        view.loadUrl(ScriptProvider.getScript());

        activity.searchProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.urlEditText.setText(url);
        activity.searchProgressBar.setVisibility(View.VISIBLE);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        super.shouldOverrideUrlLoading(view, request);

        // Returning true for intent: links stops the WebView from loading them, and nothing else
        // opens them.
        if(request.getUrl().toString().startsWith("intent:")){
            // do nothing
            return true;
        }
        // check first
        if(FileUtils.isVideoUrl(request.getUrl().toString()) && !request.getUrl().toString().contains("youtube.com") && !request.getUrl().toString().contains("googlevideo.com")){
            // add the detected video link
            activity.videoLinks.add(0, new VideoLink(request.getUrl().toString(), (view.getTitle() != null) ? view.getTitle() : "Unknown", (view.getUrl() != null) ? view.getUrl() : ""));
            // pass the links to the activity
            activity.handleVideoLinks(activity.videoLinks);
            // Returning true keeps the WebView on the current page; the video URL is only
            // recorded.
            return true;

        }
        else if(request.getUrl().toString().contains("youtube.com") || request.getUrl().toString().contains("googlevideo.com")){
            // replace the data
            view.loadData("<html><head><title>We Don't Support Download From Youtube</title><body><h1>We Don't Support Download From Youtube</h1><p>We are sorry to inform you that youtube not supported due privacy policy and also Google play agreements \n try other websites and be happy . :)</p></body></head></html>",
                    "text/html",
                    "UTF-8");
            // YouTube URLs are replaced by a static notice page, so they never load.
            return true;
        }

        return false;
    }

    /**
     * String overload of the same check; it must make the same decisions as the request overload
     * above.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {



        if(url.startsWith("intent:")){
            return true;
        }
        // check first
        if(FileUtils.isVideoUrl(url) && !url.contains("youtube.com") && !url.contains("googlevideo.com")){
            // add the detected video link
            activity.videoLinks.add(0, new VideoLink(url, (view.getTitle() != null) ? view.getTitle() : "Unknown", (view.getUrl() != null) ? view.getUrl() : ""));
            // pass the links to the activity
            activity.handleVideoLinks(activity.videoLinks);
            return true;
        }
        else if( url.contains("youtube.com") || url.contains("googlevideo.com")){
            // replace the data
            view.loadData("<html><head><title>We Don't Support Download From Youtube</title><body><h1>We Don't Support Download From Youtube</h1><p>We are sorry to inform you that youtube not supported due privacy policy and also Google play agreements \n try other websites and be happy . :)</p></body></head></html>",
                    "text/html",
                    "UTF-8");
            return true;
        }
        return  false;
    }
}
