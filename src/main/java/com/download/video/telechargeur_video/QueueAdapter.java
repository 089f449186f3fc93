/*
 * Feeds the download queue list. Each bound row gets the DownloadManager id at its position and
 * then polls that download itself through the shared main-thread handler. The adapter also turns
 * DownloadManager status codes into the text the rows show.
 */
package com.download.video.telechargeur_video;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One ProgressRow per DownloadManager id in downloadIds, each kept current while the queue
 * screen is open.
 */
class QueueAdapter extends RecyclerView.Adapter<ProgressRow> {
    final Activity activity;
    final ArrayList<Long> downloadIds;
    /** Schedules the rows' periodic reads on the main thread. */
    final Handler handler = new Handler(Looper.getMainLooper());
    int maxNameLength = 20;

    QueueAdapter(Activity activity, ArrayList<Long> downloadIds) {
        this.activity = activity;
        this.downloadIds = downloadIds;
    }

    @Override
    public ProgressRow onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated with the parent for its layout parameters but is not attached,
        // because RecyclerView attaches rows itself.
        return new ProgressRow(LayoutInflater.from(activity).inflate(R.layout.queue_row, parent, false), this);
    }

    @Override
    public void onBindViewHolder(ProgressRow holder, int position) {
        // A recycled row is rebound here with the id at its new position. If that row is already
        // polling, watch only swaps the id, so a second polling loop never starts for the same
        // row.
        holder.watch(downloadIds.get(position));
    }

    @Override
    public int getItemCount() {
        return downloadIds.size();
    }

    /** The status text shown for a DownloadManager status. */
    String statusText(int status) {
        // Any status code not listed below, including an unreadable one, gives empty text.
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                return "Pending";
            case DownloadManager.STATUS_RUNNING:
                return "Downloading";
            case DownloadManager.STATUS_PAUSED:
                return "Paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Completed";
            case DownloadManager.STATUS_FAILED:
                return "Failed";
            default:
                return "";
        }
    }
}
