/*
 * Full-screen activity that lists the download queue. It shows a RecyclerView backed by a
 * QueueAdapter over the static MainActivity.downloadIds, a banner ad, and an up button that closes
 * the screen.
 */
package com.download.video.telechargeur_video;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class queue extends androidx.appcompat.app.AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The full-screen flag is set before setContentView; if setting it fails, the error is
            // ignored and the screen still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch (Exception err){
            err.getStackTrace();
        }
        setContentView(R.layout.recycler_queue);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.mn_queue));
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        try {
            LinearLayout adContainer = findViewById(R.id.unitads);
            AdView adView = new AdView(this, AdIds.bannerAdId, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            adView.loadAd();
        }catch (Exception err){
            err.getStackTrace();
        }
        recyclerView = findViewById(R.id.my_recycler_queue);
        // Fixed size means item changes do not alter the list's own size, so the list can skip a
        // full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows come from MainActivity's static downloadIds as it stands when the screen is
        // created.
        adapter = new QueueAdapter(queue.this, MainActivity.downloadIds);
        recyclerView.setAdapter(adapter);
        // Asks the adapter to bind all rows right after it is attached.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes this activity and reports the item as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
