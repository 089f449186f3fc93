package com.download.video.telechargeur_video;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketClickListener implements DialogInterface.OnClickListener {
    final MainActivity.PageFetchTask owner;

    MarketClickListener(MainActivity.PageFetchTask pageFetchTask) {
        owner = pageFetchTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the store page through the market scheme. If no installed app handles that scheme,
        // startActivity throws ActivityNotFoundException and the catch block runs.
        try {
            owner.activity.startActivity(
                    new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.download.mp4downloader")
                    )
            );
        } catch (ActivityNotFoundException e) {
            owner.activity.startActivity(
                    new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("")
                    )
            );
        }
    }
}
