package com.download.video.telechargeur_video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives text shared from other apps (SEND, text/plain). The text is kept in sharedText and
 * MainActivity is brought up; its onResume loads the URL found in it.
 */
public class sharedFile extends Activity {
    public static String sharedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            sharedText = text;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
