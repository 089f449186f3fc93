/*
 * Dialog fragment where the user types or pastes a page URL and then sees a list of results. Its
 * click listeners call search(), which rewrites Vimeo links to the player page and starts
 * FetchPageTask. That task reads the page text on a background thread and posts it to
 * resultHandler as message 0. showResults() hides the URL form and binds the result strings to a
 * RecyclerView. It runs straight from onCreateView when a "try" argument is given, or from
 * onResume when the static pendingRefresh flag is true. Each view creation also moves the shared
 * interstitial ad counter forward.
 */
package com.download.video.telechargeur_video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import com.download.video.telechargeur_video.utils.FileUtils;
import com.download.video.telechargeur_video.config.AdSettings;

public class SearchFragment extends androidx.fragment.app.DialogFragment {
    Button cancelButton;
    LinearLayout resultsGroup;
    LinearLayout urlGroup;
    /**
     * Both flags are shared by all instances. resumed tracks the resumed state, and pendingRefresh
     * asks the next onResume() to redraw results.
     */
    static boolean resumed = false;
    static boolean pendingRefresh = false;
    int pageIndex = 0;
    /**
     * The strings that showResults() binds; a "try" argument list replaces this list.
     */
    ArrayList<String> results = new ArrayList<>();
    /**
     * The last URL the search button handler extracted, or an empty string if none was found.
     */
    String url;
    String savedUrl;
    /**
     * The URL as passed to search(), before any Vimeo rewrite.
     */
    String sourceUrl;
    /**
     * Receives the fetched page text from FetchPageTask as a message with what 0 and the text as
     * obj; the text is empty after a failed fetch.
     */
    @SuppressLint({"HandlerLeak"})
    Handler resultHandler = new SearchResultHandler(this);

    //  Adjust results ui
    void showResults() {
        // Uses the views that onCreateView looked up, so it must not run before the view exists.
        this.headerText.setText("GOOD NEWS !");
        this.pasteButton.setVisibility(View.GONE);
        this.searchButton.setVisibility(View.GONE);
        this.urlGroup.setVisibility(View.GONE);
        this.resultsGroup.setVisibility(View.VISIBLE);
        this.resultsRecycler.setHasFixedSize(true);
        this.resultsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is built on every call, so calling this again rebinds the whole current
        // list.
        this.resultsRecycler.setAdapter(new SearchResultAdapter(getActivity(), this.results));
        new SearchResultAdapter(getActivity(), this.results).notifyDataSetChanged();
    }

    EditText urlInput;
    /**
     * Inflates the layout, looks up each view and wires the editor, paste, cancel and search
     * listeners. If the arguments hold a "try" list, the dialog opens directly in results mode.
     */
    @Override
    @androidx.annotation.Nullable
    public View onCreateView(LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, @androidx.annotation.Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(com.download.video.telechargeur_video.R.layout.mp4searcher_dialog, viewGroup, false);
        this.urlInput = (EditText) inflate.findViewById(com.download.video.telechargeur_video.R.id.editurltagret);
        this.pasteButton = (Button) inflate.findViewById(com.download.video.telechargeur_video.R.id.btnpast);
        this.cancelButton = (Button) inflate.findViewById(com.download.video.telechargeur_video.R.id.btncancel);
        this.searchButton = (Button) inflate.findViewById(com.download.video.telechargeur_video.R.id.btnsearch);
        this.urlGroup = (LinearLayout) inflate.findViewById(com.download.video.telechargeur_video.R.id.groupurltarget);
        this.resultsGroup = (LinearLayout) inflate.findViewById(com.download.video.telechargeur_video.R.id.grouprecyler);
        // The progress dialog cannot be cancelled by the user, so it stays on screen until code
        // dismisses it.
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setCancelable(false);
        this.headerText = (TextView) inflate.findViewById(com.download.video.telechargeur_video.R.id.header);
        this.resultsRecycler = (RecyclerView) inflate.findViewById(com.download.video.telechargeur_video.R.id.my_recycler_Searcher);
        // Show the interstitial once the counter reaches the configured interval
        if (AdSettings.adCounter == AdSettings.adFrequency) {
            // Example with adFrequency 3: creations at counts 0, 1 and 2 only increment the
            // counter. At 3 a loaded ad is shown and the counter resets to 0. An ad that is not
            // loaded is requested instead, and the counter stays at 3, so the next creation tries
            // again.
            if (MainActivity.interstitialAd.isAdLoaded()) {
                AdSettings.adCounter = 0;
                MainActivity.interstitialAd.show();
            } else {
                MainActivity.interstitialAd.loadAd();
            }
        } else {
            AdSettings.adCounter++;
        }
        this.urlInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.pasteButton.setOnClickListener(new PasteClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.searchButton.setOnClickListener(new SearchClickListener(this));
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("try")) {
            this.results = arguments.getStringArrayList("try");
            showResults();
        }
        return inflate;
    }

    //  Start source retrieval
    public void search(String url, String method, String userAgent) {
        this.sourceUrl = url;
        // Vimeo pages are fetched through the embeddable player URL
        if (url.contains("vimeo.com")) {
            String str = FileUtils.findFirstMatch(url, "(((?!/).)+)$");
            if (str.contains("?")) {
                str = str.split("\\?")[0];
            }
            url = "https://player.vimeo.com/video/" + str + "?title=0&byline=0&portrait=0";
        }
        // The arguments arrive in doInBackground as strings[0] URL, strings[1] method and
        // strings[2] user agent.
        new FetchPageTask().execute(url, method, userAgent);
    }

    /**
     * Background fetch that reads the whole response as text, adds a newline after each line, and
     * hands the text to resultHandler; the AsyncTask result itself is always an empty string.
     */
    class FetchPageTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            // Starts empty, so a failed connection or read still sends an empty string to the
            // handler.
            String str = "";
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Method names such as "get" are upper-cased, because HttpURLConnection expects
                // names like "GET".
                httpURLConnection.setRequestMethod(strings[1].toUpperCase());
                // Both timeouts are 15000 ms, that is 15 seconds each for connecting and for
                // reading.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestProperty("User-Agent", strings[2]);
                httpURLConnection.setUseCaches(false);
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        str = str + readLine + "\n";
                    }
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    httpURLConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Message what 0 carries the page text; it is sent whether the fetch succeeded or not.
            SearchFragment.this.resultHandler.obtainMessage(0, str).sendToTarget();
            return "";
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
        }
    }

    Button searchButton;
    ProgressDialog progressDialog;
    TextView headerText;
    RecyclerView resultsRecycler;
    Button pasteButton;
    @Override
    public void onResume() {
        super.onResume();
        // Both flags are static, so any instance can consume the request. The flag is cleared
        // before redrawing, so each request redraws only once.
        if (resumed && pendingRefresh) {
            pendingRefresh = false;
            showResults();
        }
    }

    //  Adjust dialog window
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            try {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; a null window throws
                // here and the exception is ignored.
                dialog.getWindow().setLayout(-1, -2);
            } catch (Exception unused) {
            }
        }
        // resumed stays true from here until onStop() runs.
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag stops a later onResume of a stopped instance from redrawing.
        resumed = false;
    }

    //  Build dialog
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        try {
            // Feature 1 is Window.FEATURE_NO_TITLE, which removes the title bar; the request must
            // come before content is set, and a failure is ignored.
            dialog.getWindow().requestFeature(1);
        } catch (Exception unused) {
        }
        // Taps outside the dialog do not close it; the cancel button dismisses it instead.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
