package com.download.video.telechargeur_video.helper;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Gives an activity the window the app's other screens set up for themselves: full screen, with
 * the status bar hidden. The caller passes the activity as both the context and the activity.
 */
public class ActivitySetup {
    private final Activity activity;

    public ActivitySetup(Context context, Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
