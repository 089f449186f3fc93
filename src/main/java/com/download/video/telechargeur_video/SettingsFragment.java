/*
 * Settings screen built from the preference XML. onCreatePreferences loads the shared preferences
 * and folder name, asks for storage write permission with RefreshRunnable as the callback, syncs
 * both notification switches from stored values and attaches click listeners. A click on the path
 * preference issues a new permission request; openDirectoryChooser launches the chooser, and
 * onActivityResult saves the picked folder as pref_dir. getDownloadDirectory needs preferences and
 * folderName, so it only works after onCreatePreferences.
 */
package com.download.video.telechargeur_video;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import java.io.File;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import com.download.video.telechargeur_video.utils.PermissionRequest;

public class SettingsFragment extends PreferenceFragmentCompat {
    Preference   pathPreference;
    Preference   rateUsPreference;
    Preference shareAppPreference;
    Preference moreAppsPreference;
    SharedPreferences    preferences;
    String                 folderName;
    /**
     * Request code that ties the chooser launched in openDirectoryChooser to the check in
     * onActivityResult.
     */
    int                    directoryRequestCode = 198;
    /**
     * Replaced by PathPreferenceClickListener on each path click, so it holds the latest request.
     */
    PermissionRequest permissionRequest;
    private String       pendingPath;
    /**
     * Also used by PathPreferenceClickListener, so both permission requests are answered by the
     * same branch of onRequestPermissionsResult.
     */
    final int permissionRequestCode = 1920;

     /**
      * Launches the directory chooser, offering a new folder named after R.string.foldername that
      * the user may rename, and allowing read-only folders to be picked.
      */
     void openDirectoryChooser() {
        Intent i = new Intent(getActivity(), DirectoryChooserActivity.class);
        // Configure the directory chooser
        i.putExtra("config", net.rdrei.android.dirchooser.DirectoryChooserConfig.builder()
                .newDirectoryName(getResources().getString(R.string.foldername))
                .allowNewDirectoryNameModification(true)
                .allowReadOnlyDirectory(true)
                .build());
        startActivityForResult(i, directoryRequestCode);
    }

     /**
      * Returns the saved download directory, creating it if absent. "DEFAULT" marks an unset
      * pref_dir. In that case the path is the external storage root plus folderName, for example
      * "/storage/emulated/0" + "/" + "Videos", and it is saved for next time. mkdir makes only the
      * last folder and its result is ignored, so the returned path may not exist.
      */
     String getDownloadDirectory() {
        String direct;
        if(!(preferences.getString(getResources().getString(R.string.pref_dir),"DEFAULT").equals("DEFAULT"))) {
            direct = preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
            if(!(new File(direct).exists()))
            {
                new File(direct).mkdir();
            }
        } else {
            direct = (Environment.getExternalStorageDirectory()).toString() + File.separator + folderName;
            if (!(new File(direct).exists())) {
                new File(direct).mkdir();
            }
            try {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getResources().getString(R.string.pref_dir), direct);
                editor.apply();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        return direct;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // once the user chose the path, we take that and save it at the editor to save it
        super.onActivityResult(requestCode,resultCode,data);
        // Only a chosen directory saves a path. Any other result leaves pref_dir and the summary
        // unchanged.
        if(requestCode == directoryRequestCode && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            // Same preferences file as the preferences field, keyed by pref_appname.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), 0).edit();
            editor.putString(getResources().getString(R.string.pref_dir),data.getStringExtra(
                    "selected_dir"));
            editor.apply();
            // Keeps the shown summary in step with the path just saved.
            pathPreference.setSummary(data.getStringExtra(
                    "selected_dir"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only handle our own storage permission request
        if(requestCode == permissionRequestCode) {
            // The user has given us permission
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // ... we restart the activity
                getActivity().startActivity(getActivity().getIntent());
            } else {
                // ...or display a toast indicating that the needed action cannot continue as permission was denied
                Toast.makeText(getActivity(), "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        SwitchPreferenceCompat notificationPreference;
        SwitchPreferenceCompat downloaderNotificationPreference;
        // The keys looked up below must exist in R.xml.preference; findPreference returns null
        // otherwise.
        addPreferencesFromResource(R.xml.preference);

        this.rateUsPreference    = findPreference("rateus");
        this.shareAppPreference = findPreference("sharethisapp");
        this.moreAppsPreference = findPreference("moreapp");
        this.pathPreference      = findPreference("path");
        this.preferences         = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), 0);
        this.folderName          = getResources().getString(R.string.foldername);

        RefreshRunnable listener = new RefreshRunnable(this);
        permissionRequest = new PermissionRequest(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                listener, permissionRequestCode);
        // A permission request is made every time this screen's preferences are created.
        permissionRequest.request(this);

        notificationPreference = (SwitchPreferenceCompat) findPreference(getResources().getString(R.string.pref_notification));
        // A missing key reads as true; IntroductionMain writes false for this key on first run.
        notificationPreference.setChecked(preferences.getBoolean(getString(R.string.pref_notification),true));
        notificationPreference.setOnPreferenceChangeListener(new NotificationPrefListener(this));

        downloaderNotificationPreference = (SwitchPreferenceCompat) findPreference(getResources().getString(R.string.pref_notificationdownloader));
        // Also defaults to true when the key is missing.
        downloaderNotificationPreference.setChecked(preferences.getBoolean(getString(R.string.pref_notificationdownloader),true));
        downloaderNotificationPreference.setOnPreferenceChangeListener(new DownloaderNotificationPrefListener(this));

        pathPreference.setOnPreferenceClickListener(new PathPreferenceClickListener(this));
        rateUsPreference.setOnPreferenceClickListener(new RateUsClickListener(this));
        shareAppPreference.setOnPreferenceClickListener(new ShareAppClickListener(this));
        moreAppsPreference.setOnPreferenceClickListener(new MoreAppsClickListener(this));
    }
}
