/*
 * Activity that shows one GIF, with a banner ad above it and the file name as the action bar
 * title. The image comes from one of two places: a "gif" path extra sent from inside the app, or a
 * VIEW intent whose type starts with image/. Both are tried in turn, so when both apply, the image
 * from the extra is set last and is the one shown. Each step catches its own errors, so a failure
 * in one step leaves the others running.
 */
package com.download.video.telechargeur_video;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class gifanimate extends androidx.appcompat.app.AppCompatActivity {

    GifImageView gifView;
    String gifTitle = "playing ...";
    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifanimatedxml);
        LinearLayout adContainer = findViewById(R.id.unitads);

        try {
            // A banner that fails to build or load is skipped, so the GIF is still shown.
            AdView adView = new AdView(this, AdIds.bannerAdId, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            adView.loadAd();
        }catch (Exception err){
            err.getStackTrace();
        }

        try {
            if (getIntent().hasExtra("gif")) {
                // The title is the last path segment before ".gif", so "/storage/clips/cat.gif"
                // gives "cat".
                gifTitle = getIntent().getStringExtra("gif").substring(getIntent().getStringExtra("gif").lastIndexOf("/") + 1).split("\\.gif")[0];
            }
        } catch (Exception err){
            Toast.makeText(gifanimate.this, "please try again! .", Toast.LENGTH_LONG).show();
        }
        //force open gif with our apps
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    try {
                        // The title is named the same way from the data URI's path; if that fails,
                        // the earlier title stays.
                        gifTitle = intent.getData().getPath().substring(intent.getData().getPath().lastIndexOf("/") + 1).split("\\.gif")[0];
                    }catch (Exception err){

                    }
                    gifView = findViewById(R.id.gif);
                    gifView.setImageURI(intent.getData());
                }
            }
        }catch (Exception err){}
        // The title is applied only after both naming steps, so it shows whichever step set it
        // last.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(gifTitle);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        try {
            if (getIntent().hasExtra("gif")) {
                // From API 24 the file is wrapped in a content URI from the app's FileProvider,
                // whose authority is the package name plus ".provider". Older versions use a plain
                // file URI.
                Uri cUri = Build.VERSION.SDK_INT >= 24 ?
                        FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getApplicationContext().getPackageName() + ".provider", (new File(Uri.parse(getIntent().getStringExtra("gif")).getPath()))) :
                        Uri.fromFile(new File(Uri.parse(getIntent().getStringExtra("gif")).getPath()));

                gifView = findViewById(R.id.gif);
                gifView.setImageURI(cUri);
            }
        } catch (Exception err){
            Toast.makeText(gifanimate.this, "please try again! .", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow closes this screen and reports the item as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
