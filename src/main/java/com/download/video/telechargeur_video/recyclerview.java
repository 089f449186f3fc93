/*
 * Lists the media files of the chosen download folder, filters them by name as the user types, and
 * lets the user change that folder or move a file elsewhere. onCreate builds the screen and
 * requests write-storage permission. refreshFiles clears fileItems, then loadFiles refills it from
 * getDownloadDir, which reads or first saves the folder in shared preferences. onActivityResult
 * handles both folder-chooser results and reloads the list after each success, while
 * onQueryTextChange filters the loaded fileItems into a new adapter.
 */
package com.download.video.telechargeur_video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.download.video.telechargeur_video.config.AdSettings;
import com.download.video.telechargeur_video.utils.FileUtils;
import com.download.video.telechargeur_video.utils.PermissionRequest;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

public class recyclerview extends AppCompatActivity
        implements RenameDialogFragment.OnFilesChangedListener, SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    public String folderName = "";
    final int dirChooserRequestCode = 8729;
    /**
     * Path of the file to move; if it is still empty when the move result arrives, the move is
     * reported as failed.
     */
    public static String selectedFilePath = "";
    /**
     * Request code whose result moves selectedFilePath into the chosen folder; being static, it is
     * usable without an instance of this activity.
     */
    static int moveRequestCode = 234;
    Button dirButton;
    /**
     * Full, unfiltered list; search only reads it, so clearing the query brings every file back.
     */
    public ArrayList<FileEntry> fileItems = new ArrayList<>();

    final int permissionRequestCode = 123;
    PermissionRequest permissionRequest;
    SharedPreferences prefs;

    /**
     * Appends each file of the download folder that FileUtils classes as video, image, audio or
     * GIF, sorts with FileItemComparator and shows the result through a new VideoListAdapter. It
     * never clears items, so callers clear first; if listFiles returns null (no such folder or a
     * read error), the list and adapter stay as they were.
     */
    void loadFiles(ArrayList<FileEntry> items, RecyclerView recyclerView) {
        File curDir = new File(getDownloadDir());
        File[] files = curDir.listFiles();
        if (files != null) {

            for (File f : files) {

                // The directory check applies only to the video test; the image, audio and GIF
                // tests accept any path those helpers match.
                if ((!f.isDirectory() && FileUtils.isVideoFile(f.getAbsolutePath())) ||
                        FileUtils.isImageFile(f.getAbsolutePath()) || FileUtils.isAudioFile(f.getAbsolutePath()) || FileUtils.isGifFile(f.getAbsolutePath())) {
                    FileEntry item = new FileEntry(f.getAbsolutePath(), f.getName(), f.lastModified());
                    items.add(item);
                }
            }

            Collections.sort(items, new FileItemComparator(this));

            RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> adapter = new VideoListAdapter(this, items);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onFilesChanged() {
        refreshFiles();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of choosing a folder to move the selected file into
        if (requestCode == moveRequestCode) {
            // Set by any of three failures (no file selected, no result data, or an IOException
            // from moveFile), which all lead to one shared message.
            boolean isFailed = false;
            if (!selectedFilePath.isEmpty()) {
                if (data != null) {

                    File f = new File(selectedFilePath);
                    File d = new File(data.getStringExtra("selected_dir"));
                    try {
                        FileUtils.moveFile(f, d, true);
                        refreshFiles();
                        com.kinda.alert.f m = new com.kinda.alert.f(getApplicationContext(), 2);
                        m.d("Good Job !")
                                .c("Moved Successfully .").show();
                        // These media-store updates run only if moveFile did not throw.
                        FileUtils.removeFromMediaStore(f, this);
                        FileUtils.scanMediaFile(d, this);

                    } catch (IOException e) {
                        isFailed = true;
                    }

                } else {
                    isFailed = true;
                }
            } else {
                isFailed = true;
            }

            if (isFailed) {
                com.kinda.alert.f m = new com.kinda.alert.f(getApplicationContext(), 1);
                m.d("Sorry !")
                        .c("Sorry we can't move file. try Other file!.").show();
            }
        } else if (requestCode == dirChooserRequestCode) {
            // result of choosing the download folder
            if (data != null) {
                // A cancelled chooser returns null data and leaves the setting unchanged;
                // otherwise the folder is saved under pref_dir, which getDownloadDir reads during
                // the refresh below, so the button label and list both switch to it.
                SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE).edit();
                editor.putString(getResources().getString(R.string.pref_dir), data.getStringExtra("selected_dir"));
                editor.apply();
                dirButton.setText(data.getStringExtra("selected_dir"));
                refreshFiles();
            }
        }

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        setContentView(R.layout.recyclerview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_files));
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // banner ads
        try {
            // Ad setup sits in a try so that a failure does not stop the screen from loading.
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.unitads);
            // Add the ad view to your activity layout
            AdView adView = new AdView(this, AdIds.bannerAdId, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        } catch (Exception ex) {
            ex.getStackTrace();
        }

        dirButton = (Button) findViewById(R.id.btndir);
        dirButton.setOnClickListener(new DirButtonClickListener(this));

        // Must be set before anything calls getDownloadDir, which reads pref_dir from it.
        prefs = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);

        folderName = getResources().getString(R.string.foldername);
        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // Nothing in onCreate fills fileItems, so the list is empty until refreshFiles runs.
        StoragePermissionCallback callback = new StoragePermissionCallback(this);
        permissionRequest = new PermissionRequest(new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, callback, permissionRequestCode);
        permissionRequest.request(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recycler, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (requestCode == permissionRequestCode) {
            // An empty grantResults array is treated as a denial; either outcome posts its
            // runnable on a new Handler to run 500 ms later instead of at once.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(new ActivityRestarter(this), 500);
            } else {
                new Handler().postDelayed(new PermissionDeniedRunnable(this), 500);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Case-insensitive substring match: for the query "mp4", the name "Clip.MP4" becomes
        // "clip.mp4" and matches. An empty query matches every entry.
        ArrayList<FileEntry> filteredItems = new ArrayList<>();
        for (int i = 0; i < fileItems.size(); i++) {
            FileEntry item = fileItems.get(i);
            if (item.getName().toLowerCase().contains(newText.toLowerCase())) {
                filteredItems.add(item);
            }
        }

        RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> adapter = new VideoListAdapter(this, filteredItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the directory chooser with the app folder name as the default for a new folder, lets
     * that name be edited and allows read-only folders; the result returns under
     * dirChooserRequestCode.
     */
    void openDirChooser() {

        Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);

        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName(getResources().getString(R.string.foldername))
                .allowNewDirectoryNameModification(true)
                .allowReadOnlyDirectory(true)
                .build();
        chooserIntent.putExtra("config", config);

        startActivityForResult(chooserIntent, dirChooserRequestCode);

    }

    /**
     * Clearing first matters because loadFiles only appends; without it, each refresh would
     * duplicate entries.
     */
    public void refreshFiles() {
        fileItems.clear();
        loadFiles(fileItems, recyclerView);
    }

    /**
     * A missing pref_dir reads as "DEFAULT" and selects the first-use branch, which builds the app
     * folder under external storage (for example /sdcard plus Videos gives /sdcard/Videos) and
     * saves it. Either branch creates a missing folder with mkdir, which makes only the last
     * level, and every call shows the path in a toast.
     */
    String getDownloadDir() {
        String path;
        if (!prefs.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            path = prefs.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            AdSettings.downloadPath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.foldername) + "/";
        } else {
            // no folder saved yet: use the default folder and remember it
            path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername);
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getResources().getString(R.string.pref_dir), path);
            editor.apply();
        }
        // Both branches reach this line, so downloadPath always equals the returned folder.
        AdSettings.downloadPath = path;
        Toast.makeText(this, path, Toast.LENGTH_SHORT).show();
        return path;
    }
}
