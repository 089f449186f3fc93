/*
 * First-launch screen. Unless AdSettings.skipIntro is set, it checks the "isFistTime" flag. On the
 * first run it stores defaults: the download folder path on API 23 and up, and both notification
 * switches. On later runs it closes itself and opens MainActivity. When skipIntro is set, the
 * check is skipped and the flag is cleared; the login button is wired in every case.
 */
package com.download.video.telechargeur_video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.download.video.telechargeur_video.config.AdSettings;

import java.io.File;

public class IntroductionMain extends AppCompatActivity {
    private Button loginButton;
    private Button secondaryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_main);
        if(!AdSettings.skipIntro) {
            SharedPreferences sharedPreferences =
                    getSharedPreferences(getResources().getString(R.string.pref_appname), 0);
            // A missing key reads as true, so a fresh install counts as the first run.
            if (sharedPreferences.getBoolean("isFistTime", true)) {
                String foldName = getResources().getString(R.string.foldername);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        String direct =
                                (Environment.getExternalStorageDirectory()).toString() + File.separator + foldName;
                        // mkdir creates only the last path segment and its result is ignored; the
                        // path is saved to pref_dir either way.
                        if (!(new File(direct).exists())) {
                            new File(direct).mkdir();
                        }
                        editor.putString(getResources().getString(R.string.pref_dir), direct);
                    } catch (Exception e) {
                    }
                }

                editor.putBoolean("isFistTime", false);
                editor.putBoolean(getResources().getString(R.string.pref_notification), false);
                editor.putBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
                editor.apply();
            } else {
                // finish() does not stop this method, so the layout and login listener below are
                // still set up on the closing activity.
                finish();
                startActivity(new Intent(IntroductionMain.this, MainActivity.class));
            }
        } else {
            // Clearing the flag means only this one launch skips the first-run check.
            AdSettings.skipIntro = false;
        }
        loginButton = (Button) findViewById(R.id.login_button);

        loginButton.setOnClickListener(new LoginButtonClickListener(this));
    }

}
