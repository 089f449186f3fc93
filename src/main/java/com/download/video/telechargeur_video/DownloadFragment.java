/*
 * Shows the media URLs passed in the fragment arguments as rows in a dialog: up to four images,
 * three videos and three playlists, plus an optional description to copy. onCreateView binds the
 * views, removes repeated URLs, reveals one row per URL and attaches click listeners that each
 * receive this fragment. startDownload builds a file path under getSaveDirectory, enqueues a
 * direct download and hides the row it is given. When no playlists are present, the dialog closes
 * once the last shown image or video row has started. Playlists are handled by the inner
 * DownloadTask, which fetches the playlist, downloads each chunk and appends it to one file while
 * updating that row's progress views. Permission results with this fragment's request code are
 * forwarded to permissionRequester.
 */
package com.download.video.telechargeur_video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.download.video.telechargeur_video.utils.DownloadEntry;
import com.download.video.telechargeur_video.utils.FileUtils;
import com.download.video.telechargeur_video.utils.PermissionRequest;
import com.download.video.telechargeur_video.utils.UrlUtils;
import com.download.video.telechargeur_video.config.AdSettings;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DownloadFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Image rows use indices 1 to 4. imageEditN holds the file name, imageButtonN and viewButtonN
     * carry click listeners, and imageLayoutN is the row that is shown when an Nth image URL
     * exists.
     */
    ImageButton imageButton1, imageButton2, imageButton3, imageButton4;
    Button viewButton1, viewButton2, viewButton3, viewButton4;

    EditText imageEdit1,imageEdit2,imageEdit3,imageEdit4,videoEdit1,videoEdit2,videoEdit3;
    ImageButton videoButton1, videoButton2, videoButton3;
    Button watchButton1, watchButton2, watchButton3;

    /**
     * Video rows use indices 1 to 3 and follow the same pattern. A row is revealed only when its
     * URL exists, and startDownload hides it again.
     */
    LinearLayout imageLayout1, imageLayout2,imageLayout3,imageLayout4,  videoLayout1, videoLayout2,videoLayout3;

    Button m3u8Button1, m3u8Button2, m3u8Button3;
    /**
     * Each playlist row N has an outer layout plus button, progress and final sub-layouts. On
     * success, DownloadTask switches the row from its progress layout to its final layout.
     */
    LinearLayout m3u8Layout1,m3u8Layout2, m3u8Layout3,m3u8ButtonLayout1,m3u8ButtonLayout2,m3u8ButtonLayout3,m3u8ProgressLayout1,m3u8ProgressLayout2,m3u8ProgressLayout3,m3u8FinalLayout1,m3u8FinalLayout2,m3u8FinalLayout3;
    Button openM3u8Button1,openM3u8Button2,openM3u8Button3,shareM3u8Button1,shareM3u8Button2,shareM3u8Button3,deleteM3u8Button1,deleteM3u8Button2,deleteM3u8Button3;
    ProgressBar progressBar1,progressBar2,progressBar3;
    TextView progressText1,progressText2,progressText3;
    Button m3u8StopButton1,m3u8StopButton2,m3u8StopButton3;

    TextView copyText;
    Button copyButton;
    Button cancelButton;

    String  textValue1, textValue2,textValue3,description;

    /**
     * These task handles are null until assigned. AsyncTask is used as a raw type, so its type
     * parameters are not checked here.
     */
    AsyncTask imageDownloadTask = null, videoDownloadTask = null, m3u8DownloadTask = null;

    /**
     * onCreateView replaces these with the lists from the arguments, so the initial empty lists
     * are never the ones shown.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> videoUrls = new ArrayList<>();
    ArrayList<String> m3u8Urls = new ArrayList<>();

    /**
     * Matched against requestCode in onRequestPermissionsResult; results carrying any other code
     * are ignored here.
     */
    final int permissionRequestCode = 123;

    /**
     * Must be set before a request with permissionRequestCode completes, because
     * onRequestPermissionsResult calls it directly.
     */
    PermissionRequest permissionRequester;
    /**
     * Assigned near the end of onCreateView, before any click on the inflated view can be handled.
     * getSaveDirectory and startDownload read it.
     */
    SharedPreferences preferences;

    /**
     * hasM3u8 turns off auto-dismiss after direct downloads. stopWriting records that a playlist
     * download was stopped; each task checks its own cancellation before writing a chunk.
     */
    boolean hasM3u8 = false,stopWriting = false;
    /**
     * Counts the shown image and video rows that have not yet been started. startDownload counts
     * it down and closes the dialog at zero when hasM3u8 is false.
     */
    int pendingDownloads;

    /**
     * Returns the save directory path and creates the directory if it is absent. A stored
     * preference other than the "DEFAULT" sentinel is used as it stands.
     */
    String getSaveDirectory(){
        String path;
        if(!preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")){
            path = preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            File file = new File(path);
            if(!file.exists())
                file.mkdir();
        }
        else {
            path = Environment.getExternalStorageDirectory() +
                    File.separator + getResources().getString(R.string.foldername);
            File file = new File(path);
            if (!file.exists())
                file.mkdir();

            // Saving the computed default means later calls read it from the preference and take
            // the first branch. For example, the first call stores <external
            // storage>/<foldername>, and the next call returns that same stored string.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getResources().getString(R.string.pref_dir), path);
            editor.apply();
        }
        return path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the dialog fragment places the returned view in
        // its dialog.
        View root = inflater.inflate(R.layout.newdownloaddialog,container,false);

        imageEdit1 = root.findViewById(R.id.editimage1);
        imageEdit2 = root.findViewById(R.id.editimage2);
        imageEdit3 = root.findViewById(R.id.editimage3);
        imageEdit4 = root.findViewById(R.id.editimage4);
        imageButton1 = root.findViewById(R.id.image1);
        imageButton2 = root.findViewById(R.id.image2);
        imageButton3 = root.findViewById(R.id.image3);
        imageButton4 = root.findViewById(R.id.image4);
        viewButton1 = root.findViewById(R.id.view1);
        viewButton2 = root.findViewById(R.id.view2);
        viewButton3 = root.findViewById(R.id.view3);
        viewButton4 = root.findViewById(R.id.view4);
        imageLayout1 = root.findViewById(R.id.linearimage1);
        imageLayout2 = root.findViewById(R.id.linearimage2);
        imageLayout3 = root.findViewById(R.id.linearimage3);
        imageLayout4 = root.findViewById(R.id.linearimage4);
        videoEdit1 = root.findViewById(R.id.editvideo1);
        videoEdit2 = root.findViewById(R.id.editvideo2);
        videoEdit3 = root.findViewById(R.id.editvideo3);
        videoButton1 = root.findViewById(R.id.video1);
        videoButton2 = root.findViewById(R.id.video2);
        videoButton3 = root.findViewById(R.id.video3);
        watchButton1 = root.findViewById(R.id.watch1);
        watchButton2 = root.findViewById(R.id.watch2);
        watchButton3 = root.findViewById(R.id.watch3);
        videoLayout1 = root.findViewById(R.id.linearvideo1);
        videoLayout2 = root.findViewById(R.id.linearvideo2);
        videoLayout3 = root.findViewById(R.id.linearvideo3);
        m3u8Button1 = root.findViewById(R.id.m3u81);
        m3u8Button2 = root.findViewById(R.id.m3u82);
        m3u8Button3 = root.findViewById(R.id.m3u83);
        m3u8Layout1 = root.findViewById(R.id.linearm3u81);
        m3u8Layout2 = root.findViewById(R.id.linearm3u82);
        m3u8Layout3 = root.findViewById(R.id.linearm3u83);
        m3u8ButtonLayout1 = root.findViewById(R.id.btnleanerm3u81);
        m3u8ButtonLayout2 = root.findViewById(R.id.btnleanerm3u82);
        m3u8ButtonLayout3 = root.findViewById(R.id.btnleanerm3u83);
        m3u8ProgressLayout1 = root.findViewById(R.id.progressleanerm3u81);
        m3u8ProgressLayout2 = root.findViewById(R.id.progressleanerm3u82);
        m3u8ProgressLayout3 = root.findViewById(R.id.progressleanerm3u83);
        m3u8FinalLayout1 = root.findViewById(R.id.finalleanerm3u81);
        m3u8FinalLayout2 = root.findViewById(R.id.finalleanerm3u82);
        m3u8FinalLayout3 = root.findViewById(R.id.finalleanerm3u83);
        openM3u8Button1 = root.findViewById(R.id.openm3u81);
        openM3u8Button2 = root.findViewById(R.id.openm3u82);
        openM3u8Button3 = root.findViewById(R.id.openm3u83);
        shareM3u8Button1 = root.findViewById(R.id.sharem3u81);
        shareM3u8Button2 = root.findViewById(R.id.sharem3u82);
        shareM3u8Button3 = root.findViewById(R.id.sharem3u83);
        deleteM3u8Button1 = root.findViewById(R.id.deletem3u81);
        deleteM3u8Button2 = root.findViewById(R.id.deletem3u82);
        deleteM3u8Button3 = root.findViewById(R.id.deletem3u83);
        progressBar1 = root.findViewById(R.id.progressbar1);
        progressBar2 = root.findViewById(R.id.progressbar2);
        progressBar3 = root.findViewById(R.id.progressbar3);
        progressText1 = root.findViewById(R.id.txtprogress1);
        progressText2 = root.findViewById(R.id.txtprogress2);
        progressText3 = root.findViewById(R.id.txtprogress3);
        m3u8StopButton1 = root.findViewById(R.id.m3u8stop1);
        m3u8StopButton2 = root.findViewById(R.id.m3u8stop2);
        m3u8StopButton3 = root.findViewById(R.id.m3u8stop3);

        // Counts dialog openings in MainActivity.attemptCount. When the count equals
        // AdSettings.maxAttempts, a loaded interstitial is shown and the count resets to 0. If the
        // ad is not loaded, loading starts and the count stays at the maximum, so the next opening
        // checks again. Example: with a maximum of 3 and a count starting at 0, three openings
        // raise it to 3 and the fourth opening reaches the show branch. Any exception here is
        // ignored so the dialog still builds.
        try {
            if (MainActivity.attemptCount == AdSettings.maxAttempts) {
                if (MainActivity.interstitialAd.isAdLoaded()) {
                    MainActivity.attemptCount = 0;
                    MainActivity.interstitialAd.show();
                } else {
                    MainActivity.interstitialAd.loadAd();
                }
            } else {
                MainActivity.attemptCount += 1;
            }
        }
        catch (Exception e){}

        copyText = root.findViewById(R.id.copytext);
        copyButton = root.findViewById(R.id.btncopytext);
        cancelButton = root.findViewById(R.id.cancel);

        // Requires arguments holding all four keys with non-null values, because the lists and the
        // description are dereferenced below.
        imageUrls = getArguments().getStringArrayList("imagelist");
        videoUrls = getArguments().getStringArrayList("videolist");
        m3u8Urls = getArguments().getStringArrayList("m3u8list");
        description = getArguments().getString("desc");

        // Decided before duplicates are removed, which cannot turn a non-empty list empty, so the
        // result is the same either way.
        if(m3u8Urls.size()>0)
            hasM3u8 = true;
        //Remove duplicates from the media file arrays
        Set<String> imageSet = new HashSet<>();
        // Passing through a HashSet drops repeats but also loses the original order, so row N may
        // show a different URL than the Nth one passed in. The same list object is cleared and
        // refilled. Example: [a, b, a] becomes two entries in unspecified order.
        imageSet.addAll(imageUrls);
        imageUrls.clear();
        imageUrls.addAll(imageSet);

        Set<String> videoSet = new HashSet<>();
        videoSet.addAll(videoUrls);
        videoUrls.clear();
        videoUrls.addAll(videoSet);

        Set<String> m3u8Set = new HashSet<>();
        m3u8Set.addAll(m3u8Urls);
        m3u8Urls.clear();
        m3u8Urls.addAll(m3u8Set);

        // Counted after deduplication, and only for the rows shown below (four images, three
        // videos), so neither repeated nor hidden URLs hold the dialog open.
        pendingDownloads = Math.min(imageUrls.size(), 4)+Math.min(videoUrls.size(), 3);

        // Loops over every URL, but only indices 0 to 3 have a row, so extra URLs are neither
        // shown nor counted. Each default name is FileUtils.generateFileName() with the index
        // appended, so the first row ends in 0 and the names in one opening differ even if the
        // generated part repeats.
        for(int i=0;i<imageUrls.size();i++){
            if(i==0){
                imageLayout1.setVisibility(View.VISIBLE);
                imageEdit1.setText(FileUtils.generateFileName()+String.valueOf(i));
            }
            else if(i==1){
                imageLayout2.setVisibility(View.VISIBLE);
                imageEdit2.setText(FileUtils.generateFileName()+String.valueOf(i));
            }
            else if(i==2){
                imageLayout3.setVisibility(View.VISIBLE);
                imageEdit3.setText(FileUtils.generateFileName()+String.valueOf(i));
            }
            else if(i==3){
                imageLayout4.setVisibility(View.VISIBLE);
                imageEdit4.setText(FileUtils.generateFileName()+String.valueOf(i));
            }
        }

        // Same pattern for videos, with three rows at indices 0 to 2.
        for(int i=0;i<videoUrls.size();i++){
            if(i==0){
                videoLayout1.setVisibility(View.VISIBLE);
                videoEdit1.setText(FileUtils.generateFileName()+String.valueOf(i));
            }
            else if(i==1){
                videoLayout2.setVisibility(View.VISIBLE);
                videoEdit2.setText(FileUtils.generateFileName()+String.valueOf(i));
            }
            else if(i==2){
                videoLayout3.setVisibility(View.VISIBLE);
                videoEdit3.setText(FileUtils.generateFileName()+String.valueOf(i));
            }
        }

        // Playlist rows have no name field; only their layouts are revealed, up to three.
        for(int i=0;i<m3u8Urls.size();i++){
            if(i==0){
                m3u8Layout1.setVisibility(View.VISIBLE);
            }
            else if(i==1){
                m3u8Layout2.setVisibility(View.VISIBLE);
            }
            else if(i==2){
                m3u8Layout3.setVisibility(View.VISIBLE);
            }
        }

        // With an empty description, the copy text and button keep whatever visibility the layout
        // gives them.
        if(!description.isEmpty()){
            copyText.setVisibility(View.VISIBLE);
            copyButton.setVisibility(View.VISIBLE);
            copyText.setText(description);
        }
        // Each listener receives this fragment so it can reach the fragment's fields and methods;
        // the listener classes decide what each button does.
        imageButton1.setOnClickListener(new OpenRequestClickListener(this));
        imageButton2.setOnClickListener(new RequestStoragePermissionListener(this));
        imageButton3.setOnClickListener(new RequestDownloadPermissionListener(this));
        imageButton4.setOnClickListener(new StoragePermissionClickListener(this));

        viewButton1.setOnClickListener(new ViewFirstImageClickListener(this));
        viewButton2.setOnClickListener(new ViewSecondImageClickListener(this));
        viewButton3.setOnClickListener(new ViewThirdImageClickListener(this));
        viewButton4.setOnClickListener(new ViewFourthImageClickListener(this));

        videoButton1.setOnClickListener(new SecondStoragePermissionClickListener(this));
        videoButton2.setOnClickListener(new PermissionClickListener(this));
        videoButton3.setOnClickListener(new DownloadClickListener(this));

        watchButton1.setOnClickListener(new PlayFirstClickListener(this));
        watchButton2.setOnClickListener(new PlaySecondClickListener(this));
        watchButton3.setOnClickListener(new PlayThirdClickListener(this));

        m3u8Button1.setOnClickListener(new StartDownloadClickListener(this));
        m3u8Button2.setOnClickListener(new StorageRequestClickListener(this));
        m3u8Button3.setOnClickListener(new DownloadRequestClickListener(this));

        m3u8StopButton1.setOnClickListener(new CancelDownloadClickListener(this));
        m3u8StopButton2.setOnClickListener(new CancelCopyClickListener(this));
        m3u8StopButton3.setOnClickListener(new CancelStreamClickListener(this));

        openM3u8Button1.setOnClickListener(new OpenFirstVideoListener(this));
        openM3u8Button2.setOnClickListener(new OpenSecondVideoListener(this));
        openM3u8Button3.setOnClickListener(new OpenThirdVideoListener(this));

        shareM3u8Button1.setOnClickListener(new ShareFirstVideoListener(this));
        shareM3u8Button2.setOnClickListener(new ShareSecondVideoListener(this));
        shareM3u8Button3.setOnClickListener(new ShareThirdVideoListener(this));

        deleteM3u8Button1.setOnClickListener(new DeleteFirstVideoListener(this));
        deleteM3u8Button2.setOnClickListener(new DeleteSecondVideoListener(this));
        deleteM3u8Button3.setOnClickListener(new DeleteThirdVideoListener(this));

        preferences = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);

        copyButton.setOnClickListener(new CopyTextClickListener(this));

        cancelButton.setOnClickListener(new CancelTasksClickListener(this));
        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == permissionRequestCode){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                permissionRequester.onGranted(getActivity());
            }else{
                permissionRequester.onDenied(getActivity());
            }
        }
    }

    /**
     * Enqueues one direct download of url into the save directory and hides linearLayout, the row
     * that offered it. The file name is the text of editText, or a generated name when that text
     * is empty, followed by UrlUtils.getExtension(url). Example: the text clip gives <save
     * dir>/clip plus the URL's extension. If any step throws, the sequence is tried once more with
     * a generated name; if that also throws, only a failure toast is shown.
     */
    void startDownload(String url,EditText editText,LinearLayout linearLayout){
        // Check if a view has focus
        View view_ = getActivity().getCurrentFocus();
        // Hides the soft keyboard left open by editing the name field; with no focused view there
        // is nothing to hide.
        if (view_ != null) {
            // Hide keyboard
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view_.getWindowToken(), 0);
        }
        String filePath;
        try {
            filePath = getSaveDirectory();
            if(!editText.getText().toString().isEmpty())
                filePath += File.separator+editText.getText().toString() + UrlUtils.getExtension(url);
            else
                filePath += File.separator+FileUtils.generateFileName() + UrlUtils.getExtension(url);
            // The notification preference defaults to true when it has never been set.
            boolean showNotification = preferences.getBoolean(getResources().getString(
                    R.string.pref_notificationdownloader), true);
            //Add the download to the main activity's list
            MainActivity.downloadIds.add(DownloadEntry.enqueue(getActivity(), url,
                    filePath, showNotification));
            // isAdded skips the toast when the fragment is no longer attached and getActivity has
            // no context to give.
            if(isAdded())
                Toast.makeText(getActivity(), "Download started ...", Toast.LENGTH_LONG).show();
            //Call visibility gone on LinearLayout to update UI
            linearLayout.setVisibility(View.GONE);
            //Only call .dismiss() once all image and video downloads have been started
            if(!hasM3u8) {
                // Example: one image row and one video row give 2; the first start leaves 1, and
                // the second reaches 0 and closes the dialog. When playlists exist the dialog
                // stays open so their progress rows remain visible.
                pendingDownloads -= 1;
                if (pendingDownloads == 0) {
                    getDialog().dismiss();
                }
            }
        } catch (Exception e) {
            // The fallback ignores editText and uses a generated name, so a typed name that made
            // the first attempt throw is not used again.
            try {
                filePath = getSaveDirectory();
                filePath += File.separator+FileUtils.generateFileName() + UrlUtils.getExtension(url);
                boolean showNotification = preferences.getBoolean(getResources().getString(
                        R.string.pref_notificationdownloader), true);
                //Add the download to the main activity's list
                MainActivity.downloadIds.add(DownloadEntry.enqueue(getActivity(), url,
                        filePath, showNotification));
                if(isAdded())
                    Toast.makeText(getActivity(), "Download started ...", Toast.LENGTH_LONG).show();
                //Call visibility gone on LinearLayout to update UI
                linearLayout.setVisibility(View.GONE);
                //Only call .dismiss() once all image and video downloads have been started
                if(!hasM3u8) {
                    pendingDownloads -= 1;
                    if (pendingDownloads == 0) {
                        getDialog().dismiss();
                    }
                }
            }
            catch (Exception ex){
                // Reached only when the fallback also throws, so nothing was added to downloadIds
                // on this path after the failing step.
                if(isAdded())
                    Toast.makeText(getActivity(), "Failed. Please try again or try Other link.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the window is resized
        // only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            try {
                // Gives the window full width and a height sized to its content, applied once the
                // dialog has been created and is starting.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }catch (Exception e){
                e.getMessage();
            }
        }
    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        try{
            // Window features must be requested before content is added to the window, which is
            // why this happens while the dialog is created rather than in onStart.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.getMessage();
        }
        // Taps outside the dialog do not close it; back can still cancel it, since setCancelable
        // is not changed here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Downloads one playlist in the background. doInBackground takes the playlist URL and an HTTP
     * method, writes the chunks in order to filePath, and returns "done" or "". The two layouts,
     * the bar and the text belong to one playlist row and are touched only in the UI-thread
     * callbacks.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        LinearLayout progressLayout, finishedLayout;
        String filePath;
        ProgressBar progressBar;
        TextView progressText;

        DownloadTask(LinearLayout progressLayout,LinearLayout finishedLayout, String filePath, ProgressBar progressBar, TextView progressText){
            this.progressLayout = progressLayout;
            this.finishedLayout = finishedLayout;
            this.filePath = filePath;
            this.progressBar = progressBar;
            this.progressText = progressText;
        }

        @Override
        protected String doInBackground(String... arg) {
            // Lets this worker thread make network and disk calls under any StrictMode policy.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Requires at least two arguments: the playlist URL, then a method name that is
            // uppercased before use.
            String urlstring = arg[0];
            String method = arg[1];
            StringBuilder result = new StringBuilder("");
            URL url;
            HttpURLConnection connection;
            try
            {
                url = new URL(urlstring);
                connection =  (HttpURLConnection)url.openConnection();
                connection.setRequestMethod(method.toUpperCase());
                // Read and connect timeouts are 15,000 ms each.
                connection.setReadTimeout(15 * 1000);
                connection.setConnectTimeout(15 * 1000);
                // Sends a fixed desktop-browser User-Agent header; the redirected request below
                // sets the same one.
                connection.setRequestProperty("User-Agent","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.109 Safari/537.36");
                connection.setUseCaches(false);
                boolean redirect = false;
                // normally, 3xx is redirect
                int status = connection.getResponseCode();
                // Only 301, 302 and 303 count as redirects. Other non-200 codes fall through and
                // are read as they are; a code of 400 or above makes getInputStream throw, and the
                // task returns "".
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                }
                // Follows one hop only, with GET and the same timeouts; a second redirect response
                // is read as the body.
                if (redirect) {

                    // get redirect url from "location" header field
                    String newUrl = connection.getHeaderField("Location");
                    URL nurl = new URL(newUrl);
                    connection.disconnect();
                    // open the new connection again
                    connection = (HttpURLConnection) nurl.openConnection();
                    connection.setRequestMethod("get".toUpperCase());
                    connection.setReadTimeout(15 * 1000);
                    connection.setConnectTimeout(15 * 1000);
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.109 Safari/537.36");
                    connection.setUseCaches(false);
                }

                try
                {
                    // Reads the body as text line by line in the platform charset and rejoins the
                    // lines with \n, so the parser sees one line per playlist entry.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        result.append(line);
                        result.append("\n");
                    }
                    reader.close();
                }
                catch(Exception e)
                {
                    return "";
                }
                finally {
                    // Disconnects whether reading succeeded or returned early.
                    connection.disconnect();
                }
            }
            catch(IOException e)
            {
                return "";
            }

            //Extract the chunk urls from the playlist
            ArrayList<String> chunks = UrlUtils.parseChunks(result.toString());
            //Loop through all the chunks to start downloading
            if(chunks.size() > 0){
                try {
                    // The loop stops before the next chunk once the task is cancelled; the read
                    // loop below also checks between 1024-byte reads.
                    for (int i = 0; i < chunks.size() && !isCancelled(); i++) {
                        try {
                            // Integer division makes this (100*i/size)+1, the share finished
                            // before chunk i plus one. Example: four chunks publish 1, 26, 51 and
                            // 76; a single chunk publishes 1.
                            publishProgress(String.valueOf(100*i/chunks.size()+1));
                            //Check if the chunks already contains full url
                            if(!chunks.get(i).startsWith("http")) {
                                //Resolve relative chunk paths against this task's own playlist URL
                                try {
                                    chunks.set(i, new URL(new URL(urlstring), chunks.get(i)).toString());
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }

                            }

                            URL chunkUrl = new URL(chunks.get(i));
                            // Each chunk is buffered whole in memory before any of it is written,
                            // so a read cut short by cancellation never reaches the file.
                            ByteArrayOutputStream dataBufferStream = new ByteArrayOutputStream();
                            try (BufferedInputStream in = new BufferedInputStream(chunkUrl.openStream())) {
                                byte[] dataBuffer = new byte[1024];
                                int bytesRead;
                                while (-1 != (bytesRead = in.read(dataBuffer)) && !isCancelled()) {
                                    dataBufferStream.write(dataBuffer, 0, bytesRead);
                                }
                            }
                            dataBufferStream.close();
                            byte[] response = dataBufferStream.toByteArray();

                            // A chunk that was already downloaded is dropped once this task is
                            // cancelled, so stopping one row does not stop the others from writing.
                            if(!isCancelled()) {
                                // The file is opened in append mode for each chunk, so chunks
                                // accumulate in playlist order, and an existing file at that path
                                // is extended rather than replaced. Uri.parse(...).getPath()
                                // accepts a plain path as well as a file: URI.
                                FileOutputStream fileOuputStream =
                                        new FileOutputStream(new File(Uri.parse(filePath).getPath()), true);
                                fileOuputStream.write(response);
                                fileOuputStream.close();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // a missing chunk fails the whole file
                            return "";
                        }
                    }
                }catch (Exception e){
                    // Exceptions other than IOException end the loop here and still fall through
                    // to "done".
                    e.getStackTrace();
                }
                // "done" is returned when every chunk was read, or when the task was cancelled
                // part way.
                return "done";
            }
            else
                return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A cancelled AsyncTask receives onCancelled instead of onPostExecute, so this runs
            // only for tasks that finished. Success reveals the row's final layout and passes the
            // file to FileUtils.scanFile.
            if(s.equals("done")){
                progressLayout.setVisibility(View.GONE);
                finishedLayout.setVisibility(View.VISIBLE);
                FileUtils.scanFile(new File(filePath), getActivity());

                if(isAdded())
                    Toast.makeText(getActivity(), "Downloaded Successful.", Toast.LENGTH_LONG).show();
            }
            else{
                if(isAdded())
                    Toast.makeText(getActivity(), "failed download.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is the integer string published by doInBackground, so parsing it cannot
            // fail. The bar's maximum is whatever the layout sets.
            progressBar.setProgress(Integer.valueOf(values[0]));
            progressText.setText("Downloading ... "+values[0]+"%");
        }
    }

}
