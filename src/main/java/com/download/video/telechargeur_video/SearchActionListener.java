package com.download.video.telechargeur_video;

import com.download.video.telechargeur_video.utils.FileUtils;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

class SearchActionListener implements TextView.OnEditorActionListener {
    final MainActivity activity;
    final Toolbar toolbar;
    SearchActionListener(MainActivity mainActivity, Toolbar toolbar) {
        activity = mainActivity;
        this.toolbar = toolbar;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The clear button's listener is set again on every action, each time as a new
        // ClearTextClickListener.
        Button urlClearButton = toolbar.findViewById(R.id.cleartext);
        urlClearButton.setOnClickListener(new ClearTextClickListener(this));
        activity.pageUrl = textView.getText().toString();
        View currentFocus;
        InputMethodManager imm;
        // The pattern needs a dot followed by an ending of 1 to 7 letters, so "example.com" counts
        // as an address and "hello world" does not.
        if (!FileUtils.findMatch(activity.pageUrl, "((http(s)?://)?(.+?\\.)?[^\\s]+\\.[A-Za-z]{1,7}(/)?)").isEmpty()) {
            if (!activity.pageUrl.contains("http")) {
                activity.pageUrl = "http://" + activity.pageUrl;
            }
            currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                imm = (InputMethodManager) activity.getSystemService("input_method");
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } else {
            if (activity.pageUrl.isEmpty()){
                // Empty input loads nothing and leaves pageUrl empty.
                return false;
            }
            // The words are encoded and spaces become "+", so "red cat" becomes "red+cat". The
            // search URL is also written back into the box.
            activity.pageUrl = "https://www.google.com/search?q=" + Uri.encode(activity.pageUrl, " ").replaceAll(" ", "+");
            activity.urlEditText.setText(activity.pageUrl);
            currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                imm = (InputMethodManager) activity.getSystemService("input_method");
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        activity.loadInWebView(activity.pageUrl);
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
