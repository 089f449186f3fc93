package com.download.video.telechargeur_video;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import com.download.video.telechargeur_video.config.AdSettings;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import com.download.video.telechargeur_video.utils.FileUtils;
import com.download.video.telechargeur_video.utils.PermissionRequest;
import com.download.video.telechargeur_video.utils.UrlUtils;

/**
 * Dialog that takes a URL and a file name and hands the download to the system DownloadManager.
 * sourceType decides the target: "webview" goes to the public Downloads folder, any other value
 * goes to the stored directory.
 */
public class DownloadDialog extends DialogFragment {
    Button pasteButton, directoryButton, cancelButton, streamButton, downloadButton, copyButton;
    String directoryPath, videoTitle, sourceType, extension, fullFilePath, videoId, fileName;
    SharedPreferences preferences;
    Long fileSize;
    PermissionRequest permissionRequest;
    String webAddress="", folderName;
    EditText webAddressEdit, saveAsEdit;
    TextView formatText, downloadDirText, headerText;
    /**
     * These request codes route the permission result and the directory chooser result back to the
     * handlers below, so the two must stay distinct.
     */
    final int storagePermissionRequestCode = 6282, directoryRequestCode = 8729;
    boolean adShown = false;


    /**
     * Opens the directory chooser; the chosen folder comes back through the result handler under
     * directoryRequestCode.
     */
    void launchDirectoryChooser(){

        Intent chooserIntent = new Intent(getActivity(), DirectoryChooserActivity.class);

        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName(getResources().getString(R.string.foldername))
                .allowNewDirectoryNameModification(true)
                .allowReadOnlyDirectory(true)
                .build();

        chooserIntent.putExtra("config", config);
        startActivityForResult(chooserIntent, directoryRequestCode);

    }

    /**
     * Builds and enqueues one download. The file name comes from the save-as field first, then
     * from the URL, then from a generated name.
     */
    void startDownload(){

        // set file name :
         if(saveAsEdit.getText().toString().isEmpty()){
             // the field is empty
             // get the name from url
             fileName = UrlUtils.getFileName(webAddress);
             // if empty then
             if(fileName.isEmpty()){
                 // set a default name
                 fileName = FileUtils.generateFileName();
             }

         }else{
             // Dots in a typed name become underscores, so the name cannot carry its own
             // extension. For example "clip.v2" becomes "clip_v2", and the URL extension is
             // appended later.
             fileName = saveAsEdit.getText().toString().replace(".", "_");
         }


        preferences = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname),0);

        // "DEFAULT" means no directory has been stored yet. The fallback path is written back so
        // later calls read it from preferences.
        if(!preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")){
            directoryPath = preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
        }
        else{
            directoryPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername);

            // create a shared pref for dir path
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getResources().getString(R.string.pref_dir), directoryPath);
            editor.apply();
        }


        // mkdir creates only the last path segment, so the parent directory must already exist.
        if(!(new File(directoryPath).exists()))
            new File(directoryPath).mkdir();

        // The URL extension is appended directly after fileName; no separator is added here.
        fullFilePath = directoryPath + File.separator + fileName + UrlUtils.getExtension(webAddress);

        // If building or enqueuing fails, the request is rebuilt once with a generated name. A
        // second failure ends the method with a failure toast.
        try{
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(webAddress));


            // if the source is video detected by web view then the save location is downloads
            // else is wherever the user wants
            if(sourceType.equals("webview")){

                // An extension passed in by the caller wins; the URL extension is used only when
                // that one is empty.
                String ext = extension;

                // in case the extension is empty
                if(extension.isEmpty()){
                    // get extension from a url
                    ext = UrlUtils.getExtension(webAddress);
                }

                // save into the public downloads folder
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    fileName + ext);
                }else{
                request.setDestinationUri(Uri.fromFile(new File(fullFilePath)));
                }
            // Lets the media scanner index the finished file so galleries can list it.
            request.allowScanningByMediaScanner();

            // set the notification visibility first by get the data from the user
            if(preferences.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true)){
                request.setVisibleInDownloadsUi(true);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            }else{
                request.setVisibleInDownloadsUi(false);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

            }

            request.setTitle(fileName + UrlUtils.getExtension(webAddress));
            // The id returned by enqueue is kept in MainActivity.downloadIds so the download can
            // be found again later.
            DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

            // Prepare and download the content of the video

            MainActivity.downloadIds.add(manager.enqueue(request));


            Toast.makeText(getActivity(), "Download started ...",Toast.LENGTH_LONG).show();

        }catch (Exception x){
            // in case of exception we retry with a random file name
            try{
                // create a unique name
                fullFilePath = directoryPath + File.separator
                        + FileUtils.generateFileName() + UrlUtils.getExtension(webAddress);

                // Prepare to download with download manager
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(webAddress));

                // if the source is video detected by web view then the save location is downloads
                // else is wherever the user wants
                if(sourceType.equals("webview")){

                    // Same extension rule as the first attempt.
                    String ext = extension;

                    // in case the extension is empty
                    if(extension.isEmpty()){
                        // get extension from a url
                        ext = UrlUtils.getExtension(webAddress);
                    }

                    // save into the public downloads folder
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ext);

                }
                else{
                    // In the retry only fullFilePath gets the generated name. The webview branch
                    // and the title still use fileName.
                    request.setDestinationUri(Uri.fromFile(new File(fullFilePath)));
                }

                request.allowScanningByMediaScanner();

                // set the notification visibility first by get the data from the user
                if(preferences.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true)){
                    request.setVisibleInDownloadsUi(true);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }else{
                    request.setVisibleInDownloadsUi(false);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                }

                request.setTitle(fileName +  UrlUtils.getExtension(webAddress));

                // download using the download manager
                DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

                // Prepare and download the content of the video
                MainActivity.downloadIds.add(manager.enqueue(request));

                Toast.makeText(getActivity(), "Download started ...",Toast.LENGTH_LONG).show();
            }
            catch (Exception x1){
                Toast.makeText(getActivity(), "failed download.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the download directory. A stored preference wins; otherwise the default is built
     * from folderName, created and stored. preferences and folderName must already be set, which
     * happens when the view is created.
     */
    String resolveDownloadDirectory(){
        if(!preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")){
            directoryPath = preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
        }
        else{
            directoryPath = Environment.getExternalStorageDirectory() + File.separator + folderName;
            // check if directory already exists
            if(!(new File(directoryPath).exists()))
                new File(directoryPath).mkdir();


            // Storing the path is best effort; the returned path is still used for this call if it
            // fails.
            try{
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getResources().getString(R.string.pref_dir), directoryPath);
                editor.apply();
            }catch (Exception x4){ }
        }

        return directoryPath;

    }

    /**
     * Inflates the dialog and fills it from the bundle keys "webadress", "fromWeb", "id", "size",
     * "extension" and "title".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mp4video_info_dialog, container,false);

        try{
            // Keeps the soft keyboard hidden when the dialog opens; a failure is only logged.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch (Exception x1){
            Log.i("keyboards", x1.getMessage());
        }

        // initialize
        copyButton = view.findViewById(R.id.btncopy);
        pasteButton = view.findViewById(R.id.btnpast);
        directoryButton = view.findViewById(R.id.btndir);
        cancelButton = view.findViewById(R.id.btncancel);
        streamButton = view.findViewById(R.id.btnstream);
        downloadButton = view.findViewById(R.id.btndownload);
        webAddressEdit = view.findViewById(R.id.editwebadress);
        saveAsEdit = view.findViewById(R.id.editsaveas);
        formatText = view.findViewById(R.id.format);
        downloadDirText = view.findViewById(R.id.btndirdownload);
        headerText = view.findViewById(R.id.header);

        Bundle videoUrl = new Bundle();

        videoUrl = getArguments();
        webAddress = videoUrl.getString("webadress");
        // sourceType is compared with equals here and in startDownload without a null check, so
        // "fromWeb" must be present.
        sourceType = videoUrl.getString("fromWeb");
        videoId = videoUrl.getString("id");
        // getLong yields 0 when "size" is absent.
        fileSize = videoUrl.getLong("size");
        extension = videoUrl.getString("extension");
        videoTitle = videoUrl.getString("title");
        videoTitle = "";


        // set web address to the edit text view
        webAddressEdit.setText(webAddress);
        // set random file name for the beginning
        saveAsEdit.setText(FileUtils.generateFileName());


        // fall back to the text field when no address was passed
        if(webAddressEdit.getText() != null){
            // The typed address is used only when no address was passed in.
            if(webAddress.isEmpty() && !webAddressEdit.getText().toString().isEmpty()){
                webAddress = webAddressEdit.getText().toString();
            }
        }

        // set file format
        formatText.setText(
                UrlUtils.getExtension(webAddress));


        // customize the header if it's coming from webview
        if(sourceType.equals("webview")){
            // Webview sources always save to the public Downloads folder, so the directory and
            // stream buttons are hidden and that folder is shown instead.
            headerText.setText(getResources().getString(R.string.dialog_title));
            directoryButton.setVisibility(View.GONE);
            streamButton.setVisibility(View.GONE);


            // set directory text
            try {
                File dir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                downloadDirText.setText(dir.toString());
            }catch (Exception p1){
                }

            downloadDirText.setVisibility(View.VISIBLE);
            // show the file size of video if its more than 10
            if(fileSize > 10)
                formatText.setText(
                        FileUtils.formatFileSize(fileSize));
        }
        else{
            // "addnewdownload" shows paste instead of copy and hides streaming; any other
            // non-webview source gets copy and stream.
            if(sourceType.equals("addnewdownload")){
                headerText.setText(getResources().getString(R.string.dialog_title3));
                copyButton.setVisibility(View.GONE);
                pasteButton.setVisibility(View.VISIBLE);
                streamButton.setVisibility(View.GONE);
            }else{
                headerText.setText(getResources().getString(R.string.dialog_title));
                copyButton.setVisibility(View.VISIBLE);
                pasteButton.setVisibility(View.GONE);
                streamButton.setVisibility(View.VISIBLE);
            }

            // videoId is appended to the header text after this.
            directoryButton.setVisibility(View.VISIBLE);
            // set and adapt the header
            headerText.setText(headerText.getText().toString() +  videoId);

        }

        // show interstitial ad
        // check if reach to the threshold
        if(AdSettings.counter == AdSettings.threshold){
            // show ad
            if(MainActivity.interstitialAd.isAdLoaded()){
                // The counter resets only when an ad is actually shown. If none is loaded, a load
                // starts and the counter stays at the threshold, so the next dialog tries again.
                AdSettings.counter = 0;
                MainActivity.interstitialAd.show();
            }
            else{
                MainActivity.interstitialAd.loadAd();
            }
        }else{
            ++AdSettings.counter;
        }


        // folderName and preferences are set here, and resolveDownloadDirectory depends on both.
        folderName = getResources().getString(R.string.foldername);
        preferences = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname),0);

        directoryButton.setText(getResources().getString(R.string.dialog_subtitle2));

        // request storage permission every time
        TextUpdateRunnable grantedRunnable = new TextUpdateRunnable(this);

        // The permission is checked on every open. Its result arrives under
        // storagePermissionRequestCode and is forwarded to this permissionRequest, so the
        // request is made through this fragment.
        permissionRequest = new PermissionRequest(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, grantedRunnable, storagePermissionRequestCode);
        permissionRequest.checkAndRequest(this);

        copyButton.setOnClickListener(new TextActionClickListener(this));

        pasteButton.setOnClickListener(new PasteTargetClickListener(this));
        directoryButton.setOnClickListener(new StoragePermissionListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));

        streamButton.setOnClickListener(new StreamClickListener(this));
        downloadButton.setOnClickListener(new EnqueueDownloadClickListener(this));

        return view;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only chooser results are handled. The chosen path replaces the stored directory, so
        // later downloads and resolveDownloadDirectory use it.
        if (requestCode == directoryRequestCode) {
            // a directory was selected
            if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
                // save it into the shared pref
                SharedPreferences preferences = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname),0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getResources().getString(R.string.pref_dir), data.getStringExtra("selected_dir"));
                editor.apply();

                directoryButton.setText(data.getStringExtra("selected_dir"));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionRequestCode){
            // The request counts as granted only when the first entry is granted; an empty result
            // array counts as denied.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                permissionRequest.onGranted(getActivity());
            else
                permissionRequest.onDenied(getActivity());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            try {
                // Stretches the dialog to full width; its height follows the content.
                dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }catch (Exception p1){
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        try {
            // requestFeature has to be called before any content is added to the window.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
        }

        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

}
