/*
 * RecyclerView adapter that lists saved files from FileEntry items as cards, each with a
 * thumbnail, title, date and size. Binding picks the thumbnail by file kind: Glide loads previews
 * for videos and images, and fixed drawables stand for audio and PDF files. Each row's holder
 * handles taps. Tapping the card opens the file, with GIFs going to the gifanimate activity and
 * other files going through FileUtils.openFile. The menu button, or a long press on the card,
 * shows a popup menu of file actions.
 */
package com.download.video.telechargeur_video;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.download.video.telechargeur_video.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    Activity activity;
    File currentFile;
    /**
     * Rows map one-to-one onto this list, and holder positions index into it, so the adapter must
     * be notified whenever the list changes.
     */
    ArrayList<FileEntry> items;
    Long fileSize = Long.getLong("122");
    /**
     * Names longer than this many characters are cut to this length for the title.
     */
    int maxNameLength = 20;
    /**
     * View ids the click handlers compare against: index 0 is the menu button and index 1 is the
     * card.
     */
    private int[] menuIds = new int[]{R.id.menu, R.id.card_view};

    /**
     * Holds one row's views; the same holder listens for clicks on the menu button and the card,
     * and for long clicks on the card.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // The file menus reach the activity and the list through the holder.
        final VideoListAdapter adapter = VideoListAdapter.this;
        private ImageView thumbnail, playIcon, gifIcon;
        private TextView titleView;
        private TextView sizeView;
        private TextView dateView;
        private ImageButton menuButton;
        private CardView cardView;

        VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView);
            playIcon = view.findViewById(R.id.iconplayer);
            gifIcon = view.findViewById(R.id.iconplayergif);
            titleView = view.findViewById(R.id.title);
            sizeView = view.findViewById(R.id.size);
            dateView = view.findViewById(R.id.lastmodifed);
            menuButton = view.findViewById(R.id.menu);
            cardView = view.findViewById(R.id.card_view);
            menuButton.setOnClickListener(this);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);
        }

        public void onClick(View view) {
            // The entry is looked up by the holder's adapter position at click time, not by the
            // position it was bound with.
            FileEntry fileEntry = items.get(getAdapterPosition());
            // A tap on the menu button opens the popup menu anchored on that button, and its items
            // go to a FileMenuClickListener for this entry.
            if (menuIds[0] == view.getId()) {
                androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, menuButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new FileMenuClickListener(this, fileEntry));
                popupMenu.show();
            } else {
                if (menuIds[1] == view.getId()) {
                    // A GIF is shown in the app by passing its path under the "gif" extra.
                    if (fileEntry.getPath().endsWith(".gif")) {
                        Intent gifIntent = new Intent(activity, gifanimate.class);
                        gifIntent.putExtra("gif", fileEntry.getPath());
                        activity.startActivity(gifIntent);
                    } else {
                        FileUtils.openFile(fileEntry.getPath(), activity);
                    }
                }
            }
        }

        public boolean onLongClick(View view) {
            FileEntry fileEntry = items.get(getAdapterPosition());
            if (menuIds[1] == view.getId()) {
                // A long press opens the same menu anchored on the card instead, handled by a
                // FileMenuItemClickListener.
                androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, cardView);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new FileMenuItemClickListener(this, fileEntry));
                popupMenu.show();
            }
            // The long click is consumed, so no click follows it.
            return true;
        }
    }

    VideoListAdapter(Activity activity, ArrayList<FileEntry> arrayList) {
        items = arrayList;
        this.activity = activity;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Takes seconds since the epoch and formats them with the device's default time zone and
     * locale as yyyy-MM-dd HH:mm:ss.
     */
    private String formatDate(long j) {
        Calendar instance = Calendar.getInstance();
        instance.add(14, TimeZone.getDefault().getOffset(instance.getTimeInMillis()));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(j * 1000));
    }

    public void onBindViewHolder(VideoListAdapter.VideoViewHolder videoViewHolder, int pos) {
        FileEntry fileEntry = items.get(pos);
        // currentFile is adapter-wide state and is overwritten on every bind.
        currentFile = new File(fileEntry.getPath());
        // A recycled row drops the icons and the pending thumbnail of the file it showed before.
        videoViewHolder.playIcon.setVisibility(View.GONE);
        videoViewHolder.gifIcon.setVisibility(View.GONE);
        com.bumptech.glide.Glide.with(activity).clear(videoViewHolder.thumbnail);
        // Directories get only the reset above; their title, date and size are not set here.
        if (!currentFile.isDirectory()) {
            if (FileUtils.isVideo(fileEntry.getPath())) {
                // Videos show the play icon and a Glide thumbnail, with a placeholder while it
                // loads; a failure to start the load is ignored.
                videoViewHolder.playIcon.setVisibility(View.VISIBLE);
                try {
                    com.bumptech.glide.Glide.with(activity).load(currentFile).placeholder(R.drawable.thunbails).into(videoViewHolder.thumbnail);
                } catch (Exception e) {
                }
            } else {
                if (FileUtils.isAudio(fileEntry.getPath())) {
                    videoViewHolder.thumbnail.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.music));
                } else {
                    if (FileUtils.isImage(fileEntry.getPath())) {
                        // Any image gets its Glide thumbnail, and a .gif ending in any letter case
                        // also shows the GIF badge.
                        if (fileEntry.getPath().toLowerCase().endsWith(".gif")) {
                            videoViewHolder.gifIcon.setVisibility(View.VISIBLE);
                        }
                        com.bumptech.glide.Glide.with(activity).load(currentFile).into(videoViewHolder.thumbnail);
                    } else {
                        // PDFs get a fixed icon; files of none of these kinds keep the cleared
                        // image view.
                        if (FileUtils.isPdf(fileEntry.getPath())) {
                            videoViewHolder.thumbnail.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.pdf));
                        }
                    }
                }
            }
            // Names over maxNameLength keep their first 20 characters, extension and all. Shorter
            // names lose everything from the last dot, so "clip.mp4" shows as "clip".
            videoViewHolder.titleView.setText(fileEntry.getName().length() > maxNameLength ? fileEntry.getName().substring(0, maxNameLength) : fileEntry.getName().substring(0, fileEntry.getName().lastIndexOf(".")));
            try {
                // A lastModified longer than ten digits is cut to its first ten, which turns a
                // 13-digit millisecond value into seconds: 1234567890123 becomes 1234567890.
                // Shorter values are passed on as seconds, and a failure leaves the date text
                // unchanged.
                if (fileEntry.getLastModified().toString().length() > 10) {
                    videoViewHolder.dateView.setText(formatDate(Integer.parseInt(fileEntry.getLastModified().toString().substring(0, 10))));
                } else {
                    videoViewHolder.dateView.setText(formatDate(fileEntry.getLastModified()));
                }
            } catch (Exception e2) {
            }
            try {
                // The size is read from the file on disk at bind time and shown in short form such
                // as "1.2 MB"; a failure leaves the old text.
                fileSize = currentFile.length();
                videoViewHolder.sizeView.setText(Formatter.formatShortFileSize(activity, fileSize));
            } catch (Exception e3) {
            }
        }
    }

    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row inflates my_videos_view without attaching it, because RecyclerView attaches
        // rows itself.
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_videos_view, viewGroup, false));
    }
}
