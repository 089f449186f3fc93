package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.FileUtils;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final MainActivity activity;
    SearchMenuClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        activity.pageUrl = activity.urlEditText.getText().toString();
        View currentFocus;
        InputMethodManager imm;
        if (!FileUtils.findMatch(this.activity.pageUrl, "((http(s)?://)?(.+?\\.)?[^\\s]+\\.[A-Za-z]{1,7}(/)?)").isEmpty()) {
            if (!this.activity.pageUrl.contains("http")) {
                this.activity.pageUrl = "http://" + this.activity.pageUrl;
            }
            currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                imm = (InputMethodManager) activity.getSystemService("input_method");
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } else {
            if (activity.pageUrl.isEmpty()){
                // Blank text ends here with the click consumed and nothing loaded.
                return true;
            }
            // Spaces are kept through encoding and then become "+", while other reserved
            // characters are escaped, so "cats & dogs" gives q=cats+%26+dogs.
            activity.pageUrl = "https://www.google.com/search?q=" + Uri.encode(this.activity.pageUrl, " ").replaceAll(" ", "+");
            activity.urlEditText.setText(activity.pageUrl);
            currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                imm = (InputMethodManager) activity.getSystemService("input_method");
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        activity.loadInWebView(this.activity.pageUrl);
        // Unlike the editor listener, this one reports the click as consumed on every path.
        return true;
    }
}
