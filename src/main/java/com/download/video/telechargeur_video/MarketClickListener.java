/*
 * Dialog button handler that opens a store listing. It tries the market: URI first and, if no
 * installed app handles it, opens the same listing over https in whatever app handles web links.
 */
package com.download.video.telechargeur_video;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MarketClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(
                    new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.download.mp4downloader")
                    )
            );
        } catch (ActivityNotFoundException e) {
            // Reached only after the market URI threw ActivityNotFoundException.
            activity.startActivity(
                    new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.download.mp4downloader")
                    )
            );
        }
    }
}
