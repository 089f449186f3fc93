/*
 * Lists link strings in a RecyclerView, one row per entry of links, with each row showing its
 * link's text. A tap passes that row's link to MainActivity.openDownloader, tagged as an
 * "mp4searcher" source. The context given here must be a MainActivity, or the cast in the tap
 * handler fails.
 */
package com.download.video.telechargeur_video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the MP4 searcher: one mp4 link each. Choosing a row opens the download dialog for its
 * link.
 */
class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {
    final Context context;
    final ArrayList<String> links;

    SearchResultAdapter(Context context, ArrayList<String> links) {
        this.context = context;
        this.links = links;
    }

    class ResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView linkView;

        ResultHolder(View view) {
            super(view);
            linkView = view.findViewById(R.id.link);
            view.setOnClickListener(this);
        }

        /**
         * getAdapterPosition reads the row's current place, so a recycled holder opens the link it
         * now shows. The value 1 goes where WebDownloadListener passes the content length, and the
         * last two arguments are empty strings.
         */
        @Override
        public void onClick(View view) {
            ((MainActivity) context).openDownloader(links.get(getAdapterPosition()), "mp4searcher", Long.valueOf(1), "", "");
        }
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ResultHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_result_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        holder.linkView.setText(links.get(position));
    }

    @Override
    public int getItemCount() {
        return links.size();
    }
}
