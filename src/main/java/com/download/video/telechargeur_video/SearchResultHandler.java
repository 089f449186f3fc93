/*
 * Receives page content from a search in messages with what 0 and looks for quoted http links
 * containing .mp4. pageIndex tracks the retry: an empty first pass sets it to 1 and repeats the
 * search on sourceUrl with the desktop user agent. Every final outcome resets it to 0.
 */
package com.download.video.telechargeur_video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.download.video.telechargeur_video.utils.FileUtils;
import com.download.video.telechargeur_video.utils.UrlUtils;

class SearchResultHandler extends Handler {
    final SearchFragment fragment;
    SearchResultHandler(SearchFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        if(msg.what==0){
            fragment.savedUrl = (String) msg.obj;
            fragment.results.clear();
            fragment.results = FileUtils.findMatches(FileUtils.normalizeContent(fragment.savedUrl), "\"(http([^\"]+)?\\.mp4([^\"]+)?)\"");
            if (fragment.pageIndex == 0 && fragment.results.size() == 0) {
                fragment.pageIndex=1;
                fragment.search(fragment.sourceUrl, "get", UrlUtils.getUserAgent("Desktop"));
            } else if(fragment.results.size()>0){ // mp4 based
                fragment.pageIndex=0;
                if(fragment.progressDialog!=null && fragment.progressDialog.isShowing())
                    fragment.progressDialog.dismiss();

                // While the fragment is not resumed, results are kept and pendingRefresh is set
                // instead of showing them.
                if(SearchFragment.resumed)
                    fragment.showResults();
                else
                    SearchFragment.pendingRefresh=true;
            } else {
                // The next search again gets one desktop retry.
                fragment.pageIndex=0;
                if(fragment.progressDialog!=null && fragment.progressDialog.isShowing())
                    fragment.progressDialog.dismiss();

                Toast.makeText(fragment.getActivity(),"Sorry to tell you that we are not able to find your Video. but you can try other URL. ",Toast.LENGTH_LONG).show();
            }
        }
    }
}
