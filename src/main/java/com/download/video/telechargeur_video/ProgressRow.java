package com.download.video.telechargeur_video;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A queue row: title, status text, size text, percent and progress bar of one download.
 */
class ProgressRow extends RecyclerView.ViewHolder implements Runnable {
    final QueueAdapter adapter;
    TextView titleView, messageView, sizeView, percentView;
    ProgressBar progressBar;
    long downloadId;
    boolean watching = false;

    ProgressRow(View view, QueueAdapter adapter) {
        super(view);
        this.adapter = adapter;
        titleView = view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.status);
        sizeView = view.findViewById(R.id.size);
        percentView = view.findViewById(R.id.percent);
        progressBar = view.findViewById(R.id.progressbar);
    }

    /**
     * Shows the download with this id now and keeps reading it. A recycled row goes on with the
     * id it was bound to last.
     */
    void watch(long downloadId) {
        this.downloadId = downloadId;
        if (!watching) {
            watching = true;
            run();
        }
    }

    /**
     * Reads the download's state from DownloadManager into the views, then again a second later,
     * until the queue screen is destroyed.
     */
    @Override
    public void run() {
        if (adapter.activity.isDestroyed()) {
            watching = false;
            return;
        }
        DownloadManager manager = (DownloadManager) adapter.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                new ProgressUpdater(this,
                        cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)),
                        adapter.statusText(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))),
                        total > 0 ? (int) (downloaded * 100 / total) : 0,
                        (int) total).run();
            }
            cursor.close();
        }
        adapter.handler.postDelayed(this, 1000);
    }
}
